/*
 * Reads and writes comment documents in a Firestore collection on behalf of callers that pass in
 * the database handle and a completion callback. Every method is asynchronous: it starts a
 * Firestore task and reports its outcome later through the callback, with true for success. Edits,
 * deletes and like changes first query for documents whose stored id field equals the comment id,
 * then act on the Firestore document ids that query returns. The class itself keeps no state
 * beyond the constant field names, so its calls can be made in any order.
 */
package com.synonor.smokelog.utils.comments.services

import android.util.Log
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.utils.comments.models.Comment
import com.synonor.smokelog.utils.comments.models.CommentType
import java.util.Date

class CommentService {
    /**
     * Name of the Firestore collection that every method here reads from or writes to.
     */
    private val COMMENTS_COLLECTION = "comments"
    /**
     * Field on a comment holding the id of the object it belongs to; the fetch filters on it to
     * get one smoke's comments.
     */
    private val COMMENTED_ON_OBJECT_ID = "commentedOnObjectId"
    private val COMMENT_TYPE_FIELD = "commentType"
    /**
     * Field holding the comment's own id, which is separate from the Firestore document id;
     * update, delete and like changes all look comments up by it.
     */
    private val ID_FIELD = "id"
    private val DATE_FIELD = "dateCreated"

    /**
     * Returns the smoke's comments, oldest first, by filtering on both the target id and the
     * SMOKE_COMMENT type and then sorting on dateCreated.
     */
    fun fetchCommentsOnSmokeById(firestoreDb: FirebaseFirestore, smokeId: String, callback: (Boolean, List<Comment>)->Unit) {
        val commentCollection = firestoreDb.collection(COMMENTS_COLLECTION)

        val findCommentsQuery = commentCollection
            .whereEqualTo(COMMENTED_ON_OBJECT_ID, smokeId)
            .whereEqualTo(COMMENT_TYPE_FIELD, CommentType.SMOKE_COMMENT.toString())
            .orderBy(DATE_FIELD, Query.Direction.ASCENDING)

        findCommentsQuery.get()
            .addOnCompleteListener { response ->
                if (response.isSuccessful) {
                    Log.d("FIREBASE FIRESTORE", "SUCCESSFUL QUERY OF COMMENTS!")

                    // A successful query with no matches still reports true with an empty list, so
                    // callers can tell "no comments" apart from a failed query, which reports
                    // false.
                    if (response.result == null || response.result!!.isEmpty) {
                        callback(true, ArrayList())
                        Log.d("FIREBASE FIRESTORE", "THERE ARE 0 COMMENTS!")
                        return@addOnCompleteListener
                    }

                    val comments: MutableList<Comment> = ArrayList()

                    response.result?.let {
                        for (document in it) {
                            // Firestore maps each document's fields onto a new Comment, so Comment
                            // must be a type Firestore can build and fill in this way.
                            val nextComment = document.toObject(Comment::class.java)
                            comments.add(nextComment)
                        }
                    }

                    Log.d("FIREBASE FIRESTORE", "THERE ARE ${comments.size} COMMENTS!")
                    callback(true, comments)
                } else {
                    Log.e("FIREBASE FIRESTORE", response.exception.toString())
                    callback(false, ArrayList())
                }
            }
    }

    /**
     * add stores the comment under a new document id that Firestore generates; the callback gets
     * back the same Comment object, unchanged, whether or not the save succeeded.
     */
    fun saveComment(firestoreDb: FirebaseFirestore, comment: Comment, callback: (Boolean, Comment)->Unit) {
        val commentCollection = firestoreDb.collection(COMMENTS_COLLECTION)

        commentCollection.add(comment)
            .addOnCompleteListener { addResponse ->
                if (addResponse.isSuccessful) {
                    callback(true, comment)
                } else {
                    Log.e("FIREBASE FIRESTORE", "FAILURE TO SAVE COLLECTION")
                    callback(false, comment)
                }
            }
    }

    fun updateComment(firestoreDb: FirebaseFirestore, comment: Comment, callback: (Boolean, Comment)->Unit) {
        val commentCollection = firestoreDb.collection(COMMENTS_COLLECTION)
        // These two fields are set on the caller's object before the query runs, so the caller
        // sees lastUpdated and wasEdited changed even when the update later fails.
        comment.lastUpdated = Date()
        comment.wasEdited = true

        val findCurrentCommentQuery = commentCollection.whereEqualTo(ID_FIELD, comment.id)
        findCurrentCommentQuery.get()
            .addOnCompleteListener { response ->
                if (response.isSuccessful) {
                    Log.d("RESPONSE RESULT STATUS", "SUCCESS")
                    Log.d("RESPONSE RESULT", response.result?.size().toString())

                    // Only update when the id matches exactly one document; otherwise nothing is
                    // saved and the caller is told so.
                    if (response.result != null && response.result?.size()!! == 1) {
                        for (document in response.result!!) {
                            Log.d("FIREBASE FIRESTORE DOC", "UPDATING DOCUMENT ID: ${document.id}")
                            // set overwrites the whole stored document with the comment's current
                            // fields rather than merging them, so any field missing from the
                            // object is dropped from the document.
                            commentCollection.document(document.id).set(comment)
                                .addOnCompleteListener { updateResponse ->
                                    if (updateResponse.isSuccessful) {
                                        Log.d("FIREBASE FIRESTORE", "SUCCESSFULLY UPDATED DOCUMENT: ${document.id}")
                                        callback(true, comment)
                                    } else {
                                        Log.e("FIREBASE FIRESTORE", "FAILURE TO UPDATE COMMENT DOCUMENT: ${document.id}")
                                        callback(false, comment)
                                    }
                                }
                        }
                    } else {
                        callback(false, comment)
                    }
                } else {
                    Log.e("FIREBASE FIRESTORE", "FAILURE TO QUERY COLLECTION TO UPDATE")
                    callback(false, comment)
                }
            }
    }

