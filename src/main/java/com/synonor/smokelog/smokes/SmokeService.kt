/*
 * Reads and writes smoke records and smoke presets in Firestore, deletes images from Firebase
 * Storage, and provides local helpers that shape and format smoke data for display. Each Firestore
 * method builds a query or add() call, starts it, and passes the task result to a listener object
 * that holds the caller's callback, so results reach the caller only through callbacks and no
 * method returns them directly. Several public entry points feed shared private builders
 * (fetchSmokesForUser, updateLikeForSmoke), some after wrapping the callback in an adapter of the
 * builder's callback type. The class holds no mutable state. The remaining methods are transforms
 * over Smoke, SmokeEvent and SmokeTime values, reading unit and timing preferences from
 * SharedPreferences.
 */
package com.synonor.smokelog.smokes

import android.content.SharedPreferences
import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.FirebaseStorage
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeCardViewModel
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.smokes.model.SmokeFavorite
import com.synonor.smokelog.smokes.model.SmokePreFills
import com.synonor.smokelog.smokes.model.SmokeSortOrders
import com.synonor.smokelog.smokes.model.SmokeTime
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.UUID

class SmokeService {
    /**
     * Collection and field names used by every query below. They must match the stored document
     * keys exactly, because an equality filter or orderBy on a field a document lacks leaves that
     * document out of the results.
     */
    private val SMOKES_COLLECTION = "smokes"
    private val USER_ID_FIELD = "userId"
    private val IN_PROGRESS_FIELD = "inProgress"
    private val ID_FIELD = "id"
    private val DATE_FIELD = "date"
    private val LIKES_COUNT_FIELD = "publicLikesCount"
    private val IS_PUBLIC_FIELD = "public"
    private val IS_FEATURED_FIELD = "featured"
    private val SMOKE_PRESETS_COLLECTION = "smoke_presets"

    /**
     * Runs the shared per-user query with inProgress = false. CompletedSmokesForUserListener is
     * passed where fetchSmokesForUser expects a (Boolean, ArrayList<Smoke>) function, so it adapts
     * that two-value result into the caller's three-value callback. A null sortBy falls back to
     * date, newest first.
     */
    fun fetchCompletedSmokesForUser(
        firestoreDb: FirebaseFirestore,
        userId: String,
        sortBy: SmokeSortOrders?,
        callback: (Boolean, ArrayList<Smoke>, Boolean) -> Unit
    ) {
        fetchSmokesForUser(
            firestoreDb, userId, null, sortBy, false,
            callback = CompletedSmokesForUserListener(callback)
        )
    }

    /**
     * Uses the same query path with inProgress = true and no sort override, so results come
     * date-descending. The caller's two-value callback is passed unchanged and is wrapped only
     * inside fetchSmokesForUser.
     */
    fun fetchInProgressSmokesForUser(
        firestoreDb: FirebaseFirestore,
        userId: String,
        callback: (Boolean, ArrayList<Smoke>) -> Unit
    ) {
        fetchSmokesForUser(
            firestoreDb,
            userId,
            null,
            null,
            true,
            callback
        )
    }

    /**
     * Matches documents that are public, finished and featured at once. The listener receives
     * firestoreDb as well as the callback, and the callback's shape carries one nullable Smoke and
     * one nullable UserProfile rather than lists.
     */
    fun fetchFeaturedPublicSmoke(
        firestoreDb: FirebaseFirestore,
        callback: (Boolean, Smoke?, UserProfile?) -> Unit
    ) {
        firestoreDb
            .collection(SMOKES_COLLECTION)
            .whereEqualTo(IS_PUBLIC_FIELD, true)
            .whereEqualTo(IN_PROGRESS_FIELD, false)
            .whereEqualTo(IS_FEATURED_FIELD, true)
            .get()
            .addOnCompleteListener(FeaturedPublicSmokeListener(callback, firestoreDb))
    }

