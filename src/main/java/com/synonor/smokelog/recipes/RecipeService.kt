/*
 * Reads and writes recipe documents in the Firestore recipes collection for a user: it lists a
 * user's recipes newest first, creates or overwrites one, loads a set by id and deletes one. Each
 * method takes the database instance and reports back through a callback. The callback runs from
 * Firestore's completion listener with a success flag and, where relevant, the recipes. Recipes
 * are identified by their own id field, which is set to a random UUID when they are created,
 * rather than by the Firestore document id. So updates and deletes first query for that field and
 * then act on each match by its document id.
 */
package com.synonor.smokelog.recipes

import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.synonor.smokelog.recipes.model.Recipe
import java.util.Date
import java.util.UUID

class RecipeService {
    /**
     * These collection and field names are used in every query. They must match the property names
     * Recipe is stored with, because documents are turned back into recipes with toObject.
     */
    private val RECIPES_COLLECTION = "recipes"
    private val USER_ID_FIELD = "userId"
    private val DATE_CREATED_FIELD = "dateCreated"
    private val ID_FIELD = "id"

   /**
    * When the query fails this still passes an empty list, just as an empty result does, so
    * callers must check the success flag to tell the two apart.
    */
   fun fetchRecipesForUser(
        firestoreDb: FirebaseFirestore,
        userId: String,
        callback: (
            success: Boolean,
           recipes: List<Recipe>) -> Unit) {
        val recipeCollection = firestoreDb.collection(RECIPES_COLLECTION)

        // Recipes are ordered from recently created to oldest created
        val recipeQuery =  recipeCollection
            .whereEqualTo(USER_ID_FIELD, userId)
            .orderBy(DATE_CREATED_FIELD, Query.Direction.DESCENDING)
        recipeQuery.get().addOnCompleteListener { response ->
            if (response.isSuccessful) {
                if (response.result == null) {
                    callback(true, ArrayList<Recipe>())
                } else {
                    val recipeList = ArrayList<Recipe>()
                    // Each document is mapped to a Recipe by field name, and the list keeps the
                    // query's newest-first order.
                    response.result?.forEach { document ->
                        recipeList.add(document.toObject(Recipe::class.java))
                    }

                    callback(true, recipeList)
                }
            } else {
                Log.e("FIREBASE FIRESTORE", "ERROR QUERYING OF COLLECTION ${response.exception?.message.toString()}")
                callback(false, ArrayList<Recipe>())
            }
        }
    }

    fun saveRecipeForUser(
        firestoreDb: FirebaseFirestore,
        isEdit: Boolean,
        recipe: Recipe,
        callback: (success: Boolean, recipe: Recipe) -> Unit
    ) {
        val recipeCollection = firestoreDb.collection(RECIPES_COLLECTION)

        if (isEdit) {
            // On an edit only lastUpdated is refreshed. The id and dateCreated of the passed
            // recipe are kept, so the lookup below finds the stored document and the creation time
            // survives.
            recipe.lastUpdated = Date()
            Log.d("FIREBASE REQUEST", "REQUESTING FOR RECIPE ID: ${recipe.id}")
            recipeCollection.whereEqualTo(ID_FIELD, recipe.id).get().addOnCompleteListener { response ->
                if (response.isSuccessful) {
                    Log.d("RESPONSE RESULT STATUS", "SUCCESS")
                    Log.d("RESPONSE RESULT", response.result?.size().toString())
                    // The write goes ahead only when exactly one document has this id field. Zero
                    // or several matches report failure without writing anything.
                    if (response.result != null && response.result?.size() == 1) {
                        response.result?.forEach { recipeSnapshot ->
                            Log.d("FIREBASE FIRESTORE DOC", "UPDATING RECIPE DOCUMENT ID: ${recipeSnapshot.id}")
                            // set replaces the whole stored document with this recipe, so any
                            // field the recipe lacks is dropped from the stored copy.
                            recipeCollection.document(recipeSnapshot.id).set(recipe).addOnCompleteListener { updateResponse ->
                                if (updateResponse.isSuccessful) {
                                    Log.d("FIREBASE FIRESTORE", "SUCCESSFULLY UPDATED RECIPE DOCUMENT: ${recipeSnapshot.id}")
                                    callback(true, recipe)
                                } else {
                                    Log.e("FIREBASE FIRESTORE", "FAILURE TO UPDATE RECIPE DOCUMENT: ${recipeSnapshot.id}")
                                    callback(false, recipe)
                                }
                            }
                        }
                    } else {
                        callback(false, recipe)
                    }
                } else {
                    Log.e("FIREBASE FIRESTORE", "FAILURE TO QUERY COLLECTION TO UPDATE")
                    callback(false, recipe)
                }
            }
        } else {
            // A new recipe gets a random UUID in its id field. add lets Firestore pick a separate
            // document id, which is why edits and deletes look documents up by the id field
            // instead.
            recipe.id = UUID.randomUUID().toString()
            recipe.dateCreated = Date()
            recipe.lastUpdated = Date()
            Log.d("FIREBASE FIRESTORE", "SAVING UPDATE, ")
            recipeCollection.add(recipe).addOnCompleteListener {
                if (it.isSuccessful) {
                    callback(true, recipe)
                } else {
                    Log.e("FIREBASE FIRESTORE", "FAILURE TO SAVE COLLECTION")
                    callback(false, recipe)
                }
            }
        }
    }

