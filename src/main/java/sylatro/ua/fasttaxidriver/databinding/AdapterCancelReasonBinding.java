/*
 * Binds the cancel-reason row layout, a RelativeLayout root containing one RadioButton. inflate
 * inflates the layout without attaching, optionally adds it to the parent, and calls bind, which
 * finds the button and throws if it is absent.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterCancelReasonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton reasonButton;

  private AdapterCancelReasonBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton reasonButton) {
    this.rootView = rootView;
    this.reasonButton = reasonButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCancelReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCancelReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters come from it, while the false flag leaves
    // adding the view to the check below.
    View root = inflater.inflate(R.layout.adapter_cancel_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCancelReasonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reasonButton;
      // Returns null when no child has this id; for example, a layout lacking reasonButton reaches
      // the throw with id still set to R.id.reasonButton.
      RadioButton reasonButton = ViewBindings.findChildViewById(rootView, id);
      if (reasonButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new AdapterCancelReasonBinding((RelativeLayout) rootView, reasonButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
