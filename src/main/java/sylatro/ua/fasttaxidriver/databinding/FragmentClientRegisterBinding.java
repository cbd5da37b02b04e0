/*
 * Holds typed references to the views of the client registration layout: a header, name, email,
 * phone and date-of-birth text fields, two SwitchCompat toggles and a register button. An instance
 * comes either from inflate, which inflates the layout and passes its root to bind, or from
 * calling bind on a root that is already inflated. bind looks up each child by id in a fixed order
 * and either builds the binding with every reference set or throws, so no constructed instance
 * holds a missing view.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * The constructor is private, so bind is the only way to create an instance, and each public field
 * is final and assigned once.
 */
public final class FragmentClientRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat appCheckbox;

  @NonNull
  public final EditText dateOfBirthEt;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final TextView header;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final SwitchCompat phoneCheckbox;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final Button register;

  private FragmentClientRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat appCheckbox, @NonNull EditText dateOfBirthEt,
      @NonNull EditText emailEt, @NonNull TextView header, @NonNull EditText nameEt,
      @NonNull SwitchCompat phoneCheckbox, @NonNull EditText phoneEt, @NonNull Button register) {
    this.rootView = rootView;
    this.appCheckbox = appCheckbox;
    this.dateOfBirthEt = dateOfBirthEt;
    this.emailEt = emailEt;
    this.header = header;
    this.nameEt = nameEt;
    this.phoneCheckbox = phoneCheckbox;
    this.phoneEt = phoneEt;
    this.register = register;
  }

  /**
   * Returns the RelativeLayout that bind cast from the view it was given, which is the top of the
   * inflated hierarchy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClientRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClientRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the parent only supplies layout
    // parameters and attachment happens through addView below; with attachToParent true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_client_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClientRegisterBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.appCheckbox;
      SwitchCompat appCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (appCheckbox == null) {
        break missingId;
      }

      id = R.id.dateOfBirthEt;
      EditText dateOfBirthEt = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirthEt == null) {
        break missingId;
      }

      id = R.id.emailEt;
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.nameEt;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.phoneCheckbox;
      SwitchCompat phoneCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (phoneCheckbox == null) {
        break missingId;
      }

      id = R.id.phoneEt;
      EditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type would
      // throw ClassCastException here.
      return new FragmentClientRegisterBinding((RelativeLayout) rootView, appCheckbox,
          dateOfBirthEt, emailEt, header, nameEt, phoneCheckbox, phoneEt, register);
    }
    // id still holds the last id tried, so the message names the first missing view in lookup
    // order; for example, with appCheckbox present but dateOfBirthEt absent, it reports the
    // dateOfBirthEt resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