    fun fetchRecipesByIds(
        firestoreDb: FirebaseFirestore,
        recipeIds: List<String>,
        callback: (success: Boolean, recipeList: List<Recipe>) -> Unit
    ) {
        // For an empty list chunked yields no batches, so the loop below does nothing and this is
        // the only time the callback runs.
        if (recipeIds.isEmpty()) {
            callback(true, ArrayList<Recipe>())
        }

        val recipeList = ArrayList<Recipe>()

        // The ids are queried in batches of 10; the callback runs once every batch has completed.
        val batchedIdLists = recipeIds.chunked(10)
        // This counts finished batches, and the callback fires when the count reaches the number
        // of batches. For example, 23 ids make batches of 10, 10 and 3, and the third completion
        // triggers the callback.
        var batchRequestsComplete = 0
        val batchedRequestCount = batchedIdLists.size

        val recipeCollection = firestoreDb.collection(RECIPES_COLLECTION)

        batchedIdLists.forEach { listOfTenRecipeIds ->
            recipeCollection.whereIn(ID_FIELD, listOfTenRecipeIds).get().addOnCompleteListener { result ->
                if (result.isSuccessful) {
                    Log.d("FIREBASE FIRESTORE", "SUCCESSFUL QUERY OF RECIPES")
                    val querySnapshot = result.result

                    // A batch that matches no documents adds nothing but still counts as complete.
                    if (querySnapshot == null || querySnapshot.isEmpty) {
                        Log.d("FIREBASE FIRESTORE", "BATCHED RECIPES ARE EMPTY")
                    } else {
                        Log.d("FIREBASE FIRESTORE", "BATCHED RECIPES SIZE IS ${querySnapshot.size()}")
                        querySnapshot.forEach { document ->
                            val recipe = document.toObject(Recipe::class.java)
                            recipeList.add(recipe)
                        }
                    }

                } else {
                    // FAILURE
                    Log.e("FIREBASE STORE RECIPES", result.exception.toString())
                }

                // Failed batches are logged and still counted, so the callback reports true with
                // whatever the successful batches returned. Recipes are appended in the order
                // batches complete, not in the order of recipeIds.
                batchRequestsComplete++
                if (batchRequestsComplete == batchedRequestCount) {
                    callback(true, recipeList)
                }
            }
        }
    }

    fun deleteRecipe(
        firestoreDb: FirebaseFirestore,
        recipeId: String,
        userId: String,
        callback: (success: Boolean) -> Unit
    ) {
        val recipeCollection = firestoreDb.collection(RECIPES_COLLECTION)

        // Matching on both the id and userId fields limits the delete to documents with this id
        // that belong to this user. A query with no matches still reports success.
        recipeCollection.whereEqualTo(ID_FIELD, recipeId).whereEqualTo(USER_ID_FIELD, userId)
            .get().addOnCompleteListener { result ->

                if (result.isSuccessful) {
                    Log.d("FIREBASE FIRESTORE", "RESPONSE LENGTH FROM GET (${result.result?.size()})")
                    result.result?.forEach { document ->
                        Log.d("FIREBASE FIRESTORE", "REQUESTING TO DELETE DOCUMENT (${document.id})")
                        recipeCollection.document(document.id).delete()
                    }

                    Log.d("FIREBASE FIRESTORE", "SUCCESS DELETING DOCUMENT(S)")
                    callback(true)
                } else {
                    Log.e("FIREBASE FIRESTORE", "ERROR DELETING DOCUMENTS")
                    callback(false)
                }
        }
    }
}
