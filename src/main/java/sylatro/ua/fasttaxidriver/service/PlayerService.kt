/*
 * Turns PlaySound events posted on EventBus into audio clips and vibration, and reads
 * GlobalData.appSettings to choose each clip. An event handler picks a name: either a raw resource
 * prefixed with the language code, or a file path or URI. addEvent then plays it, or holds it in
 * soundQueue until onStartCommand marks the service running. playSound sends names in the system
 * list to systemSoundPool and names in the navigation list to the one-stream navigationSoundPool.
 * All other names go to systemSoundPool, unless a navigation clip is playing, in which case they
 * wait in navSoundQueue. Each pool starts playback from its load-complete listener, and the
 * navigation listener plays the next queued clip after soundDuration milliseconds.
 */
package sylatro.ua.fasttaxidriver.service

import android.app.Service
import android.content.Intent
import android.content.res.Resources
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log

import com.bosphere.filelogger.FL

import java.io.File
import java.util.LinkedList
import java.util.Locale
import java.util.Queue

import sylatro.ua.fasttaxidriver.events.PlaySound
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Sound

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Started service with no binding; events reach it only through the EventBus registration made in
 * onCreate.
 */
class PlayerService : Service() {

    private val TAG = "SoundPlayer"

    private val EXTENSION = ".mp3"

    /**
     * Holds sounds requested before onStartCommand sets isRunning; onStartCommand replays them in
     * arrival order and then clears them.
     */
    private val soundQueue: Queue<Sound> = LinkedList()

    /**
     * Copy of the systemSound getter's list, read once when the service is constructed; playSound
     * checks names against it by exact match.
     */
    private val systemSounds = systemSound

    /**
     * Exact names sent to the navigation pool. A distance prompt such as "500m" is not among them,
     * so it takes the other-sound path.
     */
    private val navigationSounds = navigationSound

    /**
     * Clips waiting for the current navigation clip to end. playNextSound drains them one per
     * completion and plays each through the navigation pool, whatever kind of sound it is.
     */
    private val navSoundQueue: Queue<Sound> = LinkedList()

    /**
     * Length in milliseconds of the clip most recently passed to playNavigationSound; the
     * navigation load listener uses it as the delay before the next clip.
     */
    private var soundDuration = 0L

    /**
     * True from playNavigationSound until its delayed callback fires; while it is set, sounds
     * outside both lists are queued instead of played.
     */
    private var isNavSoundPlaying = false

    /**
     * Set only by onStartCommand and cleared by onDestroy; while false, addEvent buffers instead
     * of playing.
     */
    private var isRunning = false

    private var systemSoundPool: SoundPool? = null

    private var navigationSoundPool: SoundPool? = null

    /**
     * Prefix for raw resource names, set in onStartCommand before any buffered sound is replayed.
     */
    private var langCode: String? = null

    override fun onCreate() {
        Log.d(TAG, "onCreate")
        super.onCreate()

        // Up to 10 system clips may sound at once; the navigation pool plays at most one stream.
        systemSoundPool = SoundPool(10, AudioManager.STREAM_MUSIC, 0)
        navigationSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)

