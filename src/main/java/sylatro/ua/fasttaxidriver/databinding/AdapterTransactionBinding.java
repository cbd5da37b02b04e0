/*
 * Inflates or binds the adapter_transaction layout, a RelativeLayout root holding date, header,
 * operation, operationIcon and text views. Both inflate overloads route through bind. bind is the
 * single place instances are made and the only place missing children are detected. Once built,
 * the binding's view references are final and never change.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterTransactionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView operation;

  @NonNull
  public final ImageView operationIcon;

  @NonNull
  public final TextView text;

  /**
   * Private. bind calls it only after all five lookups have returned non-null views.
   */
  private AdapterTransactionBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull LinearLayout header, @NonNull TextView operation, @NonNull ImageView operationIcon,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.date = date;
    this.header = header;
    this.operation = operation;
    this.operationIcon = operationIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut overload with a null parent and no attaching, so the root gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated RelativeLayout and not the
    // parent. Attachment is done separately below.
    View root = inflater.inflate(R.layout.adapter_transaction, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent. A null parent with attachToParent true fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTransactionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Five lookups run in order: date, header, operation, operationIcon, text. The first one
      // returning null ends the block, and later ones are never tried.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.header;
      // The lookup is generic, so its result type comes from this declaration. A view with this id
      // that is not a LinearLayout raises ClassCastException at the assignment.
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.operation;
      TextView operation = ViewBindings.findChildViewById(rootView, id);
      if (operation == null) {
        break missingId;
      }

      id = R.id.operationIcon;
      ImageView operationIcon = ViewBindings.findChildViewById(rootView, id);
      if (operationIcon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a RelativeLayout.
      return new AdapterTransactionBinding((RelativeLayout) rootView, date, header, operation,
          operationIcon, text);
    }
    // Only a break reaches this line. id names the lookup that failed, and getResourceName
    // converts it to text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