    fun fetchPublicSmokes(
        firestoreDb: FirebaseFirestore,
        requestAfterThisDocument: DocumentSnapshot?,
        sortType: String,
        callback: (
            Boolean,
            ArrayList<Smoke>,
            ArrayList<UserProfile>,
            DocumentSnapshot?
        ) -> Unit
    ) {
        val collectionReference = firestoreDb.collection(SMOKES_COLLECTION)

        // The sort defaults to date ascending, oldest first. Only the exact strings "Newest First"
        // and "Most Likes" change it, and any other value keeps the default. Example: "Most Likes"
        // orders by publicLikesCount descending.
        var sortByField = DATE_FIELD
        var direction = Query.Direction.ASCENDING
        if (sortType.isNotEmpty()) {
            if (sortType == "Newest First") {
                direction = Query.Direction.DESCENDING
            } else if (sortType == "Most Likes") {
                sortByField = LIKES_COUNT_FIELD
                direction = Query.Direction.DESCENDING
            }
        }

        // Results come in pages of 20. A null cursor fetches the first page. Later pages pass a
        // snapshot to startAfter, which resumes after that document's values in the current
        // ordering, so the same sortType must be used for every page of one listing.
        val querySnapshotTask =
            if (requestAfterThisDocument == null) collectionReference
                .whereEqualTo(IS_PUBLIC_FIELD, true)
                .whereEqualTo(IN_PROGRESS_FIELD, false)
                .orderBy(sortByField, direction)
                .limit(20)
                .get()
            else collectionReference
                .whereEqualTo(IS_PUBLIC_FIELD, true)
                .whereEqualTo(IN_PROGRESS_FIELD, false)
                .orderBy(sortByField, direction)
                .startAfter(requestAfterThisDocument)
                .limit(20)
                .get()
        // The incoming cursor goes to the listener along with the page. The callback's trailing
        // DocumentSnapshot? has the same type as requestAfterThisDocument, so a snapshot it
        // carries can be passed back to fetch the next page.
        querySnapshotTask.addOnCompleteListener(
            PublicSmokesListener(
                callback,
                requestAfterThisDocument,
                firestoreDb,
            )
        )
    }

    fun fetchPublicSmokesForUserId(
        firestoreDb: FirebaseFirestore,
        userId: String,
        limit: Long?,
        callback: (Boolean, ArrayList<Smoke>) -> Unit
    ) {
        val collectionReference = firestoreDb.collection(SMOKES_COLLECTION)
        // Without a limit, this returns every public, finished smoke of the user, newest first.
        // With a limit, it takes the first limit documents in ascending date order, so the oldest
        // ones. Example: limit = 3 on five smokes yields the three earliest.
        val querySnapshotTask =
            if (limit == null)
                collectionReference
                    .whereEqualTo(USER_ID_FIELD, userId)
                    .whereEqualTo(IS_PUBLIC_FIELD, true)
                    .whereEqualTo(IN_PROGRESS_FIELD, false)
                    .orderBy(DATE_FIELD, Query.Direction.DESCENDING).get()
            else
                collectionReference
                    .whereEqualTo(USER_ID_FIELD, userId)
                    .whereEqualTo(IS_PUBLIC_FIELD, true)
                    .whereEqualTo(IN_PROGRESS_FIELD, false)
                    .orderBy(DATE_FIELD, Query.Direction.ASCENDING).limit(limit).get()

        querySnapshotTask.addOnCompleteListener(
            PublicSmokesForUserIdListener(
                callback
            )
        )
    }

    /**
     * Reuses the live-smokes query. LivePublicSmokesCountListener stands in for the three-value
     * list callback and turns that result into the caller's (Boolean, Int).
     */
    fun getCurrentLivePublicSmokesCount(
        firestoreDb: FirebaseFirestore,
        callback: (Boolean, Int) -> Unit
    ) {
        fetchLivePublicSmokes(
            firestoreDb,
            LivePublicSmokesCountListener(callback)
        )
    }

    // Fetch all public smokes inProgress = true, within the past 3 days and order by most
    // recent;
    fun fetchLivePublicSmokes(
        firestoreDb: FirebaseFirestore,
        callback: (Boolean, ArrayList<Smoke>, ArrayList<UserProfile>) -> Unit
    ) {
        // The cutoff keeps the current second and millisecond, so it is that much past midnight
        // three calendar days back, in the device's default time zone. Example: a call at
        // 15:42:10.250 gives a cutoff of 00:00:10.250 three days earlier. Live smokes dated before
        // the cutoff are excluded.
        val direction = Query.Direction.DESCENDING
        val threeDaysAgoDate = Calendar.getInstance()
        threeDaysAgoDate.set(Calendar.HOUR_OF_DAY, 0)
        threeDaysAgoDate.set(Calendar.MINUTE, 0)
        threeDaysAgoDate.add(Calendar.DAY_OF_YEAR, -3)
        firestoreDb.collection(SMOKES_COLLECTION).whereEqualTo(
            IS_PUBLIC_FIELD, true
        )
            .whereEqualTo(IN_PROGRESS_FIELD, true)
            .whereGreaterThanOrEqualTo(DATE_FIELD, threeDaysAgoDate.time)
            .orderBy(DATE_FIELD, direction)
            .get().addOnCompleteListener(
                LivePublicSmokesListener(callback, firestoreDb)
            )
    }

