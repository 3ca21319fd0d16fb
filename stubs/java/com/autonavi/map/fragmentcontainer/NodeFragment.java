// Stand-in for the host map app's page: a support Fragment on the host's page stack, with arguments and results.
package com.autonavi.map.fragmentcontainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.autonavi.common.Action;
import com.autonavi.host.HostActivity;
import com.autonavi.map.core.MapContainer;
import com.sydedex.minimap.map.gmap.GLMapView;

public class NodeFragment extends Fragment {
    public enum ON_BACK_TYPE {
        TYPE_NORMAL, TYPE_IGNORE
    }

    public enum ResultType {
        OK, CANCEL
    }

    private NodeFragmentBundle mArguments;
    private NodeFragment mResultTarget;
    private int mRequestCode;
    private ResultType mResultType = ResultType.CANCEL;
    private NodeFragmentBundle mResultData;

    /** Set by the host before the page is shown; a page already shown gets them as new arguments. */
    public void setNodeFragmentArguments(NodeFragmentBundle arguments) {
        mArguments = arguments;
        if (isAdded()) {
            onNewNodeFragmentBundle(arguments);
        }
    }

    public NodeFragmentBundle getNodeFragmentArguments() {
        return mArguments;
    }

    /** Inflates the layout named by the page's @Action.PageInject. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Action.PageInject page = getClass().getAnnotation(Action.PageInject.class);
        return page == null ? null : inflater.inflate(page.value(), container, false);
    }

    /** Called when the host hands an open page new arguments. */
    protected void onNewNodeFragmentBundle(NodeFragmentBundle newExtraData) {
    }

    public void requestScreenOrientation(int orientation) {
        getActivity().setRequestedOrientation(orientation);
    }

    public void runOnUiThread(Runnable action) {
        getActivity().runOnUiThread(action);
    }

    public ON_BACK_TYPE onBackPressed() {
        return ON_BACK_TYPE.TYPE_NORMAL;
    }

    /** The host's map; null without a host activity. */
    public MapContainer getMapContainer() {
        return HostActivity.mapContainer();
    }

    public GLMapView getMapView() {
        MapContainer mapContainer = getMapContainer();
        return mapContainer == null ? null : mapContainer.getMapView();
    }

    public boolean isActive() {
        return isAdded() && HostActivity.last() == this;
    }

    public void startFragment(Class<? extends NodeFragment> page) {
        HostActivity.open(page, null);
    }

    public void startFragment(Class<? extends NodeFragment> page, NodeFragmentBundle bundle) {
        HostActivity.open(page, bundle);
    }

    public void startFragment(Intent intent) {
        HostActivity.open(new NodeFragmentBundle(intent));
    }

    public void startFragment(NodeFragmentBundle bundle) {
        HostActivity.open(bundle);
    }

    /** True while this page is the shown top page. */
    public boolean isTopActiveFragment() {
        return isActive();
    }

    public void hideInputMethod(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void startScheme(Intent intent) {
        HostActivity.open(new NodeFragmentBundle(intent));
    }

    public void startFragmentForResult(Class<? extends NodeFragment> page, NodeFragmentBundle bundle, int requestCode) {
        waitForResult(HostActivity.open(page, bundle), requestCode);
    }

    public void startFragmentForResult(NodeFragmentBundle bundle, int requestCode) {
        waitForResult(HostActivity.open(bundle), requestCode);
    }

    private void waitForResult(NodeFragment page, int requestCode) {
        if (page != null) {
            page.mResultTarget = this;
            page.mRequestCode = requestCode;
        }
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    /** Closes the top pages, step of them. */
    public void finishFragmentByStep(int step) {
        for (int i = 0; i < step && HostActivity.last() != null; i++) {
            HostActivity.last().finishFragment();
        }
    }

    /** Closes every page above the first one. */
    public void finishAllFragmentsWithoutRoot() {
        HostActivity.closeAbove(1);
    }

    public void setResult(ResultType type) {
        setResult(type, null);
    }

    public void setResult(ResultType type, NodeFragmentBundle data) {
        mResultType = type;
        mResultData = data;
    }

    public void onFragmentResult(Class<? extends NodeFragment> page, int requestCode, ResultType resultType, NodeFragmentBundle data) {
    }

    /** Closes this page; a page started for a result hands its result to the page that started it. */
    public void finishFragment() {
        if (HostActivity.close(this) && mResultTarget != null) {
            mResultTarget.onFragmentResult(getClass(), mRequestCode, mResultType, mResultData);
        }
    }
}
