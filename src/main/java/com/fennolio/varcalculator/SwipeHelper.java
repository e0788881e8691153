/*
 * Handles dragging a grid cell of a paged RecyclerView and dropping it at another cell, which may
 * be on the previous or next page. onSelectedChanged records the source position and asks
 * MainActivity to prepare the selection and hide parts of the screen. onChildDraw turns the finger
 * offset into a target cell and page on each frame and asks MainActivity whether the dragged item
 * fits there. clearView then carries out the drop through MainActivity only when the last check
 * succeeded. The grid measurements and the data list are static, so every instance shares the
 * values set by the most recent constructor.
 */
package com.fennolio.varcalculator;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.ArrayList;

class SwipeHelper extends ItemTouchHelper.Callback {
	private static float cellWidth;
	private static float  cellHeight;
	private static ArrayList<Data> dataList;
	private MainActivity mainActivity;
	/**
	 * nextINDEX is the page offset of the current target: -1 for the previous page, 0 for the same
	 * page and 1 for the next.
	 */
	private int sourcePosition, targetPosition, nextINDEX, spanCount, oldTargetPosition, oldNextINDEX, PageSize;
	private boolean isGoodPosition;
	SwipeHelper(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		dataList = BaseActivity.dataList;
		PageSize = DisplaySizes.getPageSize();
		cellWidth =  DisplaySizes.getItemWidth(1);
		cellHeight = DisplaySizes.getItemHeight(1);
		spanCount = DisplaySizes.getSpanCount();
	}
	/**
	 * Returns the page offset worked out by the most recent drag frame.
	 */
	int getNextINDEX(){
		return nextINDEX;
	}
	public void setSpanCount(int spanCount) {
	}
	@Override
	public boolean isLongPressDragEnabled() {
		// Long press never starts a drag here, so a drag has to be started with
		// ItemTouchHelper.startDrag.
		return false;
	}
	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		if(isCurrentlyActive) {
			// Convert the drag offset into a cell position, wrapping to the previous or next page
			float movedX = dX / cellWidth;
			float movedY = dY / cellHeight;
			int movedXInt = Math.round(movedX);
			int movedYInt = Math.round(movedY);
			// One cell down adds 1 and one cell right adds spanCount. With spanCount 4, source 5,
			// one cell right and two down gives 5+2+4 = 11.
			int calcTarget = sourcePosition + movedYInt + (spanCount * movedXInt);
			if(calcTarget > -1){
				// With PageSize 16, source 14 moved one column right gives 18, which becomes cell
				// 2 on the next page. Source 1 moved one column left gives -3, which becomes cell
				// 13 on the previous page. Only a single page step is handled either way.
				if (calcTarget >= PageSize) {
					targetPosition = calcTarget - PageSize;
					nextINDEX = 1;
				} else {
					targetPosition = calcTarget;
					nextINDEX = 0;
				}
			}else {
				targetPosition = calcTarget + PageSize;
				nextINDEX = -1;
			}
			// onChildDraw runs every frame, so the space check runs only when the target cell or
			// its page changes.
			if (oldTargetPosition != targetPosition || oldNextINDEX != nextINDEX) {
				oldTargetPosition = targetPosition;
				oldNextINDEX = nextINDEX;
				mainActivity.updateCounterSelection(0,targetPosition,nextINDEX);
				isGoodPosition = false;
				// Dropping back onto the source cell of the same page is never treated as a valid
				// target.
				if (!(sourcePosition == targetPosition && nextINDEX == 0)) {
					// The size of the dragged item is looked up on the current page, since the
					// source cell is always on page 0 relative to the drag.
					final int Height = dataList.get(mainActivity.dataListPosition(sourcePosition, 0)).getHeight();
					final int Width = dataList.get(mainActivity.dataListPosition(sourcePosition, 0)).getWidth();
					int space = mainActivity.getAvailableSpace(Height, Width, mainActivity.dataListPosition(targetPosition, nextINDEX), true);
					if (space > -1) {
						isGoodPosition = true;
					} else {
						isGoodPosition = false;
					}
				}
			}

		}
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {}
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Dragging is allowed in all four directions and swiping is disabled, so onSwiped is never
		// called.
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Returning false keeps the adapter from reordering while the finger moves; the item
		// changes place only in clearView.
		return false;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Runs when a drag starts; the idle state at the end of a drag is handled in clearView
		// instead.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			sourcePosition = viewHolder.getAdapterPosition();
			// A new drag starts with no target of its own yet.
			oldTargetPosition = sourcePosition;
			oldNextINDEX = 0;
			isGoodPosition = false;
			mainActivity.subList.clear();
			mainActivity.prepareSelections(null, mainActivity.dataListPosition(sourcePosition, 0));
			mainActivity.hid(true);
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// The whole list is redrawn to restore the dragged view before any move is applied.
		mainActivity.fragment.recyclerViewAdapter.notifyDataSetChanged();
		mainActivity.hid(false);
		// The move happens only if the last target check succeeded; otherwise the drag ends
		// without any change.
		if (isGoodPosition) {
			mainActivity.addFrom(mainActivity.dataListPosition(targetPosition,nextINDEX), 0);
			if (nextINDEX != 0) {
				mainActivity.setCurrentItem(nextINDEX);
			}
		}
		// Called for every drag end, whether or not a move was applied.
		mainActivity.onDrag(false);
	}


}
