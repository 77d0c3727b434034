/*
 * ItemTouchHelper that keeps the callback given to its constructor and returns it from
 * getCallback, which lets subclasses reach their callback.
 */
package com.elsarex.custom;

import android.support.v7.widget.helper.ItemTouchHelper;

public class DragItemTouchHelper extends ItemTouchHelper {
    ItemTouchHelper.Callback mCallback;

    public DragItemTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
        mCallback = callback;
    }

    public ItemTouchHelper.Callback getCallback() {
        return mCallback;
    }
}
