/*
 * Builds the tool entries shown in the tools grid, each paired with a tap action. Every entry is
 * an inner class of one eagerly created factory instance. Its base constructor calls setParams,
 * and each subclass overrides that method to ignore the arguments and supply a fixed label string,
 * drawable id and type constant. clickItem opens the tool's page, through an intent action, a
 * looked-up service, a fragment class or MineManager.
 */
package com.autonavi.mine.page;

import android.content.Context;
import android.content.Intent;

import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;
import com.autonavi.minimap.route.subway.inter.ISubwayController;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.log.LogManager;

public class ToolAndMoreItemFactory {
    /**
     * 使用静态初始化创建单例
     */
    private ToolAndMoreItemFactory() {
    }

    /**
     * Created when the class loads, so getInstance needs no locking and returns the same instance
     * on every call.
     */
    private static ToolAndMoreItemFactory INSTANCE = new ToolAndMoreItemFactory();

    public static ToolAndMoreItemFactory getInstance() {
        return INSTANCE;
    }


    public ToolAndMoreItem favorites() {
        return new Favorites();
    }

    public ToolAndMoreItem taxi() {
        return new Taxi();
    }

    public ToolAndMoreItem enlargementDog() {
        return new EnlargementDog();
    }


    /**
     * The context is kept for clickItem, which builds a MineManager from it.
     */
    public ToolAndMoreItem usefulAddress(Context context) {
        return new UsefulAddress(context);
    }

    /**
     * nf has to be non-null by the time the item is tapped, because SubWay.clickItem calls
     * pf.getActivity().
     */
    public ToolAndMoreItem subWay(NodeFragment nf) {
        SubWay subWay = new SubWay();
        subWay.setNodeFragment(nf);
        return subWay;
    }

    public ToolAndMoreItem ruler() {
        return new ToolAndMoreItemFactory.Ruler();
    }
    
    public ToolAndMoreItem trafficAlert() {
        return new ToolAndMoreItemFactory.TrafficAlert();
    }

    /**
     * Declared as a non-static inner class, so each item holds a reference to the factory that
     * created it, and outside code must create items through a factory instance, as the methods
     * above do.
     */
    public abstract class ToolAndMoreItem {
        private String textContent;
        private int drawId;
        private int type;
        public boolean isShowNew;

        /**
         * Calls the overridable setParams from the constructor. A subclass override therefore runs
         * before that subclass's field initializers and constructor body, so it must not read
         * subclass fields. The values "", 0 and 0 remain only when setParams is not overridden.
         */
        public ToolAndMoreItem() {
            this.setParams("", 0, 0);
        }

        /**
         * 必须调用此方法，初始化所有数据
         *
         * @param content 文本
         * @param drawid  icon对象id
         * @param type    类型
         */
        protected void setParams(String content, int drawid, int type) {
            this.textContent = content;
            this.drawId = drawid;
            this.type = type;

        }

        public String getContent() {
            return this.textContent;
        }

        public int getDrawID() {
            return this.drawId;
        }

        public int getType() {
            return this.type;
        }

        /**
         * Called when the item's grid cell is tapped, with the item looked up by position in the
         * controller.
         */
        public abstract void clickItem();
    }

    public class Favorites extends ToolAndMoreItem {
        public Favorites() {
            super();
        }

        // 子类忽略传入参数，使用固定的文本、图标和类型（由父类构造方法调用）
        @Override
        protected void setParams(String content, int drawid, int type) {
            super.setParams(Plugin.getPlugin(this).getContext().getString(R.string.favorite), R.drawable.ic_favorite, Constants.TYPE_TOOLS_FAVORITE);
        }

        @Override
        public void clickItem() {
            // Restricting the intent to the app's own package means the action string is matched
            // only within it; CC.startFragment then opens the matching page.
            Intent intent = new Intent("plugin.minimap.save.main");
            intent.setPackage(CC.getApplication().getPackageName());
            CC.startFragment(intent);
            LogManager.actionLogV2("P00034", "B004");
        }
    }

    public class Taxi extends ToolAndMoreItem {
        public Taxi() {
            super();
        }