        // SoundPool loads asynchronously, so playback starts here once the sample is ready.
        systemSoundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
            systemSoundPool?.play(sampleId, 1f, 1f, 0, 0, 1f)
            // Unloading straight after play means every request loads its file again; no sample
            // ids are kept between requests.
            systemSoundPool?.unload(sampleId)
        }
        navigationSoundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
            navigationSoundPool?.play(sampleId, 1f, 1f, 0, 0, 1f)
            isNavSoundPlaying = true

            // Play the next queued navigation sound once this one has finished
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs on the main looper after soundDuration. When the duration could not be read
                // it is 0, so the next clip follows at once. Example: a 1800 ms prompt keeps
                // isNavSoundPlaying true for 1800 ms, then unloads and starts the next queued
                // clip.
                navigationSoundPool?.unload(sampleId)
                // The flag is cleared before playNextSound, so an empty queue leaves it down; a
                // non-empty queue sets it again through playNavigationSound.
                isNavSoundPlaying = false
                playNextSound()
            }, soundDuration)
        }

        EventBus.getDefault().register(this)
    }

    /**
     * Takes the head of navSoundQueue and plays it through the navigation pool; an empty queue
     * does nothing, which ends the chain.
     */
    private fun playNextSound() {
        val soundData = navSoundQueue.poll()

        soundData?.let { sound ->
            val fileName = sound.name
            val isAsset = sound.isAsset

            playNavigationSound(fileName, isAsset)
        }
    }

    override fun onDestroy() {
        isRunning = false
        EventBus.getDefault().unregister(this)
        // Releasing both pools frees their native resources; nulling them turns any later ?. call
        // into a no-op.
        releaseSoundPool()
        isRunning = false
        super.onDestroy()
    }

    private fun releaseSoundPool() {
        systemSoundPool?.release()
        navigationSoundPool?.release()

        systemSoundPool = null
        navigationSoundPool = null
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Maps the stored setting to a resource prefix: 1 is en, 2 is ru, 3 is uk. Any other
        // value, or missing settings, falls back to the device language, with ru for anything but
        // en or uk. Example: no setting on a German-language device gives "ru", so a turn prompt
        // loads "ru_turn_left".
        langCode = when (GlobalData.appSettings?.languageCode) {
            1 -> "en"
            3 -> "uk"
            2 -> "ru"
            else -> when {
                Locale.getDefault().language == Locale("en").language -> "en"
                Locale.getDefault().language == Locale("uk").language -> "uk"
                else -> "ru"
            }
        }

        isRunning = true

        // Replays the sounds buffered before the service was running, then empties the buffer.
        // START_STICKY asks the system to recreate the service if it is killed.
        for (sound: Sound in soundQueue) {
            playSound(sound.name, sound.isAsset)
        }
        soundQueue.clear()
        return START_STICKY
    }

    /**
     * Single path from every handler to playback: plays at once when running, otherwise keeps the
     * sound for onStartCommand.
     */
    private fun addEvent(fileName: String, isAsset: Boolean) {
        if (isRunning) {
            playSound(fileName, isAsset)
        } else {
            soundQueue.offer(Sound(fileName, isAsset))
        }
    }

    private fun freeOrderSector(fileName: String) {
        // Sector clips live in the app's external Downloads directory under sound/sectors, named
        // after the sector plus .mp3.
        val dir: String = "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/sound/sectors${File.separator}$fileName"
        if (File(dir + ".mp3").exists()) {
            // freeOrderSound picks the clip. 3 plays the sector file when it exists and new_order
            // otherwise. 1 always plays new_order. 2 plays the custom URI if one is set. Any other
            // value, including missing settings, plays nothing. Example: setting 3 for sector "12"
            // with no 12.mp3 falls back to new_order.
            if (GlobalData.appSettings?.freeOrderSound == 3) {
                addEvent(dir + ".mp3", false)
            } else if (!arrayOf(1, 3).contains(GlobalData.appSettings?.freeOrderSound)) {
                if (GlobalData.appSettings?.freeOrderSound == 2) GlobalData.appSettings?.freeOrderCustomSoundUri?.let { addEvent(it.toString(), false) }
            } else addEvent("new_order", true)
        } else if (!arrayOf(1, 3).contains(GlobalData.appSettings?.freeOrderSound)) {
            if (GlobalData.appSettings?.freeOrderSound == 2) GlobalData.appSettings?.freeOrderCustomSoundUri?.let { addEvent(it.toString(), false) }
        } else addEvent("new_order", true)

        // Vibration is decided apart from sound, so it fires even when the sound setting is
        // silent.
        if (GlobalData.appSettings?.freeOrderVibration == true) startVibration()
    }

    /**
     * Same choice as freeOrderSector, but driven by advanceOrderSound and
     * advanceOrderCustomSoundUri; vibration here follows freeOrderVibration.
     */
    private fun advanceOrderSector(fileName: String) {
        val dir: String = "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/sound/sectors${File.separator}$fileName"
        if (File(dir + ".mp3").exists()) {
            if (GlobalData.appSettings?.advanceOrderSound == 3) {
                addEvent(dir + ".mp3", false)
            } else if (!arrayOf(1, 3).contains(GlobalData.appSettings?.advanceOrderSound)) {
                if (GlobalData.appSettings?.advanceOrderSound == 2) GlobalData.appSettings?.advanceOrderCustomSoundUri?.let { addEvent(it.toString(), false) }
            } else addEvent("new_order", true)
        } else if (!arrayOf(1, 3).contains(GlobalData.appSettings?.advanceOrderSound)) {
            if (GlobalData.appSettings?.advanceOrderSound == 2) GlobalData.appSettings?.advanceOrderCustomSoundUri?.let { addEvent(it.toString(), false) }
        } else addEvent("new_order", true)

        if (GlobalData.appSettings?.freeOrderVibration == true) startVibration()
    }

    private fun orderReserved() {
        // Compares with 0 rather than testing for a positive value, so missing settings (null,
        // which is not 0) still play the beep.
        if (GlobalData.appSettings?.advanceOrderSound != 0) addEvent("beep", true)
        if (GlobalData.appSettings?.freeOrderVibration == true) startVibration()
    }

    private fun freeOrderTaken() {
        if (GlobalData.appSettings?.freeOrderSound != 0) addEvent("order_taken", true)
        if (GlobalData.appSettings?.freeOrderVibration == true) startVibration()
    }

    private fun orderFromSector() {
        // 1 plays the bundled clip and 2 plays the custom URI when one is set; any other value is
        // silent.
        if (GlobalData.appSettings?.mandatoryOrderSound == 1) addEvent("order_from_sector", true) else if (GlobalData.appSettings?.mandatoryOrderSound == 2) GlobalData.appSettings?.mandatoryOrderCustomSoundUri?.let { addEvent(it.toString(), false) }
        if (GlobalData.appSettings?.mandatoryOrderVibration == true) startVibration()
    }

    private fun orderCanceled() {
        // Any value other than 0 plays the bundled clip; cancellations and transfers never use a
        // custom URI.
        if (GlobalData.appSettings?.mandatoryOrderSound != 0) addEvent("order_canceled", true)
        if (GlobalData.appSettings?.mandatoryOrderVibration == true) startVibration()
    }

    private fun orderTransferred() {
        if (GlobalData.appSettings?.mandatoryOrderSound != 0) addEvent("order_transferred", true)
        if (GlobalData.appSettings?.mandatoryOrderVibration == true) startVibration()
    }

    private fun orderYours() {
        if (GlobalData.appSettings?.takenOrderSound == 1) addEvent("order_yours", true) else if (GlobalData.appSettings?.takenOrderSound == 2) GlobalData.appSettings?.takenOrderCustomSoundUri?.let { addEvent(it.toString(), false) }
        if (GlobalData.appSettings?.takenOrderVibration == true) startVibration()
    }

    private fun newMessage() {
        if (GlobalData.appSettings?.messageSound == 1) addEvent("new_message", true) else if (GlobalData.appSettings?.messageSound == 2) GlobalData.appSettings?.messageCustomSoundUri?.let { addEvent(it.toString(), false) }
        if (GlobalData.appSettings?.messageVibration == true) startVibration()
    }

    private fun disconnectServer() {
        // Only the disconnect prompt offers a custom URI; the satellite prompts below play bundled
        // clips whenever otherEventSound is not 0.
        if (GlobalData.appSettings?.otherEventSound == 1) addEvent("disconnect", true) else if (GlobalData.appSettings?.otherEventSound == 2) GlobalData.appSettings?.otherEventCustomSoundUri?.let { addEvent(it.toString(), false) }
        if (GlobalData.appSettings?.otherEventVibration == true) startVibration()
    }

    private fun foundSatellites() {
        if (GlobalData.appSettings?.otherEventSound != 0) addEvent("found_satellites", true)
        if (GlobalData.appSettings?.otherEventVibration == true) startVibration()
    }

    private fun lostSatellites() {
        if (GlobalData.appSettings?.otherEventSound != 0) addEvent("lost_satellites", true)
        if (GlobalData.appSettings?.otherEventVibration == true) startVibration()
    }

    private fun taximeterSound(fileName: String) {
        // Taximeter clips come from sound/taximeter in the same external directory. A missing file
        // plays nothing, but vibration still follows otherEventVibration.
        val dir: String = "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/sound/taximeter${File.separator}$fileName"
        if (File(dir + ".mp3").exists()) {
            if (GlobalData.appSettings?.otherEventSound != 0) addEvent(dir + ".mp3", false)
        }

        if (GlobalData.appSettings?.otherEventVibration == true) startVibration()
    }

    private fun navigationDistance(fileName: String) {
        // The spoken distance is a raw resource named by the number plus "m": "500" becomes "500m"
        // and loads "en_500m". That name is not in the navigation list, so it plays through the
        // system pool or waits behind a navigation clip.
        if (GlobalData.appSettings?.navigationSound == true) addEvent(fileName + "m", true)
    }

    private fun navigationTurnLeft() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("turn_left", true)
    }

    private fun navigationTurnRight() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("turn_right", true)
    }

    private fun navigationSharpLeft() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("sharp_left", true)
    }

    private fun navigationSharpRight() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("sharp_right", true)
    }

    private fun navigationSlightLeft() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("slight_left", true)
    }

    private fun navigationSlightRight() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("slight_right", true)
    }

    private fun navigationUTurn() {
        // Loads "u_turn", while the event type that reaches this method is spelled "u-turn".
        if (GlobalData.appSettings?.navigationSound == true) addEvent("u_turn", true)
    }

    private fun navigationContinueStraight() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("continue", true)
    }

    private fun navigationRoundAbout1() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("roundabout1", true)
    }

    private fun navigationRoundAbout2() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("roundabout2", true)
    }

    private fun navigationRoundAbout3() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("roundabout3", true)
    }

    private fun navigationRoundAbout4() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("roundabout4", true)
    }

    private fun navigationRoundAbout5() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("roundabout5", true)
    }

    private fun navigationRoundAbout6() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("roundabout6", true)
    }

    private fun navigationRoundAbout7() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("roundabout7", true)
    }

    private fun navigationRoundAbout8() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("roundabout8", true)
    }

    private fun navigationFinished() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("finished", true)
    }

    private fun navigationAfter() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("after", true)
    }

    private fun navigationIn() {
        if (GlobalData.appSettings?.navigationSound == true) addEvent("in", true)
    }

    /**
     * Routes by exact name. The try block stops one failing clip from breaking the subscriber, and
     * failures are logged through FL.
     */
    private fun playSound(filename: String, isAsset: Boolean) {
        try {
            if (systemSounds.contains(filename)) {
                playSystemSound(filename, isAsset)
            } else if (navigationSounds.contains(filename)) {
                playNavigationSound(filename, isAsset)
            } else {
                // Only sounds outside both lists wait for a playing navigation clip; system sounds
                // play over it.
                if (isNavSoundPlaying) {
                    navSoundQueue.offer(Sound(filename, isAsset))
                    return
                }

                playOtherSound(filename, isAsset)
            }
        } catch (e: Exception) {
            FL.e(TAG, e.toString())
        }
    }

    private fun playSystemSound(filename: String, isAsset: Boolean) {
        // Assets resolve to "<langCode>_<name>" in res/raw; file names get .mp3 appended.
        if (isAsset) systemSoundPool?.load(this, resources.getIdentifier("${langCode}_$filename", "raw", packageName), 0) else systemSoundPool?.load(filename + EXTENSION, 0)
    }

    private fun playNavigationSound(filename: String, isAsset: Boolean) {
        // The flag and duration are set before the asynchronous load so the load listener and
        // playSound see them; the duration comes from a separate MediaPlayer probe.
        isNavSoundPlaying = true
        soundDuration = getSoundDuration(filename, isAsset)

        if (isAsset) {
            getResourceId("${langCode}_$filename")?.let { navigationSoundPool?.load(this, it, 0) }
        } else {
            // Paths that already name .mp3 or .ogg are loaded as given, otherwise .mp3 is
            // appended; getSoundDuration uses the same rule, so both read the same file.
            if (filename.contains(".mp3") || filename.contains(".ogg")) navigationSoundPool?.load(filename, 0) else navigationSoundPool?.load(filename + EXTENSION, 0)
        }
    }

    private fun playOtherSound(filename: String, isAsset: Boolean) {
        try {
            // File paths and custom URI strings are passed to load unchanged, unlike
            // playSystemSound, which appends .mp3.
            if (isAsset) getResourceId("${langCode}_$filename")?.let { systemSoundPool?.load(this, it, 0) } else systemSoundPool?.load(filename, 0)
        } catch (e: Exception) {
            FL.e(TAG, e.toString())
        }
    }

    /**
     * Looks up the id of a raw resource by name, or null if it can't be resolved.
     */
    private fun getResourceId(soundName: String): Int? {
        val resId: Int
        resId = try {
            resources.getIdentifier(soundName, "raw", packageName)
        } catch (e: Resources.NotFoundException) {
            return null
        }
        return resId
    }

    /**
     * Returns the sound's duration in milliseconds, or 0 if it can't be read.
     */
    private fun getSoundDuration(filename: String, isAsset: Boolean): Long {
        try {
            // MediaPlayer.create prepares the source synchronously and returns null when it
            // cannot, which leads to the 0 result.
            val player: MediaPlayer? = if (isAsset) {
                MediaPlayer.create(this, resources.getIdentifier("${langCode}_$filename", "raw", packageName))
            } else {
                val fileUri: Uri = if (filename.contains(".mp3") || filename.contains(".ogg")) {
                    Uri.fromFile(File(filename))
                } else Uri.fromFile(File(filename + EXTENSION))
                MediaPlayer.create(this, fileUri)
            }

            val duration: Int
            if (player != null) {
                duration = player.duration
                // The probe player only serves to read the duration and is released straight away.
                player.reset()
                player.release()
                return duration.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    private fun startVibration() {
        val vibrator: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= 26) {
            // One 500 ms pulse; -1 is VibrationEffect.DEFAULT_AMPLITUDE. Below API 26 the plain
            // millisecond overload is used.
            vibrator.vibrate(VibrationEffect.createOneShot(500, -1))
        } else {
            vibrator.vibrate(500)
        }
    }

    /**
     * Runs on the main thread, as does the callback posted to the main looper, so both touch the
     * queues and flags from that thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playSound(playSound: PlaySound) {
        try {
            val type: String? = playSound.type
            val sound: String? = playSound.sound
            FL.d(TAG, "Got new type = $type, sound = $sound")

            // Missing, empty or unlisted types are ignored; types that need a name do nothing when
            // sound is null.
            if (!type.isNullOrEmpty()) {
                when (type) {
                    "freeOrderSector" -> sound?.let { freeOrderSector(it) }
                    "freeOrderTaken" -> freeOrderTaken()
                    "orderFromSector" -> orderFromSector()
                    "orderCanceled" -> orderCanceled()
                    "orderTransferred" -> orderTransferred()
                    "orderYours" -> orderYours()
                    "newMessage" -> newMessage()
                    "disconnectServer" -> disconnectServer()
                    "orderReserved" -> orderReserved()
                    "advanceOrderSector" -> sound?.let { advanceOrderSector(it) }
                    "foundSatellites" -> foundSatellites()
                    "lostSatellites" -> lostSatellites()
                    "taximeterSound" -> sound?.let { taximeterSound(it) }
                    "distanceToOrder" -> sound?.let { navigationDistance(it) }
                    "distance" -> sound?.let { navigationDistance(it) }
                    "turn_left" -> navigationTurnLeft()
                    "turn_right" -> navigationTurnRight()
                    "sharp_left" -> navigationSharpLeft()
                    "sharp_right" -> navigationSharpRight()
                    "slight_left" -> navigationSlightLeft()
                    "slight_right" -> navigationSlightRight()
                    "u-turn" -> navigationUTurn()
                    "continue" -> navigationContinueStraight()
                    "roundabout1" -> navigationRoundAbout1()
                    "roundabout2" -> navigationRoundAbout2()
                    "roundabout3" -> navigationRoundAbout3()
                    "roundabout4" -> navigationRoundAbout4()
                    "roundabout5" -> navigationRoundAbout5()
                    "roundabout6" -> navigationRoundAbout6()
                    "roundabout7" -> navigationRoundAbout7()
                    "roundabout8" -> navigationRoundAbout8()
                    "finished" -> navigationFinished()
                    "after" -> navigationAfter()
                    "in" -> navigationIn()
                }
            }
        } catch (ex: Exception) {
            FL.e(TAG, ex.toString())
        }
    }

    /**
     * Names played through the 10-stream pool. This is a getter, so each read builds a new list;
     * the systemSounds field reads it once.
     */
    private val systemSound: List<String>
        get() = listOf(
                "taximeter_sound",
                "free_order_sector",
                "free_order_car_type",
                "free_order_taken",
                "order_taken",
                "order_from_sector",
                "order_canceled",
                "order_transferred",
                "order_yours",
                "new_message",
                "new_order",
                "connect",
                "disconnect",
                "found_satellites",
                "lost_satellites",
                "beep"
        )

    /**
     * Only membership matters here; playSound uses contains, so the order of entries has no
     * effect.
     */
    private val navigationSound: List<String>
        get() = listOf(
                "distanceToOrder",
                "distance",
                "turn_left",
                "turn_right",
                "sharp_left",
                "sharp_right",
                "slight_left",
                "slight_right",
                "u_turn",
                "continue",
                "roundabout1",
                "roundabout2",
                "roundabout3",
                "roundabout4",
                "roundabout5",
                "roundabout6",
                "roundabout7",
                "roundabout8",
                "finished",
                "after",
                "in",
                "finished"
        )
}
