package com.telrovex.chemistapp

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Pulls every row after the first up over the bottom of the row before it. */
class OverlapDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = -(12 * view.resources.displayMetrics.density).toInt()
    }
}
