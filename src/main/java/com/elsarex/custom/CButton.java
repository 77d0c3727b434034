/*
 * Extends Button with an int row index that the list page sets and reads back in listeners, so one
 * handler can tell which row was tapped.
 */
package com.elsarex.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 编辑清单行的三态按钮，记住自己所在行的序号。
 */
public class CButton extends Button {
    /**
     * The index is 0 until setIndex is called, and it must be updated whenever rows are inserted,
     * removed or reordered.
     */
    private int index;

    public CButton(Context context) {
        super(context);
    }

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
