/*
 * Wraps the alert_queue layout, a CardView holding a title and four buttons: add, remove, show and
 * a negative button. The inflate methods build the tree from R.layout.alert_queue and call bind,
 * which looks up all five children and returns the binding only when each one is present.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * Unlike the alert bindings with a RelativeLayout root, getRoot here returns a CardView.
 */
public final class AlertQueueBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button queueAdd;

  @NonNull
  public final Button queueRemove;

  @NonNull
  public final Button queueShow;

  private AlertQueueBinding(@NonNull CardView rootView, @NonNull TextView alertTitle,
      @NonNull Button negativeButton, @NonNull Button queueAdd, @NonNull Button queueRemove,
      @NonNull Button queueShow) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.negativeButton = negativeButton;
    this.queueAdd = queueAdd;
    this.queueRemove = queueRemove;
    this.queueShow = queueShow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. A true attachToParent adds the root through addView and
    // so assumes parent is non-null.
    View root = inflater.inflate(R.layout.alert_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertQueueBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps past the return to the throw, with id naming the first view not
    // found.
    missingId: {
      id = R.id.alertTitle;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.queueAdd;
      Button queueAdd = ViewBindings.findChildViewById(rootView, id);
      if (queueAdd == null) {
        break missingId;
      }

      id = R.id.queueRemove;
      Button queueRemove = ViewBindings.findChildViewById(rootView, id);
      if (queueRemove == null) {
        break missingId;
      }

      id = R.id.queueShow;
      Button queueShow = ViewBindings.findChildViewById(rootView, id);
      if (queueShow == null) {
        break missingId;
      }

      // A root that is not a CardView makes this cast throw ClassCastException.
      return new AlertQueueBinding((CardView) rootView, alertTitle, negativeButton, queueAdd,
          queueRemove, queueShow);
    }
    // The message joins a fixed prefix with the resource name, for example one ending in
    // id/queueShow when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
