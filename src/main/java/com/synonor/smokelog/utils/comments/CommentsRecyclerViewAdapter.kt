/*
 * Binds a mutable list of comments to RecyclerView cards showing the text, the author's name, an
 * original-poster badge, relative dates, an avatar loaded from storage, and a like count with a
 * like toggle. The owning screen changes rows through addComment, updateComment and removeComment.
 * It receives edit and delete requests through the two callback properties, which fire only after
 * the comment's own author taps their card and confirms in a dialog. Likes are written through
 * CommentService and then copied into the bound Comment's likes map, so the row updates without a
 * rebind. Listeners look up the shared comments list by adapterPosition, so the list must stay in
 * step with every notify call.
 */
package com.synonor.smokelog.utils.comments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.ui.personaluserprofile.PersonalUserProfileActivity
import com.synonor.smokelog.utils.comments.models.Comment
import com.synonor.smokelog.utils.comments.services.CommentService
import java.util.Date

/**
 * The context is cast to Activity for dialogs, string lookups and starting the profile screen, so
 * it must be an Activity. userIdOfViewingObject is the owner of the item being commented on and
 * decides the original-poster badge.
 */
class CommentsRecyclerViewAdapter(
    val storageReference : StorageReference,
    val context: Context,
    val firestoreDb : FirebaseFirestore,
    val userIdOfViewingObject : String,
    val currentLoggedInUserId : String,
    var comments: MutableList<Comment>
) : RecyclerView.Adapter<CommentsRecyclerViewAdapter.AdapterViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, which runs before any bind, so a holder's like listener
     * always finds it set. Each new holder replaces it with a fresh instance that all holders then
     * share.
     */
    private lateinit var commentService : CommentService

    /**
     * Delete and edit requests are only reported with the row position and the Comment. The list
     * itself changes only when the caller later calls removeComment or updateComment.
     */
    var handleCommentDelete : ((Int, Comment) -> Unit)? = null
    var handleCommentEdit : ((Int, Comment) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.comment_card_view_layout, parent, false)
        commentService = CommentService()

        return AdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    /**
     * Appends at the end and notifies that insertion, and a change of the former last row, whose
     * divider shows again.
     */
    fun addComment(comment: Comment) {
        comments.add(comment)
        notifyItemInserted(comments.size-1)
        if (comments.size > 1) notifyItemChanged(comments.size-2)
    }

    /**
     * Copies only text, edit flag and update time onto the stored object, so likes, author and
     * creation date stay as they were. The position must be in range or the list throws.
     */
    fun updateComment(position: Int, newComment: Comment) {
        comments[position].commentText = newComment.commentText
        comments[position].wasEdited = newComment.wasEdited
        comments[position].lastUpdated = newComment.lastUpdated
        notifyItemChanged(position)
    }

    /**
     * Only the removed row is notified, so other rows keep their current binding, including the
     * divider state.
     */
    fun removeComment(index: Int) {
        comments.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        holder.setCardViewData(comments[position])
    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // Only the comment's author gets the edit/delete dialog; taps from anyone else do
                // nothing. adapterPosition is read at click time, so it follows moves made by
                // earlier inserts and removals.
                if (comments[adapterPosition].userId == currentLoggedInUserId) {
                    EditOrDeleteCommentDialog(context as Activity).let {
                        it.show { result ->
                            when (result) {
                                // Result 1 opens the editor and result 2 asks for confirmation;
                                // any other result closes with no action.
                                1 -> displayEditCommentEditText()
                                2 -> {
                                    ConfirmDeleteCommentDialog(context as Activity).let {confirmDeleteDialog ->
                                        confirmDeleteDialog.show { confirmedDelete ->
                                            if (confirmedDelete == 1) {
                                                // The position is read again when the confirmation
                                                // answers, not when the first dialog opened.
                                                handleCommentDelete?.invoke(adapterPosition, comments[adapterPosition])
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }

            // Every bind replaces this listener with the like toggle below.
            itemView.findViewById<ConstraintLayout>(R.id.like_comment_card_view_layout).setOnClickListener {

            }
        }

        fun setCardViewData(comment: Comment) {

            // The last row hides its divider. For example, with 3 comments only position 2 hides
            // it, which is why addComment also refreshes the former last row.
            if (adapterPosition == comments.size - 1) {
                itemView.findViewById<View>(R.id.comment_divider_comment_card_view).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<View>(R.id.comment_divider_comment_card_view).visibility = View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.comment_card_view_comment_text).text = comment.commentText
            itemView.findViewById<TextView>(R.id.comment_card_view_user_name_text_view).text = comment.userProfile.publicUsername

            // The badge appears when the commenter is the owner of the viewed object. Tapping the
            // badge explains it in a long toast.
            if (comment.userId == userIdOfViewingObject) {
                itemView.findViewById<TextView>(R.id.comment_card_is_original_poster_text_view).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.comment_card_is_original_poster_text_view).setOnClickListener {
                    Toast.makeText(context, (context as Activity).getString(R.string.op_is_original_poster), Toast.LENGTH_LONG).show()
                }
            } else {
                itemView.findViewById<TextView>(R.id.comment_card_is_original_poster_text_view).visibility = View.GONE

            }

            val currentDate = Date()
            // Requires a non-null dateCreated. Times are rounded to whole minutes and abbreviated,
            // and the result is prefixed with a separator dot.
            var relativeDateFormat =
                " · ${DateUtils.getRelativeTimeSpanString(comment.dateCreated!!.time, currentDate.time, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)}"
            // An edited comment adds a second span built the same way from lastUpdated, which must
            // then be non-null.
            if (comment.wasEdited) {
                relativeDateFormat += " · (edited ${
                    DateUtils.getRelativeTimeSpanString(
                        comment.lastUpdated!!.time,
                        Date().time,
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_RELATIVE
                    ).toString()
                })"
            }

            itemView.findViewById<TextView>(R.id.comment_card_view_date_created_text_view).text = relativeDateFormat

            val tempProfileImagePath = comment.userProfile.userProfileImagePath
            // A null or empty path, or a failed URL lookup, falls back to the default avatar. The
            // image view's tag holds the path of this bind, so a lookup that answers after the row
            // was rebound to another comment is ignored.
            if (tempProfileImagePath != null && tempProfileImagePath.isNotEmpty()) {
                val profileImageReference = storageReference.child(tempProfileImagePath)
                itemView.findViewById<SimpleDraweeView>(R.id.comment_card_view_profile_image).tag = tempProfileImagePath
                // The URL lookup is asynchronous, so its listeners may run after this holder has
                // been bound to another comment; the tag check handles that.
                profileImageReference.downloadUrl
                    .addOnSuccessListener { uri ->
                        if (itemView.findViewById<SimpleDraweeView>(R.id.comment_card_view_profile_image).tag != tempProfileImagePath) return@addOnSuccessListener
                        val imageUri: Uri? = uri
                        // Fresco decodes the image scaled toward 100x100 instead of at full size.
                        val request = ImageRequestBuilder.newBuilderWithSource(
                            Uri.parse(imageUri.toString())
                        )
                            .setResizeOptions(ResizeOptions(100, 100))
                            .build()
                        itemView.findViewById<SimpleDraweeView>(R.id.comment_card_view_profile_image).setImageRequest(request)
                        showImage()

                        // The profile link is set only after a successful lookup, so rows using
                        // the default avatar have no profile link from this bind. It reads the
                        // author by position at tap time.
                        itemView.findViewById<SimpleDraweeView>(R.id.comment_card_view_profile_image).setOnClickListener {
                            val profileIntent = Intent(context, PersonalUserProfileActivity::class.java).apply {
                                this.putExtra("user_id", comments[adapterPosition].userId)
                            }
                            (context as Activity).startActivity(profileIntent)
                            (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        }

                    }
                    .addOnFailureListener {
                        if (itemView.findViewById<SimpleDraweeView>(R.id.comment_card_view_profile_image).tag != tempProfileImagePath) return@addOnFailureListener
                        itemView.findViewById<SimpleDraweeView>(R.id.comment_card_view_profile_image).setActualImageResource(R.mipmap.default_avatar)
                        showImage()
                    }
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.comment_card_view_profile_image).tag = null
                itemView.findViewById<SimpleDraweeView>(R.id.comment_card_view_profile_image).setActualImageResource(R.mipmap.default_avatar)
                showImage()
            }

            // A null likes map shows 0; otherwise the count is the number of users in the map.
            if (comment.likes == null) {
                itemView.findViewById<TextView>(R.id.number_of_likes_on_comment_card_view_text_view).text = 0.toString()
            } else {
                itemView.findViewById<TextView>(R.id.number_of_likes_on_comment_card_view_text_view).text = comment.likes?.size.toString()
            }

            // The lighter icon means the current user has not liked the comment yet; the darker
            // one means they have.
            if (canLikeComment(comment)) {
                itemView.findViewById<ImageView>(R.id.thumbs_up_on_comment_card_view_image_view).setImageResource(R.drawable.ic_thumb_up_black_24dp_60)
            } else {
                itemView.findViewById<ImageView>(R.id.thumbs_up_on_comment_card_view_image_view).setImageResource(R.drawable.ic_thumb_up_black_100)
            }

            itemView.findViewById<ConstraintLayout>(R.id.like_comment_card_view_layout).visibility = View.VISIBLE

            // Captures this bind's comment. While the request runs, the thumb is swapped for a
            // spinner, and both outcomes restore it. canLikeComment is checked again at tap time,
            // so the same tap adds or removes depending on the current likes map.
            itemView.findViewById<ConstraintLayout>(R.id.like_comment_card_view_layout).setOnClickListener {
                itemView.findViewById<ImageView>(R.id.thumbs_up_on_comment_card_view_image_view).visibility = View.GONE
                itemView.findViewById<ProgressBar>(R.id.thumbs_up_on_comment_loading_card_view_progress_bar).visibility = View.VISIBLE
                if (canLikeComment(comment)) {
                    commentService.addLikeToComment(firestoreDb, comment.id, currentLoggedInUserId) { success ->
                        if (success) {
                            itemView.findViewById<ImageView>(R.id.thumbs_up_on_comment_card_view_image_view).setImageResource(R.drawable.ic_thumb_up_black_100)
                            Toast.makeText(context, context.getString(R.string.liked_post_success), Toast.LENGTH_SHORT).show()
                            if (comment.likes != null) {
                                // On success the local map is updated to match, creating it when
                                // it was null, so the count and the next tap's choice reflect the
                                // new like without reloading.
                                comment.likes!![currentLoggedInUserId] = SmokeLike(true, Date())
                            } else {
                                comment.likes = mutableMapOf(currentLoggedInUserId to SmokeLike(true, Date()))
                            }
                            itemView.findViewById<TextView>(R.id.number_of_likes_on_comment_card_view_text_view).text = comment.likes?.size.toString()
                        } else {
                            Toast.makeText(context, context.getString(R.string.liked_post_fail), Toast.LENGTH_SHORT).show()
                        }
                        itemView.findViewById<ImageView>(R.id.thumbs_up_on_comment_card_view_image_view).visibility = View.VISIBLE
                        itemView.findViewById<ProgressBar>(R.id.thumbs_up_on_comment_loading_card_view_progress_bar).visibility = View.GONE
                    }
                } else {
                    commentService.removeLikeFromComment(firestoreDb, comment.id, currentLoggedInUserId) { success ->
                        if (success) {
                            itemView.findViewById<ImageView>(R.id.thumbs_up_on_comment_card_view_image_view).setImageResource(R.drawable.ic_thumb_up_black_24dp_60)
                            Toast.makeText(context, context.getString(R.string.unliked_post_success), Toast.LENGTH_SHORT).show()
                            // This branch runs only when canLikeComment was false, which requires
                            // a non-null map holding this user, so the map is present here.
                            comment.likes!!.remove(currentLoggedInUserId)
                            itemView.findViewById<TextView>(R.id.number_of_likes_on_comment_card_view_text_view).text = comment.likes?.size.toString()
                        } else {
                            Toast.makeText(context, context.getString(R.string.unliked_post_fail), Toast.LENGTH_SHORT).show()
                        }
                        itemView.findViewById<ImageView>(R.id.thumbs_up_on_comment_card_view_image_view).visibility = View.VISIBLE
                        itemView.findViewById<ProgressBar>(R.id.thumbs_up_on_comment_loading_card_view_progress_bar).visibility = View.GONE
                    }
                }
            }

        }

        /**
         * The dialog opens pre-filled with the stored text. On confirm, apply writes the new text
         * into the Comment held in the list before the handler runs, so the list already holds the
         * edit even if the caller's save fails.
         */
        fun displayEditCommentEditText() {
            EditCommentDialog(context as Activity).let {
                it.showDialog(comments[adapterPosition].commentText) { requestedEdit, editedComment ->
                    if (requestedEdit) {
                        val editedRequestComment = comments[adapterPosition].apply {
                            this.commentText = editedComment
                        }
                        handleCommentEdit?.invoke(adapterPosition, editedRequestComment)
                    }
                }
            }
        }

        /**
         * A comment can be liked when it has no likes map or no entry for the current user. For
         * example, likes = {"a": ...} with current user "b" returns true.
         */
        fun canLikeComment(comment : Comment) : Boolean {
            if (comment.likes != null && comment.likes?.get(currentLoggedInUserId) != null) {
                return false
            }

            return true
        }

        /**
         * Makes the avatar visible 500 ms later through a Handler on the calling thread's looper;
         * nothing in this code cancels a pending show when the row is rebound.
         */
        fun showImage() {
            Handler().postDelayed({
                itemView.findViewById<SimpleDraweeView>(R.id.comment_card_view_profile_image).visibility = View.VISIBLE
            }, 500L)
        }

    }

}
