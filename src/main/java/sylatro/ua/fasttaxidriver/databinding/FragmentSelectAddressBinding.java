/*
 * Binds the fragment_select_address layout, whose root is a ConstraintLayout, to fourteen typed
 * child views. These include a SearchView with a RecyclerView, a FragmentContainerView, an
 * AppCompatButton, two AppCompatImageButtons, an ImageButton, a nested ConstraintLayout, three
 * Flow helpers, a Space, a TextView and a plain View. Both inflate overloads pass the inflated
 * root to bind, which looks up each id in turn. It returns through the private constructor only
 * when every lookup succeeds; otherwise it throws, naming the first missing id.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentSelectAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * Flow is a ConstraintLayout helper that arranges the views it references; it is looked up and
   * held here like any other view.
   */
  @NonNull
  public final Flow flow10;

  @NonNull
  public final TextView header;

  @NonNull
  public final AppCompatButton saveAddress;

  @NonNull
  public final Flow scaleFlow;

  @NonNull
  public final SearchView search;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final Flow searchToLayout;

  /**
   * Holds only the container view; the fragment shown inside it is reached through a
   * FragmentManager, not through this binding.
   */
  @NonNull
  public final FragmentContainerView selectAddressMap;

  @NonNull
  public final Space space;

  @NonNull
  public final ImageButton toggleVoiceSearch;

  /**
   * A nested ConstraintLayout, separate from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout topViewRoute;

  @NonNull
  public final AppCompatImageButton zoomIn;

  @NonNull
  public final AppCompatImageButton zoomOut;

  private FragmentSelectAddressBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Flow flow10, @NonNull TextView header, @NonNull AppCompatButton saveAddress,
      @NonNull Flow scaleFlow, @NonNull SearchView search, @NonNull RecyclerView searchList,
      @NonNull Flow searchToLayout, @NonNull FragmentContainerView selectAddressMap,
      @NonNull Space space, @NonNull ImageButton toggleVoiceSearch,
      @NonNull ConstraintLayout topViewRoute, @NonNull AppCompatImageButton zoomIn,
      @NonNull AppCompatImageButton zoomOut) {
    this.rootView = rootView;
    this.divider = divider;
    this.flow10 = flow10;
    this.header = header;
    this.saveAddress = saveAddress;
    this.scaleFlow = scaleFlow;
    this.search = search;
    this.searchList = searchList;
    this.searchToLayout = searchToLayout;
    this.selectAddressMap = selectAddressMap;
    this.space = space;
    this.toggleVoiceSearch = toggleVoiceSearch;
    this.topViewRoute = topViewRoute;
    this.zoomIn = zoomIn;
    this.zoomOut = zoomOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call, so the returned view is the layout root that
    // bind expects. When attaching is asked for, it is done afterwards with addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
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

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Layout ids mix snake_case (save_address) and camelCase (searchList). The R.id constant
      // follows the layout id exactly while the field is camelCase, so the two names need not
      // match.
      id = R.id.save_address;
      AppCompatButton saveAddress = ViewBindings.findChildViewById(rootView, id);
      if (saveAddress == null) {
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

      id = R.id.select_address_map;
      FragmentContainerView selectAddressMap = ViewBindings.findChildViewById(rootView, id);
      if (selectAddressMap == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toggleVoiceSearch;
      ImageButton toggleVoiceSearch = ViewBindings.findChildViewById(rootView, id);
      if (toggleVoiceSearch == null) {
        break missingId;
      }

      id = R.id.top_view_route;
      // This lookup searches below the root, so it finds the nested layout with this id rather
      // than the root itself.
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

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout; it
      // runs only once all fourteen lookups have succeeded.
      return new FragmentSelectAddressBinding((ConstraintLayout) rootView, divider, flow10, header,
          saveAddress, scaleFlow, search, searchList, searchToLayout, selectAddressMap, space,
          toggleVoiceSearch, topViewRoute, zoomIn, zoomOut);
    }
    // id is the first one that failed, in the order the lookups are written; for example, a layout
    // lacking both search and zoomOut reports search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
