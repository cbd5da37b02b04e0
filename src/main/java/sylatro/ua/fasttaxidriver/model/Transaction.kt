/*
 * Holds one transaction record that Gson maps to and from these JSON keys.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only dt, typeId and amount must be given; the other fields default to null.
 */
data class Transaction(
	@SerializedName("dt") var dt : String,
	@SerializedName("orderId") var orderId : Int? = null,
	@SerializedName("typeId") var typeId : Int,
	@SerializedName("amount") var amount : Double,
	@SerializedName("referral") var referral : String? = null,
	@SerializedName("address") var address : String? = null,
	@SerializedName("otherDriver") var otherDriver : Int? = null
) : Serializable
