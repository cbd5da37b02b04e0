/*
 * Offers the driver ways to reach an order's client: a phone call, a conference request or in-app
 * messages. Each option is shown or hidden from GlobalData.driverSettings. Call and conference
 * depend on the same allowedCallPassenger flag: true shows only the call, false shows only the
 * conference, and null settings hide both. Every action closes the non-cancelable dialog once
 * handled. A conference request goes through AskConferencePresenter, which reports to
 * onAskConferenceSuccess or onAskConferenceFailed; these stop the loading started on the click.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.LastOrderClientBinding
import sylatro.ua.fasttaxidriver.fragment.ClientMessagesFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.network.response.AskConferenceResponseEvent
import sylatro.ua.fasttaxidriver.presenter.AskConferencePresenter
import sylatro.ua.fasttaxidriver.view.AskConferenceView

class ClientActionsDialog(private val context: Context, private val order: Order) :
    BaseDialog(context), AskConferenceView {

    fun showDialog() {
        val builder = AlertDialog.Builder(context)
        val layout: LastOrderClientBinding =
            LastOrderClientBinding.inflate(LayoutInflater.from(context))
        builder.setCancelable(false)
        builder.setView(layout.root)
        var dialog: AlertDialog? = null
        dialog = builder.show()
        layout.negativeButton.transformationMethod = null
        layout.negativeButton.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // Null settings or a null flag hide the call button.
        layout.call.visibility = if (GlobalData.driverSettings?.allowedCallPassenger == true)
            View.VISIBLE
        else
            View.GONE
        layout.call.setOnClickListener {
            // With no phone number, the tap just closes the dialog.
            if (order.phone.isNullOrEmpty()) {
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                return@setOnClickListener
            }
            // A disabled client call shows an error alert before any check of the number; the
            // dialog still closes afterwards.
            if (order.clientCallDisabled) {
                showBaseAlert(
                    layout.call.context,
                    layout.call.context.getString(R.string.error),
                    layout.call.context.getString(
                        R.string.clientCallForbidden
                    ),
                    false
                )
            } else if (PhoneNumberUtils.isGlobalPhoneNumber(order.phone)) {
                // A number that fails isGlobalPhoneNumber is skipped without notice, and the
                // dialog simply closes.
                try {
                    // ACTION_DIAL opens the dialer with the number filled in, so the driver still
                    // confirms the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse("tel:" + order.phone)
                    layout.call.context.startActivity(intent)
                } catch (e: Exception) {
                    // A failure to start the dialer, such as no matching app, is printed and
                    // swallowed.
                    e.printStackTrace()
                }
            }
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        // Conference is offered only when direct calls to the passenger are not allowed
        layout.conference.visibility = if (GlobalData.driverSettings?.allowedCallPassenger == false)
            View.VISIBLE
        else
            View.GONE
        // Like the call button, this checks the client's call ban before requesting a conference.
        layout.conference.setOnClickListener {
            if (order.clientCallDisabled) {
                showBaseAlert(
                    layout.conference.context,
                    layout.conference.context.getString(R.string.error),
                    layout.conference.context.getString(
                        R.string.clientCallForbidden
                    ),
                    false
                )
            } else {
                // Loading starts here and ends only in one of the presenter callbacks below.
                startLoading()
                AskConferencePresenter(this).send(order.id)
            }
            // The dialog closes without waiting for the conference response.
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        layout.messenger.visibility = if (GlobalData.driverSettings?.allowedMessageClient == true)
            View.VISIBLE
        else
            View.GONE
        // Adds the messages fragment over R.id.container with a back stack entry named after its
        // class; a second instance is created only to read that name. This needs a MainActivity
        // context.
        layout.messenger.setOnClickListener {
                (layout.messenger.context as MainActivity).supportFragmentManager
                    .beginTransaction()
                    .add(
                        R.id.container,
                        ClientMessagesFragment.newInstance(order.id)
                    )
                    .addToBackStack(ClientMessagesFragment.newInstance(order.id).javaClass.name)
                    .commit()
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    override fun onAskConferenceSuccess(event: AskConferenceResponseEvent) {
        stopLoading()
        // Any non-null success value shows the success alert; otherwise the failure alert is
        // shown.
        event.response?.success?.let {
            showBaseAlert(
                context,
                context.getString(R.string.conference),
                context.getString(R.string.conferenceSuccessfully),
                false
            )
        } ?: showBaseAlert(
            context,
            context.getString(R.string.conference),
            context.getString(R.string.conferenceFailed),
            false
        )
    }

    override fun onAskConferenceFailed() {
        // The connection error toast relies on the context being a MainActivity.
        stopLoading()
        (context as MainActivity).showConnectionErrorToast()
    }
}
