// Stand-in for the host map app's city order: by pinyin.
package com.autonavi.adcode;

import java.util.Comparator;

public class AdCityComparator implements Comparator<AdCity> {
    @Override
    public int compare(AdCity a, AdCity b) {
        return a.getPinyin().compareTo(b.getPinyin());
    }
}
