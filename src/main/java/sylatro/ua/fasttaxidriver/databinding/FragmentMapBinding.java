/*
 * Gives typed, non-null access to the children of the R.layout.fragment_map layout: a search field
 * and result list, flow helpers, check-box toggles, zoom buttons and a fragment container. Both
 * inflate overloads build the view tree and hand it to bind. bind resolves every child by ID and
 * only then calls the private constructor. A layout lacking any of the eighteen child IDs, or
 * whose root is not a ConstraintLayout, fails in bind instead of yielding a partial binding.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentMapBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot, so callers attach or detach the whole tree
   * through that one view; bind fills it by casting the incoming view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and assigned once by the constructor from a lookup that returned
   * non-null, so code holding a binding can read any of them without null checks.
   */
  @NonNull
  public final Flow bottomFlow;

  @NonNull
  public final View divider;

  @NonNull
  public final Flow flow10;

  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final Flow scaleFlow;

  @NonNull
  public final SearchView search;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final Flow searchToLayout;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatCheckBox toggleAutoCenter;

  @NonNull
  public final CardView toggleClearRoute;

  @NonNull
  public final AppCompatCheckBox toggleDrivers;

  @NonNull
  public final AppCompatCheckBox toggleRadius;

  @NonNull
  public final ImageButton toggleVoiceSearch;

  @NonNull
  public final AppCompatCheckBox toggleZones;

  @NonNull
  public final ConstraintLayout topViewRoute;

  @NonNull
  public final AppCompatImageButton zoomIn;

  @NonNull
  public final AppCompatImageButton zoomOut;

  /**
   * Private, so the only way to get an instance is bind, either directly or through inflate, which
   * guarantees every argument was found first.
   */
  private FragmentMapBinding(@NonNull ConstraintLayout rootView, @NonNull Flow bottomFlow,
      @NonNull View divider, @NonNull Flow flow10, @NonNull FragmentContainerView map,
      @NonNull Flow scaleFlow, @NonNull SearchView search, @NonNull RecyclerView searchList,
      @NonNull Flow searchToLayout, @NonNull Space space, @NonNull AppCompatCheckBox toggleAutoCenter,
      @NonNull CardView toggleClearRoute, @NonNull AppCompatCheckBox toggleDrivers,
      @NonNull AppCompatCheckBox toggleRadius, @NonNull ImageButton toggleVoiceSearch,
      @NonNull AppCompatCheckBox toggleZones, @NonNull ConstraintLayout topViewRoute,
      @NonNull AppCompatImageButton zoomIn, @NonNull AppCompatImageButton zoomOut) {
    this.rootView = rootView;
    this.bottomFlow = bottomFlow;
    this.divider = divider;
    this.flow10 = flow10;
    this.map = map;
    this.scaleFlow = scaleFlow;
    this.search = search;
    this.searchList = searchList;
    this.searchToLayout = searchToLayout;
    this.space = space;
    this.toggleAutoCenter = toggleAutoCenter;
    this.toggleClearRoute = toggleClearRoute;
    this.toggleDrivers = toggleDrivers;
    this.toggleRadius = toggleRadius;
    this.toggleVoiceSearch = toggleVoiceSearch;
    this.toggleZones = toggleZones;
    this.topViewRoute = topViewRoute;
    this.zoomIn = zoomIn;
    this.zoomOut = zoomOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the root element's own layout
   * parameters are not resolved against any container.
   */
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches the view itself; the parent, when given,
    // still lets the root get layout parameters generated for that container type, and attaching
    // is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; the
    // view is added before bind runs, so a failing bind throws after the root is already in
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw below; because id is reassigned just before each lookup, it still holds the ID that
    // failed. For example, if bottom_flow is found but divider is not, id equals R.id.divider when
    // control leaves the block and no later ID is checked.
    missingId: {
      id = R.id.bottom_flow;
      Flow bottomFlow = ViewBindings.findChildViewById(rootView, id);
      if (bottomFlow == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flow10;
      Flow flow10 = ViewBindings.findChildViewById(rootView, id);
      if (flow10 == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.scale_flow;
      Flow scaleFlow = ViewBindings.findChildViewById(rootView, id);
      if (scaleFlow == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchList;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.search_to_layout;
      Flow searchToLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchToLayout == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toggleAutoCenter;
      AppCompatCheckBox toggleAutoCenter = ViewBindings.findChildViewById(rootView, id);
      if (toggleAutoCenter == null) {
        break missingId;
      }

      id = R.id.toggleClearRoute;
      CardView toggleClearRoute = ViewBindings.findChildViewById(rootView, id);
      if (toggleClearRoute == null) {
        break missingId;
      }

      id = R.id.toggleDrivers;
      AppCompatCheckBox toggleDrivers = ViewBindings.findChildViewById(rootView, id);
      if (toggleDrivers == null) {
        break missingId;
      }

      id = R.id.toggleRadius;
      AppCompatCheckBox toggleRadius = ViewBindings.findChildViewById(rootView, id);
      if (toggleRadius == null) {
        break missingId;
      }

      id = R.id.toggleVoiceSearch;
      ImageButton toggleVoiceSearch = ViewBindings.findChildViewById(rootView, id);
      if (toggleVoiceSearch == null) {
        break missingId;
      }

      id = R.id.toggleZones;
      AppCompatCheckBox toggleZones = ViewBindings.findChildViewById(rootView, id);
      if (toggleZones == null) {
        break missingId;
      }

      id = R.id.top_view_route;
      ConstraintLayout topViewRoute = ViewBindings.findChildViewById(rootView, id);
      if (topViewRoute == null) {
        break missingId;
      }

      id = R.id.zoomIn;
      AppCompatImageButton zoomIn = ViewBindings.findChildViewById(rootView, id);
      if (zoomIn == null) {
        break missingId;
      }

      id = R.id.zoomOut;
      AppCompatImageButton zoomOut = ViewBindings.findChildViewById(rootView, id);
      if (zoomOut == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the root passed to bind is not a ConstraintLayout.
      return new FragmentMapBinding((ConstraintLayout) rootView, bottomFlow, divider, flow10, map,
          scaleFlow, search, searchList, searchToLayout, space, toggleAutoCenter, toggleClearRoute,
          toggleDrivers, toggleRadius, toggleVoiceSearch, toggleZones, topViewRoute, zoomIn,
          zoomOut);
    }
    // Converts the integer ID into its full resource name, so the exception message names the
    // missing view in readable form rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
