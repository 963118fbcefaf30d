/*
 * Toggles whether the logged-in user has favorited the current smoke. The two Ref.BooleanRef flags
 * are shared with whatever loads the favorite state and with FavoriteSavedHandler and
 * FavoriteDeletedHandler, which set isFavoritedByUser once the service answers. Each click reads
 * that flag to choose between deleting and saving. While a request runs, the heart button is
 * hidden behind a progress bar until a handler restores it.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.ProgressBar
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeFavorite
import kotlin.jvm.internal.Ref

class FavoriteClickListener(
        private val activity: ViewSmokeActivity,
        private val favoredLoaded: Ref.BooleanRef,
        private val isFavoritedByUser: Ref.BooleanRef
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Clicks are ignored until the favorite state has loaded and the smoke owner's public
        // profile is known, because a saved favorite copies that profile's image path and
        // username.
        if (favoredLoaded.element && activity.publicViewPublicUserProfile != null) {
            // The handlers for both outcomes swap these back, whether the request succeeds or
            // fails.
            activity.findViewById<ProgressBar>(R.id.favorite_smoke_btn_image_view_progress_bar).visibility = VISIBLE
            activity.findViewById<ImageView>(R.id.favorite_smoke_btn_image_view).visibility = GONE

            if (isFavoritedByUser.element) {
                // The user has this smoke favorited. The user wants to
                // unfavorite
                activity.smokeFavoritesService.deleteFavoriteSmoke(
                        activity.loggedInUserId,
                        activity.currentSmoke!!.id!!,
                        FavoriteDeletedHandler(activity, isFavoritedByUser)
                )
            } else {
                // The user does not have this smoke favorited. The user wants
                // to favorite
                val smokeFavorite = SmokeFavorite(
                        userIdWhoLikedSmoke = activity.loggedInUserId,
                        userIdWhoOwnsSmoke = activity.currentSmoke!!.userId,
                        smokeId = activity.currentSmoke!!.id,
                        smokeName = activity.currentSmoke!!.title,
                        smokeImagePath = activity.currentSmoke!!.imagePath,
                        smokeDate = activity.currentSmoke!!.date,
                        smokeTimeHours = activity.currentSmoke!!.smokeTimeHours,
                        smokeTimeMinutes = activity.currentSmoke!!.smokeTimeMinutes,
                        rating = activity.currentSmoke!!.rating,
                        userProfileImagePath = activity.publicViewPublicUserProfile!!.userProfileImagePath,
                        userProfileUsername = activity.publicViewPublicUserProfile!!.publicUsername
                )
                // The flag flips to true only when FavoriteSavedHandler sees a successful save.
                activity.smokeFavoritesService.saveFavoriteSmoke(
                        smokeFavorite,
                        FavoriteSavedHandler(activity, isFavoritedByUser)
                )
            }
        }
    }
}
