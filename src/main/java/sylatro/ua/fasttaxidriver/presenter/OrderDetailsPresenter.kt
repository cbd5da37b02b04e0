/*
 * Fetches the details of one order by id and hands the response event to the bound
 * OrderDetailsView. get starts the request, and its single outcome arrives on the Android main
 * thread in either onSuccess or onFailure. Each of those handlers reports to the view and then
 * clears the shared disposable container.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.OrderDetailsResponseEvent
import sylatro.ua.fasttaxidriver.view.OrderDetailsView

class OrderDetailsPresenter(private var view: OrderDetailsView) {
    /**
     * Tag for every FL log line this presenter writes.
     */
    private val TAG = "Order Details"

    private val compositeDisposable = CompositeDisposable()

    fun get(orderId: Int) {
        // If no response arrives within 30 seconds, timeout raises a TimeoutException, so the view
        // then gets onOrderDetailsFailed.
        Requests.orderDetails.observable(orderId)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<OrderDetailsResponseEvent> { this@OrderDetailsPresenter.onSuccess(it) }, Consumer<Throwable> { this@OrderDetailsPresenter.onFailure(it) })
                ?.let { compositeDisposable.add(it) }
    }

    private fun onSuccess(event: OrderDetailsResponseEvent) {
        FL.d(TAG, "Success")
        view.onOrderDetailsSuccess(event)
        compositeDisposable.clear()
    }

    private fun onFailure(e: Throwable) {
        FL.e(TAG, "Failed " + e.message)
        view.onOrderDetailsFailed()
        compositeDisposable.clear()
    }
}
