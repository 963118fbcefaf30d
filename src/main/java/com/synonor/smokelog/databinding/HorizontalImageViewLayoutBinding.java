/*
 * Binds the horizontal_image_view_layout, whose root must be a CardView holding one drawee image
 * view under view_horizontal_image_view_image. Both inflate methods end in bind, which looks that
 * child up once and throws NullPointerException naming the id if it is absent, so a returned
 * binding always holds both views.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

public final class HorizontalImageViewLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SimpleDraweeView viewHorizontalImageViewImage;

  private HorizontalImageViewLayoutBinding(@NonNull CardView rootView,
      @NonNull SimpleDraweeView viewHorizontalImageViewImage) {
    this.rootView = rootView;
    this.viewHorizontalImageViewImage = viewHorizontalImageViewImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalImageViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalImageViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching lets the inflater return the card itself, which bind casts to CardView;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.horizontal_image_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalImageViewLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.view_horizontal_image_view_image;
      SimpleDraweeView viewHorizontalImageViewImage = rootView.findViewById(id);
      if (viewHorizontalImageViewImage == null) {
        break missingId;
      }

      // The CardView cast is checked only here, after the child was found.
      return new HorizontalImageViewLayoutBinding((CardView) rootView, viewHorizontalImageViewImage
      );
    }
    // id still holds view_horizontal_image_view_image, the only lookup, so that name is always the
    // one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
