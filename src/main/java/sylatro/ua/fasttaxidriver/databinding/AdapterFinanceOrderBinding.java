/*
 * Binds the finance order row, a LinearLayout root that is also exposed as orderDetails, with four
 * TextViews and one ImageView. Either inflate overload feeds the inflated root into bind, which
 * resolves address, amount, distance, forward and time by id and throws on the first one missing.
 * The root cast sits between the forward and time lookups, so a wrong root type is reported only
 * after the first four children are found.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterFinanceOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView forward;

  /**
   * Same object as rootView; bind fills it from the root rather than by a child lookup.
   */
  @NonNull
  public final LinearLayout orderDetails;

  @NonNull
  public final TextView time;

  private AdapterFinanceOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView amount, @NonNull TextView distance, @NonNull ImageView forward,
      @NonNull LinearLayout orderDetails, @NonNull TextView time) {
    this.rootView = rootView;
    this.address = address;
    this.amount = amount;
    this.distance = distance;
    this.forward = forward;
    this.orderDetails = orderDetails;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFinanceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFinanceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; attaching is left to addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_finance_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFinanceOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.forward;
      ImageView forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      // A ClassCastException here comes before the time lookup, so a wrong root with time also
      // missing reports the cast, not the id.
      LinearLayout orderDetails = (LinearLayout) rootView;

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new AdapterFinanceOrderBinding((LinearLayout) rootView, address, amount, distance,
          forward, orderDetails, time);
    }
    // id holds the last id attempted, for example R.id.time when only time is absent, and is
    // converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
