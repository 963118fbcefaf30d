/*
 * Gives typed access to the ten child views of the activity_register layout, rooted at a
 * ConstraintLayout. Callers inflate it through either inflate overload or pass an existing tree to
 * bind. bind looks up each id in alphabetical order, stops at the first absent one and throws with
 * its resource name; otherwise it builds the binding through the private constructor. Every field
 * is final and non-null once built.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synonor.smokelog.R;

public final class ActivityRegisterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView authImage;

    /**
     * Each TextInputEditText is bound separately from its TextInputLayout wrapper; bind does not
     * check that the edit text sits inside that wrapper.
     */
    @NonNull
    public final TextInputEditText emailAddress;

    @NonNull
    public final TextInputLayout emailAddressWrapper;

    /**
     * loading and mainLoader are two distinct progress bars; bind sets neither's visibility, so
     * both start as the layout declares them.
     */
    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final ProgressBar mainLoader;

    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputEditText passwordSecond;

    @NonNull
    public final TextInputLayout passwordWrapper;

    @NonNull
    public final TextInputLayout passwordWrapperSecond;

    /**
     * Typed as Button, so a layout declaring a view under register_link that is not a Button
     * throws ClassCastException at the assignment in bind, not the missing-view error.
     */
    @NonNull
    public final Button registerLink;

    /**
     * Private and only called from bind; the four TextInputEditText and TextInputLayout pairs
     * share types, so their argument order must match the call in bind.
     */
    private ActivityRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView authImage,
            @NonNull TextInputEditText emailAddress,
            @NonNull TextInputLayout emailAddressWrapper, @NonNull ProgressBar loading,
            @NonNull ProgressBar mainLoader, @NonNull TextInputEditText password,
            @NonNull TextInputEditText passwordSecond,
            @NonNull TextInputLayout passwordWrapper,
            @NonNull TextInputLayout passwordWrapperSecond, @NonNull Button registerLink) {
        this.rootView = rootView;
        this.authImage = authImage;
        this.emailAddress = emailAddress;
        this.emailAddressWrapper = emailAddressWrapper;
        this.loading = loading;
        this.mainLoader = mainLoader;
        this.password = password;
        this.passwordSecond = passwordSecond;
        this.passwordWrapper = passwordWrapper;
        this.passwordWrapperSecond = passwordWrapperSecond;
        this.registerLink = registerLink;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and then added by hand, so bind always searches from the
        // layout root; with attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the error names the first missing view.
        int id;
        // Every failed lookup breaks out of this block to the single throw below, carrying the id
        // it was checking.
        missingId: {
            id = R.id.auth_image;
            ImageView authImage = rootView.findViewById(id);
            if (authImage == null) {
                break missingId;
            }

            id = R.id.email_address;
            TextInputEditText emailAddress = rootView.findViewById(id);
            if (emailAddress == null) {
                break missingId;
            }

            // Worked case: if both email_address_wrapper and register_link are absent, the break
            // here happens first, so the error names only email_address_wrapper and register_link
            // is never looked up.
            id = R.id.email_address_wrapper;
            TextInputLayout emailAddressWrapper = rootView.findViewById(id);
            if (emailAddressWrapper == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = rootView.findViewById(id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.main_loader;
            ProgressBar mainLoader = rootView.findViewById(id);
            if (mainLoader == null) {
                break missingId;
            }

            id = R.id.password;
            TextInputEditText password = rootView.findViewById(id);
            if (password == null) {
                break missingId;
            }

            id = R.id.password_second;
            TextInputEditText passwordSecond = rootView.findViewById(id);
            if (passwordSecond == null) {
                break missingId;
            }

            id = R.id.password_wrapper;
            TextInputLayout passwordWrapper = rootView.findViewById(id);
            if (passwordWrapper == null) {
                break missingId;
            }

            id = R.id.password_wrapper_second;
            TextInputLayout passwordWrapperSecond = rootView.findViewById(id);
            if (passwordWrapperSecond == null) {
                break missingId;
            }

            id = R.id.register_link;
            Button registerLink = rootView.findViewById(id);
            if (registerLink == null) {
                break missingId;
            }

            // The cast to ConstraintLayout runs only after all ten lookups succeed, so a root of
            // another type fails here with ClassCastException.
            return new ActivityRegisterBinding((ConstraintLayout) rootView, authImage, emailAddress,
                    emailAddressWrapper, loading, mainLoader, password, passwordSecond,
                    passwordWrapper, passwordWrapperSecond, registerLink);
        }
        // id is the first one that failed in the lookup order above, e.g.
        // "com.synonor.smokelog:id/password_second" when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
