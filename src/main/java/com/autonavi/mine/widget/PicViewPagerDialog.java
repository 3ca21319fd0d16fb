/*
 * Builds a full-screen dialog in code: a counter title, a ViewPager of decoded images over the
 * given paths, and a delete button. The adapter creates and removes one ImageView per page, and
 * the page listener keeps the "n/total" title current. Delete hands the current page's path to the
 * listener and dismisses; the dialog never removes anything from paths itself.
 */
package com.autonavi.mine.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.mine.R;

import java.util.ArrayList;

/**
 * Full-screen viewer of the report's photos, opened on the 1-based index; the delete button removes
 * the shown photo through the listener and closes the viewer.
 */
public class PicViewPagerDialog extends Dialog {

    public interface OnDeleteListener {
        void onDelete(String path);
    }

    /**
     * index is 1-based: index 1 opens on paths.get(0).
     */
    public PicViewPagerDialog(Activity activity, final ArrayList<String> paths, final OnDeleteListener listener, int index) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(activity);
        final ViewPager pager = new ViewPager(activity);
        // A ViewPager built in code has no id until one is set; generateViewId picks one that
        // cannot clash with the resource ids.
        pager.setId(View.generateViewId());
        Button delete = new Button(activity);
        delete.setText(R.string.delete);
        layout.addView(title);
        // A height of 0 with weight 1 gives the pager all the height left between the title and
        // the button.
        layout.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(delete);
        setContentView(layout);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // Each page decodes its whole file when it is created; decodeFile returns null for
                // an unreadable path, which leaves that page blank.
                image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + "/" + paths.size());
            }
        });
        pager.setCurrentItem(index - 1);
        // The title is set directly because, for index 1, the pager already sits on page 0 and no
        // page-selected callback fires; index 3 of 5 shows "3/5".
        title.setText(index + "/" + paths.size());
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is read at click time, so the deleted path is the one on screen after
                // any swiping.
                listener.onDelete(paths.get(pager.getCurrentItem()));
                dismiss();
            }
        });
    }
}
