/*
 * Inflates or binds the alert_connection_settings layout, a LinearLayout root with address,
 * idsName and port text fields and getSettings and saveSetting buttons. Both inflate overloads
 * hand the inflated view to bind. bind is the only place an instance is built, and it checks the
 * five children in order. A missing child stops construction with an exception naming it.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AlertConnectionSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final Button getSettings;

  @NonNull
  public final EditText idsName;

  @NonNull
  public final EditText port;

  @NonNull
  public final Button saveSetting;

  /**
   * Private. Reached only from bind once address, getSettings, idsName, port and saveSetting have
   * all been found.
   */
  private AlertConnectionSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText address, @NonNull Button getSettings, @NonNull EditText idsName,
      @NonNull EditText port, @NonNull Button saveSetting) {
    this.rootView = rootView;
    this.address = address;
    this.getSettings = getSettings;
    this.idsName = idsName;
    this.port = port;
    this.saveSetting = saveSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no parent-generated layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the LinearLayout root, which is what bind
    // needs. A parent, when supplied, still sets up layout parameters.
    View root = inflater.inflate(R.layout.alert_connection_settings, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertConnectionSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups go address, getSettings, idsName, port, saveSetting. Only the first missing one is
      // reported. For instance, if port and saveSetting are both absent, the message names port.
      id = R.id.address;
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.getSettings;
      // Its type is inferred from this declaration. A view with this id that is not a Button
      // causes ClassCastException at the assignment.
      Button getSettings = ViewBindings.findChildViewById(rootView, id);
      if (getSettings == null) {
        break missingId;
      }

      id = R.id.idsName;
      EditText idsName = ViewBindings.findChildViewById(rootView, id);
      if (idsName == null) {
        break missingId;
      }

      id = R.id.port;
      EditText port = ViewBindings.findChildViewById(rootView, id);
      if (port == null) {
        break missingId;
      }

      id = R.id.saveSetting;
      Button saveSetting = ViewBindings.findChildViewById(rootView, id);
      if (saveSetting == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view is not a LinearLayout.
      return new AlertConnectionSettingsBinding((LinearLayout) rootView, address, getSettings,
          idsName, port, saveSetting);
    }
    // Converts the failing id, left over from the broken-out block, into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
