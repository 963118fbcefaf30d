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
     * Resets the favorite state and swaps the spinner back for the outlined heart.
     */
    override fun invoke(success: Boolean) {
        // The flag is shared with SetPublicLikesValuesClickListener, so the next click saves.
        isFavoritedByUser.element = false
        activity.findViewById<ImageView>(R.id.favorite_smoke_btn_image_view).setImageResource(R.drawable.ic_baseline_favorite_border_24)
        activity.findViewById<ProgressBar>(R.id.favorite_smoke_btn_image_view_progress_bar).visibility = GONE
        activity.findViewById<ImageView>(R.id.favorite_smoke_btn_image_view).visibility = VISIBLE
    }
}
