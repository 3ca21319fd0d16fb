/*
 * Shows a list of error categories chosen by a page id in the arguments. A tap goes either to an
 * add-POI report service or to the commit page. onViewCreated copies the arguments, resolves the
 * error type from an integer id, reads the POI, and then sets up page-specific widgets and the
 * adapter. The item listener and click handler read these fields, so they rely on onViewCreated
 * having run first. Each commit-page bundle starts from the copied arguments and adds the chosen
 * category's position and title.
 */
package com.autonavi.mine.feedback.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.model.POI;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.ErrorType;
import com.autonavi.mine.feedback.adapter.ErrorCategoryListAdapter;
import com.autonavi.mine.feedback.data.ErrorCategoryItem;
import com.autonavi.minimap.basemap.errorback.inter.IErrorReportStarter;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.autonavi.sdk.log.LogManager;

import java.util.List;

/**
 * 显示一个列表, 该列表的内容依赖于传入的参数.
 */
public class ErrorCategoryListFragment extends NodeFragment implements View.OnClickListener {

    public static final String KEY_POI = "points";
    /**
     * The same key holds the integer id in the incoming arguments and the resolved ErrorType
     * object in the copied bundle.
     */
    public static final String KEY_ERROR_TYPE = "error_type";

    
    @NonNull
    private ListView mErrorCategoryListView;
    @NonNull
    private ImageButton mBackButton;
    @NonNull
    private TextView mErrorPoiName;


    @NonNull
    private ErrorCategoryListAdapter mAdapter;

    /**
     * May be null. In that case the POI name row stays hidden on page 0, and tapping the name does
     * nothing.
     */
    private POI mPoi;

    private NodeFragmentBundle mBundle;

    private ErrorType mErrorType;

    /**
     * For FAST_REPORT and FEEDBACK, row 0 starts the add-POI flow through a service. Every other
     * row opens the commit page with that row's details; without a resolved error type, a tap does
     * nothing.
     */
    private AdapterView.OnItemClickListener mCategoryListOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IErrorReportStarter iErrorReportStarter = CC.getService(IErrorReportStarter.class);
            if (mErrorType == ErrorType.FAST_REPORT && position == 0) {
                NodeFragmentBundle bundle = new NodeFragmentBundle();
                bundle.putInt("page_id", 17);
                if(iErrorReportStarter!=null) {
                    iErrorReportStarter.startAddPoiFastReport(ErrorCategoryListFragment.this,(POI) mBundle.getObject(KEY_POI));
                }
            } else if (mErrorType == ErrorType.FEEDBACK && position == 0) {
                NodeFragmentBundle bundle = new NodeFragmentBundle();
                bundle.putInt("page_id", 17);
                if(iErrorReportStarter!=null) {
                    iErrorReportStarter.startAddPoiFeedback(ErrorCategoryListFragment.this, (POI) mBundle.getObject(KEY_POI));
                }
            } else if (mErrorType != null) {
                // The row position maps straight to the adapter item. The adapter throws for a
                // position outside its list.
                ErrorCategoryItem item = (ErrorCategoryItem) mAdapter.getItem(position);
                // A new bundle per tap keeps the per-row entries out of mBundle, so later taps
                // start from the same arguments.
                NodeFragmentBundle bundle = new NodeFragmentBundle(mBundle);
                bundle.putObject(KEY_ERROR_TYPE, mErrorType);
                bundle.putInt("type_sub_id", position);
                bundle.putString("type_string", item.title);
                bundle.putString("subtype", item.title);
                // errorcode is one-based while type_sub_id is zero-based. For row 2, type_sub_id
                // is 2 and errorcode is "3".
                bundle.putString("errorcode", String.valueOf(position + 1));
                if (mPoi != null) {
                    bundle.putString("poiid", mPoi.getId());
                }
                // Runs after the common entries are in place, with the same bundle and position.
                mErrorType.addProcessArgs(getContext(), bundle, position);
                // The commit page's result returns under the request code that
                // ErrorReportListFragment defines.
                startFragmentForResult(ErrorReportCommitFragment.class, bundle, ErrorReportListFragment.ERROR_REPORT_COMMIT_REQUEST_CODE);
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View contentView = inflater.inflate(R.layout.error_category_list, container,false);
        initView(contentView);
        return contentView;
    }

