/*
 * Draws a vertical strip of one-character labels, one per group, and maps touches on it to groups
 * of the attached ExpandableListView. init fills the labels from group names, setIndexValue
 * overrides a label by position, and getIndexValue feeds drawing, highlighting and touch selection
 * alike, so the touched label is the one that lights up.
 */
package com.autonavi.mine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.adcode.AdProvince;
import com.autonavi.sdk.log.LogManager;

import java.util.ArrayList;

/**
 * 城市列表旁的索引条：每组一个字（组名首字），按下跳到该组，列表滚动时高亮当前组
 */
public class IndexView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<String> mIndex = new ArrayList<String>();
    /** setIndexValue 指定的字，替换组名首字 */
    private final SparseArray<String> mIndexValues = new SparseArray<String>();
    private ExpandableListView mListView;
    private String mSelectChar;
    private int mPageId;
    private int mButtonId;

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 按下索引时记日志用的页面号和按钮号 */
    public void setPageViewId(int pageId, int buttonId) {
        mPageId = pageId;
        mButtonId = buttonId;
    }

    public void setIndexValue(int index, String value) {
        mIndexValues.put(index, value);
    }

    public void init(ArrayList<AdProvince> groups, ExpandableListView listView) {
        mListView = listView;
        mIndex.clear();
        for (AdProvince group : groups) {
            // Label i selects group i, so labels keep the groups' list order; each name needs at
            // least one character for substring(0, 1).
            mIndex.add(group.getName().substring(0, 1));
        }
        invalidate();
    }

    public void setSelectChar(String selectChar) {
        mSelectChar = selectChar;
        invalidate();
    }

    private String getIndexValue(int index) {
        return mIndexValues.get(index, mIndex.get(index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal slice of the height; max(1, …) only avoids dividing by zero,
        // since nothing is drawn when there are no labels.
        float height = getHeight() / (float) Math.max(1, mIndex.size());
        for (int i = 0; i < mIndex.size(); i++) {
            String value = getIndexValue(i);
            mPaint.setColor(value.equals(mSelectChar) ? Color.BLUE : Color.GRAY);
            // The baseline is the slice top plus half of slice height plus text size: a 400px
            // strip with 10 labels and 36px text draws label 2 at 80 + 38 = 118.
            canvas.drawText(value, getWidth() / 2f, height * i + (height + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndex.isEmpty() || mListView == null) {
            return false;
        }
        // The touch y scales to an index and is clamped, so drags past either end pick the first
        // or last group; y = 250 on that strip gives 6.
        int index = Math.max(0, Math.min(mIndex.size() - 1, (int) (event.getY() * mIndex.size() / getHeight())));
        // Logged only on the press, so a drag across several labels records one action.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogManager.actionLog(mPageId, mButtonId);
        }
        mListView.setSelectedGroup(index);
        setSelectChar(getIndexValue(index));
        return true;
    }
}
