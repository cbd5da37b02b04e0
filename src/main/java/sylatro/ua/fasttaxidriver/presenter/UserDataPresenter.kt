/*
 * Fetches driver configuration, map sectors and price zones from the server and publishes each
 * part into GlobalData. Each part is also saved through StorageUtil, so a later failed request can
 * fall back to the stored copy. The three fetches are independent, so they can run in any order.
 * Results arrive on the main thread, and the view gets its callback on both success and failure.
 * All subscriptions are kept in one CompositeDisposable so that clear() can cancel whatever is
 * still pending.
 */
package sylatro.ua.fasttaxidriver.presenter

import android.content.Context

import com.bosphere.filelogger.FL
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.model.Coordinates
import sylatro.ua.fasttaxidriver.model.Geometry
import sylatro.ua.fasttaxidriver.model.GeometryTemp
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.UserDataView

class UserDataPresenter(private var context: Context, private var view: UserDataView) {

    private val TAG = "Get Data"
    /**
     * Holds every live request subscription; clear() rather than dispose() is used on it, so the
     * container stays usable and later get calls can still add to it.
     */
    private val compositeDisposable = CompositeDisposable()

    fun getSettings() {

        // The 30-second timeout turns a stalled request into onError, which loads the stored
        // values. If observable() yields null, the safe calls skip the subscription and
        // onSettingsLoaded is never called.
        Requests.getSettings.observable()
                ?.timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        {
                            FL.i(TAG, "Success")
                            // Each of the six fields falls back on its own: a response with
                            // settings but null prices publishes and saves the new settings, then
                            // reloads prices from storage.
                            it.settings?.let {
                                GlobalData.driverSettings = it
                                StorageUtil.saveUserSettings(it)
                            }
                                    ?: run { GlobalData.driverSettings = StorageUtil.loadUserSettings() }


                            it.prices?.let {
                                GlobalData.prices = it
                                StorageUtil.savePrices(it)
                            }
                                    ?: run { GlobalData.prices = StorageUtil.loadPrices() }

                            it.holidayPrices?.let {
                                GlobalData.holidayPrices = it
                                StorageUtil.saveHolidayPrices(it)
                            }
                                    ?: run { GlobalData.holidayPrices = StorageUtil.loadHolidayPrices() }

                            it.mandatoryIntervals?.let {
                                GlobalData.mandatoryIntervals = it
                                StorageUtil.saveMandatoryIntervals(it)
                            }
                                    ?: run { GlobalData.mandatoryIntervals = StorageUtil.loadMandatoryIntervals() }

                            it.freeIntervals?.let {
                                GlobalData.freeIntervals = it
                                StorageUtil.saveFreeIntervals(it)
                            }
                                    ?: run { GlobalData.freeIntervals = StorageUtil.loadFreeIntervals() }

                            it.filters?.let {
                                GlobalData.filters = it
                                StorageUtil.saveFilters(it)
                            }
                                    ?: run { GlobalData.filters = StorageUtil.loadFilters() }

                            // Called once, after all six GlobalData fields have been set from
                            // either the response or storage.
                            view.onSettingsLoaded()
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            // Any error, including the timeout, refreshes every field from
                            // storage. The view gets the same onSettingsLoaded callback as on
                            // success, so it cannot tell the two cases apart.
                            GlobalData.driverSettings = StorageUtil.loadUserSettings()
                            GlobalData.prices = StorageUtil.loadPrices()
                            GlobalData.holidayPrices = StorageUtil.loadHolidayPrices()
                            GlobalData.mandatoryIntervals = StorageUtil.loadMandatoryIntervals()
                            GlobalData.freeIntervals = StorageUtil.loadFreeIntervals()
                            GlobalData.filters = StorageUtil.loadFilters()
                            view.onSettingsLoaded()
                        })
                ?.let(compositeDisposable::add)
    }

    fun getSectors() {
        Requests.getSectors.observable()
                ?.timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        {
                            FL.i(TAG, "Success")
                            it.sectors?.let {
                                for (sector in it) {
                                    val json = sector.geoJson
                                    // Only coordinates[0] is read, which for a GeoJSON Polygon is
                                    // the outer ring, so inner rings are ignored. Under RxJava 2,
                                    // a parse or cast exception thrown here is passed to the error
                                    // consumer, which falls back to the stored sectors.
                                    val geometryTemp = Gson().fromJson(json, GeometryTemp::class.java)
                                    val coordinateArr: ArrayList<Coordinates> = ArrayList()
                                    val listCoordinates = geometryTemp.coordinates[0] as ArrayList<ArrayList<Double>>
                                    // GeoJSON stores points as [longitude, latitude]
                                    for (list in listCoordinates) {
                                        // For example, the point [30.5, 50.4] becomes
                                        // Coordinates(50.4, 30.5).
                                        val coordinates = Coordinates(list[1], list[0])
                                        coordinateArr.add(coordinates)
                                    }
                                    val geometry = Geometry(geometryTemp.type, coordinateArr)
                                    // The converted geometry is written onto the sector object
                                    // itself, so the list that is published and saved below
                                    // carries both geoJson and geometry.
                                    sector.geometry = geometry
                                }

                                // The list is published only after every sector has been
                                // converted. A failure partway through leaves GlobalData.sectors
                                // unchanged, and the error path then loads the stored list.
                                GlobalData.sectors = it
                                StorageUtil.saveSectors(it)
                            }
                                    ?: run { GlobalData.sectors = StorageUtil.loadSectors() }


                            view.onSectorsLoaded()
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            // Errors here touch only the sectors; settings and price zones keep
                            // whatever they already hold.
                            GlobalData.sectors = StorageUtil.loadSectors()
                            view.onSectorsLoaded()
                        })
                ?.let(compositeDisposable::add)
    }

    fun getPriceZones() {
        Requests.getPriceZones.observable()
                ?.timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        {
                            FL.i(TAG, "Success")
                            it.priceZones?.let {
                                // Price zones go through the same geoJson-to-Geometry conversion
                                // as sectors, with the same use of only the first ring and the
                                // same swap of longitude and latitude.
                                for (priceZone in it) {
                                    val json = priceZone.geoJson
                                    val geometryTemp = Gson().fromJson(json, GeometryTemp::class.java)
                                    val coordinateArr: ArrayList<Coordinates> = ArrayList()
                                    val listCoordinates = geometryTemp.coordinates[0] as ArrayList<ArrayList<Double>>
                                    // GeoJSON stores points as [longitude, latitude]
                                    for (list in listCoordinates) {
                                        val coordinates = Coordinates(list[1], list[0])
                                        coordinateArr.add(coordinates)
                                    }
                                    val geometry = Geometry(geometryTemp.type, coordinateArr)
                                    priceZone.geometry = geometry
                                }
                                GlobalData.priceZones = it
                                StorageUtil.savePriceZones(it)
                            }
                                    ?: run { GlobalData.priceZones = StorageUtil.loadPriceZones() }

                            view.onPriceZonesLoaded()
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            GlobalData.priceZones = StorageUtil.loadPriceZones()
                            // The view is notified on failure as well, so its loading state always
                            // ends once the request finishes or times out.
                            view.onPriceZonesLoaded()
                        })
                ?.let(compositeDisposable::add)
    }

    fun clear() {
        // Cancels pending requests without notifying the view. Any request cleared before it
        // completes never updates GlobalData and never calls its onLoaded callback.
        compositeDisposable.clear()
    }

}
