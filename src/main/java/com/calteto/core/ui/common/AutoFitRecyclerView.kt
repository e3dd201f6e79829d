/*
 * A RecyclerView that lays its items out in a grid whose column count follows its own width. The
 * columnWidth attribute is read once when the view is built, and a one-span GridLayoutManager is
 * installed. Each measure pass then resets the span count from the measured width.
 */
package com.calteto.core.ui.common

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class AutoFitRecyclerView(context: Context, attrs: AttributeSet): RecyclerView(context, attrs) {

    var manager: GridLayoutManager? = null
    /**
     * Stays -1 when the attribute is absent, and any value not above zero leaves the span count as
     * it is.
     */
    private var columnWidth = -1

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.run {
            val attrsArray = intArrayOf(android.R.attr.columnWidth)
            val arr = context.obtainStyledAttributes(this, attrsArray)
            columnWidth = arr.getDimensionPixelSize(0, -1)
            arr.recycle()
        }

        manager = GridLayoutManager(this.context, 1)
        layoutManager = manager
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // One span per columnWidth pixels, never fewer than one
        if (columnWidth > 0) {
            val spanCount = max(1, measuredWidth / columnWidth)
            manager?.spanCount = spanCount
        }
    }
}
