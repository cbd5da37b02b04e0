/*
 * Wraps the alert_new_order layout, which holds a scrolling area, an intervals list, a progress
 * bar, an image, two rows of positive and negative buttons and a coordinator container for a
 * bottom sheet. Two children are included layouts. bind wraps the view with id
 * bottom_sheet_behavior_id in a BottomSheetOrderMapBinding and the order_details view in a
 * ViewOrderDetailsBinding, so those two fields are bindings rather than views. The inflate methods
 * create the tree and pass it to bind, which checks all fourteen ids in a fixed order and throws
 * at the first one absent.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AlertNewOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding made from the bottom_sheet_behavior_id child, not that child itself,
   * and views inside the bottom sheet are reached through it.
   */
  @NonNull
  public final BottomSheetOrderMapBinding bottomSheetBehaviorId;

  @NonNull
  public final CoordinatorLayout bottomSheetContainer;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final RecyclerView intervals;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button negativeButton2;

  /**
   * Likewise a nested binding, built from the order_details child.
   */
  @NonNull
  public final ViewOrderDetailsBinding orderDetails;

  @NonNull
  public final ImageView pointLine;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final Button positiveButton2;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout scrollContainer;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Receives views and nested bindings that bind has already resolved, and nothing here checks
   * them again.
   */
  private AlertNewOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomSheetOrderMapBinding bottomSheetBehaviorId,
      @NonNull CoordinatorLayout bottomSheetContainer, @NonNull LinearLayout buttonsContainer,
      @NonNull LinearLayout buttonsLayout, @NonNull RecyclerView intervals,
      @NonNull Button negativeButton, @NonNull Button negativeButton2,
      @NonNull ViewOrderDetailsBinding orderDetails, @NonNull ImageView pointLine,
      @NonNull Button positiveButton, @NonNull Button positiveButton2, @NonNull ProgressBar progress,
      @NonNull LinearLayout scrollContainer, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.bottomSheetBehaviorId = bottomSheetBehaviorId;
    this.bottomSheetContainer = bottomSheetContainer;
    this.buttonsContainer = buttonsContainer;
    this.buttonsLayout = buttonsLayout;
    this.intervals = intervals;
    this.negativeButton = negativeButton;
    this.negativeButton2 = negativeButton2;
    this.orderDetails = orderDetails;
    this.pointLine = pointLine;
    this.positiveButton = positiveButton;
    this.positiveButton2 = positiveButton2;
    this.progress = progress;
    this.scrollContainer = scrollContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertNewOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertNewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent supplied, the inflater derives layout params for the root from it but never
    // attaches it. Attaching happens only through the addView call, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.alert_new_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertNewOrderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first null, leaving id on the missing one for the
    // message below. If buttonsLayout is absent, for instance, intervals and every later id are
    // never looked up and the exception names buttonsLayout.
    missingId: {
      id = R.id.bottom_sheet_behavior_id;
      // Typed as a plain View because only the nested binding, not this class, needs the concrete
      // view type.
      View bottomSheetBehaviorId = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBehaviorId == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found and before the remaining lookups, so
      // whatever it does with the bottom sheet's own children happens even if a later id here
      // turns out to be missing.
      BottomSheetOrderMapBinding bindingBottomSheetBehaviorId = BottomSheetOrderMapBinding.bind(bottomSheetBehaviorId);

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

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.intervals;
      RecyclerView intervals = ViewBindings.findChildViewById(rootView, id);
      if (intervals == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.negativeButton2;
      Button negativeButton2 = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton2 == null) {
        break missingId;
      }

      id = R.id.order_details;
      View orderDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderDetails == null) {
        break missingId;
      }
      // Same pattern as the bottom sheet: the order details view is bound at once and only the
      // resulting binding is kept.
      ViewOrderDetailsBinding bindingOrderDetails = ViewOrderDetailsBinding.bind(orderDetails);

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

      id = R.id.positiveButton2;
      Button positiveButton2 = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton2 == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      LinearLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all fourteen lookups succeed, so a root of
      // another type throws ClassCastException even though every child exists.
      return new AlertNewOrderBinding((RelativeLayout) rootView, bindingBottomSheetBehaviorId,
          bottomSheetContainer, buttonsContainer, buttonsLayout, intervals, negativeButton,
          negativeButton2, bindingOrderDetails, pointLine, positiveButton, positiveButton2,
          progress, scrollContainer, scrollView);
    }
    // getResourceName turns the int id into a readable package:type/name string, so the failure
    // message shows the id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
