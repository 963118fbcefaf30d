/*
 * Supplies the onboarding ViewPager with three pages, each inflated from one layout and filled
 * with an icon, heading and description taken by position from three parallel lists. The page view
 * itself is the pager's key object: instantiateItem adds and returns it, isViewFromObject compares
 * against it, and destroyItem removes it.
 */
package com.synonor.smokelog.ui.auth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.synonor.smokelog.R

class OnboardingSliderAdapter(val context: Context): PagerAdapter() {
    lateinit var layoutInflater: LayoutInflater
    /**
     * All three lists are read at the same index, so they must stay equal in length; getCount
     * counts headings only.
     */
    var images: ArrayList<Int> = arrayListOf(R.drawable.ic_fire_outline, R.drawable.ic_clock, R.drawable.ic_prime_rib)
    var headings: ArrayList<String> = arrayListOf(context.getString(R.string.onboarding_start_a_smoke),
        context.getString(R.string.onboarding_fill_in_details),
        context.getString(R.string.onboarding_finish_and_view_smokes)
    )
    var descriptions: ArrayList<String> = arrayListOf(
        context.getString(R.string.onboarding_start_a_smoke_description),
        context.getString(R.string.onboarding_fill_in_details_description),
        context.getString(R.string.onboarding_finish_and_view_smokes_description)
    )

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return headings.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = layoutInflater.inflate(R.layout.onboarding_view_pager_layout, container, false)

        val logo: ImageView = view.findViewById(R.id.onboarding_main_logo)
        val header: TextView = view.findViewById(R.id.onboarding_header)
        val description: TextView = view.findViewById(R.id.onboarding_description)

        logo.setImageResource(images[position])
        header.text = headings[position]
        description.text = descriptions[position]

        // PagerAdapter leaves attaching the page to instantiateItem, so the view is added to the
        // container here before it is returned as the key.
        container.addView(view);

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast requires the inflated layout's root to be a RelativeLayout; any other root type
        // throws here.
        container.removeView(obj as RelativeLayout)
    }
}
