/*
 * Gives typed access to the onboarding_view_pager_layout, a RelativeLayout root holding a header,
 * a description and a logo image. Both inflate overloads end in bind, which finds the three
 * children by ID and builds the binding only when all of them exist.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.synonor.smokelog.R;

public final class OnboardingViewPagerLayoutBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a RelativeLayout, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView onboardingDescription;

  @NonNull
  public final TextView onboardingHeader;

  @NonNull
  public final ImageView onboardingMainLogo;

  private OnboardingViewPagerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView onboardingDescription, @NonNull TextView onboardingHeader,
      @NonNull ImageView onboardingMainLogo) {
    this.rootView = rootView;
    this.onboardingDescription = onboardingDescription;
    this.onboardingHeader = onboardingHeader;
    this.onboardingMainLogo = onboardingMainLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingViewPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingViewPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so that inflate returns the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.onboarding_view_pager_layout, parent, false);
    // Requires a non-null parent when attachToParent is true; a null parent throws a
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingViewPagerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.onboarding_description;
      TextView onboardingDescription = rootView.findViewById(id);
      if (onboardingDescription == null) {
        break missingId;
      }

      id = R.id.onboarding_header;
      TextView onboardingHeader = rootView.findViewById(id);
      if (onboardingHeader == null) {
        break missingId;
      }

      id = R.id.onboarding_main_logo;
      ImageView onboardingMainLogo = rootView.findViewById(id);
      if (onboardingMainLogo == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all three lookups succeed, and it throws
      // ClassCastException if the root is some other type.
      return new OnboardingViewPagerLayoutBinding((RelativeLayout) rootView, onboardingDescription,
          onboardingHeader, onboardingMainLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
