// Stand-in for the host map app's banner view: banners of a page come from the host's banner list; none here.
package com.autonavi.minimap.util.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DBanner extends FrameLayout {
    public interface BannerListener {
        void onFinish(boolean hasData);
    }

    public DBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initRdCameraErrorReportBanner(boolean show, BannerListener listener) {
        listener.onFinish(getChildCount() > 0);
    }

    public void setLogPage(String pageId, String buttonId) {
    }
}
