/*
 * Lists the saved error reports through one adapter over mBeans. onCreateView wires the title bar
 * and list, and onResume refetches the beans from the IReportErrorManager service and sets a new
 * adapter. The fragment itself handles both the back button and photo taps by view id. Row taps
 * look up the same mBeans the adapter shows, by position.
 */
package com.autonavi.mine.feedback.navi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.minimap.basemap.errorback.inter.IReportErrorManager;
import com.autonavi.minimap.basemap.errorback.model.ReportErrorBean;

import java.util.ArrayList;

/**
 * The error reports saved during one navigation (argument "ReportErrorListFragment.naviId"). An
 * unreported row opens ReportErrorDescFragment to submit it; its photo opens full screen. The list
 * is read again on every resume, so a submitted report shows as reported.
 */
public class ReportErrorListFragment extends NodeFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String ARGUMENTS_KEY_NAVI_ID = "ReportErrorListFragment.naviId";

    private ListView mListView;
    /**
     * Starts empty, so the list has no rows if the service is missing on the first resume.
     */
    private ArrayList<ReportErrorBean> mBeans = new ArrayList<ReportErrorBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.report_error_list_layout, container, false);
        rootView.findViewById(R.id.title_btn_left).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.title_text_name)).setText(R.string.text_report_error_title);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        IReportErrorManager manager = CC.getService(IReportErrorManager.class);
        if (manager != null) {
            // The whole list is replaced rather than updated, so each report's reported flag comes
            // fresh from the manager.
            mBeans = manager.getReportErrorList(getNodeFragmentArguments().getString(ARGUMENTS_KEY_NAVI_ID));
        }
        // A new adapter on each resume makes the list redraw from the new mBeans.
        mListView.setAdapter(new ReportListAdapter());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_btn_left) {
            finishFragment();
        } else if (v.getId() == R.id.img_main) {
            NodeFragmentBundle bundle = new NodeFragmentBundle();
            bundle.putString(ReportErrorPicFullScreenFragment.ARGUMENTS_KEY_RAWPICTURE, (String) v.getTag());
            startFragment(ReportErrorPicFullScreenFragment.class, bundle);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReportErrorBean bean = mBeans.get(position);
        // Rows whose reported is 1 are already submitted and do nothing when tapped; any other
        // value opens the description page with that bean.
        if (bean.reported != 1) {
            NodeFragmentBundle bundle = new NodeFragmentBundle();
            bundle.putObject(ReportErrorDescFragment.ARGUMENTS_KEY_REPORT_ERROR_BEAN, bean);
            startFragment(ReportErrorDescFragment.class, bundle);
        }
    }

    private class ReportListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set on each call, visibility and tag
            // included, or a reused row would show the previous report's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.report_error_list_item_layout, parent, false);
            }
            ReportErrorBean bean = mBeans.get(position);
            ((TextView) convertView.findViewById(R.id.tv_error_type)).setText(bean.getErrorText());
            ((TextView) convertView.findViewById(R.id.txt_error_list_item)).setText(
                    bean.reported == 1 ? R.string.feedback_has_submit : R.string.feedback_unsubmit);
            ImageView image = (ImageView) convertView.findViewById(R.id.img_main);
            // An empty or null address hides the photo, so a full-screen page is never opened
            // without one.
            image.setVisibility(TextUtils.isEmpty(bean.errorImgUrl) ? View.GONE : View.VISIBLE);
            image.setTag(bean.errorImgUrl);
            image.setOnClickListener(ReportErrorListFragment.this);
            if (!TextUtils.isEmpty(bean.errorImgUrl)) {
                CC.bind(image, bean.errorImgUrl);
            }
            return convertView;
        }
    }
}
