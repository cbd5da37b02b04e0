/*
 * Inflates or binds the alert_cancel_order layout, a RelativeLayout root with buttons, comments,
 * negativeButton, positiveButton, reasons and title views. Each inflate overload ends in bind.
 * bind looks the six children up in that order and builds the instance only if all are present;
 * otherwise it throws with the name of the first missing one. The fields are final, so the views a
 * binding holds never change after bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AlertCancelOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final EditText comments;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final RecyclerView reasons;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind creates instances, and only with every view found.
   */
  private AlertCancelOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttons, @NonNull EditText comments,
      @NonNull Button negativeButton, @NonNull Button positiveButton,
      @NonNull RecyclerView reasons, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.comments = comments;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.reasons = reasons;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout attributes are not turned
    // into parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the dialog root itself. The parent still
    // lends its layout parameter type when given.
    View root = inflater.inflate(R.layout.alert_cancel_order, parent, false);
    if (attachToParent) {
      // Assumes a non-null parent whenever attaching is requested. Otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCancelOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Six lookups in order: buttons, comments, negativeButton, positiveButton, reasons, title.
      // If the layout lacked reasons, the first four would succeed and the error would name
      // reasons.
      id = R.id.buttons;
      // The lookup searches only within rootView, so ids shared with other layouts resolve to this
      // layout's views.
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.comments;
      EditText comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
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

      id = R.id.reasons;
      // The declared type fixes the cast done on the lookup result. A non-RecyclerView with this
      // id throws ClassCastException here.
      RecyclerView reasons = ViewBindings.findChildViewById(rootView, id);
      if (reasons == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new AlertCancelOrderBinding((RelativeLayout) rootView, buttons, comments,
          negativeButton, positiveButton, reasons, title);
    }
    // id still holds the failed lookup when control breaks out, so the message names the right
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
