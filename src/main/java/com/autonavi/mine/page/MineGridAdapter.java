/*
 * Abstract grid adapter that serves its count and items from the tool list when one is set,
 * otherwise from the local item list; subclasses supply the views.
 */
package com.autonavi.mine.page;

import android.widget.BaseAdapter;

import com.autonavi.mine.data.Item;

import java.util.ArrayList;

/**
 * gridview 简单适配器数据生成
 *
 */
public abstract class MineGridAdapter extends BaseAdapter {
    protected ArrayList<ToolsBoxModel> toolsItmes = null;
    protected ArrayList<Item> localItems = null;
    /**
     * Tool list stays null here, so the adapter reads localItems.
     */
    public MineGridAdapter(ArrayList<Item> localItems){
        this.localItems = localItems;
        toolsItmes = toolsItmes;
    }

    public MineGridAdapter(ArrayList<ToolsBoxModel> toolsItmes,ArrayList<Item> localItems){
        this.localItems = localItems;
        this.toolsItmes = toolsItmes;
    }

    @Override
    public int getCount() {
        // Same choice as getItem, keeping positions consistent; localItems must be non-null when
        // no tool list is set.
        return toolsItmes == null?localItems.size():toolsItmes.size();
    }

    @Override
    public Object getItem(int i) {
        return toolsItmes == null?localItems.get(i):toolsItmes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions.
        return i;
    }

}
