/*
 * Supplies grid cells for the Item list held by the parent adapter in localItems, and inflates
 * item_mime_layout only when the grid passes no recycled view. Items whose type is -1 become blank
 * placeholder cells that keep their space. All other items show an icon, a label and a "new" badge
 * that is driven by isShowNew.
 */
package com.autonavi.mine.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.autonavi.mine.R;
import com.autonavi.mine.data.Item;
import com.autonavi.mine.widget.AmapTextView;

import java.util.ArrayList;

public class MyProfileAdapter extends MineGridAdapter {
	private Context mContext;

	public MyProfileAdapter(ArrayList<Item> itmes, Context context) {
		super(itmes);
		mContext = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_mime_layout, parent, false);
		}

		Item item = localItems.get(position);
		View itemView = convertView.findViewById(R.id.layout_mime_item);
		ImageView imgNew = (ImageView) convertView.findViewById(R.id.img_news);
		AmapTextView textView = (AmapTextView) convertView
				.findViewById(R.id.txt_item);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);

		// A type of -1 marks a spacer: the cell stays visible so the grid keeps its layout, but
		// its children are made INVISIBLE rather than GONE, so the cell still takes up its full
		// size.
		if (item.type == -1) {
			itemView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			imgNew.setVisibility(View.INVISIBLE);
		} else {
			itemView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);

			imageView.setImageDrawable(item.drawable);
			textView.setText(item.text);
			// Both branches set the badge explicitly, because a recycled view may still show the
			// badge of the item it displayed last.
			if (item.isShowNew) {
				imgNew.setVisibility(View.VISIBLE);
			} else {
				imgNew.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
}