    fun fetchSmokeForUserById(
        firestoreDb: FirebaseFirestore,
        smokeId: String,
        callback: (Boolean, Smoke?) -> Unit
    ) {
        // Looks up the stored id field, not the Firestore document ID. New smokes get a UUID in
        // that field, while add() assigns a separate generated document ID. The smokeId is also
        // given to the listener.
        firestoreDb.collection(SMOKES_COLLECTION).whereEqualTo(
            ID_FIELD, smokeId
        ).get().addOnCompleteListener(SmokeForUserByIdListener(callback, smokeId))
    }

    fun deleteSmoke(
        firestoreDb: FirebaseFirestore,
        smokeId: String,
        userId: String,
        callback: (Boolean) -> Unit
    ) {
        // Filters on both id and userId, so a smokeId stored under a different userId matches no
        // document. The query only reads, and the listener receives the collection reference
        // together with the result.
        val collectionReference = firestoreDb.collection(SMOKES_COLLECTION)
        collectionReference
            .whereEqualTo(ID_FIELD, smokeId)
            .whereEqualTo(USER_ID_FIELD, userId)
            .get()
            .addOnCompleteListener(
                DeleteSmokeListener(
                    collectionReference,
                    callback
                )
            )
    }

    fun deleteImageFromPath(
        firebaseStorage: FirebaseStorage,
        imagePath: String
    ) {
        // No callback reaches the caller, so outcomes are seen only by the two listeners, each
        // given the path. Both are attached to the same task, so a failed delete triggers the
        // complete listener as well as the failure listener.
        val deleteReference = firebaseStorage.getReference(imagePath)
        deleteReference.delete()
            .addOnCompleteListener(DeleteImageCompleteListener(imagePath))
            .addOnFailureListener(
                DeleteImageFailureListener(imagePath)
            )
    }

    /**
     * Builds Smoke objects from favorites by position in Smoke's constructor. The favorite's id,
     * owner, name, image path, date, hours, minutes and rating fill their slots, two literal
     * booleans follow the id, and every other argument is null. Reordering Smoke's constructor
     * parameters would misplace these values wherever the types coincide.
     */
    fun mapFavoriteSmokesToSmokes(favoriteSmokes: List<SmokeFavorite>): List<Smoke> {
        val smokes = arrayListOf<Smoke>()
        for (smoke in favoriteSmokes) {
            val smokeForCard = Smoke(
                smoke.smokeId,
                false,
                true,
                smoke.userIdWhoOwnsSmoke,
                smoke.smokeName,
                smoke.smokeImagePath,
                smoke.smokeDate,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                smoke.smokeTimeHours,
                smoke.smokeTimeMinutes,
                null, null, null, null,
                smoke.rating,
                null, null, null, null, null, null, null, null, null, null, null
            )
            smokes.add(smokeForCard)
        }
        return smokes
    }

    /**
     * Makes one card per smoke in input order, copying eight fields into each card. An empty list
     * gives an empty result.
     */
    fun mapAllSmokesToSmokeCardViewModel(smokes: List<Smoke>): ArrayList<SmokeCardViewModel> {
        val allSmokesCardViewModel = arrayListOf<SmokeCardViewModel>()
        for (smoke in smokes) {
            val smokeCardViewModel = SmokeCardViewModel(
                smoke.title,
                smoke.date,
                smoke.smokeTimeHours,
                smoke.smokeTimeMinutes,
                smoke.imagePath,
                smoke.rating,
                smoke.id,
                smoke.isPublic
            )
            allSmokesCardViewModel.add(smokeCardViewModel)
        }
        return allSmokesCardViewModel
    }

