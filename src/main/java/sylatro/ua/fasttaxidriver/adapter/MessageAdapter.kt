/*
 * Shows chat messages, laying each out as sent by the current user or as received, and lets the
 * user delete a message or reply to a received one. The adapter acts as the DeleteMessageView
 * handed to DeleteMessagePresenter. A long press opens a confirmation dialog whose delete button
 * asks the presenter to delete the message by id, and a successful response comes back to
 * onDeleteMessageSuccess, which drops the matching row. A tap on a received message opens
 * NewMessageDialog with that message's sender and text.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterMessageItemBinding
import sylatro.ua.fasttaxidriver.databinding.BaseAlertTwoButtonsBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Message
import sylatro.ua.fasttaxidriver.network.response.DeleteMessageResponseEvent
import sylatro.ua.fasttaxidriver.presenter.DeleteMessagePresenter
import sylatro.ua.fasttaxidriver.ui.dialogs.NewMessageDialog
import sylatro.ua.fasttaxidriver.view.DeleteMessageView

class MessageAdapter(var messages: ArrayList<Message>) : RecyclerView.Adapter<MessageAdapter.ViewHolder>(),
    DeleteMessageView {
    /**
     * This is taken from the first parent seen in onCreateViewHolder and passed to each bind. It
     * stays null until a view holder has been created.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_message_item, parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = messages[position]
        holder.bind(context, o, this)
    }

    override fun onDeleteMessageSuccess(event: DeleteMessageResponseEvent) {
        // the response's success field carries the id of the deleted message
        val position = event.response?.success?.toInt() ?: return
        // The message is looked up by id rather than by position, because earlier removals shift
        // positions. For example, with ids [4, 7, 9], id 7 removes index 1.
        val index = messages.indexOfFirst {
            it.id == position
        }
        // An id that is not in the list, such as one already removed, leaves the list unchanged.
        if (index < 0) return
        messages.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun onDeleteMessageFailed() {

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: AdapterMessageItemBinding = AdapterMessageItemBinding.bind(itemView)

        @SuppressLint("SetTextI18n")
        fun bind(context: Context?, msg: Message, parent: MessageAdapter) {
            binding.apply {
                val id = msg.id
                val date = msg.date

                // A missing sender or recipient becomes an empty string, so the when below falls
                // through to it.
                val from = if (msg.from == null) "" else msg.from
                val to = if (msg.to == null) "" else msg.to

                val fromStr = when (from) {
                    "client" -> context?.resources?.getString(R.string.client)
                    "administrator" -> context?.resources?.getString(R.string.administrator)
                    "operator" -> context?.resources?.getString(R.string.operator)
                    "null" -> ""
                    else -> from
                }

                // This uses the same mapping as for the sender, plus "all" for a broadcast. The
                // literal string "null" gives an empty label, and unknown roles are shown as they
                // are.
                val toStr = when (to) {
                    "client" -> context?.resources?.getString(R.string.client)
                    "administrator" -> context?.resources?.getString(R.string.administrator)
                    "operator" -> context?.resources?.getString(R.string.operator)
                    "all" -> context?.resources?.getString(R.string.toEveryone)
                    "null" -> ""
                    else -> to
                }
                // A missing text is shown as an empty message.
                val text = msg.text ?: ""
                // own messages are aligned to the end, received ones to the start
                if (msg.from == GlobalData.user?.username) {
                    // An own message has its row and header aligned to the end and a blue card,
                    // and its header names the recipient. If both the sender and the current
                    // username are null, the message also counts as own.
                    view.gravity = Gravity.END

                    // The cast assumes the header sits in a LinearLayout; under any other parent
                    // layout it throws ClassCastException.
                    val params: LinearLayout.LayoutParams = binding.header.layoutParams as LinearLayout.LayoutParams

                    params.gravity = Gravity.END

                    // Reassigning the params makes the view apply the changed gravity on its next
                    // layout.
                    binding.header.layoutParams = params
                    binding.header.text = context?.resources?.getString(R.string.msg_to_at_date, toStr, date)

                    // Colours are set only when a context is available; otherwise the card keeps
                    // whatever background it had before.
                    context?.let {
                        val color = ContextCompat.getColor(it, R.color.colorBlue)
                        binding.msgBack.setCardBackgroundColor(color)
                    }
                } else {
                    // A received message is mirrored to the start, uses the primary colour, and
                    // has a header that names the sender.
                    view.gravity = Gravity.START

                    val params: LinearLayout.LayoutParams = binding.header.layoutParams as LinearLayout.LayoutParams

                    params.gravity = Gravity.START

                    binding.header.layoutParams = params
                    binding.header.text = context?.resources?.getString(R.string.msg_from_at_date, fromStr, date)
                    context?.let {
                        val color = ContextCompat.getColor(it, R.color.colorPrimary)
                        binding.msgBack.setCardBackgroundColor(color)
                    }
                }
                binding.messageText.text = text


                // A new dialog is built on each long press. Returning true consumes the press, so
                // the click listener below does not also run.
                view.setOnLongClickListener {

                    val blinding = BaseAlertTwoButtonsBinding.inflate(
                        LayoutInflater.from(
                            context
                        )
                    )
                    var dialogBuilder: AlertDialog.Builder? = null
                    var view = blinding.root
                    // Without a context no builder or dialog is made, so the long press shows
                    // nothing but is still consumed.
                    dialogBuilder = context?.let { AlertDialog.Builder(it).setView(view) }
                    val dialog = dialogBuilder?.create()
                    if (dialog?.window != null) {
                        // With a transparent window background, only the inflated layout's own
                        // background is drawn.
                        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                    blinding.alertTitle.text = context?.resources?.getString(R.string.delete_message)
                    blinding.alertMessage.text = context?.resources?.getString(R.string.delete_message_question)
                    // Clearing the transformation method stops the button from altering its label,
                    // for example into all caps.
                    blinding.positiveButton.transformationMethod = null
                    blinding.positiveButton.text = context?.resources?.getString(R.string.delete_message)
                    blinding.positiveButton.setOnClickListener {
                        if (id != null) {
                            // The adapter is passed as the view, so a successful delete is
                            // reported back to onDeleteMessageSuccess, which removes the row. A
                            // message without an id is not sent for deletion, but the dialog still
                            // closes.
                            DeleteMessagePresenter(parent).delete(id)
                        }
                        if (dialog != null) {
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                        }
                    }
                    blinding.negativeButton.transformationMethod = null
                    blinding.negativeButton.setOnClickListener {
                        if (dialog != null) {
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                        }
                    }
                    dialog?.show()
                    true
                }

                view.setOnClickListener {
                    // Only received messages open a reply, so tapping an own message does nothing.
                    // The new Message carries the tapped message's sender and text, but not its
                    // id.
                    if (msg.from != GlobalData.user?.username) {
                        val newMessage = Message()
                        newMessage.from = msg.from
                        newMessage.text = msg.text
                        if (context != null) {
                            NewMessageDialog(context, newMessage).showDialog()
                        }
                    }
                }
            }
        }
    }

}
