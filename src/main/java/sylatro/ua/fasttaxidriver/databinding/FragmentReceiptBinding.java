/*
 * Binds the views of the fragment_receipt layout to typed public fields under a RelativeLayout
 * root: one LinearLayout, four CardViews and ten TextViews. Both inflate overloads hand the
 * inflated root to bind. bind looks up each child id in a fixed order. It either builds the
 * binding through the private constructor or throws, naming the first id it could not find.
 * Because the constructor is private and bind checks every lookup before calling it, no public
 * field of a returned binding is null, and getRoot gives back the view that bind received.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentReceiptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final CardView close;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView distanceToOrder;

  @NonNull
  public final TextView driverCall;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView finishPrice;

  @NonNull
  public final TextView header;

  @NonNull
  public final CardView receiptView;

  @NonNull
  public final TextView service;

  @NonNull
  public final CardView share;

  @NonNull
  public final CardView sms;

  @NonNull
  public final TextView stayTime;

  @NonNull
  public final TextView travelTime;

  /**
   * Private, so bind is the only way to create an instance; it stores its arguments without checks
   * and relies on bind having already rejected any missing view.
   */
  private FragmentReceiptBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttons,
      @NonNull CardView close, @NonNull TextView dateTime, @NonNull TextView discount,
      @NonNull TextView distanceToOrder, @NonNull TextView driverCall,
      @NonNull TextView driverName, @NonNull TextView finishPrice, @NonNull TextView header,
      @NonNull CardView receiptView, @NonNull TextView service, @NonNull CardView share,
      @NonNull CardView sms, @NonNull TextView stayTime, @NonNull TextView travelTime) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.close = close;
    this.dateTime = dateTime;
    this.discount = discount;
    this.distanceToOrder = distanceToOrder;
    this.driverCall = driverCall;
    this.driverName = driverName;
    this.finishPrice = finishPrice;
    this.header = header;
    this.receiptView = receiptView;
    this.service = service;
    this.share = share;
    this.sms = sms;
    this.stayTime = stayTime;
    this.travelTime = travelTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and the result is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false in this call and is done by hand below, so the view returned is the layout root
    // that bind expects, not the parent.
    View root = inflater.inflate(R.layout.fragment_receipt, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReceiptBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block past the return and lands on the throw, with id
    // still holding the id that failed. Lookups run in the order written, so if both dateTime and
    // sms are missing, dateTime is the one reported.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.close;
      CardView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dateTime;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.distanceToOrder;
      TextView distanceToOrder = ViewBindings.findChildViewById(rootView, id);
      if (distanceToOrder == null) {
        break missingId;
      }

      id = R.id.driverCall;
      TextView driverCall = ViewBindings.findChildViewById(rootView, id);
      if (driverCall == null) {
        break missingId;
      }

      id = R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.finishPrice;
      TextView finishPrice = ViewBindings.findChildViewById(rootView, id);
      if (finishPrice == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.receiptView;
      CardView receiptView = ViewBindings.findChildViewById(rootView, id);
      if (receiptView == null) {
        break missingId;
      }

      id = R.id.service;
      TextView service = ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }

      id = R.id.share;
      CardView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.sms;
      CardView sms = ViewBindings.findChildViewById(rootView, id);
      if (sms == null) {
        break missingId;
      }

      id = R.id.stayTime;
      TextView stayTime = ViewBindings.findChildViewById(rootView, id);
      if (stayTime == null) {
        break missingId;
      }

      id = R.id.travelTime;
      TextView travelTime = ViewBindings.findChildViewById(rootView, id);
      if (travelTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout; it is
      // reached only after all fifteen lookups have succeeded.
      return new FragmentReceiptBinding((RelativeLayout) rootView, buttons, close, dateTime,
          discount, distanceToOrder, driverCall, driverName, finishPrice, header, receiptView,
          service, share, sms, stayTime, travelTime);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
