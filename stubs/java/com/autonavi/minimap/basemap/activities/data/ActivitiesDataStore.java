// Stand-in for the host map app's activity store: the last banner answer, kept in memory.
package com.autonavi.minimap.basemap.activities.data;

import android.content.Context;

import com.autonavi.map.manger.result.BannerResult;
import com.autonavi.minimap.util.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesDataStore {
    private static final ActivitiesDataStore sInstance = new ActivitiesDataStore();
    private final List<BannerItem> mEvents = new ArrayList<BannerItem>();

    public static ActivitiesDataStore getInstance(Context context) {
        return sInstance;
    }

    public synchronized void updateAllData(BannerResult result) {
        mEvents.clear();
        mEvents.addAll(result.items);
    }

    public synchronized List<BannerItem> getUpcomingEvents() {
        return new ArrayList<BannerItem>(mEvents);
    }
}
