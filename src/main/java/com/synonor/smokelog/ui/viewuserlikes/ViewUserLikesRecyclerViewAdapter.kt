package com.synonor.smokelog.ui.viewuserlikes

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
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.ui.personaluserprofile.PersonalUserProfileActivity

/**
 * context must be an Activity, because the click handler casts it to start the profile screen.
 */
class ViewUserLikesRecyclerViewAdapter(
    val storageReference: StorageReference,
    val context: Context,
    var userProfiles: ArrayList<UserProfile>
) : RecyclerView.Adapter<ViewUserLikesRecyclerViewAdapter.AdapterViewHolder>(){

    // initialise an array of empty strings with the same size as the userProfiles array
    val downloadedProfileImages: MutableList<String> = MutableList(userProfiles.size) { "" }

    /**
     * Inner so it can read the adapter's context, userProfiles and storageReference.
     */
    inner class AdapterViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView){
        init {

            // Click event for viewing a user profile (view user profile page)
            itemView.findViewById<SimpleDraweeView>(R.id.user_likes_card_view_image_view).setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View){
                    // Open activity to view a users own profile (i.e. personal page)
                    val userProfileActivityIntent = Intent(context, PersonalUserProfileActivity::class.java)
                    // adapterPosition is read when the click happens, so a recycled holder opens
                    // the profile it currently shows.
                    userProfileActivityIntent.putExtra("user_id", userProfiles[adapterPosition].userId) // add user id so that they know what user id they are looking for
                    (context as Activity).startActivity(userProfileActivityIntent) // start activity
                    (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left) // overide the default anim with a custom slide in slide out anim
                }
            })
        }

        // function used to set the card data for each user like card view layout (i.e. profile image and username)
        fun setCardViewData(userProfile: UserProfile, position: Int){
            val imagePathRef = userProfile.userProfileImagePath // store the image path
            // A null or empty path skips the network lookup and shows the default avatar straight
            // away.
            if (!imagePathRef.isNullOrEmpty()){ // if the image path isn't empty
                // The download URL resolves asynchronously. Its success and failure listeners run
                // later, on the main thread.
                storageReference.child(imagePathRef).downloadUrl.addOnSuccessListener(object: OnSuccessListener<Uri> {
                    override fun onSuccess(imageURL: Uri) {
                        // cache url to avoid re-downloading image
                        downloadedProfileImages[position] = imageURL.toString()
                        // A holder rebound to another row meanwhile keeps that row's image
                        if (adapterPosition != position) return

                        // Build a request to the image URI specifying height and width
                        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageURL.toString()))
                            .setResizeOptions(ResizeOptions(100, 100)).build()

                        // If successful get the requested image
                        itemView.findViewById<SimpleDraweeView>(R.id.user_likes_card_view_image_view).setImageRequest(request)
                        showImage(itemView.findViewById<SimpleDraweeView>(R.id.user_likes_card_view_image_view))
                    }
                }).addOnFailureListener(object: OnFailureListener {
                    override fun onFailure(it: Exception) {
                        if (adapterPosition != position) return
                        // If failed set placeholder image
                        itemView.findViewById<SimpleDraweeView>(R.id.user_likes_card_view_image_view).setActualImageResource(R.mipmap.default_avatar)
                        showImage(itemView.findViewById<SimpleDraweeView>(R.id.user_likes_card_view_image_view))
                    }
                })
            } else { // no image to display so set to default image
                itemView.findViewById<SimpleDraweeView>(R.id.user_likes_card_view_image_view).setActualImageResource(R.mipmap.default_avatar)
                showImage(itemView.findViewById<SimpleDraweeView>(R.id.user_likes_card_view_image_view))
            }

            // if publicUsername empty then show it as anonymous
            if (userProfile.publicUsername.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.user_likes_card_view_username).text = context.getString(R.string.anonymous)
            } else {
                itemView.findViewById<TextView>(R.id.user_likes_card_view_username).text = userProfile.publicUsername
            }
        }

        // makes the given view visible after a short delay
        fun showImage(imageToShow: View) {
            // The no-argument Handler posts to the current thread's looper. Every caller here runs
            // on the main thread, so the visibility change happens there.
            val fadeInTransition = Handler()
            val fadeInRunnable = Runnable {
                imageToShow.visibility = View.VISIBLE // Set the requested image to visible
            }
            // Put a 100 ms delay before task execution
            fadeInTransition.postDelayed(fadeInRunnable, 100)
        }
    }

    //  Called when recyclerView needs a new ViewHolder of the given type to represent an item.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {

        // Use a layout inflater to get a reference to our stored layout
        val view = LayoutInflater.from(context).inflate(R.layout.view_user_like_card_view, parent, false)

        // Return a new AdapterViewHolder with the above layout as an argument
        return AdapterViewHolder(view)
    }

    // Called by RecyclerView to display the data at the specified position.
    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {

        // The position is passed along so the download callback can store the URL at the matching
        // index.
        holder.setCardViewData(userProfiles[position], position)

    }

    override fun getItemCount(): Int {
        return userProfiles.size
    }
}
