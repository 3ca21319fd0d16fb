/*
 * Shows a list of error subtypes for one report category and sends the user on to the matching
 * next page. onViewCreated reads an integer category from the node arguments, maps it to an
 * ErrorType, and fills the title and the list from that type's resources. onResume shows or hides
 * a count banner and a bottom bar depending on the type. onItemClick writes the chosen row into
 * the shared mBundle and then opens an add-POI flow, a pay callback, or ErrorReportCommitFragment,
 * whose OK result closes this page too. onViewCreated must run first, because mBundle, mErrorType
 * and mAdapter are only set there.
 */
package com.autonavi.mine.feedback.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.model.POI;
import com.autonavi.common.utils.FileUtil;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.ErrorType;
import com.autonavi.mine.feedback.view.PicPhotoDialog;
import com.autonavi.minimap.basemap.errorback.inter.IErrorReportStarter;
import com.autonavi.minimap.basemap.errorback.inter.IReportErrorManager;
import com.autonavi.minimap.basemap.errorback.model.HistoryErrorBean;
import com.autonavi.minimap.drive.inter.callback.AutonaviEndCallBack;
import com.autonavi.plugin.task.TaskManager;
import com.autonavi.sdk.http.app.FunctionSupportConfiger;
import com.autonavi.sdk.log.LogManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.Keep;

/**
 * Holds the public bundle keys that the report flow reads and writes in NodeFragmentBundle, plus
 * the list page itself.
 */
