/*
 * Wraps the alert_message layout so callers reach its title, message text, editable field, message
 * card, button row and two buttons through typed fields instead of repeated id lookups. Either
 * inflate method builds the tree from R.layout.alert_message and hands it to bind, which can also
 * be used on a tree inflated elsewhere. bind resolves every required child before it constructs
 * the binding, so a returned object never lacks one of these views.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every field stays
 * fixed to the views found at that moment.
 */
public final class AlertMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText alertMessage;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final CardView messageContainer;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  private AlertMessageBinding(@NonNull RelativeLayout rootView, @NonNull EditText alertMessage,
      @NonNull TextView alertTitle, @NonNull LinearLayout buttonsContainer,
      @NonNull TextView message, @NonNull CardView messageContainer, @NonNull Button negativeButton,
      @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.alertMessage = alertMessage;
    this.alertTitle = alertTitle;
    this.buttonsContainer = buttonsContainer;
    this.message = message;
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
  public static AlertMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can build layout params that
    // suit that parent without adding the view. The addView below does the attaching, so asking to
    // attach with a null parent ends in a NullPointerException.
    View root = inflater.inflate(R.layout.alert_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, and id still holds
    // the id just tried, so the message names the first missing view. For example, with alertTitle
    // absent it reads Missing required view with ID: followed by a name in package:id/alertTitle
    // form.
    missingId: {
      id = R.id.alertMessage;
      EditText alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alertTitle;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      CardView messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // Even with every child found, a root that is not a RelativeLayout fails here with a
      // ClassCastException.
      return new AlertMessageBinding((RelativeLayout) rootView, alertMessage, alertTitle,
          buttonsContainer, message, messageContainer, negativeButton, positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
