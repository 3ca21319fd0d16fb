// Stand-in for the host map app's search engine: POIs of a data file whose names hold the keywords, nearest first, within the range.
package com.autonavi.minimap.search;

import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.common.model.POIFactory;
import com.autonavi.minimap.search.callback.AbsSearchCallBack;
import com.autonavi.minimap.search.model.searchresult.SearchResult;
import com.autonavi.minimap.search.network.NetWorkCancel;
import com.autonavi.minimap.search.requestparams.PoiSearchUrlWrapper;
import com.autonavi.plugin.task.TaskManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchServerImpl {
    private static List<POI> sPois;

    /** The POIs of stubs/resources/com/autonavi/host/pois.txt (id|name|address|longitude|latitude). */
    public static synchronized List<POI> allPois() {
        if (sPois == null) {
            sPois = new ArrayList<POI>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(SearchServerImpl.class.getResourceAsStream("/com/autonavi/host/pois.txt"), "UTF-8"));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    String[] f = line.split("\\|");
                    POI poi = POIFactory.createPOI(f[1], new GeoPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4])));
                    poi.setId(f[0]);
                    poi.setAddr(f[2]);
                    sPois.add(poi);
                }
                reader.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sPois;
    }

    /** Metres between two points. */
    public static double distance(GeoPoint a, GeoPoint b) {
        double lat = Math.toRadians((a.getLatitude() + b.getLatitude()) / 2);
        double dx = Math.toRadians(a.getLongitude() - b.getLongitude()) * Math.cos(lat);
        double dy = Math.toRadians(a.getLatitude() - b.getLatitude());
        return Math.sqrt(dx * dx + dy * dy) * 6371000;
    }

    public NetWorkCancel search(final PoiSearchUrlWrapper wrapper, final AbsSearchCallBack callback) {
        final NetWorkCancel task = new NetWorkCancel();
        TaskManager.run(new Runnable() {
            @Override
            public void run() {
                final SearchResult result = find(wrapper);
                TaskManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!task.isCancelled()) {
                            callback.callback(result);
                        }
                    }
                });
            }
        });
        return task;
    }

    private static SearchResult find(PoiSearchUrlWrapper wrapper) {
        final GeoPoint center = new GeoPoint(wrapper.longitude, wrapper.latitude);
        List<POI> found = new ArrayList<POI>();
        for (POI poi : allPois()) {
            if (poi.getName().contains(wrapper.keywords) && distance(center, poi.getPoint()) <= wrapper.range) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<POI>() {
            @Override
            public int compare(POI a, POI b) {
                return Double.compare(distance(center, a.getPoint()), distance(center, b.getPoint()));
            }
        });
        SearchResult result = new SearchResult();
        result.searchInfo.poiTotalSize = found.size();
        int from = Math.min(found.size(), (wrapper.pagenum - 1) * wrapper.pagesize);
        result.searchInfo.poiResults.addAll(found.subList(from, Math.min(found.size(), from + wrapper.pagesize)));
        return result;
    }
}