        @Override
        protected void setParams(String content, int drawid, int type) {
            super.setParams(Plugin.getPlugin(this).getContext().getString(R.string.taxi), R.drawable.ic_taxi, Constants.TYPE_TOOLS_TAXI);
        }

        @Override
        public void clickItem() {
            Intent intent = new Intent("plugin.minimap.Taxi");
            intent.setPackage(CC.getApplication().getPackageName());
            CC.startFragment(intent);
            LogManager.actionLog(14100, 10);
        }
    }

    public class EnlargementDog extends ToolAndMoreItem {
        public EnlargementDog() {
            super();
        }

        @Override
        protected void setParams(String content, int drawid, int type) {
            super.setParams(Plugin.getPlugin(this).getContext().getString(R.string.electronic_dog), R.drawable.ic_electronic_dog, Constants.TYPE_TOOLS_ENLARGEMENT_DOG);
        }

        @Override
        public void clickItem() {
            Intent intent = new Intent("plugin.minimap.TrafficEDog");
            intent.setPackage(CC.getApplication().getPackageName());
            CC.startFragment(intent);
            LogManager.actionLogV2("P00034", "B009");
        }
    }

    public class UsefulAddress extends ToolAndMoreItem {

        /**
         * Assigned only after super() returns, so it is still null while setParams runs; it is
         * read only later, in clickItem.
         */
        private Context mContext;

        /**
         * This constructor leaves mContext null.
         */
        protected UsefulAddress() {
            super();
        }

        public UsefulAddress(Context context) {
            super();
            this.mContext = context;
        }

        @Override
        protected void setParams(String content, int drawid, int type) {
            super.setParams(Plugin.getPlugin(this).getContext().getString(R.string.common_use_address), R.drawable.ic_local_address, Constants.TYPE_TOOLS_USEFUL_ADDRESS);
        }


        @Override
        public void clickItem() {
            // A new MineManager is created on each tap, using the context captured at
            // construction.
            MineManager myMine = new MineManager(mContext);
            myMine.openAddress();
        }
    }

    public class SubWay extends ToolAndMoreItem {

        /**
         * Set through setNodeFragment by the factory's subWay method, and dereferenced in
         * clickItem.
         */
        NodeFragment pf;

        public SubWay() {
            super();
        }

        public void setNodeFragment(NodeFragment nf) {
            pf = nf;
        }

        @Override
        protected void setParams(String content, int drawid, int type) {
            super.setParams(Plugin.getPlugin(this).getContext().getString(R.string.subway), R.drawable.ic_subway, Constants.TYPE_TOOLS_SUBWAY);
        }

        @Override
        public void clickItem() {
            // The subway service is looked up at tap time; if none is registered, nothing opens,
            // but the log event is still recorded.
            ISubwayController subwayController = CC.getService(ISubwayController.class);
            if (subwayController != null) {
                subwayController.openSubway(pf.getActivity(), "");
            }
            LogManager.actionLogV2("P00034", "B005");
        }
    }

    public class Ruler extends ToolAndMoreItem {
        public Ruler() {
            super();
        }

        @Override
        protected void setParams(String content, int drawid, int type) {
            super.setParams(Plugin.getPlugin(this).getContext().getString(R.string.ruler), R.drawable.ic_ruler, Constants.TYPE_TOOLS_RULER);
        }

        @Override
        public void clickItem() {
            // Opens MeasureFragment by class instead of by an intent action like the other items.
            CC.startFragment(MeasureFragment.class);
        }
    }
    
    public class TrafficAlert extends ToolAndMoreItem{
    	public TrafficAlert(){
    		super();
    	}

    	@Override
    	protected void setParams(String content, int drawid, int type) {
    		super.setParams(Plugin.getPlugin(this).getContext().getString(R.string.traffic_alert), R.drawable.ic_traffic_alert, Constants.TYPE_TOOLS_TRAFFIC_ALERT);
    	}
    	
    	@Override
        public void clickItem() {
    		Intent intent = new Intent("plugin.minimap.TrafficRemind");
            intent.setPackage(CC.getApplication().getPackageName());
            CC.startFragment(intent);
            LogManager.actionLog(14100, 12);
    	}
    }
}
