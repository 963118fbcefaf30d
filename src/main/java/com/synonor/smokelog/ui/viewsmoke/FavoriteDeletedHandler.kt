package com.synonor.smokelog.ui.viewsmoke

import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.ProgressBar
import com.synonor.smokelog.R
import kotlin.jvm.internal.Ref

class FavoriteDeletedHandler(
        private val activity: ViewSmokeActivity,
        private val isFavoritedByUser: Ref.BooleanRef
) : (Boolean) -> Unit {
    /**
     * After a delete, resets the favorite state and shows the outlined heart; either way the
     * spinner gives way to the button.
     */
    override fun invoke(success: Boolean) {
        if (success) {
            // The flag is shared with FavoriteClickListener, so the next click saves.
            isFavoritedByUser.element = false
            activity.findViewById<ImageView>(R.id.favorite_smoke_btn_image_view).setImageResource(R.drawable.ic_baseline_favorite_border_24)
        }
        activity.findViewById<ProgressBar>(R.id.favorite_smoke_btn_image_view_progress_bar).visibility = GONE
        activity.findViewById<ImageView>(R.id.favorite_smoke_btn_image_view).visibility = VISIBLE
    }
}
