// Stand-in for FrescoImageViewer's com.stfalcon.frescoimageviewer.ImageViewer: a full-screen
// android.app.Dialog holding a ViewPager of Fresco SimpleDraweeViews, one per image (each item's
// toString() is its URI), opened at the start position. Back closes it.
package com.stfalcon.frescoimageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

class ImageViewer<T> private constructor(private val builder: Builder<T>) {

    class Builder<T>(internal val context: Context, internal val images: List<T>) {
        internal var startPosition = 0

        constructor(context: Context, images: Array<T>) : this(context, images.asList())

        fun setStartPosition(position: Int): Builder<T> = apply { startPosition = position }

        fun show(): ImageViewer<T> = ImageViewer(this).also { it.show() }
    }

    private fun show() {
        val context = builder.context
        val pager = ViewPager(context)
        pager.id = View.generateViewId()
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = builder.images.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Pages here only display the image, unlike the library's viewer, which also
                // offers pinch-to-zoom and swipe-to-dismiss gestures.
                val image = SimpleDraweeView(context)
                image.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                image.setImageURI(Uri.parse(builder.images[position].toString()))
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        pager.currentItem = builder.startPosition
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(pager)
        dialog.show()
    }
}
