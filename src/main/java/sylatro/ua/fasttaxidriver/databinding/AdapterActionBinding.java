/*
 * Binds the adapter_action layout, six text views and a progress bar, to typed fields so an
 * adapter can fill one list row without repeated lookups. inflate creates the row from the layout
 * and hands the root to bind. bind can also be called alone on a row view that already exists.
 * Either way the result is a binding with every field set, or an exception naming the first
 * missing view.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionCarTypesTv;

  @NonNull
  public final TextView actionDescTv;

  @NonNull
  public final TextView actionEndDtTv;

  @NonNull
  public final TextView actionOrdersTv;

  @NonNull
  public final ProgressBar actionProgressBar;

  @NonNull
  public final TextView actionSectorsTv;

  @NonNull
  public final TextView actionTimeTv;

  private AdapterActionBinding(@NonNull LinearLayout rootView, @NonNull TextView actionCarTypesTv,
      @NonNull TextView actionDescTv, @NonNull TextView actionEndDtTv,
      @NonNull TextView actionOrdersTv, @NonNull ProgressBar actionProgressBar,
      @NonNull TextView actionSectorsTv, @NonNull TextView actionTimeTv) {
    this.rootView = rootView;
    this.actionCarTypesTv = actionCarTypesTv;
    this.actionDescTv = actionDescTv;
    this.actionEndDtTv = actionEndDtTv;
    this.actionOrdersTv = actionOrdersTv;
    this.actionProgressBar = actionProgressBar;
    this.actionSectorsTv = actionSectorsTv;
    this.actionTimeTv = actionTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the row gets no layout params from a list. The three-argument form lets
    // the row take layout params from the list while leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than passed to the inflater, so the row is always
    // inflated detached first. A true value with a null parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterActionBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw below can name the view that was not found.
    int id;
    missingId: {
      id = R.id.actionCarTypesTv;
      TextView actionCarTypesTv = ViewBindings.findChildViewById(rootView, id);
      if (actionCarTypesTv == null) {
        break missingId;
      }

      id = R.id.actionDescTv;
      TextView actionDescTv = ViewBindings.findChildViewById(rootView, id);
      if (actionDescTv == null) {
        break missingId;
      }

      id = R.id.actionEndDtTv;
      TextView actionEndDtTv = ViewBindings.findChildViewById(rootView, id);
      if (actionEndDtTv == null) {
        break missingId;
      }

      id = R.id.actionOrdersTv;
      TextView actionOrdersTv = ViewBindings.findChildViewById(rootView, id);
      if (actionOrdersTv == null) {
        break missingId;
      }

      // actionProgressBar is the only child that is not a TextView. The lookup returns whatever
      // view carries the id, so a different class in the layout fails at this assignment.
      id = R.id.actionProgressBar;
      ProgressBar actionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (actionProgressBar == null) {
        break missingId;
      }

      id = R.id.actionSectorsTv;
      TextView actionSectorsTv = ViewBindings.findChildViewById(rootView, id);
      if (actionSectorsTv == null) {
        break missingId;
      }

      id = R.id.actionTimeTv;
      TextView actionTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTimeTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded, and the root must be a LinearLayout for
      // this cast to pass.
      return new AdapterActionBinding((LinearLayout) rootView, actionCarTypesTv, actionDescTv,
          actionEndDtTv, actionOrdersTv, actionProgressBar, actionSectorsTv, actionTimeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
