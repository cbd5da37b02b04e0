/*
 * Holds the partners screen's header text view and its RecyclerView, found under a RelativeLayout
 * root. The inflate methods create that root and hand it to bind; bind can also be called directly
 * on an existing root. bind fails fast if either view is absent.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentPartnersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView partnersRecyclerView;

  private FragmentPartnersBinding(@NonNull RelativeLayout rootView, @NonNull TextView header,
      @NonNull RecyclerView partnersRecyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.partnersRecyclerView = partnersRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartnersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching is done separately so that root
    // stays the inflated view, not the parent.
    View root = inflater.inflate(R.layout.fragment_partners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartnersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, header first, and the first one that misses ends the search,
    // so only one missing id is ever reported.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.partnersRecyclerView;
      RecyclerView partnersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (partnersRecyclerView == null) {
        break missingId;
      }

      return new FragmentPartnersBinding((RelativeLayout) rootView, header, partnersRecyclerView);
    }
    // If partnersRecyclerView is absent but header is present, id still holds
    // R.id.partnersRecyclerView, and its name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
