package sylatro.ua.fasttaxidriver.presenter

import android.content.Context

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.GetFiltersResponseEvent
import sylatro.ua.fasttaxidriver.view.LoadFiltersView

/**
 * Loads the filter list and keeps it in two places: GlobalData in memory and StorageUtil on disk.
 * It also picks the selected filter. When the request fails, it falls back to the filters stored
 * by an earlier success. The view receives onLoadFiltersSuccess for fresh or stored filters alike.
 * It gets onLoadFiltersFailed only when neither is available.
 */
class LoadFiltersPresenter(private var context: Context, private var view: LoadFiltersView) {
    private val TAG = "Load Filters"
    private val compositeDisposable = CompositeDisposable()

    fun load() {
        val disposable = Requests.getFilters.observable()
            .timeout(30, TimeUnit.SECONDS)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response ->
                FL.d(TAG, "Success")
                // The response is written to memory and storage before the view is told, so the
                // view can read GlobalData.filters in its callback.
                GlobalData.filters = response.filtersList
                StorageUtil.saveFilters(response.filtersList)

                // The first default filter becomes the selected one
                response.filtersList?.firstOrNull { it.isDefaultFilter }?.let {
                    GlobalData.appSettings?.selectedFilter = it.id
                    StorageUtil.saveAppSettings(GlobalData.appSettings)
                }
                view.onLoadFiltersSuccess(response)
                compositeDisposable.clear()
            }, { error ->
                FL.e(TAG, "Failed ${error.message}")
                // On an error or a 30-second timeout, a stored list is wrapped in a
                // GetFiltersResponseEvent and reported as success. A null or empty stored list
                // leads to the failure callback.
                val savedFilters = StorageUtil.loadFilters()
                if (savedFilters != null && savedFilters.isNotEmpty()) {
                    view.onLoadFiltersSuccess(GetFiltersResponseEvent(savedFilters))
                } else {
                    view.onLoadFiltersFailed()
                }
                compositeDisposable.clear()
            })
        disposable?.let { compositeDisposable.add(it) }
    }
}
