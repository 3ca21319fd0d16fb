/*
 * Fills a grid with four tool entries from ToolAndMoreItemFactory and sends taps back to them. The
 * order of the items array sets both the cell order and the tap mapping, because onItemClick
 * indexes items by the tapped position.
 */
package com.autonavi.mine.page;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.data.Item;

import java.util.ArrayList;

public class ToolsViewController implements android.widget.AdapterView.OnItemClickListener {
	GridView unlineGV;
	MyProfileAdapter unlineAdapter;
	private GridView mgv;
	private final ToolAndMoreItemFactory.ToolAndMoreItem[] items;

	public ToolsViewController(GridView gridView, NodeFragment fragment) {
		mgv = gridView;

		// The order here is the display order: useful address, subway, electronic dog, traffic
		// alert.
		items = new ToolAndMoreItemFactory.ToolAndMoreItem[]{
				ToolAndMoreItemFactory.getInstance().usefulAddress(mgv.getContext()),
				ToolAndMoreItemFactory.getInstance().subWay(fragment),
				ToolAndMoreItemFactory.getInstance().enlargementDog(),
				ToolAndMoreItemFactory.getInstance().trafficAlert()};


		setUnlineData();
	}

	private void setUnlineData() {
		ArrayList<Item> data = new ArrayList<Item>();

		for (int i = 0; i < items.length; i++) {
			Item item = new Item();
			item.drawable = mgv.getResources().getDrawable(items[i].getDrawID());
			// Gives the drawable bounds equal to its minimum width and height, so it has a defined
			// size when drawn.
			item.drawable.setBounds(0, 0, item.drawable.getMinimumWidth(), item.drawable.getMinimumHeight());
			item.text = items[i].getContent();
			item.type = items[i].getType();
			data.add(item);
		}

		unlineAdapter = new MyProfileAdapter(data, mgv.getContext());
		mgv.setAdapter(unlineAdapter);
		mgv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// This works because the adapter list was built one-to-one from items in the same order
		// with no spacer entries, so position maps directly to an array index.
		ToolAndMoreItemFactory.ToolAndMoreItem item = items[position];
		item.clickItem();
	}
}
