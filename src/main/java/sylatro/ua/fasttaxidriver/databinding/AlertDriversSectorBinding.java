/*
 * Inflates or binds the alert_drivers_sector layout, a RelativeLayout root containing alertTitle,
 * buttonsContainer, driversList, messageContainer, negativeButton and positiveButton. Each inflate
 * path feeds its view to bind. bind resolves those six children in that order and only builds the
 * binding when every one is found. Otherwise it throws NullPointerException naming the first
 * absent id, and later lookups are never tried.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AlertDriversSectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final RecyclerView driversList;

  @NonNull
  public final CardView messageContainer;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  /**
   * Private, so every instance comes from bind with all six views non-null.
   */
  private AlertDriversSectorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alertTitle, @NonNull LinearLayout buttonsContainer,
      @NonNull RecyclerView driversList, @NonNull CardView messageContainer,
      @NonNull Button negativeButton, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.buttonsContainer = buttonsContainer;
    this.driversList = driversList;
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
  public static AlertDriversSectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout attributes produce no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDriversSectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller wants attaching. This makes the inflater
    // return the RelativeLayout root instead of the parent, and addView below does the attaching.
    View root = inflater.inflate(R.layout.alert_drivers_sector, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDriversSectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Order of lookups: alertTitle, buttonsContainer, driversList, messageContainer,
      // negativeButton, positiveButton. A layout missing only messageContainer gets through three
      // lookups and then reports messageContainer.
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

      id = R.id.driversList;
      // The lookup is scoped to rootView, and the declared type drives the cast. A
      // non-RecyclerView carrying this id throws ClassCastException.
      RecyclerView driversList = ViewBindings.findChildViewById(rootView, id);
      if (driversList == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      // Must be a CardView, or the assignment throws ClassCastException before any later lookup
      // runs.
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

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new AlertDriversSectorBinding((RelativeLayout) rootView, alertTitle, buttonsContainer,
          driversList, messageContainer, negativeButton, positiveButton);
    }
    // Only reachable by break. id holds the lookup that failed, and getResourceName makes it
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
