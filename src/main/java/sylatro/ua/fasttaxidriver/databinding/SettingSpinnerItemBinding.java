/*
 * Binds the setting spinner item layout, whose root is a single TextView. No child lookups are
 * needed, and both the rootView and settingSpinnerItem fields hold that same view.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sylatro.ua.fasttaxidriver.R;

public final class SettingSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView settingSpinnerItem;

  private SettingSpinnerItemBinding(@NonNull TextView rootView,
      @NonNull TextView settingSpinnerItem) {
    this.rootView = rootView;
    this.settingSpinnerItem = settingSpinnerItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout parameters; attaching needs a
    // non-null parent and happens through addView.
    View root = inflater.inflate(R.layout.setting_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingSpinnerItemBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this explicit check is the only null guard and throws a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the item view; a root of any other type throws ClassCastException here.
    TextView settingSpinnerItem = (TextView) rootView;

    return new SettingSpinnerItemBinding((TextView) rootView, settingSpinnerItem);
  }
}
