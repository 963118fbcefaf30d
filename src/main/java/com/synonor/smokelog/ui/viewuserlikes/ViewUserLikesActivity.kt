/*
 * Shows the users who liked a smoke. onCreate reads the smoke title and a list of user ids from
 * the launching intent, puts the title on the toolbar and asks UserProfileService to load those
 * profiles from Firestore. When the profiles arrive, the callback builds a
 * ViewUserLikesRecyclerViewAdapter with the storage reference and this activity, which it uses to
 * load avatars and open a profile on tap. Both back paths close the screen with a slide-right
 * animation.
 */
package com.synonor.smokelog.ui.viewuserlikes

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.databinding.ActivityViewUserLikesBinding

class ViewUserLikesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityViewUserLikesBinding
    private lateinit var recyclerViewAdapter: ViewUserLikesRecyclerViewAdapter
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firebaseStorage: FirebaseStorage
    private lateinit var storageReference: StorageReference
    private lateinit var userProfileService: UserProfileService
    private lateinit var firestoreDb: FirebaseFirestore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityViewUserLikesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = findViewById<Toolbar>(R.id.view_user_likes_toolbar)

        setSupportActionBar(toolbar)

        // The non-null assertion holds only because the toolbar was just installed as the action
        // bar; without it this would throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must run before the fetch, because userProfileService and firestoreDb are lateinit and
        // reading them earlier throws.
        initializeFirebaseStorage()

        val smokeTitle = intent.getStringExtra("smoke_title")
        // A missing "user_ids" extra gives null, which the fetch treats like an empty list, so the
        // screen stays blank.
        val userIdsWhoLike = intent.getStringArrayListExtra("user_ids")

        supportActionBar?.title = smokeTitle
        fetchUserProfilesForIds(userIdsWhoLike)
    }

    private fun fetchUserProfilesForIds(userIdsWhoLike: ArrayList<String>?) {
        // Null or empty input returns before any query, so no adapter is attached and
        // recyclerViewAdapter stays uninitialized.
        if (userIdsWhoLike.isNullOrEmpty()) {
            return
        }

        // remove any not valid userId's
        val validUserIds = ArrayList(userIdsWhoLike.filter { it.isNotEmpty() })

        // Retrieve and set the user profile data
        userProfileService.fetchUserProfilesByUserIds(firestoreDb, validUserIds) { fetchSuccessful, userProfiles ->
            val recyclerView = findViewById<RecyclerView>(R.id.view_user_likes_recycler_view)
            recyclerView.setLayoutManager(LinearLayoutManager(this))
            // Keeps up to 20 off-screen rows built, so scrolling back does not rebind them and
            // request their image URLs again.
            findViewById<RecyclerView>(R.id.view_user_likes_recycler_view).setItemViewCacheSize(20);
            recyclerViewAdapter = ViewUserLikesRecyclerViewAdapter(storageReference, this, userProfiles)
            findViewById<RecyclerView>(R.id.view_user_likes_recycler_view).setAdapter(recyclerViewAdapter)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    // Finish current activity when back btn on nav bar pressed
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Calls the superclass directly rather than this class's onBackPressed, so the
                // transition below is applied only once.
                super.onBackPressed()
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initializeFirebaseStorage() {
        firebaseAuth = FirebaseAuth.getInstance()
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        storageReference = firebaseStorage.reference
        userProfileService = UserProfileService()
    }
}
