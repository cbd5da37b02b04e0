/*
 * Runs one-time process setup and publishes the Application object through a static instance.
 * onCreate loads the digital font, initializes StorageUtil with the application context, sets a
 * StrictMode VM policy and initializes Maps.
 */
package sylatro.ua.fasttaxidriver

import android.graphics.Typeface
import android.os.StrictMode

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.google.android.gms.maps.MapsInitializer

import io.reactivex.plugins.RxJavaPlugins

import sylatro.ua.fasttaxidriver.helper.Fonts
import sylatro.ua.fasttaxidriver.helper.StorageUtil

class TaxiApplication : MultiDexApplication() {
    companion object {
        /**
         * Assigned only in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: TaxiApplication
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Ignore errors that RxJava cannot deliver instead of crashing
        RxJavaPlugins.setErrorHandler { }

        instance = this
        MultiDex.install(this)

        Fonts.digitalNumber = Typeface.createFromAsset(assets, "DigitalNumbers-Regular.ttf")
        StorageUtil.init(applicationContext)
        // The builder enables no detections, so this policy replaces any earlier VM policy with
        // one that checks nothing.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        MapsInitializer.initialize(this)
    }
}
