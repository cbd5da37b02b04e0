/*
 * Connects the order details layout to typed view references. inflate turns the layout resource
 * into a view tree and passes its root to bind. bind looks up twenty-six TextViews by id within
 * that root and hands them, with the root, to the private constructor. The resulting object never
 * changes, so callers read its view fields directly and set their text. bind either returns a
 * binding with every field filled or throws, so a partly filled instance is never built.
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

/**
 * The constructor is private, so bind is the only way to get an instance, and every field is final
 * and non-null once bind returns.
 */
public final class FragmentOrderDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same view object that was passed to bind,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * address0 through address4 are five separate TextViews, each with its own id, and bind requires
   * every one of them.
   */
  @NonNull
  public final TextView address0;

  @NonNull
  public final TextView address1;

  @NonNull
  public final TextView address2;

  @NonNull
  public final TextView address3;

  @NonNull
  public final TextView address4;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView comments;

  @NonNull
  public final TextView commissionAggregator;

  @NonNull
  public final TextView commissionIds;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView distanceTitle;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView payment;

  @NonNull
  public final TextView paymentTittle;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView services;

  @NonNull
  public final TextView servicesTittle;

  @NonNull
  public final TextView stayTime;

  @NonNull
  public final TextView tariff;

  @NonNull
  public final TextView tariffTittle;

  @NonNull
  public final TextView taxi;

  @NonNull
  public final TextView taxiTittle;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView tripTime;

  /**
   * Stores the references in parameter order. That order must match the call at the end of bind.
   * All twenty-six parameters after the root share the TextView type, so two swapped arguments
   * there would still compile and wire a field to the wrong view.
   */
  private FragmentOrderDetailsBinding(@NonNull RelativeLayout rootView, @NonNull TextView address0,
      @NonNull TextView address1, @NonNull TextView address2, @NonNull TextView address3,
      @NonNull TextView address4, @NonNull TextView amount, @NonNull TextView comments,
      @NonNull TextView commissionAggregator, @NonNull TextView commissionIds,
      @NonNull TextView date, @NonNull TextView discount, @NonNull TextView distance,
      @NonNull TextView distanceTitle, @NonNull TextView header, @NonNull TextView payment,
      @NonNull TextView paymentTittle, @NonNull TextView price, @NonNull TextView services,
      @NonNull TextView servicesTittle, @NonNull TextView stayTime, @NonNull TextView tariff,
      @NonNull TextView tariffTittle, @NonNull TextView taxi, @NonNull TextView taxiTittle,
      @NonNull TextView total, @NonNull TextView tripTime) {
    this.rootView = rootView;
    this.address0 = address0;
    this.address1 = address1;
    this.address2 = address2;
    this.address3 = address3;
    this.address4 = address4;
    this.amount = amount;
    this.comments = comments;
    this.commissionAggregator = commissionAggregator;
    this.commissionIds = commissionIds;
    this.date = date;
    this.discount = discount;
    this.distance = distance;
    this.distanceTitle = distanceTitle;
    this.header = header;
    this.payment = payment;
    this.paymentTittle = paymentTittle;
    this.price = price;
    this.services = services;
    this.servicesTittle = servicesTittle;
    this.stayTime = stayTime;
    this.tariff = tariff;
    this.tariffTittle = tariffTittle;
    this.taxi = taxi;
    this.taxiTittle = taxiTittle;
    this.total = total;
    this.tripTime = tripTime;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use the root as a
   * RelativeLayout without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_ attributes from XML then have no parent to resolve
   * against, and the view is attached nowhere, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false. With true, LayoutInflater would return the parent
   * instead of the layout root, and bind needs the root. parent still supplies layout parameters
   * during inflation. When attachToParent is true, parent must be non-null, because addView is
   * called on it directly.
   */
  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's root RelativeLayout. Each id is searched within rootView's
   * hierarchy. If the root is some other view type, the cast at the end throws ClassCastException,
   * but only after all twenty-six lookups have succeeded.
   */
  @NonNull
  public static FragmentOrderDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below the block.
    // Only a pass in which every lookup succeeds reaches the return.
    missingId: {
      // id is assigned before each lookup, not after it. On a break, id therefore holds the id
      // whose view was not found.
      id = R.id.address0;
      TextView address0 = ViewBindings.findChildViewById(rootView, id);
      if (address0 == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name. When several views are absent, only the
      // first one in this order is reported.
      id = R.id.address1;
      TextView address1 = ViewBindings.findChildViewById(rootView, id);
      if (address1 == null) {
        break missingId;
      }

      id = R.id.address2;
      TextView address2 = ViewBindings.findChildViewById(rootView, id);
      if (address2 == null) {
        break missingId;
      }

      id = R.id.address3;
      TextView address3 = ViewBindings.findChildViewById(rootView, id);
      if (address3 == null) {
        break missingId;
      }

      id = R.id.address4;
      TextView address4 = ViewBindings.findChildViewById(rootView, id);
      if (address4 == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.comments;
      TextView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      // findChildViewById is generic, so each result is cast to the declared local type. A view of
      // an incompatible class under this id would fail with ClassCastException here instead of the
      // missing-view error.
      id = R.id.commissionAggregator;
      TextView commissionAggregator = ViewBindings.findChildViewById(rootView, id);
      if (commissionAggregator == null) {
        break missingId;
      }

      id = R.id.commissionIds;
      TextView commissionIds = ViewBindings.findChildViewById(rootView, id);
      if (commissionIds == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distanceTitle;
      TextView distanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.payment;
      TextView payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.paymentTittle;
      TextView paymentTittle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTittle == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.services;
      TextView services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      id = R.id.servicesTittle;
      TextView servicesTittle = ViewBindings.findChildViewById(rootView, id);
      if (servicesTittle == null) {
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

      id = R.id.tariffTittle;
      TextView tariffTittle = ViewBindings.findChildViewById(rootView, id);
      if (tariffTittle == null) {
        break missingId;
      }

      id = R.id.taxi;
      TextView taxi = ViewBindings.findChildViewById(rootView, id);
      if (taxi == null) {
        break missingId;
      }

      id = R.id.taxiTittle;
      TextView taxiTittle = ViewBindings.findChildViewById(rootView, id);
      if (taxiTittle == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // Example: the first twenty-five lookups succeed and tripTime is absent. The break leaves id
      // equal to R.id.tripTime, and the message is the fixed prefix followed by that id's resource
      // name.
      id = R.id.tripTime;
      TextView tripTime = ViewBindings.findChildViewById(rootView, id);
      if (tripTime == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null views. The arguments follow the
      // constructor's parameter order exactly.
      return new FragmentOrderDetailsBinding((RelativeLayout) rootView, address0, address1,
          address2, address3, address4, amount, comments, commissionAggregator, commissionIds, date,
          discount, distance, distanceTitle, header, payment, paymentTittle, price, services,
          servicesTittle, stayTime, tariff, tariffTittle, taxi, taxiTittle, total, tripTime);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
