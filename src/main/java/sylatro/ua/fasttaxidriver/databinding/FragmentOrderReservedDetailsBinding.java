/*
 * Binds the reserved-order details card. bind resolves ten children under the CardView root,
 * setting id before each lookup just as the free-order binding does. It wraps the two included
 * layouts, bottom_sheet_behavior_id and order_details, in their own binding objects. Compared with
 * the free-order binding, it adds callButton, conferenceButton and two LinearLayout containers,
 * and has no scrollView or intervals. bind builds the instance once, and callers read its final
 * fields directly.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentOrderReservedDetailsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Nested binding for the included bottom sheet layout. Its views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final BottomSheetOrderMapBinding bottomSheetBehaviorId;

  @NonNull
  public final CoordinatorLayout bottomSheetContainer;

  /**
   * buttonsContainer and phoneButtonsContainer are distinct ids, and bind requires both.
   */
  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final Button callButton;

  @NonNull
  public final Button conferenceButton;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final ViewOrderDetailsBinding orderDetails;

  @NonNull
  public final LinearLayout phoneButtonsContainer;

  @NonNull
  public final ImageView pointLine;

  @NonNull
  public final Button positiveButton;

  /**
   * callButton, conferenceButton, negativeButton and positiveButton all share the Button type.
   * Swapping two of them in the call at the end of bind would compile and wire the wrong button.
   */
  private FragmentOrderReservedDetailsBinding(@NonNull CardView rootView,
      @NonNull BottomSheetOrderMapBinding bottomSheetBehaviorId,
      @NonNull CoordinatorLayout bottomSheetContainer, @NonNull LinearLayout buttonsContainer,
      @NonNull Button callButton, @NonNull Button conferenceButton, @NonNull Button negativeButton,
      @NonNull ViewOrderDetailsBinding orderDetails, @NonNull LinearLayout phoneButtonsContainer,
      @NonNull ImageView pointLine, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.bottomSheetBehaviorId = bottomSheetBehaviorId;
    this.bottomSheetContainer = bottomSheetContainer;
    this.buttonsContainer = buttonsContainer;
    this.callButton = callButton;
    this.conferenceButton = conferenceButton;
    this.negativeButton = negativeButton;
    this.orderDetails = orderDetails;
    this.phoneButtonsContainer = phoneButtonsContainer;
    this.pointLine = pointLine;
    this.positiveButton = positiveButton;
  }

  /**
   * Narrows the return type to CardView, the type bind casts the root to.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the card comes back unattached and its root layout_ attributes have
   * nothing to resolve against.
   */
  @NonNull
  public static FragmentOrderReservedDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so bind receives the card itself, then adds it to parent only when
   * asked. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentOrderReservedDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_reserved_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first id whose view is absent decides the error message. rootView must be a CardView for
   * the final cast to succeed.
   */
  @NonNull
  public static FragmentOrderReservedDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bottom_sheet_behavior_id;
      View bottomSheetBehaviorId = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBehaviorId == null) {
        break missingId;
      }
      // Bound right after its null check, so any exception from the nested bind appears before the
      // later ids are looked up.
      BottomSheetOrderMapBinding bottomSheetBehaviorId1 = BottomSheetOrderMapBinding.bind(bottomSheetBehaviorId);

      id = R.id.bottom_sheet_container;
      CoordinatorLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.callButton;
      Button callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      // A view found under this id but not a Button fails at this assignment with
      // ClassCastException, not with the missing-view error.
      id = R.id.conferenceButton;
      Button conferenceButton = ViewBindings.findChildViewById(rootView, id);
      if (conferenceButton == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.order_details;
      View orderDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderDetails == null) {
        break missingId;
      }
      // The raw view is checked first so a missing order_details is reported by its own id. Only
      // then is the included layout wrapped.
      ViewOrderDetailsBinding orderDetails1 = ViewOrderDetailsBinding.bind(orderDetails);

      id = R.id.phoneButtonsContainer;
      LinearLayout phoneButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneButtonsContainer == null) {
        break missingId;
      }

      id = R.id.point_line;
      ImageView pointLine = ViewBindings.findChildViewById(rootView, id);
      if (pointLine == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed and both nested bindings are built.
      return new FragmentOrderReservedDetailsBinding((CardView) rootView, bottomSheetBehaviorId1,
          bottomSheetContainer, buttonsContainer, callButton, conferenceButton, negativeButton,
          orderDetails1, phoneButtonsContainer, pointLine, positiveButton);
    }
    // Example: if phoneButtonsContainer is the first absent view, id still equals
    // R.id.phoneButtonsContainer here, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
