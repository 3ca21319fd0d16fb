// Stand-in for the host map app's banner answer: the entries for one banner slot.
package com.autonavi.map.manger.result;

import com.autonavi.minimap.util.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class BannerResult {
    public final List<BannerItem> items = new ArrayList<BannerItem>();
}
