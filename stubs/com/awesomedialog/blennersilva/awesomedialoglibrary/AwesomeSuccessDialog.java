package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Stand-in for AwesomeDialog's success dialog: message and one button (see AwesomeDialogBuilder).
 */
public class AwesomeSuccessDialog extends AwesomeDialogBuilder<AwesomeSuccessDialog> {

    public AwesomeSuccessDialog(Context context) {
        super(context);
    }

    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        return setPositive(text, null);
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure click) {
        return setPositive(null, click);
    }
}
