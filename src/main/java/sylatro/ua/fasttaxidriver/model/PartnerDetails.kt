/*
 * Holds a fuller partner record decoded from JSON by Gson; unlike Partner it carries no id.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * It adds fullDescription and qrCodeUrl, and every field is a nullable var.
 */
data class PartnerDetails(
    @SerializedName("name") var name: String?,
    @SerializedName("shortDescription") var shortDescription: String?,
    @SerializedName("fullDescription") var fullDescription: String?,
    @SerializedName("isVip") var isVip: Boolean?,
    @SerializedName("logoUrl") var logoUrl: String?,
    @SerializedName("qrCodeUrl") var qrCodeUrl: String?
) : Serializable
