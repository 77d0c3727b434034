/*
 * Lets the user drag an Activity's window content right from the left edge, then either finishes
 * the Activity or springs the content back. bindActivity moves the decor view's first child into
 * this layout, and that child's translationX is what moves. onInterceptTouchEvent takes the
 * gesture once judgeDrag confirms an edge drag, onTouchEvent moves the content, and slideTo
 * animates the end. Until content is bound, both touch methods leave events alone.
 */
package com.elsarex.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑返回：bindActivity 把 Activity 窗口 DecorView 里原来的内容移到本布局中，
 * 从屏幕左边缘向右拖动时内容跟着手指移动，松手时拖过三分之一屏宽 (或快速向右甩) 就结束 Activity，
 * 否则弹回。在 setContentView 之前调用即可，之后设置的内容同样放在这里面。
 */
public class SlidingLayout extends FrameLayout {
    /** 左边缘触发区宽度 (dp) */
    private static final int EDGE_DP = 20;

    private Activity activity;
    private View contentView;
    /**
     * Scaled to the display: touchSlop is the platform drag threshold, edgeSize the edge strip in
     * pixels, and minFlingVelocity eight times the platform minimum fling speed in pixels per
     * second.
     */
    private final int touchSlop;
    private final int edgeSize;
    private final int minFlingVelocity;
    private float downX, downY, lastX;
    /**
     * edgeDown means the current press began in the edge strip and may still become a drag;
     * dragging means the drag has been confirmed.
     */
    private boolean edgeDown;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        // Rounded to the nearest pixel, e.g. density 2.75 gives 20 * 2.75 + 0.5 = 55.5, cast to
        // 55.
        edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 绑定 Activity：把 DecorView 的内容放进本布局，再把本布局放回 DecorView
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Only the decor view's first child is moved; if there is none yet, nothing is bound and
        // contentView stays null.
        View child = decorView.getChildAt(0);
        if (child == null) {
            return;
        }
        decorView.removeView(child);
        addView(child);
        decorView.addView(this, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = child;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true once a drag is judged makes the system cancel the child's gesture
                // and send the remaining events to onTouchEvent.
                return judgeDrag(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                edgeDown = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                // Returning false for a press outside the edge strip, or during an animation,
                // means the rest of this gesture is not delivered here.
                return edgeDown;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    judgeDrag(ev);
                }
                if (dragging) {
                    // Moves by the change since the last event and never past the left rest
                    // position; e.g. translation 100, lastX 300 and raw x 280 give 80.
                    float x = Math.max(0, contentView.getTranslationX() + ev.getRawX() - lastX);
                    contentView.setTranslationX(x);
                    lastX = ev.getRawX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // A cancel always springs back; an up slides out if the content passed a third
                    // of the width (more than 360 on a 1080-pixel layout) or was flung right
                    // faster than minFlingVelocity.
                    boolean back = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (contentView.getTranslationX() > getWidth() / 3f || velocity > minFlingVelocity);
                    slideTo(back);
                }
                dragging = false;
                edgeDown = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getRawX();
        downY = ev.getRawY();
        lastX = downX;
        dragging = false;
        // A new press cannot grab the content while a slide animation is still running.
        edgeDown = ev.getX() < edgeSize && (animator == null || !animator.isRunning());
    }

    /**
     * 从左边缘按下后向右移动超过 touchSlop，且横向多于竖向，才开始拖动
     */
    private boolean judgeDrag(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        if (!edgeDown) {
            return false;
        }
        float dx = ev.getRawX() - downX;
        float dy = Math.abs(ev.getRawY() - downY);
        if (dx > touchSlop && dx > dy) {
            dragging = true;
            // Restarting lastX here keeps the slop distance out of the translation.
            lastX = ev.getRawX();
        } else if (dy > touchSlop || dx < -touchSlop) {
            edgeDown = false;
        }
        return dragging;
    }

    /**
     * 动画滑出 (并结束 Activity) 或弹回
     */
    private void slideTo(final boolean finish) {
        float target = finish ? getWidth() : 0;
        animator = ValueAnimator.ofFloat(contentView.getTranslationX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentView.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish && activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }
}
