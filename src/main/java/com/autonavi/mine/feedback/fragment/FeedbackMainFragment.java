/*
 * Shows a two-page feedback screen fixed to portrait. A pager holds a help-center web page (URL
 * from ConfigerHelper) and a FeedBackListFragment. Two checked-text tabs and the pager stay in
 * step: tapping a tab sets the pager's current item and logs an action, and the page-change
 * listener sets which tab is checked. The first page shown comes from the "showPage" argument,
 * read once the view exists. Asking for the list page also sets the list fragment's static
 * doReload flag.
 */
package com.autonavi.mine.feedback.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.autonavi.common.utils.Logs;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.view.NonSwipeableViewPager;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.autonavi.sdk.log.LogManager;

/**
 * ClassName FeedbackMainFragment
 * 反馈入口
 *
 */
public class FeedbackMainFragment extends NodeFragment implements View.OnClickListener {

    private static final String TAG = "FeedbackMainFragment";

    /**
     * Page indices, used both as adapter positions and as the values of the "showPage" argument.
     */
    private static final int TAB_FEEDBACK_MAIN = 0;
    private static final int TAB_FEEDBACK_LIST = 1;
    /**
     * Must equal the number of positions getItem builds a page for; a larger count would make the
     * adapter ask for a page it returns null for.
     */
    private static final int NUM_PAGES = 2;



    private CheckedTextView mTabToFeedBack;
    private CheckedTextView mOnlineRadio;

    private NonSwipeableViewPager mTabViewPager;
    private View mBackBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested in onCreate, before any view is created.
        requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // here; the framework attaches the returned view.
        return inflater.inflate(R.layout.feedback_main_fragment, null);
    }


    /**
     * 初始化控件
     */
    private void initView(View view)
    {
        mBackBtn = view.findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mOnlineRadio = (CheckedTextView)view.findViewById(R.id.have_commit);
        mOnlineRadio.setOnClickListener(this);
        mTabToFeedBack = (CheckedTextView)view.findViewById(R.id.btn_tofeedback);
        mTabToFeedBack.setOnClickListener(this);
        mTabViewPager = (NonSwipeableViewPager)view.findViewById(R.id.feedback_main_fragment_pager);
        // The listener is registered before setCurrentItem below, so selecting a page from here
        // can update the tab check states.
        mTabViewPager.setOnPageChangeListener(new FeedbackPageChangeListener());
        // The child fragment manager makes the two pages children of this fragment.
        // FragmentPagerAdapter calls getItem only when a page at that position is not already
        // held.
        mTabViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == TAB_FEEDBACK_MAIN)
                {
                  return WebviewFragment.create(ConfigerHelper.getInstance().getFeedbackHelpcenterUrl(),false);
                }
                if (position == TAB_FEEDBACK_LIST)
                {
                    return new FeedBackListFragment();
                }
                // Not reached while getCount returns 2, since positions are only 0 and 1.
                return null;
            }

            @Override
            public int getCount() {
                return NUM_PAGES;
            }
        });
        NodeFragmentBundle bundle = this.getNodeFragmentArguments();
        // Any value other than TAB_FEEDBACK_LIST selects the help page.
        int showPage = bundle.getInt("showPage");
        if (showPage == TAB_FEEDBACK_LIST) {
            mTabViewPager.setCurrentItem(TAB_FEEDBACK_LIST);
            // doReload is static, so it is shared by all FeedBackListFragment instances rather
            // than passed to the page being shown.
            FeedBackListFragment.doReload = true;
        } else {
            mTabViewPager.setCurrentItem(TAB_FEEDBACK_MAIN);
        }
    }

    @Override
    protected void onNewNodeFragmentBundle(NodeFragmentBundle newExtraData) {
        super.onNewNodeFragmentBundle(newExtraData);
        // New arguments are only logged; the page shown does not change.
        Logs.d(TAG, "onNewNodeFragmentBundle");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the inflated hierarchy, so it runs here after onCreateView has returned
        // it.
        initView(view);
    }

    @Override
    public void onClick(View v) {
        // Each tab switches the pager and logs its own pair of action codes; the back button
        // closes this fragment.
        int id = v.getId();
        if (id == R.id.btn_back) {
            finishFragment();// finish
        } else if (id == R.id.btn_tofeedback) {
            mTabViewPager.setCurrentItem(TAB_FEEDBACK_MAIN);
            LogManager.actionLogV2("P00110","B001");
        } else if (id == R.id.have_commit) {
            mTabViewPager.setCurrentItem(TAB_FEEDBACK_LIST);
            LogManager.actionLogV2("P00113","B001");
        }
    }


    /**
     * 页面切换时更新tab选中状态
     */
    private class FeedbackPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Exactly one tab is checked after a selection; positions other than the two tabs
            // leave the check states unchanged.
            switch (position) {
                case TAB_FEEDBACK_MAIN:
                    mTabToFeedBack.setChecked(true);
                    mOnlineRadio.setChecked(false);
                    break;
                case TAB_FEEDBACK_LIST:
                    mTabToFeedBack.setChecked(false);
                    mOnlineRadio.setChecked(true);
                    break;
            }
        }
    }

}
