/*
 * Lets the user find a place to attach to feedback. Each change to the search text cancels the
 * pending suggestion request and starts a new one, and the reply refills the suggestion list.
 * Picking a suggestion closes this screen with CANCEL and opens a POI detail page. Pressing search
 * runs a nearby POI search around mGeoPoint, which is the "points" argument's POI or the latest
 * position. An empty result, or one carrying an expand-range tip, closes with OK and the keyword
 * under "name". Otherwise FeedbackSearchResultFragment opens for a result, and its OK or CANCEL is
 * passed on; wrapper carries the last search's parameters to both paths.
 */
package com.autonavi.mine.feedback.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.common.model.POIFactory;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.db.model.TipItem;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.widget.ProgressDlg;
import com.autonavi.mine.R;
import com.autonavi.minimap.controller.AppManager;
import com.autonavi.minimap.map.DPoint;
import com.autonavi.minimap.map.VirtualEarthProjection;
import com.autonavi.minimap.search.SearchServerImpl;
import com.autonavi.minimap.search.SearchUrlWrapperFactory;
import com.autonavi.minimap.search.callback.AbsSearchCallBack;
import com.autonavi.minimap.search.model.searchresult.SearchResult;
import com.autonavi.minimap.search.network.NetWorkCancel;
import com.autonavi.minimap.search.requestparams.PoiSearchUrlWrapper;
import com.autonavi.sdk.task.Priority;
import com.autonavi.server.AosPoiSearchParser;
import com.autonavi.server.GetInputSuggestionResponser;
import com.autonavi.server.request.AosInputSuggestionParam;
import com.autonavi.server.request.NetRequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName FeedbackSearchFragment
 *
 * Search界面
 */

public class FeedbackSearchFragment extends NodeFragment implements Callback<GetInputSuggestionResponser>, View.OnClickListener,AdapterView.OnItemClickListener {

    // views
    private EditText mSearchEditText;
    private ListView mSuggestListView;
    private Button mSearchButton;
    private SuggestListAdapter mSuggestListAdapter;

    // Data
    private List<TipItem> mTipItemList;

    // 网络回调
    private Cancelable mSuggestTaskCancelable;
    /**
     * Request code for FeedbackSearchResultFragment, matched in onFragmentResult.
     */
    private static final int REQUEST_CODE_SEARCH_RESULT = 1;
    /**
     * Center of the POI search, set once in onCreateView. Suggestions instead use the latest
     * position at request time.
     */
    private GeoPoint mGeoPoint;
    /**
     * Parameters of the last search. Set on a search click and read later for its keywords by
     * SearchCallBack and onFragmentResult.
     */
    private PoiSearchUrlWrapper wrapper;
    /**
     * Created on the first search and reused; message and cancel listener are reset on each
     * search.
     */
    private ProgressDlg mProgressDlg;

    private AosPoiSearchParser mResponser = null;

