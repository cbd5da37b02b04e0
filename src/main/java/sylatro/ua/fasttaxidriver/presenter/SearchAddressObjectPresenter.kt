package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.SearchAddressObjectView

class SearchAddressObjectPresenter(private var view: SearchAddressObjectView) {

    private val TAG = "Search Address"

    private val compositeDisposable = CompositeDisposable()

    /**
     * Поиск адреса по тексту
     */
    fun search(text: String, lang: String) {

        Requests.searchAddressObject
                .observable(text, lang)
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.timeout(30, TimeUnit.SECONDS)
                ?.subscribe(

                        {
                            response ->

                            FL.d(TAG, "Success")

                            // With null results, neither onSearchSuccess nor onSearchFailed is
                            // called, so the view hears nothing.
                            response.searchResults?.let {
                                view.onSearchSuccess(it)
                            }

                            // clear() also disposes any other search from this presenter that is
                            // still running.
                            compositeDisposable.clear()

                        }, {
                    error ->

                    FL.e(TAG, "Failed " + error.message)

                    // Called for network errors and for a reply that misses the 30-second timeout.
                    view.onSearchFailed()

                    compositeDisposable.clear()
                })
                ?.let {
                    compositeDisposable.add(it)
                }
    }
}
