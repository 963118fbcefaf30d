package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.synonor.smokelog.R;

/**
 * Binding for activity_changelogs, which holds only the changelog RecyclerView under a
 * ConstraintLayout root.
 */
public final class ActivityChangelogsBinding implements ViewBinding {

    @NonNull
    public final RecyclerView changelogRecyclerview;

    @NonNull
    private final ConstraintLayout rootView;

    private ActivityChangelogsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView changelogRecyclerview) {
        this.rootView = rootView;
        this.changelogRecyclerview = changelogRecyclerview;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChangelogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangelogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind sees the root; a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_changelogs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChangelogsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The only required view; if it is missing, the code falls through to the throw below.
            id = R.id.changelog_recyclerview;
            RecyclerView changelogRecyclerview = rootView.findViewById(id);
            if (changelogRecyclerview != null) {
                // Throws ClassCastException if the layout root is not a ConstraintLayout.
                return new ActivityChangelogsBinding((ConstraintLayout) rootView, changelogRecyclerview);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
