/*
 * Looks up addresses for a latitude/longitude pair and shows them in the view.
 * searchAddressByLatLon runs the request on the IO scheduler and fails it after 30 seconds without
 * a response. The result is delivered on the main thread, and the subscription stays in
 * compositeDisposable until either callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.SearchAddressByCoordinatesView

class SearchAddressByCoordinatesPresenter(private val byCoordinatesView: SearchAddressByCoordinatesView) {

    private val TAG = "Search Address By Coordinates"

    private val compositeDisposable = CompositeDisposable()

    /**
     * Поиск адреса по координатам
     */
    fun searchAddressByLatLon(lat: Double, lon: Double, lang: String) {

        Requests.addressByLatLon
                .observable(lat, lon, lang)
                .subscribeOn(Schedulers.io())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                        {
                            response ->

                            FL.d(TAG, "Success")

                            // When the response carries no searchResults the view is not called at
                            // all, so the screen keeps whatever it showed before.
                            response.searchResults?.let {

                                byCoordinatesView.showResultByCoordinate(it)
                            }

                            compositeDisposable.clear()

                        }, {
                    // Errors, including the timeout, are only logged; the view gets no failure
                    // callback.
                    error ->

                    FL.e(TAG, "Failed " + error.message)

                    compositeDisposable.clear()
                })
                .let {
                    compositeDisposable.add(it)
                }
    }
}
