/*
 * Searches addresses by free text and reports results or failure to SearchAddressObjectView.
 * search runs the request on the IO scheduler with a 30-second timeout and observes it on the main
 * thread. Each call keeps its own Disposable, so finishing removes just that subscription from
 * compositeDisposable rather than clearing the whole set.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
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

        // This is filled in only after subscribe returns. When search is called on the main
        // thread, the callbacks are posted there and run after this assignment, so they see the
        // value.
        var disposable: Disposable? = null

        Requests.searchAddressObject
                .observable(text, lang)
                .subscribeOn(Schedulers.io())
                ?.timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(

                        {
                            response ->

                            FL.d(TAG, "Success")

                            // A response without searchResults reaches neither onSearchSuccess nor
                            // onSearchFailed, so the view hears nothing for that search.
                            response.searchResults?.let {
                                view.onSearchSuccess(it)
                            }

                            // Only this search is removed; other searches from this presenter keep
                            // running.
                            disposable?.let { compositeDisposable.remove(it) }

                        }, {
                    error ->

                    FL.e(TAG, "Failed " + error.message)

                    view.onSearchFailed()

                    disposable?.let { compositeDisposable.remove(it) }
                })
                ?.let {
                    disposable = it
                    compositeDisposable.add(it)
                }
    }
}
