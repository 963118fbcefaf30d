/*
 * Turns finished Firestore tasks into the callbacks of the smoke service. Query listeners map the
 * returned documents to Smoke or SmokePreFills models. Some then start a second step before
 * reporting: a profile fetch through UserProfileService, a delete of each matched document, or a
 * set or update of the first match. The small function classes adapt one callback shape to
 * another, for example by logging, by reducing a list to its size, or by adding a fixed flag. Each
 * listener gets its callback and any references it needs when it is built.
 */
package com.synonor.smokelog.smokes

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.smokes.model.SmokePreFills
import java.util.Date

/**
 * The completion listeners SmokeService hands to its Firestore queries and writes. Each turns a
 * query result into the models its callback takes.
 */
private fun Task<QuerySnapshot>.smokes(): ArrayList<Smoke> =
    ArrayList(result?.map { it.toObject(Smoke::class.java) } ?: emptyList())

/**
 * Fetches the owners' profiles of the smokes, then calls back with both lists.
 */
private fun withUserProfiles(
    firestoreDb: FirebaseFirestore,
    smokes: ArrayList<Smoke>,
    callback: (Boolean, ArrayList<UserProfile>) -> Unit
) {
    // distinct drops repeated owners, so each profile is asked for only once, and smokes without a
    // userId are skipped; owners a, b, a give [a, b].
    val userIds = ArrayList(smokes.mapNotNull { it.userId }.distinct())
    // The callback receives only the profiles, so callers keep the smokes list in their own
    // closure to pair the two.
    UserProfileService().fetchUserProfilesByUserIds(firestoreDb, userIds, callback)
}

/**
 * Open so that PublicSmokesForUserIdListener can reuse the same success and failure handling.
 */
open class SmokesForUserListener(private val callback: (Boolean, ArrayList<Smoke>) -> Unit) :
    OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        if (task.isSuccessful) {
            callback(true, task.smokes())
        } else {
            Log.e("FIREBASE FIRESTORE", "ERROR QUERYING SMOKES", task.exception)
            // A failure still calls back, with false and an empty list rather than null.
            callback(false, arrayListOf())
        }
    }
}

/**
 * Adds no behaviour; it gives the public-smokes query a listener type of its own.
 */
class PublicSmokesForUserIdListener(callback: (Boolean, ArrayList<Smoke>) -> Unit) :
    SmokesForUserListener(callback)

/**
 * Completed smokes come from a fetch, never from a search, so the third value is false.
 */
class CompletedSmokesForUserListener(private val callback: (Boolean, ArrayList<Smoke>, Boolean) -> Unit) :
    (Boolean, ArrayList<Smoke>) -> Unit {
    /**
     * As a two-argument function, it can be passed wherever SmokesForUserListener expects its
     * callback.
     */
    override fun invoke(success: Boolean, smokes: ArrayList<Smoke>) = callback(success, smokes, false)
}

class FeaturedPublicSmokeListener(
    private val callback: (Boolean, Smoke?, UserProfile?) -> Unit,
    private val firestoreDb: FirebaseFirestore
) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        // A failed query and a successful query with no documents both end in the same false
        // callback; when several documents match, only the first is used.
        val smoke = if (task.isSuccessful) task.smokes().firstOrNull() else null
        if (smoke == null) {
            callback(false, null, null)
            return
        }
        // The profile fetch's success flag is ignored, so this reports true once a smoke was
        // found, whatever the profile lookup returned.
        UserProfileService().fetchUserProfileByUserId(firestoreDb, smoke.userId.toString()) { _, userProfile ->
            callback(true, smoke, userProfile)
        }
    }
}

/**
 * Calls back with the page's smokes, their owners' profiles and the page's last document, the
 * cursor for the next page (lastDocument when the page is empty).
 */
