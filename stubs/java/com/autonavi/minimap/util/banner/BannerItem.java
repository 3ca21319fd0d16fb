// Stand-in for the host map app's banner entry.
package com.autonavi.minimap.util.banner;

public class BannerItem {
    public String bannerTitle;
}
