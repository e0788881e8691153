package com.fennolio.varcalculator;

import android.support.v7.widget.RecyclerView;

/**
 * Has a single method, so a lambda or method reference can implement it.
 */
interface OnStartDragListener {
		/**
		 * Called when a view is requesting a start of a drag.
		 *
		 * @param viewHolder
		 *     The holder of the view to drag.
		 */
		void                 onStartDrag(RecyclerView.ViewHolder viewHolder);

	}
