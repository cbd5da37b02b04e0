/*
 * Binds the diagnostic problems row layout with the same view ids and types as the diagnostic info
 * row: a RelativeLayout root, an arrow ImageView, an AppCompatImageView icon, two TextViews and a
 * LinearLayout. inflate always inflates unattached and then optionally adds the root to the parent
 * before calling bind. bind resolves the five child ids one after another and throws a
 * NullPointerException naming the first one it cannot find.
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

public final class AdapterDiagnosticProblemsBinding implements ViewBinding {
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
   * Not looked up; bind fills it by casting the root, so it is always the same object as
   * getRoot().
   */
  @NonNull
  public final RelativeLayout problemView;

  private AdapterDiagnosticProblemsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrow, @NonNull AppCompatImageView icNotOk,
      @NonNull TextView problemDescription, @NonNull TextView problemHeader,
      @NonNull LinearLayout problemText, @NonNull RelativeLayout problemView) {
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
  public static AdapterDiagnosticProblemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's XML layout parameters are not applied to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDiagnosticProblemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_diagnostic_problems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDiagnosticProblemsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that whichever find fails, the error path below reads
    // the matching id.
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

      // Reached only after every child is found; a root that is not a RelativeLayout then throws
      // ClassCastException here.
      RelativeLayout problemView = (RelativeLayout) rootView;

      return new AdapterDiagnosticProblemsBinding((RelativeLayout) rootView, arrow, icNotOk,
          problemDescription, problemHeader, problemText, problemView);
    }
    // For example, a row without problemText breaks out after four successful lookups and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
