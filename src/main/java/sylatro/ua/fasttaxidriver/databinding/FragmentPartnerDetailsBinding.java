/*
 * Wraps the views of the partner-details layout (four text views and two image views) in one
 * object so callers reach them through typed fields instead of repeated id lookups. Callers either
 * inflate the layout through one of the inflate methods, which then hand the root to bind, or call
 * bind on a root they already have. bind finds each required child under the root and throws if
 * any is absent, so an object that is returned always holds all six views.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentPartnerDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionFull;

  @NonNull
  public final TextView descriptionShort;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView qrCode;

  /**
   * Private, so the only way to get an instance is through bind, which passes views it has already
   * checked for null.
   */
  private FragmentPartnerDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionFull, @NonNull TextView descriptionShort,
      @NonNull TextView header, @NonNull ImageView logo, @NonNull TextView name,
      @NonNull ImageView qrCode) {
    this.rootView = rootView;
    this.descriptionFull = descriptionFull;
    this.descriptionShort = descriptionShort;
    this.header = header;
    this.logo = logo;
    this.name = name;
    this.qrCode = qrCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartnerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartnerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching, because LayoutInflater.inflate returns the parent
    // rather than the inflated view when asked to attach; passing parent still lets the root
    // receive layout params suited to that parent. If attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.fragment_partner_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartnerDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block with id still holding the id that failed. Code
    // after the block runs only on that path, because a full match returns from inside the block.
    missingId: {
      id = R.id.descriptionFull;
      TextView descriptionFull = ViewBindings.findChildViewById(rootView, id);
      if (descriptionFull == null) {
        break missingId;
      }

      id = R.id.descriptionShort;
      TextView descriptionShort = ViewBindings.findChildViewById(rootView, id);
      if (descriptionShort == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. A root of any other type makes the
      // cast throw, and this happens only after all six children were found.
      return new FragmentPartnerDetailsBinding((RelativeLayout) rootView, descriptionFull,
          descriptionShort, header, logo, name, qrCode);
    }
    // Turns the failing numeric id back into its resource name. For example, a root with no qrCode
    // child gives a message ending in "id/qrCode".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