class PublicSmokesListener(
    private val callback: (Boolean, ArrayList<Smoke>, ArrayList<UserProfile>, DocumentSnapshot?) -> Unit,
    private val lastDocument: DocumentSnapshot?,
    private val firestoreDb: FirebaseFirestore
) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        if (!task.isSuccessful) {
            // Passing back the caller's lastDocument on failure keeps the paging cursor where it
            // was, so a retry asks for the same page.
            callback(false, arrayListOf(), arrayListOf(), lastDocument)
            return
        }
        val smokes = task.smokes()
        // A page of 10 documents makes the 10th the next cursor; an empty page keeps lastDocument,
        // so the cursor never moves back.
        val cursor = task.result?.documents?.lastOrNull() ?: lastDocument
        // The reported success is that of the profile fetch, since the query itself has already
        // succeeded to get here.
        withUserProfiles(firestoreDb, smokes) { success, userProfiles ->
            callback(success, smokes, userProfiles, cursor)
        }
    }
}

/**
 * Works like PublicSmokesListener, but without a paging cursor.
 */
class LivePublicSmokesListener(
    private val callback: (Boolean, ArrayList<Smoke>, ArrayList<UserProfile>) -> Unit,
    private val firestoreDb: FirebaseFirestore
) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        if (!task.isSuccessful) {
            callback(false, arrayListOf(), arrayListOf())
            return
        }
        val smokes = task.smokes()
        withUserProfiles(firestoreDb, smokes) { success, userProfiles -> callback(success, smokes, userProfiles) }
    }
}

class LivePublicSmokesCountListener(private val callback: (Boolean, Int) -> Unit) :
    (Boolean, ArrayList<Smoke>, ArrayList<UserProfile>) -> Unit {
    /**
     * Only the number of smokes is passed on and the profiles are dropped; three smokes give
     * callback(success, 3).
     */
    override fun invoke(success: Boolean, smokes: ArrayList<Smoke>, userProfiles: ArrayList<UserProfile>) =
        callback(success, smokes.size)
}

class SmokeForUserByIdListener(
    private val callback: (Boolean, Smoke?) -> Unit,
    private val smokeId: String
) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        val smoke = if (task.isSuccessful) task.smokes().firstOrNull() else null
        // The log line also runs for a successful query with no match, and in that case
        // task.exception is null.
        if (smoke == null) Log.e("FIREBASE FIRESTORE", "NO SMOKE FOUND FOR ID $smokeId", task.exception)
        // Like UserProfileService, a failed lookup answers with an empty model, never null.
        callback(smoke != null, smoke ?: Smoke())
    }
}

/**
 * Deletes every document the query matched; calls back once all deletes have finished.
 */
class DeleteSmokeListener(
    private val collectionReference: CollectionReference,
    private val callback: (Boolean) -> Unit
) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        val documents = task.result?.documents
        // An empty match counts as failure, so deleting an id that has no document reports false.
        if (!task.isSuccessful || documents.isNullOrEmpty()) {
            callback(false)
            return
        }
        // All the delete listeners share remaining and allDeleted. Whichever finishes last, in any
        // order, sees remaining reach 0 and reports. For example, with 3 documents where the
        // second delete fails, false is reported after the third completion.
        var remaining = documents.size
        var allDeleted = true
        for (document in documents) {
            collectionReference.document(document.id).delete().addOnCompleteListener {
                // One failed delete makes the whole result false, and later successes cannot undo
                // it.
                allDeleted = allDeleted && it.isSuccessful
                if (--remaining == 0) callback(allDeleted)
            }
        }
    }
}

/**
 * Only logs the outcome; nothing is passed back to the caller.
 */
class DeleteImageCompleteListener(private val imagePath: String) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        Log.d("FIREBASE STORAGE", "DELETE OF IMAGE $imagePath COMPLETE, SUCCESS: ${task.isSuccessful}")
    }
}

class DeleteImageFailureListener(private val imagePath: String) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.e("FIREBASE STORAGE", "FAILED TO DELETE IMAGE $imagePath", exception)
    }
}

/**
 * Writes the edited smoke over the document the "id" lookup found.
 */
