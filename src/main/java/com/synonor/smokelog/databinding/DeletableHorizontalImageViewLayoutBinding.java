/*
 * Gives typed access to the views of the deletable horizontal image card layout. inflate builds
 * the tree from R.layout.deletable_horizontal_image_view_layout and passes it to bind. bind can
 * also be used alone on a tree inflated elsewhere. It looks up the delete button and the image,
 * then stores them with the CardView root in final fields. It either returns a binding with every
 * field set or throws, so no field is ever null.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

public final class DeletableHorizontalImageViewLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView deleteOtherImageButton;

  @NonNull
  public final SimpleDraweeView horizontalImageViewImage;

  private DeletableHorizontalImageViewLayoutBinding(@NonNull CardView rootView,
      @NonNull ImageView deleteOtherImageButton, @NonNull SimpleDraweeView horizontalImageViewImage) {
    this.rootView = rootView;
    this.deleteOtherImageButton = deleteOtherImageButton;
    this.horizontalImageViewImage = horizontalImageViewImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletableHorizontalImageViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletableHorizontalImageViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params.
    // Attaching happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.deletable_horizontal_image_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletableHorizontalImageViewLayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.deleteOtherImageButton;
      ImageView deleteOtherImageButton = rootView.findViewById(id);
      if (deleteOtherImageButton == null) {
        break missingId;
      }

      id = R.id.horizontalImageViewImage;
      SimpleDraweeView horizontalImageViewImage = rootView.findViewById(id);
      if (horizontalImageViewImage == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a CardView, as this layout's root is. Binding a
      // child view throws ClassCastException instead.
      return new DeletableHorizontalImageViewLayoutBinding((CardView) rootView,
          deleteOtherImageButton, horizontalImageViewImage);
    }
    // Example: if the button is found but the image is not, id still holds
    // R.id.horizontalImageViewImage, so the message names that entry in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
