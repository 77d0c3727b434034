/*
 * Extends EditText to turn Enter and backspace-at-start into row-level actions for a list editor.
 * Keys arrive either through onKeyDown or through the InputConnection wrapper, because soft
 * keyboards may commit text or delete text instead of sending key events. Both paths apply the
 * same checks and call the same listener. Nothing is intercepted while no listener is set, and
 * then the box behaves like a plain EditText.
 */
package com.elsarex.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 编辑清单的输入框 (标题和每一行)，记住自己所在行的序号。
 * 回车：先把光标后面的文字从本框删掉，再调用 enter(序号+1, 删掉的文字)，由页面在下一行插入；
 * 光标在最前面时按删除键：调用 delete(序号, 本框文字)，由页面删掉本行并把文字接到上一行 (第一行只在空时)；
 * 每次文字变化后调用 textchange(序号, 是否有文字)。
 */
public class EditTextC extends EditText {

    public interface EdittextCoutomListener {
        void enter(int index, String text);

        void delete(int index, String text);

        void textchange(int index, boolean hastext);
    }

    /**
     * The index is 0 until setIndex is called, and the page must keep it in step with the row's
     * position, because the listener calls report it.
     */
    private int index;
    private EdittextCoutomListener edittextCoutomListener;

    public EditTextC(Context context) {
        super(context);
        init();
    }

    public EditTextC(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edittextCoutomListener != null) {
                    edittextCoutomListener.textchange(index, length() > 0);
                }
            }
        });
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setEdittextCoutomListener(EdittextCoutomListener edittextCoutomListener) {
        this.edittextCoutomListener = edittextCoutomListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (edittextCoutomListener != null) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                onEnter();
                // Returning true consumes the key, so the default handling never inserts a
                // newline.
                return true;
            }
            // Delete at the start is passed to the listener on any row except the first, and on
            // the first row only when the box is empty. Otherwise the key falls through to normal
            // deletion.
            if (keyCode == KeyEvent.KEYCODE_DEL && isCursorAtStart() && (index > 0 || length() == 0)) {
                edittextCoutomListener.delete(index, getText().toString());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 软键盘可能不发按键，而是直接提交 "\n" 或删除光标前的文字，这里同样转成回车和删除
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection == null) {
            return null;
        }
        // The second argument true marks the wrapped connection as mutable, and every call that is
        // not intercepted goes to the original connection.
        return new InputConnectionWrapper(inputConnection, true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                if (edittextCoutomListener != null && text != null && "\n".equals(text.toString())) {
                    onEnter();
                    return true;
                }
                return super.commitText(text, newCursorPosition);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // This is handled only for a pure backward delete with the cursor at position 0,
                // which mirrors the KEYCODE_DEL check in onKeyDown.
                if (edittextCoutomListener != null && beforeLength > 0 && afterLength == 0 && isCursorAtStart()
                        && (index > 0 || length() == 0)) {
                    edittextCoutomListener.delete(index, getText().toString());
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    private boolean isCursorAtStart() {
        // A selection that is not empty does not count as being at the start, even when it begins
        // at 0.
        return getSelectionStart() == 0 && getSelectionEnd() == 0;
    }

    /**
     * 先删掉光标 (选中部分) 之后的文字，再通知 enter
     */
    private void onEnter() {
        Editable editable = getText();
        // Max with 0 guards against a selection of -1 when the box has no cursor.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        String tail = editable.subSequence(end, editable.length()).toString();
        // Deleting from start also removes any selected text. Example: in "abcdef" with c..d
        // selected (2..4), the tail is "ef", the box keeps "ab", and enter(index + 1, "ef") is
        // called.
        editable.delete(start, editable.length());
        edittextCoutomListener.enter(index + 1, tail);
    }
}
