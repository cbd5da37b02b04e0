/*
 * Runs as a foreground service that keeps the driver's latest location in shared state and reports
 * the tracking state to the server. On creation it uses the Google listener when Play services
 * report success, and the platform LocationManager listener otherwise. Each listener feeds
 * location, satellite and provider callbacks into the companion fields. onStartCommand makes the
 * service foreground once and starts a ten-second tracking loop whose round trip is published as
 * ping. UpdateNotificationBar events rebuild the notification under the same id, and onDestroy
 * stops the loop and the listeners and unregisters from EventBus.
 */
package sylatro.ua.fasttaxidriver.location

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.os.SystemClock

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.badoo.mobile.util.WeakHandler
import com.bosphere.filelogger.FL
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import java.util.Calendar

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.events.UpdateNotificationBar
import sylatro.ua.fasttaxidriver.events.location.ProviderStateChanged
import sylatro.ua.fasttaxidriver.events.location.SatellitesStateChanged
import sylatro.ua.fasttaxidriver.events.network.Ping
import sylatro.ua.fasttaxidriver.extension.addIfNotExist
import sylatro.ua.fasttaxidriver.extension.getAndRemove
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.DriverLocation
import sylatro.ua.fasttaxidriver.model.Problem
import sylatro.ua.fasttaxidriver.model.ProblemReason
import sylatro.ua.fasttaxidriver.model.Type
import sylatro.ua.fasttaxidriver.network.Requests

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationService : Service() {

    /**
     * Process-wide state: the listener callbacks write lastDriverLocation and the tracking loop
     * reads it, and trackLocation is sent with every tracking request.
     */
    companion object {
        var lastDriverLocation: DriverLocation? = null
        var trackLocation = false
    }

    private val TAG = "Location Service"
    private val handler = WeakHandler()
    private var locationManager: LocationManager? = null
    /**
     * Becomes true once the tracking loop is queued, so later onStartCommand calls do not start a
     * second loop; onDestroy also sets it.
     */
    private var interrupted = false
    private var isForeground = false
    private var googleServicesResult = 0
    private var locationGoogleListener: LocationGoogleListener? = null
    private var locationStandardListener: LocationStandardListener? = null
    /**
     * The same id is used by startForeground and updateNotificationBar, so each later notify
     * replaces the foreground notification instead of adding a new one.
     */
    private val GPS_SERVICE = 1
    /**
     * Captured when the service instance is created and passed to setWhen, so every rebuilt
     * notification shows the same start time.
     */
    private val runningTime = Calendar.getInstance().timeInMillis

    override fun onCreate() {
        super.onCreate()

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        FL.i(TAG, "Started")
        // Registration is needed for the updateNotificationBar subscriber and is undone in
        // onDestroy.
        EventBus.getDefault().register(this)

        // Any result other than SUCCESS, such as missing or outdated Play services, selects the
        // standard LocationManager listener.
        googleServicesResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (googleServicesResult == ConnectionResult.SUCCESS) {
            locationGoogleListener = LocationGoogleListener(this, { location ->
                location?.run { updateLocation(this) }
            }, { satellitesStateChanged ->
                satellitesStateChanged?.run { updateSatellitesState(this) }
            }, { providerStateChanged ->
                providerStateChanged?.run { updateProviderStatus(this) }
            })
            locationGoogleListener?.start()
        } else {
            locationStandardListener = LocationStandardListener(this, { location ->
                location?.run { updateLocation(this) }
            }, { satellitesStateChanged ->
                satellitesStateChanged?.run { updateSatellitesState(this) }
            }, { providerStateChanged ->
                providerStateChanged?.run { updateProviderStatus(this) }
            })
            locationStandardListener?.start()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isForeground) {
            FL.v(TAG, "Starting the ${javaClass.simpleName}")
            // The first notification has an empty title and text until an UpdateNotificationBar
            // event rebuilds it.
            startForeground(
                GPS_SERVICE,
                notifyUserThatLocationServiceStarted("", "")
            )
            isForeground = true
        }

        if (!interrupted) {
            // Sends the tracking state every 10 seconds and measures the response time as ping
            interrupted = handler.post(object : Runnable {
                override fun run() {
                    FL.v(TAG, "Tracking location: latitude = ${lastDriverLocation?.latitude}; longitude = ${lastDriverLocation?.longitude}; valid coordinates: $trackLocation")
                    val startMillis = SystemClock.elapsedRealtime()
                    // The request goes out every cycle even before any fix arrives, carrying
                    // whatever flag the active listener last set.
                    Requests.tracking.observable(trackLocation)
                        .subscribe({
                            // Ping is responseTime minus the elapsedRealtime taken before sending;
                            // for example, a start of 500000 and a responseTime of 500140 give
                            // "140".
                            val lag = it.responseTime - startMillis
                            GlobalData.netWorkStats?.ping = lag.toString()
                            EventBus.getDefault().post(Ping(lag))
                        }, {
                            it.printStackTrace()
                            // On any error ping is cleared and Ping(0L) is posted, so subscribers
                            // see zero instead of a stale value.
                            GlobalData.netWorkStats?.ping = ""
                            EventBus.getDefault().post(Ping(0L))
                        })

                    // The loop reschedules itself right after sending, so the interval does not
                    // wait for the response.
                    handler.postDelayed(this, 10000)
                }
            })
        }

        // If the system kills the service, it is recreated and the last intent is redelivered; the
        // new instance starts with both guards false.
        return Service.START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        isForeground = false
        interrupted = true
        // A null token removes every pending callback, which cancels the queued ten-second run.
        handler.removeCallbacksAndMessages(null)
        locationGoogleListener?.stop()
        locationStandardListener?.stop()
        FL.i(TAG, "Finished")
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun updateLocation(location: DriverLocation) {
        // Replaces the shared object; the satellite and provider fields below are written onto
        // whichever object is current at that moment.
        lastDriverLocation = location

    }

    private fun updateSatellitesState(satellitesStateChanged: SatellitesStateChanged) {
        // Before the first fix lastDriverLocation is null, so these values are dropped.
        lastDriverLocation?.usedSatellites = satellitesStateChanged.usedSatellites
        lastDriverLocation?.viewSatellites = satellitesStateChanged.viewSatellites
        lastDriverLocation?.gotFix = satellitesStateChanged.gotFix
    }

    private fun updateProviderStatus(providerStateChanged: ProviderStateChanged) {
        lastDriverLocation?.enabled = providerStateChanged.enabled

        // When GPS is switched on, the GPS work block is removed and an information entry is added
        // through addIfNotExist, using gpsOn as both title and text. When it is switched off, only
        // the flag above is recorded.
        if (providerStateChanged.enabled) {
            GlobalData.blocksWorkList.getAndRemove(ProblemReason.GPS)
            GlobalData.informationList.addIfNotExist(
                Problem(
                    getString(R.string.gpsOn),
                    getString(R.string.gpsOn),
                    ProblemReason.GPS,
                    Type.INFORMATION
                )
            )
        }

        // The change is rebroadcast for other EventBus subscribers; this service has no subscriber
        // for ProviderStateChanged, so the event does not loop back.
        EventBus.getDefault().post(ProviderStateChanged(providerStateChanged.enabled))
    }

    /**
     * Delivered on the main thread. The title joins the username and taxi name from GlobalData,
     * and the body is the event text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateNotificationBar(data: UpdateNotificationBar) {
        val notification = notifyUserThatLocationServiceStarted(
            "${GlobalData.user?.username} (${GlobalData.driverSettings?.taxiName})",
            data.text
        )
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(GPS_SERVICE, notification)
    }

    @Suppress("DEPRECATION")
    private fun notifyUserThatLocationServiceStarted(title: String, text: String): Notification {
        // Channels exist only from Android O, so on those versions the channel is created on each
        // build and on older ones none is created.
        val NOTIFICATION_CHANNEL_ID = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel()
        } else { "" }

        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        val notification = notificationBuilder
            .setOnlyAlertOnce(true) // so when data is updated don't make sound and alert in android 8.0+
            .setOngoing(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setWhen(runningTime)

        val startMainIntent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task when the
        // notification is tapped.
        startMainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // FLAG_IMMUTABLE is used from Android M and no flags before it; request code 0 with the
        // same intent makes every build reuse one PendingIntent.
        val pendingIntent = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            PendingIntent.getActivity(
                this, 0, startMainIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }else{
            PendingIntent.getActivity(
                this, 0, startMainIntent,
                0
            )
        }

        notification.setContentIntent(pendingIntent)
        return notification.build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String{
        // Calling createNotificationChannel again with this id does not add a second channel, so
        // repeated builds keep a single channel.
        val NOTIFICATION_CHANNEL_ID = "my_service"
        val channelName = "My Background Service"
        // Low importance shows the notification without sound.
        val chan = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            channelName, NotificationManager.IMPORTANCE_LOW
        )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
        manager.createNotificationChannel(chan)

        return NOTIFICATION_CHANNEL_ID
    }

}
