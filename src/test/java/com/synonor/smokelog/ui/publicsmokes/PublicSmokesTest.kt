/*
 * Robolectric tests drive the public feed, the live feed and user profile screens against data
 * seeded through Seed and TestSupport, then assert on rendered rows, stored like counters and
 * started intents. Each test signs in the seeded owners first, writes their profiles and smokes,
 * and signs in the viewer last, so every screen acts for that viewer. Small RecyclerView
 * extensions read row texts, tap a row's like and rebind a holder, while likesCount reads the
 * stored counter straight from the seeded "smokes" collection. setUp resets the install and
 * empties the fake billing store, so banners show unless a test buys ad-free.
 */
package com.synonor.smokelog.ui.publicsmokes

import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.FakeStore
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.synonor.smokelog.R
import com.synonor.smokelog.TestSupport
import com.synonor.smokelog.TestSupport.assertLateImagesDropped
import com.synonor.smokelog.TestSupport.idle
import com.synonor.smokelog.TestSupport.nextStarted
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.statistics.model.Statistic
import com.synonor.smokelog.ui.livepublicsmokes.LivePublicSmokesActivity
import com.synonor.smokelog.ui.personaluserprofile.PersonalUserProfileActivity
import com.synonor.smokelog.ui.viewsmoke.Seed
import com.synonor.smokelog.ui.viewsmoke.Seed.DAY
import com.synonor.smokelog.ui.viewsmoke.Seed.START
import com.synonor.smokelog.ui.viewsmoke.ViewSmokeActivity
import com.synonor.smokelog.ui.viewsmoke.rows
import com.synonor.smokelog.ui.viewsmoke.text
import com.synonor.smokelog.ui.viewsmoke.visible
import com.synonor.smokelog.ui.viewusersmokesfollowerslist.ViewUserSmokesFollowersListsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PublicSmokesTest {

    @Before
    fun setUp() {
        // Each test starts from a fresh install, so seeded data and sign-ins never carry over
        // between tests.
        TestSupport.freshInstall()
        // No purchase on record, which is why the feed's banner ad is asserted visible in the
        // first test.
        FakeStore.purchasedSkus = emptySet()
    }

    /**
     * Returns the text of the view with this id in every row, in row order.
     */
    private fun RecyclerView.titles(id: Int) = rows().map { it.text(id) }

    /**
     * Clicks the like area of one row, then idles so the stored write and the row's rebinding
     * finish before the caller asserts.
     */
    private fun RecyclerView.like(position: Int) {
        rows()[position].findViewById<View>(R.id.like_public_smoke_click_layout).performClick()
        idle()
    }

    /** Rebinds the holder showing "Cook 2" to "Cook 1" (a photo, four stars) and back, as a fast scroll does. */
    private fun RecyclerView.rebindFromCook1(title: Int, vararg imageIds: Int): View =
        titles(title).let { assertLateImagesDropped(it.indexOf("Cook 1"), it.indexOf("Cook 2"), *imageIds) }

    /**
     * Reads the rating bar's float value inside this row view.
     */
    private fun View.stars(bar: Int) = findViewById<RatingBar>(bar).rating

    /**
     * single() throws unless exactly one seeded smoke has this title, so titles must be unique
     * within a test; the raw stored value comes back, hence the Long comparisons.
     */
    private fun likesCount(title: String) = Seed.docs("smokes").single { it["title"] == title }["publicLikesCount"]

    @Test
    fun feedShowsTheFeaturedSmokeAndPagesOfTwentyInTheChosenOrderWithLikes() {
        val lee = TestSupport.signedInUser("lee@example.com")
        Seed.profile(lee, "lee")
        val sam = TestSupport.signedInUser("sam@example.com")
        Seed.profile(sam, "sam")
        Seed.smoke(Smoke(isPublic = true, featured = true, userId = sam, title = "Featured brisket", date = Date(START)))
        // Smoke n is dated n days after START, so smokes[4] is "Smoke 5" and "Smoke 22" is the
        // newest.
        val smokes = (1..22).map { Seed.smoke(Smoke(isPublic = true, userId = sam, title = "Smoke $it", date = Date(START + it * DAY))) }
        // The private smoke and the in-progress one below never reach the feed: after all pages
        // load, the list holds only the 22 smokes and the featured one.
        Seed.smoke(Smoke(isPublic = false, userId = sam, title = "Private", date = Date(START + 30 * DAY)))
        Seed.smoke(Smoke(isPublic = true, inProgress = true, userId = sam, title = "Live", date = Date(START + 30 * DAY)))
        // One like from the other seeded user, so "Smoke 5" starts at 1 before the viewer touches
        // it.
        SmokeService().saveLikeForSmoke(Seed.db, smokes[4], lee) {}
        // The viewer is signed in last, so every like tapped below is the viewer's own.
        val me = TestSupport.signedInUser()
        Seed.profile(me, "pitmaster")

        val controller = Seed.publicFeed()
        val feed = controller.get()
        // The featured card shows its owner's username and zero likes, since nothing liked it.
        assertEquals(listOf("Featured brisket", "sam", "0"), listOf(feed.text(R.id.featured_smoke_title_text_view),
            feed.text(R.id.featured_smoke_username_text_view), feed.text(R.id.numberOfLikeFeaturedTextView)))
        assertTrue(feed.visible(R.id.public_smokes_banner_ad_layout))
        val list = feed.findViewById<RecyclerView>(R.id.main_public_smokes_recycler_view)
        val name = R.id.smoke_name_main_public_smoke_card_view
        // The first page holds 20 smokes newest first: 22 down to 3 is exactly 20 titles, and the
        // featured smoke, dated START, is older than all of them.
        assertEquals((22 downTo 3).map { "Smoke $it" }, list.titles(name))
        // The first click adds the last two smokes and the featured one; the later clicks find
        // nothing new and must not append duplicates.
        repeat(3) { feed.findViewById<View>(R.id.load_more_smokes_btn).performClick(); idle() } // past the end: no repeats
        assertEquals((22 downTo 1).map { "Smoke $it" } + "Featured brisket", list.titles(name))

        // likes from the list and on the featured smoke
        list.like(0)
        // Row 17 is "Smoke 22" minus 17, i.e. "Smoke 5", already liked once, so the viewer's like
        // brings it to 2.
        list.like(17)
        assertEquals(listOf("1", "2"), listOf(0, 17).map { list.rows()[it].text(R.id.number_of_like_text_view) })
        assertEquals(listOf(1L, 2L), listOf(likesCount("Smoke 22"), likesCount("Smoke 5")))
        // Row 1 is "Smoke 21"; tapping twice shows that a like toggles: 0 to 1 and back to 0, both
        // on screen and in storage.
        list.like(1)
        assertEquals("1", list.rows()[1].text(R.id.number_of_like_text_view))
        list.like(1)
        assertEquals("0", list.rows()[1].text(R.id.number_of_like_text_view))
        assertEquals(0L, likesCount("Smoke 21"))
        // The featured smoke's like toggles the same way, with its own click area and counter.
        val featuredLike = feed.findViewById<View>(R.id.likeFeaturedSmokeClickLayout)
        featuredLike.performClick()
        idle()
        assertEquals("1", feed.text(R.id.numberOfLikeFeaturedTextView))
        featuredLike.performClick()
        idle()
        assertEquals("0", feed.text(R.id.numberOfLikeFeaturedTextView))
        assertEquals(0L, likesCount("Featured brisket"))
        feed.findViewById<View>(R.id.featured_smoke_layout_wrapper).performClick()
        // Tapping the featured card starts the smoke screen and passes the whole smoke serialized
        // under "public_smoke".
        val featured = feed.nextStarted()!!
        assertEquals(ViewSmokeActivity::class.java.name, featured.component!!.className)
        assertEquals("Featured brisket", (featured.getSerializableExtra("public_smoke") as Smoke).title)

        // Opens the sort dialog from the button and picks the option at this index, then idles so
        // the reload lands.
        fun sortBy(option: Int) {
            feed.findViewById<View>(R.id.sort_public_smokes_fab).performClick()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option)
            idle()
        }
        sortBy(2) // Most Likes
        // After the taps above, "Smoke 5" has 2 likes and "Smoke 22" 1; every other smoke is back
        // at 0.
        assertEquals(listOf("Smoke 5", "Smoke 22"), list.titles(name).take(2))
        sortBy(1) // Oldest First
        // Oldest first reloads a single page of 20: the featured smoke, dated START, then Smoke 1
        // to 19.
        assertEquals(listOf("Featured brisket") + (1..19).map { "Smoke $it" }, list.titles(name))

        // a tap opens the smoke; a like there reloads the feed when it is back in front
        controller.pause()
        // In oldest-first order row 1 is "Smoke 1".
        val view = Seed.openRow(list, 1)
        assertEquals("Smoke 1", view.findViewById<CollapsingToolbarLayout>(R.id.view_smoke_collapsing_toolbar_layout).title)
        view.findViewById<View>(R.id.like_smoke_view_click_layout).performClick()
        idle()
        controller.resume()
        idle()
        // Only the like made on the smoke screen can account for the 1 here, so the feed reloaded
        // on resume.
        assertEquals("1", list.rows()[1].text(R.id.number_of_like_text_view))
    }

    @Test
    fun mostLikesRanksEveryPublicSmokeByItsLikesAlsoAfterItsOwnerEditsIt() {
        val lee = TestSupport.signedInUser("lee@example.com")
        Seed.profile(lee, "lee")
        val sam = TestSupport.signedInUser("sam@example.com")
        Seed.profile(sam, "sam")
        // Each helper call stores a public smoke owned by the second user, dated the given number
        // of days after START.
        fun public(title: String, day: Int) = Seed.smoke(Smoke(isPublic = true, userId = sam, title = title, date = Date(START + day * DAY)))
        // The dates run opposite to the likes: "Never liked" is the newest and "Most liked" the
        // oldest, so the asserted order can only come from like counts.
        public("Never liked", 2)
        val edited = public("Liked then edited", 1)
        val top = public("Most liked", 0)
        // One like for the edited smoke and two for the top one, one of them from its owner;
        // idling after each keeps the writes in sequence.
        listOf(edited to lee, top to lee, top to sam).forEach { (smoke, user) ->
            SmokeService().saveLikeForSmoke(Seed.db, smoke, user) {}
            idle()
        }
        // the owner edits it: the edit screen saves the whole smoke again
        SmokeService().saveSmokeForUser(Seed.db, Seed.storedSmoke(edited.id!!).copy(notes = "Rested longer"), true) { _, _ -> }
        idle()
        // Signs in a fresh viewer, so none of the likes above are the viewer's.
        TestSupport.signedInUser()

        val feed = Seed.publicFeed().get()
        feed.findViewById<View>(R.id.sort_public_smokes_fab).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        idle()
        // The edited smoke keeps its single like through the full save and stays between the other
        // two.
        assertEquals(listOf("Most liked", "Liked then edited", "Never liked"),
            feed.findViewById<RecyclerView>(R.id.main_public_smokes_recycler_view).titles(R.id.smoke_name_main_public_smoke_card_view))
    }

    @Test
    fun liveFeedShowsPublicSmokesInProgressFromTheLastThreeDaysNewestFirst() {
        val sam = TestSupport.signedInUser("sam@example.com")
        Seed.profile(sam, "sam")
        // The live feed is dated against the real clock, so these smokes use the current time
        // instead of START.
        val now = System.currentTimeMillis()
        fun live(title: String, ago: Long, public: Boolean = true, inProgress: Boolean = true) =
            Seed.smoke(Smoke(isPublic = public, inProgress = inProgress, userId = sam, title = title, date = Date(now - ago)))
        // Two days old and in progress: inside the three-day window.
        live("Overnight brisket", 2 * DAY)
        // A twenty-fourth of DAY old, so the newest live smoke and listed first.
        live("Ribs", DAY / 24)
        // Five days old: outside the window and left out.
        live("Forgotten", 5 * DAY)
        // The private one and the finished one are dated now, yet both are left out.
        live("Private", 0, public = false)
        live("Done", 0, inProgress = false)
        val me = TestSupport.signedInUser()
        Seed.profile(me, "pitmaster")

        val home = Seed.home()
        home.findViewById<View>(R.id.live_public_smokes_button).performClick()
        // Builds the live screen from the intent the home screen's button started, rather than
        // launching it directly.
        val live = Robolectric.buildActivity(LivePublicSmokesActivity::class.java, home.nextStarted()).setup().get()
        idle()
        val list = live.findViewById<RecyclerView>(R.id.main_live_public_smokes_recycler_view)
        // Only the two public in-progress smokes inside the window show, newest first.
        assertEquals(listOf("Ribs", "Overnight brisket"), list.titles(R.id.smoke_name_main_public_smoke_card_view))
        assertEquals(listOf("sam", "sam"), list.titles(R.id.username_main_public_smoke_card_view))
        assertTrue(live.visible(R.id.live_public_smokes_banner_ad_layout))

        list.like(0)
        assertEquals("1", list.rows()[0].text(R.id.number_of_like_text_view))
        assertEquals(1L, likesCount("Ribs"))

        val view = Seed.openRow(list, 0)
        assertEquals("Ribs", view.findViewById<CollapsingToolbarLayout>(R.id.view_smoke_collapsing_toolbar_layout).title)
        // The smoke screen marks a smoke opened from the live feed with its live tag.
        assertTrue(view.visible(R.id.live_smoke_tag_view))
    }

    @Test
    fun profilesShowWhatTheirOwnersAllowAndViewAllListsEverything() {
        val sam = TestSupport.signedInUser("sam@example.com")
        // Stores an image and keeps its path for the owner's avatar.
        val avatar = Seed.image("images/$sam/avatar")
        // The owner shows favorites on the profile but hides statistics; both are asserted below.
        Seed.profile(sam, "sam") {
            userProfileImagePath = avatar
            showFavoriteSmokesInUserProfile = true
            showSmokinStatsInUserProfile = false
        }
        val photo = Seed.image("images/$sam/cook1")
        // Eleven public cooks; only Cook 1 has a photo and a rating of 4, the rest have an empty
        // image path and -1.
        val cooks = (1..11).map { Seed.smoke(Smoke(isPublic = true, userId = sam, title = "Cook $it", date = Date(START + it * DAY),
            imagePath = if (it == 1) photo else "", rating = if (it == 1) 4 else -1)) }
        // The first ten cooks become the owner's favorites, so the favorites list holds 10 of the
        // 11.
        cooks.take(10).forEach { Seed.favorite(sam, it, "sam") }
        val me = TestSupport.signedInUser()
        Seed.profile(me, "pitmaster")
        // the statistics a server keeps for each user
        Seed.db.collection("statistics").add(Statistic(2.46, Date(), 135, 7, me))
        Seed.db.collection("statistics").add(Statistic(9.0, Date(), 600, 40, sam))
        // With ad-free bought, the profile and its "view all" lists hide their ad layouts.
        Seed.buyAdFree()

        // sam's profile, from his smoke in the feed; a row rebound from Cook 1 keeps its own image
        val feed = Seed.publicFeed().get().findViewById<RecyclerView>(R.id.main_public_smokes_recycler_view)
        // The rebound holder must drop Cook 1's late image and show its own empty one.
        feed.rebindFromCook1(R.id.smoke_name_main_public_smoke_card_view, R.id.smoke_image_main_public_smoke_card_view)
        // Row 0 in the newest-first feed is "Cook 11", owned by the profile's user.
        val view = Seed.openRow(feed, 0)
        view.findViewById<View>(R.id.public_profile_photo_layout).performClick()
        val profile = Robolectric.buildActivity(PersonalUserProfileActivity::class.java, view.nextStarted()).setup().get()
        idle()
        assertEquals("sam", profile.text(R.id.user_profile_profile_username_text_view))
        // the first card overlaps the header below the username, with statistics off (here) or on (own profile)
        fun PersonalUserProfileActivity.usernameShowsAbove(card: Int): Boolean {
            // getLocationInWindow fills [x, y]; index 1 is the top.
            fun top(id: Int) = IntArray(2).also { findViewById<View>(id).getLocationInWindow(it) }[1]
            val name = R.id.user_profile_profile_username_text_view
            return top(card) >= top(name) + findViewById<View>(name).height
        }
        assertTrue(profile.usernameShowsAbove(R.id.user_profile_public_smokes_card_view))
        profile.findViewById<View>(R.id.user_profile_profile_image_view).performClick()
        // The image viewer dialog's content view is a ViewPager; one page means the avatar only.
        val viewer = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager
        assertEquals(1, viewer.adapter!!.count)
        val publicSmokes = profile.findViewById<RecyclerView>(R.id.public_smokes_recycler_view)
        // The profile card lists 10 of the 11 public smokes; "view all" below lists all 11.
        assertEquals(10, publicSmokes.rows().size)
        val publicRow = publicSmokes.rebindFromCook1(R.id.public_smoke_smoke_title, R.id.public_smoke_smoke_image)
        // Cook 2's rating of -1 must reset the bar that showed Cook 1's four stars, so it reads 0.
        assertEquals(0f, publicRow.stars(R.id.public_smoke_smoke_rating_bar))
        assertFalse(profile.visible(R.id.user_profile_user_stats_card_view))
        assertTrue(profile.visible(R.id.user_profile_smoke_favorites_card_view))
        assertEquals(10, profile.findViewById<RecyclerView>(R.id.favorite_smokes_recycler_view).rows().size)
        assertFalse(profile.visible(R.id.user_profile_activity_ad_layout))

        // "view all" lists every public smoke and every favorite, titled with the user's name
        fun viewAll(link: Int): ViewUserSmokesFollowersListsActivity {
            profile.findViewById<View>(link).performClick()
            return Robolectric.buildActivity(ViewUserSmokesFollowersListsActivity::class.java, profile.nextStarted()).setup().get().also { idle() }
        }
        val allSmokes = viewAll(R.id.view_all_public_smokes_link)
        assertEquals("sam's Public Smokes", allSmokes.supportActionBar!!.title)
        val all = allSmokes.findViewById<RecyclerView>(R.id.public_list_view_RecyclerView)
        // Compared as sets, so only membership is checked, not order.
        assertEquals((1..11).map { "Cook $it" }.toSet(), all.titles(R.id.smoke_name_smoke_card_view).toSet())
        val allRow = all.rebindFromCook1(R.id.smoke_name_smoke_card_view, R.id.smoke_image_smoke_card_view)
        assertEquals(0f, allRow.stars(R.id.smoke_rating_bar))
        assertFalse(allSmokes.visible(R.id.user_smokes_followers_ad_layout))
        val allFavorites = viewAll(R.id.view_all_favorite_smokes_link)
        assertEquals("sam's Favorite Smokes", allFavorites.supportActionBar!!.title)
        assertEquals(10, allFavorites.findViewById<RecyclerView>(R.id.public_list_view_RecyclerView).rows().size)

        // one's own profile (home menu) shows every card, statistics included
        val own = Seed.fromHomeMenu(R.id.menu_item_user_profile, PersonalUserProfileActivity::class.java).get()
        assertEquals("pitmaster", own.text(R.id.user_profile_profile_username_text_view))
        assertTrue(own.usernameShowsAbove(R.id.user_profile_user_stats_card_view))
        assertTrue(own.visible(R.id.user_profile_user_stats_card_view) && own.visible(R.id.user_profile_smoke_favorites_card_view))
        assertEquals(listOf("7", "2.5", "2h 15m"), listOf(R.id.user_profile_total_cooks_count,
            R.id.user_profile_avg_per_month_count, R.id.user_profile_smoke_time_count).map { own.text(it) })
        // The viewer favorited nothing, so the empty-favorites text shows.
        assertTrue(own.visible(R.id.no_favorite_smokes_text_view))
    }
}
