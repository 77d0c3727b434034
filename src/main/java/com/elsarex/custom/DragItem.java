/*
 * ItemTouchHelper built around a new DragItemTouchHelperCallback made from the given listener. It
 * keeps a typed reference to that callback so setDragEnable can forward to it.
 */
package com.elsarex.custom;

public class DragItem extends DragItemTouchHelper {
    private DragItemTouchHelperCallback dragItemTouchHelperCallback;
    public DragItem(DragItemTouchHelperCallback.OnItemTouchCallbackListener onItemTouchCallbackListener) {
        super(new DragItemTouchHelperCallback(onItemTouchCallbackListener));
        // getCallback returns the callback passed to super above, so this cast always matches.
        this.dragItemTouchHelperCallback=(DragItemTouchHelperCallback)getCallback();
    }
    public void setDragEnable(boolean candrag){
        dragItemTouchHelperCallback.setDragEnable(candrag);
    }

}
