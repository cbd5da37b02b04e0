/*
 * Binds the activity_location layout's header, alert message, button row and two buttons to typed
 * fields. inflate builds the tree from the layout and passes the root to bind. bind finds the five
 * required children by id and returns a binding, or throws naming the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  private ActivityLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alertMessage, @NonNull LinearLayout buttons, @NonNull TextView header,
      @NonNull Button negativeButton, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.alertMessage = alertMessage;
    this.buttons = buttons;
    this.header = header;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root with its concrete RelativeLayout type, narrowing the View declared by
    // ViewBinding.
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from it. When
    // attachToParent is true the root is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this labeled block skips the return and falls to the throw below, with id
    // still set to the lookup that failed.
    missingId: {
      id = R.id.alertMessage;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      return new ActivityLocationBinding((RelativeLayout) rootView, alertMessage, buttons, header,
          negativeButton, positiveButton);
    }
    // getResourceName yields the full package:type/entry name of that id, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
