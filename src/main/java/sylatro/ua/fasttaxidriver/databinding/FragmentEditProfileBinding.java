/*
 * Holds typed references to the edit profile layout: text fields for car details, phones, services
 * and a header, two CircleImageView pictures from the hdodenhof library, and five ImageView
 * separators named line through line4. Callers go through inflate, which inflates the layout and
 * hands its root to bind, or through bind on an existing root. bind checks all sixteen children by
 * id in a fixed order, so the binding is only built when every one is present. Otherwise it throws
 * a NullPointerException whose message names the first missing id. The root itself must be a
 * RelativeLayout.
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

import de.hdodenhof.circleimageview.CircleImageView;

import sylatro.ua.fasttaxidriver.R;

/**
 * Immutable after construction: each reference is a final public field set once by the private
 * constructor.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView additionalServices;

  @NonNull
  public final TextView carChecker;

  @NonNull
  public final TextView carColor;

  /**
   * A CircleImageView, which is an ImageView subclass from the hdodenhof library, so ImageView
   * methods such as setImageResource apply to it.
   */
  @NonNull
  public final CircleImageView carIcon;

  @NonNull
  public final TextView carModel;

  @NonNull
  public final TextView carNumber;

  @NonNull
  public final TextView carVendor;

  @NonNull
  public final TextView header;

  /**
   * line, line1, line2, line3 and line4 are five separate ImageViews, each bound and checked on
   * its own; removing any one from the layout makes bind fail.
   */
  @NonNull
  public final ImageView line;

  @NonNull
  public final ImageView line1;

  @NonNull
  public final ImageView line2;

  @NonNull
  public final ImageView line3;

  @NonNull
  public final ImageView line4;

  @NonNull
  public final TextView mobilePhone;

  @NonNull
  public final CircleImageView profileIcon;

  @NonNull
  public final TextView workPhone;

  /**
   * Private; bind is the only caller, and it passes arguments in the same order as the fields are
   * declared.
   */
  private FragmentEditProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView additionalServices, @NonNull TextView carChecker, @NonNull TextView carColor,
      @NonNull CircleImageView carIcon, @NonNull TextView carModel, @NonNull TextView carNumber,
      @NonNull TextView carVendor, @NonNull TextView header, @NonNull ImageView line,
      @NonNull ImageView line1, @NonNull ImageView line2, @NonNull ImageView line3,
      @NonNull ImageView line4, @NonNull TextView mobilePhone, @NonNull CircleImageView profileIcon,
      @NonNull TextView workPhone) {
    this.rootView = rootView;
    this.additionalServices = additionalServices;
    this.carChecker = carChecker;
    this.carColor = carColor;
    this.carIcon = carIcon;
    this.carModel = carModel;
    this.carNumber = carNumber;
    this.carVendor = carVendor;
    this.header = header;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.mobilePhone = mobilePhone;
    this.profileIcon = profileIcon;
    this.workPhone = workPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root to a hierarchy
    // itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, with parent only supplying layout params; with
    // attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run alphabetically by id from additionalServices to workPhone, and that order
      // decides which id is reported when several are missing.
      id = R.id.additionalServices;
      TextView additionalServices = ViewBindings.findChildViewById(rootView, id);
      if (additionalServices == null) {
        break missingId;
      }

      id = R.id.carChecker;
      TextView carChecker = ViewBindings.findChildViewById(rootView, id);
      if (carChecker == null) {
        break missingId;
      }

      id = R.id.carColor;
      TextView carColor = ViewBindings.findChildViewById(rootView, id);
      if (carColor == null) {
        break missingId;
      }

      id = R.id.carIcon;
      CircleImageView carIcon = ViewBindings.findChildViewById(rootView, id);
      if (carIcon == null) {
        break missingId;
      }

      id = R.id.carModel;
      TextView carModel = ViewBindings.findChildViewById(rootView, id);
      if (carModel == null) {
        break missingId;
      }

      id = R.id.carNumber;
      TextView carNumber = ViewBindings.findChildViewById(rootView, id);
      if (carNumber == null) {
        break missingId;
      }

      id = R.id.carVendor;
      TextView carVendor = ViewBindings.findChildViewById(rootView, id);
      if (carVendor == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The five separators are looked up in sequence; for example, if line and line1 are present
      // but line2 is not, the loop exits at line2 and the message names line2.
      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      ImageView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      ImageView line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      ImageView line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.mobilePhone;
      TextView mobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhone == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      CircleImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.workPhone;
      TextView workPhone = ViewBindings.findChildViewById(rootView, id);
      if (workPhone == null) {
        break missingId;
      }

      // Casting rootView requires a RelativeLayout root; another root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentEditProfileBinding((RelativeLayout) rootView, additionalServices,
          carChecker, carColor, carIcon, carModel, carNumber, carVendor, header, line, line1, line2,
          line3, line4, mobilePhone, profileIcon, workPhone);
    }
    // Converts the integer left in id into a readable resource name, so the failure points to the
    // exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
