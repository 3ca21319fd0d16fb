/*
 * Follows the same cell-binding pattern as the profile grid adapter, but uses the
 * mine_mywealth_item layout and has no "new" badge. Cells come from the inherited localItems list,
 * and entries of type -1 appear as empty placeholders.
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

public class MyWealthAdapter extends MineGridAdapter {
	private Context mContext;
	
	public MyWealthAdapter(ArrayList<Item> itmes, Context context){
		super(itmes);
		mContext = context;
		
	}
	
	@Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	     // A layout is inflated only when the grid gives no recycled view; otherwise the existing
	     // cell is rebound with the data at position.
	     if (convertView == null) {
	         convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                 R.layout.mine_mywealth_item, parent, false);
	     }
		
	 	 Item item = localItems.get(position);
	     View itemView = convertView
	   			.findViewById(R.id.layout_mime_item);
	 	 AmapTextView textView = (AmapTextView) convertView.findViewById(R.id.txt_item);
		 ImageView imageView = (ImageView)convertView.findViewById(R.id.icon);
		 
		 // Visibility is reset on every bind, in both branches, since a recycled cell may last
		 // have shown a placeholder or a real item.
		 if (item.type == -1) {
			 itemView.setVisibility(View.VISIBLE);
			 textView.setVisibility(View.INVISIBLE);
			 imageView.setVisibility(View.INVISIBLE);
		 } else {
			 itemView.setVisibility(View.VISIBLE);
			 textView.setVisibility(View.VISIBLE);
			 imageView.setVisibility(View.VISIBLE);
			 
			 imageView.setImageDrawable(item.drawable);
			 textView.setText(item.text);	         
		 }		 
	     return convertView;
	}
}
