/*
 * Binds the adapter_address_item layout, a LinearLayout holding one address TextView, to typed
 * fields. inflate builds the view and bind checks the single required child or throws.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterAddressItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final LinearLayout view;

  private AdapterAddressItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressText, @NonNull LinearLayout view) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAddressItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      // view is the root itself, not a looked-up child, so it has no id check. addressText is the
      // only lookup that can fail, so the missing-view exception can only name that id.
      LinearLayout view = (LinearLayout) rootView;

      // The root is cast twice and stored in both rootView and view, giving callers public access
      // to the same LinearLayout that getRoot returns.
      return new AdapterAddressItemBinding((LinearLayout) rootView, addressText, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
