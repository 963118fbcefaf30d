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
 * Typed handles to the views of the activity_add_recipe layout. Every field is non-null once
 * construction succeeds, because bind refuses a layout that lacks any of them.
 */
public final class ActivityAddRecipeBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout addRecipeAppBar;

    @NonNull
    public final SimpleDraweeView addRecipeCollapsibleToolbarImage;

    @NonNull
    public final CollapsingToolbarLayout addRecipeCollapsingToolbarLayout;

    @NonNull
    public final Toolbar addRecipeToolbar;

    @NonNull
    public final FloatingActionButton fabDeleteRecipe;

    @NonNull
    public final FloatingActionButton fabSaveDraftRecipe;

    @NonNull
    public final ProgressBar savingDraftRecipeProgressBar;

    @NonNull
    private final CoordinatorLayout rootView;

    private ActivityAddRecipeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout addRecipeAppBar,
                                     @NonNull SimpleDraweeView addRecipeCollapsibleToolbarImage, @NonNull CollapsingToolbarLayout addRecipeCollapsingToolbarLayout,
                                     @NonNull Toolbar addRecipeToolbar, @NonNull FloatingActionButton fabDeleteRecipe,
                                     @NonNull FloatingActionButton fabSaveDraftRecipe, @NonNull ProgressBar savingDraftRecipeProgressBar) {
        this.rootView = rootView;
        this.addRecipeAppBar = addRecipeAppBar;
        this.addRecipeCollapsibleToolbarImage = addRecipeCollapsibleToolbarImage;
        this.addRecipeCollapsingToolbarLayout = addRecipeCollapsingToolbarLayout;
        this.addRecipeToolbar = addRecipeToolbar;
        this.fabDeleteRecipe = fabDeleteRecipe;
        this.fabSaveDraftRecipe = fabSaveDraftRecipe;
        this.savingDraftRecipeProgressBar = savingDraftRecipeProgressBar;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddRecipeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes have nothing to resolve against, and the
        // view is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddRecipeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false still lets parent supply layout params for the root;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_add_recipe, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view under rootView in a fixed order and stops at the first one not
     * found.
     */
    @NonNull
    public static ActivityAddRecipeBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a failed lookup it still names the view
        // that was missing.
        int id;
        missingId:
        {
            id = R.id.add_recipe_app_bar;
            AppBarLayout addRecipeAppBar = rootView.findViewById(id);
            if (addRecipeAppBar != null) {
                id = R.id.add_recipe_collapsible_toolbar_image;
                SimpleDraweeView addRecipeCollapsibleToolbarImage = rootView.findViewById(id);
                if (addRecipeCollapsibleToolbarImage != null) {
                    id = R.id.add_recipe_collapsing_toolbar_layout;
                    CollapsingToolbarLayout addRecipeCollapsingToolbarLayout = rootView.findViewById(id);
                    if (addRecipeCollapsingToolbarLayout != null) {
                        id = R.id.add_recipe_toolbar;
                        Toolbar addRecipeToolbar = rootView.findViewById(id);
                        if (addRecipeToolbar != null) {
                            id = R.id.fab_delete_recipe;
                            FloatingActionButton fabDeleteRecipe = rootView.findViewById(id);
                            if (fabDeleteRecipe != null) {
                                id = R.id.fab_saveDraft_recipe;
                                FloatingActionButton fabSaveDraftRecipe = rootView.findViewById(id);
                                if (fabSaveDraftRecipe != null) {
                                    id = R.id.saving_draft_recipe_progress_bar;
                                    ProgressBar savingDraftRecipeProgressBar = rootView.findViewById(id);
                                    if (savingDraftRecipeProgressBar != null) {
                                        // The layout root must be a CoordinatorLayout; any other
                                        // root type fails here with a ClassCastException.
                                        return new ActivityAddRecipeBinding((CoordinatorLayout) rootView, addRecipeAppBar,
                                                addRecipeCollapsibleToolbarImage, addRecipeCollapsingToolbarLayout,
                                                addRecipeToolbar, fabDeleteRecipe, fabSaveDraftRecipe,
                                                savingDraftRecipeProgressBar);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        // Reached only when some lookup returned null. The message carries the resource name of
        // that id rather than its number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
