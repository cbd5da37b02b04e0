/*
 * Pairs a day number with a count and a sum, read from the JSON keys day, count and sum.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FinanceBarElement(
    @SerializedName("day")
    var day: Int,

    @SerializedName("count")
    var count: Int,

    @SerializedName("sum")
    var sum: Double
) : Serializable
