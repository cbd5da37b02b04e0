/*
 * Describes a selectable service with a price add-on, a price multiplier, an icon, a standard type
 * and a checked flag, filled from JSON by Gson.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field except id and name is nullable, so code reading them must handle absent values.
 */
data class Service(
    @SerializedName("id") var id: Int,
    @SerializedName("serviceId") var serviceId: Int?,
    @SerializedName("name") var name: String,
    @SerializedName("priceAdd") var priceAdd: Double?,
    @SerializedName("priceMulti") var priceMulti: Double?,
    @SerializedName("icon") var icon: String?,
    @SerializedName("standardTypeId") var standardTypeId: Int?,
    @SerializedName("isChecked") var isChecked: Boolean?) : Serializable
