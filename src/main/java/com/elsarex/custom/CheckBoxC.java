/*
 * Extends CheckBox with an int row index that lets a shared listener find the row it belongs to.
 */
package com.elsarex.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 编辑清单行的勾选框，记住自己所在行的序号。
 */
public class CheckBoxC extends CheckBox {
    /**
     * The index is 0 until setIndex is called, so a box that was never given an index reports the
     * first row.
     */
    private int index;

    public CheckBoxC(Context context) {
        super(context);
    }

    public CheckBoxC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
