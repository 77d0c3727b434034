/*
 * Supplies a tab item for the pagerbottomtabstrip bottom bar that shows only centered text. The
 * constructor fills the item with one dark 15sp TextView, and initialize sets its label.
 */
package com.elsarex.bottomcustom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 只有文字的底部按钮 (编辑页的 粘贴 / 排序 / 分享 / 样式)。
 */
public class SpecialTabText extends BaseTabItem {
    /**
     * Created in the constructor, so initialize can be called at any time after construction.
     */
    private TextView mTitle;

    public SpecialTabText(Context context) {
        this(context, null);
    }

    public SpecialTabText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // MATCH_PARENT in both directions lets the centered text fill the whole tab area, so the
        // whole tab is the label's area.
        addView(mTitle, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置按钮文字
     */
    public void initialize(String text) {
        mTitle.setText(text);
    }
}
