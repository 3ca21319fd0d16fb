// Stand-in for the host map app's search history store, kept in SharedPreferences.
package com.autonavi.map.db.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SearchHistoryHelper {
    private final SharedPreferences mPrefs;

    private SearchHistoryHelper(Context context) {
        mPrefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public static SearchHistoryHelper getInstance(Context context) {
        return new SearchHistoryHelper(context);
    }

    public void deleteAll() {
        mPrefs.edit().clear().commit();
    }
}
