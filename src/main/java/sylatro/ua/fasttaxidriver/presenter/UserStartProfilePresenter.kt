/*
 * Fetches the starting profile and hands it straight to the view, also setting
 * GlobalData.userProfile. A successful result is not written to StorageUtil. On an error or a
 * 30-second timeout, the view instead gets the profile last stored with saveUserProfile, for
 * example by UserProfilePresenter. Both paths clear the composite once the view has been called.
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
import sylatro.ua.fasttaxidriver.view.UserStartProfileView

class UserStartProfilePresenter(private var context: Context, var view: UserStartProfileView) {

    private val TAG = "Get Start Profile"
    private val compositeDisposable = CompositeDisposable()

    fun loadProfile() {
        Requests.getStartProfile.observable()
                ?.timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        {
                            FL.i(TAG, "Success")
                            // A successful result is published to GlobalData.userProfile (not
                            // saved) and passed to the view, even if null.
                            GlobalData.userProfile = it.profile
                            view.loadedProfile(it.profile)
                            // Clearing here disposes the request that just delivered its result,
                            // so nothing further is kept alive.
                            compositeDisposable.clear()
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            // This fallback can return a profile saved earlier by a different
                            // presenter, because this class never saves one itself.
                            val profile = StorageUtil.loadUserProfile()
                            GlobalData.userProfile = profile
                            view.loadedProfile(profile)
                            compositeDisposable.clear()
                        })
                ?.let(compositeDisposable::add)
    }
}
