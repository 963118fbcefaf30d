package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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

/**
 * Typed handles to the views of the activity_add_smoke layout. All seven are required, so none of
 * the public fields can be null.
 */
public final class ActivityAddSmokeBinding implements ViewBinding {

    @NonNull
    public final SimpleDraweeView addSmokeCollapsibleToolbarImage;

    @NonNull
    public final CollapsingToolbarLayout addSmokeCollapsingToolbarLayout;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final FloatingActionButton fabSaveDraft;

    @NonNull
    public final ProgressBar savingDraftSmokeProgressBar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    private final CoordinatorLayout rootView;

    private ActivityAddSmokeBinding(@NonNull CoordinatorLayout rootView,
                                    @NonNull SimpleDraweeView addSmokeCollapsibleToolbarImage,
                                    @NonNull CollapsingToolbarLayout addSmokeCollapsingToolbarLayout,
                                    @NonNull AppBarLayout appBar,
                                    @NonNull FloatingActionButton fab,
                                    @NonNull FloatingActionButton fabSaveDraft,
                                    @NonNull ProgressBar savingDraftSmokeProgressBar,
                                    @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.addSmokeCollapsibleToolbarImage = addSmokeCollapsibleToolbarImage;
        this.addSmokeCollapsingToolbarLayout = addSmokeCollapsingToolbarLayout;
        this.appBar = appBar;
        this.fab = fab;
        this.fabSaveDraft = fabSaveDraft;
        this.savingDraftSmokeProgressBar = savingDraftSmokeProgressBar;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddSmokeBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root whose layout_* attributes were not resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddSmokeBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflates without attaching so that bind always runs on the inflated root itself, not on
        // the parent.
        View root = inflater.inflate(R.layout.activity_add_smoke, parent, false);
        // A true attachToParent with a null parent fails in addView with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddSmokeBinding bind(@NonNull View rootView) {
        // Always set just before its lookup, so on failure it is the id of the first view not
        // found.
        int id;
        missingId:
        {
            id = R.id.add_smoke_collapsible_toolbar_image;
            // The generic findViewById casts to the declared type, so a view of another class
            // under this id throws ClassCastException.
            SimpleDraweeView addSmokeCollapsibleToolbarImage = rootView.findViewById(id);
            if (addSmokeCollapsibleToolbarImage != null) {
                id = R.id.add_smoke_collapsing_toolbar_layout;
                CollapsingToolbarLayout addSmokeCollapsingToolbarLayout = rootView.findViewById(id);
                if (addSmokeCollapsingToolbarLayout != null) {
                    id = R.id.app_bar;
                    AppBarLayout appBar = rootView.findViewById(id);
                    if (appBar != null) {
                        id = R.id.fab;
                        FloatingActionButton fab = rootView.findViewById(id);
                        if (fab != null) {
                            id = R.id.fab_saveDraft;
                            FloatingActionButton fabSaveDraft = rootView.findViewById(id);
                            if (fabSaveDraft != null) {
                                id = R.id.saving_draft_smoke_progress_bar;
                                ProgressBar savingDraftSmokeProgressBar = rootView.findViewById(id);
                                if (savingDraftSmokeProgressBar != null) {
                                    id = R.id.toolbar;
                                    Toolbar toolbar = rootView.findViewById(id);
                                    if (toolbar != null) {
                                        // The root must be a CoordinatorLayout, or this cast
                                        // throws a ClassCastException.
                                        return new ActivityAddSmokeBinding((CoordinatorLayout) rootView,
                                                addSmokeCollapsibleToolbarImage,
                                                addSmokeCollapsingToolbarLayout,
                                                appBar,
                                                fab,
                                                fabSaveDraft,
                                                savingDraftSmokeProgressBar,
                                                toolbar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a null lookup gets here; the message names the missing id by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
