/*
 * Groups FinanceBarElement entries under a year and a month, bound to the JSON keys year, month
 * and value.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FinancePeriod(
    @SerializedName("year")
    var year: Int,
    @SerializedName("month")
    var month: Int,
    @SerializedName("value")
    var value: ArrayList<FinanceBarElement>
) : Serializable
