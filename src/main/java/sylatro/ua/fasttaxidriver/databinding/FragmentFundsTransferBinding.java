/*
 * Holds typed references to the fragment_funds_transfer layout's RelativeLayout root and four
 * children: two EditTexts, a TextView and a Button. The inflate overloads inflate the layout and
 * hand the root to bind, which resolves each child by id and throws naming the first one missing,
 * so every field of a built binding is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentFundsTransferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the live EditText, so reading it gives the text entered at the moment of the call,
   * possibly empty, not a value captured in bind.
   */
  @NonNull
  public final EditText amountEt;

  @NonNull
  public final EditText driverEt;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button transfer;

  private FragmentFundsTransferBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText amountEt, @NonNull EditText driverEt, @NonNull TextView header,
      @NonNull Button transfer) {
    this.rootView = rootView;
    this.amountEt = amountEt;
    this.driverEt = driverEt;
    this.header = header;
    this.transfer = transfer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFundsTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFundsTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done separately below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_funds_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFundsTransferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.amountEt;
      EditText amountEt = ViewBindings.findChildViewById(rootView, id);
      if (amountEt == null) {
        break missingId;
      }

      id = R.id.driverEt;
      EditText driverEt = ViewBindings.findChildViewById(rootView, id);
      if (driverEt == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.transfer;
      Button transfer = ViewBindings.findChildViewById(rootView, id);
      if (transfer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast further requires the root to be a
      // RelativeLayout.
      return new FragmentFundsTransferBinding((RelativeLayout) rootView, amountEt, driverEt, header,
          transfer);
    }
    // Runs only after a break, with id naming the first child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
