// Stand-in for the host map app's navigation summary of saved error reports.
package com.autonavi.minimap.basemap.errorback.model;

public class HistoryErrorBean {
    public String naviId;
    public String fromName;
    public String toName;
    public long date;
}
