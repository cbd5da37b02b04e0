/*
 * Holds typed references to the fragment_finances layout's RelativeLayout root and ten child
 * views, a mix of CardViews and TextViews. A caller gets a binding from an inflate overload or by
 * passing an existing root to bind. bind resolves each child by id in a fixed order and stops with
 * an exception at the first one absent. All fields are final, so a binding always reflects the
 * view tree it was built from.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentFinancesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the child found under the matching id in bind, and none can be null.
   * bind throws instead of constructing when a lookup fails.
   */
  @NonNull
  public final CardView actions;

  @NonNull
  public final CardView boostBalance;

  @NonNull
  public final CardView details;

  @NonNull
  public final TextView doneOrders;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView money;

  @NonNull
  public final CardView payment;

  @NonNull
  public final TextView totalOrder;

  @NonNull
  public final CardView transactions;

  @NonNull
  public final CardView transfer;

  private FragmentFinancesBinding(@NonNull RelativeLayout rootView, @NonNull CardView actions,
      @NonNull CardView boostBalance, @NonNull CardView details, @NonNull TextView doneOrders,
      @NonNull TextView header, @NonNull TextView money, @NonNull CardView payment,
      @NonNull TextView totalOrder, @NonNull CardView transactions, @NonNull CardView transfer) {
    this.rootView = rootView;
    this.actions = actions;
    this.boostBalance = boostBalance;
    this.details = details;
    this.doneOrders = doneOrders;
    this.header = header;
    this.money = money;
    this.payment = payment;
    this.totalOrder = totalOrder;
    this.transactions = transactions;
    this.transfer = transfer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinancesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can generate LayoutParams for the root.
    // attachToRoot stays false so the call returns the layout root itself, which bind needs.
    View root = inflater.inflate(R.layout.fragment_finances, parent, false);
    // When true, parent must be non-null because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinancesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Success returns from inside this labeled block, while a failed lookup breaks out to the
    // lines after it.
    missingId: {
      id = R.id.actions;
      CardView actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.boostBalance;
      CardView boostBalance = ViewBindings.findChildViewById(rootView, id);
      if (boostBalance == null) {
        break missingId;
      }

      id = R.id.details;
      CardView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.doneOrders;
      TextView doneOrders = ViewBindings.findChildViewById(rootView, id);
      if (doneOrders == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.payment;
      CardView payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.totalOrder;
      TextView totalOrder = ViewBindings.findChildViewById(rootView, id);
      if (totalOrder == null) {
        break missingId;
      }

      id = R.id.transactions;
      CardView transactions = ViewBindings.findChildViewById(rootView, id);
      if (transactions == null) {
        break missingId;
      }

      id = R.id.transfer;
      CardView transfer = ViewBindings.findChildViewById(rootView, id);
      if (transfer == null) {
        break missingId;
      }

      // All ten children were found by here. The root must still be a RelativeLayout, or this cast
      // throws a ClassCastException.
      return new FragmentFinancesBinding((RelativeLayout) rootView, actions, boostBalance, details,
          doneOrders, header, money, payment, totalOrder, transactions, transfer);
    }
    // id holds the first absent view in check order. For example, with actions and boostBalance
    // present and details absent, the message names details.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