    fun mapSmokesToSmokeCardViewModel(
        smokes: List<Smoke>,
        index: Int,
        includeAllPreviousIndexes: Boolean
    ): ArrayList<SmokeCardViewModel> {
        // Cards come in pages of 10. Example: with 25 smokes, index 2 gives start 20 and end 30,
        // clamped to 25, so items 20 to 24. With includeAllPreviousIndexes the slice starts at 0
        // and gives items 0 to 24. Without that flag, index * 10 must not exceed smokes.size, or
        // subList throws.
        val start = index * 10
        val end = start + 10
        val allSmokesCardViewModel = arrayListOf<SmokeCardViewModel>()
        val smokesCutOff = smokes.subList(
            if (includeAllPreviousIndexes) 0 else start,
            if (end > smokes.size - 1) smokes.size else end
        )
        for (smoke in smokesCutOff) {
            val smokeCardViewModel = SmokeCardViewModel(
                smoke.title,
                smoke.date,
                smoke.smokeTimeHours,
                smoke.smokeTimeMinutes,
                smoke.imagePath,
                smoke.rating,
                smoke.id,
                smoke.isPublic
            )
            allSmokesCardViewModel.add(smokeCardViewModel)
        }
        return allSmokesCardViewModel
    }

    fun saveSmokeForUser(
        firestoreDb: FirebaseFirestore,
        smoke: Smoke,
        isEdit: Boolean,
        callback: (Boolean, Smoke?) -> Unit
    ) {
        val collectionReference = firestoreDb.collection(SMOKES_COLLECTION)
        // Edit path: stamps lastUpdated, then finds the existing document by the id field, since
        // the document ID differs from smoke.id. The listener receives the collection reference
        // and the stamped smoke.
        if (isEdit) {
            smoke.lastUpdated = Date()
            Log.d("FIREBASE REQUEST", "REQUESTING FOR SMOKE ID: ${smoke.id}")
            collectionReference.whereEqualTo(ID_FIELD, smoke.id)
                .get()
                .addOnCompleteListener(
                    SaveSmokeEditListener(
                        collectionReference,
                        smoke,
                        callback
                    )
                )
        } else {
            // Add path: the caller's smoke object is mutated in place with a fresh UUID and
            // timestamps before add(), so the caller sees them too. The two Date() calls can
            // differ slightly.
            smoke.id = UUID.randomUUID().toString()
            smoke.dateCreated = Date()
            smoke.lastUpdated = Date()
            collectionReference.add(smoke)
                .addOnCompleteListener(
                    SaveSmokeAddListener(callback, smoke)
                )
        }
    }

    fun saveLikeForSmoke(
        firestoreDb: FirebaseFirestore,
        smoke: Smoke,
        userId: String,
        callback: (Boolean) -> Unit
    ) {
        // Both like methods share updateLikeForSmoke. They differ only in the isDeleteLike flag,
        // which is false here, and in the wrapper that receives the (Boolean) result.
        updateLikeForSmoke(
            firestoreDb, smoke, userId, false,
            SaveLikeListener(callback)
        )
    }

    fun deleteLikeFromSmoke(
        firestoreDb: FirebaseFirestore,
        smoke: Smoke,
        userId: String,
        callback: (Boolean) -> Unit
    ) {
        updateLikeForSmoke(
            firestoreDb, smoke, userId, true,
            DeleteLikeListener(callback)
        )
    }

    private fun updateLikeForSmoke(
        firestoreDb: FirebaseFirestore,
        smoke: Smoke,
        userId: String,
        isDeleteLike: Boolean,
        callback: (Boolean) -> Unit
    ) {
        val collectionReference = firestoreDb.collection(SMOKES_COLLECTION)
        // Reads the smoke document by its id field; only smoke.id is used from the passed smoke.
        // UpdateLikeListener receives the flag, the user and the collection reference along with
        // the query result.
        collectionReference.whereEqualTo(ID_FIELD, smoke.id).get().addOnCompleteListener(
            UpdateLikeListener(
                isDeleteLike,
                userId,
                collectionReference,
                callback
            )
        )
    }

