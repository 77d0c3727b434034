package com.irozon.sneaker;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Sneaker library: a banner with an icon, the title and the message laid over
 * the top of the activity's content view, removed again after the duration. Colours and icons are
 * resource ids.
 */
public class Sneaker {

    /** 横幅视图的 tag，新的横幅会替换旧的 */
    private static final String TAG = "Sneaker";

    private final Activity activity;
    private String title = "", message = "";
    private int titleColorRes, messageColorRes, iconRes;
    private int duration = 3000;

    private Sneaker(Activity activity) {
        this.activity = activity;
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    public Sneaker setTitle(String title) {
        return setTitle(title, 0);
    }

    public Sneaker setTitle(String title, int colorRes) {
        this.title = title;
        this.titleColorRes = colorRes;
        return this;
    }

    public Sneaker setMessage(String message) {
        return setMessage(message, 0);
    }

    public Sneaker setMessage(String message, int colorRes) {
        this.message = message;
        this.messageColorRes = colorRes;
        return this;
    }

    public Sneaker setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Sneaker setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /** 用给定的背景色资源显示 */
    public void sneak(int backgroundColorRes) {
        if (activity != null) {
            show(color(backgroundColorRes), iconRes);
        }
    }

    public void sneakWarning() {
        show(0xFFFFA726, iconRes != 0 ? iconRes : android.R.drawable.ic_dialog_alert);
    }

    public void sneakError() {
        show(0xFFF44336, iconRes != 0 ? iconRes : android.R.drawable.ic_dialog_alert);
    }

    public void sneakSuccess() {
        show(0xFF4CAF50, iconRes != 0 ? iconRes : android.R.drawable.ic_dialog_info);
    }

    private void show(int backgroundColor, int icon) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View old = content.findViewWithTag(TAG);
        if (old != null) {
            content.removeView(old);
        }
        int pad = dp(12);
        final LinearLayout banner = new LinearLayout(activity);
        banner.setTag(TAG);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setPadding(pad, pad, pad, pad);
        banner.setBackgroundColor(backgroundColor);
        banner.setClickable(true);
        if (icon != 0) {
            ImageView iconView = new ImageView(activity);
            iconView.setImageResource(icon);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(24), dp(24));
            lp.rightMargin = pad;
            banner.addView(iconView, lp);
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(title, titleColorRes, 16));
        texts.addView(text(message, messageColorRes, 14));
        banner.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The banner appears and is removed with no animation, unlike the Sneaker library, which
        // animates it in from the top.
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (banner.getParent() == content) {
                    content.removeView(banner);
                }
            }
        }, duration);
    }

    private TextView text(String s, int colorRes, int sp) {
        TextView tv = new TextView(activity);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(colorRes != 0 ? color(colorRes) : Color.WHITE);
        return tv;
    }

    @SuppressWarnings("deprecation")
    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    private int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
