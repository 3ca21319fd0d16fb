/*
 * Serializable holder for bus line data, kept as four public lists that each start empty, so
 * callers can add to them without null checks.
 */
package com.autonavi.mine.feedback.model;

import com.autonavi.common.model.POI;

import java.io.Serializable;
import java.util.ArrayList;

public class BusLinesData implements Serializable {
    public ArrayList<POI> busLineStations = new ArrayList();
    public ArrayList<ArrayList<POI>> busStations = new ArrayList();
    public ArrayList<POI> currentStations = new ArrayList();
    public ArrayList<String> busLineLines = new ArrayList();
}
