/*
 * Wraps a single child so that drags the child can take are kept away from any ViewPager2 above
 * it. On each intercepted touch event it walks every ViewPager2 ancestor. On a down event it
 * records the start point and blocks interception. On a move event it weighs the slop-scaled
 * distance to decide whether the child or the pagers get the gesture. Only the first child is
 * consulted, and one start point is shared by all pagers walked.
 */
package com.calteto.core.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    private val ancestorViewPagers: List<ViewPager2>
        get() {
            val pagers = ArrayList<ViewPager2>()
            var view = parent as? View
            while (view != null) {
                if (view is ViewPager2) {
                    pagers.add(view)
                }
                view = view.parent as? View
            }

            return pagers
        }

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Content moves opposite to the finger, so a positive delta (a drag right or down) checks
        // scrolling in the negative direction.
        val direction = -sign(delta).toInt()

        return when (orientation) {
            // 0 and 1 are RecyclerView's HORIZONTAL and VERTICAL values, which ViewPager2's
            // orientation uses.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException("Unknown scroll orientation")
        }
    }

    private fun handleTouchEvent(event: MotionEvent) {
        for (vpAncestor in ancestorViewPagers) {
            val orientation = vpAncestor.orientation

            // A child that cannot scroll either way along this pager's axis leaves that pager free
            // to intercept.
            if (!canChildScroll(orientation, -1f) &&
                    !canChildScroll(orientation, 1f)) continue
            if (event.action == MotionEvent.ACTION_DOWN) {
                initialX = event.x
                initialY = event.y
                parent.requestDisallowInterceptTouchEvent(true)
                continue
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                handleMove(event, orientation)
            }
        }
    }

    private fun handleMove(event: MotionEvent, orientation: Int) {
        val dX = event.x - initialX
        val dY = event.y - initialY
        val isVpHorizontal = orientation == RecyclerView.HORIZONTAL

        // Movement along the pager's own axis counts only half
        val scaledDX = abs(dX) * (if (isVpHorizontal) 0.5f else 1f)
        val scaledDY = abs(dY) * (if (isVpHorizontal) 1f else 0.5f)

        // For example, with a horizontal pager, dX 30 and dY 20 scale to 15 and 20. Once either
        // exceeds the slop, the drag counts as vertical.
        if (scaledDX > touchSlop || scaledDY > touchSlop) {
            // A drag mostly across the pager's axis is released to the parents.
            if (isVpHorizontal == (scaledDY > scaledDX)) {
                parent.requestDisallowInterceptTouchEvent(false)
                return
            }

            if (canChildScroll(orientation, if (isVpHorizontal) dX else dY)) {
                parent.requestDisallowInterceptTouchEvent(true)
            } else {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouchEvent(e)

        return super.onInterceptTouchEvent(e)
    }
}
