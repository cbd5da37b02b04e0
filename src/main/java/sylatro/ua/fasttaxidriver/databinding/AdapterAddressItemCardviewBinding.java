/*
 * Holds direct references to the address card layout's root CardView and its addressText TextView.
 * Both inflate overloads inflate the layout and pass the root to bind, which looks the child up by
 * id once and keeps it in a final field.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterAddressItemCardviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView addressText;

  /**
   * Same object as rootView, exposed under a public name.
   */
  @NonNull
  public final CardView view;

  private AdapterAddressItemCardviewBinding(@NonNull CardView rootView,
      @NonNull TextView addressText, @NonNull CardView view) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.view = view;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAddressItemCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAddressItemCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.adapter_address_item_cardview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAddressItemCardviewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still holding the id
    // that was not found.
    missingId: {
      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      CardView view = (CardView) rootView;

      return new AdapterAddressItemCardviewBinding((CardView) rootView, addressText, view);
    }
    // Converts that id to its resource name so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
