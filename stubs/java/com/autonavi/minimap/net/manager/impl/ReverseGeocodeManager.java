// Stand-in for the host map app's reverse geocoder: the POIs of the search data near the point, nearest first.
package com.autonavi.minimap.net.manager.impl;

import com.autonavi.common.Callback;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.minimap.search.SearchServerImpl;
import com.autonavi.plugin.task.TaskManager;
import com.autonavi.server.ReverseGeocodeResponser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReverseGeocodeManager {
    private static final double RADIUS = 1000;

    public static void getReverseGeocodeResult(final GeoPoint point, int type, final Callback<ReverseGeocodeResponser> callback) {
        TaskManager.post(new Runnable() {
            @Override
            public void run() {
                List<POI> near = new ArrayList<POI>();
                for (POI poi : SearchServerImpl.allPois()) {
                    if (SearchServerImpl.distance(point, poi.getPoint()) <= RADIUS) {
                        near.add(poi);
                    }
                }
                Collections.sort(near, new Comparator<POI>() {
                    @Override
                    public int compare(POI a, POI b) {
                        return Double.compare(SearchServerImpl.distance(point, a.getPoint()), SearchServerImpl.distance(point, b.getPoint()));
                    }
                });
                callback.callback(new ReverseGeocodeResponser(near));
            }
        });
    }
}
