// Stand-in for the host map app's pull-to-refresh list: a ListView with a loading header row and a loading footer; tapping either stands for pulling down or up.
package com.autonavi.minimap.life.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.autonavi.minimap.life.widget.pullToRefresh.internal.LoadingLayout;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public final LoadingLayout mHeaderLoadingView;
    public final LoadingLayout mFooterLoadingView;
    public final FrameLayout mLvFooterLoadingFrame;
    private final ListView mListView;
    private Mode mMode;
    private OnRefreshListener2<ListView> mListener;
    private boolean mNeedRefreshing = true;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mListView = new ListView(context) {
            /** A footer moved here from another layout takes list layout params. */
            @Override
            public void addFooterView(View v, Object data, boolean isSelectable) {
                v.setLayoutParams(generateDefaultLayoutParams());
                super.addFooterView(v, data, isSelectable);
            }
        };
        mHeaderLoadingView = new LoadingLayout(context);
        mFooterLoadingView = new LoadingLayout(context);
        mLvFooterLoadingFrame = new FrameLayout(context);
        mListView.addHeaderView(mHeaderLoadingView, null, false);
        mLvFooterLoadingFrame.addView(mFooterLoadingView);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mLvFooterLoadingFrame);
        mHeaderLoadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pull(true);
            }
        });
        mFooterLoadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pull(false);
            }
        });
        setMode(Mode.PULL_FROM_START);
    }

    /** A pull the mode allows shows the refreshing label and asks the listener for data. */
    private void pull(boolean down) {
        if (mListener == null || mMode != Mode.BOTH && mMode != (down ? Mode.PULL_FROM_START : Mode.PULL_FROM_END)
                || down && !mNeedRefreshing) {
            return;
        }
        (down ? mHeaderLoadingView : mFooterLoadingView).setRefreshing(true);
        if (down) {
            mListener.onPullDownToRefresh(this);
        } else {
            mListener.onPullUpToRefresh(this);
        }
    }

    public ListView getRefreshableView() {
        return mListView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        mHeaderLoadingView.setVisibility(mode == Mode.BOTH || mode == Mode.PULL_FROM_START ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mHeaderLoadingView.setRefreshing(false);
        mFooterLoadingView.setRefreshing(false);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setEmptyView(View view) {
        mListView.setEmptyView(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setHeaderText(String pull, String release, String refreshing) {
        mHeaderLoadingView.setLabels(pull, refreshing);
    }

    public void setFooterText(String pull, String release, String refreshing) {
        mFooterLoadingView.setLabels(pull, refreshing);
    }

    public void setHeaderTextTextColor(int color) {
        mHeaderLoadingView.setTextColor(color);
    }

    public LoadingLayout changeFooter() {
        return mFooterLoadingView;
    }

    public void setFootershowflag(boolean show) {
        mLvFooterLoadingFrame.setVisibility(show ? VISIBLE : GONE);
    }

    /** The page the list belongs to; the host uses it only for its statistics. */
    public void setParentWindowClass(String className) {
    }

    public void setNeedRefreshing(boolean needRefreshing) {
        mNeedRefreshing = needRefreshing;
    }

    public void showImageHead() {
        mHeaderLoadingView.setImageVisible(true);
    }

    public void hideImageHead() {
        mHeaderLoadingView.setImageVisible(false);
    }

    public void showImageFoot() {
        mFooterLoadingView.setImageVisible(true);
    }

    public void hideImageFoot() {
        mFooterLoadingView.setImageVisible(false);
    }
}
