/*
 * Registers a client through Requests.clientRegister using a phone, name, birthday, email and two
 * flags, and tells ClientRegisterView on the main thread whether it worked. The subscription is
 * held in compositeDouble until a callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.ClientRegisterResponseEvent
import sylatro.ua.fasttaxidriver.view.ClientRegisterView

class ClientRegisterPresenter(private var view: ClientRegisterView) {
    private val TAG: String = "Client Register"
    private val compositeDouble: CompositeDisposable = CompositeDisposable()

    /**
     * isPhone and isApp are passed through unchanged. The nullable text fields go to Requests as
     * given, with no check here for null or empty values.
     */
    fun send(
            clientPhone: String?,
            clientName: String?,
            birthdayDate: String?,
            email: String?,
            isPhone: Boolean,
            isApp: Boolean
    ) {
        var disposable: Disposable? = null

        Requests.clientRegister
                .observable(clientPhone, clientName, birthdayDate, email, isPhone, isApp)
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ event: ClientRegisterResponseEvent ->
                    FL.d(TAG, "Success")
                    view.onClientRegisterSuccess(event)
                    compositeDouble.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onClientRegisterFailed()
                    // The error path also clears, so a failed or timed-out call leaves nothing
                    // tracked.
                    compositeDouble.clear()
                })
                ?.apply {
                    disposable = this
                }

        disposable?.apply {
            compositeDouble.add(this)
        }
    }
}
