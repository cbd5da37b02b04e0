/*
 * Wraps the alert_sort_settings layout: a radio group, five radio buttons for sorting choices and
 * a negative button, under a RelativeLayout root. The inflate methods create the tree and delegate
 * to bind, which looks up seven children in order and throws naming the first one missing. A
 * returned binding therefore always has every field set.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

/**
 * Each radio button gets its own field alongside radioGroup, so callers can act on a single option
 * directly.
 */
public final class AlertSortSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton sortByDistance;

  @NonNull
  public final RadioButton sortByPrice;

  @NonNull
  public final RadioButton sortByTime;

  @NonNull
  public final RadioButton sortByTimeTop;

  @NonNull
  public final RadioButton sortOwnTop;

  private AlertSortSettingsBinding(@NonNull RelativeLayout rootView, @NonNull Button negativeButton,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton sortByDistance,
      @NonNull RadioButton sortByPrice, @NonNull RadioButton sortByTime,
      @NonNull RadioButton sortByTimeTop, @NonNull RadioButton sortOwnTop) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.radioGroup = radioGroup;
    this.sortByDistance = sortByDistance;
    this.sortByPrice = sortByPrice;
    this.sortByTime = sortByTime;
    this.sortByTimeTop = sortByTimeTop;
    this.sortOwnTop = sortOwnTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertSortSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertSortSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached even when a parent is given. Only a true attachToParent adds
    // it, and then parent must not be null.
    View root = inflater.inflate(R.layout.alert_sort_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSortSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Control leaves this block either by returning the finished binding or by a break that leaves
    // the failing id in id.
    missingId: {
      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // Radio buttons are searched from the root, not from radioGroup, so bind succeeds wherever
      // these ids sit in the tree and does not prove the buttons belong to that group.
      id = R.id.sortByDistance;
      RadioButton sortByDistance = ViewBindings.findChildViewById(rootView, id);
      if (sortByDistance == null) {
        break missingId;
      }

      id = R.id.sortByPrice;
      RadioButton sortByPrice = ViewBindings.findChildViewById(rootView, id);
      if (sortByPrice == null) {
        break missingId;
      }

      id = R.id.sortByTime;
      RadioButton sortByTime = ViewBindings.findChildViewById(rootView, id);
      if (sortByTime == null) {
        break missingId;
      }

      id = R.id.sortByTimeTop;
      RadioButton sortByTimeTop = ViewBindings.findChildViewById(rootView, id);
      if (sortByTimeTop == null) {
        break missingId;
      }

      id = R.id.sortOwnTop;
      RadioButton sortOwnTop = ViewBindings.findChildViewById(rootView, id);
      if (sortOwnTop == null) {
        break missingId;
      }

      // Any root other than a RelativeLayout fails this cast with ClassCastException after all
      // seven lookups succeed.
      return new AlertSortSettingsBinding((RelativeLayout) rootView, negativeButton, radioGroup,
          sortByDistance, sortByPrice, sortByTime, sortByTimeTop, sortOwnTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
