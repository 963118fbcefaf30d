// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore Android SDK):
// one in-memory database shared by the whole process. Writes are applied at once, reads see
// every earlier write, and each Task completes on the main looper, as listeners do on a device.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.security.SecureRandom

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Test hook of this stand-in (not in the real SDK): empties the store. */
        @JvmStatic
        fun resetStandInForTests() = synchronized(Store) { Store.collections.clear() }
    }
}

/** The stored documents: collection path -> document id -> plain data (Maps, Lists, Long, Double, String, Boolean, Date, null). */
internal object Store {
    val collections = HashMap<String, java.util.TreeMap<String, Map<String, Any?>>>()

    fun docs(collection: String) = collections.getOrPut(collection) { java.util.TreeMap() }

    private val random = SecureRandom()
    private const val AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    fun autoId(): String = buildString { repeat(20) { append(AUTO_ID_CHARS[random.nextInt(AUTO_ID_CHARS.length)]) } }

    /** A task that succeeds with [result] once the main looper runs. */
    fun <T> succeed(result: T): Task<T> {
        val source = TaskCompletionSource<T>()
        Handler(Looper.getMainLooper()).post { source.setResult(result) }
        return source.task
    }

    /** A Task<Void> that succeeds once the main looper runs. */
    fun done(): Task<Void> {
        val source = TaskCompletionSource<Void>()
        Handler(Looper.getMainLooper()).post { source.setResult(null) }
        return source.task
    }

    /** A task that fails with [error] once the main looper runs. */
    fun <T> fail(error: Exception): Task<T> {
        val source = TaskCompletionSource<T>()
        Handler(Looper.getMainLooper()).post { source.setException(error) }
        return source.task
    }
}
