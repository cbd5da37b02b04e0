/*
 * Inflates or binds the alert_late_order layout, a RelativeLayout root with alertMessage,
 * decrementButton, incrementButton, lateOrderTimeEt, messageContainer, negativeButton and
 * positiveButton. Both inflate overloads finish in bind. bind resolves those seven children in
 * that order and builds the binding only when all exist. If any is absent, bind throws
 * NullPointerException naming the first one missing. The fields are final, so a binding always
 * points at the views found at bind time.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AlertLateOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final Button decrementButton;

  @NonNull
  public final Button incrementButton;

  @NonNull
  public final EditText lateOrderTimeEt;

  @NonNull
  public final CardView messageContainer;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  /**
   * Private. Only bind calls it, after all seven views have been found non-null.
   */
  private AlertLateOrderBinding(@NonNull RelativeLayout rootView, @NonNull TextView alertMessage,
      @NonNull Button decrementButton, @NonNull Button incrementButton,
      @NonNull EditText lateOrderTimeEt, @NonNull CardView messageContainer,
      @NonNull Button negativeButton, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.alertMessage = alertMessage;
    this.decrementButton = decrementButton;
    this.incrementButton = incrementButton;
    this.lateOrderTimeEt = lateOrderTimeEt;
    this.messageContainer = messageContainer;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertLateOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so no parent layout parameters are
    // generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertLateOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the RelativeLayout root instead of the parent.
    // The parent, if any, still supplies layout parameters.
    View root = inflater.inflate(R.layout.alert_late_order, parent, false);
    if (attachToParent) {
      // parent has to be non-null when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertLateOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Seven lookups in order. With incrementButton absent, alertMessage and decrementButton are
      // found, the block breaks, and the error names incrementButton. The remaining four are never
      // looked up.
      id = R.id.alertMessage;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.decrementButton;
      Button decrementButton = ViewBindings.findChildViewById(rootView, id);
      if (decrementButton == null) {
        break missingId;
      }

      id = R.id.incrementButton;
      Button incrementButton = ViewBindings.findChildViewById(rootView, id);
      if (incrementButton == null) {
        break missingId;
      }

      id = R.id.lateOrderTimeEt;
      // The result is cast to EditText by this declaration. A different view type with this id
      // throws ClassCastException at the assignment.
      EditText lateOrderTimeEt = ViewBindings.findChildViewById(rootView, id);
      if (lateOrderTimeEt == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      // Needs to be a CardView, or the assignment fails with ClassCastException.
      CardView messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      // Searched only within rootView, so an id name shared with other layouts resolves to this
      // layout's button.
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new AlertLateOrderBinding((RelativeLayout) rootView, alertMessage, decrementButton,
          incrementButton, lateOrderTimeEt, messageContainer, negativeButton, positiveButton);
    }
    // Reached only through a break, with id set to the failing lookup. getResourceName converts it
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
