/*
 * Inflates or binds the alert_filter_sectors layout, a RelativeLayout root with alertTitle,
 * negativeButton and selectSectorsLv. Each inflate overload ends in bind, which checks the three
 * children in that order. bind constructs the binding only when all three are present.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AlertFilterSectorsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final RecyclerView selectSectorsLv;

  /**
   * Private. Called by bind alone, after the three lookups succeed.
   */
  private AlertFilterSectorsBinding(@NonNull RelativeLayout rootView, @NonNull TextView alertTitle,
      @NonNull Button negativeButton, @NonNull RecyclerView selectSectorsLv) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.negativeButton = negativeButton;
    this.selectSectorsLv = selectSectorsLv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertFilterSectorsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout parameters for the root, and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertFilterSectorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the RelativeLayout root itself. When asked, attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.alert_filter_sectors, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertFilterSectorsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run alertTitle, negativeButton, selectSectorsLv. A gap at negativeButton stops the
      // block there, and selectSectorsLv is never searched.
      id = R.id.alertTitle;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.selectSectorsLv;
      // The declared type drives the cast on the result, so a non-RecyclerView with this id throws
      // ClassCastException.
      RecyclerView selectSectorsLv = ViewBindings.findChildViewById(rootView, id);
      if (selectSectorsLv == null) {
        break missingId;
      }

      // Casting rootView fails with ClassCastException unless it is a RelativeLayout.
      return new AlertFilterSectorsBinding((RelativeLayout) rootView, alertTitle, negativeButton,
          selectSectorsLv);
    }
    // id keeps the value from the lookup that broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