    fun addSmokeTimeIfStartAndEndEvents(sharedPreferences: SharedPreferences, smoke: Smoke) {
        // Returns without changes when the preference is off. A missing key counts as on.
        if (!sharedPreferences.getBoolean("calculate_cook_time_from_events", true)) {
            return
        }
        val smokeStartEvent = getSmokeStartEvent(smoke.events)
        val smokeEndEvent = getSmokeEndEvent(smoke.events)
        // Uses only the first start-flagged and first end-flagged events, and both need a
        // dateTime. Example: end minus start = 9,000,000 ms, which is 9,000 s, giving 2 hours and
        // 30 minutes. Leftover seconds are dropped.
        if (smokeStartEvent?.dateTime != null && smokeEndEvent?.dateTime != null) {
            val smokeEndEventTime: Long = smokeEndEvent.dateTime!!.time
            val smokeStartEventTime = smokeStartEvent.dateTime!!.time

            val timeDiff: Long = smokeEndEventTime - smokeStartEventTime
            // A zero or negative span, where the end is not after the start, leaves the existing
            // hours and minutes untouched.
            if (timeDiff > 0) {
                val seconds: Long = timeDiff / (1000)
                val hours = seconds / (60 * 60)
                val minutes = (seconds % (60 * 60)) / (60)

                smoke.smokeTimeHours = hours.toInt()
                smoke.smokeTimeMinutes = minutes.toInt()

            }
        }
    }

    fun getAverageSmokesPerMonth(smokeDates: List<Date?>): String {
        // Counts distinct keys made from the year and the zero-based month, then divides the full
        // list size, nulls included, by that count. Example: three dates spread over two months
        // give 3 / 2 = "1.5". With zero months found, the division gives NaN or Infinity as text.
        // The decimal separator follows the default locale.
        val month = Calendar.getInstance()
        val monthsFound = HashMap<String, Boolean>()
        if (smokeDates.isNotEmpty()) {
            for (dateItem in smokeDates) {
                if (dateItem != null) {
                    month.time = dateItem
                    monthsFound[month.get(Calendar.YEAR)
                        .toString() + month.get(Calendar.MONTH)
                        .toString()] = true
                }
            }
        }
        val averageSmokesPerMonth = smokeDates.size.toDouble() / monthsFound.values.size
        return String.format("%.1f", averageSmokesPerMonth)
    }

    /**
     * Null or unset (-1) hours or minutes count as 0. For example, 1h 50m plus 2h 20m is 250
     * minutes, shown as "4h 10m".
     */
    fun getTotalSmokeTime(smokeTimes: List<SmokeTime>): String {
        var totalMinutes = 0
        for (smokeTime in smokeTimes) {
            smokeTime.hours?.takeIf { it >= 0 }?.let { hours ->
                totalMinutes += hours * 60
            }
            smokeTime.minutes?.takeIf { it >= 0 }?.let { minutes ->
                totalMinutes += minutes
            }
        }
        // Minutes over 59 in any entry carry into the hours here. Example: a single entry of 0h
        // 90m reads as "1h 30m".
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return "${hours}h ${minutes}m"
    }

    /**
     * Lets the candidate be the start event unless a different event already holds the flag. It
     * returns true for a null or empty list, when no event is flagged, or when the first flagged
     * event has the candidate's id. Example: with events A (start) and B, B gives false and A
     * gives true.
     */
    fun canBeSmokeStartEvent(smokeEvents: List<SmokeEvent>?, smokeEvent: SmokeEvent): Boolean {
        if (smokeEvents == null || smokeEvents.isEmpty()) {
            return true
        }
        val smokeStartEvents = smokeEvents.filter { smokeEvent -> smokeEvent.smokeStart == true }
        if (smokeStartEvents.isEmpty()) {
            return true
        }
        val smokeStartEvent = smokeStartEvents[0]
        if (smokeStartEvent.id == smokeEvent.id) {
            return true
        }
        return false
    }

    /**
     * Applies the same rule as canBeSmokeStartEvent to the smokeEnd flag.
     */
    fun canBeSmokeEndEvent(smokeEvents: List<SmokeEvent>?, smokeEvent: SmokeEvent): Boolean {
        if (smokeEvents == null || smokeEvents.isEmpty()) {
            return true
        }
        val smokeEndEvents = smokeEvents.filter { smokeEvent -> smokeEvent.smokeEnd == true }
        if (smokeEndEvents.isEmpty()) {
            return true
        }
        val smokeEndEvent = smokeEndEvents[0]
        if (smokeEndEvent.id == smokeEvent.id) {
            return true
        }
        return false
    }

