/*
 * Fetches a settings payload over HTTP with OkHttp, parses it with Gson into a ServerEndPoint,
 * stores it in GlobalData and passes it to AuthView. loadSettingById wraps the request in an
 * Observable, so the blocking call runs on the io scheduler while the result is delivered on the
 * main thread. Each subscription goes into a CompositeDisposable that dispose() clears. Because
 * clear() leaves the container usable, loadSettingById can run again after dispose().
 */
package sylatro.ua.fasttaxidriver.presenter

import android.util.Log

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.ServerEndPoint
import sylatro.ua.fasttaxidriver.view.AuthView

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class AuthPresenter(private val view: AuthView) {

    private val compositeDisposable = CompositeDisposable()

    fun loadSettingById(id: String?) {
        val observable = Observable.create<String> { subscriber ->
            val client = OkHttpClient()
            val httpBuilder = HttpUrl.parse("https://api.dispatch.example")?.newBuilder()
            httpBuilder?.addQueryParameter("ids", id)
            val url = httpBuilder?.build().toString()
            val request = Request.Builder().url(url).build()
            try {
                // execute() blocks, so the chain subscribes on the io scheduler. An error status,
                // a missing body or a thrown exception becomes an error instead of an item.
                val httpResponse = client.newCall(request).execute()
                if (!httpResponse.isSuccessful) {
                    httpResponse.close()
                    // isSuccessful covers codes 200 to 299. A 404, for example, closes the
                    // response and throws "unexpected status 404", and the catch below turns that
                    // into onError.
                    throw Exception("unexpected status " + httpResponse.code())
                }
                val response = httpResponse.body()?.string()
                when {
                    response != null -> {
                        subscriber.onNext(response)
                        subscriber.onComplete()
                    }
                    else -> subscriber.onError(Exception("response is null"))
                }
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }

        val disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val serverEndPoint = Gson().fromJson(it, ServerEndPoint::class.java)
                    // GlobalData is written before the view is told, so any code the view triggers
                    // can already read the new endpoint.
                    GlobalData.serverEndPoint = serverEndPoint
                    view.setAuthSetting(serverEndPoint)
                }, { error ->
                    Log.e("AuthPresenter", "loading settings failed", error)
                })
        compositeDisposable.add(disposable)
    }

    fun dispose() {
        compositeDisposable.clear()
    }

}
