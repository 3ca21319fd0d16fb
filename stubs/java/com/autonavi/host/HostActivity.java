// Stand-in for the host map app's main activity: keeps the page stack, binds @Action clicks and opens the More page.
package com.autonavi.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.autonavi.common.Action;
import com.autonavi.common.CC;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.map.core.MapContainer;
import com.autonavi.map.fragmentcontainer.LaunchMode;
import com.autonavi.map.fragmentcontainer.MapInteractiveFragment;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.subway.SubwayController;
import com.autonavi.mine.controller.UpdateNumManager;
import com.autonavi.mine.page.setting.AppUpdater;
import com.autonavi.mine.page.util.OfflineManager;
import com.autonavi.minimap.basemap.common.impl.MapRequestManager;
import com.autonavi.minimap.basemap.common.inter.IMapRequestManager;
import com.autonavi.minimap.basemap.msgbox.impl.MessageBoxManager;
import com.autonavi.minimap.basemap.msgbox.inter.IMessageBoxManagerProxy;
import com.autonavi.minimap.offline.Offline;
import com.autonavi.minimap.offline.OfflineOperations;
import com.autonavi.minimap.route.subway.inter.ISubwayController;
import com.autonavi.sdk.log.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

public class HostActivity extends FragmentActivity {
    static {
        CC.registerService(IMapRequestManager.class, new MapRequestManager());
        CC.registerService(IMessageBoxManagerProxy.class, new MessageBoxManager());
        CC.registerService(ISubwayController.class, new SubwayController());
        ErrorReportHost.registerServices();
        UpdateNumManager.getInstances().setOnUpdateNumChangedListener(Offline.OfflineInitionalier.getInstance());
        OfflineManager.getInstances().setOfflineOperationListener(new OfflineOperations());
    }

