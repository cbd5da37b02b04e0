/*
 * Binds the fragment_recycler_view layout. Its RelativeLayout root is exposed both as the root and
 * as emptyClick, and its one looked-up child is the RecyclerView list. The inflate overloads lead
 * into bind, which either returns a binding or throws, naming the missing id.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyClick;

  @NonNull
  public final RecyclerView list;

  private FragmentRecyclerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyClick, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.emptyClick = emptyClick;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so bind receives the layout root rather than the parent; the parent
    // only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerViewBinding bind(@NonNull View rootView) {
    // The root view itself is the emptyClick view.
    RelativeLayout emptyClick = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // rootView and emptyClick are the same object, so getRoot() and emptyClick return one view.
      return new FragmentRecyclerViewBinding((RelativeLayout) rootView, emptyClick, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
