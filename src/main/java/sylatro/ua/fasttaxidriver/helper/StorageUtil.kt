/*
 * Keeps the driver app's state between launches in two ways. The server endpoint and user objects
 * are written with Java serialization into private files. Settings, profile, price tables,
 * sectors, intervals, taximeter, filters, track, orders and a Firebase token are stored as Gson
 * JSON strings in one SharedPreferences store. The file methods take a Context on every call, but
 * the preference methods use the store set up once by init, so init must run before any of them.
 * Load methods turn absent data into null or an empty list rather than throwing.
 */
package sylatro.ua.fasttaxidriver.helper

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

import sylatro.ua.fasttaxidriver.model.AppSettings
import sylatro.ua.fasttaxidriver.model.DriverSettings
import sylatro.ua.fasttaxidriver.model.Filter
import sylatro.ua.fasttaxidriver.model.HolidayPrice
import sylatro.ua.fasttaxidriver.model.Interval
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.model.Price
import sylatro.ua.fasttaxidriver.model.PriceZone
import sylatro.ua.fasttaxidriver.model.Profile
import sylatro.ua.fasttaxidriver.model.Sector
import sylatro.ua.fasttaxidriver.model.ServerEndPoint
import sylatro.ua.fasttaxidriver.model.Taximeter
import sylatro.ua.fasttaxidriver.model.Track
import sylatro.ua.fasttaxidriver.model.User

object StorageUtil {

    /**
     * Names of private files in app internal storage, passed to openFileOutput and openFileInput;
     * they are not preference keys.
     */
    private const val SERVER_DATA_FILE_KEY = "server_data_file_key"
    private const val USER_DATA_FILE_KEY = "user_data_file_key"

    /**
     * Keys inside the single SharedPreferences store; each holds one JSON string, except
     * FIREBASE_KEY, which holds the raw token text.
     */
    private const val USER_SETTINGS_KEY = "user_settings_key"
    private const val APP_SETTINGS_KEY = "app_settings_key"
    private const val USER_PROFILE_KEY = "user_profile_key"
    private const val PRICE_KEY = "price_key"
    private const val SECTORS_KEY = "sectors_key"
    private const val PRICE_ZONES_KEY = "price_zones_key"
    private const val HOLIDAY_PRICE_KEY = "holiday_price_key"
    private const val REQUIRED_INTERVAL_KEY = "required_interval_key"
    private const val FREE_INTERVAL_KEY = "free_interval_key"
    private const val TAXIMETER_KEY = "taximeter_key"
    private const val FILTERS_KEY = "filters_key"
    private const val TRACK_KEY = "track_key"
    private const val ORDERS_KEY = "orders_key"
    private const val FIREBASE_KEY = "firebase_key"

    /**
     * Set only by init; reading it before then throws the Kotlin lateinit
     * UninitializedPropertyAccessException.
     */
    private lateinit var preference: SharedPreferences

    /**
     * The store name is fixed, so every call reaches the same private data whichever Context is
     * passed.
     */
    fun init(context: Context) {
        preference = context.getSharedPreferences("com.tordatia.taxi777777driver", Context.MODE_PRIVATE)
    }

    /**
     * Used by the save and clear methods to fail with IllegalAccessException before init; the load
     * methods skip it and fail with the lateinit exception instead.
     */
    private fun checkInit() {
        if (!StorageUtil::preference.isInitialized) {
            throw IllegalAccessException("AppStorage not initialized")
        }
    }

