/*
 * Builds a trip receipt from the shared taximeter, driver settings and profile data, then lets the
 * driver send it as an SMS or share it as an image. onViewCreated fills the views once, and
 * getSmsText later reads those view texts back, so the SMS always repeats what the screen shows.
 * Sending goes through SendSmsPresenter, which reports back through onSendSmsSuccess or
 * onSendSmsFailed; both stop the loading started just before the call. Sharing renders the receipt
 * container into a JPEG in the app's external downloads folder and hands it to a chooser through a
 * FileProvider URI. The final price comes only from the arguments set by newInstance.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import com.bosphere.filelogger.FL
import com.instacart.library.truetime.TrueTimeRx
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.BaseAlertWithInputBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentReceiptBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.response.SendSmsResponseEvent
import sylatro.ua.fasttaxidriver.presenter.SendSmsPresenter
import sylatro.ua.fasttaxidriver.view.SendSmsView

class ReceiptFragment : BaseFragment(), SendSmsView {

    private var _binding: FragmentReceiptBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * A fixed English locale makes numbers and dates format the same way whatever the device
     * locale is, for example with a dot as the decimal separator.
     */
    private val locale = Locale.ENGLISH

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReceiptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sentFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", locale)

        val distanceIn: Double = GlobalData.taximeter?.totalKmIn ?: 0.0
        val distanceOut: Double = GlobalData.taximeter?.totalKmOut ?: 0.0
        val distanceInOutIn: Double = GlobalData.taximeter?.totalKmInOutIn ?: 0.0
        val distanceOutTemp: Double = GlobalData.taximeter?.totalKmOutTemp ?: 0.0

        // With no taximeter, each counter falls back to 0.0, so the distance shows as "0.00".
        val distanceTotal = distanceIn + distanceOut + distanceInOutIn + distanceOutTemp

        // A zero or missing fixed discount yields an empty string; otherwise the amount is
        // followed by the currency from driver settings.
        val textFixedDiscount = if ((GlobalData.taximeter?.discountFixed ?: 0.0) == 0.0)
            "" else "${GlobalData.taximeter?.discountFixed} ${GlobalData.driverSettings?.currency}"

        val textPercentDiscount = if ((GlobalData.taximeter?.discountPercent ?: 0.0) == 0.0)
            "" else "${GlobalData.taximeter?.discountPercent} %"

        // When neither discount applies, this is a single space; getSmsText trims it before
        // deciding whether to include a discount entry.
        val discountText = "$textFixedDiscount $textPercentDiscount"

        binding.sms.setOnClickListener {
            sendSms()
        }

        binding.share.setOnClickListener {
            share()
        }

        binding.close.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        binding.service.text = GlobalData.driverSettings?.taxiName
        binding.driverName.text = GlobalData.userProfile?.name
        binding.driverCall.text = GlobalData.user?.username
        // Uses network-synced TrueTime once it is initialized and falls back to the device clock
        // otherwise.
        binding.dateTime.text = if (TrueTimeRx.isInitialized()) sentFormat.format(
            TrueTimeRx.now()
        ) else sentFormat.format(Date())
        // Rounds to two decimals, so a total of 3.456 km is shown as "3.46".
        binding.distanceToOrder.text = String.format(locale, "%.2f", distanceTotal)
        binding.stayTime.text = getTimeText(GlobalData.taximeter?.totalStayTime ?: 0)
        binding.travelTime.text = getTimeText(
            GlobalData.taximeter?.travelTime ?: 0
        )
        binding.discount.text = discountText
        // An argument bundle without the key gives an empty string, while a missing bundle leaves
        // the text null.
        binding.finishPrice.text = arguments?.getString(TOTAL_PRICE, "")
    }

    private fun sendSms() {
        // Only an explicit false blocks sending; missing driver settings let the dialog open.
        if (GlobalData.driverSettings?.allowSmsReceipt == false) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.functionDisabledByAdministrator),
                false,
                null
            )
            return
        }

        val alertBinding = BaseAlertWithInputBinding.inflate(LayoutInflater.from(context))

        // Not cancelable, so the dialog closes only through its two buttons.
        val dialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setView(alertBinding.root)
            .show()
        alertBinding.alertTitle.text = getString(R.string.specifyPhone)
        alertBinding.alertMessage.hint = getString(R.string.phone)
        var text: String
        alertBinding.apply {
            negativeButton.apply {
                transformationMethod = null
                setOnClickListener {
                    if (dialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                }
            }
            positiveButton.apply {
                transformationMethod = null
                setText(R.string.send)
                setOnClickListener {
                    text = alertMessage.text.toString()
                    // An empty phone number sends nothing, but the dialog is still dismissed
                    // below.
                    if (text.isNotEmpty()) {
                        startLoading()
                        // A new presenter is created for each send, and its result arrives through
                        // the SendSmsView callbacks below.
                        SendSmsPresenter(this@ReceiptFragment).send(text, getSmsText())
                    }
                    if (dialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    override fun onSendSmsSuccess(event: SendSmsResponseEvent) {
        stopLoading()
        // A non-null success field counts as delivered; a missing response or missing field shows
        // the failure alert.
        if (event.response?.success != null) {
            showBaseAlert(
                getString(R.string.sms),
                getString(R.string.smsSendSuccessful),
                false
            )
        } else {
            showBaseAlert(
                getString(R.string.conference),
                getString(R.string.smsSendFailed),
                false
            )
        }
    }

    override fun onSendSmsFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    private fun getSmsText(): String {
        // Built from the displayed view texts, so it must run after onViewCreated has filled them.
        // The discount entry is left out when the discount text is blank after trimming.
        val text = "${getString(R.string.service)}: ${GlobalData.driverSettings?.taxiName}, " +
                "${getString(R.string.driver_name)}: ${GlobalData.userProfile?.name}, " +
                "${getString(R.string.driver_call)}: ${GlobalData.user?.username}, " +
                "${getString(R.string.date_time)}: ${binding.dateTime.text}, " +
                "${getString(R.string.distance)}: ${binding.distanceToOrder.text}, " +
                "${getString(R.string.stayTime)}: ${binding.stayTime.text}, " +
                "${getString(R.string.tripTime)}: ${binding.travelTime.text}, " +
                "${if (binding.discount.text.toString().trim().isNotEmpty()) "${getString(R.string.discount)}: ${binding.discount.text}, " else ""}" +
                "${getString(R.string.amount)}: ${binding.finishPrice.text}"

        // Writes the full SMS body to the file log.
        FL.i("SMS Text", text)
        return text
    }

    private fun share() {
        // Uses the first child's size, so the bitmap covers the child's whole content rather than
        // only the container's own bounds.
        val bitmap = getBitmapFromView(
            binding.receiptView, binding.receiptView.getChildAt(0).height,
            binding.receiptView.getChildAt(0).width
        )
        // The file is named after the milliseconds since boot and gets a .jpg extension.
        val mPath =
            File(context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "${SystemClock.elapsedRealtime()}" + ".jpg")
        try {
            // use closes the stream even if compression throws; quality 100 keeps the receipt text
            // sharp.
            FileOutputStream(mPath).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
            // Runs only after the file has been written without an exception.
            openScreenshot(mPath)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            (activity as? MainActivity)?.showCustomToast("Unable to share receipt")
        } catch (e: Exception) {
            e.printStackTrace()
            (activity as? MainActivity)?.showCustomToast("Unable to share receipt")
        }
    }

    /**
     * Draws the view's background first, or white when it has none, so transparent pixels do not
     * come out dark in the JPEG.
     */
    private fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return returnedBitmap
    }

    private fun openScreenshot(imageFile: File) {
        // The authority string has to match a FileProvider declared for this package, or
        // getUriForFile throws.
        val uri: Uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", imageFile)
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // Grants temporary read access to the app that receives the shared URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        shareIntent.putExtra(Intent.EXTRA_TEXT, "")
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Screenshot"))
        } catch (anfe: ActivityNotFoundException) {
            (activity as MainActivity).showCustomToast("No App Available")
        }
    }

    /**
     * Converts seconds to an H:MM:SS string. For example, 45 gives "00:00:45" and 125 gives
     * "00:02:05". With 3725, hours is 1 and the remainder 125 gives minutes "02" and seconds "05",
     * so the result is "1:02:05". Hours are not zero-padded. A negative value falls into the first
     * branch, so -5 becomes "00:00:-5".
     */
    private fun getTimeText(time: Int): String {
        var textSeconds: String
        var textMinutes: String

        if (time < 60) {
            textSeconds = String.format(locale, "%02d", time)
            return "00:00:".plus(textSeconds)
        } else if (time < 3600) {
            textMinutes = String.format(locale, "%02d", time / 60)
            textSeconds = String.format(
                locale,
                "%02d",
                (time % 60)
            )
            return "00:$textMinutes:$textSeconds"
        } else {
            val hours = time / 3600
            var reminderTime = time % 3600
            textMinutes = String.format(locale, "%02d", (reminderTime / 60))
            // Removes the whole minutes, leaving the same value as reminderTime % 60.
            reminderTime -= (((reminderTime / 60)) * 60)
            textSeconds = String.format(locale, "%02d", reminderTime)
            return "$hours:$textMinutes:$textSeconds"
        }
    }

    companion object {

        private const val TOTAL_PRICE = "total_price"

        /**
         * The only way shown to supply the price that onViewCreated reads back under TOTAL_PRICE.
         */
        fun newInstance(totalPrice: String): ReceiptFragment {
            return ReceiptFragment().apply {
                arguments = Bundle(1).apply {
                    putString(
                        TOTAL_PRICE,
                        totalPrice
                    )
                }
            }
        }
    }
}
