/*
 * Binds the fragment_sectors layout. A RelativeLayout root doubles as emptyClick, and a
 * FrameLayout, a TextView and the sectorList RecyclerView are looked up beneath it. Inflating
 * always goes through bind, which checks each child in order and throws, naming the first id not
 * found, so no field of a returned binding is null.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class FragmentSectorsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomRadiusBar;

  @NonNull
  public final RelativeLayout emptyClick;

  @NonNull
  public final TextView radius;

  @NonNull
  public final RecyclerView sectorList;

  private FragmentSectorsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomRadiusBar, @NonNull RelativeLayout emptyClick,
      @NonNull TextView radius, @NonNull RecyclerView sectorList) {
    this.rootView = rootView;
    this.bottomRadiusBar = bottomRadiusBar;
    this.emptyClick = emptyClick;
    this.radius = radius;
    this.sectorList = sectorList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sectors, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectorsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottomRadiusBar;
      FrameLayout bottomRadiusBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomRadiusBar == null) {
        break missingId;
      }

      // This step cannot fail with a null because the root is cast rather than looked up. The cast
      // sits after the bottomRadiusBar check, so a missing bottomRadiusBar is reported as a
      // missing id even when the root has the wrong type.
      RelativeLayout emptyClick = (RelativeLayout) rootView;

      id = R.id.radius;
      TextView radius = ViewBindings.findChildViewById(rootView, id);
      if (radius == null) {
        break missingId;
      }

      id = R.id.sectorList;
      RecyclerView sectorList = ViewBindings.findChildViewById(rootView, id);
      if (sectorList == null) {
        break missingId;
      }

      return new FragmentSectorsBinding((RelativeLayout) rootView, bottomRadiusBar, emptyClick,
          radius, sectorList);
    }
    // Reached only by a break; id holds whichever of bottomRadiusBar, radius or sectorList was
    // found missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
