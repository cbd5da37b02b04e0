/*
 * Wraps a layout whose root view is itself a SwitchCompat, so rootView and checkedCheckbox refer
 * to the same object. bind does no child lookup and therefore never reports a missing id; it only
 * checks for null and casts.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterCheckboxBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat checkedCheckbox;

  private AdapterCheckboxBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat checkedCheckbox) {
    this.rootView = rootView;
    this.checkedCheckbox = checkedCheckbox;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCheckboxBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and produce a binding whose fields are
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a SwitchCompat.
    SwitchCompat checkedCheckbox = (SwitchCompat) rootView;

    return new AdapterCheckboxBinding((SwitchCompat) rootView, checkedCheckbox);
  }
}