    /**
     * Deletes every document whose id field matches commentId, whether the query finds none, one
     * or several.
     */
    fun deleteComment(firestoreDb: FirebaseFirestore, commentId: String, callback: (Boolean)->Unit) {
        val commentsCollection = firestoreDb.collection(COMMENTS_COLLECTION)

        val findCurrentCommentQuery = commentsCollection.whereEqualTo(ID_FIELD, commentId)

        findCurrentCommentQuery.get()
            .addOnCompleteListener { response ->
                if (response.isSuccessful) {
                    Log.d("FIREBASE FIRESTORE", "RESPONSE LENGTH FROM GET (${response.result?.size()})")

                    if (response.result != null) {
                        for (document in response.result!!) {
                            Log.d("FIREBASE FIRESTORE", "REQUESTING TO DELETE DOCUMENT (${document.id})")
                            commentsCollection.document(document.id).delete()
                        }
                    }

                    Log.d("FIREBASE FIRESTORE", "SUCCESS DELETING DOCUMENT(S)")
                    callback(true)
                } else {
                    Log.e("FIREBASE FIRESTORE", "ERROR DELETING DOCUMENTS")
                    callback(false)
                }
            }
    }

    /**
     * Passes removeLike = false, so the user's like entry is written into the comment's likes map.
     */
    fun addLikeToComment(firestoreDb: FirebaseFirestore, commentId: String, userIdOfLike: String, callback: (Boolean)->Unit) {
        updateLikeForComment(firestoreDb, commentId, userIdOfLike, false) {
            callback(it)
        }
    }

    /**
     * Passes removeLike = true, so the user's entry is removed from the likes map.
     */
    fun removeLikeFromComment(firestoreDb: FirebaseFirestore, commentId: String, userIdOfLike: String, callback: (Boolean)->Unit) {
        updateLikeForComment(firestoreDb, commentId, userIdOfLike, true) {
            callback(it)
        }
    }

    /**
     * Shared path for adding and removing likes: it finds the single comment with this id and then
     * updates one key of its likes map, leaving the rest of the document untouched.
     */
    private fun updateLikeForComment(firestoreDb: FirebaseFirestore, commentId: String, userIdOfLike: String, removeLike: Boolean, callback: (Boolean)->Unit) {
        val commentCollection = firestoreDb.collection(COMMENTS_COLLECTION)

        commentCollection.whereEqualTo(ID_FIELD, commentId)
            .get()
            .addOnCompleteListener { response ->
                if (response.isSuccessful) {
                    Log.d("RESPONSE RESULT STATUS", "SUCCESS")
                    Log.d("RESPONSE RESULT", response.result?.size().toString())

                    // A like changes only when exactly one comment carries this id; otherwise the
                    // caller is told it failed.
                    if (response.result != null && response.result?.size()!! == 1) {
                        for (document in response.result!!) {
                            // The dotted path addresses one key inside the likes map, so for user
                            // "u1" only likes.u1 changes and other users' likes stay as they are.
                            // When removing, FieldValue.delete() drops that key. When adding, the
                            // key is set to a SmokeLike built from true and the current time.
                            val keyValuePairMap = if (removeLike) mapOf(("likes.${userIdOfLike}") to FieldValue.delete()) else mapOf(("likes.${userIdOfLike}") to SmokeLike(true, Date()))
                            Log.d("FIREBASE FIRESTORE DOC", "UPDATING DOCUMENT ID: ${document.id}")
                            // update changes only the fields named in the map, and it fails if the
                            // document does not exist, which the callback then reports as false.
                            commentCollection.document(document.id)
                                .update(keyValuePairMap)
                                .addOnCompleteListener { updateResponse ->
                                    if (updateResponse.isSuccessful) {
                                        Log.d("FIREBASE FIRESTORE", "SUCCESSFULLY UPDATED LIKE FOR COMMENT: ${document.id}")
                                        callback(true)
                                    } else {
                                        Log.e("FIREBASE FIRESTORE", "FAILURE TO UPDATED LIKE FOR COMMENT: ${document.id}")
                                        callback(false)
                                    }
                                }
                        }
                    } else {
                        callback(false)
                    }
                } else {
                    Log.e("FIREBASE FIRESTORE", "FAILURE TO QUERY COLLECTION TO UPDATE LIKE FOR COMMENT")
                    callback(false)
                }
            }
    }
}
