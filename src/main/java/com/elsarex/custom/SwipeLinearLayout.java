/*
 * A horizontal row whose first child fills the visible width and whose second child sits just past
 * the right edge; scrolling the row's own content left reveals it. Taps reach the children until
 * judgeDirection decides a gesture is horizontal. From then on, onTouchEvent scrolls the row,
 * clamped to the second child's width, and on release scrollAuto animates it fully open or closed.
 * The listener hears the direction once per gesture, and a new press stops any running animation
 * where it is.
 */
package com.elsarex.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可左滑的行：第 0 个子 View 是行内容，占满整行；第 1 个子 View 是操作区 (删除 / 归档 / 更多)，
 * 排在行的右边屏幕外。向左拖动时露出操作区，松手时过半就展开，否则收起。
 * 判断出手势方向 (横向或竖向) 时通知 OnSwipeListener 一次，适配器借此收起其他展开的行。
 * 只拦截横向拖动，点击仍交给子 View。
 */
public class SwipeLinearLayout extends LinearLayout {

    public interface OnSwipeListener {
        /**
         * 一次手势判断出方向时调用
         *
         * @param thisSll      当前滑动的行
         * @param isHorizontal true 为横向拖动
         */
        void onDirectionJudged(SwipeLinearLayout thisSll, boolean isHorizontal);
    }

    private OnSwipeListener onSwipeListener;
    private final int touchSlop;
    /**
     * Local x and y of the press, and x of the last applied move; lastX is the reference for each
     * incremental scroll.
     */
    private float startX, startY, lastX;
    /**
     * Per-gesture state: whether the direction has been decided and, if so, whether it is
     * horizontal; both reset on down, up and cancel.
     */
    private boolean directionJudged;
    private boolean isHorizontal;
    private ValueAnimator animator;

    public SwipeLinearLayout(Context context) {
        this(context, null);
    }

    public SwipeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * 自动滑动
     *
     * @param type 0 展开操作区，1 收起
     */
    public void scrollAuto(int type) {
        // Only 0 opens; any other value closes.
        int target = type == 0 ? getPanelWidth() : 0;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Any running animation is cancelled first, so a call always overrides an earlier one,
        // even when no new animation is needed.
        if (getScrollX() == target) {
            return;
        }
        animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    /**
     * 操作区的宽度，也就是最多能向左滑的距离
     */
    private int getPanelWidth() {
        if (getChildCount() < 2) {
            return 0;
        }
        View panel = getChildAt(1);
        // A missing or gone panel gives 0, which keeps the row from scrolling at all.
        if (panel.getVisibility() == GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) panel.getLayoutParams();
        return panel.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Re-measures only the first two children on top of LinearLayout's pass, giving each the
        // full inner height minus its vertical margins.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childHeight = Math.max(0, height - lp.topMargin - lp.bottomMargin);
            int widthSpec;
            if (i == 0) {
                // 内容占满整行
                widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
            } else if (lp.width >= 0) {
                widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else {
                // 操作区按自己的内容宽度
                widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed side by side from the left padding; with a 1080-pixel row, no
        // padding or margins and a 240-pixel panel, the panel sits at 1080 to 1320 and scrollX
        // ranges from 0 to 240.
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            left += lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + lp.rightMargin;
        }
        // 操作区变窄 (例如宽度改成 0) 时不要停在越界的位置
        if (getScrollX() > getPanelWidth()) {
            scrollTo(getPanelWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                judgeDirection(ev);
                if (directionJudged && isHorizontal) {
                    // Resetting lastX when interception starts keeps the slop distance out of the
                    // first scroll step.
                    lastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                directionJudged = false;
                isHorizontal = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                // Claims the gesture when no child took the press, so moves on empty parts of the
                // row still arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                judgeDirection(ev);
                if (directionJudged && isHorizontal) {
                    // Moving the finger left raises scrollX by the same amount, e.g. scrollX 50,
                    // lastX 400 and x 380 give 70, which is then clamped to the range 0 to the
                    // panel width.
                    int scroll = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scroll, getPanelWidth())), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (directionJudged && isHorizontal) {
                    // 过半展开，否则收起
                    int panelWidth = getPanelWidth();
                    // With a 240-pixel panel, a release at scrollX 130 opens (over 120) and one at
                    // 120 or less closes; a zero-width panel always closes.
                    scrollAuto(panelWidth > 0 && getScrollX() > panelWidth / 2 ? 0 : 1);
                }
                directionJudged = false;
                isHorizontal = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void down(MotionEvent ev) {
        startX = ev.getX();
        startY = ev.getY();
        lastX = startX;
        directionJudged = false;
        isHorizontal = false;
        // A press stops an open or close animation at its current offset, so the finger can take
        // over from there.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * 超过 touchSlop 时判断一次方向并通知监听
     */
    private void judgeDirection(MotionEvent ev) {
        if (directionJudged) {
            return;
        }
        float dx = Math.abs(ev.getX() - startX);
        float dy = Math.abs(ev.getY() - startY);
        // Decides once either axis passes the slop; a tie counts as vertical.
        if (dx > touchSlop || dy > touchSlop) {
            directionJudged = true;
            isHorizontal = dx > dy;
            if (isHorizontal && getParent() != null) {
                // Stops ancestors such as a scrolling list from taking a horizontal swipe away
                // from the row.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (onSwipeListener != null) {
                onSwipeListener.onDirectionJudged(this, isHorizontal);
            }
        }
    }
}
