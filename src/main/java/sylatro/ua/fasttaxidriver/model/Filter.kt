/*
 * Holds one filter's settings as a record that Gson maps to JSON through fixed keys and that Java
 * can serialize. Most values have a boolean *Enabled flag beside them: radius, start and end
 * sector lists, price figures and payment kinds. The flag and its value are stored separately, so
 * a value is kept even while its flag is off.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * id may be null, and name, startSectors and endSectors have no defaults, so Kotlin callers must
 * pass all four; every other field takes the default shown.
 */
data class Filter(

    @SerializedName("id")
    var id: Int?,

    @SerializedName("name")
    var name: String,

    @SerializedName("radiusEnabled")
    var radiusEnabled: Boolean = false,

    @SerializedName("radius")
    var radius: Int = 0,

    @SerializedName("startSectorEnabled")
    var startSectorEnabled: Boolean = false,

    @SerializedName("startSectors")
    var startSectors: ArrayList<Int>,

    @SerializedName("endSectorEnabled")
    var endSectorEnabled: Boolean = false,

    @SerializedName("endSectors")
    var endSectors: ArrayList<Int>,

    @SerializedName("amountEnabled")
    var amountEnabled: Boolean = false,

    @SerializedName("priceMinIn")
    var priceMinIn: Double = 0.0,

    @SerializedName("minKmIn")
    var minKmIn: Double = 0.0,

    @SerializedName("pricePerKmIn")
    var pricePerKmIn: Double = 0.0,

    @SerializedName("pricePerKmOut")
    var pricePerKmOut: Double = 0.0,

    @SerializedName("paymentEnabled")
    var paymentEnabled: Boolean = false,

    @SerializedName("cash")
    var cash: Boolean = true,

    @SerializedName("creditCard")
    var creditCard: Boolean = true,

    @SerializedName("bonus")
    var bonus: Boolean = true,

    @SerializedName("cashless")
    var cashless: Boolean = true,

    @SerializedName("defaultSort")
    var defaultSort: Int = 0,

    @SerializedName("isDefaultFilter")
    var isDefaultFilter: Boolean = false

) : Serializable {

    /**
     * Returns only name, so anything that turns a Filter into text shows its name, not its fields.
     */
    override fun toString(): String {
        return name
    }

    companion object {
        private val serialVersionUID = 3L
    }

}
