/*
 * Binds the activity_main layout to typed fields: a toolbar, a content container, a pause switch,
 * balance and status text, and a set of card entries each paired with an arrow image. A binding is
 * built through inflate or bind; inflate creates the tree and delegates to bind. bind looks up the
 * children one by one and throws at the first missing one. Every field is final and non-null once
 * a binding exists, so callers can use them without checks, and getRoot exposes the root as a
 * RelativeLayout.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it, and mainContainer holds the same view publicly.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView backButton;

  @NonNull
  public final CardView balanceCv;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView currentBalance;

  @NonNull
  public final TextView driverStatus;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final CardView map;

  @NonNull
  public final ImageView mapArrow;

  @NonNull
  public final CardView myOrders;

  @NonNull
  public final ImageView myOrdersArrow;

  @NonNull
  public final TextView name;

  @NonNull
  public final CardView orders;

  @NonNull
  public final ImageView ordersArrow;

  @NonNull
  public final SwitchCompat pauseSwitch;

  @NonNull
  public final TextView problemsTv;

  @NonNull
  public final CardView profileButton;

  @NonNull
  public final CardView sectors;

  @NonNull
  public final ImageView sectorsArrow;

  @NonNull
  public final CardView taximeter;

  @NonNull
  public final ImageView taximeterArrow;

  @NonNull
  public final TextView taximeterMainName;

  @NonNull
  public final TextView taximeterMainPrice;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so a binding can only be built by bind after every required view was found. The
   * argument order must match the call at the end of bind.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull CardView backButton,
      @NonNull CardView balanceCv, @NonNull FrameLayout container,
      @NonNull TextView currentBalance, @NonNull TextView driverStatus, @NonNull ImageView icon,
      @NonNull RelativeLayout mainContainer, @NonNull CardView map, @NonNull ImageView mapArrow,
      @NonNull CardView myOrders, @NonNull ImageView myOrdersArrow, @NonNull TextView name,
      @NonNull CardView orders, @NonNull ImageView ordersArrow, @NonNull SwitchCompat pauseSwitch,
      @NonNull TextView problemsTv, @NonNull CardView profileButton, @NonNull CardView sectors,
      @NonNull ImageView sectorsArrow, @NonNull CardView taximeter,
      @NonNull ImageView taximeterArrow, @NonNull TextView taximeterMainName,
      @NonNull TextView taximeterMainPrice, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.balanceCv = balanceCv;
    this.container = container;
    this.currentBalance = currentBalance;
    this.driverStatus = driverStatus;
    this.icon = icon;
    this.mainContainer = mainContainer;
    this.map = map;
    this.mapArrow = mapArrow;
    this.myOrders = myOrders;
    this.myOrdersArrow = myOrdersArrow;
    this.name = name;
    this.orders = orders;
    this.ordersArrow = ordersArrow;
    this.pauseSwitch = pauseSwitch;
    this.problemsTv = problemsTv;
    this.profileButton = profileButton;
    this.sectors = sectors;
    this.sectorsArrow = sectorsArrow;
    this.taximeter = taximeter;
    this.taximeterArrow = taximeterArrow;
    this.taximeterMainName = taximeterMainName;
    this.taximeterMainPrice = taximeterMainPrice;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same object as mainContainer.
    return rootView;
  }

  /**
   * Shortcut with no parent, so the root gets no layout params from a parent and stays detached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that attaching happens only through the explicit addView
    // after inflation. Passing parent still lets the root get layout params from it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it names the view that was missing,
    // for example R.id.pauseSwitch if every view before it was found.
    int id;
    // Lookups run in the order below, so when several views are missing only the first in this
    // order is reported.
    missingId: {
      id = R.id.backButton;
      CardView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.balanceCv;
      CardView balanceCv = ViewBindings.findChildViewById(rootView, id);
      if (balanceCv == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.currentBalance;
      TextView currentBalance = ViewBindings.findChildViewById(rootView, id);
      if (currentBalance == null) {
        break missingId;
      }

      id = R.id.driverStatus;
      TextView driverStatus = ViewBindings.findChildViewById(rootView, id);
      if (driverStatus == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // mainContainer is the root itself rather than a child. findChildViewById searches below the
      // root, so this view is taken by cast, needs no null check and leaves id unchanged.
      RelativeLayout mainContainer = (RelativeLayout) rootView;

      id = R.id.map;
      CardView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapArrow;
      ImageView mapArrow = ViewBindings.findChildViewById(rootView, id);
      if (mapArrow == null) {
        break missingId;
      }

      id = R.id.myOrders;
      CardView myOrders = ViewBindings.findChildViewById(rootView, id);
      if (myOrders == null) {
        break missingId;
      }

      id = R.id.myOrdersArrow;
      ImageView myOrdersArrow = ViewBindings.findChildViewById(rootView, id);
      if (myOrdersArrow == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.orders;
      CardView orders = ViewBindings.findChildViewById(rootView, id);
      if (orders == null) {
        break missingId;
      }

      id = R.id.ordersArrow;
      ImageView ordersArrow = ViewBindings.findChildViewById(rootView, id);
      if (ordersArrow == null) {
        break missingId;
      }

      // SwitchCompat comes from AppCompat. The assignment relies on the layout declaring this view
      // with that class, or the cast from the lookup's result fails here.
      id = R.id.pauseSwitch;
      SwitchCompat pauseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pauseSwitch == null) {
        break missingId;
      }

      id = R.id.problemsTv;
      TextView problemsTv = ViewBindings.findChildViewById(rootView, id);
      if (problemsTv == null) {
        break missingId;
      }

      id = R.id.profileButton;
      CardView profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.sectors;
      CardView sectors = ViewBindings.findChildViewById(rootView, id);
      if (sectors == null) {
        break missingId;
      }

      id = R.id.sectorsArrow;
      ImageView sectorsArrow = ViewBindings.findChildViewById(rootView, id);
      if (sectorsArrow == null) {
        break missingId;
      }

      id = R.id.taximeter;
      CardView taximeter = ViewBindings.findChildViewById(rootView, id);
      if (taximeter == null) {
        break missingId;
      }

      id = R.id.taximeterArrow;
      ImageView taximeterArrow = ViewBindings.findChildViewById(rootView, id);
      if (taximeterArrow == null) {
        break missingId;
      }

      id = R.id.taximeterMainName;
      TextView taximeterMainName = ViewBindings.findChildViewById(rootView, id);
      if (taximeterMainName == null) {
        break missingId;
      }

      id = R.id.taximeterMainPrice;
      TextView taximeterMainPrice = ViewBindings.findChildViewById(rootView, id);
      if (taximeterMainPrice == null) {
        break missingId;
      }

      // toolbar is looked up last, so its absence is reported only when every earlier view exists.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast a second time here and also passed as mainContainer, so both fields point
      // at the same RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, backButton, balanceCv, container,
          currentBalance, driverStatus, icon, mainContainer, map, mapArrow, myOrders, myOrdersArrow,
          name, orders, ordersArrow, pauseSwitch, problemsTv, profileButton, sectors, sectorsArrow,
          taximeter, taximeterArrow, taximeterMainName, taximeterMainPrice, toolbar);
    }
    // A missing view is reported as a NullPointerException, not returned as null, so callers see
    // the failure at bind time rather than on first use of a field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
