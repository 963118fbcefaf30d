// Stand-ins for com.google.firebase.firestore.DocumentSnapshot, QueryDocumentSnapshot and
// QuerySnapshot: the data one read saw, mapped onto the app's model classes by toObject().
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(
    val id: String,
    /** Plain stored data as read, or null when the document does not exist. */
    internal val data: Map<String, Any?>?
) {
    open fun <T> toObject(valueType: Class<T>): T? = data?.let { CustomClassMapper.toObject(it, valueType) }
}

class QueryDocumentSnapshot internal constructor(id: String, data: Map<String, Any?>) : DocumentSnapshot(id, data) {
    override fun <T> toObject(valueType: Class<T>): T = CustomClassMapper.toObject(data!!, valueType)
}

class QuerySnapshot internal constructor(private val results: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = ArrayList(results)

    val isEmpty: Boolean get() = results.isEmpty()

    fun size(): Int = results.size

    override fun iterator(): Iterator<QueryDocumentSnapshot> = results.iterator()
}
