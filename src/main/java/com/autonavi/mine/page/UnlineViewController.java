/*
 * Shows four offline-related entries in a grid (offline map, offline enlargement, voice and
 * favorites) and handles their taps through MineManager. setUnlineData builds the Items index by
 * index from the icon array, the type array and the mine_unline string array, installs a
 * MyProfileAdapter, and then calls updateNew to set the badges. updateNew is public, so the badges
 * can be refreshed again later. onItemClick switches on an item's type constant, not its position.
 */
package com.autonavi.mine.page;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.autonavi.common.CC;
import com.autonavi.mine.R;
import com.autonavi.mine.data.Item;
import com.autonavi.minimap.route.subway.inter.ISubwayController;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.log.LogManager;

import java.util.ArrayList;

public class UnlineViewController implements android.widget.AdapterView.OnItemClickListener{
	 GridView unlineGV;
	 MyProfileAdapter unlineAdapter;
	 /**
	  * Created in the constructor from the grid's context, and used by onItemClick to open each
	  * page.
	  */
	 public MineManager  myProfileManager = null;
	 
	 /**
	  * unlineImgs, unlineTypes and R.array.mine_unline are read in parallel: entry i of each
	  * describes the same cell. The string array must have at least as many entries as unlineImgs,
	  * or setUnlineData throws ArrayIndexOutOfBoundsException.
	  */
	 private final int[] unlineImgs = {
			 R.drawable.more_offline,
			 R.drawable.more_offline_enlargement,
			 R.drawable.more_voice,
			 R.drawable.more_collect};
	 
	 private final int[] unlineTypes = {
			 Constants.TYPE_OFFLINE_MAP,
			 Constants.TYPE_OFFLINE_ENLARGEMENT,
			 Constants.TYPE_OFFLINE_VOICE,
			 Constants.TYPE_TOOLS_FAVORITE};
	 private GridView mgv;


	public UnlineViewController(GridView gridView) {
		mgv = gridView;
		myProfileManager = new MineManager(mgv.getContext());
		setUnlineData();
	}
	
	private void setUnlineData(){
		// Label text comes from the plugin's resources, while icons come from the grid's
		// resources.
		String[] unlineTexts = Plugin.getPlugin(this).getContext()
				.getResources().getStringArray(R.array.mine_unline);
		ArrayList<Item> data = new ArrayList<Item>();
		
		for(int i = 0; i < unlineImgs.length; i++){
			 Item item = new Item();
			 item.drawable = mgv.getResources().getDrawable(
					 unlineImgs[i]);
			 item.drawable.setBounds(0, 0, item.drawable.getMinimumWidth(),
					 item.drawable.getMinimumHeight());
			 item.text = unlineTexts[i];
			 item.type = unlineTypes[i];
			 data.add(item);
		}
		
		unlineAdapter = new MyProfileAdapter(data, mgv.getContext());
		mgv.setAdapter(unlineAdapter);
		mgv.setOnItemClickListener(this);
		// Run once here so the badges are correct before the grid first draws.
		updateNew();
	}

	/**刷新各项的新标记*/
	public void updateNew() {
		// Only the offline map and voice entries get a computed badge. Enlargement is always
		// cleared, and any other type, such as favorites, keeps whatever isShowNew it already had.
		if(unlineAdapter != null){
			int count = unlineAdapter.getCount();
			for(int i = 0; i < count; i++){
				// Flags are set on the objects getItem returns; notifyDataSetChanged below makes
				// the grid rebind, so getView reads the new isShowNew values.
				Item item = (Item) unlineAdapter.getItem(i);
				switch (item.type) {
				case Constants.TYPE_OFFLINE_MAP:
					//离线地图		
					if(MineManager.isOfflineDataUpdate()){
						item.isShowNew = true;
					}else{
						item.isShowNew = false;
					}
					break;
				case Constants.TYPE_OFFLINE_VOICE:
					//语音下载
					if(MineManager.isNaviTtsUpdate() ||
							MineManager.isNaviTtsNewFeature()){
						item.isShowNew = true;
					}else{
						item.isShowNew = false;
					}		
					break;
				case Constants.TYPE_OFFLINE_ENLARGEMENT:
					//真实路景	
					item.isShowNew = false;
					break;
				default:
					break;
				}
			}
			
			unlineAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView,
			 View view,
			 int position,
			 long id)
	 {
		// The item is taken from the grid's current adapter, and the tap is dispatched by its
		// type, so reordering the arrays does not change which page a cell opens.
		Item item = (Item)mgv.getAdapter().getItem(position);
		switch(item.type) {
		case Constants.TYPE_OFFLINE_MAP:
			myProfileManager.onpenOfflineMap(false);
			LogManager.actionLogV2("P00034", "B014");
			break;
		case Constants.TYPE_OFFLINE_NAVI:
			myProfileManager.onpenOfflineNavi(false);
			break;
		case Constants.TYPE_OFFLINE_VOICE:
			myProfileManager.onpenOfflineVoice(false);			
			LogManager.actionLogV2("P00034", "B002");
			break;
		case Constants.TYPE_OFFLINE_ENLARGEMENT:
			myProfileManager.onpenOfflineEnlargement(false);			
			LogManager.actionLogV2("P00034", "B001");
			break;
		case Constants.TYPE_TOOLS_FAVORITE:
			myProfileManager.openFavorite();		
			LogManager.actionLogV2("P00034", "B004");
			break;
		case Constants.TYPE_TOOLS_ENLARGEMENT_DOG:
			myProfileManager.openEdog();
			LogManager.actionLogV2("P00034", "B009");
			break;
		case Constants.TYPE_TOOLS_RULER:	
			myProfileManager.openMeasure();			
			LogManager.actionLogV2("P00034", "B007");
			break;
		case Constants.TYPE_TOOLS_SUBWAY:
			ISubwayController subwayController = CC.getService(ISubwayController.class);
        	if(subwayController != null) {
        		// The subway page is opened from the current top activity with a null second
        		// argument; if no service is registered, only the log event is recorded.
        		subwayController.openSubway(CC.getTopActivity(), null);
        	}
			LogManager.actionLogV2("P00034", "B005");
			break;
		// This case logs through the numeric actionLog instead of actionLogV2.
		case Constants.TYPE_MORE_ORDER:
			myProfileManager.openOrder();
			LogManager.actionLog(14107, 3);
			break;
		case Constants.TYPE_TOOLS_TRAFFIC_ALERT:
			myProfileManager.openTrafficAlert();
			LogManager.actionLogV2("P00034", "B003");
			break;
		default:
			break;
		}  
       }
}
