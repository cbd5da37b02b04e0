/*
 * Tests of the profile screens: registering a client, editing personal and car data and extra
 * services, and the functions an administrator turns off. The menu and open helpers go to a screen
 * and wait for a condition. The input helper taps a field, types into the dialog's edit text and
 * confirms it. Each test checks the frames the server received by their cmd value, the server's
 * stored state through snapshot, the alerts shown and the field texts. setting(name, false) turns
 * a permission off before the action it guards.
 */
package sylatro.ua.fasttaxidriver

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sylatro.ua.fasttaxidriver.fragment.*
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Register a client, edit personal and car data and the extra services, and the functions an administrator turns off. */
class ProfileEditTest : ProfileScreens() {
    @Test
    fun registeringAClientSendsTheFormAndClearsIt() {
        // Waits until the screen's GET_PHONE_LAST_ORDER frame has reached the server before the
        // form is filled.
        menu(R.id.registerClient, RegisterClientFragment::class.java) { server.awaitFrame("GET_PHONE_LAST_ORDER", 0) != null }
        v<EditText>(R.id.phoneEt).setText("+380991112233")
        v<EditText>(R.id.nameEt).setText("Taras")
        v<EditText>(R.id.emailEt).setText("taras@example.com")
        tap(R.id.register)
        alert("The client was registered.")
        val f = server.awaitFrame("REGISTER_CLIENT", 0)!!
        // Each form field must be sent under its own key. The phone field is emptied afterwards,
        // and the server stores the client.
        assertEquals(listOf("+380991112233", "Taras", "taras@example.com"), listOf("clientPhone", "clientName", "email").map { f[it].asString })
        assertEquals("", text(R.id.phoneEt))
        assertTrue(server.snapshot().getAsJsonArray("clients").any { it.asJsonObject["name"].asString == "Taras" })
    }

    @Test
    fun clientFormNeedsTenDigitsAValidEmailAndANewPhone() {
        menu(R.id.registerClient, RegisterClientFragment::class.java)
        // Five digits keep the button disabled, and toggling phoneCheckbox does not enable it.
        v<EditText>(R.id.phoneEt).setText("12345")
        assertFalse(v<View>(R.id.register).isEnabled)
        v<CompoundButton>(R.id.phoneCheckbox).toggle()
        assertFalse(v<View>(R.id.register).isEnabled)
        v<EditText>(R.id.phoneEt).setText("+380501112233")
        v<EditText>(R.id.emailEt).setText("not-an-email")
        tap(R.id.register)
        alert("The email address is not valid.")
        click(R.id.negativeButton)
        // With the email emptied, the form passes the email check and is refused because
        // +380501112233 already exists.
        v<EditText>(R.id.emailEt).setText("")
        tap(R.id.register)
        alert("A client with this phone number already exists.")
    }

    /**
     * Waits for a non-empty car vendor, which shows that the profile has loaded.
     */
    private fun editProfile() = menu(R.id.editProfile, EditProfileFragment::class.java) { text(R.id.carVendor) != "" }

    private fun input(field: Int, text: String) {
        tap(field)
        dialog().findViewById<EditText>(R.id.alertMessage).setText(text)
        click()
    }

