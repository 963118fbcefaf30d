// Stand-ins for com.google.firebase.firestore.Query and CollectionReference: queries run against
// the in-memory store with Firestore's rules: filters match only documents holding the field
// (range filters only values of the same type), orderBy drops documents lacking the field,
// values order null < boolean < number < date < string < list < map, ties go by document id,
// and startAfter/limit page through that order.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collection: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val inequalityField: String? = null,
    private val limit: Long? = null,
    private val startAfter: DocumentSnapshot? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun copy(
        filter: ((Map<String, Any?>) -> Boolean)? = null,
        orders: List<Pair<String, Direction>> = this.orders,
        inequalityField: String? = this.inequalityField,
        limit: Long? = this.limit,
        startAfter: DocumentSnapshot? = this.startAfter
    ) = Query(firestore, collection, if (filter == null) filters else filters + filter, orders, inequalityField, limit, startAfter)

    fun whereEqualTo(field: String, value: Any?): Query {
        val expected = CustomClassMapper.serialize(value)
        return copy({ data -> lookup(data, field).let { it !== MISSING && Values.equal(it, expected) } })
    }

    fun whereIn(field: String, values: List<Any?>): Query {
        val expected = values.map { CustomClassMapper.serialize(it) }
        // An empty list gives a filter that matches no document here; the real SDK throws
        // IllegalArgumentException when whereIn gets an empty list.
        return copy({ data -> lookup(data, field).let { found -> found !== MISSING && expected.any { Values.equal(found, it) } } })
    }

    fun whereGreaterThanOrEqualTo(field: String, value: Any): Query = range(field, value) { it >= 0 }

    fun whereLessThanOrEqualTo(field: String, value: Any): Query = range(field, value) { it <= 0 }

    private fun range(field: String, value: Any, accept: (Int) -> Boolean): Query {
        val bound = CustomClassMapper.serialize(value)
        return copy({ data ->
            val found = lookup(data, field)
            found !== MISSING && found != null && Values.rank(found) == Values.rank(bound) && accept(Values.compare(found, bound))
        }, inequalityField = field)
    }

    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query = copy(orders = orders + (field to direction))

    /**
     * Zero is accepted here and gives an empty result; the real SDK throws
     * IllegalArgumentException for a limit that is not positive.
     */
    fun limit(limit: Long): Query = copy(limit = limit)

    /**
     * A snapshot of a missing document is taken here and compared as if it had no fields; the real
     * SDK throws IllegalArgumentException for it.
     */
    fun startAfter(snapshot: DocumentSnapshot): Query = copy(startAfter = snapshot)

    fun get(): Task<QuerySnapshot> {
        val snapshot = synchronized(Store) { Store.docs(collection).entries.map { it.key to it.value } }
        // A range filter without orderBy orders by its field, as in Firestore.
        val order = if (orders.isEmpty() && inequalityField != null) listOf(inequalityField to Direction.ASCENDING) else orders
        val idDirection = order.lastOrNull()?.second ?: Direction.ASCENDING
        val comparator = Comparator<Pair<String, Map<String, Any?>>> { a, b ->
            for ((field, direction) in order) {
                val result = Values.compare(lookup(a.second, field), lookup(b.second, field))
                if (result != 0) return@Comparator if (direction == Direction.ASCENDING) result else -result
            }
            val result = a.first.compareTo(b.first)
            if (idDirection == Direction.ASCENDING) result else -result
        }
        var matches = snapshot
            .filter { (_, data) -> filters.all { it(data) } && order.all { (field, _) -> lookup(data, field) !== MISSING } }
            .sortedWith(comparator)
        startAfter?.let { cursor -> matches = matches.filter { comparator.compare(it, cursor.id to (cursor.data ?: emptyMap())) > 0 } }
        limit?.let { matches = matches.take(it.toInt()) }
        return Store.succeed(QuerySnapshot(matches.map { (id, data) -> QueryDocumentSnapshot(id, data) }))
    }

    internal companion object {
        /** Marks a field the document does not hold (a stored null is a value). */
        val MISSING = Any()

        fun lookup(data: Map<String, Any?>, fieldPath: String): Any? {
            var current: Any? = data
            for (segment in fieldPath.split('.')) {
                val map = current as? Map<*, *> ?: return MISSING
                if (!map.containsKey(segment)) return MISSING
                current = map[segment]
            }
            return current
        }
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, collection: String) : Query(firestore, collection) {

    /**
     * The whole argument becomes the document id here, unchecked; the real SDK reads it as a
     * slash-separated path and throws IllegalArgumentException for an invalid one.
     */
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, collection, documentPath)

    fun add(data: Any): Task<DocumentReference> {
        val fields = CustomClassMapper.toDocumentData(data)
        val reference = DocumentReference(firestore, collection, Store.autoId())
        synchronized(Store) { Store.docs(collection)[reference.id] = fields }
        return Store.succeed(reference)
    }
}

/** Firestore's value ordering across the stored plain types. */
internal object Values {
    fun rank(value: Any?): Int = when (value) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is java.util.Date -> 3
        is String -> 4
        is List<*> -> 8
        is Map<*, *> -> 9
        else -> 10
    }

    fun equal(a: Any?, b: Any?) = rank(a) == rank(b) && compare(a, b) == 0

    fun compare(a: Any?, b: Any?): Int {
        val byRank = rank(a).compareTo(rank(b))
        if (byRank != 0) return byRank
        return when (a) {
            is Boolean -> a.compareTo(b as Boolean)
            is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
            is Number -> a.toDouble().compareTo((b as Number).toDouble())
            is java.util.Date -> a.compareTo(b as java.util.Date)
            is String -> a.compareTo(b as String)
            is List<*> -> {
                val other = b as List<*>
                for (i in 0 until minOf(a.size, other.size)) compare(a[i], other[i]).let { if (it != 0) return it }
                a.size.compareTo(other.size)
            }
            is Map<*, *> -> {
                val left = a.entries.sortedBy { it.key as String }
                val right = (b as Map<*, *>).entries.sortedBy { it.key as String }
                for (i in 0 until minOf(left.size, right.size)) {
                    (left[i].key as String).compareTo(right[i].key as String).let { if (it != 0) return it }
                    compare(left[i].value, right[i].value).let { if (it != 0) return it }
                }
                left.size.compareTo(right.size)
            }
            else -> 0
        }
    }
}
