/*
 * Loads the driver profile from the server, saves it through StorageUtil and publishes it to
 * GlobalData.userProfile. On failure or after 30 seconds it uses the stored profile instead. Each
 * result that reaches the view also clears the composite, so the finished subscription is not
 * kept.
 */
package sylatro.ua.fasttaxidriver.presenter

import android.content.Context

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.UserProfileView

class UserProfilePresenter(private var context: Context, var view: UserProfileView) {

    private val TAG = "Get Profile"
    private val compositeDisposable = CompositeDisposable()

    fun loadProfile() {
        Requests.getProfile.observable()
                ?.timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        {
                            FL.i(TAG, "Success")
                            // If a successful response has no profile, nothing is saved or
                            // published, the view is not called, and the subscription stays in the
                            // composite.
                            it.profile?.let {
                                StorageUtil.saveUserProfile(it)
                                GlobalData.userProfile = it
                                view.loadedProfile()
                                // Clearing drops the completed subscription; calling loadProfile
                                // again adds a fresh one.
                                compositeDisposable.clear()
                            }
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            // The stored profile is whatever the last successful load saved
                            // through saveUserProfile.
                            val profile = StorageUtil.loadUserProfile()
                            GlobalData.userProfile = profile
                            view.loadedProfile()
                            compositeDisposable.clear()
                        })
                ?.let(compositeDisposable::add)
    }
}
