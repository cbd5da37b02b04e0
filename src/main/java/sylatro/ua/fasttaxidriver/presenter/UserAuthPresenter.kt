/*
 * Signs a driver in from saved server and user data, reports the outcome to the view as
 * onAuthorized or onUnauthorized, and falls back to the stored user when the network fails. auth
 * records the endpoint in GlobalData, creates one SocketManager and runs sendAuth once the socket
 * reports open; later calls reuse that manager. checkSound runs on an IO thread to find or create
 * a local sound folder, and may run a HEAD check that builds its URL from
 * GlobalData.serverEndPoint. Every subscription except the TrueTime one goes into a single
 * CompositeDisposable, which clear() cancels.
 */
package sylatro.ua.fasttaxidriver.presenter

import android.content.Context
import android.os.Environment
import com.bosphere.filelogger.FL
import com.instacart.library.truetime.TrueTimeRx
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.model.User
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.SocketManager
import sylatro.ua.fasttaxidriver.view.UserAuthView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutionException
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

/**
 * Holds no login state of its own: the user, endpoint and socket live in GlobalData, so they
 * persist after this presenter is cleared.
 */
class UserAuthPresenter(private val context: Context, private val view: UserAuthView) {

    /**
     * Once clear() disposes these subscriptions, pending callbacks no longer reach the view.
     */
    private val compositeDisposable = CompositeDisposable()

    private val TAG = "Authorization"