    @Test
    fun editingPersonalDataSendsTheNewPhoneAndAGalleryPhoto() {
        editProfile()
        assertEquals("+380501234567", text(R.id.workPhone))
        // Only the work phone changes, yet the sent frame also carries the unchanged mobile phone
        // +380671234567.
        input(R.id.workPhone, "+380509998877")
        idleUntil("the new phone") { settle(); text(R.id.workPhone) == "+380509998877" }
        assertEquals("+380671234567", server.awaitFrame("CHANGE_PROFILE", 0)!!["mobilePhone"].asString)
        assertEquals("+380509998877", server.snapshot().getAsJsonArray("drivers")[0].asJsonObject.getAsJsonObject("profile")["workPhone"].asString)

        tap(R.id.profileIcon)
        // In the photo dialog, the neutral button picks from the gallery and the positive button
        // (below) uses the camera.
        click(R.id.neutralButton)
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        val photo = Uri.parse("content://media/external/images/media/1")
        // A 40×30 RGB image is encoded as PNG and served for the content URI. It must reach the
        // server as a PNG data URI.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(main.contentResolver).registerInputStream(photo, ByteArrayInputStream(png))
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(photo))
        assertTrue(server.awaitFrame("CHANGE_PROFILE")!!["photo"].asString.startsWith("data:image/png;base64,"))

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        tap(R.id.profileIcon)
        click(R.id.positiveButton)
        val shot = shadowOf(main).nextStartedActivityForResult.intent
        // The camera intent names a content URI for the shot. The PNG is written there and the
        // result Intent is empty, so the photo can only come from that URI.
        val output = shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", output.scheme)
        main.contentResolver.openOutputStream(output)!!.use { it.write(png) }
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, Intent())
        assertTrue(server.awaitFrame("CHANGE_PROFILE")!!["photo"].asString.startsWith("data:image/png;base64,"))
    }

    @Test
    fun phoneEditsShorterThanTenCharactersAreNotSentAndAnErrorReplyKeepsTheOldValue() {
        editProfile()
        // Five characters are shorter than ten, so nothing is sent and the dialog is dismissed.
        input(R.id.workPhone, "12345")
        click(R.id.negativeButton)
        setting("allowedChangeProfile", false)
        input(R.id.mobilePhone, "")
        alert("The profile could not be changed.")
        // Across both edits, exactly one CHANGE_PROFILE reaches the server. After the error, the
        // field still shows the old mobile number.
        assertEquals(1, server.frames().count { it["cmd"].asString == "CHANGE_PROFILE" })
        assertEquals("+380671234567", text(R.id.mobilePhone))
    }

    @Test
    fun editingCarDataSendsModelAndVendorAndShowsThem() {
        editProfile()
        assertEquals("Skoda Octavia", text(R.id.carVendor))
        input(R.id.carModel, "Octavia A7")
        idleUntil("the new model") { settle(); text(R.id.carModel) == "Octavia A7" }
        assertEquals("Octavia A7", server.awaitFrame("CHANGE_CAR", 0)!!["carModel"].asString)
        tap(R.id.carVendor)
        // Spinner position 3 is Renault Logan, which is sent as carId 4.
        dialog().findViewById<Spinner>(R.id.alertSpinner).setSelection(3)
        click()
        idleUntil("the new vendor") { settle(); text(R.id.carVendor) == "Renault Logan" }
        assertEquals(4, server.awaitFrame("CHANGE_CAR", 0)!!["carId"].asInt)
    }

    @Test
    fun aProfileWithoutAColourOrAListedCarStillOpensAndOffersTheCars() {
        // Removes the colour and sets carId 99, an id the car list does not include. The screen
        // must still open with a blank colour and the spinner on position 0.
        server.withState { s -> s.getAsJsonArray("drivers")[0].asJsonObject.getAsJsonObject("profile").apply { remove("colorId"); addProperty("carId", 99) } }
        menu(R.id.editProfile, EditProfileFragment::class.java) { text(R.id.carModel) == "Skoda Octavia" && server.awaitFrame("GET_CARS", 0) != null }
        settle()
        assertEquals("", text(R.id.carColor))
        tap(R.id.carVendor)
        val cars = dialogView<Spinner>(R.id.alertSpinner)
        assertTrue(cars.count > 0)
        assertEquals(0, cars.selectedItemPosition)
    }

    @Test
    fun extraServicesAreSentAndShownOnTheProfile() {
        editProfile()
        // Service names are joined with a trailing space each, so one service reads "Conditioner
        // ".
        assertEquals("Conditioner ", text(R.id.additionalServices))
        tap(R.id.additionalServices)
        open(AdditionalServicesFragment::class.java) { rows(R.id.services).size == 3 }
        rows(R.id.services)[0].findViewById<View>(R.id.checkedCheckbox).performClick()
        idle()
        // Going back without saving leaves the profile's services unchanged.
        main.onBackPressed()
        open(EditProfileFragment::class.java) { text(R.id.additionalServices) == "Conditioner " }
        tap(R.id.additionalServices)
        open(AdditionalServicesFragment::class.java) { rows(R.id.services).size == 3 }
        rows(R.id.services)[0].findViewById<View>(R.id.checkedCheckbox).performClick()
        tap(R.id.save)
        // Toggling the first row and saving adds Child seat. The services are sent as ids [1,3].
        open(EditProfileFragment::class.java) { text(R.id.additionalServices) == "Child seat Conditioner " }
        assertEquals("[1,3]", server.awaitFrame("CHANGE_SERVICES", 0)!!["services"].toString())
    }

    @Test
    fun functionsTheAdministratorDisablesAreRefusedWithAnAlert() {
        // Turns off all five permissions before the profile screen opens.
        listOf("allowedSos", "allowedMessageOperator", "allowedChangeProfile", "allowedChangeCar", "allowedChangeServices").forEach { setting(it, false) }
        profile()
        tap(R.id.sos)
        alert("This function is disabled by the administrator.")
        click(R.id.negativeButton)
        tap(R.id.editProfile)
        open(EditProfileFragment::class.java)
        // Each profile field has its own refusal string. After each one the alert is dismissed so
        // the next field can be tapped.
        for ((field, text) in listOf(R.id.workPhone to R.string.changeProfileDisabledByAdministrator, R.id.carNumber to R.string.changeCarDisabledByAdministrator,
                R.id.additionalServices to R.string.functionDisabledByAdministrator)) {
            tap(field)
            alert(main.getString(text))
            click(R.id.negativeButton)
        }
        main.onBackPressed()
        open(ProfileFragment::class.java)
        tap(R.id.messages)
        open(MessagesFragment::class.java)
        tap(R.id.sendMessage)
        dialog().findViewById<RadioButton>(R.id.forOperator).isChecked = true
        dialog().findViewById<EditText>(R.id.alertMessage).setText("Hello")
        click()
        alert("This function is disabled by the administrator.")
        // None of these four commands may have reached the server after the refusals.
        assertTrue(server.frames().none { it["cmd"].asString in setOf("SOS", "MESSAGE_OPERATOR", "CHANGE_PROFILE", "CHANGE_CAR") })
    }
}
