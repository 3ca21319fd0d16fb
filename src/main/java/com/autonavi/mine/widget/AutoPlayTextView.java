/*
 * Cycles a list of strings through a TextView on a timer. start() schedules a java.util.Timer
 * whose task holds the view weakly and calls next() at a fixed rate. next() posts to the
 * main-thread Handler, which shows the current string, animates every string after the first, and
 * advances the index, wrapping to 0. setData may swap the list while playing, and stop() cancels
 * the timer.
 */
package com.autonavi.mine.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.autonavi.common.utils.Logs;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * 定时自动播放消息内容的TextView
 */
public class AutoPlayTextView extends TextView{
	private static final String TAG = "AutoPlayTextView";
	/**
	 * Period between ticks, in milliseconds.
	 */
	private static final long DEFAULT_INTERVAL_DELAY = 5 * 1000;
	/**
	 * Delay before the first tick after start(), in milliseconds.
	 */
	private static final long DEFAULT_INITIAL_DELAY = 500;
	
	/**
	 * Bound to the main looper so that ticks from the timer thread touch the view only on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	private List<String> mMessages;
	
	private Timer mTimer;
	private int mCurrentItemIndex;
	/**
	 * Cached list size used by next() for wrapping; start() and setData update it.
	 */
	private int mItemsCount;
	private Animation mPopMessageAnimation;
	
	/**
	 * Volatile so that a value written by start() or stop() is seen by any thread calling
	 * isRunning().
	 */
	private volatile boolean mRunning = false;

	private long intervalDelay = DEFAULT_INTERVAL_DELAY;
	private long initialDelay = DEFAULT_INITIAL_DELAY;
	
	
	public AutoPlayTextView(Context context) {
		super(context);
	}
	
	public AutoPlayTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AutoPlayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * True from start() until the first tick, so the first string appears without the animation.
	 */
	private boolean first;
	
	/**
	 * 开始播放
	 */
	public void start() {
		Logs.i(TAG, "start() called.");
		// With no messages, nothing is scheduled and the running flag is left as it was.
		if(mMessages == null || mMessages.isEmpty())
			return;
		mCurrentItemIndex = 0;
		mItemsCount = mMessages.size();
		// A second start() without stop() replaces the running timer rather than adding one.
		if(mTimer != null)
			mTimer.cancel();
		mTimer = new Timer();
		mPopMessageAnimation = AnimationUtils.loadAnimation(getContext(), 2139226143);
		first = true;
		mRunning = true;
		// With the defaults and three strings, ticks at 0.5 s, 5.5 s, 10.5 s and 15.5 s show
		// strings 0, 1, 2 and 0 again.
		mTimer.scheduleAtFixedRate(new PlayNextTimerTask(this),initialDelay,intervalDelay);
	}
	
	/**
	 * 添加要播放的消息内容
	 */
	public void setData(List<String> messages) {
		mMessages = messages;
		// While playing, the count follows the new list and an index past its end starts over.
		mItemsCount = messages == null ? 0 : messages.size();
		if (mCurrentItemIndex >= mItemsCount)
			mCurrentItemIndex = 0;
	}
	
	private void prepareTextView() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				setText("");
				setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void hideTextView() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 停止播放消息内容
	 */
	public void stop() {
		Logs.i(TAG, "stop() called.");
		// Cancelling stops new ticks, but a runnable that next() has already posted can still show
		// one more string.
		mRunning = false;
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		clearAnimation();
	}
	
	/**
	 * 当前是否正在播放的状态
	 */
	public boolean isRunning() {
		return mRunning;
	}
	
	/**
	 * 是否准备session播放消息内容
	 */
	public boolean isReady() {
		// Same condition start() checks before scheduling.
		return mMessages != null && ! mMessages.isEmpty();
	}
	
	public long getIntervalDelay() {
		return intervalDelay;
	}



	/**
	 * Only read by start(), so a new period takes effect at the next start().
	 */
	public void setIntervalDelay(long intervalDelay) {
		this.intervalDelay = intervalDelay;
	}



	public long getInitialDelay() {
		return initialDelay;
	}



	/**
	 * Also only read by start().
	 */
	public void setInitialDelay(long initialDelay) {
		this.initialDelay = initialDelay;
	}



	/**
	 * Called on the timer thread. All index and view work happens inside the posted runnable on
	 * the main thread.
	 */
	private void next() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A tick posted before setData gave an empty list has nothing to show.
				if (mItemsCount == 0)
					return;
				if(!first){
					startAnimation(mPopMessageAnimation);
				}
				first=false;
				setText(mMessages.get(mCurrentItemIndex));
				if (mCurrentItemIndex != mItemsCount - 1) {
					mCurrentItemIndex += 1;
				} else {
					mCurrentItemIndex = 0;
				}
			}
		});
	}
	
	/**
	 * The weak reference keeps a pending timer from holding the view. Once the view is collected,
	 * ticks do nothing, but the timer runs until cancelled.
	 */
	private static class PlayNextTimerTask extends TimerTask {
		private final WeakReference<AutoPlayTextView> mAutoPlayTextViewWeakRef;
		
		public PlayNextTimerTask(AutoPlayTextView autoPlayTextView) {
			mAutoPlayTextViewWeakRef = new WeakReference<AutoPlayTextView>(autoPlayTextView);
		}

		@Override
		public void run() {
			if(mAutoPlayTextViewWeakRef == null)
				return;
			AutoPlayTextView autoPlayTextView = mAutoPlayTextViewWeakRef.get();
			if (autoPlayTextView != null) {
				autoPlayTextView.next();
			}
		}
	}
}
