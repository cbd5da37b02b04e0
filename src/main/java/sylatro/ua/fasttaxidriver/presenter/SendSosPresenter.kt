/*
 * Sends an SOS request that takes no arguments and tells SendSosView on the main thread whether it
 * went through; the response event itself is not passed on.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.SosResponseEvent
import sylatro.ua.fasttaxidriver.view.SendSosView

class SendSosPresenter(private var view: SendSosView) {

    private val TAG = "Send SOS"

    private val compositeDisposable = CompositeDisposable()

    fun send(){
        Requests.sos.observable()
            .observeOn(AndroidSchedulers.mainThread())
            ?.timeout(30, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            ?.subscribe({ _: SosResponseEvent ->
                FL.d(TAG, "Success")
                view.onSendSosSuccess()
                // clear disposes every subscription in the container, not only this one, so an
                // earlier send still in flight is cancelled as well.
                compositeDisposable.clear()
            }, {
                FL.e(TAG, "Failed ${it.message}")
                view.onSendSosFailed()
                compositeDisposable.clear()
            })
            ?.let { compositeDisposable.add(it) }
    }
}
