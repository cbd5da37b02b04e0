/*
 * Binds the trip finished layout, a RelativeLayout root holding three CardView and four TextView
 * children, to final fields. inflate builds the tree and delegates to bind. bind looks up the
 * seven children by id in a fixed order and returns a new binding only when all are present;
 * otherwise it throws with the resource name of the first absent id.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentTripFinishedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView close;

  @NonNull
  public final CardView details;

  @NonNull
  public final TextView distanceToOrder;

  @NonNull
  public final TextView header;

  @NonNull
  public final CardView more;

  @NonNull
  public final TextView taximeter;

  @NonNull
  public final TextView totalTime;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentTripFinishedBinding(@NonNull RelativeLayout rootView, @NonNull CardView close,
      @NonNull CardView details, @NonNull TextView distanceToOrder, @NonNull TextView header,
      @NonNull CardView more, @NonNull TextView taximeter, @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.close = close;
    this.details = details;
    this.distanceToOrder = distanceToOrder;
    this.header = header;
    this.more = more;
    this.taximeter = taximeter;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the caller receives a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the parent only shapes the layout
    // parameters and the explicit addView below does the attaching. parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.fragment_trip_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripFinishedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Any null lookup leaves the block through break with id still set, which skips the
    // constructor call.
    missingId: {
      id = R.id.close;
      // CardView lookups use the same search as the text views. A child with the right id but
      // another type would fail at the assignment with ClassCastException, not with the
      // missing-view message.
      CardView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.details;
      CardView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.distanceToOrder;
      TextView distanceToOrder = ViewBindings.findChildViewById(rootView, id);
      if (distanceToOrder == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.more;
      CardView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.taximeter;
      TextView taximeter = ViewBindings.findChildViewById(rootView, id);
      if (taximeter == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentTripFinishedBinding((RelativeLayout) rootView, close, details,
          distanceToOrder, header, more, taximeter, totalTime);
    }
    // Example: a layout without the more card stops at that lookup with id equal to R.id.more, and
    // the message names the id/more entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
