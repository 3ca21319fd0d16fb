/*
 * Shows paged POI search results in a dialog, where pulling down loads the previous page and
 * pulling up loads the next. The "wrapper" and "result" arguments supply the request parameters
 * and the first list. Each page change writes wrapper.pagenum and runs a search. SearchCallBack
 * then copies pagenum into page and calls updateListView, which refills the list shared with the
 * adapter and calls updatePullList to set the pull labels and mode for page against the total.
 * Tapping a row closes this dialog and opens a POI detail page; the add button returns the search
 * keywords to the caller as "name".
 */
package com.autonavi.mine.feedback.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.model.POI;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragmentcontainer.DialogFragment;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.minimap.life.widget.pullToRefresh.PullToRefreshBase;
import com.autonavi.minimap.life.widget.pullToRefresh.PullToRefreshListView;
import com.autonavi.minimap.life.widget.pullToRefresh.internal.LoadingLayout;
import com.autonavi.minimap.map.DPoint;
import com.autonavi.minimap.map.VirtualEarthProjection;
import com.autonavi.minimap.search.SearchServerImpl;
import com.autonavi.minimap.search.callback.AbsSearchCallBack;
import com.autonavi.minimap.search.controller.SearchController;
import com.autonavi.minimap.search.model.searchresult.SearchResult;
import com.autonavi.minimap.search.requestparams.PoiSearchUrlWrapper;

import java.net.UnknownHostException;
import java.util.ArrayList;

