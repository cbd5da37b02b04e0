/*
 * Registers a new client from a form with phone, name, optional email, a birth date chosen in a
 * picker, and two contact-preference checkboxes. When the view is created, it asks
 * GetPhoneLastOrderPresenter for the phone of the last order and pre-fills the phone field with
 * it. The register button stays grey and disabled until the phone field holds at least ten
 * characters and at least one checkbox is checked. Pressing it checks the email and hands the
 * fields to ClientRegisterPresenter, whose callbacks turn the server's error strings into alerts.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Calendar
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.FragmentClientRegisterBinding
import sylatro.ua.fasttaxidriver.network.response.ClientRegisterResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetPhoneLastOrderResponseEvent
import sylatro.ua.fasttaxidriver.presenter.ClientRegisterPresenter
import sylatro.ua.fasttaxidriver.presenter.GetPhoneLastOrderPresenter
import sylatro.ua.fasttaxidriver.view.ClientRegisterView
import sylatro.ua.fasttaxidriver.view.GetPhoneLastOrderView

class RegisterClientFragment : BaseFragment(), ClientRegisterView, GetPhoneLastOrderView {

	private var _binding: FragmentClientRegisterBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; reading it while _binding is null throws
	 * a NullPointerException.
	 */
	private val binding get() = _binding!!

	/**
	 * Set once when the fragment is created and only read to seed the date picker, so the dialog
	 * always opens at that date, not at a date picked earlier.
	 */
	private var dateAndTime: Calendar = Calendar.getInstance()

	private var phone: String? = null
	private var name: String? = null
	private var email: String? = null
	private var dateOfBirth: String? = null
	/**
	 * Each checkbox listener reads the other checkbox's flag to decide whether the button may stay
	 * enabled.
	 */
	private var isPhone: Boolean = true
	private var isApp: Boolean = true

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {

		_binding = FragmentClientRegisterBinding.inflate(inflater, container, false)

		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.register.transformationMethod = null
		// Starts disabled until the phone reaches ten characters, either typed or filled in by
		// onGetPhoneSuccess.
		binding.register.isEnabled = false
		binding.register.setBackgroundResource(R.drawable.button_grey)
		binding.register.setOnClickListener {
			registerClient()
		}
		binding.phoneEt.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}

			override fun afterTextChanged(s: Editable?) {
				// Counts the raw characters, so "0501234567" (10 characters) enables the button.
				// registerClient reads the field again anyway, so the cached phone is not what
				// gets sent.
				if (s.toString().length >= 10) {
					binding.register.isEnabled = true
					binding.register.setBackgroundResource(R.drawable.button_green)
					phone = s.toString()
				} else {
					binding.register.isEnabled = false
					binding.register.setBackgroundResource(R.drawable.button_grey)
				}
			}
		})
		binding.dateOfBirthEt.setOnClickListener {
			context?.let { it1 ->
				DatePickerDialog(
					it1,
					{ _, year, monthOfYear, dayOfMonth ->
						val yearStr = year.toString()
						// DatePicker months are zero-based
						var monthOfYearStr = (monthOfYear + 1).toString()
						var dayOfMonthStr = dayOfMonth.toString()
						// Zero-pads single digits: picking 5 March gives "05" and "03", which are
						// passed to concatDate in day, month, year order.
						if (monthOfYearStr.length == 1) {
							monthOfYearStr = "0$monthOfYearStr"
						}
						if (dayOfMonthStr.length == 1) {
							dayOfMonthStr = "0$dayOfMonthStr"
						}
						binding.dateOfBirthEt.setText(
							getString(
								R.string.concatDate,
								dayOfMonthStr,
								monthOfYearStr,
								yearStr
							)
						)
					},
					dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)
				).show()
			}
		}
		binding.phoneCheckbox.setOnCheckedChangeListener { _, isChecked ->
			isPhone = isChecked
			// The button is enabled while at least one contact checkbox is checked and the phone has
			// ten or more characters.
			if (!isChecked && !isApp) {
				binding.register.isEnabled = false
				binding.register.setBackgroundResource(R.drawable.button_grey)
			} else if (binding.phoneEt.text.toString().length >= 10) {
				binding.register.isEnabled = true
				binding.register.setBackgroundResource(R.drawable.button_green)
			}
		}
		binding.appCheckbox.setOnCheckedChangeListener { _, isChecked ->
			isApp = isChecked
			// Same rule as the phone checkbox with the two roles swapped.
			if (!isPhone && !isChecked) {
				binding.register.isEnabled = false
				binding.register.setBackgroundResource(R.drawable.button_grey)
			} else if (binding.phoneEt.text.toString().length >= 10) {
				binding.register.isEnabled = true
				binding.register.setBackgroundResource(R.drawable.button_green)
			}
		}

		// The pre-fill request is sent each time the view is created.
		getLastOrderPhone()
	}

	private fun getLastOrderPhone() {
		startLoading()
		context?.let {
			GetPhoneLastOrderPresenter(this).send()
		}
	}

	private fun registerClient() {
		phone = binding.phoneEt.text.toString()
		name = binding.nameEt.text.toString()
		// An empty email passes and is sent as an empty string. A non-empty email must match
		// Patterns.EMAIL_ADDRESS, otherwise an alert is shown and no request is sent.
		if (binding.emailEt.text.toString().isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(binding.emailEt.text).matches()) {
			showBaseAlert(
				getString(R.string.error),
				getString(R.string.invalidEmailFormat), false
			)
			return
		}
		email = binding.emailEt.text.toString()
		dateOfBirth = binding.dateOfBirthEt.text.toString()
		// The flags are read again from the widgets so the request matches what is on screen at
		// the moment of the click.
		isPhone = binding.phoneCheckbox.isChecked
		isApp = binding.appCheckbox.isChecked
		ClientRegisterPresenter(this).send(
			phone,
			name,
			dateOfBirth,
			email,
			isPhone,
			isApp
		)
	}

	override fun onClientRegisterSuccess(event: ClientRegisterResponseEvent) {
		stopLoading()
		// Error strings are compared exactly and before success, so a response that carries both
		// shows the error. An unknown error with a null success falls through to the generic
		// failure alert.
		when {
			event.response?.error == "Client already exists" -> {
				showBaseAlert(
					getString(R.string.error),
					getString(R.string.clientAlreadyExists), false
				)
			}
			event.response?.error == "Failed get new client number" -> {
				showBaseAlert(
					getString(R.string.error),
					getString(R.string.failedToRegisterClient), false
				)
			}
			event.response?.error == "Failed to register client" -> {
				showBaseAlert(
					getString(R.string.error),
					getString(R.string.failedToRegisterClient), false
				)
			}
			event.response?.success != null -> {
				// The response can arrive after the view is destroyed, and this guard keeps the
				// field resets from touching a null binding.
				if (_binding == null) return
				binding.phoneEt.setText("")
				binding.nameEt.setText("")
				binding.emailEt.setText("")
				binding.dateOfBirthEt.setText("")
				showBaseAlert(
					getString(R.string.clientRegister),
					getString(R.string.clientRegisteredSuccessfully), false
				)
			}
			else -> {
				showBaseAlert(
					getString(R.string.error),
					getString(R.string.failedToRegisterClient), false
				)
			}
		}
	}

	override fun onClientRegisterFailed() {
		stopLoading()
		(activity as MainActivity).showConnectionErrorToast()
	}

	override fun onGetPhoneSuccess(event: GetPhoneLastOrderResponseEvent) {
		stopLoading()
		if (_binding == null) return
		// A null or empty result leaves the field unchanged. setText fires the phone watcher,
		// which applies the same ten-character rule.
		if (!event.response?.success.isNullOrEmpty()) {
			binding.phoneEt.setText(event.response?.success)
			if (event.response?.success?.length ?: 0 >= 10) {
				binding.register.isEnabled = true
				phone = event.response?.success
				binding.register.setBackgroundResource(R.drawable.button_green)
			}
		}
	}

	override fun onGetPhoneFailed() {
		stopLoading()
		(activity as MainActivity).showConnectionErrorToast()
	}

	companion object {
		fun newInstance() =
			RegisterClientFragment().apply {
			}
	}
}
