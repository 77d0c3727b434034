package me.majiajie.pagerbottomtabstrip.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for PagerBottomTabStrip's RoundMessageView: a red round badge showing a message count
 * (99+ above 99) or, with no count, a small dot. Hidden until given a count or a dot.
 */
public class RoundMessageView extends FrameLayout {

    private final TextView badge;

    public RoundMessageView(Context context) {
        this(context, null);
    }

    public RoundMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setColor(0xFFF44336);
        round.setCornerRadius(dp(9));
        badge.setBackground(round);
        badge.setVisibility(View.GONE);
        addView(badge, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /** 数字角标；0 隐藏 */
    public void setMessageNumber(int number) {
        ViewGroup.LayoutParams lp = badge.getLayoutParams();
        if (number > 0) {
            badge.setText(number > 99 ? "99+" : String.valueOf(number));
            badge.setMinWidth(dp(18));
            badge.setPadding(dp(4), 0, dp(4), 0);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = dp(18);
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        badge.setLayoutParams(lp);
    }

    /** 小红点 */
    public void setHasMessage(boolean hasMessage) {
        ViewGroup.LayoutParams lp = badge.getLayoutParams();
        badge.setText("");
        badge.setMinWidth(0);
        badge.setPadding(0, 0, 0, 0);
        lp.width = dp(8);
        lp.height = dp(8);
        badge.setLayoutParams(lp);
        badge.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
