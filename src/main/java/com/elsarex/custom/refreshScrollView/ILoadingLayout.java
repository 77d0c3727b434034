/*
 * Declares the setters a pull-to-refresh loading header offers: labels for each pull stage and the
 * last update, its drawable, text typeface and drawable visibility.
 */
package com.elsarex.custom.refreshScrollView;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

    public void setDrawableVisiable(boolean isVisable);


}
