/*
 * Holds one news item that Gson fills from the JSON keys named in @SerializedName.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Absent keys leave null.
 */
data class DriverNews(
    @SerializedName("id")var id: Int?,
    @SerializedName("title")var title: String?,
    @SerializedName("description")var description: String?,
    @SerializedName("colorRgb")var colorRgb: String?,
    @SerializedName("dt")var dt: String?
) : Serializable
