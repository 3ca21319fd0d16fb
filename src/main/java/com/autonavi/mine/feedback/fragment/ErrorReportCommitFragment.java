/*
 * Builds and sends one error or feedback report. The page reads its arguments bundle, picks an
 * ErrorType and a sub id, embeds the matching ErrorDetailView, and adds shared photo, description
 * and contact inputs around it. Edits to these inputs run checkCommitable, which either enables or
 * disables the submit button or is checked again by submit, which shows a toast when it fails. On
 * submit, organizeInfomations turns the bundle, the detail view's output and fragment state into
 * request fields, and uploadIssue adds photo and log files and posts them. ErrorReportTaskCallback
 * parses the reply and either finishes the page with an OK result or shows an error toast.
 * picPaths and mPictureInfoList must stay index-aligned, because both uploads key photos as
 * picture, picture1, picture2.
 */
package com.autonavi.mine.feedback.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.common.Account;
import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.impl.DebugLog;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.common.model.POIFactory;
import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.common.utils.FileUtil;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.NetworkUtil;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.common.utils.Utils;
import com.autonavi.map.fragment.ExtendWebViewFragment;
import com.autonavi.map.fragment.NormalWebFragment;
import com.autonavi.map.fragmentcontainer.NodeAlertDialogFragment;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.widget.ProgressDlg;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.ErrorBusLineStationErrorView;
import com.autonavi.mine.feedback.ErrorDetailView;
import com.autonavi.mine.feedback.ErrorDetailWhenLocation;
import com.autonavi.mine.feedback.ErrorLineErrorInStation;
import com.autonavi.mine.feedback.ErrorReportOneKey;
import com.autonavi.mine.feedback.ErrorStationError;
import com.autonavi.mine.feedback.ErrorStationErrorInPlan;
import com.autonavi.mine.feedback.ErrorType;
import com.autonavi.mine.feedback.ISetName;
import com.autonavi.mine.feedback.view.FeedNormalDialog;
import com.autonavi.mine.feedback.view.PicPhotoDialog;
import com.autonavi.mine.widget.MIUIV6Tips;
import com.autonavi.mine.widget.PicViewPagerDialog;
import com.autonavi.minimap.basemap.errorback.inter.IBusErrorReportRemind;
import com.autonavi.minimap.basemap.errorback.model.BindRequestParam;
import com.autonavi.minimap.basemap.errorback.model.ReportErrorBean;
import com.autonavi.minimap.basemap.errorback.requestor.AosSnsErrorReportRequestor;
import com.autonavi.minimap.drive.inter.IDriveUtil;
import com.autonavi.minimap.drive.tools.DriveUtil;
import com.autonavi.minimap.offline.map.inter.IOfflineManager;
import com.autonavi.minimap.route.inter.IRouteUtil;
import com.autonavi.minimap.search.model.SelectPoiFromMapBean;
import com.autonavi.minimap.util.banner.DBanner;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.autonavi.sdk.location.LocationInstrument;
import com.autonavi.sdk.log.LogManager;
import com.autonavi.server.AosSnsErrorReportParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportCommitFragment extends NodeFragment implements android.view.View.OnClickListener {

    /**
     * Request code for the map point picker that selectPointInternal starts; onFragmentResult
     * reads the chosen POI only for this code with an OK result.
     */
    public static final int    SELECT_POINT_REQUEST_CODE = 196613;

    /**
     * Sub ids for ErrorType.NAVING. For these four values the submit button's enabled state
     * follows isCommitable live, and checkCommitable checks only the detail view's required
     * inputs. Sub id 0 also feeds needDirectionAngle and some selectPointInternal branches for
     * other types.
     */
    public static final int SUB_ID_DETOUR_ERROR            = 0;
    public static final int    SUB_ID_ELECTRIC_EYE_ERROR = 1;
    public static final int SUB_ID_BROADCAST_ERROR         = 2;
    public static final int    SUB_ID_ROAD_DATA_ERROR    = 3;

    /**
     * Bundle key for optional text above the detail view; when it is empty or missing,
     * onViewCreated hides both the text and its layout.
     */
    public static final String    DETAIL_TOP                = "detail_top";

    public static final String SUB_ID_DETOUR_ERROR_STRING  = "方案绕路";
    public static final String SUB_ID_ROAD_DATA_ERROR_STRING  = "道路数据错误";

    private Button                mCommit;
    private PicPhotoDialog        mPhotoDialog;

    protected EditText            mContact;
    private ProgressDlg           mProgressDlg;
    /**
     * Request codes passed to PicPhotoDialog for its camera and album intents; onActivityResult
     * forwards only these two codes back to the dialog. They hold the same values as
     * ACTIVITY_REQUEST_CAMERA and ACTIVITY_REQUEST_ALBUMS.
     */
    public static final int       ERROR_REPORT_CAMERA       = 12288;
    public static final int       ERROR_REPORT_ALBUMS       = 12289;

    /**
     * Add-photo button; the compression listener hides it once picPaths reaches three entries, and
     * deleting a photo shows it again.
     */
    ImageView                     imgPlus;
    /**
     * Holds one thumbnail item per photo; addPic and reomvePic show it while it has children and
     * hide it when it becomes empty.
     */
    LinearLayout                  picContainer;
    /**
     * File paths of the attached photos in the order they finished compressing; index i matches
     * mPictureInfoList index i and the upload key built from i.
     */
    ArrayList<String>             picPaths;

    private OnCommitedListener    mListener;

    /**
     * When the type is NAVING and this text is not empty, uploadIssue writes it to navi_report.log
     * under the map base storage and attaches that file as "attachment".
     */
    protected String              naviAttachJson;

    private ErrorType             mErrorType;
    private int                   mSubId;
    public static final String    BUNDLE_KEY_BOOLEAN_TODEFAULT = "bundle_key_boolean_default";

    private NodeFragmentBundle    mBundle;
    protected ErrorDetailView     mDetailView;

    private boolean               mIsBackToDefaultFragment     = true;

    /**
     * Stays true until the point picker is first opened, so only that first opening passes zoom
     * level 18. The bus fallback to the map center also clears it.
     */
    private boolean               setSelectPointLevel          = true;

    private EditText              mDescription;
    private TextView              mDescriptionLimit;
    private View                  mHelpfulTipLayout;

    private TextView              mTipTv;
    private TextView              mSampleImageTv;
    private ImageView             mMustStarForDescription;

    /**
     * Return codes of checkCommitable, where 0 means the report can be sent. submit shows
     * description_invalid_toast for DESCRIPTION_VERIFIED_FAILED and must_input_toast for any other
     * non-zero value.
     */
    private static final int      NAVING_COMMITABLE            = 1;
    private static final int      MUST_COMMITABLE              = 3;
    private static final int      DESCRIPTION_VERIFIED_FAILED  = 2;
    /**
     * Height of the gray gap between the photo and contact sections. It is passed straight into
     * LayoutParams, so it is in pixels, not dp.
     */
    private static final int      FIXED_GAP_HEIGHT             = 24;

    /**
     * Request keys shared with the bundle; KEY_CONTENT_OPTIONS and KEY_PLATE are filled from the
     * bundle for NAVI_DRIVE_END and from drive settings for some location and feedback types.
     */
    public static final String    KEY_CONTENT_OPTIONS          = "content_options";
    public static final String    KEY_PLATE                    = "plate";
    public static final String    KEY_SCALE_ACCURACY          = "scaleaccuracy";

    /**
     * Set to true by changeTipText for certain bus types and sub ids. When it is set,
     * onViewCreated and organizeInfomations cast mDetailView to ErrorReportOneKey, and
     * picture_info is sent even if needDirectionAngle is false.
     */
    private boolean               isDoubleView                 = false;
    public static final int       ACTIVITY_REQUEST_CAMERA      = 12288;
    public static final int       ACTIVITY_REQUEST_ALBUMS      = 12289;
    /**
     * Static, so it is created when the class is first initialized and bound to that thread's
     * looper. The photo listener and the success path post their view work through it, and those
     * runnables run in the order they were posted.
     */
    private static final Handler  mHandler                     = new Handler();

    //是否为双金牌反馈
    private boolean               isDoubleGold                 = false;
    private SharedPreferences     mDoubleGoldPreferences;
    /**
     * Accepts exactly eleven digits that start with 1: "12345678901" passes, while "2345678901"
     * (ten digits) and "1234567890a" fail.
     */
    private static final String   VALID_CELLPHONE_NUMBER_REGEX = "^(1)\\d{10}$";
    /**
     * Orientation and location for each photo, appended in onCompress right after its path, so it
     * stays parallel to picPaths; the delete handler removes from both at the same index.
     */
    ArrayList<PictureInfo>        mPictureInfoList             = new ArrayList<PictureInfo>();

    /**
     * onFragmentResult handles results for this code: an OK result carrying "name" is passed to an
     * ISetName detail view, and a cancel closes this page with CANCEL as well.
     */
    public static final int REQUEST_FEEDBACK_SEARCH = 0x4010;
    private View thumbnailLayout;
    /**
     * promotion and record_id are filled from the server reply in onNetBackground. A promotion of
     * 1 with a non-empty record_id sends the success path to the bus remind service instead of the
     * success page, and record_id is also passed to that page.
     */
    private int promotion = 0;
    private String record_id;

    /**
     * Opens the example page for a feedback item: the configured "feed_tip_example" URL gets
     * "?type=" plus the id, so id 3 gives "<url>?type=3". The web page opens with its right
     * button, bottom bar, loading animation and landscape mode turned off. onViewCreated attaches
     * this listener only when isDoubleView is set.
     */
    private ErrorReportOneKey.feedExampleInterface mFeedListener=new ErrorReportOneKey.feedExampleInterface(){

		@Override
		public void onFeedBack(int id) {
			String structuredTipsUrl = ConfigerHelper.getInstance().getKeyValue("feed_tip_example");
			structuredTipsUrl = structuredTipsUrl + "?type=" + id;
			NodeFragmentBundle bundle = new NodeFragmentBundle();
			bundle.putString("url", structuredTipsUrl);
            bundle.putBoolean("show_right_btn_for_other", false);
            bundle.putBoolean("show_bottom_bar", false);
            bundle.putBoolean("show_loading_anim", false);
            bundle.putBoolean("allow_horizontal", false);
            startFragment(ExtendWebViewFragment.class, bundle);			
		}};

    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        //       根据输入法调整界面布局
        this.getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
        // Inflated with attachToRoot false; the fragment framework adds the returned view to the
        // container.
        return inflater.inflate( R.layout.error_report_commit_view, container, false );
    }

    /**
     * Wires the page from its arguments. mErrorType and mSubId must be known before getView builds
     * the detail view, and inflateContactThumbnailLayout must run before the isDoubleView check,
     * because changeTipText, called from it, is what sets isDoubleView.
     */
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        NodeFragmentBundle bundle = getNodeFragmentArguments();
        // Works on a copy of the arguments; later writes such as "points" and "error_type" go to
        // the copy, while the original bundle is still read for DETAIL_TOP below.
        mBundle = new NodeFragmentBundle( bundle );

        if ( mBundle == null ) {
            throw new IllegalArgumentException( "bundle can not be null in this page" );
        }
        mIsBackToDefaultFragment = mBundle.getBoolean( BUNDLE_KEY_BOOLEAN_TODEFAULT, true );
        picPaths = new ArrayList<String>();
        // 设置新的ErrorType
        int sourcePage = mBundle.getInt( "sourcepage" );
        // Source pages 22, 100, 17 and 23 fix the type as the inline notes say, and only 23 also
        // writes it back under "error_type". For any other value, "error_type" in the bundle must
        // hold an ErrorType, because getView is called on it below.
        if ( sourcePage == 22 ) {
            // 离线地图需要特殊指定
            mErrorType = ErrorType.OFFLINE_MAP;
        } else if ( sourcePage == 100 ) {
            // 二次上报
            mErrorType = ErrorType.TWICE_REPORT;
        } else if ( sourcePage == 17 ) {
            //通过定位上报添加PoI
            mErrorType = ErrorType.LOCATION_ERROR_POI_ADD;
        } else if ( sourcePage == 23 ) {//示例图
            mErrorType = ErrorType.EXAMPLE_POI_ADD;
            mBundle.putObject( "error_type", mErrorType );
        } else {
            mErrorType = (ErrorType) mBundle.getObject( "error_type" );
        }

        // A missing sub id becomes -1. It picks the detail view variant and many branches below,
        // and organizeInfomations reads it again the same way.
        if ( mBundle.containsKey( "type_sub_id" ) ) {
            mSubId = mBundle.getInt( "type_sub_id" );
        } else {
            mSubId = -1;
        }
        if ( mBundle.containsKey( "is_double" ) ) {
            isDoubleGold = mBundle.getBoolean( "is_double" );
        }
        View backView = view.findViewById( R.id.title_btn_back );
        backView.setOnClickListener( this );
        mCommit = (Button) view.findViewById( R.id.submit );
        // The detail view is built from type and sub id with the plugin's context, gets the bundle
        // copy, and reports back through a callback that holds this fragment weakly. The text
        // watcher is attached only to the EditTexts it contains at this moment.
        mDetailView = mErrorType.getView( Plugin.getPlugin( this ).getContext(), mSubId );
        mDetailView.setArgs( mBundle );
        mDetailView.setCallback( new DetailviewCallback( this ) );
        setDetailViewTextWatcher( mDetailView );
        inflateContactThumbnailLayout( view, mErrorType );
        ( (FrameLayout) view.findViewById( R.id.error_report_details ) ).setOnHierarchyChangeListener( mDetailView );
        ( (FrameLayout) view.findViewById( R.id.error_report_details ) ).addView( mDetailView );
        // isDoubleView is already final here, because inflateContactThumbnailLayout above ran
        // changeTipText.
        if ( isDoubleView ) {
            //双金牌反馈
            ( (ErrorReportOneKey) mDetailView ).setOnFeedExampleClickListener( mFeedListener );
        }
        String topDetail = bundle.getString( DETAIL_TOP );
        TextView tvTopDetail = (TextView) getView().findViewById( R.id.tv_details_top );
        if ( !TextUtils.isEmpty( topDetail ) ) {
            tvTopDetail.setText( topDetail );
            tvTopDetail.setVisibility( View.VISIBLE );
            view.findViewById( R.id.tv_details_top_layout ).setVisibility( View.VISIBLE );
        } else {
            view.findViewById( R.id.tv_details_top_layout ).setVisibility( View.GONE );
            tvTopDetail.setVisibility( View.GONE );
        }

        TextView title = (TextView) view.findViewById( R.id.title_tv );
        // A non-null "error_title" in the bundle overrides the detail view's own title.
        if ( mBundle.getString( "error_title" ) != null ) {
            title.setText( mBundle.getString( "error_title" ) );
        } else {
            title.setText( mDetailView.getTitle() );
        }

        // Read for the NAVING detour and road-data cases below, which use bean.title, so the
        // bundle must carry this bean for those cases.
        ReportErrorBean bean = (ReportErrorBean) mBundle.get( "ReportErrorDescFragment.ReportErrorBean" );
        mMustStarForDescription = (ImageView) view.findViewById( R.id.must_input_description );
        // For NAVING detour and road-data reports, the location label shows bean.title through the
        // location_detail format and is hidden when the title is empty.
        if ( mErrorType == ErrorType.NAVING && ( mSubId == SUB_ID_DETOUR_ERROR ||
                mSubId == SUB_ID_ROAD_DATA_ERROR ) ) {
            TextView detailTv = (TextView) view.findViewById( R.id.error_report_location_label );
            if ( detailTv != null ) {
                if ( !TextUtils.isEmpty( bean.title ) ) {
                    detailTv.setText(getString( R.string.location_detail, bean.title ));
                    detailTv.setVisibility(View.VISIBLE);
                } else {
                    detailTv.setVisibility(View.GONE);
                }
            }
        }

        mCommit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                submit();
            }
        } );

        // For the four NAVING sub ids the button starts in the state isCommitable gives and
        // onChangeInternal keeps it updated; for every other type it is enabled and submit runs
        // the checks instead.
        if ( mErrorType == ErrorType.NAVING && ( mSubId == SUB_ID_DETOUR_ERROR
                || mSubId == SUB_ID_BROADCAST_ERROR || mSubId == SUB_ID_ROAD_DATA_ERROR || mSubId == SUB_ID_ELECTRIC_EYE_ERROR ) ) {
            mCommit.setEnabled( isCommitable() );
        } else {
            mCommit.setEnabled( true );
        }



        picContainer = (LinearLayout) view.findViewById( R.id.pic_container );
        imgPlus = (ImageView) view.findViewById( R.id.image_plus );//添加图片
        imgPlus.setOnClickListener( this );

        mContact = (EditText) view.findViewById( R.id.contact );

        //若登录后，读取用户手机号设置联系方式
        Account account = CC.getAccount();

        if ( account.isLogin() ) {
            String cellNumber = account.getBindingMobile();
            if ( !TextUtils.isEmpty( cellNumber ) ) {
                mContact.setText( cellNumber );
            }
        }

        mDoubleGoldPreferences = getContext().getSharedPreferences( "SharedPreferences", Context.MODE_PRIVATE );

        // 意见描述的长度限制为300字
        mDescription = ( (EditText) view.findViewById( R.id.description ) );
        mDescriptionLimit = (TextView) view.findViewById( R.id.limit );
        // The limit label starts at 300 remaining, and mDescriptionTextWatcher updates it on each
        // edit.
        if ( mDescription != null && mDescriptionLimit != null ) {
            mDescriptionLimit.setText( String.format( getString( R.string.describe_word_limit ), 300 ) );
            mDescription.addTextChangedListener( mDescriptionTextWatcher );
        }
        // 新加分处理定位类型的上报（修正点，添加点）
        if (mErrorType != ErrorType.NAVI_DRIVE_END && (mErrorType == ErrorType.LOCATION_ERROR
                || mErrorType == ErrorType.FEEDBACK || mErrorType == ErrorType.FAST_REPORT)
                && mDetailView instanceof ErrorDetailWhenLocation) {
            if (MIUIV6Tips.isMIUIROM()) {
                dealWithMIUIV6TIPS();
            } else {
                dealWithErrorReportTips(this.getView().findViewById(R.id.layout_error_report_miuiv6_tips));
            }
        }
        // Only FEEDBACK reports show txt_wx; onClick copies the wx_num string for it.
        if ( mErrorType == ErrorType.FEEDBACK ) {
            View wx = view.findViewById( R.id.txt_wx );
            wx.setVisibility( View.VISIBLE );
            wx.setOnClickListener( this );
        }
        //加载传入的图片
        String picPath = mBundle.getString( "error_pic_path" );
        if ( !TextUtils.isEmpty( picPath ) ) {
            loadBitmap( picPath );
        }
        
        //电子眼纠错的banner
        if ( mErrorType == ErrorType.NAVING && mSubId == SUB_ID_ELECTRIC_EYE_ERROR) {
        	final DBanner rdCameraErrorReportBanner = (DBanner)view.findViewById(R.id.rd_camera_error_report_banner);
        	rdCameraErrorReportBanner.initRdCameraErrorReportBanner(false,new DBanner.BannerListener(){
				public void onFinish(boolean hasData) {
					if (hasData) {
						rdCameraErrorReportBanner.setVisibility(View.VISIBLE);
					} else {
						rdCameraErrorReportBanner.setVisibility(View.GONE);
					}
				}});
			rdCameraErrorReportBanner.setLogPage("P00123", "B003");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The photo dialog may still be open from before the pause, so its layout is rebuilt when
        // the page resumes.
        updateShowingDialog();
    }

    /**
     * Walks the view tree at any depth and attaches mDetailViewTextWatcher to each EditText;
     * removeDetailViewTextWatcher walks it the same way in onDestroy.
     */
    private void setDetailViewTextWatcher( ViewGroup view ) {
        for ( int j = 0; j < view.getChildCount(); j++ ) {
            View child = view.getChildAt( j );
            if ( child instanceof EditText ) {
                ( (EditText) child ).addTextChangedListener( mDetailViewTextWatcher );
            } else if ( child instanceof ViewGroup ) {
                setDetailViewTextWatcher( (ViewGroup) child );
            }
        }
    }

    private void removeDetailViewTextWatcher( ViewGroup view ) {
        for ( int j = 0; j < view.getChildCount(); j++ ) {
            View child = view.getChildAt( j );
            if ( child instanceof EditText ) {
                ( (EditText) child ).removeTextChangedListener( mDetailViewTextWatcher );
            } else if ( child instanceof ViewGroup ) {
                removeDetailViewTextWatcher( (ViewGroup) child );
            }
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it. The success path calls it before
     * the page finishes.
     */
    public void setOnCommitedListener( OnCommitedListener l ) {
        mListener = l;
    }

    @Override
    public ON_BACK_TYPE onBackPressed() {
        // Logs the back action before the default back handling runs.
        actionLogOnBackPressed();
        return super.onBackPressed();
    }

    @Override
    public void onClick( View v ) {
        // The title back button logs the same action as system back, then closes the top page
        // through CC.closeTop.
        if ( v.getId() == R.id.title_btn_back ) {
            actionLogOnBackPressed();
            CC.closeTop();

        } else if ( v.getId() == R.id.image_plus ) {
            openPhotoDialog();
        } else if ( v.getId() == R.id.txt_wx ) {
            copyText( getResources().getString( R.string.wx_num ) );
        } else if ( v.getId() == R.id.tv_error_position_select) {
        	selectPointInternal();
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // Commit
    // 
    // ////////////////////////////////////////////////////////////////////////

    protected void submit() {
        // Steps run in order: commitability, then the detail view's commitCofirm, which must
        // return true, then the optional phone check, then building the request. A null requestor
        // stops the upload. Example: a description "abc" makes checkCommitable return 2, so
        // description_invalid_toast is shown and nothing is sent.
        int commitableFlag = checkCommitable();
        if ( commitableFlag == 0 ) {
            if ( mDetailView.commitCofirm() ) {
                //如果有手机号校验手机号是否正确
                if ( mContact.getText() != null && !TextUtils.isEmpty( mContact.getText().toString().trim() ) ) {
                    String cellPhoneNumber = mContact.getText().toString().trim();
                    if ( !isCellPhoneNumberValid( cellPhoneNumber ) ) {
                        ToastHelper.showLongToast( getString( R.string.reenter_correct_phone_number_tip ) );
                        return;
                    }
                }
                AosSnsErrorReportRequestor requestor = organizeInfomations();
                if ( requestor == null ) {
                    return;
                }
                uploadIssue( requestor );
            }
            return;
        } else {
            ToastHelper.showLongToast( getString( commitableFlag == DESCRIPTION_VERIFIED_FAILED ? R.string.description_invalid_toast
                    : R.string.must_input_toast ) );
        }
    }

    /**
     * Runs through DetailviewCallback.onChange. For the four NAVING sub ids it updates the submit
     * button; for other types the check runs and its result is dropped.
     */
    private void onChangeInternal() {
        if ( mErrorType == ErrorType.NAVING && ( mSubId == SUB_ID_DETOUR_ERROR || mSubId == SUB_ID_ROAD_DATA_ERROR
                || mSubId == SUB_ID_ELECTRIC_EYE_ERROR || mSubId == SUB_ID_BROADCAST_ERROR ) ) {
            if ( mCommit != null ) {
                mCommit.setEnabled( isCommitable() );
            }
        } else {
            isCommitable();
        }
    }

    protected boolean isCommitable() {
        return checkCommitable() == 0;
    }

    /**
     * The first failing rule decides the code. The four NAVING sub ids check only the detail
     * view's required inputs. Other types check, in order, the required inputs, then that either
     * the detail view is complete or at least one photo is attached, then the description length.
     * Example: a POI report with empty fields and one photo passes the second rule and reaches the
     * description check.
     */
    private int checkCommitable() {
        int value = 0;
        if ( mErrorType == ErrorType.NAVING && ( mSubId == SUB_ID_DETOUR_ERROR || mSubId == SUB_ID_ROAD_DATA_ERROR
                || mSubId == SUB_ID_ELECTRIC_EYE_ERROR || mSubId == SUB_ID_BROADCAST_ERROR ) && mDetailView != null ) {
            // 导航
            if ( !mDetailView.isMustCommitable() ) {
                value = NAVING_COMMITABLE;
            }
        } else if ( !mDetailView.isMustCommitable() ) {
            // 必要的输入（小箭头）是否可提交
            value = MUST_COMMITABLE;
        } else if ( !mDetailView.isCommitable() && picPaths.size() <= 0 ) {
            // 一些输入校验，比如新增兴趣点，都应完成输入或拍照
            value = MUST_COMMITABLE;
        } else if ( !isDescriptionVerified() ) {
            value = DESCRIPTION_VERIFIED_FAILED;
        }
        return value;
    }

    /**
     * A description that is empty after trimming passes; otherwise its trimmed length must be 5 to
     * 300. Length 3 fails, 5 passes and 301 fails.
     */
    private boolean isDescriptionVerified() {
        boolean flag = true;
        if ( mDescription != null ) {
            int length = mDescription.getText().toString().trim().length();
            if ( length != 0 && ( length < 5 || length > 300 ) ) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Picks the POI the picker opens on: "endpoint" for the listed route types and sub ids and for
     * NAVI_DRIVE_END, otherwise "points". The chosen POI is written back under "points", so the
     * next opening starts from it.
     */
    private void selectPointInternal() {
        POI mPoiCus = null;
        //如果为导航查询路径详情
        if ( ( mErrorType == ErrorType.NAVI_DRIVE ||
                mErrorType == ErrorType.FAST_REPORT_CAR ) && ( mSubId == SUB_ID_DETOUR_ERROR || mSubId == SUB_ID_BROADCAST_ERROR ) ) {
            mPoiCus = (POI) mBundle.getObject( "endpoint" );
        } else if ( ( mErrorType == ErrorType.NAVI_BUS || mErrorType == ErrorType.FAST_REPORT_BUS ) && mSubId == SUB_ID_ELECTRIC_EYE_ERROR ) {
            mPoiCus = (POI) mBundle.getObject( "endpoint" );
        } else if ( ( mErrorType == ErrorType.NAVI_FOOT || mErrorType == ErrorType.FAST_REPORT_FOOT ) && mSubId == SUB_ID_ELECTRIC_EYE_ERROR ) {
            mPoiCus = (POI) mBundle.getObject( "endpoint" );
        } else if ( mErrorType == ErrorType.NAVI_DRIVE_END ) {
            mPoiCus = (POI) mBundle.getObject( "endpoint" );
        } else {
            mPoiCus = (POI) mBundle.getObject( "points" );
        }

        // 如果是定位纠错，取当前定位点
        if ( mPoiCus == null ) {
            if ( mErrorType == ErrorType.LOCATION_ERROR
                    || mErrorType == ErrorType.FEEDBACK || mErrorType == ErrorType.FAST_REPORT ) {
                mPoiCus = POIFactory.createPOI( getString(R.string.my_location), CC.getLatestPosition() );
            }

            // 否则取地图中心点
            if ( mPoiCus == null ) {
                mPoiCus = POIFactory.createPOI( "", GeoPoint.glGeoPoint2GeoPoint( getMapView().getMapCenter() ) );
                //公交纠错
                if ( mErrorType == ErrorType.NAVI_BUS || mErrorType == ErrorType.FAST_REPORT_BUS ) {
                    // For bus reports the map-center fallback also clears the level flag, so the
                    // picker gets no zoom level even on its first opening.
                    setSelectPointLevel = false;
                }
            }
        }
        mBundle.putObject( "points", mPoiCus );

        Intent startIntent = new Intent();
        startIntent.setAction( "plugin.selectpoi.SelectFixPoiFromMapFragment" );
        startIntent.setPackage( CC.getApplication().getPackageName() );
        SelectPoiFromMapBean selectPoiFromMapBean = new SelectPoiFromMapBean();
        selectPoiFromMapBean.setOldPOI( mPoiCus );
        //如果是第一次选择点，初始化地图级别，否则在用户选择地图时不进行初始化
        if ( setSelectPointLevel ) {
            selectPoiFromMapBean.setLevel( 18 );
        }
        setSelectPointLevel = false;
        startIntent.putExtra( "SelectPoiFromMapBean", selectPoiFromMapBean );
        //跳转选点前先隐藏键盘
        View view = getView();
        if ( view != null ) {
            hideInputMethod( view );
        }
        startFragmentForResult( new NodeFragmentBundle( startIntent ), SELECT_POINT_REQUEST_CODE );

    }

    /**
     * A picker result with an OK type and a POI under "SelectFixPoiFromMapFragment.MapClickResult"
     * becomes the detail view's address; results for REQUEST_FEEDBACK_SEARCH are handled in the
     * next branch.
     */
    @Override
    public void onFragmentResult( Class<? extends NodeFragment> targetFragmentClass, int requestCode, ResultType resultType, NodeFragmentBundle resultBundle ) {
        super.onFragmentResult( targetFragmentClass, requestCode, resultType, resultBundle );
        if ( requestCode == SELECT_POINT_REQUEST_CODE && resultType == ResultType.OK && resultBundle != null
                && resultBundle.containsKey( "SelectFixPoiFromMapFragment.MapClickResult" ) ) {
            POI poi = (POI) resultBundle.getObject( "SelectFixPoiFromMapFragment.MapClickResult" );
            if ( poi != null ) {
                mDetailView.setAddress( poi );
            }
        } else if ( requestCode == REQUEST_FEEDBACK_SEARCH ) {
            if ( resultType == ResultType.OK ) {
                if ( resultBundle != null && resultBundle.containsKey( "name" ) &&
                        mDetailView instanceof ISetName ) {
                    ( (ISetName) mDetailView ).setName( resultBundle.getString( "name" ) );
                }
            } else if ( resultType == ResultType.CANCEL ) {
                setResult( ResultType.CANCEL );
                finishFragment();
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // 相机相册
    // 
    // ////////////////////////////////////////////////////////////////////////

    private void loadBitmap( String path ) {
        Activity activity = getActivity();
        if ( mPhotoDialog == null && activity != null ) {
            mPhotoDialog = new PicPhotoDialog( activity, needDirectionAngle(), ERROR_REPORT_CAMERA, ERROR_REPORT_ALBUMS, getActivity() );
            mPhotoDialog.setOnCompressedListener( new PhotoCompressedListener( this ) );
        }
        mPhotoDialog.loadBitmap( path );
    }

    private void openPhotoDialog() {
        Activity activity = getActivity();
        if ( mPhotoDialog == null && activity != null ) {
            mPhotoDialog = new PicPhotoDialog( activity, needDirectionAngle(), ERROR_REPORT_CAMERA, ERROR_REPORT_ALBUMS, getActivity() );
            mPhotoDialog.setOnCompressedListener( new PhotoCompressedListener( this ) );
        }
        // When needDirectionAngle is true the camera opens directly through onTakePhotoClick
        // instead of showing the chooser dialog.
        if ( needDirectionAngle() ) {
            mPhotoDialog.onTakePhotoClick();
        } else {
            mPhotoDialog.show();
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Only the two photo request codes are forwarded. An exception from the dialog's handling
        // is caught and shown as the gallay_error toast, so the page stays open.
        if ( requestCode == ERROR_REPORT_CAMERA || requestCode == ERROR_REPORT_ALBUMS ) {
            if ( mPhotoDialog != null ) {
                try {
                   mPhotoDialog.onActivityResult( requestCode, resultCode, data ); 
                }
                catch (Exception e) {
                    ToastHelper.showLongToast( getResources().getString(
                            R.string.gallay_error) );
                }
            }
        }
    }

    /**
     * One listener serves the shared dialog. item, imgPhoto and progressLoad hold the thumbnail of
     * the photo in progress: onStart creates it, and onCompress or onException finishes it. All
     * three post to mHandler, so they run in call order; a second photo started before the first
     * finished would replace these fields. The weak reference lets the page be collected while
     * compression runs, and each runnable returns early once it is gone.
     */
    private static class PhotoCompressedListener implements PicPhotoDialog.OnCompressedListener {
        ImageView                            imgPhoto;
        View                                 item;
        ProgressBar                          progressLoad;

        WeakReference<ErrorReportCommitFragment>  weakFragment;

        public PhotoCompressedListener( ErrorReportCommitFragment fragment ) {
            this.weakFragment = new WeakReference<ErrorReportCommitFragment>( fragment );
        }

        @Override
        public void onCompress( final Bitmap bitmap, final String file, final int orientation, final GeoPoint geoPoint ) {
            // Posted so that all list and view changes below run on mHandler's thread in order
            // with onStart's runnable.
            mHandler.post( new Runnable() {

                @Override
                public void run() {
                    if ( weakFragment == null || weakFragment.get() == null ) {
                        return;
                    }
                    final ErrorReportCommitFragment fragment = weakFragment.get();
                    // The path and its PictureInfo are appended together, which keeps both lists
                    // at the same size and index.
                    fragment.picPaths.add( file );
                    PictureInfo pictureInfo = new PictureInfo();
                    pictureInfo.orientation = orientation;
                    pictureInfo.geoPoint = geoPoint;
                    // A photo that carries a location moves the detail view's address to that
                    // point.
                    if ( geoPoint != null ) {//设置地址
                        POI poi = POIFactory.createPOI();
                        poi.setPoint( geoPoint );
                        fragment.mDetailView.setAddress( poi );
                    }
                    fragment.mPictureInfoList.add( pictureInfo );
                    // At three photos the add button hides; the delete handler below shows it
                    // again.
                    if ( fragment.picPaths.size() >= 3 ) {
                        fragment.imgPlus.setVisibility( View.GONE );
                    }
                    // 为图片设置点击监听
                    item.setTag( file );
                    imgPhoto.setTag( file );

                    progressLoad.setVisibility( View.INVISIBLE );
                    if ( bitmap != null && !bitmap.isRecycled() ) {
                        imgPhoto.setImageBitmap( bitmap );
                    }

                    imgPhoto.setOnClickListener( new View.OnClickListener() {

                        @Override
                        public void onClick( View v ) {
                            String tag = (String) v.getTag();
                            // The viewer index is 1-based: with paths [a, b, c], tapping b matches
                            // i = 1, so index is 2. A tag that matches no path leaves it at 1.
                            int index = 1;
                            for ( int i = 0, size = fragment.picPaths.size(); i < size; i++ ) {
                                if ( tag.equals( fragment.picPaths.get( i ) ) ) {
                                    index = i + 1;
                                }
                            }

                            PicViewPagerDialog dialog = new PicViewPagerDialog( fragment.getActivity(), fragment.picPaths, new PicViewPagerDialog.OnDeleteListener() {

                                @Override
                                public void onDelete( String path ) {
                                    // Removes the thumbnail first, then the info at the path's
                                    // index, then the path, so the index is looked up before the
                                    // path list shrinks.
                                    reomvePic( fragment.picContainer.findViewWithTag( path ) );
                                    for ( String pathstr : fragment.picPaths ) {
                                        if ( path.equals( pathstr ) ) {
                                            // The break comes right after remove, so the for-each
                                            // never advances its iterator over the changed list.
                                            // The photo's info sits at the same index as its path.
                                            fragment.mPictureInfoList.remove( fragment.picPaths.indexOf( pathstr ) );
                                            fragment.picPaths.remove( pathstr );
                                            break;
                                        }
                                    }
                                    fragment.imgPlus.setVisibility( View.VISIBLE );
                                }
                            }, index );
                            dialog.show();
                        }
                    } );

                    // Runs the check again now that picPaths has grown (the photo rule in
                    // checkCommitable), then lets the detail view refresh through resumeView.
                    fragment.isCommitable();
                    fragment.mDetailView.resumeView();
                }
            } );
        }

        /**
         * Removes one thumbnail and hides the container when it becomes empty.
         */
        final void reomvePic( View view ) {
            if ( weakFragment == null || weakFragment.get() == null ) {
                return;
            }
            ErrorReportCommitFragment fragment = weakFragment.get();

            fragment.picContainer.removeView( view );
            if ( fragment.picContainer.getChildCount() == 0 ) {
                fragment.picContainer.setVisibility( View.GONE );
            }
        }

        /**
         * Adds one thumbnail and shows the container once it has a child.
         */
        final void addPic( View view ) {
            if ( weakFragment == null || weakFragment.get() == null ) {
                return;
            }
            ErrorReportCommitFragment fragment = weakFragment.get();
            fragment.picContainer.addView( view );
            if ( fragment.picContainer.getChildCount() > 0 ) {
                fragment.picContainer.setVisibility( View.VISIBLE );
            }
        }

        @Override
        public void onStart() {
            // Adds a placeholder item with a visible spinner before any result; it is inflated
            // with the plugin's context and no parent, and the fields keep it for onCompress or
            // onException.
            mHandler.post( new Runnable() {

                @Override
                public void run() {
                    if ( weakFragment == null || weakFragment.get() == null ) {
                        return;
                    }
                    ErrorReportCommitFragment fragment = weakFragment.get();
                    item = LayoutInflater.from( Plugin.getPlugin( this ).getContext() ).inflate( R.layout.error_pic_item, null );
                    imgPhoto = (ImageView) item.findViewById( R.id.image_thumbnail );
                    progressLoad = (ProgressBar) item.findViewById( R.id.progress_error_load );
                    progressLoad.setVisibility( View.VISIBLE );
                    addPic( item );
                }
            } );

        }

        @Override
        public void onException( Exception e ) {
            mHandler.post( new Runnable() {

                @Override
                public void run() {
                    if ( weakFragment == null || weakFragment.get() == null ) {
                        return;
                    }
                    ErrorReportCommitFragment fragment = weakFragment.get();
                    ToastHelper.showLongToast( fragment.getContext().getResources().getString(
                            R.string.gallay_error ) );
                    reomvePic( item );
                    if ( fragment.picPaths.size() == 0 ) {
                        reomvePic( item );
                    }
                    imgPhoto.setImageResource( R.drawable.v3_icon );
                    fragment.isCommitable();
                }
            } );

        }
    }

    /**
     * Fills the requestor in this order: route or selected points, type-specific fields, copied
     * bundle keys, photo info, the description JSON, the type tag with the basic parameters, then
     * errortype, sourcepage and error_id. The error_id is also logged through actionLogCommit.
     * refreshArgs runs before any of the bundle is read.
     */
    private AosSnsErrorReportRequestor organizeInfomations() {
        mDetailView.refreshArgs();
        // 初始化上传基本数据
        AosSnsErrorReportRequestor requestor = new AosSnsErrorReportRequestor( getContext() );

        POI startPOI = (POI) mBundle.getObject( "startpoint" );
        POI endPOI = (POI) mBundle.getObject( "endpoint" );
        //判断起终点是否存在
        if ( startPOI != null && endPOI != null && mErrorType != ErrorType.BUS_LINE ) {
            StringBuilder builder = new StringBuilder();
            builder.append( startPOI.getPoint().getLongitude() ).append( "," )
                    .append( startPOI.getPoint().getLatitude() );
            builder.append( "|" ).append( endPOI.getPoint().getLongitude() ).append( "," )
                    .append( endPOI.getPoint().getLatitude() );
            POI midPoi = (POI) mBundle.getObject( "midpoint" );
            POI selectedPoi = (POI) mBundle.getSerializable( "select_poi" );
            //获取途径点和选择点，公交无这两个点时不追加
            if ( ( mErrorType == ErrorType.FAST_REPORT_BUS || mErrorType == ErrorType.NAVI_BUS )
                    && midPoi == null && selectedPoi == null ) {
            } else {
                if ( midPoi != null ) {
                    builder.append( "|" ).append( midPoi.getPoint().getLongitude() ).append( "," )
                            .append( midPoi.getPoint().getLatitude() );
                } else {
                    builder.append( "|" );
                }
                if ( selectedPoi != null ) {
                    builder.append( "|" ).append( selectedPoi.getPoint().getLongitude() ).append( "," )
                            .append( selectedPoi.getPoint().getLatitude() );
                } else {
                    builder.append( "|" );
                }
            }
            requestor.addRequestEnity( "points", builder.toString() );
            requestor.addRequestEnity( "startpoint", startPOI.getName() );
            requestor.addRequestEnity( "endpoint", endPOI.getName() );
            if ( !TextUtils.isEmpty( mBundle.getString( "lineid" ) ) ) {
                requestor.addRequestEnity( "lineid", mBundle.getString( "lineid" ) );
            }
        } else {
            StringBuilder builder = new StringBuilder();
            if ( mErrorType == ErrorType.POI_ROAD ) {//道路错误和特殊错误时取点的方式不同
                POI poi = (POI) mBundle.getSerializable( "points" );
                if ( poi != null ) {
                    builder.append( poi.getPoint().getLongitude() ).append( "," ).append(
                            poi.getPoint().getLatitude() );
                }
            } else {
                POI selectedPoi = (POI) mBundle.getObject( "select_poi" );
                if ( selectedPoi != null ) {
                    if ( builder.length() > 0 ) {
                        builder.append( "|" );
                    }
                    builder.append( selectedPoi.getPoint().getLongitude() ).append( "," ).append( selectedPoi.getPoint().getLatitude() );
                }
            }
            requestor.addRequestEnity( "points", builder.toString() );
        }
        // NAVI_DRIVE_END passes content options, extra_info and plate straight from the bundle,
        // whatever they hold.
        if ( mErrorType == ErrorType.NAVI_DRIVE_END ) {
            String contentOptions = mBundle.getString( KEY_CONTENT_OPTIONS );
            String extraInfo = mBundle.getString( "extra_info" );

            requestor.addRequestEnity( KEY_CONTENT_OPTIONS, contentOptions );
            requestor.addRequestEnity( "extra_info", extraInfo );

            String plate = mBundle.getString( KEY_PLATE );
            requestor.addRequestEnity( KEY_PLATE, plate );
        }
        IBusErrorReportRemind busErrorReportRemind;
        //判断公交上报设置状态
        if ( mErrorType == ErrorType.NAVI_BUS || mErrorType == ErrorType.BUS_LINE || mErrorType == ErrorType.STATION ) {//设置上报推广
            busErrorReportRemind = CC.getService( IBusErrorReportRemind.class );
            if ( busErrorReportRemind != null ) {
                boolean isOn = busErrorReportRemind.isOn( getActivity() );
                if ( isOn ) {
                    requestor.addRequestEnity( "promotion", "1" );
                }
            }
            if ( mErrorType == ErrorType.NAVI_BUS && mBundle.getInt( "type_sub_id" ) == 1 ) {//重置promotion
                requestor.addRequestEnity( "promotion", "0" );
            }
        }
        // FEEDBACK and FAST_REPORT, except sub id 0, send content options and plate from
        // DriveUtil's static settings; an empty plate is left out.
        if ( mErrorType == ErrorType.FEEDBACK || mErrorType == ErrorType.FAST_REPORT ) {
            if ( mSubId != SUB_ID_DETOUR_ERROR ) {
                IRouteUtil routeUtil;
                routeUtil = CC.getService( IRouteUtil.class );
                requestor.addRequestEnity( KEY_CONTENT_OPTIONS, DriveUtil.isAvoidLimitedPath() ? "1" : "0" );
                String plate = DriveUtil.getCarPlateNumber();
                if ( !TextUtils.isEmpty( plate ) ) {
                    requestor.addRequestEnity( KEY_PLATE, plate );
                }
            }
        }
        //上传比例尺级别
        if ( ( mErrorType == ErrorType.FAST_REPORT
                || mErrorType == ErrorType.LOCATION_ERROR )
                && mSubId == 1
                && mBundle.containsKey( KEY_SCALE_ACCURACY ) ) {
            requestor.addRequestEnity( KEY_SCALE_ACCURACY , mBundle.getInt( KEY_SCALE_ACCURACY )) ;
        }
        //上传限行和货车避让设置
        if ( mErrorType == ErrorType.LOCATION_ERROR
                && mSubId == 2 ) {
            IDriveUtil driveUtil = CC.getService(IDriveUtil.class);
            boolean isAvoidLimitedPath = driveUtil.isAvoidLimitedPath();
            boolean isTruckAvoidLimitedPath = driveUtil.isTruckAvoidLimitedPath();
            requestor.addRequestEnity( KEY_CONTENT_OPTIONS, isAvoidLimitedPath ? "1" : "0" );
            String plate = driveUtil.getCarPlateNumber();
            if ( !TextUtils.isEmpty( plate ) ) {
                requestor.addRequestEnity( KEY_PLATE, plate );
            }
            if ( isTruckAvoidLimitedPath ) {
                JSONObject truckAvoidJson = new JSONObject();
                try {
                    truckAvoidJson.put( "truck_navi_option", 1 );
                    // A height or load of 0 is sent as an empty string rather than 0.
                    truckAvoidJson.put( "max_height", driveUtil.getTruckHeight() == 0 ? "" : driveUtil.getTruckHeight() );
                    truckAvoidJson.put( "load", driveUtil.getTruckLoad() == 0 ? "" : driveUtil.getTruckLoad() );
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
                requestor.addRequestEnity( "extra_info", truckAvoidJson );
            }
        }
        // Each of these keys is copied as a string only when it is present and non-null in the
        // bundle.
        String[] bundleKeys = new String[]{
                "category",
                "name",
                "address",
                "poiid",
                "tel",
                "subtype",
                "Ad1",
                "Ad2"
        };
        for ( String key : bundleKeys ) {
            if ( mBundle.containsKey( key ) && mBundle.getObject( key ) != null ) {
                String value = mBundle.getString( key );
                requestor.addRequestEnity( key, value );
            }
        }

        // Bus types send the bundle's "errorcode", which may be null if the key is missing.
        if ( mErrorType == ErrorType.BUS_LINE || mErrorType == ErrorType.STATION
                || mErrorType == ErrorType.FAST_REPORT_BUS || mErrorType == ErrorType.NAVI_BUS ) {
            requestor.addRequestEnity( "errorcode", mBundle.getString( "errorcode" ) );
        }
        //添加照片的坐标和角度，格式为：{picture:{lon:xxx,lat:xxx,angle:xxx},picture1:{lon:xxx,lat:xxx,angle:xxx}}
        if ( isDoubleView || needDirectionAngle() ) {
            try {
                JSONObject jsa_photo_infos = new JSONObject();
                if ( mPictureInfoList != null ) {
                    for ( int i = 0; i < mPictureInfoList.size(); i++ ) {
                        PictureInfo pictureInfo = mPictureInfoList.get( i );
                        GeoPoint point = pictureInfo.geoPoint;
                        JSONObject point_info = new JSONObject();
                        if ( point != null ) {
                            point_info.put( "lon", point.getLongitude() );
                            point_info.put( "lat", point.getLatitude() );
                        }
                        point_info.put( "angle", pictureInfo.orientation );
                        if ( i == 0 ) {
                            jsa_photo_infos.put( "picture", point_info );
                        } else {
                            jsa_photo_infos.put( "picture" + i, point_info );
                        }
                    }
                    requestor.addRequestEnity( "picture_info", jsa_photo_infos.toString() );
                }

            } catch ( Exception ex ) {
                CatchExceptionUtil.normalPrintStackTrace( ex );
            }

        }

        // The description is the detail view's JSON, or an empty object, with its "reDes" array
        // extended below; the whole object is then sent as text.
        JSONObject json = mDetailView.getDescription();
        if ( json == null ) {
            json = new JSONObject();
        }
        try {
            JSONArray jsa = null;
            //判断已有的reDes是否为JSONArray
            if ( json.has( "reDes" ) && json.get( "reDes" ) instanceof JSONArray ) {
                jsa = json.getJSONArray( "reDes" );
            } else {
                jsa = new JSONArray();
            }
            String typeString = mBundle.getString( "type_string" );
            if ( !TextUtils.isEmpty( typeString ) ) {
                JSONObject des = new JSONObject();
                // A type string equal to audio_problem is sent as audio_error.
                if ( !TextUtils.isEmpty( typeString ) && typeString.equals( getString( R.string.audio_problem ) ) ) {
                    typeString = getString( R.string.audio_error );
                }
                des.put( "des", typeString );
                //对驾车导航上报增加上报时间
                if ( mErrorType == ErrorType.NAVI_DRIVE
                        || mErrorType == ErrorType.FAST_REPORT_CAR ) {
                    SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.CHINA );
                    Date curDate = new Date( System.currentTimeMillis() );//获取当前时间
                    String time = formatter.format( curDate );
                    JSONObject timeJson = new JSONObject();
                    timeJson.put( "time", time );
                    jsa.put( timeJson );
                }
                // The type entry goes first. Example: the detail view gives [A] on a NAVI_DRIVE
                // report, the time makes it [A, time], and reordering yields [des, A, time].
                if ( jsa.length() != 0 ) {
                    JSONArray reordered = new JSONArray();
                    reordered.put( des );
                    for ( int i = 0; i < jsa.length(); i++ ) {
                        reordered.put( jsa.get( i ) );
                    }
                    jsa = reordered;
                } else {
                    jsa.put( des );
                }
            }
            //线路上报，需要携带线路信息
            if ( !TextUtils.isEmpty( mBundle.getString( "lineid" ) ) ) {
                JSONObject lineJson = new JSONObject();
                lineJson.put( "lineid", mBundle.getString( "lineid" ) );
                jsa.put( lineJson );
            }
            json.putOpt( "reDes", jsa );
        } catch ( Exception e ) {
            CatchExceptionUtil.normalPrintStackTrace( e );
        }

        String description = json.toString();

        // Reads the sub id from the bundle again, the same way onViewCreated does, so typeTag and
        // error_id use the value the bundle holds at submit time.
        if ( mBundle.containsKey( "type_sub_id" ) ) {
            mSubId = mBundle.getInt( "type_sub_id" );
        } else {
            mSubId = -1;
        }
        // Later rules override earlier ones: the type's own tag, then "addType" for LOCATION_ERROR
        // or else "detail_type", then the ErrorReportOneKey check string when isDoubleView holds,
        // then the provider rule for LOCATION_ERROR sub id 1.
        String typeTag = mErrorType.getTypeTag( mSubId );
        if (mBundle.containsKey("addType") && mErrorType == ErrorType.LOCATION_ERROR) {
            typeTag = Integer.toString(mBundle.getInt("addType"));
        } else if (mBundle.containsKey("detail_type")) {
            typeTag = mBundle.getString("detail_type");
        }
        if ( isDoubleView ) {
            //双金牌反馈类型：3104、3102、3103
            if ( ( (ErrorReportOneKey) mDetailView ).getCheckString().equals( getString( R.string.feed_double_error ) ) ) {
                typeTag = "3104";
            } else if ( ( (ErrorReportOneKey) mDetailView ).getCheckString().equals( getString( R.string.feed_double_error_not_found ) ) ) {
                typeTag = "3102";
            } else {
                typeTag = "3103";
            }
            if ( isDoubleGold ) {
                requestor.addRequestEnity( "promotion", "3" );
            }
        }
        // For LOCATION_ERROR sub id 1 the tag follows the latest location's provider: "network"
        // and any unknown provider give 7000, "indoor" 7001, "gps" 7002.
        if (mErrorType == ErrorType.LOCATION_ERROR
                && mSubId == 1) {
            String providerName = CC.Ext.getLocator().getLatestLocation().getProvider();
            if (providerName.equals("network")) {
                typeTag = "7000";
            } else if (providerName.equals("indoor")) {
                typeTag = "7001";
            } else if (providerName.equals("gps")) {
                typeTag = "7002";
            } else {
                typeTag = "7000";
            }
        }
        //添加公交信息的判断增加字段
        JSONObject jo_unique = mDetailView.getRemoveRepeatJson();
        if ( jo_unique != null ) {
            try {
                if ( jo_unique.has( "lineid" ) ) {
                    requestor.addRequestEnity( "lineid", jo_unique.getString( "lineid" ) );
                }
                if ( jo_unique.has( "bus_poiids" ) ) {
                    requestor.addRequestEnity( "bus_poiids", jo_unique.getString( "bus_poiids" ) );
                }
                if ( jo_unique.has( "bus_lineids" ) ) {
                    requestor.addRequestEnity( "bus_lineids", jo_unique.getString( "bus_lineids" ) );
                }
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        }

        // 获取联系方式
        String contact = mContact.getText().toString().trim();
        String adcode = "";
        //若为总和公交线路上报时需要获取adcode
        if ( mErrorType == ErrorType.BUS_LINE && mBundle.containsKey( "adcode" ) ) {
            adcode = mBundle.getString( "adcode" );
        }
        // The "points" POI, if any, goes into the basic parameters together with contact,
        // description, tag and adcode.
        if ( mBundle.getSerializable( "points" ) != null ) {
            requestor.AddBasicParameter( contact, description, typeTag, (POI) mBundle.getSerializable( "points" ), adcode );
        } else {
            requestor.AddBasicParameter( contact, description, typeTag, null, adcode );
        }

        // errortype is 1 for the three add types, 2 for FEEDBACK and 0 for every other type.
        switch ( mErrorType ) {
            case POI_ADD:
            case INDOOR_ADD:
            case LOCATION_ERROR_POI_ADD:// 定位纠错的添加点
                requestor.addRequestEnity( "errortype", "1" );// POI添加
                break;
            case FEEDBACK:
                requestor.addRequestEnity( "errortype", "2" );
                break;
            default:
                requestor.addRequestEnity( "errortype", "0" );
                break;
        }
        // The bundle's "sourcepage" wins over the type's default; a negative value is not sent.
        int sourcepage;
        if ( mBundle.containsKey( "sourcepage" ) ) {
            sourcepage = mBundle.getInt( "sourcepage" );
        } else {
            sourcepage = mErrorType.getSourcePage();
        }
        if ( sourcepage >= 0 ) {
            requestor.addRequestEnity( "sourcepage", String.valueOf( sourcepage ) );
        }
        //增加error_id字段
        int checkMode = -1;
        if ( mDetailView != null && mDetailView instanceof ErrorReportOneKey ) {
            checkMode = ( (ErrorReportOneKey) mDetailView ).getCheckIndex();
        } else if ( mErrorType == ErrorType.POI_ADD ) {
            checkMode = sourcepage;
        } else if ( mErrorType == ErrorType.LOCATION_ERROR_POI_ADD ) {
            checkMode = sourcepage;
        }
        String errorID = mErrorType.getErrorID( mSubId, checkMode );
        requestor.addRequestEnity( "error_id", errorID );

        actionLogCommit( errorID );

        return requestor;
    }

    /**
     * Attaches the offline map database file as "offlinemap_log" when the service exists, reports
     * a path, and the file is on disk.
     */
    private void attachOfflineMapLogFile( HashMap<String, File> files ) {
        IOfflineManager offlineService = CC.getService( IOfflineManager.class );
        if ( offlineService != null ) {
            String dbPath = offlineService.getOfflineDBPath();
            if ( !TextUtils.isEmpty( dbPath ) ) {
                File dbLogFile = new File( dbPath );
                if ( dbLogFile.exists() ) {
                    files.put( "offlinemap_log", dbLogFile );
                }
            }
        }
    }

    /**
     * Maps the latest provider to a log type ("gps" to gps, "network" to wifi, "indoor" to indoor,
     * any other to null), writes the returned log text to autonavi/location.log under the map base
     * storage, and attaches it as "attachment". Nothing is attached when the log or the base path
     * is empty.
     */
    private void attachLocationLogFile( HashMap<String, File> files ) {
        String locationType = null;
        String provider = CC.Ext.getLocator().getLatestLocation().getProvider();
        if ( provider.equals( "gps" ) ) {
            locationType = "gps";
        } else if ( provider.equals( "network" ) ) {
            locationType = "wifi";
        } else if ( provider.equals( "indoor" ) ) {
            locationType = "indoor";
        }
        Logs.d( "LocationLog", "type: " + locationType );
        String locationLog = LocationInstrument.getInstance().getProxy().getRequest( locationType );
        Logs.d( "LocationLog", "log: " + locationLog );
        if ( !TextUtils.isEmpty( locationLog ) ) {
            String basePath = FileUtil.getMapBaseStorage( getContext() );
            if ( !TextUtils.isEmpty( basePath ) ) {
                File locationLogFile = new File( basePath + "/autonavi/" + "location.log" );
                FileUtil.writeTextFile( locationLogFile, locationLog );
                files.put( "attachment", locationLogFile );
            }
        }

    }

    /**
     * Keys follow the list index, not a running count: paths [a, "", c] give "picture" for a and
     * "picture2" for c, which keeps them in line with the picture_info keys.
     */
    protected void attachPictureFiles( HashMap<String, File> files ) {
        if ( picPaths == null || picPaths.size() <= 0 ) {
            return;
        }
        String suffix = "";
        File picf = null;
        for ( int i = 0; i < picPaths.size(); i++ ) {
            if ( !TextUtils.isEmpty( picPaths.get( i ) ) ) {
                picf = new File( picPaths.get( i ) );
                if ( i != 0 )
                    suffix = i + "";
                files.put( "picture" + suffix, picf );

            }
        }
    }

    /**
     * Shows a progress dialog, collects files, merges them with the text parameters and posts the
     * request. Both the location log and the navi log use the key "attachment", but they come from
     * different types, so only one of them is added for a given report.
     */
    protected void uploadIssue( AosSnsErrorReportRequestor requestor ) {
        if ( mErrorType == ErrorType.OFFLINE_MAP ) {
            LogManager.actionLogV2( "P00048", "B003" );
        }
        Activity activity = getActivity();
        if ( mProgressDlg == null && activity != null ) {
            mProgressDlg = new ProgressDlg(
                    activity,
                    Plugin.getPlugin( this ).getContext().getString(
                            R.string.commiting_progress_text ) );
        }
        mProgressDlg.show();
        // 准备附加参数
        HashMap<String, File> files = new HashMap<>();
        // 1、图片
        attachPictureFiles( files );


        // 2、离线地图日志
        if (mErrorType == ErrorType.OFFLINE_MAP) {
            // The offline map log is attached only when getCheckNetWork returns 1.
            int netState = NetworkUtil.getCheckNetWork(getContext());
            if (netState == 1) {
                attachOfflineMapLogFile(files);
            }
        }

        // 3、定位日志
        if ((mErrorType == ErrorType.FAST_REPORT
                || mErrorType == ErrorType.LOCATION_ERROR)
                && mSubId == 1) {
            attachLocationLogFile(files);
        }

        // 4、导航log
        if ( mErrorType == ErrorType.NAVING && !TextUtils.isEmpty( naviAttachJson ) ) {
            String basePath = FileUtil.getMapBaseStorage( getContext() );
            if ( !TextUtils.isEmpty( basePath ) ) {
                File file = new File( basePath + "/autonavi/" + "navi_report.log" );
                FileUtil.writeTextFile( file, naviAttachJson );
                files.put( "attachment", file );
            }
        }
        //发送上报请求
        final ErrorReportTaskCallback callback = new ErrorReportTaskCallback();
        // Parameters are copied into a new map. The debug log is built before the files are
        // merged, so it lists only the text fields.
        HashMap<String, Object> map = new HashMap<>( requestor.GetParams() );

        StringBuilder sb = new StringBuilder();
        for ( Map.Entry<String, Object> de : map.entrySet() ) {
            sb.append( de.getKey() + ":" + de.getValue() + ",\n" );
        }
        Logs.d( "tttt", sb.toString() );
        if ( files.size() > 0 ) {
            map.putAll( files );
        }
        // The photo files are deleted from disk once the report is accepted or the page is gone.
        // After a failure the page keeps them, so another submit still attaches them.
        CC.post( new Callback<byte[]>() {

            @Override
            public void callback( byte[] result ) {
                // The reply is parsed first, since onNetDataFinished reads the promotion and
                // record_id that parsing stores.
                boolean success = callback.onNetBackground( result );
                callback.onNetDataFinished( success );

                if ( ( success || !isAdded() ) && picPaths != null && picPaths.size() > 0 ) {
                    File picf = null;
                    for ( int i = 0; i < picPaths.size(); i++ ) {
                        if ( !TextUtils.isEmpty( picPaths.get( i ) ) ) {
                            picf = new File( picPaths.get( i ) );
                            try {
                                picf.delete();
                            } catch ( Exception e ) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // On a transport error the toast and dialog go through getError; the photo files are
            // deleted only when the page is no longer added.
            public void error( Throwable ex, boolean callbackError ) {
                callback.getError();
                if ( !isAdded() && picPaths != null && picPaths.size() > 0 ) {
                    File picf = null;
                    for ( int i = 0; i < picPaths.size(); i++ ) {
                        if ( !TextUtils.isEmpty( picPaths.get( i ) ) ) {
                            picf = new File( picPaths.get( i ) );
                            try {
                                picf.delete();
                            } catch ( Exception e ) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }, requestor.getURL(), map );
    }

    /**
     * Clears the field after hiding, so the next upload creates a new dialog.
     */
    private void hideProgressDlg() {
        if ( mProgressDlg != null ) {
            mProgressDlg.hide();
            mProgressDlg = null;

        }
    }

    /**
     * Per-photo data gathered at compression time and sent in picture_info: the angle and, when
     * the photo had one, its location.
     */
    static class PictureInfo {

        public int      orientation;
        public GeoPoint geoPoint;

    }

    /**
     * Inner class, so it reads and writes the fragment's fields directly. onNetBackground parses
     * the reply, onNetDataFinished acts on it, and both failure paths end in getError.
     */
    class ErrorReportTaskCallback extends AosSnsErrorReportParser {
        private static final long serialVersionUID = 8043616246666270387L;

        public void onNetDataCanceled() {
        }

        /**
         * A success is acted on only while this page is the top active fragment; otherwise the
         * dialog, listener and result are left as they are.
         */
        public void onNetDataFinished( boolean success ) {
            if ( success ) {
                if ( isTopActiveFragment() ) {
                    //推广后的处理
                    if ( promotion == 1 && !TextUtils.isEmpty( record_id ) ) {
                        // Waits 500 ms, then lets the bus remind service record this report id
                        // with the current activity.
                        mHandler.postDelayed( new Runnable() {

                            @Override
                            public void run() {
                                IBusErrorReportRemind busErrorReportRemind = CC.getService( IBusErrorReportRemind.class );
                                if ( busErrorReportRemind != null ) {
                                    busErrorReportRemind.tryToRecord( record_id, getActivity() );
                                }
                            }
                        }, 500 );
                    } else {
                        // Other types open the success page through mHandler; NAVING shows a
                        // thanks toast instead and stays on the normal finish path.
                        if ( mErrorType != ErrorType.NAVING ) {
                            mHandler.post( new Runnable() {
                                @Override
                                public void run() {
                                    startSuccessPage();
                                }
                            } );
                        } else {
                            //导航上报后提示
                            ToastHelper.showLongToast( getContext().getString( R.string.thanks_for_feedback ) );
                        }
                    }



                    // Order on success: notify the listener, set the OK result in onCommitFinish,
                    // finish the page, then hide the progress dialog.
                    if ( mListener != null ) {
                        mListener.onCommited();
                    }
                    onCommitFinish();
                    finishFragment();
                    hideProgressDlg();

                }
            } else {
                // A reply that parses as failed shows the error toast, which also hides the
                // dialog.
                getError();
                hideProgressDlg();
            }
        }

        public void onNetDataError( int code ) {
        }

        /**
         * record_id is kept only when the reply has a non-null value; promotion defaults to 0 when
         * missing. The returned value is the parser's mResult.
         */
        public boolean onNetBackground( byte[] response ) {
            super.parse( response );
            if ( !mDataObject.isNull( "record_id" ) ) {
                record_id = mDataObject.optString( "record_id" );
            }
            promotion = mDataObject.optInt( "promotion" );

            return mResult;
        }

        public void onNetDataError( Exception exception ) {
            getError();
        }

        /**
         * Hides the dialog, then, while the page is on top, picks a toast by result code: 135
         * shows error_report_to_much_try_tomorrow, 3 error_wrong_params, 92 error_report_retry,
         * 139 error_report_repeat, and any other code ic_net_error_tipinfo.
         */
        public void getError() {
            hideProgressDlg();
            if ( isTopActiveFragment() ) {
                if ( mResultCode == 135 ) {
                    ToastHelper.showLongToast( getContext().getString( R.string.error_report_to_much_try_tomorrow ) );
                } else if ( mResultCode == 3 ) {
                    ToastHelper.showLongToast( getContext().getString( R.string.error_wrong_params ) );
                } else if ( mResultCode == 92 ) {
                    ToastHelper.showLongToast( getContext().getString( R.string.error_report_retry ) );
                } else if ( mResultCode == 139 ) {
                    ToastHelper.showLongToast( getContext().getString( R.string.error_report_repeat ) );
                } else {
                    ToastHelper.showLongToast( getContext().getString( R.string.ic_net_error_tipinfo ) );
                }
            }
        }
    }

    /**
     * Told once a report has been accepted while this page was on top, before the page finishes.
     */
    public interface OnCommitedListener {

        void onCommited();

    }

    /**
     * Sets the OK result on success; it is protected, so a subclass can change what success
     * returns to the caller.
     */
    protected void onCommitFinish() {
        setResult( ResultType.OK );
    }

    /**
     * Opens the configured success page in a web page with the right button, bottom bar and
     * loading animation turned off, passing record_id along.
     */
    private void startSuccessPage() {
        String url = ConfigerHelper.getInstance().getFeedBackSuccessPage();
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putString( "url", url );
        bundle.putBoolean( "show_right_btn_for_other", false );
        bundle.putBoolean( "show_bottom_bar", false );
        bundle.putBoolean( "show_loading_anim", false );
        bundle.putString("record_id", record_id);
        CC.startFragment( NormalWebFragment.class, bundle );
    }

    /**
     * Offers login; the dialog is dismissed as soon as login starts. After a successful login with
     * a non-empty record id, a bind request is posted and its reply is ignored.
     */
    private void showLoginDialog( final String mRecordId ) {
        final FeedNormalDialog dialog = new FeedNormalDialog( getActivity() );
        dialog.showLoginText();
        dialog.setRightClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                CC.getAccount().login( new Callback<Boolean>() {
                    @Override
                    public void callback( Boolean aBoolean ) {
                        if ( aBoolean ) {
                            if ( !TextUtils.isEmpty( mRecordId ) ) {
                                CC.post(new Callback<JSONObject>() {
                                    @Override
                                    public void callback(JSONObject jsonObject) {
                                        //nothing to do
                                    }

                                    public void error(Throwable throwable, boolean b) {

                                    }
                                },new BindRequestParam(mRecordId));
                            }
                        }
                    }

                    public void error( Throwable throwable, boolean b ) {

                    }
                });
                dialog.dismiss();
            }
        } );
        dialog.show(); //登录对话框
    }

    /**
     * From HONEYCOMB on, the content clipboard API is used; older versions use the text one. A
     * SecurityException is only printed. Then the user is offered to open the wx app if it is
     * installed, or told the text was copied.
     */
    @SuppressLint( "NewApi" )
    private void copyText( String text ) {
        int version = Build.VERSION.SDK_INT;
        try {
            if ( version >= Build.VERSION_CODES.HONEYCOMB ) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService( Context.CLIPBOARD_SERVICE );
                android.content.ClipData clip = android.content.ClipData.newPlainText( "label", text );
                clipboard.setPrimaryClip( clip );
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService( Context.CLIPBOARD_SERVICE );
                clipboard.setText( text );
            }
        } catch ( SecurityException e ) {
            e.printStackTrace();
        }

        if ( CC.Ext.getShareController().isWXAppInstalled() ) {
            showSureDialog( getResources().getString( R.string.open_wx_title ), getResources().getString( R.string.open_wx_message ) );
        } else {
            ToastHelper.showLongToast( getResources().getString( R.string.wx_copyed ) );
        }

    }

    /**
     * The positive button opens the wx app and the negative one only closes the dialog; anything
     * thrown while starting the dialog is logged, not rethrown.
     */
    private void showSureDialog( String title, String message ) {
        NodeAlertDialogFragment.Builder builder = new NodeAlertDialogFragment.Builder( getActivity() ).setTitle( title ).setMessage( message )
                .setPositiveButton( getResources().getString( R.string.Ok ), new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {

                    public void onClick( NodeAlertDialogFragment dialog ) {
                        CC.Ext.getShareController().openWxApp();
                    }
                } ).setNegativeButton( getResources().getString( R.string.cancel ), new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {

                    public void onClick( NodeAlertDialogFragment dialog ) {

                    }
                } );
        try {
            CC.startAlertDialogFragment( builder );
        } catch ( Throwable ex ) {
            DebugLog.error( ex );
        }
    }

    /**
     * Runs the check again after each edit and shows how many characters are left. Example: 280
     * characters show 20 left in error_hint_color, and exactly 300 switch to color_star.
     */
    private TextWatcher mDescriptionTextWatcher  = new TextWatcher() {
                                                     @Override
                                                     public void onTextChanged( CharSequence s, int start, int before, int count ) {

                                                     }

                                                     @Override
                                                     public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

                                                     }

                                                     @Override
                                                     public void afterTextChanged( Editable s ) {

                                                         isCommitable();
                                                         // 显示剩余可输入字数
                                                         mDescriptionLimit.setText( String.format(getString( R.string.describe_word_limit), 300 - s.toString().length() ));
                                                         if ( s.toString().length() == 300 ) {
                                                             mDescriptionLimit.setTextColor( getResources().getColor( R.color.color_star ) );
                                                         } else {
                                                             mDescriptionLimit.setTextColor( getResources().getColor( R.color.error_hint_color ) );
                                                         }
                                                     }
                                                 };

    /**
     * Any edit in the detail view's fields lets it check itself through onCommitableChange, then
     * refreshes the bus tip state through changeTipText(true).
     */
    private TextWatcher mDetailViewTextWatcher   = new TextWatcher() {
                                                     @Override
                                                     public void onTextChanged( CharSequence s, int start, int before, int count ) {

                                                     }

                                                     @Override
                                                     public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

                                                     }

                                                     @Override
                                                     public void afterTextChanged( Editable s ) {
                                                         if ( mDetailView != null ) {
                                                             mDetailView.onCommitableChange();//判断检查页面子控件是否规范
                                                             changeTipText( true );
                                                         }
                                                     }
                                                 };

    /**
     * Dismisses the open photo dialog, then takes off both text watchers, the detail view's after
     * its own onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( mPhotoDialog != null && mPhotoDialog.isShowing() ) {
            mPhotoDialog.dismiss();
        }
        //取消监听
        if ( mDescription != null ) {
            mDescription.removeTextChangedListener( mDescriptionTextWatcher );
        }
        if ( mDetailView != null ) {
            mDetailView.onDestroy();
            removeDetailViewTextWatcher( mDetailView );
        }
    }

    // 处理MIUIROM
    private void dealWithMIUIV6TIPS() {
        MIUIV6Tips mMIUIV6Tips = new MIUIV6Tips( getActivity() );
        RelativeLayout mLayoutMIUIV6Tips = (RelativeLayout) this.getView().findViewById( R.id.layout_error_report_miuiv6_tips );
        mMIUIV6Tips.dealWithErrorReportTips( mLayoutMIUIV6Tips );
    }

    // 如果没gps,则信息预警
    public void dealWithErrorReportTips( View layoutTips ) {
        if ( layoutTips != null ) {
            if ( !Utils.getGpsStatus( getContext() ) ) {
                layoutTips.setVisibility( View.VISIBLE );
                ( (TextView) layoutTips.findViewById( R.id.txt_navi_error_prompt ) ).setText( Html.fromHtml( Plugin.getPlugin( this ).getContext().getString( R.string.text_no_gps_error ) ) );
                View temp = layoutTips.findViewById( R.id.txt_navi_error_prompt );
                temp.setTag( layoutTips );
                temp.setOnClickListener( errorReportTipslisListener );

                temp = layoutTips.findViewById( R.id.img_navi_error_close );
                temp.setTag( layoutTips );
                temp.setOnClickListener( errorReportTipslisListener );
            }
        }
    }

    /**
     * The prompt opens the location source settings and hides the tip; failing to open them only
     * shows a toast. The close icon just hides the tip.
     */
    private View.OnClickListener errorReportTipslisListener = new View.OnClickListener() {
                                                                @Override
                                                                public void onClick( View view ) {
                                                                    if ( view.getId() == R.id.txt_navi_error_prompt ) {
                                                                        try {
                                                                            getActivity().startActivity( new Intent(
                                                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
                                                                        } catch ( ActivityNotFoundException e ) {
                                                                            ToastHelper.showToast( getString( R.string.open_settings_failed ) );
                                                                            e.printStackTrace();
                                                                        } catch ( SecurityException e ) {
                                                                            ToastHelper.showToast( getString( R.string.open_settings_failed ) );
                                                                            e.printStackTrace();
                                                                        }

                                                                        View v = (View) view.getTag();
                                                                        v.setVisibility( View.GONE );
                                                                    } else if ( view.getId() == R.id.img_navi_error_close ) {
                                                                        View v = (View) view.getTag();
                                                                        v.setVisibility( View.GONE );
                                                                    }

                                                                    return;
                                                                }

                                                            };

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        // Rebuilds any open photo dialog for the new configuration.
        updateShowingDialog();
    }

    /**
     * The photo dialog is dismissed and shown again so it is rebuilt for the new configuration.
     * The GPS dialog, if it was showing, is shown after it, and any throw from showing them is
     * logged.
     */
    private void updateShowingDialog() {
        /*
         * update current showing dialog layout after configuration change.
         */
        if ( mPhotoDialog != null && mPhotoDialog.isShowing() ) {
            mPhotoDialog.getWindow().getDecorView().requestLayout();
            // Read before anything is dismissed, so the GPS dialog can be shown again after the
            // photo dialog.
            boolean gpsShowing = mPhotoDialog.mOpenGpsDialog != null && mPhotoDialog.mOpenGpsDialog.isShowing();
            if ( gpsShowing ) {
                mPhotoDialog.mOpenGpsDialog.getWindow().getDecorView().requestLayout();
                mPhotoDialog.mOpenGpsDialog.dismiss();
            }
            mPhotoDialog.dismiss();
            try {
                mPhotoDialog.show();//涉及到重建dialog顺序,先dismiss再show
                //gps dialog协同显示
                if ( gpsShowing ) {
                    mPhotoDialog.mOpenGpsDialog.show();
                }
            } catch ( Throwable ex ) {
                DebugLog.error( ex );
            }

        }
    }

    /**
     * 判断一个字符串是否是手机号（正则表达式）
     */
    public static boolean isCellPhoneNumberValid( String phoneNumber ) {
        // The pattern is compiled on each call; the whole string must match, so a valid number
        // with spaces around it fails unless the caller trims it, as submit does.
        boolean isValid = false;
        Pattern pattern = Pattern.compile( VALID_CELLPHONE_NUMBER_REGEX );
        Matcher matcher = pattern.matcher( phoneNumber );
        if ( matcher.matches() ) {
            isValid = true;
        }
        return isValid;
    }

    public static boolean isEmail( String string ) {
        String regEx1 = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p;
        Matcher m;
        p = Pattern.compile( regEx1 );
        m = p.matcher( string );
        if ( m.matches() )
            return true;
        else
            return false;
    }

    /**
     * 添加联系方式布局以及照片示例拍照布局
     */
    private void inflateContactThumbnailLayout( View view, final ErrorType errorType ) {

        // Both layouts are inflated with no parent, so the container below decides their layout.
        LayoutInflater inflater = LayoutInflater.from( getContext() );

        View contactLayout = inflater.inflate( R.layout.error_report_contact_layout, null );
        thumbnailLayout = inflater.inflate( R.layout.error_report_thumbnail_layout, null );
        mHelpfulTipLayout = thumbnailLayout.findViewById( R.id.photo_thumbnail_extra_infomation_layout );

        mTipTv = (TextView) thumbnailLayout.findViewById( R.id.extra_info_tv );
        mSampleImageTv = (TextView) thumbnailLayout.findViewById( R.id.tv_sample_image );
        //双金牌反馈时，显示额外信息提醒
        if ( isDoubleGold ) {
            thumbnailLayout.findViewById( R.id.photo_thumbnail_extra_infomation_layout ).setVisibility( View.VISIBLE );
            thumbnailLayout.findViewById( R.id.photo_thumbnail_layout_title ).setVisibility( View.GONE );
        }
        changeTipText( false );
        ViewGroup contactThumbnailLayout = (ViewGroup) view.findViewById( R.id.contact_thumbnail_layout );

        /**
         * 添加照片显示区域和联系方式输入区域之间的灰色分割条
         */
        View grayGapView = new View( getContext() );
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, FIXED_GAP_HEIGHT );
        grayGapView.setLayoutParams( lp );

        // OFFLINE_MAP puts the contact input first; every other type puts the photo area first,
        // with the gray gap between them either way.
        if ( errorType == ErrorType.OFFLINE_MAP ) {
            contactThumbnailLayout.addView( contactLayout );
            contactThumbnailLayout.addView( grayGapView );
            contactThumbnailLayout.addView( thumbnailLayout );
        } else {
            contactThumbnailLayout.addView( thumbnailLayout );
            contactThumbnailLayout.addView( grayGapView );
            contactThumbnailLayout.addView( contactLayout );
        }
    }

    /**
     * 双金牌添加额外信息，其他公交提示文字按之前处理
     */
    private void changeTipText( boolean isDoubleTextWatcherChange ) {
        switch ( mErrorType ) {
            case FAST_REPORT_BUS:
            case NAVI_BUS:
                if ( mSubId == SUB_ID_BROADCAST_ERROR ) {
                    if ( isDoubleTextWatcherChange ) {
                        ( (ErrorStationErrorInPlan) mDetailView ).checkDoubleText();
                    } else {
                        ( (ErrorStationErrorInPlan) mDetailView ).setExtraInformationView( mHelpfulTipLayout, mTipTv, mSampleImageTv );
                    }
                    isDoubleView = true;
                }
                mHelpfulTipLayout.setVisibility( View.GONE );
                break;
            case STATION:
                if ( mSubId == SUB_ID_DETOUR_ERROR ) {
                    if ( isDoubleTextWatcherChange ) {
                        ( (ErrorStationError) mDetailView ).checkDoubleText();
                    } else {
                        ( (ErrorStationError) mDetailView ).setExtraInformationView( mHelpfulTipLayout, mTipTv, mSampleImageTv );
                    }
                    isDoubleView = true;
                } else if ( mSubId == SUB_ID_ELECTRIC_EYE_ERROR ) {
                    if ( isDoubleTextWatcherChange ) {
                        ( (ErrorLineErrorInStation) mDetailView ).checkDoubleText();
                    } else {
                        ( (ErrorLineErrorInStation) mDetailView ).setExtraInfromationView( mHelpfulTipLayout, mSampleImageTv );
                    }
                    isDoubleView = true;
                }
                mHelpfulTipLayout.setVisibility( View.GONE );
                break;
            case BUS_LINE:
                if ( mSubId == SUB_ID_ELECTRIC_EYE_ERROR ) {
                    if ( isDoubleTextWatcherChange ) {
                        ( (ErrorBusLineStationErrorView) mDetailView ).checkDoubleText();
                    } else {
                        ( (ErrorBusLineStationErrorView) mDetailView ).setExtraInformationView( mHelpfulTipLayout, mTipTv, mSampleImageTv );
                    }
                    isDoubleView = true;
                }
                mHelpfulTipLayout.setVisibility( View.GONE );
                break;
        }
    }

    /**
     * Holds the fragment weakly, so a detail view that outlives the page does not keep it; each
     * call does nothing, or returns false, once the fragment is gone.
     */
    public static class DetailviewCallback implements ErrorDetailView.IDetailViewCallback {
        private WeakReference<ErrorReportCommitFragment> mErrorReportCommitFragmentWeakReference;

        public DetailviewCallback( ErrorReportCommitFragment errorReportCommitFragment ) {
            mErrorReportCommitFragmentWeakReference = new WeakReference<ErrorReportCommitFragment>( errorReportCommitFragment );
        }

        @Override
        public void onChange() {
            ErrorReportCommitFragment errorReportCommitFragment = mErrorReportCommitFragmentWeakReference.get();
            if ( errorReportCommitFragment != null ) {
                errorReportCommitFragment.onChangeInternal();
            }
        }

        @Override
        public void selectPoint( POI oldPOI ) {
            ErrorReportCommitFragment errorReportCommitFragment = mErrorReportCommitFragmentWeakReference.get();
            if ( errorReportCommitFragment != null ) {
                // Stores the detail view's POI under "points" first, which selectPointInternal
                // reads in its default branch.
                errorReportCommitFragment.mBundle.putObject( "points", oldPOI );
                errorReportCommitFragment.selectPointInternal();
            }
        }

        @Override
        public boolean hasPhoto() {
            ErrorReportCommitFragment errorReportCommitFragment = mErrorReportCommitFragmentWeakReference.get();
            if ( errorReportCommitFragment != null ) {
                return errorReportCommitFragment.hasPhotoInternal();
            }
            return false;
        }
    }

    /**
     * True once at least one photo path has been recorded.
     */
    public boolean hasPhotoInternal() {
        return picPaths != null && !picPaths.isEmpty();
    }

    /**
     * && binds tighter than ||, so this reads as: an add type with sub id 0, or any POI report, or
     * a double-gold report. Example: POI_ADD with sub id 1 gives false unless isDoubleGold is set.
     */
    public boolean needDirectionAngle() {
        return ( mErrorType == ErrorType.LOCATION_ERROR_POI_ADD
                || mErrorType == ErrorType.POI_ADD
                || mErrorType == ErrorType.LOCATION_ERROR_POI_ADD ) &&
                mSubId == 0
                || mErrorType == ErrorType.POI
                || isDoubleGold;
    }

    /**
     * Logs the commit with the error id as itemName; an empty id logs nothing.
     */
    protected void actionLogCommit( String errorId ) {
        if ( !TextUtils.isEmpty( errorId ) ) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put( "itemName", errorId );
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
            LogManager.actionLogV2( "P00123", "B002", jsonObject );
        }

    }

    /**
     * itemName is the ErrorReportOneKey check string, or the source page joined with the type
     * string when the check string is empty (source page 5 with "X" gives "5X"), or the type
     * string for other views. An empty name logs nothing.
     */
    private void actionLogOnBackPressed() {
        if ( mDetailView != null ) {
            String itemName = "";
            String typeString = mBundle.getString( "type_string" );
            if ( mDetailView instanceof ErrorReportOneKey ) {
                String checkString = ( (ErrorReportOneKey) mDetailView ).getCheckString();
                if ( TextUtils.isEmpty( checkString ) ) {//直接用文字的跳转，特殊处理
                    int sourcepage = 0;
                    if ( mBundle.containsKey( "sourcepage" ) ) {
                        sourcepage = mBundle.getInt( "sourcepage" );
                    } else {
                        sourcepage = mErrorType.getSourcePage();
                    }
                    itemName = sourcepage + typeString;
                } else {
                    itemName = checkString;
                }
            } else {
                itemName = typeString;
            }
            if ( !TextUtils.isEmpty( itemName ) ) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put( "itemName", itemName );
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
                LogManager.actionLogV2( "P00123", "B001", jsonObject );
            }
        }
    }

}
