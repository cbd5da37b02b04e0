/*
 * Lets the driver view and edit their profile (work and mobile phone, photo) and car (vendor,
 * model, color, number, checker, photo), all held in GlobalData.userProfile. onViewCreated wires
 * one click handler per field and requests the car list, whose callbacks first fill the screen.
 * Each edit checks the matching flag in GlobalData.driverSettings, then sends the whole field set
 * through ChangeProfilePresenter or ChangeCarPresenter with one value replaced. Success callbacks
 * copy those values back into GlobalData.userProfile and redraw. Photos from camera or gallery are
 * scaled, PNG-encoded into a Base64 data URI and saved the same way.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.InputType
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.BaseAlertWithInputBinding
import sylatro.ua.fasttaxidriver.databinding.BaseAlertWithSpinnerBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentEditProfileBinding
import sylatro.ua.fasttaxidriver.extension.dismissIfShowing
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Car
import sylatro.ua.fasttaxidriver.network.response.ChangeCarResponseEvent
import sylatro.ua.fasttaxidriver.network.response.ChangeProfileResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetCarsResponseEvent
import sylatro.ua.fasttaxidriver.presenter.CarsListPresenter
import sylatro.ua.fasttaxidriver.presenter.ChangeCarPresenter
import sylatro.ua.fasttaxidriver.presenter.ChangeProfilePresenter
import sylatro.ua.fasttaxidriver.view.CarsListView
import sylatro.ua.fasttaxidriver.view.ChangeCarView
import sylatro.ua.fasttaxidriver.view.ChangeProfileView

/**
 * Acts as the view for three presenters. Each presenter is created per request with this fragment,
 * and its result comes back through one of the on...Success or on...Failed overrides below, which
 * may run after the view is destroyed.
 */