    /**
     * Returns the first event whose smokeStart is true, or null; a null flag counts as not set.
     * When several events are flagged, later ones are ignored here and therefore in
     * addSmokeTimeIfStartAndEndEvents.
     */
    fun getSmokeStartEvent(smokeEvents: List<SmokeEvent>?): SmokeEvent? {
        if (smokeEvents == null || smokeEvents.isEmpty()) {
            return null
        }
        val smokeStartEvents = smokeEvents.filter { smokeEvent -> smokeEvent.smokeStart == true }
        return smokeStartEvents.firstOrNull()
    }

    /**
     * Mirrors getSmokeStartEvent for the smokeEnd flag.
     */
    fun getSmokeEndEvent(smokeEvents: List<SmokeEvent>?): SmokeEvent? {
        if (smokeEvents == null || smokeEvents.isEmpty()) {
            return null
        }
        val smokeEndEvents = smokeEvents.filter { smokeEvent -> smokeEvent.smokeEnd == true }
        return smokeEndEvents.firstOrNull()
    }

    fun fetchSmokePresets(
        firestoreDb: FirebaseFirestore,
        userId: String,
        callback: (Boolean, SmokePreFills?) -> Unit
    ) {
        // Every preset document with this userId matches. The listener receives the result and the
        // userId.
        firestoreDb.collection(SMOKE_PRESETS_COLLECTION)
            .whereEqualTo(USER_ID_FIELD, userId)
            .get()
            .addOnCompleteListener(SmokePresetsListener(callback, userId))
    }

    fun saveSmokePresets(
        firestoreDb: FirebaseFirestore,
        smokePreset: SmokePreFills,
        callback: (Boolean, SmokePreFills?) -> Unit
    ) {
        val collectionReference = firestoreDb.collection(SMOKE_PRESETS_COLLECTION)
        // A non-null lastUpdated marks a preset that was saved before, so the document is found by
        // userId and passed with the preset to SavePresetEditListener. A null lastUpdated means
        // new: the preset is stamped and added as a new document.
        if (smokePreset.lastUpdated != null) {
            Log.d("FIREBASE REQUEST", "REQUESTING FOR SMOKE PRESET USER: ${smokePreset.userId}")
            collectionReference
                .whereEqualTo(USER_ID_FIELD, smokePreset.userId)
                .get()
                .addOnCompleteListener(
                    SavePresetEditListener(
                        collectionReference,
                        smokePreset,
                        callback
                    )
                )
        } else {
            smokePreset.lastUpdated = Date()
            collectionReference.add(smokePreset)
                .addOnCompleteListener(
                    SavePresetAddListener(callback, smokePreset)
                )
        }
    }

    fun getTemperatureDisplayValue(
        isPublicSmoke: Boolean,
        tempUnitOnSmoke: String?,
        sharedPreferences: SharedPreferences,
        tempOnSmoke: Int,
    ): String {
        // Only public smokes are converted. If a public smoke's stored unit differs from
        // temperature_unit (default "fahrenheit"), the value is converted and shown with one
        // decimal and the target unit's degree sign. Otherwise it is shown as an integer with its
        // own unit's sign, and any unit other than "fahrenheit" counts as Celsius. Example: public
        // 225 in fahrenheit with preference "celsius" gives (225 − 32) × 5 / 9, shown as 107.2
        // with the Celsius sign.
        return if (isPublicSmoke) {
            if (!tempUnitOnSmoke.isNullOrEmpty()) {
                if (tempUnitOnSmoke != sharedPreferences.getString(
                        "temperature_unit",
                        "fahrenheit"
                    )
                ) {
                    if (tempUnitOnSmoke == "fahrenheit") {
                        "${String.format("%.1f", convertFToC(tempOnSmoke.toDouble()))}" + "\u2103"
                    } else {
                        "${String.format("%.1f", convertCToF(tempOnSmoke.toDouble()))}" + "\u2109"
                    }
                } else {
                    if (tempUnitOnSmoke == "fahrenheit") "$tempOnSmoke" + "\u2109" else "$tempOnSmoke" + "\u2103"
                }
            } else {
                if (sharedPreferences.getString(
                        "temperature_unit",
                        "fahrenheit"
                    ) == "fahrenheit"
                ) "$tempOnSmoke" + "\u2109" else "$tempOnSmoke" + "\u2103"
            }
        } else {
            // Private smokes keep their stored unit. With no stored unit the preference chooses
            // the sign, but the number is never converted.
            if (!tempUnitOnSmoke.isNullOrEmpty()) {
                if (tempUnitOnSmoke == "fahrenheit") "$tempOnSmoke" + "\u2109" else "$tempOnSmoke" + "\u2103"
            } else {
                if (sharedPreferences.getString(
                        "temperature_unit",
                        "fahrenheit"
                    ) == "fahrenheit"
                ) "$tempOnSmoke" + "\u2109" else "$tempOnSmoke" + "\u2103"
            }
        }
    }

