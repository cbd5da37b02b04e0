/*
 * Holds one address decoded from JSON by Gson, with each SerializedName key bound to a nullable
 * field.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON key object is read into obj because object is a reserved word in Kotlin.
 */
data class OrderAddress(
    @SerializedName("city") val city: String?,
    @SerializedName("street") val street: String?,
    @SerializedName("house") val house: String?,
    @SerializedName("object") val obj: String?,
    @SerializedName("sector") val sector: String?,
    @SerializedName("sectorId") val sectorId: Int?,
    @SerializedName("lat") val lat: Double?,
    @SerializedName("lon") val lon: Double?
) : Serializable
