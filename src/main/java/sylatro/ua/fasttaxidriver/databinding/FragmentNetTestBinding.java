/*
 * Gives typed access to the R.layout.fragment_net_test layout: a RelativeLayout root with a header
 * and five more TextViews. Callers inflate or bind once and then write text into those views
 * through the public fields. bind checks the six IDs in a fixed order and constructs the binding
 * only when every one is found.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentNetTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView internetValue;

  @NonNull
  public final TextView networkStateValue;

  @NonNull
  public final TextView networkTypeValue;

  @NonNull
  public final TextView pingValue;

  @NonNull
  public final TextView serverValue;

  /**
   * Private constructor; instances come only from bind, so each field holds a view already found
   * under the given root.
   */
  private FragmentNetTestBinding(@NonNull RelativeLayout rootView, @NonNull TextView header,
      @NonNull TextView internetValue, @NonNull TextView networkStateValue,
      @NonNull TextView networkTypeValue, @NonNull TextView pingValue,
      @NonNull TextView serverValue) {
    this.rootView = rootView;
    this.header = header;
    this.internetValue = internetValue;
    this.networkStateValue = networkStateValue;
    this.networkTypeValue = networkTypeValue;
    this.pingValue = pingValue;
    this.serverValue = serverValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_net_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetTestBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    // Lookups stop at the first null. If header and internetValue are found but networkStateValue
    // is not, id is left at R.id.networkStateValue and the last three IDs are never checked.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.internetValue;
      TextView internetValue = ViewBindings.findChildViewById(rootView, id);
      if (internetValue == null) {
        break missingId;
      }

      id = R.id.networkStateValue;
      TextView networkStateValue = ViewBindings.findChildViewById(rootView, id);
      if (networkStateValue == null) {
        break missingId;
      }

      id = R.id.networkTypeValue;
      TextView networkTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (networkTypeValue == null) {
        break missingId;
      }

      id = R.id.pingValue;
      TextView pingValue = ViewBindings.findChildViewById(rootView, id);
      if (pingValue == null) {
        break missingId;
      }

      id = R.id.serverValue;
      TextView serverValue = ViewBindings.findChildViewById(rootView, id);
      if (serverValue == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FragmentNetTestBinding((RelativeLayout) rootView, header, internetValue,
          networkStateValue, networkTypeValue, pingValue, serverValue);
    }
    // getResourceName turns the integer ID into its resource name for the message; the exception
    // type is NullPointerException whichever view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