    /**
     * The weight and speed converters return text with one decimal in the default locale. The
     * temperature converters return a Double, so callers do their own formatting or rounding.
     */
    private fun convertLbToKg(weightInLb: Double): String {
        return String.format("%.1f", (weightInLb * 0.45359237))
    }

    /**
     * Divides by the same pound-to-kilogram factor. Example: 2 kg gives 4.409, shown as "4.4".
     */
    private fun convertKgToLb(weightInKg: Double): String {
        return String.format("%.1f", (weightInKg / 0.45359237))
    }

    private fun convertMphToKph(speedInMph: Double): String {
        return String.format("%.1f", (speedInMph * 1.609344))
    }

    /**
     * Example: 100 kph × 0.621371 = 62.1371, shown as "62.1".
     */
    private fun convertKphToMph(speedInKph: Double): String {
        return String.format("%.1f", (speedInKph * 0.621371))
    }

    /**
     * Example: 100 °C gives 212 °F.
     */
    private fun convertCToF(degreesInC: Double): Double {
        return (degreesInC * 1.8) + 32
    }

    /**
     * Example: 212 °F gives 100 °C, and 225 °F gives 107.22… °C.
     */
    private fun convertFToC(degreesInF: Double): Double {
        return (degreesInF - 32) * 5 / 9
    }

    fun getMeatWeightDisplayValue(
        isPublicSmoke: Boolean,
        weightUnitOnSmoke: String?,
        sharedPreferences: SharedPreferences,
        weightOnSmoke: Double,
    ): String {
        // Follows the same branching as the temperature display, keyed on weight_unit with default
        // "lb", and any unit other than "lb" counts as kilograms. Converted values show one
        // decimal; example: public 10 lb with preference "kg" gives "4.5kg". Unconverted values
        // print the Double as is, as in "10.0lb".
        return if (isPublicSmoke) {
            if (!weightUnitOnSmoke.isNullOrEmpty()) {
                if (weightUnitOnSmoke != sharedPreferences.getString("weight_unit", "lb")) {
                    if (weightUnitOnSmoke == "lb") {
                        convertLbToKg(weightOnSmoke) + "kg"
                    } else {
                        convertKgToLb(weightOnSmoke) + "lb"
                    }
                } else {
                    if (weightUnitOnSmoke == "lb") "$weightOnSmoke" + "lb" else "$weightOnSmoke" + "kg"
                }
            } else {
                if (sharedPreferences.getString("weight_unit", "lb") == "lb") "$weightOnSmoke" + "lb" else "$weightOnSmoke" + "kg"
            }
        } else {
            if (!weightUnitOnSmoke.isNullOrEmpty()) {
                if (weightUnitOnSmoke == "lb") "$weightOnSmoke" + "lb" else "$weightOnSmoke" + "kg"
            } else {
                if (sharedPreferences.getString("weight_unit", "lb") == "lb") "$weightOnSmoke" + "lb" else "$weightOnSmoke" + "kg"
            }
        }
    }

