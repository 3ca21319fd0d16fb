// Stand-in for the host map app's request service: banners of a slot come from the data file banners.json.
package com.autonavi.minimap.basemap.common.impl;

import com.autonavi.common.Callback;
import com.autonavi.map.manger.result.BannerResult;
import com.autonavi.minimap.basemap.common.inter.IMapRequestManager;
import com.autonavi.minimap.util.banner.BannerItem;
import com.autonavi.plugin.task.TaskManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

public class MapRequestManager implements IMapRequestManager {
    @Override
    public void retrieveBanner(final String target, final Callback<BannerResult> callback) {
        final BannerResult result = new BannerResult();
        Exception failure = null;
        try (InputStream in = MapRequestManager.class.getResourceAsStream("banners.json")) {
            JSONArray banners = new JSONObject(new String(in.readAllBytes(), "UTF-8")).optJSONArray(target);
            for (int i = 0; banners != null && i < banners.length(); i++) {
                BannerItem item = new BannerItem();
                item.bannerTitle = banners.getJSONObject(i).getString("title");
                result.items.add(item);
            }
        } catch (Exception e) {
            failure = e;
        }
        final Exception error = failure;
        TaskManager.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.callback(result);
                } else {
                    callback.error(error, false);
                }
            }
        });
    }
}