public class FeedbackSearchResultFragment extends DialogFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    //错误提交界面的请求码
    private static final int ERROR_REPORT_COMMIT_REQUEST_CODE = 0x4010;

    private PullToRefreshListView mPullToRefreshListView;

    private SearchListAdapter mSearchListAdapter;

    /**
     * The adapter holds this same list object, so updateListView's clear and addAll change the
     * rows shown once notifyDataSetChanged runs.
     */
    private ArrayList<POI> mPoiArrayList = new ArrayList<POI>();

    /**
     * Request parameters reused for every page; pagenum is set before each search and read back by
     * the callback.
     */
    private PoiSearchUrlWrapper searchUrlWrapper;
    /**
     * Last result that had POI data; getTotalPoiPage reads it to bound paging and label the
     * footer.
     */
    private SearchResult mSearchResultData;
    private LoadingLayout mFooterLayout;

    /**
     * Stored as each row view's tag; poi lets the click listener get the tapped POI from the view,
     * without position arithmetic.
     */
    class ViewHolder {
        public TextView poiName;
        public TextView poiAddress;
        public POI poi;
    }

    class SearchListAdapter extends BaseAdapter {

        ArrayList<POI> poiArrayList;
        /**
         * Reassigned on every getView call and only meaningful inside it.
         */
        private ViewHolder holder;

        public SearchListAdapter(ArrayList<POI> poiArrayList) {
            this.poiArrayList = poiArrayList;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows instead of throwing.
            return poiArrayList == null ? 0 : poiArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return poiArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and caches child lookups only for new rows; recycled rows reuse the holder
            // from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_search_item, null);

                holder = new ViewHolder();
                holder.poiName = (TextView) convertView.findViewById(R.id.poi_name);
                holder.poiAddress = (TextView) convertView.findViewById(R.id.poi_address);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // Refreshed on every bind, because a recycled view may still carry the POI of an
            // earlier position.
            holder.poi = poiArrayList.get(position);

            holder.poiName.setText(poiArrayList.get(position).getName());
            holder.poiAddress.setText(poiArrayList.get(position).getAddr());
            return convertView;
        }
    }

    /**
     * Page currently shown, set only when a search succeeds, so a failed request leaves it
     * unchanged for the next pull.
     */
    int page = 0;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchListAdapter = new SearchListAdapter(mPoiArrayList);

        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Starts with both pull directions; updatePullList narrows this to PULL_FROM_START on the
        // last page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnItemClickListener(mOnItemClickListener);
        mPullToRefreshListView.setAdapter(mSearchListAdapter);
        mPullToRefreshListView.setOnRefreshListener(this);
        // Hides the built-in footer loading view and swaps in the layout from changeFooter, added
        // as a non-selectable list footer so taps on it never reach the item listener.
        mPullToRefreshListView.mFooterLoadingView.setVisibility(View.GONE);
        mPullToRefreshListView.setFootershowflag(false);
        mPullToRefreshListView.setHeaderTextTextColor(getResources().getColor(R.color.black));

        mFooterLayout = mPullToRefreshListView.changeFooter();
        mPullToRefreshListView.mLvFooterLoadingFrame.removeView(mPullToRefreshListView.mFooterLoadingView);
        mFooterLayout.setVisibility(View.VISIBLE);
        mPullToRefreshListView.getRefreshableView().addFooterView(mFooterLayout, null, false);

        NodeFragmentBundle bundle = getNodeFragmentArguments();
        searchUrlWrapper = (PoiSearchUrlWrapper) bundle.getObject("wrapper");
        if (searchUrlWrapper != null) {
            // If "wrapper" is absent, page stays 0, which updatePullList treats as "only end the
            // refresh".
            page = searchUrlWrapper.pagenum;
        }
        SearchResult searchResult = (SearchResult) bundle.getObject("result");
        updateListView(searchResult);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_search_result, null);

        view.findViewById(R.id.feedback_search_exit).setOnClickListener(this);
        view.findViewById(R.id.feedback_search_add).setOnClickListener(this);

        return view;
    }

    /**
     * Builds "leftX|topY|rightX|bottomY" by converting the map's level-20 pixel bounds to
     * lat/long; it returns an empty string if the bounds or either conversion is null.
     */
    private String getMapGeoobj() {
        Rect r = getMapView().getPixel20Bound();
        StringBuilder buffer = new StringBuilder();
        if (r != null) {
            DPoint pixel20LeftUp = VirtualEarthProjection.PixelsToLatLong(r.left, r.top, 20);
            DPoint pixel20BottomRight = VirtualEarthProjection.PixelsToLatLong(r.right, r.bottom, 20);
            if (pixel20LeftUp != null && pixel20BottomRight != null) {
                buffer.append(pixel20LeftUp.x).append("|").append(pixel20LeftUp.y).append("|").append(pixel20BottomRight.x).append("|").append(pixel20BottomRight.y);
            }
        }
        return buffer.toString();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        showPrePage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Hides the built-in footer view again, since the custom footer added in onViewCreated
        // shows loading state instead.
        mPullToRefreshListView.mFooterLoadingView.setVisibility(View.GONE);
        showNextPage();
    }

    /**
     * At the first page no request is sent: page 1 gives pagenum 0, so updatePullList(0, total)
     * only stops the spinner and pagenum is reset to 1. Page 3 gives pagenum 2, which is searched.
     */
    private void showPrePage() {
        searchUrlWrapper.pagenum = page - 1;
        if (searchUrlWrapper.pagenum < 1) {
            updatePullList(searchUrlWrapper.pagenum,SearchController.getInstance().getTotalPoiPage(mSearchResultData));
            searchUrlWrapper.pagenum = 1;
        } else {
            startSearch();
        }
    }

    /**
     * Past the last page no request is sent: with page 5 of 5, pagenum 6 is clamped to 5 and
     * updatePullList(5, 5) stops the spinner and keeps the "no next page" footer.
     */
    private void showNextPage() {
        searchUrlWrapper.pagenum = page + 1;
        if (searchUrlWrapper.pagenum > SearchController.getInstance().getTotalPoiPage(mSearchResultData)) {
            searchUrlWrapper.pagenum = SearchController.getInstance().getTotalPoiPage(mSearchResultData);
            updatePullList(searchUrlWrapper.pagenum,SearchController.getInstance().getTotalPoiPage(mSearchResultData));
        } else {
            startSearch();
        }
    }

    private void startSearch() {
        // Uses a new server object per request, with a new callback bound to this fragment.
        SearchServerImpl searchServer = new SearchServerImpl();
        searchServer.search(searchUrlWrapper, new SearchCallBack());
    }

    private class SearchCallBack extends AbsSearchCallBack {

        @Override
        public void callback(SearchResult searchResult) {
            super.callback(searchResult);
            // Commits the requested page number only now, before updateListView reads page for the
            // labels.
            FeedbackSearchResultFragment.this.page = FeedbackSearchResultFragment.this.searchUrlWrapper.pagenum;
            updateListView(searchResult);
            mPullToRefreshListView.onRefreshComplete();
        }

        @Override
        public void error(Throwable ex, boolean isCallbackError) {
            super.error(ex, isCallbackError);
            // An unknown host gets the network-error toast; any other throwable gets the try-later
            // toast.
            if (ex instanceof UnknownHostException) {
                ToastHelper.showLongToast(getString(R.string.network_error_message));
            } else {
                ToastHelper.showLongToast(getString(R.string.no_result_please_retry_later));
            }

            // Every failure path ends the pull animation, or the list would stay in its refreshing
            // state.
            mPullToRefreshListView.onRefreshComplete();
        }

        @Override
        public void error(int errorCode, String msg) {
            super.error(errorCode, msg);

            // 1 表示网络错误
            if (errorCode == 1) {
                ToastHelper.showLongToast(getString(R.string.network_error_message));
            } else {
                ToastHelper.showLongToast(getString(R.string.no_result_please_retry_later));
            }
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the holder that getView put on the row; the custom footer is non-selectable,
            // so only item rows arrive here.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder.poi != null) {
                // Closes this dialog with CANCEL before opening the detail page, so the caller
                // does not treat a row tap as a selection.
                setResult(ResultType.CANCEL);
                finishFragment();
                NodeFragmentBundle bundle = new NodeFragmentBundle("plugin.search.PoiDetailFragment",
                        "com.autonavi.minimap");
                bundle.putObject("POI", holder.poi);
                startFragment(bundle);
            }
        }
    };


    /**
     * Only takes a result whose searchInfo.poiResults is present. Otherwise it keeps the previous
     * rows and mSearchResultData but still refreshes the view and labels. It reads the POIs at
     * page index 1 of the given result; an empty list closes the dialog with CANCEL.
     */
    private void updateListView(SearchResult searchResult) {

        if (searchResult != null && searchResult.searchInfo != null && searchResult.searchInfo.poiResults != null) {
            mSearchResultData = searchResult;
            if (mSearchResultData != null && mSearchResultData.searchInfo != null && mSearchResultData.searchInfo.poiResults != null) {
                ArrayList<POI> listData = SearchController.getInstance().getPoiListByPageIndex(1, mSearchResultData);

                if (listData != null && listData.size() > 0) {
                    mPoiArrayList.clear();
                    mPoiArrayList.addAll(listData);
                } else {
                    setResult(ResultType.CANCEL);
                    finishFragment();
                }
            }
        }
        mSearchListAdapter.notifyDataSetChanged();
        // Scrolls back to the top so each new page starts at its first row.
        mPullToRefreshListView.getRefreshableView().setSelection(0);
        // Called after page was updated by the callback, so labels match the page just loaded.
        updatePullList(page,SearchController.getInstance().getTotalPoiPage(mSearchResultData));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_search_exit) {
            setResult(ResultType.CANCEL);
            finishFragment();
        } else if (v.getId() == R.id.feedback_search_add) {
            NodeFragmentBundle bundle = new NodeFragmentBundle();
            bundle.putString("name", searchUrlWrapper.keywords);
            setResult(ResultType.OK, bundle);
            finishFragment();
        }
    }

    /**
     * A curPage of 0 only stops the refresh. Page 1 hides the header image and disables pull-down
     * refreshing. Later pages show "page N" header and footer text. When curPage reaches
     * totalPage, e.g. 3 of 3, the footer reads "no next page" and only pull-down stays enabled.
     */
    public void updatePullList(int curPage, int totalPage) {
        if (curPage == 0) {
            mPullToRefreshListView.onRefreshComplete();
        } else {
            mPullToRefreshListView.mHeaderLoadingView.setRefreshingLabel(getString(R.string.isloading));
            mPullToRefreshListView.onRefreshComplete();
            mPullToRefreshListView.showImageFoot();
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (curPage == 1) {
                mPullToRefreshListView.hideImageHead();
                mPullToRefreshListView.setNeedRefreshing(false);
                mPullToRefreshListView.setHeaderText(getString(R.string.first_page_no_last_apage), getString(R.string.first_page_no_last_apage),
                        getString(R.string.isloading));
                mPullToRefreshListView.setFooterText(getString(R.string.first_page_pull_to_second_page),
                        getString(R.string.release_to_next),
                        getString(R.string.isloading));
            } else {
                mPullToRefreshListView.showImageHead();
                mPullToRefreshListView.setNeedRefreshing(true);
                mPullToRefreshListView.setHeaderText(String.format(getString(R.string.cur_page_pull_down_to_loading_next), curPage),
                        getString(R.string.release_to_last),
                        getString(R.string.isloading));
                mPullToRefreshListView.setFooterText(String.format(getString(R.string.cur_page_pull_up_to_loading_next), curPage),
                        getString(R.string.release_to_next),
                        getString(R.string.isloading));
            }
            if (curPage >= totalPage) {
                mPullToRefreshListView.setFooterText(String.format(getString(R.string.current_page_no_next_page), curPage),
                        String.format(getString(R.string.current_page_no_next_page), curPage),
                        getString(R.string.isloading));
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                // Hides the footer image only for a last page with 1 to 10 rows.
                if (mSearchListAdapter != null && mSearchListAdapter.getCount() > 0 && mSearchListAdapter.getCount() <= 10) {
                    mPullToRefreshListView.hideImageFoot();
                }
            }
        }
    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> clzz, int requestCode, ResultType resultType, NodeFragmentBundle resultBundle) {
        super.onFragmentResult(clzz, requestCode, resultType, resultBundle);
        if (requestCode == ERROR_REPORT_COMMIT_REQUEST_CODE) {
            if (resultType == ResultType.OK) {
                setResult(ResultType.OK);
                finishFragment();
            }
        }
    }

}