    fun getWindDisplayValue(
        isPublicSmoke: Boolean,
        speedUnitOnSmoke: String?,
        sharedPreferences: SharedPreferences,
        windSpeedOnSmoke: Int,
    ): String {
        // Follows the same branching keyed on speed_unit, default "mph". Example: public 10 mph
        // with preference "kph" gives 16.09344, shown as "16.1kph". Unconverted speeds print as
        // integers, as in "10mph".
        return if (isPublicSmoke) {
            if (!speedUnitOnSmoke.isNullOrEmpty()) {
                if (speedUnitOnSmoke != sharedPreferences.getString("speed_unit", "mph")) {
                    if (speedUnitOnSmoke == "mph") {
                        convertMphToKph(windSpeedOnSmoke.toDouble()) + "kph"
                    } else {
                        convertKphToMph(windSpeedOnSmoke.toDouble()) + "mph"
                    }
                } else {
                    if (speedUnitOnSmoke == "mph") "$windSpeedOnSmoke" + "mph" else "$windSpeedOnSmoke" + "kph"
                }
            } else {
                if (sharedPreferences.getString("speed_unit", "mph") == "mph") "$windSpeedOnSmoke" + "mph" else "$windSpeedOnSmoke" + "kph"
            }
        } else {
            if (!speedUnitOnSmoke.isNullOrEmpty()) {
                if (speedUnitOnSmoke == "mph") "$windSpeedOnSmoke" + "mph" else "$windSpeedOnSmoke" + "kph"
            } else {
                if (sharedPreferences.getString("speed_unit", "mph") == "mph") "$windSpeedOnSmoke" + "mph" else "$windSpeedOnSmoke" + "kph"
            }
        }
    }

    fun adjustSmokeEventTempsBasedOnUOMSettings(
        isPublicSmokeView: Boolean,
        tempUnitOnSmoke: String?,
        tempUnitSetting: String,
        currentSmokeEvents: List<SmokeEvent>,
    ): List<SmokeEvent> {
        // Returns the input list itself when the smoke has no stored unit, there are no events, or
        // the units already match. Otherwise the setting picks the direction: "fahrenheit"
        // converts C to F, and any other setting converts F to C.
        return if (!tempUnitOnSmoke.isNullOrEmpty() && currentSmokeEvents.isNotEmpty()) {
            if (tempUnitOnSmoke == tempUnitSetting) currentSmokeEvents else {
                // Changes go to the objects returned by copy(), so the elements of
                // currentSmokeEvents stay as they were.
                val eventsCopy = currentSmokeEvents.map { it.copy() }.toMutableList()
                if (tempUnitSetting == "fahrenheit") {
                    // convert C to F
                    for (event in eventsCopy) {
                        // Null and -1.0 readings are kept as is, so -1.0 still marks an unset
                        // value after conversion. Converted values are rounded half-even to two
                        // decimals; example: 107.2222 becomes 107.22.
                        if (event.cookerTemperature != null && event.cookerTemperature != -1.0) {
                            event.cookerTemperature = BigDecimal(convertCToF(event.cookerTemperature!!))
                                .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                        }
                        if (event.meatTemperature != null && event.meatTemperature != -1.0) {
                            event.meatTemperature = BigDecimal(convertCToF(event.meatTemperature!!))
                                .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                        }
                    }
                } else {
                    //convert F to C
                    for (event in eventsCopy) {
                        if (event.cookerTemperature != null && event.cookerTemperature != -1.0) {
                            event.cookerTemperature = BigDecimal(convertFToC(event.cookerTemperature!!))
                                .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                        }
                        if (event.meatTemperature != null && event.meatTemperature != -1.0) {
                            event.meatTemperature = BigDecimal(convertFToC(event.meatTemperature!!))
                                .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                        }
                    }
                }
                eventsCopy
            }
        } else currentSmokeEvents
    }


    private fun fetchSmokesForUser(
        firestoreDb: FirebaseFirestore,
        userId: String,
        searchTerm: String?,
        sortBy: SmokeSortOrders?,
        inProgress: Boolean,
        callback: (Boolean, ArrayList<Smoke>) -> Unit
    ) {
        val collectionReference = firestoreDb.collection(SMOKES_COLLECTION)

        // A null sortBy means date descending. Otherwise sortBy supplies both the field and the
        // direction.
        val fieldPath = sortBy?.field ?: DATE_FIELD
        val direction = sortBy?.direction ?: Query.Direction.DESCENDING

        // Filters by owner and progress flag, then sorts. The result goes to
        // SmokesForUserListener, which wraps the caller's callback.
        val task = collectionReference
            .whereEqualTo(USER_ID_FIELD, userId)
            .whereEqualTo(IN_PROGRESS_FIELD, inProgress)
            .orderBy(
                fieldPath,
                direction
            ).get()

        task.addOnCompleteListener(SmokesForUserListener(callback))
    }
}
