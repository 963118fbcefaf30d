package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synonor.smokelog.R;

/**
 * Typed handles to the views of the activity_auth layout, covering both the sign-in form and the
 * onboarding pager. All sixteen are required, even those that are shown only at certain times.
 */
public final class ActivityAuthBinding implements ViewBinding {

    @NonNull
    public final ImageView authImage;

    @NonNull
    public final TextInputEditText emailAddress;

    @NonNull
    public final TextInputLayout emailAddressWrapper;

    @NonNull
    public final Button forgotPasswordLink;

    @NonNull
    public final SignInButton googleSignInButton;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final Button login;

    @NonNull
    public final ProgressBar mainLoader;

    @NonNull
    public final Button onboardingBackButton;

    @NonNull
    public final LinearLayout onboardingDots;

    @NonNull
    public final Button onboardingForwardButton;

    @NonNull
    public final ConstraintLayout onboardingLayout;

    @NonNull
    public final ViewPager onboardingViewPager;

    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputLayout passwordWrapper;

    @NonNull
    public final Button registerEmailBtnLink;

    /**
     * The root is a ConstraintLayout separate from the onboardingLayout field; the two are bound
     * through different lookups.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityAuthBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView authImage,
                                @NonNull TextInputEditText emailAddress, @NonNull TextInputLayout emailAddressWrapper,
                                @NonNull Button forgotPasswordLink, @NonNull SignInButton googleSignInButton,
                                @NonNull ProgressBar loading, @NonNull Button login,
                                @NonNull ProgressBar mainLoader, @NonNull Button onboardingBackButton,
                                @NonNull LinearLayout onboardingDots, @NonNull Button onboardingForwardButton,
                                @NonNull ConstraintLayout onboardingLayout, @NonNull ViewPager onboardingViewPager,
                                @NonNull TextInputEditText password, @NonNull TextInputLayout passwordWrapper,
                                @NonNull Button registerEmailBtnLink) {
        this.rootView = rootView;
        this.authImage = authImage;
        this.emailAddress = emailAddress;
        this.emailAddressWrapper = emailAddressWrapper;
        this.forgotPasswordLink = forgotPasswordLink;
        this.googleSignInButton = googleSignInButton;
        this.loading = loading;
        this.login = login;
        this.mainLoader = mainLoader;
        this.onboardingBackButton = onboardingBackButton;
        this.onboardingDots = onboardingDots;
        this.onboardingForwardButton = onboardingForwardButton;
        this.onboardingLayout = onboardingLayout;
        this.onboardingViewPager = onboardingViewPager;
        this.password = password;
        this.passwordWrapper = passwordWrapper;
        this.registerEmailBtnLink = registerEmailBtnLink;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root; layout_* attributes on the root have no parent to resolve
        // against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflates without attaching so that bind receives the layout root itself; attaching
        // happens below.
        View root = inflater.inflate(R.layout.activity_auth, parent, false);
        // Requires a non-null parent whenever attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a failure it is the id of the first view not
        // found, not of a later one.
        int id;
        missingId:
        {
            id = R.id.auth_image;
            // The generic findViewById casts to ImageView; a view of another class under this id
            // throws ClassCastException.
            ImageView authImage = rootView.findViewById(id);
            if (authImage != null) {
                id = R.id.email_address;
                // The edit text and its wrapper layout are looked up by separate ids, so each must
                // carry its own id in the layout.
                TextInputEditText emailAddress = rootView.findViewById(id);
                if (emailAddress != null) {
                    id = R.id.email_address_wrapper;
                    TextInputLayout emailAddressWrapper = rootView.findViewById(id);
                    if (emailAddressWrapper != null) {
                        id = R.id.forgot_password_link;
                        Button forgotPasswordLink = rootView.findViewById(id);
                        if (forgotPasswordLink != null) {
                            id = R.id.google_sign_in_button;
                            SignInButton googleSignInButton = rootView.findViewById(id);
                            if (googleSignInButton != null) {
                                id = R.id.loading;
                                // loading and mainLoader are two separate ProgressBars with
                                // distinct ids; both must exist.
                                ProgressBar loading = rootView.findViewById(id);
                                if (loading != null) {
                                    id = R.id.login;
                                    Button login = rootView.findViewById(id);
                                    if (login != null) {
                                        id = R.id.main_loader;
                                        ProgressBar mainLoader = rootView.findViewById(id);
                                        if (mainLoader != null) {
                                            id = R.id.onboarding_back_button;
                                            Button onboardingBackButton = rootView.findViewById(id);
                                            if (onboardingBackButton != null) {
                                                id = R.id.onboarding_dots;
                                                LinearLayout onboardingDots = rootView.findViewById(id);
                                                if (onboardingDots != null) {
                                                    id = R.id.onboarding_forward_button;
                                                    Button onboardingForwardButton = rootView.findViewById(id);
                                                    if (onboardingForwardButton != null) {
                                                        id = R.id.onboarding_layout;
                                                        // findViewById also tests rootView itself, so this
                                                        // lookup would return the root if the root carried
                                                        // this id.
                                                        ConstraintLayout onboardingLayout = rootView.findViewById(id);
                                                        if (onboardingLayout != null) {
                                                            id = R.id.onboarding_view_pager;
                                                            ViewPager onboardingViewPager = rootView.findViewById(id);
                                                            if (onboardingViewPager != null) {
                                                                id = R.id.password;
                                                                TextInputEditText password = rootView.findViewById(id);
                                                                if (password != null) {
                                                                    id = R.id.password_wrapper;
                                                                    TextInputLayout passwordWrapper = rootView.findViewById(id);
                                                                    if (passwordWrapper != null) {
                                                                        id = R.id.register_email_btn_link;
                                                                        Button registerEmailBtnLink = rootView.findViewById(id);
                                                                        if (registerEmailBtnLink != null) {
                                                                            // The layout root must be a ConstraintLayout;
                                                                            // another root type throws ClassCastException here.
                                                                            return new ActivityAuthBinding((ConstraintLayout) rootView,
                                                                                    authImage, emailAddress, emailAddressWrapper,
                                                                                    forgotPasswordLink, googleSignInButton, loading,
                                                                                    login, mainLoader, onboardingBackButton,
                                                                                    onboardingDots, onboardingForwardButton,
                                                                                    onboardingLayout, onboardingViewPager,
                                                                                    password, passwordWrapper, registerEmailBtnLink);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. The message gives the resource name of the missing id,
        // which is easier to trace than its number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
