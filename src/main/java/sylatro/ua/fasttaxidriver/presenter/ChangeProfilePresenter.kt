/*
 * Sends the work phone, mobile phone and photo to Requests.changeProfile and reports to
 * ChangeProfileView on the main thread, echoing the submitted values back on success. The
 * subscription sits in compositeDisposable from subscribe until either callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.ChangeProfileResponseEvent
import sylatro.ua.fasttaxidriver.view.ChangeProfileView

class ChangeProfilePresenter(private var view: ChangeProfileView) {
    private val TAG: String = "Change Profile"
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun change(workPhone: String?, mobilePhone: String?, photo: String?) {
        var disposable: Disposable? = null

        Requests.changeProfile
                .observable(workPhone, mobilePhone, photo)
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ event: ChangeProfileResponseEvent ->
                    FL.d(TAG, "Success")
                    // These are the values given to change, captured by the lambda, so the view
                    // receives exactly what was sent, including nulls.
                    view.onChangeProfileSuccess(event, workPhone, mobilePhone, photo)
                    compositeDisposable.clear()
                }, {
                    // it.message can be null, in which case the log line reads "Failed null".
                    FL.e(TAG, "Failed ${it.message}")
                    view.onChangeProfileFailed()
                    compositeDisposable.clear()
                })
                ?.apply {
                    disposable = this
                }

        disposable?.apply {
            compositeDisposable.add(this)
        }
    }
}
