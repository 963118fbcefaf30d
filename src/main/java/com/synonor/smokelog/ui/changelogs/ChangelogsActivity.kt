/*
 * Shows the changelog entries as a vertical list, loaded from Firestore through a ChangelogService
 * built on the default shared preferences. The adapter is created only when the load callback
 * runs, so the list stays empty until then. Closing the screen plays a slide animation.
 */
package com.synonor.smokelog.ui.changelogs

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.R
import com.synonor.smokelog.utils.changelog.ChangelogRecyclerViewAdapter
import com.synonor.smokelog.utils.changelog.ChangelogService

class ChangelogsActivity : AppCompatActivity() {

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var changelogService: ChangelogService
    private lateinit var changelogRecyclerView: RecyclerView
    private lateinit var changelogAdapter: ChangelogRecyclerViewAdapter
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firestore: FirebaseFirestore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changelogs)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        firebaseAuth = FirebaseAuth.getInstance()
        firestore = FirebaseFirestore.getInstance()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        changelogService = ChangelogService(sharedPreferences)
        changelogRecyclerView = findViewById(R.id.changelog_recyclerview)
        changelogRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The callback's first argument is ignored. changelogAdapter is lateinit and is assigned
        // only here, so code that reads it before this callback runs would throw.
        changelogService.getAllChangelogs(firestore) { _, changelogItems ->
            changelogAdapter = ChangelogRecyclerViewAdapter(this, changelogItems)
            changelogRecyclerView.adapter = changelogAdapter
        }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so these slide animations replace the default exit
        // transition for this close.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