    fun auth() {
        val serverData = StorageUtil.loadServerData(context)

        // With no saved server data, the stored user is never loaded and GlobalData.user keeps its
        // earlier value.
        if (serverData == null) {
            view.onUnauthorized()
            return
        }

        GlobalData.user = StorageUtil.loadUserData(context)

        // sendAuth dereferences all three fields with !!, so this check guards it on the path
        // through auth.
        if (GlobalData.user?.userToken == null || GlobalData.user?.username == null || GlobalData.user?.userPassword == null) {
            view.onUnauthorized()
        } else {
            GlobalData.serverEndPoint = serverData
            // Only the first successful call creates a socket; later calls skip the connect wait
            // and log on at once.
            if (GlobalData.socketManager == null) {
                GlobalData.socketManager = SocketManager()

                FL.i(TAG, "Trying to connect...")

                // Each item from isSocketOpen triggers sendAuth. If no item arrives within 30
                // seconds, the timeout sends the chain to the error branch.
                val disposable = GlobalData.socketManager?.isSocketOpen
                        ?.subscribeOn(Schedulers.io())
                        ?.timeout(30, TimeUnit.SECONDS)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ sendAuth() },
                                { error ->
                                    run {
                                        FL.e(TAG, "Failed to connect server: ${error.message}")

                                        // A previously saved user lets the driver continue offline
                                        if (GlobalData.user != null) {
                                            view.onAuthorized()
                                        } else {
                                            view.onUnauthorized()
                                        }
                                    }
                                })

                // If socketManager or isSocketOpen is null, the safe-call chain gives null.
                // Nothing is subscribed and the view gets neither callback.
                if (disposable != null) {
                    compositeDisposable.add(disposable)
                }
            } else {
                sendAuth()
            }
        }
    }

    private fun sendAuth() {
        val firebaseData = StorageUtil.loadFirebaseData()

        // The log-on call fails with a timeout error if no response arrives within 30 seconds.
        // That error leads to the offline fallback below.
        val disposable = Requests.logOn
                .observable(GlobalData.user?.userToken!!, GlobalData.user?.username!!, GlobalData.user?.userPassword!!, firebaseData)
                ?.timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (response.response != null) {
                        // A server-side error rejects the login but leaves the stored user data
                        // unchanged.
                        if (response.response.error != null) {
                            FL.e(TAG, "Error")
                            view.onUnauthorized()
                        } else {
                            // If success is null, driverId becomes 0. A success of 42 gives
                            // driverId 42.
                            val driverId = response.response.success?.toInt() ?: 0
                            FL.i(TAG, "Success onAuthorized driverId = $driverId")
                            // Rebuilds the user with the driver id returned by the server and
                            // keeps the saved credentials. The next offline fallback then loads
                            // this id from storage.
                            GlobalData.user = User(driverId, GlobalData.user?.username!!, GlobalData.user?.userPassword!!, GlobalData.user?.userToken!!)
                            StorageUtil.saveUserData(context, GlobalData.user!!)
                            view.onAuthorized()
                        }
                    } else {
                        FL.e(TAG, "Empty response")
                        view.onUnauthorized()
                    }
                }, { error ->
                    run {
                        FL.e(TAG, "Failed to request auth: ${error.message}")

                        // Reloads from storage instead of using the user in memory. The driver is
                        // treated as authorized whenever a saved user exists.
                        GlobalData.user = StorageUtil.loadUserData(context)

                        if (GlobalData.user != null) {
                            view.onAuthorized()
                        } else {
                            view.onUnauthorized()
                        }
                    }
                })

        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    private fun checkSoundOnServer() {
        val observable = Observable.create<Boolean> { e ->
            val soundPath = "https://" + GlobalData.serverEndPoint?.address + "/" + GlobalData.driverSettings?.soundPath
            try {
                // setFollowRedirects is static, so it changes the redirect default for every
                // HttpURLConnection in the process.
                HttpURLConnection.setFollowRedirects(false)
                val con = URL(soundPath).openConnection() as HttpURLConnection
                con.connectTimeout = 10000
                con.requestMethod = "HEAD"
                val responseCode = con.responseCode

                e.onNext(responseCode == HttpURLConnection.HTTP_OK)
                e.onComplete()
            } catch (ex: Exception) {
                e.onError(ex)
                FL.d("CheckSoundOnServer", "Failed to connect $soundPath")
            }
        }

        val disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->
                            run {
                                // Only a positive result reaches the view. A false result or any
                                // error is dropped by the empty handlers.
                                if (result) {
                                    view.soundAvailable()
                                }
                            }
                        },
                        { })

        compositeDisposable.add(disposable)
    }

    /**
     * Skips the check only when downloadSound is explicitly false. Null settings continue.
     */
    fun checkSound() {
        val completable = Completable.create { emitter ->
            run {
                if (GlobalData.appSettings?.downloadSound == false) {
                    emitter.onComplete()
                    return@run
                }

                val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "sound")
                // A folder that holds at least one file counts as having custom sounds, and the
                // server is not asked.
                if (file.exists()) {
                    FL.d(TAG, "Sound directory exists")
                    if (file.listFiles()?.isNotEmpty() == true) {
                        FL.d(TAG, "Sound exists, using custom sounds")
                        emitter.onComplete()
                    } else {
                        FL.d(TAG, "Sound not exists")
                        // sound not exists
                        try {
                            // checkSoundOnServer only subscribes and returns, so onComplete fires
                            // before the HEAD result arrives.
                            checkSoundOnServer()
                            emitter.onComplete()
                        } catch (e: InterruptedException) {
                            FL.e(TAG, e.toString())
                        } catch (e: ExecutionException) {
                            FL.e(TAG, e.toString())
                        } catch (e: RejectedExecutionException) {
                            FL.e(TAG, e.toString())
                        }
                    }
                } else {
                    FL.d(TAG, "Sound directory not exists")
                    // A newly created folder is empty, so the server check runs here as well.
                    if (file.mkdirs()) {
                        FL.d(TAG, "Creating Sound directory")
                        try {
                            checkSoundOnServer()
                            emitter.onComplete()
                        } catch (e: InterruptedException) {
                            FL.e(TAG, e.toString())
                        } catch (e: ExecutionException) {
                            FL.e(TAG, e.toString())
                        } catch (e: RejectedExecutionException) {
                            FL.e(TAG, e.toString())
                        }
                    } else {
                        FL.d(TAG, "Could not create Sounds directory")
                        // This is the only error this Completable emits, and it ends in
                        // view.showAlert.
                        emitter.onError(Exception("Could not create Sounds directory"))
                    }
                }
            }
        }

        val disposable = completable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { },
                        { error -> run {
                            // Every error shows the same alert, whatever its cause.
                            view.showAlert()
                        } }
                )

        compositeDisposable.add(disposable)
    }

    fun initTrueTimeRx() {
        // This subscription is never added to compositeDisposable, so clear() does not cancel it.
        // If it fails, the failure is only logged.
        TrueTimeRx.build()
                .withConnectionTimeout(31428)
                .withRetryCount(100)
                .withLoggingEnabled(false)
                .initializeRx("time.google.com")
                ?.subscribe({ date ->
                    FL.v(TAG, "TrueTime was initialized and we have a time: $date")
                }, { e ->
                    FL.e(TAG, "Failed to initialize TrueTime, so using android time")
                })
    }

    fun clear() {
        // clear() disposes all tracked subscriptions but keeps the container usable, so auth or
        // checkSound can run again afterwards.
        compositeDisposable.clear()
    }


}
