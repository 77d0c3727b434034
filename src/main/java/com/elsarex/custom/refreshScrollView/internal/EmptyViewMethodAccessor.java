package com.elsarex.custom.refreshScrollView.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {


    /**
     * @param emptyView - The Empty View to set
     */

    public void setEmptyViewInternal(View emptyView);

    public void setEmptyView(View v);
}
