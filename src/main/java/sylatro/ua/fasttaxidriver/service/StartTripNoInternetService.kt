/*
 * Retries a trip start in the background until a success callback arrives. Each start command
 * reads orderId and startTime from the intent, clears any queued loop, and posts a runnable. The
 * runnable sends the request through FreeRideStartPresenter or StartTripPresenter, then schedules
 * itself again 10 seconds later. The service passes itself as the view: a success callback posts
 * TripStartedEvent, empties the handler and stops the service. The failure callbacks do nothing,
 * so the next tick simply tries again.
 */
package sylatro.ua.fasttaxidriver.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.badoo.mobile.util.WeakHandler

import sylatro.ua.fasttaxidriver.events.TripStartedEvent
import sylatro.ua.fasttaxidriver.network.response.FreeRideStartResponseEvent
import sylatro.ua.fasttaxidriver.network.response.StartTripResponseEvent
import sylatro.ua.fasttaxidriver.presenter.FreeRideStartPresenter
import sylatro.ua.fasttaxidriver.presenter.StartTripPresenter
import sylatro.ua.fasttaxidriver.view.FreeRideStartView
import sylatro.ua.fasttaxidriver.view.StartTripView

import org.greenrobot.eventbus.EventBus

class StartTripNoInternetService : Service(), StartTripView, FreeRideStartView {

    private val TAG: String = "StartTripNoInternet"
    private val handler = WeakHandler()
    private var interrupted = false
    private var orderId: Int? = null

    override fun onCreate() {
        Log.d( TAG, "onCreate" )
        super.onCreate()
    }

    override fun onBind( intent: Intent? ): IBinder? =
        null

    override fun onDestroy() {
        interrupted = true
        handler.removeCallbacksAndMessages( null )
        Log.d( TAG, "onDestroy" )
        super.onDestroy()
    }

    override fun onStartCommand( intent: Intent?, flags: Int, startId: Int ): Int {
        interrupted = false
        orderId = intent?.extras?.get( "orderId" ) as Int?
        var startTime = intent?.extras?.get( "startTime" ) as String?

        // Skip the loop if the service has been interrupted
        if ( !interrupted ) {
            val runnableCode: (Runnable, Runnable) -> Unit = { runnable, _ ->
                if ( orderId == 0 ) {
                    FreeRideStartPresenter( this ).send( startTime )
                } else {
                    orderId?.let { StartTripPresenter( this ).send( it, startTime ) }
                }
                handler.postDelayed( runnable, 10000 )
            }

            val runnable = object : Runnable {
                override fun run() {
                    runnableCode( this, this )
                }
            }

            // Clearing the queue first means a repeated start command replaces the running loop
            // instead of adding a second one.
            handler.removeCallbacksAndMessages( null )
            // We store the return value of this handler.post method
            interrupted = handler.post( runnable )
        }

        // Restart the service if the system kills it
        return Service.START_STICKY
    }

    override fun onStartSuccess( event: FreeRideStartResponseEvent ) {
        EventBus.getDefault().post( TripStartedEvent( 0 ) )
        interrupted = true
        handler.removeCallbacksAndMessages( null )
        stopSelf()
    }

    /**
     * Left empty so that a failed attempt is retried on the next scheduled tick.
     */
    override fun onStartFailed() {}

    override fun onStartTripSuccess( event: StartTripResponseEvent ) {
        EventBus.getDefault().post( orderId?.let { TripStartedEvent( it ) } )
        interrupted = true
        handler.removeCallbacksAndMessages( null )
        stopSelf()
    }

    override fun onStartTripFailed() {}
}
