/*
 * Binds the settings screen layout, whose top element must be a `ScrollView`, to an object holding
 * one typed, final reference per child view. `inflate` produces the view tree from the layout
 * resource and delegates to `bind`. `bind` runs 27 ID lookups in a fixed order and constructs the
 * object only once all of them succeed. The first lookup that returns null stops the sequence and
 * turns into an exception naming that ID, so a partly bound instance is never returned. Callers
 * reach the widgets through the public fields and the root through `getRoot`.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

/**
 * Implements `ViewBinding`, so code holding only that interface can still obtain the root through
 * `getRoot`.
 */
public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout appVersionLabelWrapper;

  @NonNull
  public final ConstraintLayout changeProfilePhotoLayout;

  @NonNull
  public final Button changelogsBtn;

  @NonNull
  public final LinearLayout changelogsLayout;

  @NonNull
  public final Button contactUsButton;

  @NonNull
  public final LinearLayout contactUsLayout;

  @NonNull
  public final TextView emailUser;

  @NonNull
  public final TextView freepickLinks;

  @NonNull
  public final LinearLayout instagramContact;

  @NonNull
  public final TextView instagramLink;

  @NonNull
  public final TextView loggedInEmailTextView;

  @NonNull
  public final LinearLayout loggedinEmailLayout;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final ImageButton premiumUpgradeInfoImageBtn;

  @NonNull
  public final TextView premiumVersionEnabledText;

  @NonNull
  public final ConstraintLayout premiumVersionLayout;

  /**
   * Typed as plain View, so the lookup accepts whatever widget class the layout uses under this
   * ID.
   */
  @NonNull
  public final View profileBreakerView;

  @NonNull
  public final ProgressBar profileLoadingSpinner;

  /**
   * The generic `findViewById` result is cast to this Fresco view on assignment in `bind`, so a
   * different widget class under this ID fails with ClassCastException rather than binding.
   */
  @NonNull
  public final SimpleDraweeView profilePhotoSettings;

  @NonNull
  public final LinearLayout profileSettingsLayout;

  @NonNull
  public final LinearLayout publicUsernameLayout;

  @NonNull
  public final TextView publicUsernameTextView;

  /**
   * Holds the view found under R.id.settings, a descendant `FrameLayout`; it is distinct from
   * `rootView`, which is the `ScrollView` returned by `getRoot`.
   */
  @NonNull
  public final FrameLayout settings;

  /**
   * Typed as plain View, like `profileBreakerView`, so no widget class is required for this ID.
   */
  @NonNull
  public final View settingsDivider;

  @NonNull
  public final TextView upgradeTextTitleView;

  @NonNull
  public final TextView versionNumberLabel;

  @NonNull
  public final TextView versionNumberTextView;

  /**
   * Only `bind` calls this constructor, after each argument has been checked against null. The
   * parameter order must match the order in which `bind` passes its locals, because several
   * parameters share a type and a swap would compile silently.
   */
  private SettingsActivityBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout appVersionLabelWrapper,
      @NonNull ConstraintLayout changeProfilePhotoLayout, @NonNull Button changelogsBtn,
      @NonNull LinearLayout changelogsLayout, @NonNull Button contactUsButton,
      @NonNull LinearLayout contactUsLayout, @NonNull TextView emailUser,
      @NonNull TextView freepickLinks, @NonNull LinearLayout instagramContact,
      @NonNull TextView instagramLink, @NonNull TextView loggedInEmailTextView,
      @NonNull LinearLayout loggedinEmailLayout, @NonNull Button logoutButton,
      @NonNull ImageButton premiumUpgradeInfoImageBtn, @NonNull TextView premiumVersionEnabledText,
      @NonNull ConstraintLayout premiumVersionLayout, @NonNull View profileBreakerView,
      @NonNull ProgressBar profileLoadingSpinner, @NonNull SimpleDraweeView profilePhotoSettings,
      @NonNull LinearLayout profileSettingsLayout, @NonNull LinearLayout publicUsernameLayout,
      @NonNull TextView publicUsernameTextView, @NonNull FrameLayout settings,
      @NonNull View settingsDivider, @NonNull TextView upgradeTextTitleView,
      @NonNull TextView versionNumberLabel, @NonNull TextView versionNumberTextView) {
    this.rootView = rootView;
    this.appVersionLabelWrapper = appVersionLabelWrapper;
    this.changeProfilePhotoLayout = changeProfilePhotoLayout;
    this.changelogsBtn = changelogsBtn;
    this.changelogsLayout = changelogsLayout;
    this.contactUsButton = contactUsButton;
    this.contactUsLayout = contactUsLayout;
    this.emailUser = emailUser;
    this.freepickLinks = freepickLinks;
    this.instagramContact = instagramContact;
    this.instagramLink = instagramLink;
    this.loggedInEmailTextView = loggedInEmailTextView;
    this.loggedinEmailLayout = loggedinEmailLayout;
    this.logoutButton = logoutButton;
    this.premiumUpgradeInfoImageBtn = premiumUpgradeInfoImageBtn;
    this.premiumVersionEnabledText = premiumVersionEnabledText;
    this.premiumVersionLayout = premiumVersionLayout;
    this.profileBreakerView = profileBreakerView;
    this.profileLoadingSpinner = profileLoadingSpinner;
    this.profilePhotoSettings = profilePhotoSettings;
    this.profileSettingsLayout = profileSettingsLayout;
    this.publicUsernameLayout = publicUsernameLayout;
    this.publicUsernameTextView = publicUsernameTextView;
    this.settings = settings;
    this.settingsDivider = settingsDivider;
    this.upgradeTextTitleView = upgradeTextTitleView;
    this.versionNumberLabel = versionNumberLabel;
    this.versionNumberTextView = versionNumberTextView;
  }

  /**
   * Narrows the interface's View return type to `ScrollView`, so callers can use scroll methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until a caller
   * adds it to one.
   */
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With `attachToParent` true, parent must be non-null, because the root is added to it directly.
   */
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so `inflate` returns the layout's own root rather than
    // the parent; `bind` depends on receiving that root.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    // Attaching after inflation, instead of through the inflater, keeps the returned view the
    // layout root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view tree that is already inflated, as long as its root is a `ScrollView`
   * containing all 27 IDs.
   */
  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // A labeled block lets any failed lookup jump straight past the constructor call to the error
    // path, without a flag or nested ifs.
    missingId: {
      // `findViewById` searches the view and its descendants and returns the first match, so a
      // duplicated ID binds whichever view the search reaches first.
      id = R.id.app_version_label_wrapper;
      LinearLayout appVersionLabelWrapper = rootView.findViewById(id);
      if (appVersionLabelWrapper == null) {
        break missingId;
      }

      id = R.id.change_profile_photo_layout;
      ConstraintLayout changeProfilePhotoLayout = rootView.findViewById(id);
      if (changeProfilePhotoLayout == null) {
        break missingId;
      }

      id = R.id.changelogs_btn;
      Button changelogsBtn = rootView.findViewById(id);
      if (changelogsBtn == null) {
        break missingId;
      }

      id = R.id.changelogs_layout;
      LinearLayout changelogsLayout = rootView.findViewById(id);
      if (changelogsLayout == null) {
        break missingId;
      }

      id = R.id.contact_us_button;
      Button contactUsButton = rootView.findViewById(id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = R.id.contact_us_layout;
      LinearLayout contactUsLayout = rootView.findViewById(id);
      if (contactUsLayout == null) {
        break missingId;
      }

      id = R.id.email_user;
      TextView emailUser = rootView.findViewById(id);
      if (emailUser == null) {
        break missingId;
      }

      id = R.id.freepick_links;
      TextView freepickLinks = rootView.findViewById(id);
      if (freepickLinks == null) {
        break missingId;
      }

      id = R.id.instagram_contact;
      LinearLayout instagramContact = rootView.findViewById(id);
      if (instagramContact == null) {
        break missingId;
      }

      id = R.id.instagram_link;
      TextView instagramLink = rootView.findViewById(id);
      if (instagramLink == null) {
        break missingId;
      }

      id = R.id.logged_in_email_text_view;
      TextView loggedInEmailTextView = rootView.findViewById(id);
      if (loggedInEmailTextView == null) {
        break missingId;
      }

      id = R.id.loggedin_email_layout;
      LinearLayout loggedinEmailLayout = rootView.findViewById(id);
      if (loggedinEmailLayout == null) {
        break missingId;
      }

      id = R.id.logout_button;
      Button logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.premium_upgrade_info_image_btn;
      ImageButton premiumUpgradeInfoImageBtn = rootView.findViewById(id);
      if (premiumUpgradeInfoImageBtn == null) {
        break missingId;
      }

      id = R.id.premium_version_enabled_text;
      TextView premiumVersionEnabledText = rootView.findViewById(id);
      if (premiumVersionEnabledText == null) {
        break missingId;
      }

      id = R.id.premium_version_layout;
      ConstraintLayout premiumVersionLayout = rootView.findViewById(id);
      if (premiumVersionLayout == null) {
        break missingId;
      }

      // A plain View lookup: any widget under this ID passes, and only its absence triggers the
      // break.
      id = R.id.profile_breaker_view;
      View profileBreakerView = rootView.findViewById(id);
      if (profileBreakerView == null) {
        break missingId;
      }

      id = R.id.profile_loading_spinner;
      ProgressBar profileLoadingSpinner = rootView.findViewById(id);
      if (profileLoadingSpinner == null) {
        break missingId;
      }

      // Assigning to `SimpleDraweeView` inserts a cast, so a wrong widget class here throws
      // ClassCastException, not the missing-view exception.
      id = R.id.profile_photo_settings;
      SimpleDraweeView profilePhotoSettings = rootView.findViewById(id);
      if (profilePhotoSettings == null) {
        break missingId;
      }

      id = R.id.profile_settings_layout;
      LinearLayout profileSettingsLayout = rootView.findViewById(id);
      if (profileSettingsLayout == null) {
        break missingId;
      }

      id = R.id.public_username_layout;
      LinearLayout publicUsernameLayout = rootView.findViewById(id);
      if (publicUsernameLayout == null) {
        break missingId;
      }

      id = R.id.public_username_text_view;
      TextView publicUsernameTextView = rootView.findViewById(id);
      if (publicUsernameTextView == null) {
        break missingId;
      }

      // Looked up like the others even though it shares its name with the screen; a layout whose
      // root alone carries this ID would bind the root here.
      id = R.id.settings;
      FrameLayout settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settings_divider;
      View settingsDivider = rootView.findViewById(id);
      if (settingsDivider == null) {
        break missingId;
      }

      id = R.id.upgrade_text_title_view;
      TextView upgradeTextTitleView = rootView.findViewById(id);
      if (upgradeTextTitleView == null) {
        break missingId;
      }

      id = R.id.version_number_label;
      TextView versionNumberLabel = rootView.findViewById(id);
      if (versionNumberLabel == null) {
        break missingId;
      }

      id = R.id.version_number_text_view;
      TextView versionNumberTextView = rootView.findViewById(id);
      if (versionNumberTextView == null) {
        break missingId;
      }

      // Reached only when none of the 27 lookups broke out. The cast throws ClassCastException if
      // the layout root is not a `ScrollView`.
      return new SettingsActivityBinding((ScrollView) rootView, appVersionLabelWrapper,
          changeProfilePhotoLayout, changelogsBtn, changelogsLayout, contactUsButton,
          contactUsLayout, emailUser, freepickLinks, instagramContact, instagramLink,
          loggedInEmailTextView, loggedinEmailLayout, logoutButton, premiumUpgradeInfoImageBtn,
          premiumVersionEnabledText, premiumVersionLayout, profileBreakerView, profileLoadingSpinner,
          profilePhotoSettings, profileSettingsLayout, publicUsernameLayout, publicUsernameTextView,
          settings, settingsDivider, upgradeTextTitleView, versionNumberLabel, versionNumberTextView);
    }
    // `id` still holds the ID whose lookup returned null. For example, if only
    // version_number_text_view is missing, the first 26 lookups pass, the last breaks, and
    // `getResourceName` names that entry in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
