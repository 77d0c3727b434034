/*
 * Supplies an ItemTouchHelper callback that allows vertical drag only, with long-press drag turned
 * off until setDragEnable(true) and swipe always off. Each move is passed to the listener's onMove
 * with adapter positions, and the listener decides whether the move happened. The listener's
 * onSelectedClearView is called with true when a drag starts and with false when the row is
 * released.
 */
package com.elsarex.custom;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 长按拖动排序 (竖直列表，只能上下拖，不能侧滑)，拖动的结果交给 OnItemTouchCallbackListener。
 */
public class DragItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * The implementing page owns the data and must move its list item and notify the adapter
     * inside onMove.
     */
    public interface OnItemTouchCallbackListener {
        /**
         * 行从 srcPosition 拖到 targetPosition；返回 true 表示已经移动
         */
        boolean onMove(int srcPosition, int targetPosition);

        /**
         * 开始拖动时 isSelecled 为 true，放下时为 false
         */
        void onSelectedClearView(RecyclerView.ViewHolder viewHolder, int srcPosition, boolean isSelecled);
    }

    private OnItemTouchCallbackListener onItemTouchCallbackListener;
    /**
     * Starts out false, so rows cannot be dragged until setDragEnable(true) is called.
     */
    private boolean isCanDrag = false;

    public DragItemTouchHelperCallback(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        this.onItemTouchCallbackListener = onItemTouchCallbackListener;
    }

    public void setDragEnable(boolean canDrag) {
        isCanDrag = canDrag;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isCanDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag directions are up and down only, and the swipe flags are 0, so rows never slide
        // sideways.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (onItemTouchCallbackListener != null) {
            // The result is passed straight back to ItemTouchHelper; returning false makes the
            // helper treat the drop target as not taken.
            return onItemTouchCallbackListener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The start notice fires only for the drag state with a non-null holder. Releasing the row
        // reports an idle state with a null holder, which is handled in clearView instead.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && onItemTouchCallbackListener != null) {
            onItemTouchCallbackListener.onSelectedClearView(viewHolder, viewHolder.getAdapterPosition(), true);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView also runs after an interaction that was not a drag, so the listener can
        // receive false without an earlier true.
        super.clearView(recyclerView, viewHolder);
        if (onItemTouchCallbackListener != null) {
            onItemTouchCallbackListener.onSelectedClearView(viewHolder, viewHolder.getAdapterPosition(), false);
        }
    }
}
