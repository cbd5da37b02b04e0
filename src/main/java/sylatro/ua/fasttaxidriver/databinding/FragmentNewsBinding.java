/*
 * Binds the R.layout.fragment_news layout, a RelativeLayout root holding a header TextView and a
 * RecyclerView, and exposes both as final non-null fields. Both inflate overloads call bind on the
 * freshly inflated root. The same ID checks therefore apply whether the caller inflates a new tree
 * or binds an existing view.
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

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView newsRecyclerView;

  private FragmentNewsBinding(@NonNull RelativeLayout rootView, @NonNull TextView header,
      @NonNull RecyclerView newsRecyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.newsRecyclerView = newsRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent, when given, only supplies
    // layout parameters, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.newsRecyclerView;
      RecyclerView newsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newsRecyclerView == null) {
        break missingId;
      }

      // Reached only when both header and newsRecyclerView were found; if header is missing, the
      // list is never looked up and the message names header.
      return new FragmentNewsBinding((RelativeLayout) rootView, header, newsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
