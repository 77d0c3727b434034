package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for AwesomeDialog's progress dialog: the message above a spinning ProgressBar, no
 * buttons; show() opens it and hide() closes it.
 */
public class AwesomeProgressDialog extends AwesomeDialogBuilder<AwesomeProgressDialog> {

    public AwesomeProgressDialog(Context context) {
        super(context);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        dialog.setView(bar);
    }
}