    private void initView(View view) {
        mErrorPoiName = (TextView) view.findViewById(R.id.tv_poi_name);
        mErrorPoiName.setOnClickListener(this);
        mBackButton = (ImageButton) view.findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(this);

        mErrorCategoryListView = (ListView) view.findViewById(R.id.error_category_list);
        mErrorCategoryListView.setOnItemClickListener(mCategoryListOnItemClickListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        NodeFragmentBundle bundle = getNodeFragmentArguments();

        // make a copy of the bundle, which prevent from being reused.
        mBundle = new NodeFragmentBundle(bundle);

        // If getErrorType returns null, nothing is stored under the key and row taps do nothing.
        int errorTypeId = mBundle.getInt("error_type");
        mErrorType = ErrorType.getErrorType(errorTypeId);
        if (mErrorType != null) {
            mBundle.putObject(KEY_ERROR_TYPE, mErrorType);
        }
        // mPoi must be read before initViewByPage, because page 0 uses it to fill the POI name.
        mPoi = (POI) mBundle.getObject(KEY_POI);
        // The page id decides both which extra widgets appear and which category list the adapter
        // gets.
        int pageId = mBundle.getInt("page_id");
        initViewByPage(view, pageId);

        mAdapter = new ErrorCategoryListAdapter(getContext(), getSubjectListData(pageId));
        mErrorCategoryListView.setAdapter(mAdapter);

    }

    /**
     * Pages 17 and 19 show the add-example button, and page 0 shows the bottom tip and the POI
     * row. Any other page keeps the layout as inflated. The null checks let the same code work
     * with a layout that lacks these views.
     */
    private void initViewByPage(View view, int pageId) {
        switch (pageId){
            case 17://新增进入
            case 19://新增进入
                Button exampleButton = (Button)view.findViewById(R.id.feedback_look_up_add_new_example_button);
                if (exampleButton != null) {
                    exampleButton.setOnClickListener(this);
                    exampleButton.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                View bottomTipTextView = view.findViewById(R.id.feedback_bottom_tips1);
                if (bottomTipTextView != null) {
                    bottomTipTextView.setVisibility(View.VISIBLE);
                }
                View poiLayout = view.findViewById(R.id.poiLayout);
                if (mPoi != null){
                    if (poiLayout != null) {
                        poiLayout.setVisibility(View.VISIBLE);
                    }
                    // The name text is set even when the layout has no poiLayout view.
                    mErrorPoiName.setText(mPoi.getName());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_poi_name) {
            if (mPoi != null) {
                // Opens the POI detail page by fragment name and package, passing the current POI.
                NodeFragmentBundle bundle = new NodeFragmentBundle("plugin.search.PoiDetailFragment", "com.autonavi.minimap");
                bundle.putObject("POI", mPoi);
                startFragment(bundle);
            }
        } else if (id == R.id.btn_back) {
            finishFragment();
        } else if (id == R.id.feedback_look_up_add_new_example_button) {
            // Logs the action, then opens the configured example URL in a web page without the
            // bottom bar or loading animation. The intent is limited to this app's own package.
            LogManager.actionLogV2("P00122", "B004");
            Intent intent = new Intent("plugin.minimap.NormalWeb");
            intent.setPackage(CC.getApplication().getPackageName());
            intent.putExtra("url", ConfigerHelper.getInstance().getFeedbackAddPoiExampleUrl());
            intent.putExtra("show_bottom_bar", false);
            intent.putExtra("show_loading_anim", false);
            CC.startFragment(intent);
        }
    }

    /**
     * Page 0 gets the POI feedback list, and pages 17 and 19 get the add-POI list. Pages 9 and 13,
     * and any page id not listed, get the user feedback list.
     */
    private List<ErrorCategoryItem> getSubjectListData(int pageId) {
        switch (pageId) {
            case 0:
                return ErrorCategoryItem.getPoiFeedbackSubjectList(getContext());
            case 9:
            case 13:
                return ErrorCategoryItem.getUserFeedbackSubjectList(getContext());
            case 17://新增进入
            case 19://新增进入
                return ErrorCategoryItem.getAddPoiFeedbackSubjectList(getContext());
            default:
                return ErrorCategoryItem.getUserFeedbackSubjectList(getContext());
        }
    }
}
