/*
 * Binds the filter row layout, a RelativeLayout root with a RadioButton and three ImageViews. bind
 * finds filterButton, filterDelete, filterEdit and sortImage in that order and builds the holder
 * only when all four exist; otherwise it throws a NullPointerException carrying the resource name
 * of the first absent id.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton filterButton;

  @NonNull
  public final ImageView filterDelete;

  @NonNull
  public final ImageView filterEdit;

  @NonNull
  public final ImageView sortImage;

  private AdapterFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton filterButton, @NonNull ImageView filterDelete,
      @NonNull ImageView filterEdit, @NonNull ImageView sortImage) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.filterDelete = filterDelete;
    this.filterEdit = filterEdit;
    this.sortImage = sortImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached, then added to parent only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out of this labeled block rather than returning, leaving id set for
    // the message built after it.
    missingId: {
      id = R.id.filterButton;
      RadioButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filterDelete;
      ImageView filterDelete = ViewBindings.findChildViewById(rootView, id);
      if (filterDelete == null) {
        break missingId;
      }

      id = R.id.filterEdit;
      ImageView filterEdit = ViewBindings.findChildViewById(rootView, id);
      if (filterEdit == null) {
        break missingId;
      }

      id = R.id.sortImage;
      ImageView sortImage = ViewBindings.findChildViewById(rootView, id);
      if (sortImage == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeded; a root of another type throws
      // ClassCastException.
      return new AdapterFilterBinding((RelativeLayout) rootView, filterButton, filterDelete,
          filterEdit, sortImage);
    }
    // Example: a layout holding filterButton and filterDelete but no filterEdit stops at the third
    // check and names filterEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
