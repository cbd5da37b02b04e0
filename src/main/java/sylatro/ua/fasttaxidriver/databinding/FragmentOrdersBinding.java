/*
 * Binds the orders screen layout. inflate builds the view tree, and bind resolves eleven children
 * under the RelativeLayout root. The fields are three CardViews, each paired with a count TextView
 * under its own id; a filters ImageView and its CardView; a FloatingActionButton; a tabs
 * LinearLayout; and a CustomViewPager. Each lookup records its id first, so a failure names the
 * first absent view. bind returns a fully filled, unchanging instance or throws.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import sylatro.ua.fasttaxidriver.R;
import sylatro.ua.fasttaxidriver.ui.CustomViewPager;

public final class FragmentOrdersBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * advanceOrders, freeOrders and reservedOrders are each a CardView with a separate matching
   * Count TextView field. The card and its count come from separate ids, and bind requires both.
   */
  @NonNull
  public final CardView advanceOrders;

  @NonNull
  public final TextView advanceOrdersCount;

  @NonNull
  public final ImageView filters;

  @NonNull
  public final CardView filtersCv;

  @NonNull
  public final CardView freeOrders;

  @NonNull
  public final TextView freeOrdersCount;

  /**
   * Typed as the Material library's FloatingActionButton. The layout must declare that class or a
   * subclass under this id.
   */
  @NonNull
  public final FloatingActionButton reload;

  @NonNull
  public final CardView reservedOrders;

  @NonNull
  public final TextView reservedOrdersCount;

  @NonNull
  public final LinearLayout tabs;

  /**
   * Typed as CustomViewPager, so the view under this id must be of that class for the assignment
   * in bind to succeed.
   */
  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Three CardView parameters and three TextView parameters sit next to each other. Swapping two
   * in the call at the end of bind would compile and bind the wrong view.
   */
  private FragmentOrdersBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView advanceOrders, @NonNull TextView advanceOrdersCount,
      @NonNull ImageView filters, @NonNull CardView filtersCv, @NonNull CardView freeOrders,
      @NonNull TextView freeOrdersCount, @NonNull FloatingActionButton reload,
      @NonNull CardView reservedOrders, @NonNull TextView reservedOrdersCount,
      @NonNull LinearLayout tabs, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.advanceOrders = advanceOrders;
    this.advanceOrdersCount = advanceOrdersCount;
    this.filters = filters;
    this.filtersCv = filtersCv;
    this.freeOrders = freeOrders;
    this.freeOrdersCount = freeOrdersCount;
    this.reload = reload;
    this.reservedOrders = reservedOrders;
    this.reservedOrdersCount = reservedOrdersCount;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the caller places getRoot() into a container
   * itself.
   */
  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Keeps attachToRoot false so that bind always receives the inflated root. parent is only added
   * to when attachToParent is true, and must then be non-null.
   */
  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout. Lookups run in the order written, and
   * the first absent id is the one reported.
   */
  @NonNull
  public static FragmentOrdersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.advanceOrders;
      CardView advanceOrders = ViewBindings.findChildViewById(rootView, id);
      if (advanceOrders == null) {
        break missingId;
      }

      id = R.id.advanceOrdersCount;
      TextView advanceOrdersCount = ViewBindings.findChildViewById(rootView, id);
      if (advanceOrdersCount == null) {
        break missingId;
      }

      id = R.id.filters;
      ImageView filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.filtersCv;
      CardView filtersCv = ViewBindings.findChildViewById(rootView, id);
      if (filtersCv == null) {
        break missingId;
      }

      id = R.id.freeOrders;
      CardView freeOrders = ViewBindings.findChildViewById(rootView, id);
      if (freeOrders == null) {
        break missingId;
      }

      id = R.id.freeOrdersCount;
      TextView freeOrdersCount = ViewBindings.findChildViewById(rootView, id);
      if (freeOrdersCount == null) {
        break missingId;
      }

      id = R.id.reload;
      // findChildViewById returns whatever view carries this id, cast to the declared type. A
      // plain view under reload would fail here with ClassCastException, not with the missing-view
      // error.
      FloatingActionButton reload = ViewBindings.findChildViewById(rootView, id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.reservedOrders;
      CardView reservedOrders = ViewBindings.findChildViewById(rootView, id);
      if (reservedOrders == null) {
        break missingId;
      }

      id = R.id.reservedOrdersCount;
      TextView reservedOrdersCount = ViewBindings.findChildViewById(rootView, id);
      if (reservedOrdersCount == null) {
        break missingId;
      }

      id = R.id.tabs;
      LinearLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Last lookup before the return. If only viewPager is absent, the break leaves id at
      // R.id.viewPager.
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The arguments follow the constructor's
      // parameter order exactly.
      return new FragmentOrdersBinding((RelativeLayout) rootView, advanceOrders, advanceOrdersCount,
          filters, filtersCv, freeOrders, freeOrdersCount, reload, reservedOrders,
          reservedOrdersCount, tabs, viewPager);
    }
    // Converts the recorded id into its full resource name, so the exception below identifies the
    // absent view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
