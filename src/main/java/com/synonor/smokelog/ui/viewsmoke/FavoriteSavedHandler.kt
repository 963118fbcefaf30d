package com.synonor.smokelog.ui.viewsmoke

import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.ProgressBar
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeFavorite
import kotlin.jvm.internal.Ref

class FavoriteSavedHandler(
        private val activity: ViewSmokeActivity,
        private val isFavoritedByUser: Ref.BooleanRef
) : (Boolean, SmokeFavorite) -> Unit {
    /**
     * Only a successful save flips the shared flag and fills the heart; either way the spinner
     * gives way to the button, so a failed save can be tried again.
     */
    override fun invoke(saved: Boolean, smokeFavorite: SmokeFavorite) {
        if (saved) {
            // The next click through FavoriteClickListener will then delete instead of save.
            isFavoritedByUser.element = true
            activity.findViewById<ImageView>(R.id.favorite_smoke_btn_image_view).setImageResource(R.drawable.ic_baseline_favorite_24)
        }
        activity.findViewById<ProgressBar>(R.id.favorite_smoke_btn_image_view_progress_bar).visibility = GONE
        activity.findViewById<ImageView>(R.id.favorite_smoke_btn_image_view).visibility = VISIBLE
    }
}
