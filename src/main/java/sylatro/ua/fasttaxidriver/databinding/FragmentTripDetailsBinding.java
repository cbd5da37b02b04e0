/*
 * Holds typed references to the views of the trip details layout, so callers don't have to look up
 * ids again. Both inflate overloads build the view tree from the layout resource and pass its root
 * to bind. bind finds each required child by id in a fixed order, stops at the first one that is
 * absent, and otherwise hands all of them to the private constructor. Every field is final and set
 * once, and getRoot returns the same RelativeLayout that bind received.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentTripDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView distanceInCity;

  @NonNull
  public final TextView distanceOutOfCity;

  /**
   * Not found by a child lookup: bind assigns the root itself here, so this field and getRoot
   * return one object.
   */
  @NonNull
  public final RelativeLayout emptyClick;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView minKmIn;

  @NonNull
  public final TextView minKmOut;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final TextView priceMinIn;

  @NonNull
  public final TextView priceMinOut;

  @NonNull
  public final TextView pricePerKmIn;

  @NonNull
  public final TextView pricePerKmOut;

  @NonNull
  public final TextView priceStay;

  @NonNull
  public final TextView priceTravel;

  @NonNull
  public final TextView stayTime;

  @NonNull
  public final TextView tariff;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView tripTime;

  /**
   * Private, so bind is the only way to get an instance, and only after every required view has
   * been found non-null.
   */
  private FragmentTripDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView distanceInCity, @NonNull TextView distanceOutOfCity,
      @NonNull RelativeLayout emptyClick, @NonNull TextView header, @NonNull TextView minKmIn,
      @NonNull TextView minKmOut, @NonNull Button negativeButton, @NonNull TextView priceMinIn,
      @NonNull TextView priceMinOut, @NonNull TextView pricePerKmIn,
      @NonNull TextView pricePerKmOut, @NonNull TextView priceStay, @NonNull TextView priceTravel,
      @NonNull TextView stayTime, @NonNull TextView tariff, @NonNull TextView totalPrice,
      @NonNull TextView tripTime) {
    this.rootView = rootView;
    this.distanceInCity = distanceInCity;
    this.distanceOutOfCity = distanceOutOfCity;
    this.emptyClick = emptyClick;
    this.header = header;
    this.minKmIn = minKmIn;
    this.minKmOut = minKmOut;
    this.negativeButton = negativeButton;
    this.priceMinIn = priceMinIn;
    this.priceMinOut = priceMinOut;
    this.pricePerKmIn = pricePerKmIn;
    this.pricePerKmOut = pricePerKmOut;
    this.priceStay = priceStay;
    this.priceTravel = priceTravel;
    this.stayTime = stayTime;
    this.tariff = tariff;
    this.totalPrice = totalPrice;
    this.tripTime = tripTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container; callers
    // that need them should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout parameters that suit the
    // parent while leaving the view detached. Attaching happens below, so bind still receives the
    // bare root.
    View root = inflater.inflate(R.layout.fragment_trip_details, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if bind throws, the root is still left added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTripDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code while id still
    // holds the id being searched for. Reaching the return inside the block means all sixteen
    // child lookups succeeded.
    missingId: {
      // Lookups run in a fixed order, so if both distance views are absent, only distanceInCity is
      // named in the error.
      id = R.id.distanceInCity;
      TextView distanceInCity = ViewBindings.findChildViewById(rootView, id);
      if (distanceInCity == null) {
        break missingId;
      }

      id = R.id.distanceOutOfCity;
      TextView distanceOutOfCity = ViewBindings.findChildViewById(rootView, id);
      if (distanceOutOfCity == null) {
        break missingId;
      }

      // There is no lookup or null check here: the root is cast and reused. If the root is not a
      // RelativeLayout, this throws ClassCastException instead of the missing-view error.
      RelativeLayout emptyClick = (RelativeLayout) rootView;

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.minKmIn;
      TextView minKmIn = ViewBindings.findChildViewById(rootView, id);
      if (minKmIn == null) {
        break missingId;
      }

      id = R.id.minKmOut;
      TextView minKmOut = ViewBindings.findChildViewById(rootView, id);
      if (minKmOut == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      // negativeButton is the only lookup typed as Button; a plain TextView with this id would
      // fail with ClassCastException at this assignment.
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.priceMinIn;
      TextView priceMinIn = ViewBindings.findChildViewById(rootView, id);
      if (priceMinIn == null) {
        break missingId;
      }

      id = R.id.priceMinOut;
      TextView priceMinOut = ViewBindings.findChildViewById(rootView, id);
      if (priceMinOut == null) {
        break missingId;
      }

      id = R.id.pricePerKmIn;
      TextView pricePerKmIn = ViewBindings.findChildViewById(rootView, id);
      if (pricePerKmIn == null) {
        break missingId;
      }

      id = R.id.pricePerKmOut;
      TextView pricePerKmOut = ViewBindings.findChildViewById(rootView, id);
      if (pricePerKmOut == null) {
        break missingId;
      }

      id = R.id.priceStay;
      TextView priceStay = ViewBindings.findChildViewById(rootView, id);
      if (priceStay == null) {
        break missingId;
      }

      id = R.id.priceTravel;
      TextView priceTravel = ViewBindings.findChildViewById(rootView, id);
      if (priceTravel == null) {
        break missingId;
      }

      id = R.id.stayTime;
      TextView stayTime = ViewBindings.findChildViewById(rootView, id);
      if (stayTime == null) {
        break missingId;
      }

      id = R.id.tariff;
      TextView tariff = ViewBindings.findChildViewById(rootView, id);
      if (tariff == null) {
        break missingId;
      }

      id = R.id.totalPrice;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.tripTime;
      TextView tripTime = ViewBindings.findChildViewById(rootView, id);
      if (tripTime == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; both casts yield the same object as
      // emptyClick.
      return new FragmentTripDetailsBinding((RelativeLayout) rootView, distanceInCity,
          distanceOutOfCity, emptyClick, header, minKmIn, minKmOut, negativeButton, priceMinIn,
          priceMinOut, pricePerKmIn, pricePerKmOut, priceStay, priceTravel, stayTime, tariff,
          totalPrice, tripTime);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, an
    // absent header view gives a message ending in id/header, which points directly at the layout
    // entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals a layout that lacks a view this binding requires; no partly
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
