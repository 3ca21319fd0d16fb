/*
 * Shows the most recent navigation error reports, at most five, from the report-error service, and
 * lets the user open one or clear them all. onCreateView wires the title buttons and the list.
 * onResume builds a fresh MyAdapter from the service each time the page resumes, so the rows and
 * the enabled state of the clear button follow the stored history. Tapping a row passes that row
 * view's tag, the report's naviId set in getView, to ReportErrorListFragment. The clear button
 * asks for confirmation first. On confirm the history is deleted, the list is rebuilt from the now
 * empty service data, and the button is disabled.
 */
package com.autonavi.mine.feedback.navi;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.impl.DebugLog;
import com.autonavi.common.utils.DoubleClickUtil;
import com.autonavi.map.fragmentcontainer.NodeAlertDialogFragment;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.minimap.basemap.errorback.inter.IReportErrorManager;
import com.autonavi.minimap.basemap.errorback.model.HistoryErrorBean;
import com.autonavi.plugin.PluginManager;
import com.autonavi.plugin.core.ctx.Plugin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReportErrorMainFragment extends NodeFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listview;
    /**
     * Header text view; after a confirmed clear it is set to the all-submitted text.
     */
    private TextView title;
    private View headView;
    private TextView title_text_name;
    /**
     * Clear-all button; it is enabled only while the list shows at least one row.
     */
    private Button title_btn_right;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.report_error_main_layout, null);
        rootView.findViewById(R.id.title_btn_left).setOnClickListener(this);
        title_btn_right = (Button) rootView.findViewById(R.id.title_btn_right);
        title_btn_right.setOnClickListener(this);
        // Starts enabled, but onResume then sets it from the row count before the user can act.
        title_btn_right.setText(R.string.measure_qing_kong);
        title_btn_right.setEnabled(true);
        title_text_name = (TextView) rootView.findViewById(R.id.title_text_name);
        title_text_name.setText(R.string.text_report_error_title);
        listview = (ListView) rootView.findViewById(R.id.listview);
        title = (TextView) rootView.findViewById(R.id.header);
        listview.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter on every resume re-reads the history, so reports added while another page
        // was on top appear on return.
        MyAdapter adapter = new MyAdapter();
        // Clear is enabled only when at least one row is shown; an empty history or an absent
        // service gives zero rows and disables it.
        if (adapter != null && adapter.getCount() > 0) {
            title_btn_right.setEnabled(true);
        } else {
            title_btn_right.setEnabled(false);
        }
        listview.setAdapter(adapter);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Example: with density 2.0, dip2px(10) gives 10 * 2.0 + 0.5 = 20.5, and the int cast
        // rounds it to 20.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        // The tag is the report's naviId, set at the end of getView, so the id always belongs to
        // the row that was tapped.
        bundle.putString("ReportErrorListFragment.naviId", (String) view.getTag());
        startFragment(ReportErrorListFragment.class, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v == title_btn_right) {
            // Ignores a quick second tap so the confirmation dialog is not opened twice.
            if (DoubleClickUtil.isFastDoubleClick()) {
                return;
            }
            showDelDialog();
        } else if (v.getId() == R.id.title_btn_left) {
            CC.closeTop();
        }
    }

    // 实现文字部分变色
    private void setColorfulText(TextView text, String fromName, String toName) {
        //最多显示五个字，超出显示省略号。
        if (fromName.length() > 5) {
            // Names longer than five characters keep their first five plus the error_points
            // string; for example, a seven-character name becomes five characters and the suffix.
            // Names of five characters or fewer are unchanged.
            fromName = fromName.substring(0, 5).concat(getContext().getString(R.string.error_points));
        }
        if (toName.length() > 5) {
            toName = toName.substring(0, 5).concat(getContext().getString(R.string.error_points));
        }

        SpannableStringBuilder str = new SpannableStringBuilder();
        str.append(getString(R.string.from));
        // startOffset marks where each appended part begins, so each span covers only that part:
        // the labels in dark grey and the two names in blue.
        int startOffset = str.length();
        str.setSpan(new ForegroundColorSpan(0XFF333333),
                0, startOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.append(fromName);
        str.setSpan(new ForegroundColorSpan(0XFF0091FF),
                startOffset, (startOffset + (fromName.length())),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startOffset = str.length();
        str.append(getString(R.string.to));
        str.setSpan(
                new ForegroundColorSpan(0XFF333333), startOffset, startOffset + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startOffset = str.length();
        str.append(toName);
        str.setSpan(new ForegroundColorSpan(0XFF0091FF),
                startOffset, (startOffset + (toName.length())),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(str);


    }

    /**
     * Loads the history once, in its constructor, and never re-reads the service; fresh data needs
     * a new adapter, as onResume and the clear dialog create.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Stays an empty list when the service is absent; otherwise it is replaced by the list the
         * service returns.
         */
        private ArrayList<HistoryErrorBean> datas = new ArrayList<HistoryErrorBean>();//mainAdpter数据源

        public MyAdapter() {
            IReportErrorManager manager = CC.getService(IReportErrorManager.class);
            if (manager != null) {
                datas = manager.getHistoryList();
            }
        }

        @Override
        public int getCount() {
            // Caps the rows at five; for example, eight stored reports show the first five in list
            // order.
            return Math.min(datas.size(), 5);
        }

        public void clear(){
            datas.clear();
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryErrorBean data = datas.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.report_error_main_item, null);
            }
            // Uses the same cap as getCount, so the last shown row is at position count - 1 and
            // its divider is hidden; with eight reports, row 4 has none and rows 0 to 3 keep
            // theirs.
            final int count = Math.min(datas.size(), 5);
            //是否显示分割线
            if (count == position + 1) {
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
            TextView location_title = (TextView) convertView.findViewById(R.id.location_title);
            setColorfulText(location_title, data.fromName, data.toName);

            TextView txt_happen_time = (TextView) convertView.findViewById(R.id.txt_happen_time);
            // Counts whole minutes since the report, truncated; data.date is taken as milliseconds
            // since the epoch.
            int minutes = (int) ((System.currentTimeMillis() - data.date) / 1000L / 60L);

            // More than 24 whole hours, that is from 1500 minutes (25 hours) on, shows a date
            // instead of a count. 1470 minutes gives 24 and falls to the hours branch. Same-year
            // reports use the month-day pattern, and older ones use the pattern with the year.
            if (minutes / 60 > 24) {
                Date now = new Date(System.currentTimeMillis());
                Date reportDate = new Date(data.date);
                if (now.getYear() == reportDate.getYear()) {
                    SimpleDateFormat ft = new SimpleDateFormat(getString(R.string.error_mm_dd));
                    txt_happen_time.setText(ft.format(reportDate));
                } else {
                    SimpleDateFormat ft = new SimpleDateFormat(getString(R.string.error_navi_year));
                    txt_happen_time.setText(ft.format(reportDate));
                }
            } else if (minutes / 60 > 0) {
                txt_happen_time.setText(getContext().getString(R.string.text_happend_hours, minutes / 60));
            } else if (minutes > 5) {
                // Six to 59 minutes shows the minute count. Five minutes or less, or a report
                // dated ahead of now, which gives a count of zero or below, shows the just-now
                // text.
                txt_happen_time.setText(getContext().getString(R.string.text_happend_mins, minutes));
            } else {
                txt_happen_time.setText(R.string.text_happend_just);
            }
            // onItemClick reads this back as the naviId to open.
            convertView.setTag(data.naviId);//设置标识
            return convertView;
        }
    }

    private void showDelDialog() {
        // The first listener runs only after the user confirms; the empty second one makes cancel
        // do nothing.
        showConfirmDialog(getStringById(R.string.del_all_error_buttom_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IReportErrorManager manager = CC.getService(IReportErrorManager.class);
                if (manager != null) {
                    manager.delAll();
                }
                // A new adapter re-reads the now emptied history, so the list shows no rows.
                listview.setAdapter(new MyAdapter());
                title.setText(R.string.error_all_submit);
                title_btn_right.setEnabled(false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public String getStringById(int id) {
        // Resolves the text through the plugin's own context resources, not through the fragment's
        // context.
        return Plugin.getPlugin(this).getContext().getResources().getString(id);
    }

    /**
     * Static, so it builds the dialog on the current top activity. Each button forwards to its
     * listener with a null view, and either listener may be null.
     */
    private static void showConfirmDialog(String msg, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        NodeAlertDialogFragment.Builder dBuilder = new NodeAlertDialogFragment.Builder(CC.getTopActivity()).setTitle(msg)
                .setPositiveButton(PluginManager.getApplication().getString(R.string.continue_str), new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {

                    @Override
                    public void onClick(NodeAlertDialogFragment dialog) {
                        if (confirmListener != null) {
                            confirmListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton(PluginManager.getApplication().getString(R.string.cancel), new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {

                    @Override
                    public void onClick(NodeAlertDialogFragment dialog) {
                        if (cancelListener != null) {
                            cancelListener.onClick(null);
                        }
                    }
                });
        // A failure to show the dialog is only logged, so in that case the clear is simply not
        // offered.
        try {
            CC.startAlertDialogFragment(dBuilder);
        } catch (Throwable ex) {
            DebugLog.error(ex);
        }
    }
}
