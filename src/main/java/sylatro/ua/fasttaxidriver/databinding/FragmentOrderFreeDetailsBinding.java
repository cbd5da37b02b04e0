/*
 * Binds the free-order details card. inflate builds the view tree from its layout, and bind
 * resolves eight children under the CardView root. Two of those children, bottom_sheet_behavior_id
 * and order_details, are included layouts, and bind wraps each in its own binding object through
 * that binding's bind method. The remaining fields are plain views: the two buttons, a
 * LinearLayout, an ImageView, a HorizontalScrollView and a CoordinatorLayout. bind either returns
 * a complete instance or throws.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentOrderFreeDetailsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A nested binding rather than a view. Callers reach the included layout's own views through it,
   * and its root is the view found under bottom_sheet_behavior_id.
   */
  @NonNull
  public final BottomSheetOrderMapBinding bottomSheetBehaviorId;

  @NonNull
  public final CoordinatorLayout bottomSheetContainer;

  @NonNull
  public final LinearLayout intervals;

  @NonNull
  public final Button negativeButton;

  /**
   * The reserved-details binding wraps the same order_details id in the same
   * ViewOrderDetailsBinding type.
   */
  @NonNull
  public final ViewOrderDetailsBinding orderDetails;

  @NonNull
  public final ImageView pointLine;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final HorizontalScrollView scrollView;

  private FragmentOrderFreeDetailsBinding(@NonNull CardView rootView,
      @NonNull BottomSheetOrderMapBinding bottomSheetBehaviorId,
      @NonNull CoordinatorLayout bottomSheetContainer, @NonNull LinearLayout intervals,
      @NonNull Button negativeButton, @NonNull ViewOrderDetailsBinding orderDetails,
      @NonNull ImageView pointLine, @NonNull Button positiveButton,
      @NonNull HorizontalScrollView scrollView) {
    this.rootView = rootView;
    this.bottomSheetBehaviorId = bottomSheetBehaviorId;
    this.bottomSheetContainer = bottomSheetContainer;
    this.intervals = intervals;
    this.negativeButton = negativeButton;
    this.orderDetails = orderDetails;
    this.pointLine = pointLine;
    this.positiveButton = positiveButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderFreeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the returned root is the card itself and not parent. When
   * attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static FragmentOrderFreeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_free_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the CardView root, otherwise the cast in the return throws
   * ClassCastException. Ids are checked in the order written, and the first absent one is
   * reported.
   */
  @NonNull
  public static FragmentOrderFreeDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bottom_sheet_behavior_id;
      // Looked up as a plain View because BottomSheetOrderMapBinding.bind handles the included
      // layout. That call runs at once, so anything it throws surfaces before
      // bottom_sheet_container and the later ids are checked.
      View bottomSheetBehaviorId = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBehaviorId == null) {
        break missingId;
      }
      BottomSheetOrderMapBinding bottomSheetBehaviorId1 = BottomSheetOrderMapBinding.bind(bottomSheetBehaviorId);

      id = R.id.bottom_sheet_container;
      CoordinatorLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.intervals;
      LinearLayout intervals = ViewBindings.findChildViewById(rootView, id);
      if (intervals == null) {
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
      // Same two steps as for the bottom sheet. The null check on the raw view keeps id at
      // R.id.order_details for the error message, and only then is the included layout bound.
      ViewOrderDetailsBinding orderDetails1 = ViewOrderDetailsBinding.bind(orderDetails);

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

      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw views found under those two ids, into the
      // constructor.
      return new FragmentOrderFreeDetailsBinding((CardView) rootView, bottomSheetBehaviorId1,
          bottomSheetContainer, intervals, negativeButton, orderDetails1, pointLine, positiveButton,
          scrollView);
    }
    // Example: the first four lookups succeed and order_details is absent. id is still
    // R.id.order_details when control lands here, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
