// Stand-in for the host map app's pull-to-refresh loading row: an arrow and a label reading "pull" or "refreshing".
package com.autonavi.minimap.life.widget.pullToRefresh.internal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {
    private final ImageView mImage;
    private final TextView mLabel;
    private String mPullLabel = "";
    private String mRefreshingLabel = "";
    private boolean mRefreshing;

    public LoadingLayout(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setImageResource(android.R.drawable.arrow_down_float);
        mLabel = new TextView(context);
        addView(mImage);
        addView(mLabel);
    }

    public void setLabels(String pull, String refreshing) {
        mPullLabel = pull;
        mRefreshingLabel = refreshing;
        update();
    }

    public void setRefreshingLabel(String label) {
        mRefreshingLabel = label;
        update();
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        update();
    }

    public void setTextColor(int color) {
        mLabel.setTextColor(color);
    }

    public void setImageVisible(boolean visible) {
        mImage.setVisibility(visible ? VISIBLE : GONE);
    }

    private void update() {
        mLabel.setText(mRefreshing ? mRefreshingLabel : mPullLabel);
    }
}
