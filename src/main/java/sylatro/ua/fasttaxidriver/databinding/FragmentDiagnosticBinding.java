/*
 * Holds typed references to the diagnostic layout's header text and its three RecyclerViews.
 * inflate builds the view tree and passes its root to bind, which looks up the four children by id
 * and throws on the first one that is missing. This means a returned binding always has all four
 * references set.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentDiagnosticBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView rvBlockWork;

  @NonNull
  public final RecyclerView rvInformation;

  @NonNull
  public final RecyclerView rvInterferesWork;

  /**
   * Private, so instances are only made by bind after every child has been found.
   */
  private FragmentDiagnosticBinding(@NonNull RelativeLayout rootView, @NonNull TextView header,
      @NonNull RecyclerView rvBlockWork, @NonNull RecyclerView rvInformation,
      @NonNull RecyclerView rvInterferesWork) {
    this.rootView = rootView;
    this.header = header;
    this.rvBlockWork = rvBlockWork;
    this.rvInformation = rvInformation;
    this.rvInterferesWork = rvInterferesWork;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; it only uses parent for layout params, and
    // addView does the attaching, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_diagnostic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiagnosticBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The lookups run header first and rv_interferes_work last; that order decides which id is
      // reported when more than one is missing.
      id = R.id.rv_block_work;
      RecyclerView rvBlockWork = ViewBindings.findChildViewById(rootView, id);
      if (rvBlockWork == null) {
        break missingId;
      }

      id = R.id.rv_information;
      RecyclerView rvInformation = ViewBindings.findChildViewById(rootView, id);
      if (rvInformation == null) {
        break missingId;
      }

      id = R.id.rv_interferes_work;
      RecyclerView rvInterferesWork = ViewBindings.findChildViewById(rootView, id);
      if (rvInterferesWork == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentDiagnosticBinding((RelativeLayout) rootView, header, rvBlockWork,
          rvInformation, rvInterferesWork);
    }
    // Turns the numeric id left in id into its resource name, so the exception text identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
