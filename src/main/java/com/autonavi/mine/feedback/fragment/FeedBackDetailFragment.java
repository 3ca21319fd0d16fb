/*
 * Shows the detail of one feedback record: it reads the record id from the node arguments,
 * requests the record's detail list with the latest known position, and fills a header plus a list
 * of progress entries from the reply. The header's description and extra fields fold behind a
 * show-more toggle, which uses the extra layout's visibility as its state. The first list row
 * offers follow-up actions chosen by the reply's twiceFeedbackFlag. Two of those actions open a
 * report fragment for a result, and an OK result runs refresh, so the request is sent again. The
 * reply kept in mDetailList and the record id in mRecordId are shared by the callback, the adapter
 * and the row click handlers.
 */
package com.autonavi.mine.feedback.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.utils.Logs;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.widget.ProgressDlg;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.ErrorType;
import com.autonavi.mine.feedback.model.FeedBackDetailBean;
import com.autonavi.mine.feedback.model.FeedBackDetailInfo;
import com.autonavi.mine.feedback.model.FeedBackDetailList;
import com.autonavi.mine.feedback.model.TwiceFeedbackFlag;
import com.autonavi.mine.feedback.network.FeedBackDetailParam;
import com.autonavi.mine.feedback.network.FeedbackNetworkManager;
import com.autonavi.sdk.http.app.BaseCallback;
import com.autonavi.sdk.http.app.ServerException;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDetailFragment extends NodeFragment implements View.OnClickListener {

    public static final String IGNORE = "ignore";

    public static final String RECORD_ID = "record_id";

    /**
     * Request codes passed to startFragmentForResult and matched again in onFragmentResult; both
     * lead to the same refresh.
     */
    private static final int REQUEST_CODE_UNSATISIFY_REPORT = 1;

    private static final int REQUEST_CODE_SUPPLEMENT_REPORT = 2;

    private static final boolean TEST = false;

    /**
     * Last successful reply; the adapter reads its twiceFeedbackFlag when binding row 0, and the
     * satisfy button does nothing while it is null.
     */
    private FeedBackDetailList mDetailList = null;

    private View mMainContent;
    private View mEmptyView;

    private View mFeedbackHead;
    private TextView mFeedbackTitle;
    private TextView mFeedbackTime;
    private TextView mFeedbackType;
    private TextView mFeedbackDescription;
    private TextView mFeedbackStatusDone;
    private LinearLayout mFeedbackExtraLayout;
    private TextView mShowMore;

    private String mRecordId;
    private String mCurrendId;

    private ListView mDetailListView;
    /**
     * Created on the first reply that has entries and reused afterwards, so later replies only
     * swap its data.
     */
    private DetailListAdapter mDetailAdapter;

    private ProgressDlg mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_detail, null);
    }

    /**
     * Rebuilds the extra-info rows from scratch, in a fixed order: name, address, line, tel,
     * contact, skipping blank fields. Removing the old views first also resets the child count
     * that addExtraView uses for margins, so a second reply does not pile rows on top of the
     * first.
     */
    private void addExtraViews(FeedBackDetailInfo detailInfo) {
        mFeedbackExtraLayout.removeAllViews();
        if (detailInfo.extraInfo != null) {
            if (!TextUtils.isEmpty(detailInfo.extraInfo.correctName)) {
                addExtraView(getString(R.string.feed_back_name), detailInfo.extraInfo.correctName);
            }
            if (!TextUtils.isEmpty(detailInfo.extraInfo.correctAddress)) {
                addExtraView(getString(R.string.feed_back_address),
                        detailInfo.extraInfo.correctAddress);
            }
            if (!TextUtils.isEmpty(detailInfo.extraInfo.belongLine)) {
                addExtraView(getString(R.string.feed_back_ownline),
                        detailInfo.extraInfo.belongLine);
            }
            if (!TextUtils.isEmpty(detailInfo.extraInfo.tel)) {
                addExtraView(getString(R.string.feed_back_tel),
                        detailInfo.extraInfo.tel);
            }
            if (!TextUtils.isEmpty(detailInfo.extraInfo.contact)) {
                addExtraView(getString(R.string.feed_back_contact),
                        detailInfo.extraInfo.contact);
            }
        }
    }

    /**
     * Appends one "key + value" row. Only rows after the first get a top margin. For example, with
     * name and tel present, the name row gets margin 0 and the tel row gets the
     * feed_back_detail_margin dimension.
     */
    private void addExtraView(String key, String value) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.font_28));
        textView.setText(makeSpannableString(key, value));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The text size is in raw pixels from a dimension resource, so the resource's density
        // scaling is not applied a second time.
        params.setMargins(0, mFeedbackExtraLayout.getChildCount() > 0 ? (int) getResources().getDimension(R.dimen.feed_back_detail_margin) : 0, 0, 0);
        mFeedbackExtraLayout.addView(textView, params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFeedbackHead = view.findViewById(R.id.feed_back_head);
        mDetailListView = (ListView) view.findViewById(R.id.lv_detail);
        mFeedbackTitle = (TextView) view.findViewById(R.id.feed_back_title);
        mFeedbackTime = (TextView) view.findViewById(R.id.feed_back_time);
        mFeedbackType = (TextView) view.findViewById(R.id.feed_back_type);
        mFeedbackDescription = (TextView) view.findViewById(R.id.feed_back_description);
        mFeedbackExtraLayout = (LinearLayout) view.findViewById(R.id.feed_back_extra);
        mFeedbackStatusDone = (TextView) view.findViewById(R.id.tv_done);
        mShowMore = (TextView) view.findViewById(R.id.feed_back_showmore);
        mShowMore.setOnClickListener(this);
        mMainContent = view.findViewById(R.id.main_content);
        mEmptyView = view.findViewById(R.id.empty_layout);
        mEmptyView.setVisibility(View.GONE);
        TextView noMsgTV = (TextView) view.findViewById(R.id.no_msg_tv);
        noMsgTV.setText(R.string.feed_back_detail_empty);

        view.findViewById(R.id.title_btn_left).setOnClickListener(this);
        TextView titleName = (TextView) view.findViewById(R.id.title_text_name);
        titleName.setText(R.string.oper_feedback_detail);

        // Loads data as soon as the views are bound, because the request callback writes straight
        // into the fields assigned above.
        refresh();
    }

    /**
     * Empties the current list before the new request, so stale entries are not shown while it
     * runs. initData may still skip the request, and then the list stays empty.
     */
    private void refresh() {
        if (mDetailAdapter != null) {
            mDetailAdapter.clearAdapter();
        }
        initData();
    }

    /**
     * Colours the title part and the value part separately. For title "Tel:" (length 4) and value
     * "123", the title colour covers indices 0 to 4 and the value colour covers 4 to 7.
     */
    private SpannableString makeSpannableString(String title, String value) {
        SpannableString spannableString = new SpannableString(new StringBuilder(title).append(value).toString());
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.feed_back_detail_title)),
                0,
                title.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.feed_back_detail_value)),
                title.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onResume() {
        // Portrait is requested before super.onResume, so the orientation is set before the base
        // class's resume work runs.
        requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    /**
     * Builds the request from the record id in the arguments and the latest position. A request is
     * sent only when the id is non-empty and differs from mCurrendId. Otherwise nothing is sent
     * and the dialog is not shown.
     */
    private void initData() {
        NodeFragmentBundle nodeFragmentBundle = getNodeFragmentArguments();
        mRecordId = nodeFragmentBundle.getString(RECORD_ID);
        final GeoPoint point = CC.getLatestPosition();
        FeedBackDetailParam params = new FeedBackDetailParam(point.getLongitude(), point.getLatitude());
        params.record_id = mRecordId;
        if (!TextUtils.isEmpty(mRecordId) && !mRecordId.equals(mCurrendId)) {

            CC.get(new BaseCallback<FeedBackDetailList>() {

                @Override
                public void callback(final FeedBackDetailList list) {
                    mDetailList = list;
                    // An earlier error may have swapped the content for the empty view.
                    mMainContent.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);

                    // Without detail info the whole header is hidden, but the list below is still
                    // filled from mdatas.
                    if (list.mDetailInfo != null) {
                        mFeedbackHead.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(list.mDetailInfo.title)) {
                            mFeedbackTitle.setVisibility(View.GONE);
                        } else {
                            mFeedbackTitle.setText(list.mDetailInfo.title);
                            mFeedbackTitle.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(list.mDetailInfo.time)) {
                            mFeedbackTime.setText(list.mDetailInfo.time);
                        }
                        if (!TextUtils.isEmpty(list.mDetailInfo.type)) {
                            mFeedbackType.setText(list.mDetailInfo.type);
                        }

                        // With no user description, a placeholder text is shown. The toggle then
                        // appears only if there are extra fields to reveal.
                        if (TextUtils.isEmpty(list.mDetailInfo.userDesc)) {
                            mFeedbackDescription.setText(R.string.feed_back_empty);
                            if (list.mDetailInfo.extraInfo != null && !list.mDetailInfo.extraInfo.isEmpty()) {
                                mShowMore.setVisibility(View.VISIBLE);
                            } else {
                                mShowMore.setVisibility(View.GONE);
                            }
                        } else {
                            mFeedbackDescription.setText(list.mDetailInfo.userDesc);
                            // Line count is only known after layout
                            mFeedbackDescription.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Two lines is the collapsed height. A short description with
                                    // no extras needs no toggle. Anything longer, or any extras,
                                    // clamps the description to two lines and shows the toggle so
                                    // onClick can expand it.
                                    if (mFeedbackDescription.getLineCount() <= 2 &&
                                            (list.mDetailInfo.extraInfo == null || list.mDetailInfo.extraInfo.isEmpty())) {
                                        mShowMore.setVisibility(View.GONE);
                                    } else {
                                        mFeedbackDescription.setMaxLines(2);
                                        mShowMore.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                        // The done badge mirrors the DONE flag that also hides every action button
                        // on row 0.
                        if (mDetailList.twiceFeedbackFlag == TwiceFeedbackFlag.DONE) {
                            mFeedbackStatusDone.setVisibility(View.VISIBLE);
                        } else {
                            mFeedbackStatusDone.setVisibility(View.GONE);
                        }

                        addExtraViews(list.mDetailInfo);
                    } else {
                        mFeedbackHead.setVisibility(View.GONE);
                    }

                    if (list != null) {
                        // An empty or missing mdatas leaves the adapter as it was, and refresh has
                        // already cleared it.
                        if (list.mdatas != null && list.mdatas.size() > 0) {
                            if (mDetailAdapter != null) {
                                mDetailAdapter.clearAdapter();
                            }
                            // The entries are copied into a new list that the adapter owns.
                            // clearAdapter calls clear() on the adapter's list, and without this
                            // copy that would also empty list.mdatas.
                            List<FeedBackDetailBean> beans = new ArrayList<FeedBackDetailBean>();
                            for (int i = 0; i < list.mdatas.size(); i++) {
                                beans.add(list.mdatas.get(i));
                            }

                            if (mDetailAdapter == null) {
                                mDetailAdapter = new DetailListAdapter(beans);
                                mDetailListView.setAdapter(mDetailAdapter);
                            } else {
                                mDetailAdapter.setData(beans);
                            }
                        }
                    }
                    dismissProgressDialog();

                }

                // Any server error swaps the content for the empty view. Code 14 additionally
                // starts the account login flow.
                @Override
                @ServerException.ExceptionType(ServerException.class)
                public void error(ServerException e) {
                    mMainContent.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                    if (e.getCode() == 14) {
                        // After a successful login the request is sent again through initData. If
                        // the login is declined, this fragment is closed.
                        CC.getAccount().login(new Callback<Boolean>() {

                            @Override
                            public void callback(Boolean isLogined) {
                                if (isLogined) {
                                    initData();
                                } else {
                                    finishFragment();
                                }
                            }

                            @Override
                            public void error(Throwable throwable, boolean isCallbackError) {}

                        });
                    }
                }

            }, params);
            // Shown only when a request was sent, since only its answer dismisses it.
            showProgressDialog();
        }
    }

    private void dismissProgressDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * The dialog is created lazily once and reused, so repeated refreshes show the same instance.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDlg(getActivity(), getString(R.string.oper_loading_2));
        }
        mDialog.show();
    }

    /**
     * Renders the progress entries. Only row 0, the newest state by this layout, gets the state's
     * own colour and the follow-up buttons.
     */
    private class DetailListAdapter extends BaseAdapter {

        private List<FeedBackDetailBean> detailData;

        private int offest;

        public DetailListAdapter(List<FeedBackDetailBean> detailList) {
            super();
            this.detailData = detailList;
            offest = getResources().getDimensionPixelSize(R.dimen.font_28);
        }

        /**
         * Clears the adapter's own list in place and redraws. That list is the copy made in the
         * callback, never the reply's list.
         */
        public void clearAdapter() {
            detailData.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the list reference rather than copying it, so the caller's list becomes the
         * adapter's data.
         */
        public void setData(List<FeedBackDetailBean> detailList) {
            detailData = detailList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so a ListView bound before any data shows nothing.
            return detailData == null ? 0 : detailData.size();
        }

        @Override
        public Object getItem(int index) {
            return detailData == null ? null : detailData.get(index);
        }

        @Override
        public long getItemId(int index) {
            // The position doubles as the id, because entries have no stable key of their own.
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewgroup) {
            // A new row inflates the layout once, caches its children in a holder stored as the
            // tag, and registers the holder as the listener for its three buttons.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_feedback_detail_list, null);
                DetailViewHolder holder = new DetailViewHolder();
                holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
                holder.tvState = (TextView) view.findViewById(R.id.tv_state);
                holder.viewline = view.findViewById(R.id.view_line);
                holder.tvContributes = (TextView) view.findViewById(R.id.contributes);
                holder.viewLeftTopLine = view.findViewById(R.id.view_left_top_line);
                holder.viewBottomLine = view.findViewById(R.id.view_line_bottom);

                holder.mFillUpButton = view.findViewById(R.id.layout_button_supplement);
                holder.mLikeButton = view.findViewById(R.id.layout_button_satisfy);
                holder.mDislikeButton = view.findViewById(R.id.layout_button_unsatisfy);
                holder.mFillUpButton.setOnClickListener(holder);
                holder.mLikeButton.setOnClickListener(holder);
                holder.mDislikeButton.setOnClickListener(holder);

                view.setTag(holder);
            }
            DetailViewHolder holder = (DetailViewHolder) view.getTag();
            FeedBackDetailBean bean = detailData.get(index);

            holder.tvTitle.setText(bean.message);
            holder.tvTime.setText(bean.time);
            holder.tvState.setText(bean.status_text);
            holder.tvContributes.setText(bean.contributes);

            // Rows are recycled, so each branch must set every view it touches. Row 0 hides the
            // connecting lines and lets setTwiceFeedbackView pick the buttons. Other rows turn
            // grey, show the lines and hide all three buttons.
            if (index == 0) {
                holder.tvState.setTextColor(getContext().getResources().getColor(bean.state.getTextColor()));
                holder.viewline.setVisibility(View.GONE);
                holder.viewLeftTopLine.setVisibility(View.GONE);

                setTwiceFeedbackView(holder, bean);
            } else {
                holder.tvState.setTextColor(getContext().getResources().getColor(
                        R.color.feedback_state_color_gray));
                holder.viewLeftTopLine.setVisibility(View.VISIBLE);
                holder.viewline.setVisibility(View.VISIBLE);

                holder.mLikeButton.setVisibility(View.GONE);
                holder.mDislikeButton.setVisibility(View.GONE);
                holder.mFillUpButton.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Chooses the action buttons from the reply's flag: SATISFACTION shows like and dislike,
         * SUPPLEMENT shows fill-up, and DONE hides all three. Any other value, or no reply yet,
         * leaves the visibility the row already had.
         */
        private void setTwiceFeedbackView(DetailViewHolder holder, FeedBackDetailBean bean) {
            if (mDetailList != null) {
                switch (mDetailList.twiceFeedbackFlag) {
                    case TwiceFeedbackFlag.SATISFACTION:
                        holder.mLikeButton.setVisibility(View.VISIBLE);
                        holder.mDislikeButton.setVisibility(View.VISIBLE);
                        holder.mFillUpButton.setVisibility(View.GONE);
                        break;
                    case TwiceFeedbackFlag.SUPPLEMENT:
                        holder.mLikeButton.setVisibility(View.GONE);
                        holder.mDislikeButton.setVisibility(View.GONE);
                        holder.mFillUpButton.setVisibility(View.VISIBLE);
                        break;
                    case TwiceFeedbackFlag.DONE:
                        holder.mLikeButton.setVisibility(View.GONE);
                        holder.mDislikeButton.setVisibility(View.GONE);
                        holder.mFillUpButton.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * OK from either report screen reloads the detail to pick up the new state. A CANCEL result
     * closes this fragment as well, and other result types are ignored.
     */
    @Override
    public void onFragmentResult(Class<? extends NodeFragment> targetFragmentClass, int resultCode, ResultType resultType, NodeFragmentBundle data) {
        super.onFragmentResult(targetFragmentClass, resultCode, resultType, data);
        if (resultType == ResultType.OK) {
            if (resultCode == REQUEST_CODE_UNSATISIFY_REPORT) {
                refresh();
            } else if (resultCode == REQUEST_CODE_SUPPLEMENT_REPORT) {
                refresh();
            }
        } else if (resultType == ResultType.CANCEL) {
            finishFragment();
        }
    }

    /**
     * Handles the back button and the show-more toggle. The toggle reads the extra layout's
     * visibility: when it is hidden, the description is unclamped and the extras appear; when it
     * is shown, the description goes back to two lines and the extras are hidden.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_btn_left) {
            finishFragment();
        } else if (v.getId() == R.id.feed_back_showmore) {
            if (mFeedbackExtraLayout.getVisibility() != View.VISIBLE) {
                mShowMore.setText(R.string.feed_back_collapse);
                mShowMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.feed_back_collapse), null);
                mFeedbackDescription.setMaxLines(Integer.MAX_VALUE);
                mFeedbackExtraLayout.setVisibility(View.VISIBLE);
            } else {
                mFeedbackDescription.setMaxLines(2);
                mShowMore.setText(R.string.feed_back_expand);
                mShowMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.feed_back_expand), null);
                mFeedbackExtraLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One instance per row; it holds the row's views and handles that row's three action buttons.
     * Its actions read the outer fragment's mRecordId, not anything from the row.
     */
    private class DetailViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvTime;
        TextView tvState;
        TextView tvContributes;
        View viewline;
        View viewLeftTopLine;
        View viewBottomLine;

        View mFillUpButton;
        View mLikeButton;
        View mDislikeButton;

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.layout_button_satisfy) {
                Logs.d("TwiceFeedback", "like button clicked.");
                onSatisfyButtonClick();
            } else if (view.getId() == R.id.layout_button_unsatisfy) {
                Logs.d("TwiceFeedback", "dislike button clicked.");
                onUnsatisfyButtonClick();
            } else if (view.getId() == R.id.layout_button_supplement) {
                Logs.d("TwiceFeedback", "supplement button clicked.");
                onSupplementButtonClick();
            }
        }

        /**
         * Opens the report screen in "append" mode for the current record. A result under
         * REQUEST_CODE_SUPPLEMENT_REPORT returns to onFragmentResult.
         */
        private void onSupplementButtonClick() {
            NodeFragmentBundle bundle = new NodeFragmentBundle();
            bundle.putString("error_title", "反馈补充");
            bundle.putString(RECORD_ID, mRecordId);
            bundle.putString("type", "append");
            bundle.putObject("error_type", ErrorType.TWICE_REPORT);
            startFragmentForResult(TwiceReportCommitFragment.class, bundle, REQUEST_CODE_SUPPLEMENT_REPORT);
        }

        /**
         * Same report screen in "new" mode, with its own title string and request code.
         */
        private void onUnsatisfyButtonClick() {
            NodeFragmentBundle bundle = new NodeFragmentBundle();
            bundle.putString("error_title", "不满意原因");
            bundle.putString(RECORD_ID, mRecordId);
            bundle.putString("type", "new");
            bundle.putObject("error_type", ErrorType.TWICE_REPORT);
            startFragmentForResult(TwiceReportCommitFragment.class, bundle, REQUEST_CODE_UNSATISIFY_REPORT);
        }

        /**
         * Sends the satisfaction report for the record directly. The screen does not change or
         * refresh afterwards, so the buttons remain until the next reload.
         */
        private void onSatisfyButtonClick() {
            if (mDetailList != null) {
                FeedbackNetworkManager.sendReportSatisfaction(mRecordId);
            }
        }

    }

}
