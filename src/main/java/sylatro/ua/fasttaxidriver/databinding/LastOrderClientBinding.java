/*
 * Wraps the last order client layout, a CardView root with three TextView entries and one Button,
 * in a binding whose public fields give direct access to them. inflate creates the tree from
 * R.layout.last_order_client and passes it to bind. bind looks up the four children in order and
 * either builds the binding or throws, naming the first missing id.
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

public final class LastOrderClientBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView call;

  @NonNull
  public final TextView conference;

  @NonNull
  public final TextView messenger;

  @NonNull
  public final Button negativeButton;

  /**
   * Private: bind is the only caller, and it calls this only after all four lookups returned
   * non-null.
   */
  private LastOrderClientBinding(@NonNull CardView rootView, @NonNull TextView call,
      @NonNull TextView conference, @NonNull TextView messenger, @NonNull Button negativeButton) {
    this.rootView = rootView;
    this.call = call;
    this.conference = conference;
    this.messenger = messenger;
    this.negativeButton = negativeButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LastOrderClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastOrderClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters. Attaching is done by addView below,
    // and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.last_order_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastOrderClientBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break skips the constructor and leaves id set to the lookup that returned null.
    missingId: {
      id = R.id.call;
      TextView call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.conference;
      TextView conference = ViewBindings.findChildViewById(rootView, id);
      if (conference == null) {
        break missingId;
      }

      id = R.id.messenger;
      TextView messenger = ViewBindings.findChildViewById(rootView, id);
      if (messenger == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // The cast needs a CardView layout root; any other root type throws ClassCastException here,
      // after all children were found.
      return new LastOrderClientBinding((CardView) rootView, call, conference, messenger,
          negativeButton);
    }
    // getResourceName gives the full package:id/name form, for example ending in id/conference
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