@Keep
public class ErrorReportListFragment extends NodeFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    public static final String ANGLE = "angle";
    public static final String KEY_POINTS = "points";
    public static final String KEY_MID_POINT = "midpoint";
    public static final String KEY_START_POINT = "startpoint";
    public static final String KEY_END_POINT = "endpoint";
    public static final String KEY_BUS_PATH = "bus_path";
    /**
     * Passed to startFragmentForResult for the commit page; an OK result under this code makes
     * onFragmentResult pass OK upward and close this page.
     */
    public static final int ERROR_REPORT_COMMIT_REQUEST_CODE = 0x4010;
    private MyListAdapter mAdapter;
    private ListView mListView;
    /**
     * Set once in onViewCreated from the KEY_ERROR_TYPE integer; every later branch compares it by
     * identity with ErrorType constants.
     */
    private ErrorType mErrorType;
    /**
     * Container of the count banner; hidden in onViewCreated and made visible in onResume only
     * when the count is above zero.
     */
    private View viewTips;
    /**
     * The New lines.
     */
    public static final String NEW_LINES = "newlines";
    /**
     * The Nonexistent lines.
     */
    public static final String NONEXISTENT_LINES = "nonexistentlines";
    /**
     * The Own lines.
     */
    public static final String OWN_LINES = "ownlines";
    public static final String TIME = "time";
    public static final String NEW_ROAD_SECTION = "newroadsection";
    /**
     * The LINE_ID key.
     */
    public static final String LINE_ID = "lineid";
    /**
     * The SUB_TYPE key.
     */
    public static final String KEY_SUB_TYPE = "subtype";
    /**
     * The ERROR code key.
     */
    public static final String KEY_ERROR_CODE = "errorcode";
    /**
     * The SOURCE_PAGE key.
     */
    public static final String KEY_SOURCE_PAGE = "sourcepage";
    /**
     * The Name.
     */
    public static final String KEY_NAME = "name";
    /**
     * The addressKEY.
     */
    public static final String KEY_ADDRESS = "address";
    /**
     * The error id key.
     */
    public static final String KEY_ERROR_ID = "error_id";

    /**
     * The commit type key.
     */
    public static final String KEY_COMMIT_TYPE = "errortype";
    /**
     * The category key.
     */
    public static final String KEY_CATEGORY = "category";
    /**
     * Holds an int when the page opens; onViewCreated replaces it with the ErrorType object, and
     * onItemClick puts the object again before opening the commit page.
     */
    public static final String KEY_ERROR_TYPE = "error_type";
    public static final String KEY_ERROR_TITLE = "error_title";
    public static final String KEY_PIC_PATH = "error_pic_path";

    /**
     * Written on each row click: the zero-based position here and the row text under
     * KEY_TYPE_STRING.
     */
    public static final String KEY_TYPE_SUB_ID = "type_sub_id";
    public static final String KEY_TYPE_STRING = "type_string";

    /**
     * The tel.
     */
    public static final String KEY_TEL = "tel";
    /**
     * The POIID.
     */
    public static final String KEY_POIID = "poiid";
    /**
     * The adcode key.
     */
    public static final String KEY_ADCODE = "adcode";
    /**
     * The start adcode key.
     */
    public static final String KEY_ADCODE_START = "Ad1";
    /**
     * The end adcode key.
     */
    public static final String KEY_ADCODE_END = "Ad2";
    /**
     * The latitude key.
     */
    public static final String LAT = "lat";
    /**
     * The longitude key.
     */
    public static final String LON = "lon";
    public static final String KEY_DEVICE_ID = "device_id";
    /**
     * Same string as LINE_ID, so both constants address one bundle entry.
     */
    public static final String KEY_LINE_ID = "lineid";
    /**
     * Read in onResume only for NAVI_DRIVE_END and cast to AutonaviEndCallBack.
     */
    public static final String KEY_AUTONAVI_END_CALLBACK = "edcallback";
    /**
     * Removed on every row click so a value stored by an earlier pick is not carried to the next
     * page.
     */
    public static final String DETAIL_TYPE = "detail_type";
    public static final String DES = "des";
    public static final String USER_DES = "uDes";
    public static final String RE_DES = "reDes";
    public static final String EDIT_DES = "editDes";
    public static final String NEARBY = "near";
    public static final String PICTURE_INFO = "picture_info";
    public static final String KEY_PLATE = "plate";
    public static final String KEY_CONTENT_OPTIONS = "content_options";
    public static final String KEY_SELECT_POI = "select_poi";
    /**
     * 是否是支付订单
     */
    public static final String KEY_IS_PAY = "isPay";

    /**
     * Set to true or false on every row click by the same test that shows the double_gold badge in
     * the adapter.
     */
    public static final String KEY_IS_DOUBLE = "is_double";


    /**
     * The fragment's own arguments; row clicks write into it, so a key set by one click stays
     * until a later click overwrites or removes it.
     */
    private NodeFragmentBundle mBundle;
    /**
     * Assigned only in onResume for NAVI_DRIVE_END; for other types it stays null and the null
     * checks skip the banner and pay calls.
     */
    private AutonaviEndCallBack callback;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from XML are not resolved
        // against a container.
        return inflater.inflate(R.layout.error_report_list_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv = (TextView) view.findViewById(R.id.description);
        // The description resource takes a second string as its format argument, and the result is
        // parsed as HTML so markup in it renders in the TextView.
        Spanned spanned = Html.fromHtml(getContext().getString(R.string.activities_navi_feedback_description, getContext().getString(R.string.activities_navi_feedback_description_format)));
        tv.setText(spanned);
        mBundle = getNodeFragmentArguments();
        view.findViewById(R.id.title_btn_back).setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.title_tv);
        mListView = (ListView) view.findViewById(R.id.list);
        
        int errorTypeId = mBundle.getInt(KEY_ERROR_TYPE);
        mErrorType = ErrorType.getErrorType(errorTypeId);
        if(mErrorType !=null){
        	mBundle.putObject(KEY_ERROR_TYPE, mErrorType);
        }
        
        // Title and row texts both come from resource ids supplied by the ErrorType.
        title.setText(mErrorType.getStep1TitleId());
        mAdapter = new MyListAdapter(mErrorType.getTypeArrayId());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        
        viewTips = view.findViewById(R.id.ll_tips);
        // Hidden by default; onResume decides each time whether the banner is shown.
        viewTips.setVisibility(View.GONE);
        // For a paid NAVI_DRIVE_END report the second bottom view is shown; its listener does
        // nothing, but setting it makes the view clickable, so taps on it are consumed there.
        if (mErrorType == ErrorType.NAVI_DRIVE_END) {
            if (mBundle != null && mBundle.getBoolean(KEY_IS_PAY)) {
                final View lltip = view.findViewById(R.id.ll_bottom2);
                lltip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	return;
                    }
                });
                lltip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logs only when the type is set, the starter service exists and the source page maps to a
     * non-empty name; the event carries {"from": name}. Both the system back and the title back
     * button call it.
     */
    private void actionLogOnBackPressed() {
        if (mErrorType != null) {
            IErrorReportStarter errorReportStarter = CC.getService(IErrorReportStarter.class);
            if (errorReportStarter != null) {
                String name = errorReportStarter.getNameBySourcePage(mErrorType.getSourcePage());
                if (!TextUtils.isEmpty(name)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("from", name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogManager.actionLogV2("P00122", "B001", jsonObject);
                }
            }
        }
    }


    /**
     * Logs the tapped row text as itemName; an empty or null text logs nothing.
     */
    private void actionLogOnItemClick(String itemName) {
        if (!TextUtils.isEmpty(itemName)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemName", itemName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogManager.actionLogV2("P00122", "B002", jsonObject);
        }
    }


    @Override
    public ON_BACK_TYPE onBackPressed() {
        // Logged before the superclass handles back, so the event is recorded whatever back type
        // is returned.
        actionLogOnBackPressed();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.title_btn_back) {
            actionLogOnBackPressed();
            finishFragment();
        } else if (vId==R.id.msgbox_popup_tv){
        	this.viewTips.setVisibility(View.GONE);
        	if(callback != null)callback.clickTips();
        } else if (vId==R.id.msgbox_popup_clear){
        	this.viewTips.setVisibility(View.GONE);
        	if(callback != null)callback.cancelTips();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mErrorType == ErrorType.NAVI_DRIVE_END) {
        	callback = (AutonaviEndCallBack) this.mBundle.getObject(KEY_AUTONAVI_END_CALLBACK);
        	int count = callback.getErrorCount();
        	if(count > 0){
        		TextView tvTips = (TextView)getView().findViewById(R.id.msgbox_popup_tv);
            	// The banner reads prefix + count + suffix; the colour span runs from offset 2 to
            	// four characters before the end, so it covers just the count when the prefix has
            	// 2 characters and the suffix 4. Example: count 12 gives length 8 and colours
            	// offsets 2 to 4, the "12".
            	SpannableString bString = new SpannableString(getString(R.string.err_prefix) + count + getString(R.string.err_sufix));
            	bString.setSpan(new ForegroundColorSpan(Color.argb(255, 0, 145, 255)), 2, bString.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	tvTips.setText(bString);
            	View v = getView().findViewById(R.id.msgbox_popup_clear);
            	v.setOnClickListener(this);
            	// For NAVI_DRIVE_END, tapping the count text hides the banner and calls clickTips
            	// on the callback.
            	tvTips.setOnClickListener(new View.OnClickListener(){
    				@Override
    				public void onClick(View v) {
    					viewTips.setVisibility(View.GONE);
    					if(callback != null)callback.clickTips();
    				}	
    			});
            	viewTips.setVisibility(View.VISIBLE);
        	}
            // The bottom bar is shown for NAVI_DRIVE_END, for FEEDBACK only when the manager
            // service exists, and hidden for every other type.
            LinearLayout ll = (LinearLayout) getView().findViewById(R.id.ll_bottom);
            ll.setVisibility(View.VISIBLE);
        } else if(mErrorType == ErrorType.FEEDBACK){
        	IReportErrorManager reportErrorManager = CC.getService(IReportErrorManager.class);
        	if (reportErrorManager != null) {
        		ArrayList<HistoryErrorBean> list = reportErrorManager.getHistoryList();
        		// The banner count for FEEDBACK is the size of the stored report history; an empty
        		// history leaves the banner hidden.
        		int count = list.size();
        		if(count>0){
        			TextView tvTips = (TextView)getView().findViewById(R.id.msgbox_popup_tv);
                	SpannableString bString = new SpannableString(getString(R.string.err_prefix) + count + getString(R.string.err_sufix));
                	bString.setSpan(new ForegroundColorSpan(Color.argb(255, 0, 145, 255)), 2, bString.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	tvTips.setText(bString);
                	View v = getView().findViewById(R.id.msgbox_popup_clear);
                	v.setOnClickListener(this);
                	// For FEEDBACK, tapping the count text closes this page with an OK result
                	// instead of calling a callback.
                	tvTips.setOnClickListener(new View.OnClickListener(){
        				@Override
        				public void onClick(View v) {
        					finishFragment();
    						setResult(ResultType.OK);
        				}	
        			});
                	viewTips.setVisibility(View.VISIBLE);
        		}
        		LinearLayout ll = (LinearLayout) getView().findViewById(R.id.ll_bottom);
                ll.setVisibility(View.VISIBLE);
        	}
        }else {
            LinearLayout ll = (LinearLayout) getView().findViewById(R.id.ll_bottom);
            ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> targetFragment,
                                 int requestCode, ResultType resultType, NodeFragmentBundle bundle) {
        super.onFragmentResult(targetFragment, requestCode, resultType, bundle);
        // A result under request code 10001 closes the page whatever its result type; any other
        // code or non-OK result only reaches the superclass.
        if (requestCode == ERROR_REPORT_COMMIT_REQUEST_CODE && resultType == ResultType.OK) {
            setResult(ResultType.OK);
            finishFragment();
        } else if (requestCode == 10001) {

            finishFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the page is destroyed, the photo file at PicPhotoDialog.OUT_FILE is deleted through
        // TaskManager.run rather than inline.
        TaskManager.run(new Runnable() {
            @Override
            public void run() {
                File file = new File(PicPhotoDialog.OUT_FILE);
                FileUtil.deleteFile(file);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row text is logged and stored under three keys; KEY_ERROR_CODE is the one-based
        // position as a string, so row 0 gives "1".
        String typeStr = (String) mAdapter.getItem(position);
        actionLogOnItemClick(typeStr);
        mBundle.remove(DETAIL_TYPE);
        mBundle.putInt(KEY_TYPE_SUB_ID, position);
        mBundle.putString(KEY_TYPE_STRING, typeStr);
        mBundle.putString(KEY_SUB_TYPE, typeStr);
        mBundle.putString(KEY_ERROR_CODE, "" + (position + 1));
        
        // The double flag is true only when bus collection is active and the row text equals one
        // of the three double-reward strings; getView uses the same test for the double_gold
        // badge.
        if (FunctionSupportConfiger.getInst().isBusCollectActive() && (mAdapter.mStringList[position].equals(getString(R.string.err_double_station_name)) || mAdapter.mStringList[position].equals(getString(R.string.err_double_mid_station)) || mAdapter.mStringList[position].equals(getString(R.string.err_double_mid_route)))) {
            mBundle.putBoolean(KEY_IS_DOUBLE, true);
        } else {
            mBundle.putBoolean(KEY_IS_DOUBLE, false);
        }
        
        // The ErrorType adds its own arguments for this position after the common keys, so it can
        // override them before any page is opened.
        mErrorType.addProcessArgs(getContext(), mBundle, position);
        IErrorReportStarter starter = CC.getService(IErrorReportStarter.class);
        // Row 0 of LOCATION_ERROR, FAST_REPORT and FEEDBACK opens an add-POI flow with the POI
        // stored under KEY_POINTS; if the starter service is missing, the click stops after
        // writing the bundle.
        if (mErrorType == ErrorType.LOCATION_ERROR && position == 0) {
            if (starter != null) {
                starter.startAddPoiWhenLocation(this, (POI) mBundle.getObject(KEY_POINTS), mBundle);
            }
        } else if (mErrorType == ErrorType.FAST_REPORT && position == 0){
        	final NodeFragmentBundle bundle = new NodeFragmentBundle();
            bundle.putInt(KEY_SOURCE_PAGE, ErrorType.FAST_REPORT.getSourcePage());
            if (starter != null) {
                starter.startAddPoiFastReport(this, (POI) mBundle.getObject(KEY_POINTS));
            }
        } else if (mErrorType == ErrorType.FEEDBACK && position == 0){
        	final NodeFragmentBundle bundle = new NodeFragmentBundle();
            bundle.putInt(KEY_SOURCE_PAGE, ErrorType.FEEDBACK.getSourcePage());
            if (starter != null) {
                starter.startAddPoiFeedback(this, (POI) mBundle.getObject(KEY_POINTS));
            }
        }else {
            JSONObject json = new JSONObject();
            try {
				json.put("type", mErrorType.getSourcePage());
				json.put("keywords", mErrorType.getTypeTag(position));
			} catch (JSONException e) {
				e.printStackTrace();
			}
            // Puts the ErrorType object back so the commit page always finds the object here, even
            // if addProcessArgs stored something else under this key.
            mBundle.putObject(KEY_ERROR_TYPE, mErrorType);
            // 支付订单入口
            if (mErrorType == ErrorType.NAVI_DRIVE_END && position == 0 && (mBundle.getBoolean(KEY_IS_PAY)) && callback != null) {
                callback.pay();
            } else {
            	// The commit page gets a new bundle built from mBundle, and it reports back
            	// through ERROR_REPORT_COMMIT_REQUEST_CODE.
            	NodeFragmentBundle bundle = new NodeFragmentBundle(mBundle);
            	startFragmentForResult(ErrorReportCommitFragment.class, bundle, ERROR_REPORT_COMMIT_REQUEST_CODE);
            }
        }
    }

    /**
     * Caches the views of one row and is stored as the row's tag, so a recycled row skips its
     * findViewById lookups.
     */
    private class ViewHolder {
    	TextView tvContent;
        View vBottomLine;
        View vTopLine;
        View ivIcon;
        View vBottomMidLine;
        TextView double_gold;

    }

    /**
     * Rows are the strings of the array resource given by the ErrorType, and the item id is the
     * position. onItemClick reads mStringList directly with the same positions.
     */
    private class MyListAdapter extends BaseAdapter {
        private final String[] mStringList;

        public MyListAdapter(int arrayId) {
            mStringList = getContext().getResources().getStringArray(arrayId);
        }

        @Override
        public int getCount() {
            return mStringList.length;
        }

        @Override
        public Object getItem(int position) {
            return mStringList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.error_report_list_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.txt_error_list_item);
                viewHolder.vBottomLine = convertView.findViewById(R.id.line_bottom);
                viewHolder.vTopLine = convertView.findViewById(R.id.line_top);
                viewHolder.vBottomMidLine = convertView.findViewById(R.id.line_mid_bottom);
                viewHolder.ivIcon = convertView.findViewById(R.id.iv_icon);
                viewHolder.double_gold = (TextView) convertView.findViewById(R.id.double_gold);
                viewHolder.double_gold.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Reset on every bind because a recycled row may still show the badge from its
            // previous position.
            viewHolder.double_gold.setVisibility(View.GONE);
            // The first row of a paid NAVI_DRIVE_END list shows the icon and never gets the double
            // badge.
            if (position == 0 && mErrorType == ErrorType.NAVI_DRIVE_END && mBundle != null && mBundle.getBoolean(KEY_IS_PAY)) {
                viewHolder.ivIcon.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setText(mStringList[position]);
            } else {
                viewHolder.ivIcon.setVisibility(View.GONE);
                viewHolder.tvContent.setText(mStringList[position]);
                if (FunctionSupportConfiger.getInst().isBusCollectActive() && (mStringList[position].equals(getString(R.string.err_double_station_name)) ||(mStringList[position].equals(getString(R.string.err_double_mid_station))) || (mStringList[position].equals(getString(R.string.err_double_mid_route))))) {
                    viewHolder.double_gold.setVisibility(View.VISIBLE);
                }
            }

            // Only the first row has a top line; the last row has the full bottom line and the
            // others the middle one. A one-row list therefore shows both the top line and the full
            // bottom line.
            if (position == 0) {
                viewHolder.vTopLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vTopLine.setVisibility(View.GONE);
            }
            if (position + 1 == mStringList.length) {
                viewHolder.vBottomLine.setVisibility(View.VISIBLE);
                viewHolder.vBottomMidLine.setVisibility(View.GONE);
            } else {
                viewHolder.vBottomLine.setVisibility(View.GONE);
                viewHolder.vBottomMidLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