    private static HostActivity sTop;
    private MapContainer mMapContainer;
    private final ArrayList<NodeFragment> mStack = new ArrayList<NodeFragment>();
    /** Covered pages that the host paused; each is resumed when it is on top again. */
    private final HashSet<NodeFragment> mPaused = new HashSet<NodeFragment>();
    private final FragmentManager.FragmentLifecycleCallbacks mBinder = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            bindActions(f, v);
        }
    };
    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sTop = this;
        mMapContainer = new MapContainer(CC.getLatestPosition());
        FrameLayout container = new FrameLayout(this);
        mContainerId = View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(mBinder, false);
        open(page("com.autonavi.mine.page.MineFragment"), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sTop = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sTop == this) {
            sTop = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NodeFragment page = last();
        if (page instanceof MapInteractiveFragment) {
            ((MapInteractiveFragment) page).onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * An intent for the host activity comes back to it, as to the map app's single-task activity; a
     * camera capture or album pick goes to the device stand-in, which answers when the photo is taken.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent.getComponent() != null && getClass().getName().equals(intent.getComponent().getClassName())) {
            onNewIntent(intent);
            return;
        }
        super.startActivityForResult(intent, requestCode, options);
        DeviceStandIn.started(this, intent, requestCode);
    }

    /** The settings page's update check (action.autonavi.checkappupdate) runs the app updater. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("action.autonavi.checkappupdate".equals(intent.getAction())) {
            new AppUpdater(this).checkUpdate();
        }
    }

    /** Results of activities the pages started through the activity go to the top page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NodeFragment page = last();
        if (requestCode >> 16 == 0 && page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        NodeFragment page = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        if (page == null) {
            super.onBackPressed();
        } else if (page.onBackPressed() == NodeFragment.ON_BACK_TYPE.TYPE_NORMAL) {
            page.finishFragment();
        }
    }

    public static Activity top() {
        return sTop;
    }

    public static MapContainer mapContainer() {
        return sTop == null ? null : sTop.mMapContainer;
    }

    public static NodeFragment last() {
        return sTop == null || sTop.mStack.isEmpty() ? null : sTop.mStack.get(sTop.mStack.size() - 1);
    }

    /** Opens the page class on top of the stack (a single-task page already open comes back to the top with the new arguments); null without a host activity or page class. */
    public static NodeFragment open(Class<? extends NodeFragment> page, NodeFragmentBundle arguments) {
        return open(page, arguments, false);
    }

    /**
     * As open. The covered page keeps its view and state and is paused; a page opened over it (a
     * dialog) leaves it shown under it.
     */
    public static NodeFragment open(Class<? extends NodeFragment> page, NodeFragmentBundle arguments, boolean over) {
        if (sTop == null || page == null) {
            return null;
        }
        for (int i = 0; LaunchMode.launchModeSingleTask.class.isAssignableFrom(page) && i < sTop.mStack.size(); i++) {
            if (sTop.mStack.get(i).getClass() == page) {
                closeAbove(i + 1);
                sTop.mStack.get(i).setNodeFragmentArguments(arguments);
                return sTop.mStack.get(i);
            }
        }
        NodeFragment fragment;
        try {
            fragment = page.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        fragment.setNodeFragmentArguments(arguments);
        FragmentTransaction t = sTop.getSupportFragmentManager().beginTransaction();
        if (!sTop.mStack.isEmpty()) {
            NodeFragment covered = sTop.mStack.get(sTop.mStack.size() - 1);
            if (!over) {
                t.hide(covered);
            }
            if (covered.isResumed() && sTop.mPaused.add(covered)) {
                covered.onPause();
            }
        }
        sTop.mStack.add(fragment);
        t.add(sTop.mContainerId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Opens the page the bundle's intent names: an action this plug-in declares in its manifest
     * (an entry naming the page class) opens that page, anything else the stand-in HostPage.
     */
    public static NodeFragment open(NodeFragmentBundle arguments) {
        Intent intent = arguments.getIntent();
        if (sTop != null && intent != null && intent.getAction() != null) {
            for (ResolveInfo info : sTop.getPackageManager().queryIntentActivities(intent, 0)) {
                Class<? extends NodeFragment> page = page(info.activityInfo.name);
                if (page != null) {
                    return open(page, arguments);
                }
            }
        }
        return open(HostPage.class, arguments);
    }

    /** A tap on the map: an overlay item at the point takes it, else the map page on top gets it. */
    public static boolean tapMap(GeoPoint point) {
        NodeFragment page = last();
        if (!(page instanceof MapInteractiveFragment)) {
            return false;
        }
        MapInteractiveFragment mapPage = (MapInteractiveFragment) page;
        return mapPage.getMapView().onSingleTap(point) || mapPage.onMapSingleClick(null, point);
    }

    /** Closes the pages above the lowest count pages. */
    public static void closeAbove(int count) {
        while (sTop != null && sTop.mStack.size() > count) {
            sTop.mStack.get(sTop.mStack.size() - 1).finishFragment();
        }
    }

    /**
     * Removes the page; the page then on top is shown and resumed again once the pages closing in
     * the same turn are gone (a page that closes on its result is not shown again), and the
     * activity ends with the last page.
     */
    public static boolean close(NodeFragment page) {
        final HostActivity host = sTop;
        if (host == null || !host.mStack.remove(page)) {
            return false;
        }
        host.mPaused.remove(page);
        host.getSupportFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
        if (host.mStack.isEmpty()) {
            host.finish();
            return true;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NodeFragment top = host.mStack.isEmpty() ? null : host.mStack.get(host.mStack.size() - 1);
                if (top != null && top.isHidden()) {
                    host.getSupportFragmentManager().beginTransaction().show(top).commitNowAllowingStateLoss();
                }
                if (top != null && host.mPaused.remove(top)) {
                    top.onResume();
                }
            }
        });
        return true;
    }

    private static Class<? extends NodeFragment> page(String className) {
        try {
            Class<?> type = Class.forName(className);
            return NodeFragment.class.isAssignableFrom(type) ? type.asSubclass(NodeFragment.class) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Binds the click of each view named by an @Action method to that method (no argument or the View). */
    private static void bindActions(final Fragment fragment, View root) {
        final Action.PageInject page = fragment.getClass().getAnnotation(Action.PageInject.class);
        for (Class<?> type = fragment.getClass(); type != NodeFragment.class && type != null; type = type.getSuperclass()) {
            for (final Method method : type.getDeclaredMethods()) {
                final Action action = method.getAnnotation(Action.class);
                if (action == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : action.value()) {
                    View view = root.findViewById(id);
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (page != null && action.btnId().length() > 0) {
                                LogManager.actionLogV2(page.pageId(), action.btnId());
                            }
                            try {
                                method.invoke(fragment, method.getParameterTypes().length == 0 ? new Object[0] : new Object[]{v});
                            } catch (InvocationTargetException e) {
                                throw new RuntimeException(e.getCause());
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                }
            }
        }
    }
}
