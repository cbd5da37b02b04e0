/*
 * Shows the driver's profile screen (name, rating, balance, optional wait time, an activity-rating
 * pie chart and the photo) and sends its menu buttons to other screens or to confirmation dialogs
 * for call-me, SOS and log-off requests. The presenter is created in onAttach. onViewCreated wires
 * the listeners, starts the loading indicator and asks the presenter for the profile. The
 * presenter answers through loadedProfile, which reads GlobalData.userProfile and
 * GlobalData.driverSettings to fill the view. Each request callback stops the loading indicator
 * before it reacts to the result.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import java.io.ByteArrayInputStream
import java.util.Locale
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.PhonesListAdapter
import sylatro.ua.fasttaxidriver.databinding.BaseAlertPhonesBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentProfileBinding
import sylatro.ua.fasttaxidriver.events.QuitApplication
import sylatro.ua.fasttaxidriver.extension.dismissIfShowing
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.model.AppSettings
import sylatro.ua.fasttaxidriver.network.response.CallMeResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LogOffPresenter
import sylatro.ua.fasttaxidriver.presenter.SendCallMePresenter
import sylatro.ua.fasttaxidriver.presenter.SendSosPresenter
import sylatro.ua.fasttaxidriver.presenter.UserProfilePresenter
import sylatro.ua.fasttaxidriver.view.LogOffView
import sylatro.ua.fasttaxidriver.view.SendCallMeView
import sylatro.ua.fasttaxidriver.view.SendSosView
import sylatro.ua.fasttaxidriver.view.UserProfileView
import org.greenrobot.eventbus.EventBus

class ProfileFragment : BaseFragment(), UserProfileView, SendCallMeView, LogOffView, SendSosView {

    companion object {
        fun newInstance() = ProfileFragment()
    }

    /**
     * Nullable backing field, cleared in onDestroyView so the fragment does not keep the destroyed
     * view hierarchy alive.
     */
    private var _binding: FragmentProfileBinding? = null
    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    /**
     * The phones dialog is kept here so that both its close button and onDestroyView can dismiss
     * it.
     */
    private var phonesAlert: AlertDialog? = null
    /**
     * Set in onAttach; reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: UserProfilePresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The presenter gets the application context rather than the activity, plus this fragment
        // as its view callback.
        presenter = UserProfilePresenter(requireActivity().applicationContext, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The phones dialog, if one was created, is dismissed while the view still exists.
        phonesAlert?.dismissIfShowing()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.changeTheme.setOnClickListener { changeTheme() }
        binding.editProfile.setOnClickListener { editProfile() }
        binding.sos.setOnClickListener { sos() }
        binding.messages.setOnClickListener { messages() }
        binding.callMe.setOnClickListener { callMe() }
        binding.earnings.setOnClickListener { earnings() }
        binding.news.setOnClickListener { news() }
        binding.partners.setOnClickListener { partners() }
        binding.registerClient.setOnClickListener { registerClient() }
        binding.diagnostic.setOnClickListener { diagnostic() }
        binding.settings.setOnClickListener { settings() }
        binding.about.setOnClickListener { about() }
        binding.logout.setOnClickListener { logout() }

        // The indicator stays up until loadedProfile calls stopLoading.
        startLoading()

        presenter.loadProfile()

        // Theme 0 shows the light icon and 1 the dark icon; null settings or any other value leave
        // the layout's default image.
        when (GlobalData.appSettings?.theme) {
            0 -> {
                binding.theme.setImageResource(R.drawable.theme_light)
            }
            1 -> {
                binding.theme.setImageResource(R.drawable.theme_dark)
            }
        }
    }

    override fun loadedProfile() {
        stopLoading()
        // stopLoading runs before this guard, so the indicator is cleared even when the view was
        // destroyed while the request was in flight.
        if (_binding == null) return

        val userProfile = GlobalData.userProfile

        // String.format prints "null" for missing fields; for example call 12 and name "A" give
        // "12 A".
        binding.profileName.text = String.format("%d %s", userProfile?.call, userProfile?.name)
        // Rating is rounded to two places in the default locale, e.g. 4.756 with 31 votes gives
        // "4.76 (31)".
        binding.ratingCounter.text = String.format("%.2f (%d)", userProfile?.rating, userProfile?.ratingCount)
        binding.profileRating.rating = (userProfile?.rating ?: 0.0).toFloat()

        if (GlobalData.driverSettings?.showWaitTime == true) {
            binding.waitTime.visibility = View.VISIBLE
            // waitTime is a count of seconds, turned into an H:MM:SS text by getTimeText.
            binding.waitTime.text = getString(R.string.waiting, getTimeText(userProfile?.waitTime ?: 0))
        } else {
            binding.waitTime.visibility = View.GONE
        }

        val balance = (userProfile?.currentBalance ?: 0.0).toFloat()
        // A missing currency is printed as "null" after the amount.
        binding.balance.text = String.format("%.2f %s", balance, GlobalData.driverSettings?.currency)

        // Only a negative balance changes the color; otherwise the layout's text color stays.
        if (balance < 0f) {
            binding.balance.setTextColor(Color.RED)
        }

        // Inside this branch userProfile is smart-cast to non-null, because the == true check
        // fails for null.
        if (userProfile?.showActivityRating == true) {
            binding.activityRatingContainer.visibility = View.VISIBLE

            showActivityRating(
                userProfile.activityRating,
                userProfile.activityWarningValue,
                userProfile.activityPenaltyValue
            )
        } else {
            binding.activityRatingContainer.visibility = View.GONE
        }

        setUserPhoto()
    }

    /**
     * The chart's size comes from the profile container's measured height, and its fill color
     * comes from where the rating falls between the penalty and warning thresholds.
     */
    private fun showActivityRating(activityRating: Int, activityWarningValue: Int, activityPenaltyValue: Int) {
        val size = run {
            // measuredHeight is 0 if the container has not been measured yet. When the wait-time
            // row is shown, 50 px are added; e.g. 200 becomes 250, and 250 * 0.9 gives 225.
            val h = if (GlobalData.driverSettings?.showWaitTime == true) binding.profileContainer.measuredHeight + 50 else binding.profileContainer.measuredHeight
            (h * 0.9).toInt()
        }

        val filledColor: Int
        val primaryColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)

        // With penalty 20 and warning 50: a rating of 20 or less is red, 21 to 49 is yellow, and
        // 50 or more is green.
        when {
            activityRating <= activityPenaltyValue -> {
                filledColor = ContextCompat.getColor(requireContext(), R.color.colorDarkRed)
            }

            activityPenaltyValue + 1 <= activityRating && activityRating < activityWarningValue -> {
                filledColor = ContextCompat.getColor(requireContext(), R.color.colorYellow)
            }

            else -> {
                filledColor = ContextCompat.getColor(requireContext(), R.color.colorGreen)
            }
        }

        // The rating is drawn as a share of 100: 73 gives slices of 73 and 27.
        val entries = ArrayList<PieEntry>().apply {
            add(PieEntry(activityRating.toFloat(), ""))
            add(PieEntry((100 - activityRating).toFloat(), ""))
        }

        // Colors are matched to the entries by position: the filled color for the rating slice and
        // the primary color for the remainder.
        val pieDataSet = PieDataSet(entries, null)
        pieDataSet.colors = ArrayList<Int>().apply {
            add(filledColor)
            add(primaryColor)
        }

        val pieData = PieData()
        pieData.addDataSet(pieDataSet)
        pieData.setDrawValues(false)

        binding.ratingChart.data = pieData
        binding.ratingChart.legend.isEnabled = false
        binding.ratingChart.description.text = ""
        // The hole takes the primary color, and the rating number drawn in the fill color sits in
        // its center.
        binding.ratingChart.isDrawHoleEnabled = true

        // These set minimum sizes only, so the layout may still make the chart larger.
        binding.ratingChart.minimumHeight = size
        binding.ratingChart.minimumWidth = size
        binding.ratingChart.centerText = activityRating.toString()
        binding.ratingChart.setCenterTextSize(17f)
        binding.ratingChart.holeRadius = 75f
        binding.ratingChart.transparentCircleRadius = 75f
        binding.ratingChart.setCenterTextColor(filledColor)
        binding.ratingChart.setHoleColor(primaryColor)
        pieData.setValueTextSize(17f)

        // Forces a redraw so the new data and styling appear.
        binding.ratingChart.invalidate()
    }

    override fun onSendCallMeSuccess(event: CallMeResponseEvent) {
        stopLoading()

        // The success dialog appears whenever the response carries any success value. A missing
        // response or a missing value shows the failure message.
        if (event.response?.success != null) {
            showBaseAlert(
                getString(R.string.callMe),
                getString(R.string.callMeSuccess),
                false
            )
        } else {
            showBaseAlert(
                getString(R.string.messages),
                getString(R.string.callMeFailed),
                false
            )
        }
    }

    /**
     * Relies on the host activity being MainActivity to show the connection-error toast.
     */
    override fun onSendCallMeFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onLogOffSuccess() {
        stopLoading()
        // Quitting happens after a successful log-off request.
        EventBus.getDefault().post(QuitApplication())
    }

    override fun onLogOffFailed() {
        stopLoading()
        // A failed log-off request also quits, so logout finishes locally no matter what the
        // server answers.
        EventBus.getDefault().post(QuitApplication())
    }

    /**
     * Switches between theme 0 and 1, creating default settings first if none exist, then saves
     * them and rebuilds the activity.
     */
    private fun changeTheme() {
        if (GlobalData.appSettings == null) {
            GlobalData.appSettings = AppSettings()
        }
        when (GlobalData.appSettings?.theme) {
            0 -> {
                GlobalData.appSettings?.theme = 1
                binding.theme.setImageResource(R.drawable.theme_dark)
            }

            1 -> {
                GlobalData.appSettings?.theme = 0
                binding.theme.setImageResource(R.drawable.theme_light)
            }
        }
        if (activity != null) {
            // The settings are saved before recreate, so the rebuilt activity can pick up the
            // chosen theme.
            StorageUtil.saveAppSettings(GlobalData.appSettings)
        }
        // Recreating the activity also destroys this fragment's view.
        activity?.recreate()
    }

    private fun setUserPhoto() {
        /* 1. Obtaining Base64 string in your preferred way. */
        val base64String = GlobalData.userProfile?.driverPhoto?.let {
            // Drops everything up to and including the first comma, such as a data-URI header.
            // With no comma, indexOf gives -1, so substring(0) keeps the whole string.
            it.substring(it.indexOf(",") + 1)
        } ?: return

        /* 2. Converting base64 string to byte array. */
        val decodedBytes: ByteArray = Base64.decode(base64String.toByteArray(), 0)

        /* 3. Decoding byte array to a bitmap. */
        val decodedBitmap = BitmapFactory.decodeStream(ByteArrayInputStream(decodedBytes))

        /* 4. Setting decoded bitmap to ImageView. */
        binding.profileIcon.setImageBitmap(decodedBitmap)
    }

    private fun callMe() {
        // isEmpty() != true holds for a non-empty list and also when the settings or the list are
        // null. Only an empty list leads to the call-me request.
        if (GlobalData.driverSettings?.phones?.isEmpty() != true) {
            showPhonesAlert(GlobalData.driverSettings?.phones)
        } else {
            // Send call me request
            showBaseAlert(
                getString(R.string.callMe),
                getString(R.string.callMeQ),
                true,
                getString(R.string.callMe),
                object : AlertCallBack {
                    override fun clickedOk() {
                        // The check skips the request if the fragment was detached before the user
                        // confirmed.
                        if (context != null) {
                            startLoading()
                            SendCallMePresenter(this@ProfileFragment).send()
                        }
                    }

                    override fun clickedCancel() {}
                }
            )
        }
    }

    private fun showPhonesAlert(phones: ArrayList<String>?) {
        stopLoading()

        // A null list does not return here, so the dialog opens with an empty list.
        if (phones?.isEmpty() == true) {
            return
        }

        val alertBinding = BaseAlertPhonesBinding.inflate(LayoutInflater.from(context))

        // The value is null when the fragment is detached, and then every later phonesAlert call
        // does nothing.
        phonesAlert = activity?.let { act ->
            AlertDialog.Builder(act)
                .setView(alertBinding.root)
                .create()
        }

        // Remove background from dialog
        phonesAlert?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        alertBinding.alertTitle.text = getString(R.string.callMe)

        with(alertBinding.phonesList) {
            layoutManager = LinearLayoutManager(context)
            // With no phones, no adapter is set and the list stays empty.
            adapter = phones?.let { PhonesListAdapter(it) }
        }

        with(alertBinding.negativeButton) {
            // THIS LINE IS NECESSARY, as it will prevent the button text
            // from being placed in capital letters! we do not need it!
            transformationMethod = null
            text = context?.resources?.getString(R.string.close)

            setOnClickListener {
                // This dismisses whichever dialog the field holds now.
                phonesAlert?.apply {
                    if (isShowing) {
                        dismiss()
                    }
                }
            }
        }

        phonesAlert?.show()
    }

    private fun logout() {
        showBaseAlert(
            getString(R.string.exit),
            getString(R.string.logoutQ),
            true,
            getString(R.string.exit),
            object : AlertCallBack {
                override fun clickedOk() {
                    if (context != null) {
                        startLoading()
                        LogOffPresenter(this@ProfileFragment).send()
                    }
                }

                override fun clickedCancel() {}
            }
        )
    }

    private fun about() {
        // Each navigation method swaps the container content and pushes it on the back stack under
        // the class name; the second newInstance call only supplies that name.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, AboutFragment.newInstance())
            ?.addToBackStack(AboutFragment.newInstance().javaClass.name)
            ?.commit()
    }

    /**
     * Unlike most navigation methods here, this one is public, so other classes can call it too.
     */
    fun messages() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, MessagesFragment.newInstance())
            ?.addToBackStack(MessagesFragment.newInstance().javaClass.name)
            ?.commit()
    }

    fun earnings() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, FinancesFragment.newInstance())
            ?.addToBackStack(FinancesFragment.newInstance().javaClass.name)
            ?.commit()
    }

    private fun diagnostic() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, DiagnosticFragment.newInstance())
            ?.addToBackStack(DiagnosticFragment.newInstance().javaClass.name)
            ?.commit()
    }

    fun settings() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, SettingsFragment.newInstance())
            ?.addToBackStack(SettingsFragment.newInstance().javaClass.name)
            ?.commit()
    }

    private fun editProfile() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, EditProfileFragment.newInstance())
            ?.addToBackStack(EditProfileFragment.newInstance().javaClass.name)
            ?.commit()
    }

    private fun news() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, NewsFragment.newInstance())
            ?.addToBackStack(NewsFragment.newInstance().javaClass.name)
            ?.commit()
    }

    private fun partners() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, CategoriesFragment.newInstance())
            ?.addToBackStack(CategoriesFragment.newInstance().javaClass.name)
            ?.commit()
    }

    private fun registerClient() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, RegisterClientFragment.newInstance())
            ?.addToBackStack(RegisterClientFragment.newInstance().javaClass.name)
            ?.commit()
    }

    private fun sos() {
        // Only an explicit allowedSos == false blocks SOS. Null settings or a null flag let the
        // request go ahead.
        if (GlobalData.driverSettings != null && GlobalData.driverSettings?.allowedSos == false) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.functionDisabledByAdministrator),
                false,
                null
            )
            return
        }

        showBaseAlert(
            getString(R.string.sos),
            getString(R.string.sendSosQ),
            true,
            getString(R.string.sos_label),
            object : AlertCallBack {
                // Unlike the call-me and logout confirmations, this one starts the request without
                // checking context.
                override fun clickedOk() {
                    startLoading()
                    SendSosPresenter(this@ProfileFragment).send()
                }

                override fun clickedCancel() {}
            }
        )
    }

    override fun onSendSosSuccess() {
        stopLoading()

        showBaseAlert(
            getString(R.string.sos_label),
            getString(R.string.sosSuccessfully),
            false
        )
    }

    override fun onSendSosFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    /**
     * Formats seconds as H:MM:SS, using English locale digits. 45 gives "00:00:45" and 125 gives
     * "00:02:05"; 3725 splits into 1 hour and 125 seconds, giving "1:02:05", where the hour is not
     * zero-padded.
     */
    private fun getTimeText(time: Int): String {

        val locale = Locale.ENGLISH
        val ms: Int
        val sc: String
        val mn: String
        val hr: Int

        return when {
            time < 60 -> {
                sc = (String.format(locale, "%02d", time))

                ("00:00:$sc")
            }
            // Times from 60 up to 3599 seconds keep a fixed "00" hour field.
            time < 3600 -> {
                mn = (String.format(locale, "%02d", time / 60))
                sc = (String.format(locale, "%02d", time % 60))

                ("00:$mn:$sc")
            }
            else -> {
                // Whole hours; the remainder in ms is split below into minutes and seconds.
                hr = time / 3600
                ms = time % 3600
                mn = (String.format(locale, "%02d", ms / 60))
                sc = (String.format(locale, "%02d", ms % 60))

                ("$hr:$mn:$sc")
            }
        }
    }
}
