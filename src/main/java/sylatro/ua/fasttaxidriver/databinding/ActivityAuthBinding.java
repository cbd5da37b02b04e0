/*
 * Binds the activity_auth layout to typed fields. inflate builds the view tree and hands its root
 * to bind, which looks up each required child by id and either returns a binding holding all of
 * them or throws. The fields are final and set once, so a binding always refers to the views found
 * at bind time, and a new view tree needs a new inflate or bind. Both inflate overloads end in
 * bind, so a missing view fails the same way whichever entry point is used.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button auth;

  @NonNull
  public final TextView back;

  @NonNull
  public final Button connectionSettings;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Spinner taxiList;

  @NonNull
  public final EditText userName;

  @NonNull
  public final EditText userPassword;

  private ActivityAuthBinding(@NonNull LinearLayout rootView, @NonNull Button auth,
      @NonNull TextView back, @NonNull Button connectionSettings,
      @NonNull RelativeLayout header, @NonNull Spinner taxiList, @NonNull EditText userName,
      @NonNull EditText userPassword) {
    this.rootView = rootView;
    this.auth = auth;
    this.back = back;
    this.connectionSettings = connectionSettings;
    this.header = header;
    this.taxiList = taxiList;
    this.userName = userName;
    this.userPassword = userPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is left to the
    // explicit addView below, and when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first view that
    // was not found, checked in the order listed here.
    missingId: {
      id = R.id.auth;
      Button auth = ViewBindings.findChildViewById(rootView, id);
      if (auth == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.connectionSettings;
      Button connectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (connectionSettings == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.taxiList;
      Spinner taxiList = ViewBindings.findChildViewById(rootView, id);
      if (taxiList == null) {
        break missingId;
      }

      id = R.id.userName;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userPassword;
      EditText userPassword = ViewBindings.findChildViewById(rootView, id);
      if (userPassword == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a root that is not a LinearLayout
      // fails here with a ClassCastException.
      return new ActivityAuthBinding((LinearLayout) rootView, auth, back, connectionSettings,
          header, taxiList, userName, userPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
