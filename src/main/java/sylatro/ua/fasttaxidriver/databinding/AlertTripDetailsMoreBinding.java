/*
 * Wraps the alert_trip_details_more layout, a CardView holding a header text and three more
 * CardViews for bonus, receipt and close. bind looks up the four children by id and returns the
 * binding only when all exist, and the inflate methods just create the tree and call bind.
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

public final class AlertTripDetailsMoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView bonus;

  @NonNull
  public final CardView close;

  @NonNull
  public final TextView header;

  @NonNull
  public final CardView receipt;

  private AlertTripDetailsMoreBinding(@NonNull CardView rootView, @NonNull CardView bonus,
      @NonNull CardView close, @NonNull TextView header, @NonNull CardView receipt) {
    this.rootView = rootView;
    this.bonus = bonus;
    this.close = close;
    this.header = header;
    this.receipt = receipt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertTripDetailsMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertTripDetailsMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the new root out of parent until the addView
    // below, which runs only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_trip_details_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertTripDetailsMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches beneath the root, so the root card's own id never satisfies
      // these lookups, even though bonus, close and receipt share its CardView type.
      id = R.id.bonus;
      CardView bonus = ViewBindings.findChildViewById(rootView, id);
      if (bonus == null) {
        break missingId;
      }

      id = R.id.close;
      CardView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.receipt;
      CardView receipt = ViewBindings.findChildViewById(rootView, id);
      if (receipt == null) {
        break missingId;
      }

      // The cast to CardView throws ClassCastException when bind is given a root of any other
      // type.
      return new AlertTripDetailsMoreBinding((CardView) rootView, bonus, close, header, receipt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
