/*
 * Holds a driver's profile data, with each property bound to a JSON key of the same name through
 * @SerializedName for Gson parsing. It implements Serializable so a whole instance can be written
 * and read with Java serialization. Properties marked with ? may be absent; the others are
 * expected in every payload.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because it is a data class, equals, hashCode and copy cover all constructor properties, so two
 * profiles match only when every field matches.
 */
data class Profile(
        @SerializedName("name")
        var name: String,
        @SerializedName("workPhone")
        var workPhone: String,
        @SerializedName("mobilePhone")
        var mobilePhone: String?,
        @SerializedName("carId")
        var carId: Int,
        @SerializedName("carModel")
        var carModel: String,
        @SerializedName("colorId")
        var colorId: Int,
        @SerializedName("carNumber")
        var carNumber: String,
        @SerializedName("checker")
        var checker: String?,
        @SerializedName("driverPhoto")
        var driverPhoto: String?,
        @SerializedName("carPhoto")
        var carPhoto: String?,
        @SerializedName("rating")
        var rating: Double?,
        @SerializedName("ratingCount")
        var ratingCount: Int?,
        @SerializedName("paymentAvailTo")
        var paymentAvailTo: String?,
        @SerializedName("paymentType")
        var paymentType: Int,
        @SerializedName("currentBalance")
        var currentBalance: Double,
        @SerializedName("activityRating")
        var activityRating: Int,
        @SerializedName("activityWarningValue")
        var activityWarningValue: Int,
        @SerializedName("activityPenaltyValue")
        var activityPenaltyValue: Int,
        @SerializedName("showActivityRating")
        var showActivityRating: Boolean,
        @SerializedName("waitTime")
        var waitTime: Int,
        @SerializedName("call")
        var call: Int?
) : Serializable {
    public companion object {
        /**
         * Java serialization checks this value when reading, so changing it makes previously
         * serialized profiles fail to load.
         */
        private const val serialVersionUID = 15L
    }
}