class SaveSmokeEditListener(
    private val collectionReference: CollectionReference,
    private val smoke: Smoke,
    private val callback: (Boolean, Smoke?) -> Unit
) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        // Only the first matching document is overwritten.
        val document = if (task.isSuccessful) task.result?.documents?.firstOrNull() else null
        if (document == null) {
            callback(false, null)
            return
        }
        // set without merge replaces the whole stored document with smoke, so stored fields that
        // smoke lacks are not kept.
        collectionReference.document(document.id).set(smoke).addOnCompleteListener {
            callback(it.isSuccessful, if (it.isSuccessful) smoke else null)
        }
    }
}

class SaveSmokeAddListener(
    private val callback: (Boolean, Smoke?) -> Unit,
    private val smoke: Smoke
) : OnCompleteListener<DocumentReference> {
    override fun onComplete(task: Task<DocumentReference>) {
        // The new document's reference is not used; the callback returns the smoke object passed
        // in.
        callback(task.isSuccessful, if (task.isSuccessful) smoke else null)
    }
}

/**
 * Logs the outcome and then passes it on unchanged.
 */
class SaveLikeListener(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Log.d("FIREBASE FIRESTORE", "SAVE LIKE SUCCESS: $success")
        callback(success)
    }
}

class DeleteLikeListener(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Log.d("FIREBASE FIRESTORE", "DELETE LIKE SUCCESS: $success")
        callback(success)
    }
}

/**
 * Sets or removes the user's entry in publicLikes of the smoke the lookup found, and keeps
 * publicLikesCount (the "Most Likes" sort field) equal to the number of likes.
 */
class UpdateLikeListener(
    private val isDeleteLike: Boolean,
    private val userId: String,
    private val collectionReference: CollectionReference,
    private val callback: (Boolean) -> Unit
) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        val document = if (task.isSuccessful) task.result?.documents?.firstOrNull() else null
        if (document == null) {
            callback(false)
            return
        }
        // The count is built from the likes as read plus this change, so a repeated like is not
        // counted twice. With likes {a, b}, adding b keeps 2 and removing c keeps 2.
        val likes = document.toObject(Smoke::class.java)?.publicLikes?.keys?.toMutableSet() ?: mutableSetOf()
        if (isDeleteLike) likes.remove(userId) else likes.add(userId)
        // The dotted key changes only this user's entry in the publicLikes map and leaves other
        // users' likes alone; FieldValue.delete() removes that entry.
        val update = mapOf(
            "publicLikes.$userId" to if (isDeleteLike) FieldValue.delete() else SmokeLike(true, Date()),
            "publicLikesCount" to likes.size
        )
        collectionReference.document(document.id).update(update).addOnCompleteListener {
            callback(it.isSuccessful)
        }
    }
}

/**
 * A user without stored presets gets an empty set (lastUpdated null marks it as not stored).
 */
class SmokePresetsListener(
    private val callback: (Boolean, SmokePreFills?) -> Unit,
    private val userId: String
) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        // A failed query also yields the empty preset set, but with success false.
        val presets = if (task.isSuccessful) task.result?.firstOrNull()?.toObject(SmokePreFills::class.java) else null
        callback(task.isSuccessful, presets ?: SmokePreFills(userId))
    }
}

class SavePresetEditListener(
    private val collectionReference: CollectionReference,
    private val smokePreset: SmokePreFills,
    private val callback: (Boolean, SmokePreFills?) -> Unit
) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        val document = if (task.isSuccessful) task.result?.documents?.firstOrNull() else null
        if (document == null) {
            callback(false, null)
            return
        }
        // lastUpdated is set on the caller's own object before the write, so the caller sees the
        // new time.
        smokePreset.lastUpdated = Date()
        collectionReference.document(document.id).set(smokePreset).addOnCompleteListener {
            // Unlike SaveSmokeEditListener, the preset is passed back even when the write fails.
            callback(it.isSuccessful, smokePreset)
        }
    }
}

class SavePresetAddListener(
    private val callback: (Boolean, SmokePreFills?) -> Unit,
    private val smokePreset: SmokePreFills
) : OnCompleteListener<DocumentReference> {
    override fun onComplete(task: Task<DocumentReference>) {
        // The preset is returned whether or not the add succeeded.
        callback(task.isSuccessful, smokePreset)
    }
}
