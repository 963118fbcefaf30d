/*
 * Shows two tab fragments in one container and switches between them from a bottom navigation bar
 * by hiding one and showing the other, so neither is rebuilt on a switch. onCreate either adds
 * both fragments under the tags "1" and "2", hiding the one not chosen, or finds them again by
 * those tags after recreation. The listener then swaps which one is visible and records the
 * visible one in active, which each later switch relies on to know what to hide.
 */
package com.synonor.smokelog.ui.mainv2

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.github.mikephil.charting.utils.Utils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.synonor.smokelog.R
import com.synonor.smokelog.ui.mainv2.ui.recipes.MyRecipesFragment
import com.synonor.smokelog.ui.mainv2.ui.smokes.MySmokesFragment

class MainActivityView : AppCompatActivity() {

    private var mySmokesFragment: Fragment = MySmokesFragment()
    private var myRecipesFragment: Fragment = MyRecipesFragment()

    private val fragmentManager: FragmentManager = supportFragmentManager
    private lateinit var active: Fragment // fragment currently shown in the host

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_view)

        // Initializes the charting library's utility helpers with this activity as context.
        Utils.init(this)

        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        val startingBottomTab: String? = intent.getStringExtra("starting_bottom_tab")
        // On a fresh start, only the exact extra "my_recipes" opens the recipes tab; a missing or
        // other value falls back to smokes.
        if (savedInstanceState != null) {
            // A recreated activity already has both fragments back, hidden or shown as before, so
            // they are found by their tags instead of added again.
            mySmokesFragment = fragmentManager.findFragmentByTag("1")!!
            myRecipesFragment = fragmentManager.findFragmentByTag("2")!!
            // The visible fragment is whichever is not hidden: if the smokes fragment comes back
            // hidden, recipes was on screen, so recipes becomes active.
            active = if (mySmokesFragment.isHidden) myRecipesFragment else mySmokesFragment
        } else if (startingBottomTab != null && startingBottomTab == "my_recipes") {
            active = myRecipesFragment
            // Marks the recipes tab as selected so the bar matches the fragment left visible.
            navView.selectedItemId = R.id.navigation_my_recipes
            // The fragment to stay hidden is added and hidden in its own transaction before the
            // visible one is added.
            fragmentManager.beginTransaction().add(R.id.nav_host_fragment, mySmokesFragment, "1").hide(mySmokesFragment).commit()
            fragmentManager.beginTransaction().add(R.id.nav_host_fragment, myRecipesFragment, "2").commit()
        } else {
            active = mySmokesFragment
            fragmentManager.beginTransaction().add(R.id.nav_host_fragment, myRecipesFragment, "2").hide(myRecipesFragment).commit()
            fragmentManager.beginTransaction().add(R.id.nav_host_fragment, mySmokesFragment, "1").commit()
        }
    }

    private val mOnNavigationItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener =
        object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Tapping the tab that is already selected starts no transaction and leaves active
                // as it is.
                if (item.isChecked)
                    return false
                when (item.itemId) {
                    R.id.navigation_my_smokes -> {
                        // Going to the smokes tab slides in from the left, and going to recipes
                        // slides in from the right.
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                            .hide(active)
                            .show(mySmokesFragment)
                            .commit()
                        // active is updated so the next tab switch hides this fragment.
                        active = mySmokesFragment

                        return true
                    }
                    R.id.navigation_my_recipes -> {
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                            .hide(active)
                            .show(myRecipesFragment)
                            .commit()

                        active = myRecipesFragment

                        return true
                    }
                }

                // Returning false for an unknown item keeps the bar's current selection.
                return false
            }
        }
}
