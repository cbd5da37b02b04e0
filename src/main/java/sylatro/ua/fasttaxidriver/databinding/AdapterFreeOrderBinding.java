/*
 * Connects the adapter_free_order layout to typed references. The inflate overloads build the view
 * tree from the layout resource and hand its root to bind. bind finds 23 required child views by
 * id and packs them, together with the RelativeLayout root, into one immutable holder. Callers
 * then read the public final fields instead of calling findViewById themselves. Instances share no
 * state, and each binding wraps only the tree it was built from. A missing child id makes bind
 * throw before any holder exists, so a returned binding has every field set.
 */
package sylatro.ua.fasttaxidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sylatro.ua.fasttaxidriver.R;

public final class AdapterFreeOrderBinding implements ViewBinding {
    /**
     * Top of the inflated tree. It is private and exposed only through getRoot, so the declared
     * return type stays RelativeLayout rather than the plain View that ViewBinding requires.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView additionalPrice;

    @NonNull
    public final TextView additionalServices;

    @NonNull
    public final TextView addressFrom;

    /**
     * The one list widget among the children. bind only locates it and sets no adapter or layout
     * manager on it, so anything it shows has to be attached by the caller afterwards.
     */
    @NonNull
    public final RecyclerView addressList;

    @NonNull
    public final TextView addressTo;

    @NonNull
    public final TextView bonusOrderText;

    @NonNull
    public final TextView clientPriceAdd;

    @NonNull
    public final TextView coefficient;

    @NonNull
    public final TextView comments;

    @NonNull
    public final TextView commentsForDriver;

    @NonNull
    public final TextView commission;

    @NonNull
    public final TextView discount;

    @NonNull
    public final TextView distance;

    @NonNull
    public final TextView distanceToOrder;

    @NonNull
    public final TextView orderPrice;

    @NonNull
    public final TextView orderTime;

    /**
     * The only ImageView child. Every other child field apart from addressList and view is a
     * TextView.
     */
    @NonNull
    public final ImageView paymentTypeIcon;

    @NonNull
    public final TextView sectorName;

    @NonNull
    public final TextView sectorNameTo;

    @NonNull
    public final TextView sectorSeparator;

    @NonNull
    public final TextView tariffName;

    @NonNull
    public final TextView taxiName;

    /**
     * Holds the child CardView whose id is view. It is a separate object from rootView, which is a
     * RelativeLayout.
     */
    @NonNull
    public final CardView view;

    /**
     * Private, so an instance can only come from bind, which passes non-null views only after all
     * 23 lookups succeed.
     */
    private AdapterFreeOrderBinding(@NonNull RelativeLayout rootView, @NonNull TextView additionalPrice,
            @NonNull TextView additionalServices, @NonNull TextView addressFrom,
            @NonNull RecyclerView addressList, @NonNull TextView addressTo,
            @NonNull TextView bonusOrderText, @NonNull TextView clientPriceAdd,
            @NonNull TextView coefficient, @NonNull TextView comments,
            @NonNull TextView commentsForDriver, @NonNull TextView commission,
            @NonNull TextView discount, @NonNull TextView distance,
            @NonNull TextView distanceToOrder, @NonNull TextView orderPrice,
            @NonNull TextView orderTime, @NonNull ImageView paymentTypeIcon,
            @NonNull TextView sectorName, @NonNull TextView sectorNameTo,
            @NonNull TextView sectorSeparator, @NonNull TextView tariffName,
            @NonNull TextView taxiName, @NonNull CardView view) {
        // Plain field stores with no checks; the non-null guarantee comes entirely from bind.
        this.rootView = rootView;
        this.additionalPrice = additionalPrice;
        this.additionalServices = additionalServices;
        this.addressFrom = addressFrom;
        this.addressList = addressList;
        this.addressTo = addressTo;
        this.bonusOrderText = bonusOrderText;
        this.clientPriceAdd = clientPriceAdd;
        this.coefficient = coefficient;
        this.comments = comments;
        this.commentsForDriver = commentsForDriver;
        this.commission = commission;
        this.discount = discount;
        this.distance = distance;
        this.distanceToOrder = distanceToOrder;
        this.orderPrice = orderPrice;
        this.orderTime = orderTime;
        this.paymentTypeIcon = paymentTypeIcon;
        this.sectorName = sectorName;
        this.sectorNameTo = sectorNameTo;
        this.sectorSeparator = sectorSeparator;
        this.tariffName = tariffName;
        this.taxiName = taxiName;
        this.view = view;
    }

