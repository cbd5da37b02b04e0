/*
 * Inflates or binds the adapter_sector_grid_item layout, whose root is a CardView, and exposes its
 * label, positionInQueue and totalItemsInQueue text views. Each inflate call ends in bind. bind
 * looks up the three children in that order and builds the instance only when all three exist. The
 * root is held twice, privately for getRoot and publicly as view.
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

public final class AdapterSectorGridItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView positionInQueue;

  @NonNull
  public final TextView totalItemsInQueue;

  /**
   * Holds the same CardView object that getRoot returns, since bind sets both from rootView.
   */
  @NonNull
  public final CardView view;

  private AdapterSectorGridItemBinding(@NonNull CardView rootView, @NonNull TextView label,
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
  public static AdapterSectorGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build layout parameters from,
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSectorGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card itself, so bind gets the layout root. The
    // parent, if given, still shapes its layout parameters.
    View root = inflater.inflate(R.layout.adapter_sector_grid_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSectorGridItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first gap. If label exists but positionInQueue
      // does not, the break leaves id set to positionInQueue, and that is the name reported.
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

      // The cast fails with ClassCastException if the root is not a CardView, before any instance
      // is built.
      CardView view = (CardView) rootView;

      return new AdapterSectorGridItemBinding((CardView) rootView, label, positionInQueue,
          totalItemsInQueue, view);
    }
    // Reached only through a break. id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
