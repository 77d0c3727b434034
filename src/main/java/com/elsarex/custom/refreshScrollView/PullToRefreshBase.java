/*
 * A vertical container with a header above a refreshable view that a subclass creates. Pulling
 * down while the subclass reports it is at the top grows the header, and releasing past a set
 * height starts a refresh. onInterceptTouchEvent watches presses aimed at the content and takes
 * over once a downward drag is confirmed. onTouchEvent then sizes the header and, on release,
 * either pins it at full height and calls the listener or collapses it. mRefreshing blocks all
 * pulling until onRefreshComplete clears it, and only PULL_FROM_START and BOTH enable pulling.
 */
package com.elsarex.custom.refreshScrollView;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的外壳：上面是头部 (高度 0，下拉时随手指变高)，下面是可刷新的 View (由子类创建)。
 * XML 里写在本布局中的子 View 都放进可刷新的 View 里。
 * PULL_FROM_START / BOTH 模式下，可刷新的 View 已在顶部时向下拉，拉过头部高度后松手调用一次 onRefresh，
 * onRefreshComplete 收起头部。DISABLED 等其他模式不响应下拉。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 手指移动距离与头部高度的比例 */
    private static final float FRICTION = 2.0f;
    /** 松手即刷新的头部高度 (dp) */
    private static final int HEADER_DP = 60;

    private Mode mMode = Mode.PULL_FROM_START;
    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private OnRefreshListener<T> mOnRefreshListener;
    private final int mTouchSlop;
    /**
     * Header height in pixels that a pull must reach to refresh; e.g. 60 dp at density 3 is 180,
     * reached after 360 pixels of finger travel because of FRICTION.
     */
    private final int mHeaderHeight;
    private float mInitialX, mInitialY;
    private boolean mIsBeingDragged;
    /**
     * Set when a refresh starts and cleared only by onRefreshComplete; while it is set, touches
     * pass through and the header stays open.
     */
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (HEADER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeaderLayout = new LoadingLayout(context);
        // super.addView is used because the overridden addView sends views into the refreshable
        // view; the header starts at height 0.
        super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Called from this constructor, so a subclass's own instance fields are not initialized
        // yet when it runs.
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the refreshable view take all the space the header leaves.
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * 创建可刷新的 View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的 View 是否已在顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * XML 中的子 View 放进可刷新的 View
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // LinearLayout's other addView overloads route here, so children inflated from XML land
        // inside the refreshable view; a refreshable view that is not a ViewGroup rejects them.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return mHeaderLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // Turning pulling off drops any drag in progress and collapses the header, except during a
        // refresh, when onRefreshComplete collapses it.
        if (!isPullStartEnabled()) {
            mIsBeingDragged = false;
            if (!mRefreshing) {
                setHeaderHeight(0);
            }
        }
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onRefreshComplete() {
        // Callable whether or not a refresh is running; it always collapses the header.
        mRefreshing = false;
        setHeaderHeight(0);
    }

    private boolean isPullStartEnabled() {
        return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While pulling is disabled or a refresh is running, nothing is intercepted, so the
        // content scrolls as usual.
        if (!isPullStartEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && isReadyForPullStart()) {
                    float dy = ev.getY() - mInitialY;
                    float dx = Math.abs(ev.getX() - mInitialX);
                    // A drag starts only for a downward move past the slop that is more vertical
                    // than horizontal; mInitialY is reset so the header grows from 0 at this
                    // point.
                    if (dy > mTouchSlop && dy > dx) {
                        mIsBeingDragged = true;
                        mInitialY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once this is true, the child's gesture is cancelled and the rest of it goes to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPullStartEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press reaches here only when no child consumed it, and it is accepted only at
                // the top.
                if (isReadyForPullStart()) {
                    mInitialX = ev.getX();
                    mInitialY = ev.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && ev.getY() - mInitialY > mTouchSlop) {
                    mIsBeingDragged = true;
                    mInitialY = ev.getY();
                }
                if (mIsBeingDragged) {
                    // Upward motion past the start clamps to 0; e.g. 250 pixels below mInitialY
                    // gives 125, and the label switches to the release text at mHeaderHeight.
                    int height = (int) (Math.max(0, ev.getY() - mInitialY) / FRICTION);
                    setHeaderHeight(height);
                    mHeaderLayout.showState(height >= mHeaderHeight ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mHeaderLayout.getLayoutParams().height >= mHeaderHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        mHeaderLayout.showState(LoadingLayout.REFRESHING);
                        if (mOnRefreshListener != null) {
                            // The header stays open and pulling stays blocked until
                            // onRefreshComplete is called, with or without a listener.
                            mOnRefreshListener.onRefresh(this);
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                return true;
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderLayout.getLayoutParams();
        // Setting layout params requests a layout, so unchanged heights are skipped to avoid a
        // relayout on every move event.
        if (lp.height != height) {
            lp.height = height;
            mHeaderLayout.setLayoutParams(lp);
        }
    }

    /**
     * 头部：转圈 + 文字，按状态显示下拉 / 松开 / 刷新中的文字
     */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        /**
         * Header states passed to showState; any other value shows the pull label.
         */
        static final int PULL = 0;
        static final int RELEASE = 1;
        static final int REFRESHING = 2;

        private final ProgressBar mProgress;
        private final TextView mText;
        private final TextView mSubText;
        private CharSequence mPullLabel = "下拉刷新";
        private CharSequence mReleaseLabel = "松开刷新";
        private CharSequence mRefreshingLabel = "正在刷新...";

        LoadingLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(mProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER);
            mText = new TextView(context);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mSubText = new TextView(context);
            mSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mSubText.setVisibility(GONE);
            texts.addView(mText);
            texts.addView(mSubText);
            addView(texts, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            showState(PULL);
        }

        void showState(int state) {
            CharSequence label = state == REFRESHING ? mRefreshingLabel : state == RELEASE ? mReleaseLabel : mPullLabel;
            mText.setText(label);
            // A null or empty label hides the main text instead of leaving a blank line.
            mText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mSubText.setText(label);
            mSubText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            mProgress.setIndeterminateDrawable(drawable);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
            // Re-shows the pull label at once, replacing whatever state is displayed; the
            // refreshing and release labels take effect only at the next showState.
            showState(PULL);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            mText.setTypeface(tf);
        }

        @Override
        public void setDrawableVisiable(boolean isVisable) {
            mProgress.setVisibility(isVisable ? VISIBLE : GONE);
        }
    }
}
