/*
 * Shows a retry screen after a failed remote connection and lets the user try again or leave.
 * onCreateView inflates the layout, sends clicks from both buttons to one shared listener and
 * keeps a reference to the failure image. The fade-in on that image starts only from
 * onNewNodeFragmentBundle, so it needs onCreateView to have set the image field first.
 */
package com.autonavi.mine.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.LaunchMode;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.minimap.util.AutoRemoteController;

/**
 * 承接重试
 *
 */
public class AutoConnectionRetryFragment extends NodeFragment implements LaunchMode.launchModeSingleTask {
    private Button mRetryButton;

    private ImageButton mBackButton;

    /**
     * One listener serves both buttons and dispatches by view id: retry calls reconnectBt on the
     * application-wide AutoRemoteController, and back closes this page.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.retry_button) {
                AutoRemoteController.getInstance(CC.getApplication()).reconnectBt();
            } else if (v.getId() == R.id.back_button) {
                finishFragment();
            }
        }
    };

    private ImageView mConnectionFailureImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.auto_connection_retry_fragment, container, false);
        mRetryButton = (Button) contentView.findViewById(R.id.retry_button);
        mRetryButton.setOnClickListener(mOnClickListener);
        mBackButton = (ImageButton) contentView.findViewById(R.id.back_button);
        mBackButton.setOnClickListener(mOnClickListener);
        mConnectionFailureImage = (ImageView) contentView.findViewById(R.id.connection_failure_image);
        return contentView;
    }

    @Override
    protected void onNewNodeFragmentBundle(NodeFragmentBundle newExtraData) {
        super.onNewNodeFragmentBundle(newExtraData);
        startAnimation();
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // Passing true makes the child animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        // Fades in, from alpha 0 to 1 over 3000 ms.
        AlphaAnimation aniFadeIn = new AlphaAnimation(0.0f, 1.0f);
        aniFadeIn.setDuration(3000);
        animationSet.addAnimation(aniFadeIn);
        //设置动画执行后效果保持在最后一个画面
        animationSet.setFillBefore(false);
        animationSet.setFillAfter(true);
        // Because fill-after is set, the image stays fully opaque after the 3000 ms fade instead
        // of snapping back to its layout alpha.
        mConnectionFailureImage.startAnimation(animationSet);
    }

}
