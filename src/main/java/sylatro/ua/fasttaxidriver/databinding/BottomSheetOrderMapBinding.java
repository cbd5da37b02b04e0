/*
 * Wraps an inflated bottom_sheet_order_map layout: a ConstraintLayout root holding a
 * FragmentContainerView, two LinearLayouts and an AppCompatImageView. inflate builds the tree and
 * hands it to bind. bind resolves the four children by id and constructs the binding only when all
 * are present, otherwise throwing with the first missing id's resource name. Only bind creates
 * instances, so each public field is non-null.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class BottomSheetOrderMapBinding implements ViewBinding {
    
    private final ConstraintLayout rootView;
    
    /**
     * Only the container view is bound; whatever fragment it hosts has to be reached through the
     * fragment manager, not through this field.
     */
    public final FragmentContainerView googleMap;
    
    public final LinearLayout layoutCollapsed;
    
    public final LinearLayout layoutExpanded;
    
    public final AppCompatImageView layoutTop;
    
    private  BottomSheetOrderMapBinding(
            ConstraintLayout rootView,
            FragmentContainerView googleMap, LinearLayout layoutCollapsed,
            LinearLayout layoutExpanded, AppCompatImageView layoutTop) {
        this.rootView = rootView;
        this.googleMap = googleMap;
        this.layoutCollapsed = layoutCollapsed;
        this.layoutExpanded = layoutExpanded;
        this.layoutTop = layoutTop;
    }
    
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    public static BottomSheetOrderMapBinding inflate(LayoutInflater inflater) {
        return BottomSheetOrderMapBinding.inflate(inflater, (ViewGroup)null, false);
    }
    
    public static BottomSheetOrderMapBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params. The root is added to it by hand below, so the
        // parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.bottom_sheet_order_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
           }
        return BottomSheetOrderMapBinding.bind(root);
    }
    
    public static BottomSheetOrderMapBinding bind(View rootView) {
        // A missing child breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            id = R.id.googleMap;
            FragmentContainerView googleMap = ViewBindings.findChildViewById(rootView, id);
            if (googleMap == null) {
                break missingId;
            }
            // The ids here use underscores (layout_collapsed) while the fields are camelCase, so
            // renaming an id in the layout means updating these lookups.
            id = R.id.layout_collapsed;
            LinearLayout layoutCollapsed = ViewBindings.findChildViewById(rootView, id);
            if (layoutCollapsed == null) {
                break missingId;
            }
            id = R.id.layout_expanded;
            LinearLayout layoutExpanded = ViewBindings.findChildViewById(rootView, id);
            if (layoutExpanded == null) {
                break missingId;
            }
            // A miss at any step ends the search with id pointing at that view. For example, if
            // only layout_top is absent, all three earlier lookups succeed and the error names
            // R.id.layout_top.
            id = R.id.layout_top;
            AppCompatImageView layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout to match getRoot's return type; any other root
            // throws ClassCastException here.
            return new BottomSheetOrderMapBinding((ConstraintLayout) rootView, googleMap,
                    layoutCollapsed, layoutExpanded, layoutTop);
        }
        // Only a break reaches this line; the resource name identifies which of the four views is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
