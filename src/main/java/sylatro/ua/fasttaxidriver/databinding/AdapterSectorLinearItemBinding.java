/*
 * Inflates or binds the adapter_sector_linear_item layout, a CardView root with label,
 * positionInQueue and totalItemsInQueue text views. Each inflate path delegates to bind, which
 * checks the children in that order and builds an instance only if none is missing. The public
 * view field and getRoot refer to the same card.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterSectorLinearItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView positionInQueue;

  @NonNull
  public final TextView totalItemsInQueue;

  /**
   * Set from the same rootView as the private root, so view and getRoot() are one object.
   */
  @NonNull
  public final CardView view;

  private AdapterSectorLinearItemBinding(@NonNull CardView rootView, @NonNull TextView label,
      @NonNull TextView positionInQueue, @NonNull TextView totalItemsInQueue,
      @NonNull CardView view) {
    this.rootView = rootView;
    this.label = label;
    this.positionInQueue = positionInQueue;
    this.totalItemsInQueue = totalItemsInQueue;
    this.view = view;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSectorLinearItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attachment, so no parent-derived layout parameters are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSectorLinearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the return value as the inflated card and not the parent. Attaching, if
    // requested, happens just below.
    View root = inflater.inflate(R.layout.adapter_sector_linear_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSectorLinearItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each id is stored before its lookup. A break after a failed lookup leaves the failing id
      // behind for the message. For example, a missing totalItemsInQueue is reported even when the
      // first two views exist.
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.positionInQueue;
      TextView positionInQueue = ViewBindings.findChildViewById(rootView, id);
      if (positionInQueue == null) {
        break missingId;
      }

      id = R.id.totalItemsInQueue;
      TextView totalItemsInQueue = ViewBindings.findChildViewById(rootView, id);
      if (totalItemsInQueue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a CardView.
      CardView view = (CardView) rootView;

      return new AdapterSectorLinearItemBinding((CardView) rootView, label, positionInQueue,
          totalItemsInQueue, view);
    }
    // Resolves the numeric id kept from the failed lookup into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