class EditProfileFragment : BaseFragment(), CarsListView,
    ChangeProfileView, ChangeCarView {

    companion object {

        fun newInstance(): EditProfileFragment {
            return EditProfileFragment()
        }
    }

    /**
     * Cars shown in the vendor spinner and used by setData to turn userProfile.carId into a name.
     * It is empty until onCarsListSuccess replaces it, and it is kept as is when a response
     * carries no cars.
     */
    private var cars = ArrayList<Car>()
    /**
     * Content Uri of the file the camera writes to. It is set just before a camera launch and read
     * by whichever TakePicture callback fires, so the driver and car flows share it.
     */
    private var tempImageUri: Uri? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Network callbacks test it before
     * touching views, while binding asserts that it is set.
     */
    private var _binding: FragmentEditProfileBinding? = null
    private val binding get() = _binding!!

    /**
     * The launchers are created as fields because the Activity Result API requires registration
     * before the fragment is created. This one reacts only to denial; on grant nothing is
     * launched, so the driver taps the photo option again to open the camera.
     */
    private val cameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                // Rationale checks exist only from API 23; older versions grant permissions at
                // install, so they go straight to the plain error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // True when the driver declined before but requests are still allowed, so an
                    // explanation is shown. False after a denial usually means further requests
                    // are blocked, so an error is shown instead.
                    val showRationale =
                        shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    if (showRationale) {
                        showBaseAlert(
                            getString(R.string.warning),
                            getString(R.string.aboutCameraPermissions),
                            false,
                            null
                        )
                    } else {
                        showBaseAlert(
                            getString(R.string.error),
                            getString(R.string.noCameraPermissions),
                            false,
                            null
                        )
                    }
                } else {
                    showBaseAlert(
                            getString(R.string.error),
                            getString(R.string.noCameraPermissions),
                            false,
                            null
                        )
                }
            }
        }

    /**
     * Camera result for the driver photo. On success the file is scaled, shown in profileIcon at
     * once and uploaded, so the view shows the new image before the server answers.
     */
    private val takePictureDriver =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) {
                // let passes the Uri as it is, so getResizedBitmap reads the file the camera has
                // just filled.
                val resizedBitmap: Bitmap? = tempImageUri.let { getResizedBitmap(it) }
                if (resizedBitmap != null) {
                    binding.profileIcon.setImageBitmap(resizedBitmap)
                    // Base64 of the PNG bytes; saveDriverPhoto adds the data URI prefix.
                    val bs64 = Base64.encodeToString(getBytes(resizedBitmap), Base64.NO_CLOSE)
                    saveDriverPhoto(bs64)
                }
            }
        }

    /**
     * Same flow as takePictureDriver, but the image is shown in carIcon and uploaded as the car
     * photo.
     */
    private val takePictureCar =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) {
                val resizedBitmap: Bitmap? = tempImageUri.let { getResizedBitmap(it) }
                if (resizedBitmap != null) {
                    binding.carIcon.setImageBitmap(resizedBitmap)
                    val bs64 = Base64.encodeToString(getBytes(resizedBitmap), Base64.NO_CLOSE)
                    saveCarPhoto(bs64)
                }
            }
        }

    /**
     * Gallery result for the driver photo. A null Uri means the picker closed without a choice,
     * and nothing happens.
     */
    private val pickImageDriver =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                val resizedBitmap: Bitmap? = getResizedBitmap(uri)
                if (resizedBitmap != null) {
                    binding.profileIcon.setImageBitmap(resizedBitmap)
                    val bs64 = Base64.encodeToString(getBytes(resizedBitmap), Base64.NO_CLOSE)
                    saveDriverPhoto(bs64)
                }
            }
        }

    /**
     * Gallery counterpart of takePictureCar, showing the image in carIcon and saving it as the car
     * photo.
     */
    private val pickImageCar =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                val resizedBitmap: Bitmap? = getResizedBitmap(uri)
                if (resizedBitmap != null) {
                    binding.carIcon.setImageBitmap(resizedBitmap)
                    val bs64 = Base64.encodeToString(getBytes(resizedBitmap), Base64.NO_CLOSE)
                    saveCarPhoto(bs64)
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view tree is not held. Later callbacks then see null
        // and skip their UI work.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.profileIcon.setOnClickListener { editDriverPhoto() }
        binding.workPhone.setOnClickListener { editWorkPhone() }
        binding.mobilePhone.setOnClickListener { editMobilePhone() }
        binding.carIcon.setOnClickListener { editCarPhoto() }
        binding.carVendor.setOnClickListener { editCarVendor() }
        binding.carModel.setOnClickListener { editCarModel() }
        binding.carColor.setOnClickListener { editCarColor() }
        binding.carNumber.setOnClickListener { editCarNumber() }
        binding.carChecker.setOnClickListener { editCarChecker() }
        binding.additionalServices.setOnClickListener { editAdditionalServices() }
        // Draws the services text at once from GlobalData.driverSettings, before the car list
        // arrives.
        additionalServices()

        // Requests the car list only when attached. The text fields and photos are first drawn
        // from the result callback, not here.
        context?.let {
            startLoading()
            CarsListPresenter(this).get()
        }

        // A long press on either photo offers removal; removePhoto tells the two apart by view id.
        for (view in listOf(binding.profileIcon, binding.carIcon)) {
            view.setOnLongClickListener { v ->
                removePhoto(v.id)
                true
            }
        }
    }

    private fun editDriverPhoto() {
        // Blocks editing only when the settings are loaded and turn profile changes off. With null
        // settings, editing is allowed.
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangeProfile) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.changeProfileDisabledByAdministrator),
                false
            )
            return
        }
        // Three buttons: positive opens the camera, neutral opens the gallery and negative just
        // closes.
        showBaseAlertThreeButton(
            getString(R.string.change_driver_photo),
            null,
            getString(R.string.make_photo),
            getString(R.string.close),
            getString(R.string.from_gallery),
            object : AlertThreeButtonCallBack {
                override fun clickedCancel() {}

                override fun clickedOk() {
                    // Creates a fresh empty file and a FileProvider content Uri for it, so the
                    // camera app can write into this app's storage. The authority must match a
                    // provider declared for this package.
                    tempImageUri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", createImageFile())
                    // Compares the constant with the permission check result. If the permission is
                    // granted the camera starts with the Uri; otherwise the permission request
                    // runs instead.
                    when (PackageManager.PERMISSION_GRANTED) {
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.CAMERA
                        ) -> {
                            takePictureDriver.launch(tempImageUri)
                        }
                        else -> {
                            cameraPermission.launch(Manifest.permission.CAMERA)
                        }
                    }
                }

                override fun clickNeutral() {
                    // The image MIME pattern lets the driver pick any image type; the result goes
                    // to pickImageDriver.
                    pickImageDriver.launch("image/*")
                }
            })
    }

    private fun editWorkPhone() {
        // Same profile permission gate as editDriverPhoto.
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangeProfile) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.changeProfileDisabledByAdministrator),
                false
            )
            return
        }
        val dialogBinding = BaseAlertWithInputBinding.inflate(LayoutInflater.from(context))
        // Null when the fragment is detached. Every later use of dialog is null-safe, so in that
        // case nothing is shown.
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root).create()
        }
        // Clears the window background so only the inflated layout's own background shows.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBinding.alertTitle.text = getString(R.string.workPhone)
        dialogBinding.alertMessage.setText(GlobalData.userProfile?.workPhone)
        // Removes any text transformation, such as forced capitals, so the label appears as
        // written.
        dialogBinding.positiveButton.transformationMethod = null
        dialogBinding.positiveButton.text = getString(R.string.save)
        dialogBinding.positiveButton.setOnClickListener {
            val workPhone = dialogBinding.alertMessage.text?.toString()
            // A tap with null, empty or under-10-character input is ignored and the dialog stays
            // open. For example, 9 digits do nothing and 10 are sent.
            if (workPhone.isNullOrEmpty() || workPhone.length < 10) {
                return@setOnClickListener
            }
            startLoading()
            // The change call takes all three profile fields, so the mobile phone and photo are
            // resent unchanged from GlobalData.
            ChangeProfilePresenter(this).change(
                workPhone,
                GlobalData.userProfile?.mobilePhone,
                GlobalData.userProfile?.driverPhoto
            )
            // Closes right after the request starts; the outcome arrives later through
            // onChangeProfileSuccess or onChangeProfileFailed.
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialogBinding.negativeButton.transformationMethod = null
        dialogBinding.negativeButton.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialog?.show()
    }

    private fun editMobilePhone() {
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangeProfile) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.changeProfileDisabledByAdministrator),
                false
            )
            return
        }
        val dialogBinding = BaseAlertWithInputBinding.inflate(LayoutInflater.from(context))
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root).create()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBinding.alertTitle.text = getString(R.string.mobilePhone)
        dialogBinding.alertMessage.setText(GlobalData.userProfile?.mobilePhone)
        dialogBinding.positiveButton.transformationMethod = null
        dialogBinding.positiveButton.text = getString(R.string.save)
        dialogBinding.positiveButton.setOnClickListener {
            val mobilePhone = dialogBinding.alertMessage.text?.toString()
            // An empty value clears the mobile phone; otherwise at least 10 characters are required
            if (mobilePhone?.isEmpty() != true && (mobilePhone?.length ?: 0) < 10) {
                return@setOnClickListener
            }
            startLoading()
            // Only the mobile phone is replaced, and an empty string is sent as it is.
            ChangeProfilePresenter(this).change(
                GlobalData.userProfile?.workPhone,
                mobilePhone,
                GlobalData.userProfile?.driverPhoto
            )
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialogBinding.negativeButton.transformationMethod = null
        dialogBinding.negativeButton.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialog?.show()
    }

    private fun editCarPhoto() {
        // Car edits are gated by allowedChangeCar rather than allowedChangeProfile.
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangeCar) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.changeCarDisabledByAdministrator),
                false
            )
            return
        }
        showBaseAlertThreeButton(
            getString(R.string.change_car_photo),
            null,
            getString(R.string.make_photo),
            getString(R.string.close),
            getString(R.string.from_gallery),
            object : AlertThreeButtonCallBack {
                override fun clickedCancel() {}

                override fun clickedOk() {
                    // Same camera setup as the driver photo. tempImageUri is overwritten, so only
                    // the last started capture is read.
                    tempImageUri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", createImageFile())
                    when (PackageManager.PERMISSION_GRANTED) {
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.CAMERA
                        ) -> takePictureCar.launch(tempImageUri)
                        else -> cameraPermission.launch(Manifest.permission.CAMERA)
                    }
                }

                override fun clickNeutral() {
                    pickImageCar.launch("image/*")
                }
            })
    }

    private fun editCarVendor() {
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangeCar) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.changeCarDisabledByAdministrator),
                false
            )
            return
        }
        val dialogBinding = BaseAlertWithSpinnerBinding.inflate(LayoutInflater.from(context))
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root).create()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBinding.alertTitle.text = getString(R.string.carVendor)
        // Spinner items are the Car objects themselves, and ArrayAdapter shows each one through
        // toString().
        dialogBinding.alertSpinner.adapter = ArrayAdapter(
            dialogBinding.alertSpinner.context,
            android.R.layout.simple_list_item_1,
            cars
        )
        // Preselects the driver's current car. indexOfFirst gives -1 when that car is not in the
        // list, which coerceAtLeast turns into the first entry.
        dialogBinding.alertSpinner.setSelection(
            cars.indexOfFirst { it.id == GlobalData.userProfile?.carId }.coerceAtLeast(0)
        )
        dialogBinding.positiveButton.transformationMethod = null
        dialogBinding.positiveButton.text = getString(R.string.save)
        dialogBinding.positiveButton.setOnClickListener {
            // A car without an id maps to 0 and is refused, which leaves the dialog open.
            val carId = cars[dialogBinding.alertSpinner.selectedItemPosition].id ?: 0
            if (carId == 0) {
                return@setOnClickListener
            }
            startLoading()
            // Sends the chosen car id, with the other car fields copied from GlobalData.
            ChangeCarPresenter(this).change(
                carId,
                GlobalData.userProfile?.colorId,
                GlobalData.userProfile?.carModel,
                GlobalData.userProfile?.carNumber,
                GlobalData.userProfile?.checker,
                GlobalData.userProfile?.carPhoto
            )
            dialog?.dismissIfShowing()
        }
        dialogBinding.negativeButton.transformationMethod = null
        dialogBinding.negativeButton.setOnClickListener {
            dialog?.dismissIfShowing()
        }
        dialog?.show()
    }

    private fun editCarModel() {
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangeCar) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.changeCarDisabledByAdministrator),
                false
            )
            return
        }
        val dialogBinding = BaseAlertWithInputBinding.inflate(LayoutInflater.from(context))
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root).create()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBinding.alertTitle.text = getString(R.string.carModel)
        // Only this dialog sets the input type explicitly; the others keep the type from the
        // layout.
        dialogBinding.alertMessage.inputType = InputType.TYPE_CLASS_TEXT
        dialogBinding.alertMessage.setText(GlobalData.userProfile?.carModel)
        dialogBinding.positiveButton.transformationMethod = null
        dialogBinding.positiveButton.text = getString(R.string.save)
        dialogBinding.positiveButton.setOnClickListener {
            val carModel = dialogBinding.alertMessage.text?.toString()
            // A null or empty model is ignored and the dialog stays open.
            if (carModel.isNullOrEmpty().not()) {
                startLoading()
                ChangeCarPresenter(this).change(
                    GlobalData.userProfile?.carId,
                    GlobalData.userProfile?.colorId,
                    carModel,
                    GlobalData.userProfile?.carNumber,
                    GlobalData.userProfile?.checker,
                    GlobalData.userProfile?.carPhoto,
                )
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
        dialogBinding.negativeButton.transformationMethod = null
        dialogBinding.negativeButton.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialog?.show()
    }

    private fun editCarColor() {
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangeCar) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.changeCarDisabledByAdministrator),
                false
            )
            return
        }
        val dialogBinding = BaseAlertWithSpinnerBinding.inflate(LayoutInflater.from(context))
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root).create()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBinding.alertTitle.text = getString(R.string.color)
        // Entries come from R.array.colors, where position p stands for color id p + 1.
        dialogBinding.alertSpinner.adapter = ArrayAdapter.createFromResource(
            dialogBinding.alertSpinner.context, R.array.colors, android.R.layout.simple_list_item_1
        )
        // Converts the 1-based colorId to a 0-based position; for example, colorId 3 selects
        // position 2, the third entry.
        GlobalData.userProfile?.let {
            dialogBinding.alertSpinner.setSelection(
                it.colorId?.minus(1)!!
            )
        }
        dialogBinding.positiveButton.transformationMethod = null
        dialogBinding.positiveButton.text = getString(R.string.save)
        dialogBinding.positiveButton.setOnClickListener {
            // Color ids are 1-based; 0 means nothing is selected
            val colorId = dialogBinding.alertSpinner.selectedItemPosition + 1
            if (colorId != 0) {
                startLoading()
                // Only colorId changes; the other car fields are copied from GlobalData.
                ChangeCarPresenter(this).change(
                    GlobalData.userProfile?.carId,
                    colorId,
                    GlobalData.userProfile?.carModel,
                    GlobalData.userProfile?.carNumber,
                    GlobalData.userProfile?.checker,
                    GlobalData.userProfile?.carPhoto
                )
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
        dialogBinding.negativeButton.transformationMethod = null
        dialogBinding.negativeButton.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialog?.show()
    }

    private fun editCarNumber() {
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangeCar) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.changeCarDisabledByAdministrator),
                false
            )
            return
        }
        val dialogBinding = BaseAlertWithInputBinding.inflate(LayoutInflater.from(context))
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root).create()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBinding.alertTitle.text = getString(R.string.number)
        dialogBinding.alertMessage.setText(GlobalData.userProfile?.carNumber)
        dialogBinding.positiveButton.transformationMethod = null
        dialogBinding.positiveButton.text = getString(R.string.save)
        dialogBinding.positiveButton.setOnClickListener {
            val carNumber = dialogBinding.alertMessage.text?.toString()
            // Any non-empty number is accepted; no format check is made here.
            if (carNumber.isNullOrEmpty().not()) {
                startLoading()
                ChangeCarPresenter(this).change(
                    GlobalData.userProfile?.carId,
                    GlobalData.userProfile?.colorId,
                    GlobalData.userProfile?.carModel,
                    carNumber,
                    GlobalData.userProfile?.checker,
                    GlobalData.userProfile?.carPhoto,
                )
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
        dialogBinding.negativeButton.transformationMethod = null
        dialogBinding.negativeButton.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialog?.show()
    }

    private fun editCarChecker() {
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangeCar) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.changeCarDisabledByAdministrator),
                false
            )
            return
        }
        val dialogBinding = BaseAlertWithInputBinding.inflate(LayoutInflater.from(context))
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root).create()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBinding.alertTitle.text = getString(R.string.checker)
        dialogBinding.alertMessage.setText(GlobalData.userProfile?.checker)
        dialogBinding.positiveButton.transformationMethod = null
        dialogBinding.positiveButton.text = getString(R.string.save)
        dialogBinding.positiveButton.setOnClickListener {
            val checker = dialogBinding.alertMessage.text?.toString()
            // Same rule as the number: any non-empty text is sent as the checker, with the rest
            // copied from GlobalData.
            if (checker.isNullOrEmpty().not()) {
                startLoading()
                ChangeCarPresenter(this).change(
                    GlobalData.userProfile?.carId,
                    GlobalData.userProfile?.colorId,
                    GlobalData.userProfile?.carModel,
                    GlobalData.userProfile?.carNumber,
                    checker,
                    GlobalData.userProfile?.carPhoto,
                )
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
        dialogBinding.negativeButton.transformationMethod = null
        dialogBinding.negativeButton.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialog?.show()
    }

    private fun editAdditionalServices() {
        // Uses its own flag, allowedChangeServices, and a different message from the profile and
        // car checks.
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangeServices) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.functionDisabledByAdministrator),
                false
            )
            return
        }
        // Replaces the whole container with the services screen and adds it to the back stack
        // under its class name. Back then returns here, and onViewCreated runs again, redrawing
        // the services text and reloading the car list.
        activity?.supportFragmentManager?.beginTransaction()?.replace(
            R.id.container,
            AdditionalServicesFragment.newInstance()
        )?.addToBackStack(AdditionalServicesFragment::class.java.name)?.commit()
    }

    /**
     * Loading stops first, so it ends even when the view is gone. A null cars field leaves the
     * previous list in place.
     */
    override fun onCarsListSuccess(event: GetCarsResponseEvent) {
        stopLoading()
        // The response can arrive after onDestroyView; in that case only the loading state is
        // updated.
        if (_binding == null) return
        event.cars?.let { cars = it }
        setData()
        setUserPhoto()
        setCarPhoto()
    }

    /**
     * The screen is still filled from GlobalData. The vendor name stays blank unless cars already
     * holds an earlier list.
     */
    override fun onCarsListFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
        if (_binding == null) return
        setData()
        setUserPhoto()
        setCarPhoto()
    }

    override fun onChangeProfileSuccess(
        event: ChangeProfileResponseEvent,
        workPhone: String?,
        mobilePhone: String?,
        photo: String?
    ) {
        // Loading stops first in every outcome.
        stopLoading()
        // A non-null error in the body means the server refused; in that case GlobalData is left
        // unchanged.
        if (event.response?.error != null) {
            showBaseAlert(getString(R.string.error), getString(R.string.error_change_profile), false)
        } else {
            // Writes the values from the callback into the shared profile before the binding
            // check, so GlobalData is updated even when the view is gone. A null work phone
            // becomes an empty string, while the mobile phone and photo stay nullable.
            GlobalData.userProfile?.driverPhoto = photo
            GlobalData.userProfile?.workPhone = workPhone ?: ""
            GlobalData.userProfile?.mobilePhone = mobilePhone
            if (_binding == null) return
            setData()
            setUserPhoto()
        }
    }

    /**
     * Transport failure: only a toast is shown, and GlobalData and the views stay as they were.
     */
    override fun onChangeProfileFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onChangeCarSuccess(
        event: ChangeCarResponseEvent,
        carId: Int?,
        colorId: Int?,
        carModel: String?,
        carNumber: String?,
        checker: String?,
        photo: String?
    ) {
        stopLoading()
        if (event.response?.error != null) {
            showBaseAlert(getString(R.string.error), getString(R.string.error_change_profile), false)
        } else {
            // Null ids become 0 and null texts become empty strings. The checker and photo keep
            // null, which setPhoto turns into a cleared image.
            GlobalData.userProfile?.carId = carId ?: 0
            GlobalData.userProfile?.carModel = carModel ?: ""
            GlobalData.userProfile?.colorId = colorId ?: 0
            GlobalData.userProfile?.carNumber = carNumber ?: ""
            GlobalData.userProfile?.checker = checker
            GlobalData.userProfile?.carPhoto = photo
            if (_binding == null) return
            setData()
            setCarPhoto()
        }
    }

    override fun onChangeCarFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    /**
     * Redraws every text field from GlobalData.userProfile and the loaded cars; any field whose
     * value is null shows no text.
     */
    private fun setData() {
        binding.workPhone.text = GlobalData.userProfile?.workPhone
        binding.mobilePhone.text = GlobalData.userProfile?.mobilePhone
        // The vendor name is looked up in cars by carId. With no match or an empty list, it shows
        // nothing.
        binding.carVendor.text = cars.firstOrNull { it.id == GlobalData.userProfile?.carId }?.name
        binding.carModel.text = GlobalData.userProfile?.carModel
        binding.carColor.text = GlobalData.userProfile?.let {
            // Turns the 1-based colorId into an array entry. For example, colorId 1 shows the
            // first color, while 0 or any id past the end of the array gives null and a blank
            // field.
            it.colorId?.let { id -> this.resources.getStringArray(R.array.colors).getOrNull(id - 1) }
        }
        binding.carNumber.text = GlobalData.userProfile?.carNumber
        binding.carChecker.text = GlobalData.userProfile?.checker
        additionalServices()
    }

    private fun setUserPhoto() {
        setPhoto(binding.profileIcon, GlobalData.userProfile?.driverPhoto)
    }

    private fun setCarPhoto() {
        setPhoto(binding.carIcon, GlobalData.userProfile?.carPhoto)
    }

    /**
     * A null photo clears the image. Any other string is decoded, and a string that is not an
     * image ends with no image shown, because the bitmap is null.
     */
    private fun setPhoto(iconView: ImageView, photo: String?) {
        when {
            photo == null -> iconView.setImageDrawable(null)
            else -> iconView.setImageBitmap(getBitmapFromString(photo))
        }
    }

    private fun getBitmapFromString(data: String): Bitmap? {
        // Skips everything up to the first comma, which removes a prefix such as
        // data:image/png;base64,. With no comma, indexOf gives -1 and substring(0) keeps the whole
        // string as plain Base64.
        val startIndex = data.indexOf(",")
        val realData = data.substring(startIndex + 1)
        val imageAsBytes = Base64.decode(realData.toByteArray(), Base64.DEFAULT)
        // decodeStream returns null when the bytes are not an image.
        return BitmapFactory.decodeStream(ByteArrayInputStream(imageAsBytes))
    }

    /**
     * Joins the names of checked services, each followed by a space; for example, checked A and C
     * with unchecked B give "A C ". Null settings, a null list or nothing checked fall back to the
     * services label.
     */
    private fun additionalServices() {
        var additionalServices = ""
        GlobalData.driverSettings?.services?.forEach {
            if (it.isChecked == true) {
                additionalServices += it.name + " "
            }
        }
        binding.additionalServices.text = additionalServices.ifEmpty { getString(R.string.services) }
    }

    private fun saveDriverPhoto(photo: String) {
        // Prefixes the Base64 with a PNG data URI header, which getBitmapFromString strips again
        // when the photo is shown.
        val driverPhoto = "data:image/png;base64,$photo"
        // Skips the upload when the fragment has no context.
        context?.let {
            startLoading()
            ChangeProfilePresenter(this).change(
                GlobalData.userProfile?.workPhone,
                GlobalData.userProfile?.mobilePhone,
                driverPhoto
            )
        }
    }

    private fun saveCarPhoto(photo: String) {
        val carPhoto = "data:image/png;base64,$photo"
        // Captures the current car fields from GlobalData so they are resent with only the photo
        // replaced.
        val carId = GlobalData.userProfile?.carId
        val carModel = GlobalData.userProfile?.carModel
        val colorId = GlobalData.userProfile?.colorId
        val number = GlobalData.userProfile?.carNumber
        val checker = GlobalData.userProfile?.checker
        context?.let {
            startLoading()
            ChangeCarPresenter(this).change(
                carId,
                colorId,
                carModel,
                number,
                checker,
                carPhoto
            )
        }
    }

    private fun getBytes(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // Writes the PNG bytes into memory; the result feeds the Base64 encoding in the picture
        // callbacks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
        return stream.toByteArray()
    }

    /**
     * id is the long-pressed view's id. Only profileIcon and carIcon get this listener, so the
     * else branch means the car photo.
     */
    private fun removePhoto(id: Int) {
        val description = getString(R.string.remove_photo)
        val yes = getString(R.string.yes)
        val no = getString(R.string.no)
        // Confirmation dialog in which only the yes button sends a request.
        showBaseAlert(description, null, true, yes, object : AlertCallBack {
            override fun clickedCancel() {}

            override fun clickedOk() {
                when (id) {
                    R.id.profileIcon -> {
                        startLoading()
                        // Sends a null photo with the current phones. On success,
                        // onChangeProfileSuccess stores null and setPhoto clears the image.
                        ChangeProfilePresenter(this@EditProfileFragment).change(
                            GlobalData.userProfile?.workPhone,
                            GlobalData.userProfile?.mobilePhone,
                            null
                        )
                    }
                    else -> {
                        startLoading()
                        // Sends a null car photo with the other car fields unchanged. On success,
                        // onChangeCarSuccess stores null and carIcon is cleared.
                        ChangeCarPresenter(this@EditProfileFragment).change(
                            GlobalData.userProfile?.carId,
                            GlobalData.userProfile?.colorId,
                            GlobalData.userProfile?.carModel,
                            GlobalData.userProfile?.carNumber,
                            GlobalData.userProfile?.checker,
                            null
                        )
                    }
                }
            }
        }, no)
    }

    private fun createImageFile(): File {
        // A timestamp in the locale's date-time format goes into the prefix. createTempFile also
        // adds its own unique part, so two captures in the same second still get different files.
        val timeStamp = SimpleDateFormat.getDateTimeInstance().format(Date())
        // The app-specific external pictures folder, which needs no storage permission.
        val storageDir = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("PNG_${timeStamp}_", ".png", storageDir)
    }

    // Scales the image so that its height becomes 128 px, keeping the aspect ratio
    private fun getResizedBitmap(uri: Uri?): Bitmap? {
        // Loads the full-size image through the content resolver. A null bitmap ends the method
        // with null, and callers then leave the view and the profile untouched.
        val oldBitmap = MediaStore.Images.Media.getBitmap(activity?.contentResolver, uri)
            ?: return null
        val width: Int = oldBitmap.width
        val height: Int = oldBitmap.height
        // Scale factor that makes the height 128. For example, a 3000x4000 photo gets 128/4000 =
        // 0.032 and becomes 96x128, while a 64 px tall image is enlarged by a factor of 2.
        val newSize = 128f / height
        val out = Matrix()
        out.postScale(newSize, newSize)
        val newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, width, height, out, false)
        oldBitmap.recycle()
        return newBitmap
    }
}