    /**
     * Returns the same RelativeLayout on every call. When the binding is built through the
     * one-argument inflate, this root has no parent until the caller adds it somewhere.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflate(inflater, null, false). With no parent, the inflater cannot derive
     * layout parameters from a container, and the root is left detached.
     */
    @NonNull
    public static AdapterFreeOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: attachToParent set to true requires a non-null parent, because parent.addView
     * is then called on it directly.
     */
    @NonNull
    public static AdapterFreeOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent only so the inflater can build layout parameters that match the container
        // type, and always with attach set to false. Inflating with attach set to true would
        // return the parent, not the item root, so attaching is done separately below and bind
        // receives the layout's own root.
        View root = inflater.inflate(R.layout.adapter_free_order, parent, false);
        // The root is added as the last child of parent before bind runs. If bind then throws, the
        // view already added stays in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a view tree that already exists without inflating anything. The root must be a
     * RelativeLayout, or the cast at construction throws ClassCastException. Every child id must
     * be present, or a NullPointerException naming the first absent id is thrown.
     */
    @NonNull
    public static AdapterFreeOrderBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. It is assigned before each search so that, after a break,
        // it still names the view that was not found.
        int id;
        // Labelled block used as the single failure exit. Any failed lookup breaks out to the code
        // after the block, while full success returns from inside it.
        missingId: {
            // Lookups run in a fixed order. For example, if both addressList and taxiName were
            // absent, the exception would name addressList, because it is the 4th check and
            // taxiName is the 22nd.
            id = R.id.additionalPrice;
            TextView additionalPrice = ViewBindings.findChildViewById(rootView, id);
            // A null result means no view with this id was found beneath rootView. The generic
            // lookup takes its type from the assignment, so a view of another class under this id
            // fails with a ClassCastException rather than reaching this branch.
            if (additionalPrice == null) {
                break missingId;
            }

            id = R.id.additionalServices;
            TextView additionalServices = ViewBindings.findChildViewById(rootView, id);
            if (additionalServices == null) {
                break missingId;
            }

            id = R.id.addressFrom;
            TextView addressFrom = ViewBindings.findChildViewById(rootView, id);
            if (addressFrom == null) {
                break missingId;
            }

            id = R.id.addressList;
            RecyclerView addressList = ViewBindings.findChildViewById(rootView, id);
            if (addressList == null) {
                break missingId;
            }

            id = R.id.addressTo;
            TextView addressTo = ViewBindings.findChildViewById(rootView, id);
            if (addressTo == null) {
                break missingId;
            }

            id = R.id.bonusOrderText;
            TextView bonusOrderText = ViewBindings.findChildViewById(rootView, id);
            if (bonusOrderText == null) {
                break missingId;
            }

            id = R.id.clientPriceAdd;
            TextView clientPriceAdd = ViewBindings.findChildViewById(rootView, id);
            if (clientPriceAdd == null) {
                break missingId;
            }

            id = R.id.coefficient;
            TextView coefficient = ViewBindings.findChildViewById(rootView, id);
            if (coefficient == null) {
                break missingId;
            }

            id = R.id.comments;
            TextView comments = ViewBindings.findChildViewById(rootView, id);
            if (comments == null) {
                break missingId;
            }

            id = R.id.commentsForDriver;
            TextView commentsForDriver = ViewBindings.findChildViewById(rootView, id);
            if (commentsForDriver == null) {
                break missingId;
            }

            id = R.id.commission;
            TextView commission = ViewBindings.findChildViewById(rootView, id);
            if (commission == null) {
                break missingId;
            }

            id = R.id.discount;
            TextView discount = ViewBindings.findChildViewById(rootView, id);
            if (discount == null) {
                break missingId;
            }

            id = R.id.distance;
            TextView distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.distanceToOrder;
            TextView distanceToOrder = ViewBindings.findChildViewById(rootView, id);
            if (distanceToOrder == null) {
                break missingId;
            }

            id = R.id.orderPrice;
            TextView orderPrice = ViewBindings.findChildViewById(rootView, id);
            if (orderPrice == null) {
                break missingId;
            }

            id = R.id.orderTime;
            TextView orderTime = ViewBindings.findChildViewById(rootView, id);
            if (orderTime == null) {
                break missingId;
            }

            id = R.id.paymentTypeIcon;
            ImageView paymentTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (paymentTypeIcon == null) {
                break missingId;
            }

            id = R.id.sectorName;
            TextView sectorName = ViewBindings.findChildViewById(rootView, id);
            if (sectorName == null) {
                break missingId;
            }

            id = R.id.sectorNameTo;
            TextView sectorNameTo = ViewBindings.findChildViewById(rootView, id);
            if (sectorNameTo == null) {
                break missingId;
            }

            id = R.id.sectorSeparator;
            TextView sectorSeparator = ViewBindings.findChildViewById(rootView, id);
            if (sectorSeparator == null) {
                break missingId;
            }

            id = R.id.tariffName;
            TextView tariffName = ViewBindings.findChildViewById(rootView, id);
            if (tariffName == null) {
                break missingId;
            }

            id = R.id.taxiName;
            TextView taxiName = ViewBindings.findChildViewById(rootView, id);
            if (taxiName == null) {
                break missingId;
            }

            // Last required lookup. Reaching the return below means all 23 children were found.
            id = R.id.view;
            CardView view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, so a wrongly typed root is detected
            // only after every child lookup has passed.
            return new AdapterFreeOrderBinding((RelativeLayout) rootView, additionalPrice,
                    additionalServices, addressFrom, addressList, addressTo, bonusOrderText,
                    clientPriceAdd, coefficient, comments, commentsForDriver, commission, discount,
                    distance, distanceToOrder, orderPrice, orderTime, paymentTypeIcon, sectorName,
                    sectorNameTo, sectorSeparator, tariffName, taxiName, view);
        }
        // Turns the numeric id into its full resource name, in the package:type/entry form that
        // Resources.getResourceName returns, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, the same type the other bind
        // methods in this package throw for absent or null input.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
