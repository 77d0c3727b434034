package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Stand-in for AwesomeDialog's info dialog: title, message and two buttons (see
 * AwesomeDialogBuilder).
 */
public class AwesomeInfoDialog extends AwesomeDialogBuilder<AwesomeInfoDialog> {

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        return setPositive(text, null);
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        return setNegative(text, null);
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure click) {
        return setPositive(null, click);
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure click) {
        return setNegative(null, click);
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        return setColors(colorRes, 0, 0, 0);
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        return setColors(0, 0, colorRes, 0);
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        return setColors(0, 0, 0, colorRes);
    }
}
