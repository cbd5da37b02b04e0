/*
 * Sends the list of selected service ids to the server and tells SetServicesView, on the main
 * thread, whether the change was accepted, passing the response event on success.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.ChangeServicesResponseEvent
import sylatro.ua.fasttaxidriver.view.SetServicesView

class SetServicesPresenter(private var view: SetServicesView) {

    private val TAG = "Change Services"

    private val compositeDisposable = CompositeDisposable()

    /**
     * services goes to Requests.changeServices as given, with no check on its size or contents
     * here, and the reply is dropped if it takes longer than 30 seconds.
     */
    fun send(services: ArrayList<Int>){
        Requests.changeServices.observable(services)
            .timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ event: ChangeServicesResponseEvent ->
                FL.d(TAG, "Success")
                view.onSetServicesSuccess(event)
                compositeDisposable.clear()
            }, {
                FL.e(TAG, "Failed ${it.message}")
                view.onSetServicesFailed()
                compositeDisposable.clear()
            })
            ?.let { compositeDisposable.add(it) }
    }
}
