/*
 * Shows a list of favorited smokes as cards in a RecyclerView and opens the tapped smoke in
 * ViewSmokeActivity. The adapter reads rows by position straight from the mutable smokeFavorites
 * list, so that list must agree with whatever change the RecyclerView was last notified of. Each
 * bind fills the text fields first. It then turns the smoke image path and the profile image path
 * into download URLs through storageReference and hands those to Fresco image requests. An empty
 * path or a failed lookup falls back to a bundled image, and every image branch ends in showImage.
 */
package com.synonor.smokelog.smokes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeFavorite
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.viewsmoke.ViewSmokeActivity

/**
 * context inflates the rows and starts the next screen, and the click handler casts it to
 * Activity, so it must be an Activity.
 */
class FavoriteSmokeCardViewModelAdapter(val storageReference: StorageReference, val context: Context, val firestoreDb: FirebaseFirestore, var smokeFavorites: ArrayList<SmokeFavorite>): RecyclerView.Adapter<FavoriteSmokeCardViewModelAdapter.AdapterViewHolder>(){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout's root params apply.
        val v = LayoutInflater.from(context).inflate(R.layout.favorite_smoke_card_view_layout, parent, false)
        return AdapterViewHolder(v)
    }



    override fun getItemCount(): Int {
        return smokeFavorites.size
    }



    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // Rebinding a recycled holder overwrites every text field and both image tags, so nothing
        // from the previous favorite stays on the card.
        holder.setCardViewData(smokeFavorites[position], position)
    }




    inner class AdapterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        init {
            // The listener is set once when the holder is created, not on each bind, because the
            // position is read at tap time.
            itemView.setOnClickListener(View.OnClickListener {
                // The position is read when the click happens rather than captured at bind time,
                // so a reused holder opens the item it currently shows.
                // A tap while the row is being removed finds no position and does nothing.
                if (adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
                val smokeFavorite = smokeFavorites[adapterPosition]

                val intent = Intent(context, ViewSmokeActivity::class.java)
                // The intent carries every field ViewSmokeActivity needs to show the smoke, taken
                // from the stored favorite rather than loaded again.
                intent.putExtra("public_smoke_view", true)
                intent.putExtra("smoke_id", smokeFavorite.smokeId)
                intent.putExtra("smoke_name", smokeFavorite.smokeName)
                intent.putExtra("smoke_image_path", smokeFavorite.smokeImagePath)
                intent.putExtra("username_profile", smokeFavorite.userProfileUsername)
                intent.putExtra("public_smoke_view_from_notification", true)
                // A null or empty profile path is sent as an empty string, so the extra is always
                // present as a String.
                if(smokeFavorite.userProfileImagePath.isNullOrEmpty()){
                    intent.putExtra("profile_picture_path", "")
                }else{
                    intent.putExtra("profile_picture_path", smokeFavorite.userProfileImagePath.toString())
                }
                // The transition is overridden right after startActivity so that it applies to
                // this launch.
                context.startActivity(intent)

                (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)


            })
        }



        fun setCardViewData(smokeFavorite: SmokeFavorite, position: Int){

            itemView.findViewById<TextView>(R.id.favorite_smoke_smoke_title).text = smokeFavorite.smokeName
            itemView.findViewById<TextView>(R.id.favorite_smoke_user_profile_name).text = smokeFavorite.userProfileUsername
            itemView.findViewById<TextView>(R.id.favorite_smoke_smoke_date).text = DateUtils().getFormattedShortDate(smokeFavorite.smokeDate)


            // The image views are tagged with the paths they wait for, so a lookup that ends after
            // the holder was bound to another favorite is dropped.
            itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_smoke_image).tag = smokeFavorite.smokeImagePath
            if(!smokeFavorite.smokeImagePath.isNullOrEmpty()) {

                // The !! holds because the check above has already ruled out null for this path.
                var smokeImageGSReference = storageReference.child(smokeFavorite.smokeImagePath!!)

                smokeImageGSReference.downloadUrl.addOnSuccessListener {
                    // For example, a holder bound to favorite A and then rebound to B while A's
                    // lookup runs now carries B's path as its tag, so A's URL is ignored.
                    if (itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_smoke_image).tag != smokeFavorite.smokeImagePath) return@addOnSuccessListener

                    // The request asks Fresco to decode the image at about 225 by 130 pixels
                    // rather than at full size, which keeps memory use low on a long list.
                    val imageRequest: ImageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(it.toString()))
                            .setResizeOptions(ResizeOptions(225, 130))
                            .build()

                    itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_smoke_image).setImageRequest(imageRequest)

                    showImage(itemView.findViewById(R.id.favorite_smoke_smoke_image))

                }.addOnFailureListener {
                    // The same tag check runs on failure, so a late error cannot replace an image
                    // that a newer bind already set.
                    if (itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_smoke_image).tag != smokeFavorite.smokeImagePath) return@addOnFailureListener
                    itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_smoke_image).setImageResource(R.mipmap.default_recipe_image)

                    showImage(itemView.findViewById(R.id.favorite_smoke_smoke_image))
                }

            }else{

                itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_smoke_image).setImageResource(R.mipmap.default_recipe_image)

                showImage(itemView.findViewById(R.id.favorite_smoke_smoke_image))
            }


            // An empty profile path also takes the default-avatar branch, as an empty smoke image
            // path takes the default image.
            itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_user_profile_image).tag = smokeFavorite.userProfileImagePath
            // This check is the same as isNullOrEmpty, so null and empty paths both reach the
            // default avatar.
            if(smokeFavorite.userProfileImagePath != null && smokeFavorite.userProfileImagePath!!.length > 0) {

                    var profileImageGSReference = storageReference.child(smokeFavorite.userProfileImagePath!!)

                    // The profile lookup runs on its own and is guarded by its own tag, so it can
                    // finish before or after the smoke image.
                    profileImageGSReference.downloadUrl.addOnSuccessListener { uri ->
                        if (itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_user_profile_image).tag != smokeFavorite.userProfileImagePath) return@addOnSuccessListener


                        val imageRequest: ImageRequest = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(uri.toString()))
                                .setResizeOptions(ResizeOptions(225, 130))
                                .build()

                        itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_user_profile_image).setImageRequest(imageRequest)

                        showImage(itemView.findViewById(R.id.favorite_smoke_user_profile_image))

                        }.addOnFailureListener{
                        if (itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_user_profile_image).tag != smokeFavorite.userProfileImagePath) return@addOnFailureListener

                        itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_user_profile_image).setImageResource(R.mipmap.default_recipe_image)

                        showImage(itemView.findViewById(R.id.favorite_smoke_user_profile_image))
                    }

                }else{

                    itemView.findViewById<SimpleDraweeView>(R.id.favorite_smoke_user_profile_image).setActualImageResource(R.mipmap.default_avatar)

                    showImage(itemView.findViewById(R.id.favorite_smoke_user_profile_image))

                }
        }



        // Makes the image visible after a short delay
        fun showImage(imageView: SimpleDraweeView){
            // Handler() with no argument uses the looper of the calling thread, which is the main
            // thread during a bind, so the visibility change runs on the UI thread 200 ms later.
            Handler().postDelayed({
                imageView.visibility = View.VISIBLE
            }, 200)
        }



    }


}
