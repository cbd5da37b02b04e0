/*
 * Submits car details through Requests.changeCar and reports to ChangeCarView on the main thread.
 * On success the view receives the submitted values alongside the response event. Failures and the
 * 30-second timeout both end in onChangeCarFailed, and either callback clears compositeDisposable.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.ChangeCarResponseEvent
import sylatro.ua.fasttaxidriver.view.ChangeCarView

class ChangeCarPresenter(private var view: ChangeCarView) {
    private val TAG: String = "Change Car"
    private val compositeDisposable = CompositeDisposable()

    fun change(
            carId: Int?, colorId: Int?,
            carModel: String?, carNumber: String?,
            checker: String?, photo: String?
    ) {
        var disposable: Disposable? = null

        Requests.changeCar
                .observable(carId, colorId, carModel, carNumber, checker, photo)
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ event: ChangeCarResponseEvent ->
                    FL.d(TAG, "Success")
                    // The view gets the arguments captured by this call, not values taken from the
                    // response, so any nulls passed to change reach the view as null.
                    view.onChangeCarSuccess(
                            event, carId, colorId, carModel, carNumber, checker, photo
                    )
                    // This drops the finished subscription and any other change still pending.
                    compositeDisposable.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onChangeCarFailed()
                    compositeDisposable.clear()
                })
                ?.apply { disposable = this }

        disposable?.apply {
            compositeDisposable.add(this)
        }
    }
}
