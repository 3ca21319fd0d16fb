/*
 * Shows one picture full screen on a black background and closes when tapped. The picture path
 * comes from the fragment arguments under ARGUMENTS_KEY_RAWPICTURE and is loaded into the view
 * through CC.bind. A missing bundle, a missing key or an empty path leaves the view plain black,
 * and a tap still closes it.
 */
package com.autonavi.mine.feedback.navi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.minimap.operation.inter.IReportErrorFragment;

/**
 * 显示图片的大图，点击关闭。
 */
public class ReportErrorPicFullScreenFragment extends NodeFragment implements IReportErrorFragment {

    private ImageView img_error_pic_review;


    /**
     * Callers store the picture path under this key, which is prefixed with the class name.
     */
    public static final String ARGUMENTS_KEY_RAWPICTURE = ReportErrorPicFullScreenFragment.class.getName() + ".ReportErrorPicFullScreen";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        img_error_pic_review = new ImageView(getContext());
        img_error_pic_review.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img_error_pic_review.setBackgroundColor(Color.BLACK);
        // A tap anywhere closes this page, because the image fills the whole screen.
        img_error_pic_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CC.closeTop();
            }
        });
        NodeFragmentBundle bundle = getNodeFragmentArguments();
        if (bundle != null && bundle.containsKey(ARGUMENTS_KEY_RAWPICTURE)) {
            String picturePath = bundle.getString(ARGUMENTS_KEY_RAWPICTURE);
            if (!TextUtils.isEmpty(picturePath)) {
                CC.bind(img_error_pic_review, picturePath);
            }
        }
        return img_error_pic_review;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
