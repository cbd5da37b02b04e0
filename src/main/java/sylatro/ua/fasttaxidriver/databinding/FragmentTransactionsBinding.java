/*
 * Holds typed references to the three required children of the fragment_transactions layout, a
 * RelativeLayout containing two text views and a RecyclerView. Inflation passes the new tree to
 * bind, which resolves emptyView, header and transactionList in that order and throws a
 * NullPointerException naming the first one that is absent.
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

public final class FragmentTransactionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView header;

  /**
   * Only the reference is held; no adapter or layout manager is set by this binding, so callers
   * must supply them.
   */
  @NonNull
  public final RecyclerView transactionList;

  private FragmentTransactionsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyView, @NonNull TextView header,
      @NonNull RecyclerView transactionList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.header = header;
    this.transactionList = transactionList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout parameters only; attaching happens below through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each search, so if only transactionList is missing, both text views
    // were found and the message names the transactionList resource.
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.transactionList;
      RecyclerView transactionList = ViewBindings.findChildViewById(rootView, id);
      if (transactionList == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout only after all three lookups succeed; a root of another
      // class throws ClassCastException here.
      return new FragmentTransactionsBinding((RelativeLayout) rootView, emptyView, header,
          transactionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
