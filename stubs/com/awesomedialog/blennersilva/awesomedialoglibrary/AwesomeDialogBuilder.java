package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Stand-in for AwesomeDialog's common builder: a plain android.app.AlertDialog with the title,
 * message and up to two buttons given by the chained calls. A button click runs its Closure and
 * closes the dialog. Colours are colour resource ids.
 */
public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {

    protected final Context context;
    protected final AlertDialog dialog;

    private String positiveText, negativeText;
    private Closure positiveClick, negativeClick;
    // 按钮默认白字、彩色底
    private int positiveTextColor, negativeTextColor, positiveBackground, negativeBackground;

    public AwesomeDialogBuilder(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTitle(String title) {
        dialog.setTitle(title);
        return self();
    }

    public T setMessage(String message) {
        dialog.setMessage(message);
        return self();
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    protected T setPositive(String text, Closure click) {
        if (text != null) {
            positiveText = text;
        }
        if (click != null) {
            positiveClick = click;
        }
        return self();
    }

    protected T setNegative(String text, Closure click) {
        if (text != null) {
            negativeText = text;
        }
        if (click != null) {
            negativeClick = click;
        }
        return self();
    }

    protected T setColors(int positiveText, int positiveBg, int negativeText, int negativeBg) {
        if (positiveText != 0) positiveTextColor = positiveText;
        if (positiveBg != 0) positiveBackground = positiveBg;
        if (negativeText != 0) negativeTextColor = negativeText;
        if (negativeBg != 0) negativeBackground = negativeBg;
        return self();
    }

    /**
     * Shows a stock AlertDialog with no icon or coloured header, unlike AwesomeDialog's own
     * layout. A button is added only once its text or its click has been set. Unset colours fall
     * back to white text on a fixed blue or grey.
     */
    public AlertDialog show() {
        if (positiveText != null || positiveClick != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText != null ? positiveText : "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (positiveClick != null) {
                                positiveClick.exec();
                            }
                        }
                    });
        }
        if (negativeText != null || negativeClick != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText != null ? negativeText : "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (negativeClick != null) {
                                negativeClick.exec();
                            }
                        }
                    });
        }
        dialog.show();
        paint(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveTextColor, positiveBackground, 0xFF29B6F6);
        paint(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeTextColor, negativeBackground, 0xFF9E9E9E);
        return dialog;
    }

    /** 关闭弹框 */
    public void hide() {
        dialog.dismiss();
    }

    private void paint(Button button, int textColorRes, int backgroundRes, int defaultBackground) {
        if (button == null) {
            return;
        }
        button.setTextColor(textColorRes != 0 ? color(textColorRes) : 0xFFFFFFFF);
        button.setBackgroundColor(backgroundRes != 0 ? color(backgroundRes) : defaultBackground);
    }

    @SuppressWarnings("deprecation")
    private int color(int res) {
        return context.getResources().getColor(res);
    }
}
