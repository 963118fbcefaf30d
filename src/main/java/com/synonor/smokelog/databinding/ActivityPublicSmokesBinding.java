/*
 * Binds the six named child views of the activity_public_smokes layout, whose root must be a
 * CoordinatorLayout, into final fields. inflate inflates the layout, optionally adds it to a
 * parent and passes the root to bind. bind finds each id in alphabetical order and throws on the
 * first missing one, so only a complete set reaches the private constructor.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synonor.smokelog.R;

public final class ActivityPublicSmokesBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final SimpleDraweeView publicSmokesCollapsibleToolbarImage;

    @NonNull
    public final CollapsingToolbarLayout publicSmokesCollapsingToolbarLayout;

    @NonNull
    public final TextView publicSmokesDescription;

    /**
     * Bound by id only; bind attaches no click listener, so tapping does nothing until a caller
     * sets one.
     */
    @NonNull
    public final FloatingActionButton sortPublicSmokesFab;

    /**
     * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, which is the type
     * AppCompatActivity.setSupportActionBar accepts.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, which passes the seven arguments in this order.
     */
    private ActivityPublicSmokesBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull SimpleDraweeView publicSmokesCollapsibleToolbarImage,
            @NonNull CollapsingToolbarLayout publicSmokesCollapsingToolbarLayout,
            @NonNull TextView publicSmokesDescription,
            @NonNull FloatingActionButton sortPublicSmokesFab, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.publicSmokesCollapsibleToolbarImage = publicSmokesCollapsibleToolbarImage;
        this.publicSmokesCollapsingToolbarLayout = publicSmokesCollapsingToolbarLayout;
        this.publicSmokesDescription = publicSmokesDescription;
        this.sortPublicSmokesFab = sortPublicSmokesFab;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPublicSmokesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPublicSmokesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root, which is then added by
        // hand if asked; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_public_smokes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPublicSmokesBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the error names the first missing view.
        int id;
        // The block exits either by returning a complete binding or by breaking with id set to the
        // lookup that failed.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.public_smokes_collapsible_toolbar_image;
            SimpleDraweeView publicSmokesCollapsibleToolbarImage = rootView.findViewById(id);
            if (publicSmokesCollapsibleToolbarImage == null) {
                break missingId;
            }

            id = R.id.public_smokes_collapsing_toolbar_layout;
            CollapsingToolbarLayout publicSmokesCollapsingToolbarLayout = rootView.findViewById(id);
            if (publicSmokesCollapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.public_smokes_description;
            TextView publicSmokesDescription = rootView.findViewById(id);
            if (publicSmokesDescription == null) {
                break missingId;
            }

            id = R.id.sort_public_smokes_fab;
            FloatingActionButton sortPublicSmokesFab = rootView.findViewById(id);
            if (sortPublicSmokesFab == null) {
                break missingId;
            }

            // findViewById returns the first view it finds with this id, so if the tree holds more
            // than one view under R.id.toolbar, only that first one is bound.
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only after all six lookups pass, so a wrong root type surfaces as
            // ClassCastException, while a missing view surfaces as the NullPointerException below.
            return new ActivityPublicSmokesBinding((CoordinatorLayout) rootView, appBar,
                    publicSmokesCollapsibleToolbarImage, publicSmokesCollapsingToolbarLayout,
                    publicSmokesDescription, sortPublicSmokesFab, toolbar);
        }
        // Gives a full name such as "com.synonor.smokelog:id/toolbar" for the first id that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
