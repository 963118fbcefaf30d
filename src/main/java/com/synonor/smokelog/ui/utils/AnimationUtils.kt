/*
 * Animates a view's height open from zero to its natural height, or shut from its measured height
 * to zero, by writing layoutParams.height on every frame and requesting layout. Both animations
 * share the easeInOutQuart interpolator. With no duration given, each runs at one millisecond per
 * dp of height. expand makes the view VISIBLE before its first frame and ends on WRAP_CONTENT,
 * while collapse ends by making the view GONE.
 */
package com.synonor.smokelog.ui.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.Transformation
import androidx.core.view.animation.PathInterpolatorCompat

class AnimationUtils {

    /**
     * A cubic Bezier curve with control points (0.77, 0) and (0.175, 1), easing slowly in and out
     * around a fast middle; since it is a var, replacing it changes both animations.
     */
    var easeInOutQuart: Interpolator = PathInterpolatorCompat.create(0.77f, 0f, 0.175f, 1f)

    fun expand(v: View, duration: Long?) {
        // Measures the natural height up front, because the height is forced to 0 next and could
        // not be measured afterwards. It measures at the width the parent gives a match_parent child
        // (less its padding and the view's margins), with the height left free.
        val parent = v.parent as View
        // The view must have a parent View and margin-aware layout params, or these casts throw.
        // For example, a parent width of 1080 with 16 padding and 8 margin on each side gives
        // 1032.
        val margins = v.layoutParams as ViewGroup.MarginLayoutParams
        val width = parent.width - parent.paddingLeft - parent.paddingRight - margins.leftMargin - margins.rightMargin
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight = v.measuredHeight

        v.layoutParams.height = 0
        v.visibility = View.VISIBLE


        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // For example, a targetHeight of 400 at interpolatedTime 0.5 gives 200; the last
                // frame uses WRAP_CONTENT so the view can later resize with its content.
                v.layoutParams.height =
                    if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        animation.interpolator = easeInOutQuart

        if (duration != null) {
            animation.duration = duration
        } else {
            // 1dp/ms
            animation.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
        }
        v.startAnimation(animation)
        v.visibility = View.VISIBLE
    }

    fun collapse(v: View, duration: Long?) {

        val initialHeight = v.measuredHeight

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    // For example, an initialHeight of 300 at 0.25 gives 225. The last frame hides
                    // the view instead, so height keeps its previous frame's value.
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        animation.interpolator = easeInOutQuart

        if (duration != null) {
            animation.duration = duration
        } else {
            // 1dp/ms
            animation.duration = (initialHeight / v.context.resources.displayMetrics.density).toLong()
        }
        v.startAnimation(animation)
    }
}
