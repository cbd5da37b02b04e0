/*
 * Binds the diagnostic info row: a RelativeLayout root, an arrow ImageView, an AppCompatImageView
 * icon, two TextViews and a LinearLayout. Either inflate overload ends in bind, which looks up
 * five children by id in a fixed order and stops at the first one absent, throwing with that
 * view's resource name. problemView is the root itself, so it needs no lookup and cannot be
 * missing.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterDiagnosticInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final AppCompatImageView icNotOk;

  @NonNull
  public final TextView problemDescription;

  @NonNull
  public final TextView problemHeader;

  @NonNull
  public final LinearLayout problemText;

  /**
   * Refers to the root RelativeLayout itself, the same object as rootView.
   */
  @NonNull
  public final RelativeLayout problemView;

  private AdapterDiagnosticInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull AppCompatImageView icNotOk, @NonNull TextView problemDescription,
      @NonNull TextView problemHeader, @NonNull LinearLayout problemText,
      @NonNull RelativeLayout problemView) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.icNotOk = icNotOk;
    this.problemDescription = problemDescription;
    this.problemHeader = problemHeader;
    this.problemText = problemText;
    this.problemView = problemView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDiagnosticInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDiagnosticInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation through addView, so passing true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.adapter_diagnostic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDiagnosticInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is arrow, ic_not_ok, problemDescription, problemHeader, problemText; if both
    // ic_not_ok and problemHeader are absent, the block breaks at ic_not_ok and only that name
    // appears in the exception.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.ic_not_ok;
      AppCompatImageView icNotOk = ViewBindings.findChildViewById(rootView, id);
      if (icNotOk == null) {
        break missingId;
      }

      id = R.id.problemDescription;
      TextView problemDescription = ViewBindings.findChildViewById(rootView, id);
      if (problemDescription == null) {
        break missingId;
      }

      id = R.id.problemHeader;
      TextView problemHeader = ViewBindings.findChildViewById(rootView, id);
      if (problemHeader == null) {
        break missingId;
      }

      id = R.id.problemText;
      LinearLayout problemText = ViewBindings.findChildViewById(rootView, id);
      if (problemText == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing child is reported before a root of the
      // wrong type fails with ClassCastException.
      RelativeLayout problemView = (RelativeLayout) rootView;

      return new AdapterDiagnosticInfoBinding((RelativeLayout) rootView, arrow, icNotOk,
          problemDescription, problemHeader, problemText, problemView);
    }
    // Reached only by a break; getResourceName gives the id's package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
