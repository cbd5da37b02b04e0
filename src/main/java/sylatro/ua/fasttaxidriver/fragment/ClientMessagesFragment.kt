/*
 * Shows the chat messages for one order and lets the driver send a new message to the client. The
 * order id arrives through the fragment arguments, and both loading and sending do nothing without
 * it. Each load or send creates a new presenter, and the presenter answers through the view
 * callbacks below. The fragment is registered on EventBus only while its view exists, and it
 * reloads the list whenever an UpdateMessageList event arrives. GlobalData.isClientMessageFragment
 * is true only for that same view lifetime.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.MessageAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentClientMessagesBinding
import sylatro.ua.fasttaxidriver.events.UpdateMessageList
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.response.GetMessagesForOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.MessageClientResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadClientMessagesPresenter
import sylatro.ua.fasttaxidriver.presenter.SendMessageClientPresenter
import sylatro.ua.fasttaxidriver.view.LoadClientMessagesView
import sylatro.ua.fasttaxidriver.view.SendMessageClientView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClientMessagesFragment : BaseFragment(), LoadClientMessagesView, SendMessageClientView {

    /**
     * The binding is only valid from onCreateView to onDestroyView, so async callbacks check
     * _binding for null before using binding.
     */
    private var _binding: FragmentClientMessagesBinding? = null
    private val binding
        get() = _binding!!

    private var orderId: Int? = null
    /**
     * The same key is written by newInstance and read in onViewCreated.
     */
    private val ORDER_ID = "orderId"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentClientMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Unregistering from EventBus before the binding is cleared means an UpdateMessageList event
     * can no longer reach loadMessages after the view is gone.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        GlobalData.isClientMessageFragment = false
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // This is null when newInstance was given a null id, and then every load and send is
        // skipped.
        orderId = arguments?.getSerializable(ORDER_ID) as Int?

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        loadMessages()

        binding.sendMessage.setOnClickListener {
            // A blank field sends nothing. The spinner starts only when a request is actually
            // made.
            val message = binding.messageText.text?.toString() ?: return@setOnClickListener
            if (message.isNotEmpty() && context != null) {
                orderId?.let {
                    startLoading()
                    SendMessageClientPresenter(this).send(it, message)
                }
            }
        }
        GlobalData.isClientMessageFragment = true
    }

    /**
     * The loader is stopped before the binding check, so the spinner clears even if the view is
     * already destroyed. Each successful load replaces the whole adapter rather than appending to
     * it.
     */
    override fun onLoadMessagesSuccess(event: GetMessagesForOrderResponseEvent) {
        stopLoading()
        if (_binding == null) return
        val list = event.messages
        if (list != null) {
            binding.messages.layoutManager = LinearLayoutManager(context)
            val cityListAdapter = MessageAdapter(list)
            binding.messages.adapter = cityListAdapter
            // Scrolls toward the end of the list, where the newest message is, for example
            // position 5 for a list of 5 messages.
            binding.messages.smoothScrollToPosition(list.size)
        }
    }

    private fun loadMessages() {
        if (context != null) {
            orderId?.let {
                startLoading()
                LoadClientMessagesPresenter(this).load(it)
            }
        }
    }

    override fun onLoadMessagesFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onSendMessageClientSuccess(event: MessageClientResponseEvent) {
        stopLoading()
        // There are three outcomes: the server error "not allowed" means the function is disabled,
        // a non-null success triggers a reload, and anything else shows a generic send error.
        if (event.response?.error?.equals("not allowed") == true) {
            showBaseAlert(
                    getString(R.string.error), getString(R.string.functionDisabledByAdministrator), false
            )
        } else if (event.response?.success != null) {
            loadMessages()
        } else {
            showBaseAlert(getString(R.string.error), getString(R.string.error_send_message), false)
        }
        // The input field is cleared after every server reply, including errors, if the view still
        // exists.
        if (_binding == null) return
        binding.messageText.setText("")
    }

    override fun onSendMessageClientFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    /**
     * The event is delivered on the main thread, so the reload can start the loader and touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMessageList(updateMessageList: UpdateMessageList) {
        loadMessages()
    }

    companion object {
        /**
         * A null orderId is stored as is and produces a screen that neither loads nor sends.
         */
        fun newInstance(orderId: Int?) = ClientMessagesFragment().apply {
            arguments = Bundle(1).apply {
                putSerializable(ORDER_ID, orderId)
            }
        }
    }
}
