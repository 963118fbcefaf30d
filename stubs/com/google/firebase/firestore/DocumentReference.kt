// Stand-in for com.google.firebase.firestore.DocumentReference: one document of the in-memory
// store. set() replaces the document, update() changes fields (dotted keys are nested paths,
// FieldValue.delete() removes one) and fails with NOT_FOUND on a missing document, delete() removes it.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class DocumentReference internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collection: String,
    val id: String
) {
    internal val path get() = "$collection/$id"

    fun set(data: Any): Task<Void> {
        val fields = CustomClassMapper.toDocumentData(data)
        synchronized(Store) { Store.docs(collection)[id] = fields }
        return Store.done()
    }

    fun update(data: Map<String, Any?>): Task<Void> {
        val updates = data.mapValues { (_, value) ->
            if (value is FieldValue) value else CustomClassMapper.serialize(value).also { CustomClassMapper.requireNoFieldValue(it, "update()") }
        }
        synchronized(Store) {
            val docs = Store.docs(collection)
            val current = docs[id] ?: return Store.fail(
                FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
            )
            @Suppress("UNCHECKED_CAST")
            val fields = CustomClassMapper.deepCopy(current) as MutableMap<String, Any?>
            for ((fieldPath, value) in updates) {
                val segments = fieldPath.split('.')
                var parent = fields
                for (segment in segments.dropLast(1)) {
                    @Suppress("UNCHECKED_CAST")
                    parent = parent[segment] as? MutableMap<String, Any?>
                        ?: LinkedHashMap<String, Any?>().also { parent[segment] = it }
                }
                // Every FieldValue removes the field here, since delete() is the only one this
                // stub makes; the real SDK also has sentinels such as serverTimestamp() and
                // increment().
                if (value is FieldValue) parent.remove(segments.last()) else parent[segments.last()] = value
            }
            docs[id] = fields
        }
        return Store.done()
    }

    fun delete(): Task<Void> {
        synchronized(Store) { Store.docs(collection).remove(id) }
        return Store.done()
    }
}
