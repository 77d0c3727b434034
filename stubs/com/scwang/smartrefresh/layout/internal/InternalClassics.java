package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

/**
 * Stand-in for SmartRefreshLayout 1.x: the common header/footer view, a small spinner and a line
 * of text for the state. setPrimaryColors takes the background colour, then the text/spinner
 * colour.
 */
public abstract class InternalClassics extends LinearLayout implements RefreshInternal {

    protected final ProgressBar progress;
    protected final TextView title;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        title = new TextView(context);
        title.setPadding((int) (10 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(progress);
        addView(title);
        onStateChanged(STATE_NONE);
    }

    /** 这个状态显示的文字；null 表示只显示转圈 */
    protected abstract String text(int state);

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
            if (Build.VERSION.SDK_INT >= 21) {
                progress.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
            }
        }
    }

    public void setPrimaryColor(int color) {
        setPrimaryColors(color);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The library's callback gets the layout and the old and new RefreshState; this stub gets one
     * int state.
     */
    @Override
    public void onStateChanged(int state) {
        String text = text(state);
        title.setText(text);
        title.setVisibility(text == null ? GONE : VISIBLE);
        progress.setVisibility(text == null || state == STATE_BUSY ? VISIBLE : GONE);
    }
}
