/*
 * Sends a new search radius to the server and tells the view whether it was accepted. set
 * subscribes with a 30-second timeout, handles the result on the main thread, and clears
 * compositeDisposable from either callback.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.SearchDistanceSetView

class SearchDistanceSetPresenter(private var view: SearchDistanceSetView) {

    private val TAG = "Search Distance"

    private val compositeDisposable = CompositeDisposable()

    /**
     * Установка радиуса поиска
     */
    fun set(distance: Int) {

        Requests.setSearchDistance
                .observable(distance)
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(

                        {
                            // The response body is ignored and the view is given the distance
                            // argument that was sent. For example, set(5) reports 5 whatever the
                            // server returns.
                            _ ->

                            FL.d(TAG, "Success")

                            view.onSetDistanceSuccess(distance)

                            compositeDisposable.clear()

                        }, {
                    error ->

                    FL.e(TAG, "Failed " + error.message)

                    view.onSetDistanceFailed()

                    compositeDisposable.clear()
                })
                ?.let {
                    compositeDisposable.add(it)
                }
    }
}
