/*
 * Sends a transfer of amount to the driver whose id is driverTo through Requests.fundsTransfer and
 * reports the result to a FundsTransferView.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.FundsTransferView
import java.util.concurrent.TimeUnit

class FundsTransferPresenter(
    private var view: FundsTransferView
) {
    private val TAG = "Funds Transfer"
    private val compositeDisposable = CompositeDisposable()

    fun send(driverTo: Int, amount: Double) {
        // No check on amount happens here, so zero or negative values reach the request unchanged;
        // any failure, including a 30-second timeout, calls onTransferFailed without the error.
        val disposable = Requests.fundsTransfer.observable(driverTo, amount)
            ?.timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    FL.d(TAG, "Success")
                    view.onTransferSuccess(it)
                    compositeDisposable.clear()
                },
                {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onTransferFailed()
                    compositeDisposable.clear()
                }
            )
        disposable?.apply { compositeDisposable.add(this) }
    }
}
