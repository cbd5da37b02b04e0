/*
 * Sends a set-rank-application request with an integer action and tells the RankApplicationView
 * whether it succeeded. The response event is ignored. Both outcomes arrive on the Android main
 * thread and then clear the shared disposable container.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.SetRankApplicationResponseEvent
import sylatro.ua.fasttaxidriver.view.RankApplicationView

class RankApplicationPresenter(private var view: RankApplicationView) {
    private val TAG = "Rank Application"

    private val compositeDisposable = CompositeDisposable()

    fun rank(action: Int) {
        // The action value is forwarded as it is, and what each number means is decided by
        // Requests.setRankApplication rather than here.
        Requests.setRankApplication.observable(action)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<SetRankApplicationResponseEvent> { this@RankApplicationPresenter.onSuccess(it) }, Consumer<Throwable> { this@RankApplicationPresenter.onFailure(it) })
                ?.let { compositeDisposable.add(it) }
    }

    private fun onSuccess(event: SetRankApplicationResponseEvent) {
        FL.d(TAG, "Success")
        view.onRankApplicationSuccess()
        compositeDisposable.clear()
    }

    private fun onFailure(e: Throwable) {
        FL.e(TAG, "Failed " + e.message)
        // Reached on any error from the observable, including the TimeoutException raised after 30
        // seconds.
        view.onRankApplicationFailed()
        compositeDisposable.clear()
    }
}
