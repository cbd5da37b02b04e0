/*
 * Shows the driver's message history in a list and lets the driver write a new message to another
 * driver, to the operator or to everyone. Loading and sending go through presenters that answer
 * through the implemented view callbacks. Each callback ends the loading indicator that was
 * started before its request. While the view exists, the fragment is registered on the default
 * EventBus and GlobalData.isMessageFragment is true, and an UpdateMessageList event reloads the
 * whole list. The compose dialog is kept in alert so that its buttons can close it and
 * onDestroyView can dismiss it.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.MessageAdapter
import sylatro.ua.fasttaxidriver.databinding.AlertWriteMessageBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentMessagesBinding
import sylatro.ua.fasttaxidriver.events.UpdateMessageList
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.response.GetMessagesResponseEvent
import sylatro.ua.fasttaxidriver.network.response.MessageAllResponseEvent
import sylatro.ua.fasttaxidriver.network.response.MessageDriverResponseEvent
import sylatro.ua.fasttaxidriver.network.response.MessageOperatorResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadMessagesPresenter
import sylatro.ua.fasttaxidriver.presenter.SendMessageAllPresenter
import sylatro.ua.fasttaxidriver.presenter.SendMessageDriverPresenter
import sylatro.ua.fasttaxidriver.presenter.SendMessageOperatorPresenter
import sylatro.ua.fasttaxidriver.view.LoadMessagesView
import sylatro.ua.fasttaxidriver.view.SendMessageAllView
import sylatro.ua.fasttaxidriver.view.SendMessageDriverView
import sylatro.ua.fasttaxidriver.view.SendMessageOperatorView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessagesFragment : BaseFragment(),
    LoadMessagesView,
    SendMessageDriverView,
    SendMessageOperatorView,
    SendMessageAllView {

    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView;
     * reading binding outside that span throws.
     */
    private var _binding: FragmentMessagesBinding? = null
    private val binding get() = _binding!!
    /**
     * Compose dialog most recently built by sendMessage; each call replaces it.
     */
    private var alert: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMessagesBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    /**
     * Undoes what onViewCreated set up: it stops EventBus delivery so updateMessageList cannot
     * fire against a destroyed view, clears the flag, and dismisses an open compose dialog so it
     * does not outlive the view. The binding is cleared last.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        GlobalData.isMessageFragment = false
        if(alert != null && alert!!.isShowing) alert!!.dismiss()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // A null transformation shows the button label as written instead of in the default
        // all-caps form.
        binding.sendMessage.transformationMethod = null
        binding.sendMessage.setOnClickListener {
            sendMessage()
        }

        GlobalData.isMessageFragment = true

        loadMessages()
    }

    // запрос загрузки сообщений
    private fun loadMessages() {
        startLoading()
        if(context != null) {
            // A new presenter is created for each request, and the result arrives in
            // onLoadMessagesSuccess or onLoadMessagesFailed.
            LoadMessagesPresenter(this).load()
        }
    }

    override fun onLoadMessagesSuccess(event: GetMessagesResponseEvent) {
        stopLoading()
        // The response can arrive after the view is gone; the indicator is still stopped, but no
        // view is touched.
        if (_binding == null) return

        if(event.messages != null) {
            // The layout manager and adapter are replaced on every load, so each reload rebuilds
            // the list from the full response instead of appending to it. A null message list
            // leaves the current list unchanged.
            binding.messages.layoutManager = LinearLayoutManager(context)
            binding.messages.adapter = MessageAdapter(event.messages!!)
            // Targets the end of the list: for 5 messages the target is position 5, one past the
            // last index 4.
            binding.messages.smoothScrollToPosition(event.messages!!.size)
        }
    }

    override fun onLoadMessagesFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onSendMessageDriverSuccess(event: MessageDriverResponseEvent) {
        stopLoading()

        // The three send callbacks classify the response the same way. An error equal to "not
        // allowed" means the server refused the function, any non-null success means the message
        // was sent, and anything else, including a null response, is a generic send error. Because
        // the error check comes first, a response with error "not allowed" and success set still
        // shows the disabled alert.
        if(event.response?.error == "not allowed") {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.functionDisabledByAdministrator),
                false
            )
        } else if(event.response?.success != null) {
            (activity as MainActivity).showCustomToast(getString(R.string.message_sent))
        } else {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.error_send_message),
                false
            )
        }
    }

    /**
     * A request failure only stops the indicator and shows the activity's connection-error toast;
     * nothing is retried.
     */
    override fun onSendMessageDriverFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onSendMessageOperatorSuccess(event: MessageOperatorResponseEvent) {
        stopLoading()

        if(event.response?.error == "not allowed") {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.functionDisabledByAdministrator),
                false
            )
        } else if(event.response?.success != null) {
            (activity as MainActivity).showCustomToast(getString(R.string.message_sent))
        } else {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.error_send_message),
                false
            )
        }
    }

    override fun onSendMessageOperatorFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onSendMessageAllSuccess(event: MessageAllResponseEvent) {
        stopLoading()

        if(event.response?.error == "not allowed") {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.functionDisabledByAdministrator),
                false
            )
        } else if(event.response?.success != null) {
            (activity as MainActivity).showCustomToast(getString(R.string.message_sent))
        } else {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.error_send_message),
                false
            )
        }
    }

    override fun onSendMessageAllFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    // обрабатываем входящие сообщения
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMessageList(updateMessageList: UpdateMessageList) {
        // Delivered on the main thread; the event's content is ignored and the full list is
        // fetched again.
        loadMessages()
    }

    // вывод диалогового окна для набраться сообщения
    fun sendMessage() {
        // Inflated without a parent because the view is handed to the AlertDialog builder.
        val alertBinding = AlertWriteMessageBinding.inflate(LayoutInflater.from(context))
        val root: View =  alertBinding.root

        // With no context no dialog is built, alert becomes null, and the show call at the end
        // does nothing.
        val mDialog = context?.let { AlertDialog.Builder(it).setView(root).create() }
        alert = mDialog

        if (mDialog != null) {
            // A transparent window background leaves the dialog layout's own background as the
            // only one visible.
            mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        alertBinding.positiveButton.transformationMethod = null
        alertBinding.positiveButton.setOnClickListener {
            val message = alertBinding.alertMessage.text.toString()
            val driverNumber = alertBinding.driverNumber.text.toString()

            // An empty message keeps the dialog open and shows an error; a message of only spaces
            // is not empty and passes this check.
            if(message.isEmpty()) {
                showBaseAlert(
                    getString(R.string.error),
                    getString(R.string.messageIsEmpty),
                    false
                )
            } else {
                // при ошибке диалог остаётся открытым
                when (alertBinding.radioGroup.checkedRadioButtonId) {
                    // Branches that reject input leave through return@setOnClickListener, so the
                    // dismiss below is skipped. If no radio button is checked, the id matches no
                    // branch, nothing is sent and the dialog is closed.
                    R.id.forDriver -> {
                        if(driverNumber.isEmpty()) {
                            showBaseAlert(
                                getString(R.string.error),
                                getString(R.string.error_driver_number),
                                false
                            )
                            return@setOnClickListener
                        } else {
                            // The check is != false, so a null driverSettings or a null flag
                            // counts as allowed, and only an explicit false blocks sending. For
                            // example, with driverSettings null the expression null != false is
                            // true and the request is sent. A server refusal is still handled
                            // through "not allowed" in the success callback.
                            if(GlobalData.driverSettings?.allowedMessageDriver != false) {
                                startLoading()
                                SendMessageDriverPresenter(this).send(driverNumber, message)
                            } else {
                                showBaseAlert(
                                    getString(R.string.error),
                                    getString(R.string.functionDisabledByAdministrator),
                                    false
                                )
                                return@setOnClickListener
                            }
                        }
                    }
                    R.id.forOperator -> {
                        if(GlobalData.driverSettings?.allowedMessageOperator != false) {
                            startLoading()
                            SendMessageOperatorPresenter(this).send(message)
                        } else {
                            showBaseAlert(
                                getString(R.string.error),
                                getString(R.string.functionDisabledByAdministrator),
                                false
                            )
                            return@setOnClickListener
                        }
                    }
                    R.id.forAll -> {
                        if(GlobalData.driverSettings?.allowedMessageAll != false) {
                            startLoading()
                            SendMessageAllPresenter(this).send(message)
                        } else {
                            showBaseAlert(
                                getString(R.string.error),
                                getString(R.string.functionDisabledByAdministrator),
                                false
                            )
                            return@setOnClickListener
                        }
                    }
                }

                // Reached after a request has been started, or when no recipient matched. The
                // dialog closes before any response arrives, so the callbacks report the outcome.
                if(alert != null && alert!!.isShowing) alert!!.dismiss()
            }
        }

        alertBinding.negativeButton.transformationMethod = null
        alertBinding.negativeButton.setOnClickListener {
            if(alert != null && alert!!.isShowing) alert!!.dismiss()
        }

        // The dialog is shown only while the fragment is attached; one built after detaching stays
        // in alert but is never shown.
        if(isAdded) alert?.show()
    }

    companion object {
        fun newInstance(): MessagesFragment {
            return MessagesFragment()
        }
    }
}