   public FeedbackSearchFragment()
   {

   }
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cancelling first keeps an older request from overwriting newer suggestions. Typing
            // "a" then "ab" cancels the "a" request before starting "ab"; clearing the box cancels
            // and empties the list.
            String keyWord = s.toString();
            cancelSuggestNetWork();
            if (!TextUtils.isEmpty(keyWord)) {
                startSuggestNetWork(keyWord);
            } else {
                updateSuggestList(null);
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in onCreateView.
        mSearchEditText.removeTextChangedListener(mTextWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_feedback_search, null);
        rootView.findViewById(R.id.btn_search_back).setOnClickListener(this);
        mSuggestListView = (ListView) rootView.findViewById(R.id.suggest_list);
        mSearchEditText = (EditText) rootView.findViewById(R.id.search_text);
        mSearchEditText.addTextChangedListener(mTextWatcher);
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        // Focus is taken here; the keyboard itself is shown from onResume.
        mSearchEditText.requestFocus();
        mSearchButton = (Button) rootView.findViewById(R.id.btn_search);
        mSearchButton.setOnClickListener(this);
        mTipItemList = new ArrayList<>();
        mSuggestListAdapter = new SuggestListAdapter(mTipItemList);
        mSuggestListView.setAdapter(mSuggestListAdapter);
        mSuggestListView.setOnItemClickListener(this);
        // The "points" argument decides the search center; without it the latest known position is
        // used.
        POI poi = (POI) getNodeFragmentArguments().getObject("points");
        if (poi == null) {
            mGeoPoint = CC.getLatestPosition();
        } else {
            mGeoPoint = poi.getPoint();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard request runs 200 ms after each resume, posted on the edit text's own queue.
        mSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod();
            }
        }, 200);

    }

    private void showInputMethod() {
        if (mSearchEditText != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.showSoftInput(mSearchEditText, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideInputMethod() {
        if (mSearchEditText != null) {
            InputMethodManager mImm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            mImm.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
        }
    }

    /**
     * @param keyWord 关键字
     * @description 联想词网络请求
     */
    private void startSuggestNetWork(String keyWord) {
        // Both adcode arguments come from the latest position, and the map view's pixel-20 bound
        // plus the center coordinates are sent with the keyword.
        GeoPoint center = CC.getLatestPosition();
        AosInputSuggestionParam param = new AosInputSuggestionParam(keyWord, String.valueOf(center.getAdCode()), AppManager.getInstance().getUserLocInfo(),
                String.valueOf(CC.getLatestPosition().getAdCode()), null, "poi", true, getMapView().getPixel20Bound(), center.x, center.y);
        NetRequestCallback<GetInputSuggestionResponser> requestCallback = new NetRequestCallback<GetInputSuggestionResponser>(new GetInputSuggestionResponser(), this);
        // The reply is delivered to callback or error on this fragment; the handle is kept so the
        // next keystroke can cancel it.
        mSuggestTaskCancelable = CC.get(requestCallback, param, Priority.BG_TOP);
    }

    /**
     * @description 取消联想词网络请求
     */
    public void cancelSuggestNetWork() {
        if (mSuggestTaskCancelable != null) {
            mSuggestTaskCancelable.cancel();
        }
    }

    /**
     * @param tipItems 联想词List
     * @description 更新联想词list列表
     */
    private void updateSuggestList(List<TipItem> tipItems) {
        // The list is refilled in place because the adapter holds this same list object; assigning
        // a new list to the field would leave the adapter showing the old one.
        mTipItemList.clear();
        if (tipItems != null && tipItems.size() > 0) {
            mTipItemList.addAll(tipItems);
        }
        mSuggestListAdapter.notifyDataSetChanged();
    }

    @Override
    public void callback(GetInputSuggestionResponser result) {
        // A null reply leaves the current suggestions unchanged.
        if (result != null) {
            updateSuggestList(result.tipItems);
        }
    }

    @Override
    public void error(Throwable ex, boolean callbackError) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search_back) {
            // Back returns OK with no bundle, unlike the OK paths that carry a "name".
            setResult(ResultType.OK);
            finishFragment();// finish
        } else if (v.getId() == R.id.btn_search) {

            String keyword = mSearchEditText.getText().toString();
            // An empty keyword does nothing: no search and no dialog.
            if (!TextUtils.isEmpty(keyword)) {
                wrapper = SearchUrlWrapperFactory.arroundSearch(AppManager.getInstance().getUserLocInfo(), keyword, mGeoPoint);
                wrapper.search_operate = 2;
                wrapper.need_recommend = "2";
                SearchServerImpl searchServer = new SearchServerImpl();
                NetWorkCancel task = searchServer.search(wrapper, new SearchCallBack());
                // The dialog is cancelable, and cancelling it cancels this search task.
                showProgressDialog(task, keyword);
            }
        }
    }

    /**
     * Builds "leftX|leftY|rightX|rightY" from the map's pixel-20 bound converted to coordinates at
     * level 20. It returns an empty string if the bound or either corner is null.
     */
    private String getMapGeoobj(){
        Rect rect = getMapView().getPixel20Bound();
        StringBuilder buffer = new StringBuilder();
        if ( rect != null ) {
            DPoint leftTop = VirtualEarthProjection.PixelsToLatLong(rect.left, rect.top, 20);
            DPoint bottomRight = VirtualEarthProjection.PixelsToLatLong(rect.right, rect.bottom, 20);
            if ( leftTop != null && bottomRight != null ) {
                buffer.append(leftTop.x).append("|").append(leftTop.y).append("|")
                        .append(bottomRight.x).append("|").append(bottomRight.y);
            }
        }

        return buffer.toString();
    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> resultFragmentClass, int requestCode, ResultType resultType, NodeFragmentBundle resultData) {
        super.onFragmentResult(resultFragmentClass, requestCode, resultType, resultData);
        // Any result from the result page finishes this fragment. OK adds the searched keyword,
        // CANCEL passes CANCEL on, and any other type finishes without setting a result.
        if (requestCode == REQUEST_CODE_SEARCH_RESULT) {
            if (resultType == ResultType.OK) {
                NodeFragmentBundle bundle = new NodeFragmentBundle();
                // The keyword comes from wrapper, so it is the text that was searched even if the
                // box has changed since.
                bundle.putString("name", wrapper.keywords);
                setResult(ResultType.OK, bundle);
            } else if (resultType == ResultType.CANCEL) {
                setResult(ResultType.CANCEL);
            }
            finishFragment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is checked against the current list, which may have been refilled since it
        // was drawn.
        if (mTipItemList!=null && position < mTipItemList.size()){
            // This screen closes with CANCEL before the detail page opens, so the caller gets no
            // place name back on this path.
            setResult(ResultType.CANCEL);
            finishFragment();
            TipItem tipItem = mTipItemList.get(position);
            GeoPoint geoPoint = new GeoPoint(tipItem.x,tipItem.y);
            POI poi = POIFactory.createPOI(tipItem.name, geoPoint);
            poi.setId(tipItem.poiid);
            // The detail page is opened by fragment class name and package, with the chosen tip's
            // POI under "POI".
            NodeFragmentBundle bundle =new NodeFragmentBundle("plugin.search.PoiDetailFragment","com.autonavi.minimap");
            bundle.putObject("POI",poi);
            startFragment(bundle);
        }
    }

    /*
     * init ProgressDialog
     */
    private void showProgressDialog(final NetWorkCancel task, String searchKeyword) {
        String msg;
        // A null or empty keyword gets the generic "searching" text; otherwise the keyword is
        // formatted into the message.
        if (searchKeyword == null || "".equals(searchKeyword)) {
            msg = getString(R.string.searching);
        } else {
            msg = String.format(getString(R.string.issearching_with_param), searchKeyword);
        }

        if (mProgressDlg == null) {
            mProgressDlg = new ProgressDlg(getActivity(), msg, "");
        }

        mProgressDlg.setMessage(msg);
        mProgressDlg.setCancelable(true);
        // The listener is replaced on every call, so cancelling always targets the task passed in
        // this time.
        mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (task != null) {
                    task.cancelQuery();
                }
            }
        });
        mProgressDlg.show();
    }

    /**
     * 搜索回调
     */
    private class SearchCallBack extends AbsSearchCallBack {

        @Override
        public void callback(SearchResult searchResult) {
            super.callback(searchResult);
            // The dialog is dismissed before the result is examined, on both the finish path and
            // the result-page path.
            if (mProgressDlg != null && mProgressDlg.isShowing()) {
                mProgressDlg.dismiss();
            }
            NodeFragmentBundle bundle;
            // With no POIs, or with a non-empty expandRangeTip in lqiiInfo, no result list is
            // shown. For example, zero poiResults closes this screen with OK and "name" set to the
            // keyword.
            if (searchResult == null || searchResult.searchInfo == null
                    || searchResult.searchInfo.poiResults == null || searchResult.searchInfo.poiResults.size() <= 0
                    || (searchResult.searchInfo.lqiiInfo  != null && !TextUtils.isEmpty(searchResult.searchInfo.lqiiInfo.expandRangeTip))) {
                bundle = new NodeFragmentBundle();
                bundle.putString("name", wrapper.keywords);
                setResult(ResultType.OK, bundle);
                finishFragment();
                return;
            }
            bundle = new NodeFragmentBundle();
            bundle.putObject("wrapper", wrapper);
            bundle.putObject("result", searchResult);
            // The result page gets the search parameters and the full result; its answer comes
            // back through onFragmentResult under REQUEST_CODE_SEARCH_RESULT.
            startFragmentForResult(FeedbackSearchResultFragment.class, bundle, REQUEST_CODE_SEARCH_RESULT);
        }

        @Override
        public void error(int error, String message) {
            super.error(error, message);
            if (mProgressDlg != null && mProgressDlg.isShowing()) {
                mProgressDlg.dismiss();
            }
            // Only error code 1 shows the network toast; other codes just close the dialog.
            if (error == 1) {
                ToastHelper.showLongToast(getString(R.string.network_error_message));
            }
        }
    }

    private class SuggestListAdapter extends BaseAdapter {
        /**
         * The same list object as mTipItemList, so refills of that list show here after
         * notifyDataSetChanged.
         */
        private List<TipItem> tipItemList;
        /**
         * One holder reference shared by the adapter, overwritten on every getView call.
         */
        private ViewHolder holder;

        public SuggestListAdapter(List<TipItem> tipItemList) {
            this.tipItemList = tipItemList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return (tipItemList == null) ? 0 : tipItemList.size();
        }

        @Override
        public Object getItem(int position) {
            // A position outside the list yields null instead of throwing.
            return (tipItemList != null && tipItemList.size() > position) ? tipItemList
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated only when no recycled view is given; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.feedback_search_item, null);
                holder = new ViewHolder();
                holder.poiName = (TextView) convertView.findViewById(R.id.poi_name);
                holder.poiAddress = (TextView) convertView.findViewById(R.id.poi_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the tip's name and address.
            holder.poiName.setText(tipItemList.get(position).name);
            holder.poiAddress.setText(tipItemList.get(position).addr);
            return convertView;
        }

        class ViewHolder {
            public TextView poiName, poiAddress;
        }
    }
}
