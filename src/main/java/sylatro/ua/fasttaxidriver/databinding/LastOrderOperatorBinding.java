/*
 * Binds the last order operator layout, a CardView root with three TextView children and one
 * Button, into final public fields. inflate produces the tree and passes it to bind. bind checks
 * the four children in order and returns a binding only when none is missing; otherwise it throws
 * with the resource name of the first missing id.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class LastOrderOperatorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView beLate;

  @NonNull
  public final TextView cancelOrder;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final TextView recalculateOrder;

  /**
   * Private, so no instance exists with a null view.
   */
  private LastOrderOperatorBinding(@NonNull CardView rootView, @NonNull TextView beLate,
      @NonNull TextView cancelOrder, @NonNull Button negativeButton,
      @NonNull TextView recalculateOrder) {
    this.rootView = rootView;
    this.beLate = beLate;
    this.cancelOrder = cancelOrder;
    this.negativeButton = negativeButton;
    this.recalculateOrder = recalculateOrder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LastOrderOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastOrderOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching to the parent happens only through the addView below, after layout parameters have
    // been taken from parent. parent must not be null if attachToParent is true.
    View root = inflater.inflate(R.layout.last_order_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastOrderOperatorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Leaving this block by break means a lookup failed and id holds its resource id.
    missingId: {
      id = R.id.beLate;
      TextView beLate = ViewBindings.findChildViewById(rootView, id);
      if (beLate == null) {
        break missingId;
      }

      id = R.id.cancelOrder;
      TextView cancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrder == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.recalculateOrder;
      TextView recalculateOrder = ViewBindings.findChildViewById(rootView, id);
      if (recalculateOrder == null) {
        break missingId;
      }

      // All four views were found; the cast throws ClassCastException if the layout root is not a
      // CardView.
      return new LastOrderOperatorBinding((CardView) rootView, beLate, cancelOrder, negativeButton,
          recalculateOrder);
    }
    // For example, with recalculateOrder absent but the other three present, the message names
    // id/recalculateOrder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
