/*
 * Base bottom dialog. The constructor inflates the given layout as content and hands the inflated
 * view to the subclass's initView. onCreate runs when the dialog is first shown and pins its
 * window to the bottom center at nearly full display width.
 */
package com.elsarex.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class CustomDialog extends Dialog {
    WindowManager windowManager;
    Context context;
    Window window;
    View windwoView;
    Bitmap bitmap;
    public CustomDialog(@NonNull Context context, @StyleRes int themeResId,int layout,WindowManager windowManager,Activity activity) {
        super(context, themeResId);
        this.windowManager=windowManager;
        this.context=context;
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(layout,null);
        setContentView(view);
        // initView runs inside this constructor, before the subclass's own field initializers, so
        // it can only use the view it is given and the fields set above.
        initView(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The width is the display width in pixels less 30, e.g. 1080 gives 1050. windowManager
        // from the constructor must be non-null here.
        attributes.width=windowManager.getDefaultDisplay().getWidth()-30;
        attributes.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    protected abstract void initView(View view);
}
