/*
 * A TextView that also stores an int index set by the caller; it stays 0 until setIndex is called.
 */
package com.elsarex.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 编辑清单行里的文字按钮 (更多 / 删除)，记住自己所在行的序号。
 */
public class TextViewC extends TextView {
    private int index;

    public TextViewC(Context context) {
        super(context);
    }

    public TextViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
