/*
 * Binds the R.layout.fragment_order_advance_details layout, whose root is a CardView, exposing two
 * buttons, an image, a CoordinatorLayout and two included sub-layouts. The included sections are
 * exposed as nested bindings rather than plain views. bind finds each included root by ID and
 * passes it to that layout's own bind, so callers reach its children through the nested object.
 * All six lookups here must succeed before the private constructor runs.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentOrderAdvanceDetailsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds a nested binding rather than a view; the included layout's children are reached through
   * this object, and its root through getRoot.
   */
  @NonNull
  public final BottomSheetOrderMapBinding bottomSheetBehaviorId;

  @NonNull
  public final CoordinatorLayout bottomSheetContainer;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final ViewOrderDetailsBinding orderDetails;

  @NonNull
  public final ImageView pointLine;

  @NonNull
  public final Button positiveButton;

  private FragmentOrderAdvanceDetailsBinding(@NonNull CardView rootView,
      @NonNull BottomSheetOrderMapBinding bottomSheetBehaviorId,
      @NonNull CoordinatorLayout bottomSheetContainer, @NonNull Button negativeButton,
      @NonNull ViewOrderDetailsBinding orderDetails, @NonNull ImageView pointLine,
      @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.bottomSheetBehaviorId = bottomSheetBehaviorId;
    this.bottomSheetContainer = bottomSheetContainer;
    this.negativeButton = negativeButton;
    this.orderDetails = orderDetails;
    this.pointLine = pointLine;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderAdvanceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderAdvanceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_advance_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderAdvanceDetailsBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.bottom_sheet_behavior_id;
      View bottomSheetBehaviorId = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBehaviorId == null) {
        break missingId;
      }
      // The nested bind runs as soon as the included view is found, before the remaining lookups
      // here; anything it throws propagates out of this method without reaching the error path
      // below.
      BottomSheetOrderMapBinding binding_bottomSheetBehaviorId = BottomSheetOrderMapBinding.bind(bottomSheetBehaviorId);

      id = R.id.bottom_sheet_container;
      CoordinatorLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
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
      // Same pattern as the bottom sheet: the found view is handed to the included layout's bind,
      // and only the resulting binding is stored.
      ViewOrderDetailsBinding binding_orderDetails = ViewOrderDetailsBinding.bind(orderDetails);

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

      // The root must be a CardView for this cast; both nested bindings are passed in place of the
      // raw included views.
      return new FragmentOrderAdvanceDetailsBinding((CardView) rootView,
          binding_bottomSheetBehaviorId, bottomSheetContainer, negativeButton, binding_orderDetails,
          pointLine, positiveButton);
    }
    // The message names the first of this layout's six IDs that was not found. For example, if
    // bottom_sheet_behavior_id is absent, it names that ID and no later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