    /************************************** Server data **************************************/
    fun saveServerData(context: Context, serverData: ServerEndPoint?) {
        // Opening with MODE_PRIVATE truncates any earlier file, so each save replaces the stored
        // endpoint; a null argument writes a serialized null, which loadServerData reads back as
        // null.
        try {
            val fos = context.openFileOutput(SERVER_DATA_FILE_KEY, Context.MODE_PRIVATE)
            val oos = ObjectOutputStream(fos)
            oos.writeObject(serverData)
            // Closing the object stream first flushes its buffered bytes into fos.
            oos.close()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun loadServerData(context: Context): ServerEndPoint? {
        var serverData: ServerEndPoint? = null
        // Returns null on every handled failure: no file yet, an empty file left by
        // clearServerData, where the ObjectInputStream constructor throws EOFException, or a class
        // that can no longer be found.
        try {
            val fis = context.openFileInput(SERVER_DATA_FILE_KEY)
            fis.use {
                val ois = ObjectInputStream(fis)
                // The nullable cast accepts a stored null; data of another type throws
                // ClassCastException, which leaves this method.
                serverData = ois.readObject() as ServerEndPoint?
                ois.close()
                fis.close()
            }
        } catch (e: FileNotFoundException) {
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return serverData
    }

    /**
     * Truncates the file to zero bytes rather than deleting it; the next loadServerData then fails
     * while reading the stream header and returns null.
     */
    fun clearServerData(context: Context) {
        try {
            context.openFileOutput(SERVER_DATA_FILE_KEY, Context.MODE_PRIVATE).close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /************************************** User data **************************************/
    fun saveUserData(context: Context, userData: User?) {
        // Same scheme as saveServerData but with its own file, so clearing one object leaves the
        // other intact.
        try {
            val fos = context.openFileOutput(USER_DATA_FILE_KEY, Context.MODE_PRIVATE)
            val oos = ObjectOutputStream(fos)
            oos.writeObject(userData)
            oos.close()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun loadUserData(context: Context): User? {
        var userData: User? = null
        // Gives null for a missing file, an empty file or a stored null, in the same way as
        // loadServerData.
        try {
            val fis = context.openFileInput(USER_DATA_FILE_KEY)
            val ois = ObjectInputStream(fis)
            userData = ois.readObject() as User?
            ois.close()
            fis.close()
        } catch (e: FileNotFoundException) {
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return userData
    }

    /**
     * Leaves an empty file, which loadUserData reads as null.
     */
    fun clearUserData(context: Context) {
        try {
            context.openFileOutput(USER_DATA_FILE_KEY, Context.MODE_PRIVATE).close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /************************************** User settings data **************************************/
    fun saveUserSettings(settings: DriverSettings?) {
        // Throws IllegalAccessException if init has not run.
        checkInit()
        val editor = preference.edit()
        // Gson turns a null settings object into the JSON text null, which loadUserSettings later
        // parses back to null.
        val json = Gson().toJson(settings)
        editor.putString(USER_SETTINGS_KEY, json)
        // apply updates the in-memory store at once and writes to disk in the background, so a
        // later load in the same process already sees the new value.
        editor.apply()
    }

    fun loadUserSettings(): DriverSettings? {
        // A missing key gives null without parsing; a present key is parsed, and Gson returns null
        // for the text null, so a saved null also ends as null.
        if (preference.contains(USER_SETTINGS_KEY)) {
            val gson = Gson()
            return gson.fromJson(preference.getString(USER_SETTINGS_KEY, ""), DriverSettings::class.java)
        }
        return null
    }

    fun clearUserSettings() {
        checkInit()
        // run returns the editor that remove gives back, so apply commits the editor holding the
        // removal.
        preference.edit().run {
            remove(USER_SETTINGS_KEY)
        }.apply()
    }

    /************************************** App settings data **************************************/
    fun saveAppSettings(settings: AppSettings?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(settings)
        editor.putString(APP_SETTINGS_KEY, json)
        editor.apply()
    }

    fun loadAppSettings(): AppSettings? {
        if (preference.contains(APP_SETTINGS_KEY)) {
            val gson = Gson()
            return gson.fromJson(preference.getString(APP_SETTINGS_KEY, ""), AppSettings::class.java)
        }
        return null
    }

    fun clearAppSettings() {
        checkInit()
        preference.edit().run {
            remove(APP_SETTINGS_KEY)
        }.apply()
    }

    /************************************** User profile data **************************************/
    fun saveUserProfile(profile: Profile?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(profile)
        editor.putString(USER_PROFILE_KEY, json)
        editor.apply()
    }

    fun loadUserProfile(): Profile? {
        if (preference.contains(USER_PROFILE_KEY)) {
            val gson = Gson()
            return gson.fromJson(preference.getString(USER_PROFILE_KEY, ""), Profile::class.java)
        }
        return null
    }

    fun clearUserProfile() {
        checkInit()
        preference.edit().run {
            remove(USER_PROFILE_KEY)
        }.apply()
    }

    /************************************** Prices list data **************************************/
    fun savePrices(prices: ArrayList<Price>?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(prices)
        editor.putString(PRICE_KEY, json)
        editor.apply()
    }

    fun loadPrices(): ArrayList<Price> {
        if (preference.contains(PRICE_KEY)) {
            val gson = Gson()
            // The TypeToken keeps the element type through erasure so Gson builds Price objects
            // instead of generic maps; Gson creates an ArrayList for a List type, which fits the
            // declared result.
            val type = object : TypeToken<List<Price>>() {}.type
            // Fallback for a stored null list: savePrices(null) writes the text null, which parses
            // to null and comes back here as an empty list, so callers never receive null.
            return gson.fromJson<ArrayList<Price>>(preference.getString(PRICE_KEY, ""), type) ?: arrayListOf()
        }
        // Each call returns a new list, so changing it does not touch the store until savePrices
        // is called again.
        return arrayListOf()
    }

    fun clearPrices() {
        checkInit()
        preference.edit().run {
            remove(PRICE_KEY)
        }.apply()
    }

    /************************************** Sectors data **************************************/
    fun saveSectors(sectors: ArrayList<Sector>?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(sectors)
        editor.putString(SECTORS_KEY, json)
        editor.apply()
    }

    fun loadSectors(): ArrayList<Sector> {
        if (preference.contains(SECTORS_KEY)) {
            val gson = Gson()
            val type = object : TypeToken<List<Sector>>() {}.type
            // Same decoding as loadPrices; a stored empty array [] gives an empty list, the same
            // result as a missing key.
            return gson.fromJson<ArrayList<Sector>>(preference.getString(SECTORS_KEY, ""), type) ?: arrayListOf()
        }
        return arrayListOf()
    }

    fun clearSectors() {
        checkInit()
        preference.edit().run {
            remove(SECTORS_KEY)
        }.apply()
    }

    /************************************** Price zones data **************************************/
    fun savePriceZones(priceZones: ArrayList<PriceZone>?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(priceZones)
        editor.putString(PRICE_ZONES_KEY, json)
        editor.apply()
    }

    fun loadPriceZones(): ArrayList<PriceZone> {
        if (preference.contains(PRICE_ZONES_KEY)) {
            val gson = Gson()
            val type = object : TypeToken<List<PriceZone>>() {}.type
            // Absent key, stored null and empty array all come back as an empty list.
            return gson.fromJson<ArrayList<PriceZone>>(preference.getString(PRICE_ZONES_KEY, ""), type) ?: arrayListOf()
        }
        return arrayListOf()
    }

    fun clearPriceZones() {
        checkInit()
        preference.edit().run {
            remove(PRICE_ZONES_KEY)
        }.apply()
    }

    /************************************** Holiday prices list data **************************************/
    fun saveHolidayPrices(holidayPrices: ArrayList<HolidayPrice>?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(holidayPrices)
        editor.putString(HOLIDAY_PRICE_KEY, json)
        editor.apply()
    }

    fun loadHolidayPrices(): ArrayList<HolidayPrice> {
        if (preference.contains(HOLIDAY_PRICE_KEY)) {
            val gson = Gson()
            val type = object : TypeToken<List<HolidayPrice>>() {}.type
            // Same TypeToken and null fallback pattern as the other list loaders.
            return gson.fromJson<ArrayList<HolidayPrice>>(preference.getString(HOLIDAY_PRICE_KEY, ""), type) ?: arrayListOf()
        }
        return arrayListOf()
    }

    fun clearHolidayPrices() {
        checkInit()
        preference.edit().run {
            remove(HOLIDAY_PRICE_KEY)
        }.apply()
    }

    /************************************** Mandatory intervals data **************************************/
    fun saveMandatoryIntervals(mandatoryIntervals: ArrayList<Interval>?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(mandatoryIntervals)
        // Mandatory intervals live under REQUIRED_INTERVAL_KEY; both interval lists hold the same
        // Interval type, so the key alone keeps them apart.
        editor.putString(REQUIRED_INTERVAL_KEY, json)
        editor.apply()
    }

    fun loadMandatoryIntervals(): ArrayList<Interval> {
        if (preference.contains(REQUIRED_INTERVAL_KEY)) {
            val gson = Gson()
            val type = object : TypeToken<List<Interval>>() {}.type
            return gson.fromJson<ArrayList<Interval>>(preference.getString(REQUIRED_INTERVAL_KEY, ""), type) ?: arrayListOf()
        }
        return arrayListOf()
    }

    fun clearMandatoryIntervals() {
        checkInit()
        preference.edit().run {
            remove(REQUIRED_INTERVAL_KEY)
        }.apply()
    }

    /************************************** Free intervals data **************************************/
    fun saveFreeIntervals(freeIntervals: ArrayList<Interval>?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(freeIntervals)
        // A separate key from the mandatory intervals, so clearing or saving one list leaves the
        // other untouched.
        editor.putString(FREE_INTERVAL_KEY, json)
        editor.apply()
    }

    fun loadFreeIntervals(): ArrayList<Interval> {
        if (preference.contains(FREE_INTERVAL_KEY)) {
            val gson = Gson()
            val type = object : TypeToken<List<Interval>>() {}.type
            return gson.fromJson<ArrayList<Interval>>(preference.getString(FREE_INTERVAL_KEY, ""), type) ?: arrayListOf()
        }
        return arrayListOf()
    }

    fun clearFreeIntervals() {
        checkInit()
        preference.edit().run {
            remove(FREE_INTERVAL_KEY)
        }.apply()
    }

    /************************************** Taximeter data **************************************/
    fun saveTaximeter(taximeter: Taximeter?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(taximeter)
        editor.putString(TAXIMETER_KEY, json)
        editor.apply()
    }

    fun loadTaximeter(): Taximeter? {
        // A single object like the settings: null when absent or stored as null, unlike the list
        // loaders, which fall back to an empty list.
        if (preference.contains(TAXIMETER_KEY)) {
            val gson = Gson()
            return gson.fromJson(preference.getString(TAXIMETER_KEY, ""), Taximeter::class.java)
        }
        return null
    }

    fun clearTaximeter() {
        checkInit()
        preference.edit().run {
            remove(TAXIMETER_KEY)
        }.apply()
    }

    /************************************** Filters data **************************************/
    fun saveFilters(filters: ArrayList<Filter>?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(filters)
        editor.putString(FILTERS_KEY, json)
        editor.apply()
    }

    fun loadFilters(): ArrayList<Filter> {
        if (preference.contains(FILTERS_KEY)) {
            val gson = Gson()
            val type = object : TypeToken<List<Filter>>() {}.type
            return gson.fromJson<ArrayList<Filter>>(preference.getString(FILTERS_KEY, ""), type) ?: arrayListOf()
        }
        return arrayListOf()
    }

    fun clearFilters() {
        checkInit()
        preference.edit().run {
            remove(FILTERS_KEY)
        }.apply()
    }

    /************************************** Track data **************************************/
    fun saveTrack(tracks: ArrayList<Track>?) {
        checkInit()
        val editor = preference.edit()
        val json = Gson().toJson(tracks)
        // The whole track list is rewritten as one JSON string on every save, so an update means
        // saving the full list again.
        editor.putString(TRACK_KEY, json)
        editor.apply()
    }

    fun loadTrack(): ArrayList<Track> {
        if (preference.contains(TRACK_KEY)) {
            val gson = Gson()
            val type = object : TypeToken<List<Track>>() {}.type
            return gson.fromJson<ArrayList<Track>>(preference.getString(TRACK_KEY, ""), type) ?: arrayListOf()
        }
        return arrayListOf()
    }

    fun clearTrack() {
        checkInit()
        preference.edit().run {
            remove(TRACK_KEY)
        }.apply()
    }

    /**************************************Current order data **************************************/
    fun saveCurrentOrders(orders: ArrayList<Order>?) {
        checkInit()
        val editor = preference.edit()
        // Orders are replaced as a whole; saving an empty list stores [], and loading that gives
        // an empty list, the same result as after clearOrders.
        val json = Gson().toJson(orders)
        editor.putString(ORDERS_KEY, json)
        editor.apply()
    }

    fun loadCurrentOrders(): ArrayList<Order> {
        if (preference.contains(ORDERS_KEY)) {
            val gson = Gson()
            val type = object : TypeToken<List<Order>>() {}.type
            return gson.fromJson<ArrayList<Order>>(preference.getString(ORDERS_KEY, ""), type) ?: arrayListOf()
        }
        return arrayListOf()
    }

    fun clearOrders() {
        checkInit()
        preference.edit().run {
            remove(ORDERS_KEY)
        }.apply()
    }

    /************************************** Firebase token data **************************************/
    fun saveFirebaseData(token: String?) {
        checkInit()
        val editor = preference.edit()
        // Stored as the raw token string, not as JSON; passing null makes putString act as a
        // removal of the key.
        editor.putString(FIREBASE_KEY, token)
        editor.apply()
    }

    fun loadFirebaseData(): String? {
        // Gives null both when no token was ever saved and when null was saved.
        if (preference.contains(FIREBASE_KEY)) {
            return preference.getString(FIREBASE_KEY, null)
        }
        return null
    }
}
