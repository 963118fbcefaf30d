/*
 * Holds typed, non-null references to the views of the activity_personal_user_profile layout, so
 * callers can reach them without their own lookups. Either inflate overload inflates that layout
 * and hands its root to bind. bind looks up each of the thirty-six child views by id, in
 * alphabetical order of the id names, and throws on the first one that is absent. Only when every
 * lookup succeeds does bind call the private constructor, so each public field is set once.
 * getRoot returns the ScrollView that bind received.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.synonor.smokelog.R;

/**
 * Implements ViewBinding so generic code can call getRoot without knowing the layout; the
 * constructor is private, so instances come only from bind or the inflate methods that call it.
 */
public final class ActivityPersonalUserProfileBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
     * ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Bound from R.id.favorite_smokes_recycler_view; bind sets no adapter or layout manager on it,
     * so callers must supply both before it can show rows.
     */
    @NonNull
    public final RecyclerView favoriteSmokesRecyclerView;

    @NonNull
    public final TextView favoriteSmokesTextView;

    @NonNull
    public final ConstraintLayout favoriteSmokesViewLayout;

    /**
     * Like the favorite and public lists, this RecyclerView is only found by id; its contents and
     * layout manager are left to callers.
     */
    @NonNull
    public final RecyclerView followingUsersRecyclerView;

    @NonNull
    public final TextView followingUsersTextView;

    @NonNull
    public final ConstraintLayout followingUsersViewLayout;

    /**
     * The three progress bars are found by id only; bind never changes their visibility, so they
     * start in whatever state the layout gives them.
     */
    @NonNull
    public final ProgressBar loadingFavoriteSmokesProgressBar;

    @NonNull
    public final ProgressBar loadingPublicSmokesProgressBar;

    @NonNull
    public final ProgressBar loadingUsersFollowingProgressBar;

    /**
     * Like the other no* text views, bind leaves its text and visibility as the layout sets them;
     * showing or hiding it against its list is left to callers.
     */
    @NonNull
    public final TextView noFavoriteSmokesTextView;

    @NonNull
    public final TextView noPublicSmokesTextView;

    @NonNull
    public final TextView noUsersFollowingTextView;

    /**
     * Declared as ConstraintLayout; if the layout puts another class under profile_info_layout,
     * the assignment from findViewById in bind throws ClassCastException instead of taking the
     * missing-view path.
     */
    @NonNull
    public final ConstraintLayout profileInfoLayout;

    @NonNull
    public final RecyclerView publicSmokesRecyclerView;

    @NonNull
    public final TextView publicSmokesTextView;

    @NonNull
    public final ConstraintLayout publicSmokesViewLayout;

    /**
     * Both ad fields are required: a layout without the ad views makes bind throw, naming
     * user_profile_activity_ad_layout first because it sorts ahead of the banner id.
     */
    @NonNull
    public final RelativeLayout userProfileActivityAdLayout;

    /**
     * The AdView is only bound here; bind makes no ad request, so nothing shows until a caller
     * loads an ad into it.
     */
    @NonNull
    public final AdView userProfileActivityBannerAd;

    @NonNull
    public final TextView userProfileAvgPerMonth;

    @NonNull
    public final TextView userProfileAvgPerMonthCount;

    /**
     * The three divider fields are typed as plain View, so any view class declared under these ids
     * satisfies bind.
     */
    @NonNull
    public final View userProfileFavoritesTitleDivider;

    @NonNull
    public final View userProfileFollowingTitleDivider;

    /**
     * Each CardView is found by id on its own; bind does not check that the card contains the
     * matching list, so cards and lists are bound independently.
     */
    @NonNull
    public final CardView userProfileFollowingUsersCardView;

    /**
     * Bound as a SimpleDraweeView; bind sets no image on it, so it shows only what the layout
     * declares until a caller sets one.
     */
    @NonNull
    public final SimpleDraweeView userProfileProfileImageView;

    @NonNull
    public final TextView userProfileProfileUsernameTextView;

    @NonNull
    public final CardView userProfilePublicSmokesCardView;

    @NonNull
    public final View userProfilePublicSmokesTitleDivider;

    @NonNull
    public final CardView userProfileSmokeFavoritesCardView;

    /**
     * The stats text views come in label and count pairs, such as userProfileSmokeTime with
     * userProfileSmokeTimeCount; bind fills neither, so both keep their layout text.
     */
    @NonNull
    public final TextView userProfileSmokeTime;

    @NonNull
    public final TextView userProfileSmokeTimeCount;

    @NonNull
    public final TextView userProfileTotalCooksCount;

    @NonNull
    public final TextView userProfileTotalSmokes;

    @NonNull
    public final CardView userProfileUserStatsCardView;

    @NonNull
    public final TextView viewAllFavoriteSmokesLink;

    @NonNull
    public final TextView viewAllFollowingUsersLink;

    @NonNull
    public final TextView viewAllPublicSmokesLink;

    /**
     * Private, so bind is the only caller; many arguments share a type, so the order here must
     * match the order in bind's final call, or views are swapped without a compile error.
     */
    private ActivityPersonalUserProfileBinding(@NonNull ScrollView rootView,
            @NonNull RecyclerView favoriteSmokesRecyclerView,
            @NonNull TextView favoriteSmokesTextView,
            @NonNull ConstraintLayout favoriteSmokesViewLayout,
            @NonNull RecyclerView followingUsersRecyclerView,
            @NonNull TextView followingUsersTextView,
            @NonNull ConstraintLayout followingUsersViewLayout,
            @NonNull ProgressBar loadingFavoriteSmokesProgressBar,
            @NonNull ProgressBar loadingPublicSmokesProgressBar,
            @NonNull ProgressBar loadingUsersFollowingProgressBar,
            @NonNull TextView noFavoriteSmokesTextView, @NonNull TextView noPublicSmokesTextView,
            @NonNull TextView noUsersFollowingTextView,
            @NonNull ConstraintLayout profileInfoLayout,
            @NonNull RecyclerView publicSmokesRecyclerView, @NonNull TextView publicSmokesTextView,
            @NonNull ConstraintLayout publicSmokesViewLayout,
            @NonNull RelativeLayout userProfileActivityAdLayout,
            @NonNull AdView userProfileActivityBannerAd,
            @NonNull TextView userProfileAvgPerMonth,
            @NonNull TextView userProfileAvgPerMonthCount,
            @NonNull View userProfileFavoritesTitleDivider,
            @NonNull View userProfileFollowingTitleDivider,
            @NonNull CardView userProfileFollowingUsersCardView,
            @NonNull SimpleDraweeView userProfileProfileImageView,
            @NonNull TextView userProfileProfileUsernameTextView,
            @NonNull CardView userProfilePublicSmokesCardView,
            @NonNull View userProfilePublicSmokesTitleDivider,
            @NonNull CardView userProfileSmokeFavoritesCardView,
            @NonNull TextView userProfileSmokeTime, @NonNull TextView userProfileSmokeTimeCount,
            @NonNull TextView userProfileTotalCooksCount,
            @NonNull TextView userProfileTotalSmokes,
            @NonNull CardView userProfileUserStatsCardView,
            @NonNull TextView viewAllFavoriteSmokesLink,
            @NonNull TextView viewAllFollowingUsersLink,
            @NonNull TextView viewAllPublicSmokesLink) {
        // Plain field copies with no checks; non-null holds only because bind breaks out of its
        // block on any null lookup before it gets here.
        this.rootView = rootView;
        this.favoriteSmokesRecyclerView = favoriteSmokesRecyclerView;
        this.favoriteSmokesTextView = favoriteSmokesTextView;
        this.favoriteSmokesViewLayout = favoriteSmokesViewLayout;
        this.followingUsersRecyclerView = followingUsersRecyclerView;
        this.followingUsersTextView = followingUsersTextView;
        this.followingUsersViewLayout = followingUsersViewLayout;
        this.loadingFavoriteSmokesProgressBar = loadingFavoriteSmokesProgressBar;
        this.loadingPublicSmokesProgressBar = loadingPublicSmokesProgressBar;
        this.loadingUsersFollowingProgressBar = loadingUsersFollowingProgressBar;
        this.noFavoriteSmokesTextView = noFavoriteSmokesTextView;
        this.noPublicSmokesTextView = noPublicSmokesTextView;
        this.noUsersFollowingTextView = noUsersFollowingTextView;
        this.profileInfoLayout = profileInfoLayout;
        this.publicSmokesRecyclerView = publicSmokesRecyclerView;
        this.publicSmokesTextView = publicSmokesTextView;
        this.publicSmokesViewLayout = publicSmokesViewLayout;
        this.userProfileActivityAdLayout = userProfileActivityAdLayout;
        this.userProfileActivityBannerAd = userProfileActivityBannerAd;
        this.userProfileAvgPerMonth = userProfileAvgPerMonth;
        this.userProfileAvgPerMonthCount = userProfileAvgPerMonthCount;
        this.userProfileFavoritesTitleDivider = userProfileFavoritesTitleDivider;
        this.userProfileFollowingTitleDivider = userProfileFollowingTitleDivider;
        this.userProfileFollowingUsersCardView = userProfileFollowingUsersCardView;
        this.userProfileProfileImageView = userProfileProfileImageView;
        this.userProfileProfileUsernameTextView = userProfileProfileUsernameTextView;
        this.userProfilePublicSmokesCardView = userProfilePublicSmokesCardView;
        this.userProfilePublicSmokesTitleDivider = userProfilePublicSmokesTitleDivider;
        this.userProfileSmokeFavoritesCardView = userProfileSmokeFavoritesCardView;
        this.userProfileSmokeTime = userProfileSmokeTime;
        this.userProfileSmokeTimeCount = userProfileSmokeTimeCount;
        this.userProfileTotalCooksCount = userProfileTotalCooksCount;
        this.userProfileTotalSmokes = userProfileTotalSmokes;
        this.userProfileUserStatsCardView = userProfileUserStatsCardView;
        this.viewAllFavoriteSmokesLink = viewAllFavoriteSmokesLink;
        this.viewAllFollowingUsersLink = viewAllFollowingUsersLink;
        this.viewAllPublicSmokesLink = viewAllPublicSmokesLink;
    }

    /**
     * Returns the view passed to bind rather than a lookup result, so it is the layout root even
     * when inflate has attached it to a parent.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is not attached and the inflater has no parent
     * from which to build its layout params.
     */
    @NonNull
    public static ActivityPersonalUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static ActivityPersonalUserProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build the root's layout
        // params from parent without adding it yet.
        View root = inflater.inflate(R.layout.activity_personal_user_profile, parent, false);
        if (attachToParent) {
            // Adding by hand rather than inflating with attachToRoot true keeps root as the
            // inflated view; with true, LayoutInflater returns parent instead, and bind would
            // search from the wrong view.
            parent.addView(root);
        }
        // bind throws if the inflated layout lacks any required id, so a mismatched layout fails
        // here instead of at first use of a field.
        return bind(root);
    }

    /**
     * Works on any view tree, including one inflated elsewhere, as long as it holds all thirty-six
     * ids and its root is a ScrollView.
     */
    @NonNull
    public static ActivityPersonalUserProfileBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the error names the first missing view.
        int id;
        // The labeled block lets every failed lookup jump to the one shared throw below; normal
        // flow never falls off its end, because the block finishes with a return.
        missingId: {
            // findViewById searches the whole subtree, root included, and returns the first match
            // it finds, so a duplicated id binds whichever view the search reaches first.
            id = R.id.favorite_smokes_recycler_view;
            RecyclerView favoriteSmokesRecyclerView = rootView.findViewById(id);
            if (favoriteSmokesRecyclerView == null) {
                break missingId;
            }

            id = R.id.favorite_smokes_text_view;
            TextView favoriteSmokesTextView = rootView.findViewById(id);
            if (favoriteSmokesTextView == null) {
                break missingId;
            }

            id = R.id.favorite_smokes_view_layout;
            ConstraintLayout favoriteSmokesViewLayout = rootView.findViewById(id);
            if (favoriteSmokesViewLayout == null) {
                break missingId;
            }

            id = R.id.following_users_recycler_view;
            RecyclerView followingUsersRecyclerView = rootView.findViewById(id);
            if (followingUsersRecyclerView == null) {
                break missingId;
            }

            id = R.id.following_users_text_view;
            TextView followingUsersTextView = rootView.findViewById(id);
            if (followingUsersTextView == null) {
                break missingId;
            }

            id = R.id.following_users_view_layout;
            ConstraintLayout followingUsersViewLayout = rootView.findViewById(id);
            if (followingUsersViewLayout == null) {
                break missingId;
            }

            id = R.id.loading_favorite_smokes_progress_bar;
            ProgressBar loadingFavoriteSmokesProgressBar = rootView.findViewById(id);
            if (loadingFavoriteSmokesProgressBar == null) {
                break missingId;
            }

            id = R.id.loading_public_smokes_progress_bar;
            ProgressBar loadingPublicSmokesProgressBar = rootView.findViewById(id);
            if (loadingPublicSmokesProgressBar == null) {
                break missingId;
            }

            id = R.id.loading_users_following_progress_bar;
            ProgressBar loadingUsersFollowingProgressBar = rootView.findViewById(id);
            if (loadingUsersFollowingProgressBar == null) {
                break missingId;
            }

            id = R.id.no_favorite_smokes_text_view;
            TextView noFavoriteSmokesTextView = rootView.findViewById(id);
            if (noFavoriteSmokesTextView == null) {
                break missingId;
            }

            id = R.id.no_public_smokes_text_view;
            TextView noPublicSmokesTextView = rootView.findViewById(id);
            if (noPublicSmokesTextView == null) {
                break missingId;
            }

            id = R.id.no_users_following_text_view;
            TextView noUsersFollowingTextView = rootView.findViewById(id);
            if (noUsersFollowingTextView == null) {
                break missingId;
            }

            id = R.id.profile_info_layout;
            ConstraintLayout profileInfoLayout = rootView.findViewById(id);
            if (profileInfoLayout == null) {
                break missingId;
            }

            id = R.id.public_smokes_recycler_view;
            RecyclerView publicSmokesRecyclerView = rootView.findViewById(id);
            if (publicSmokesRecyclerView == null) {
                break missingId;
            }

            id = R.id.public_smokes_text_view;
            TextView publicSmokesTextView = rootView.findViewById(id);
            if (publicSmokesTextView == null) {
                break missingId;
            }

            id = R.id.public_smokes_view_layout;
            ConstraintLayout publicSmokesViewLayout = rootView.findViewById(id);
            if (publicSmokesViewLayout == null) {
                break missingId;
            }

            // Worked case: if only the banner ad is missing, every check up to and including this
            // one passes, id is then set to R.id.user_profile_activity_banner_ad, that lookup
            // returns null, and the exception names that id.
            id = R.id.user_profile_activity_ad_layout;
            RelativeLayout userProfileActivityAdLayout = rootView.findViewById(id);
            if (userProfileActivityAdLayout == null) {
                break missingId;
            }

            id = R.id.user_profile_activity_banner_ad;
            AdView userProfileActivityBannerAd = rootView.findViewById(id);
            if (userProfileActivityBannerAd == null) {
                break missingId;
            }

            id = R.id.user_profile_avg_per_month;
            TextView userProfileAvgPerMonth = rootView.findViewById(id);
            if (userProfileAvgPerMonth == null) {
                break missingId;
            }

            id = R.id.user_profile_avg_per_month_count;
            TextView userProfileAvgPerMonthCount = rootView.findViewById(id);
            if (userProfileAvgPerMonthCount == null) {
                break missingId;
            }

            id = R.id.user_profile_favorites_title_divider;
            View userProfileFavoritesTitleDivider = rootView.findViewById(id);
            if (userProfileFavoritesTitleDivider == null) {
                break missingId;
            }

            id = R.id.user_profile_following_title_divider;
            View userProfileFollowingTitleDivider = rootView.findViewById(id);
            if (userProfileFollowingTitleDivider == null) {
                break missingId;
            }

            id = R.id.user_profile_following_users_card_view;
            CardView userProfileFollowingUsersCardView = rootView.findViewById(id);
            if (userProfileFollowingUsersCardView == null) {
                break missingId;
            }

            id = R.id.user_profile_profile_image_view;
            SimpleDraweeView userProfileProfileImageView = rootView.findViewById(id);
            if (userProfileProfileImageView == null) {
                break missingId;
            }

            id = R.id.user_profile_profile_username_text_view;
            TextView userProfileProfileUsernameTextView = rootView.findViewById(id);
            if (userProfileProfileUsernameTextView == null) {
                break missingId;
            }

            id = R.id.user_profile_public_smokes_card_view;
            CardView userProfilePublicSmokesCardView = rootView.findViewById(id);
            if (userProfilePublicSmokesCardView == null) {
                break missingId;
            }

            id = R.id.user_profile_public_smokes_title_divider;
            View userProfilePublicSmokesTitleDivider = rootView.findViewById(id);
            if (userProfilePublicSmokesTitleDivider == null) {
                break missingId;
            }

            id = R.id.user_profile_smoke_favorites_card_view;
            CardView userProfileSmokeFavoritesCardView = rootView.findViewById(id);
            if (userProfileSmokeFavoritesCardView == null) {
                break missingId;
            }

            id = R.id.user_profile_smoke_time;
            TextView userProfileSmokeTime = rootView.findViewById(id);
            if (userProfileSmokeTime == null) {
                break missingId;
            }

            id = R.id.user_profile_smoke_time_count;
            TextView userProfileSmokeTimeCount = rootView.findViewById(id);
            if (userProfileSmokeTimeCount == null) {
                break missingId;
            }

            id = R.id.user_profile_total_cooks_count;
            TextView userProfileTotalCooksCount = rootView.findViewById(id);
            if (userProfileTotalCooksCount == null) {
                break missingId;
            }

            id = R.id.user_profile_total_smokes;
            TextView userProfileTotalSmokes = rootView.findViewById(id);
            if (userProfileTotalSmokes == null) {
                break missingId;
            }

            id = R.id.user_profile_user_stats_card_view;
            CardView userProfileUserStatsCardView = rootView.findViewById(id);
            if (userProfileUserStatsCardView == null) {
                break missingId;
            }

            id = R.id.view_all_favorite_smokes_link;
            TextView viewAllFavoriteSmokesLink = rootView.findViewById(id);
            if (viewAllFavoriteSmokesLink == null) {
                break missingId;
            }

            id = R.id.view_all_following_users_link;
            TextView viewAllFollowingUsersLink = rootView.findViewById(id);
            if (viewAllFollowingUsersLink == null) {
                break missingId;
            }

            id = R.id.view_all_public_smokes_link;
            TextView viewAllPublicSmokesLink = rootView.findViewById(id);
            if (viewAllPublicSmokesLink == null) {
                break missingId;
            }

            // The cast is the only check on the root's type and runs after all lookups, so a
            // missing child is reported before a wrong root type, which surfaces as
            // ClassCastException.
            return new ActivityPersonalUserProfileBinding((ScrollView) rootView,
                    favoriteSmokesRecyclerView, favoriteSmokesTextView, favoriteSmokesViewLayout,
                    followingUsersRecyclerView, followingUsersTextView, followingUsersViewLayout,
                    loadingFavoriteSmokesProgressBar, loadingPublicSmokesProgressBar,
                    loadingUsersFollowingProgressBar, noFavoriteSmokesTextView,
                    noPublicSmokesTextView, noUsersFollowingTextView, profileInfoLayout,
                    publicSmokesRecyclerView, publicSmokesTextView, publicSmokesViewLayout,
                    userProfileActivityAdLayout, userProfileActivityBannerAd,
                    userProfileAvgPerMonth, userProfileAvgPerMonthCount,
                    userProfileFavoritesTitleDivider, userProfileFollowingTitleDivider,
                    userProfileFollowingUsersCardView, userProfileProfileImageView,
                    userProfileProfileUsernameTextView, userProfilePublicSmokesCardView,
                    userProfilePublicSmokesTitleDivider, userProfileSmokeFavoritesCardView,
                    userProfileSmokeTime, userProfileSmokeTimeCount, userProfileTotalCooksCount,
                    userProfileTotalSmokes, userProfileUserStatsCardView, viewAllFavoriteSmokesLink,
                    viewAllFollowingUsersLink, viewAllPublicSmokesLink);
        }
        // id always comes from R, so getResourceName gives a full name, e.g.
        // "com.synonor.smokelog:id/favorite_smokes_recycler_view". The local name missingId does not
        // clash with the block label, because Java keeps labels and variables in separate
        // namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so id always holds the lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
