/*
 * Binds the loading_dialog_layout, a ConstraintLayout root with a LinearLayout and two TextViews,
 * giving callers typed references to all three. Both inflate methods end in bind, which looks the
 * views up in order and throws NullPointerException naming the first missing id, so a returned
 * binding never holds a null view.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.synonor.smokelog.R;

public final class LoadingDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingSubtitle;

  @NonNull
  public final TextView loadingTitle;

  private LoadingDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout loadingLayout, @NonNull TextView loadingSubtitle,
      @NonNull TextView loadingTitle) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.loadingSubtitle = loadingSubtitle;
    this.loadingTitle = loadingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching makes the inflater return the layout's own root, which bind casts to
    // ConstraintLayout; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run loading_layout, then loading_subtitle, then loading_title, and stop at the
      // first miss, so only one missing name is reported per call.
      id = R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_subtitle;
      TextView loadingSubtitle = rootView.findViewById(id);
      if (loadingSubtitle == null) {
        break missingId;
      }

      id = R.id.loading_title;
      TextView loadingTitle = rootView.findViewById(id);
      if (loadingTitle == null) {
        break missingId;
      }

      // The root cast is checked here, after all three children were found.
      return new LoadingDialogLayoutBinding((ConstraintLayout) rootView, loadingLayout,
          loadingSubtitle, loadingTitle);
    }
    // id holds the lookup that failed, for example R.id.loading_subtitle when only the subtitle is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
