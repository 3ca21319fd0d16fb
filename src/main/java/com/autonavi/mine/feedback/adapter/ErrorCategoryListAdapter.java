/*
 * Binds a list of error-category items to list rows, one row per item, each showing the item's
 * title, description and icon. Rows are inflated from the plugin's context. The divider under a
 * row is hidden only on the last row.
 */
package com.autonavi.mine.feedback.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.mine.R;
import com.autonavi.mine.feedback.data.ErrorCategoryItem;
import com.autonavi.plugin.core.ctx.Plugin;

import java.util.List;

public class ErrorCategoryListAdapter extends BaseAdapter {

    @NonNull
    private final Context mContext;

    @NonNull
    private final List<ErrorCategoryItem> mItems;

    public ErrorCategoryListAdapter(Context context, List<ErrorCategoryItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {

        // Out-of-range positions fail fast instead of reaching List.get; with 3 items, position 3
        // or -1 throws. getView goes through here too.
        if (position < 0 || position >= getCount()) {
            throw new IllegalArgumentException("FeedbackListFragment.SubmitDataAdapter#getItem(), position exceeds the dataset size.");
        }

        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so row 2 reports id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ErrorCategoryItem item = (ErrorCategoryItem) getItem(position);
        // A recycled row is reused as is, and only a null convertView inflates a new one.
        // Inflating with a null parent means the root's XML layout params are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(Plugin.getPlugin(this).getContext())
                    .inflate(R.layout.item_feedback_list_submit, null);
        }

        // get ui widgets
        TextView titleTv = (TextView) convertView.findViewById(R.id.feedback_submit_title);
        TextView subTitleTv = (TextView) convertView.findViewById(R.id.feedback_submit_subtitle);
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.feedback_submit_icon);

        // set data
        titleTv.setText(item.title);
        subTitleTv.setText(item.description);
        iconIv.setImageResource(item.iconResId);

        // Both branches set visibility because a recycled row keeps the divider state of the row
        // it last showed. INVISIBLE still keeps the divider's space.
        if (isLast(position)) {
            convertView.findViewById(R.id.item_feedback_list_submit_divider).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.item_feedback_list_submit_divider).setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private boolean isLast(int position) {
        // With 4 items only position 3 matches. With an empty list the target is -1, so no
        // position matches.
        return position == mItems.size() - 1;
    }



}
