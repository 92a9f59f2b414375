package com.sp.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Scrolls its text from the right edge to the left, circleTimes times at speed pixels a second,
 * then stops and tells its listener.
 */
public class MarqueeTextView extends TextView implements Runnable {
    private static final int FRAME_MS = 40;

    private MarqueeScrollListener mListener;
    private int mCircleTimes = 1;
    private int mSpeed = 60;
    private int mCircles;
    private float mOffset;
    private boolean mScrolling;

    public interface MarqueeScrollListener {
        /**
         * @param scrolling true when scrolling starts, false when it stops.
         */
        void onScrollStatus(boolean scrolling);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setMarqueeScrollListener(MarqueeScrollListener listener) {
        mListener = listener;
    }

    public void setCircleTimes(int circleTimes) {
        mCircleTimes = circleTimes;
    }

    /**
     * @param speed pixels a second.
     */
    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void startScrollShow() {
        mCircles = 0;
        mOffset = -getWidth();
        mScrolling = true;
        if (mListener != null) {
            mListener.onScrollStatus(true);
        }
    }

    /**
     * One frame: moves the text on, and posts the next frame until the last circle is done.
     */
    @Override
    public void run() {
        if (!mScrolling) {
            return;
        }
        mOffset += mSpeed * FRAME_MS / 1000f;
        if (mOffset > getPaint().measureText(getText().toString())) {
            mOffset = -getWidth();
            if (++mCircles >= mCircleTimes) {
                scrollTo(0, 0);
                mScrolling = false;
                if (mListener != null) {
                    mListener.onScrollStatus(false);
                }
                return;
            }
        }
        scrollTo((int) mOffset, 0);
        postDelayed(this, FRAME_MS);
    }
}
