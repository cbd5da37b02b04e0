/*
 * Maps one flat JSON reply through Gson, where many keys contain spaces, so the SerializedName
 * strings rather than the property names decide which JSON field fills which property. Every
 * property is nullable, so any key absent from a given reply is left null, and one class can hold
 * several different reply shapes at once.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

/**
 * The property unsuccess binds to the "unpause success" key, and its type is String, while "pause
 * success" is an Int. Keys read as Int (pause success, available in, amount, client, left, wait)
 * need whole-number JSON values, since Gson rejects a value such as 1.5 for an Int field.
 */
data class Base (

    @SerializedName("success"                 ) var success                 : String?,
    @SerializedName("error"                   ) var error                   : String?,
    @SerializedName("packet"                  ) var packet                  : String?,
    @SerializedName("pause success"           ) var pauseSuccess                  : Int?,
    @SerializedName("unpause success"         ) var unsuccess               : String?,
    @SerializedName("available in"            ) var availableIn             : Int?,
    @SerializedName("not allowed"             ) var notAllowed              : String?,
    @SerializedName("withdrawal limit"        ) var withdrawalLimit         : String?,
    @SerializedName("replenishment limit"     ) var replenishmentLimit      : String?,
    @SerializedName("success withdrawal"      ) var successWithdrawal       : String?,
    @SerializedName("success replenishment"   ) var successReplenishment    : String?,
    @SerializedName("not enough"              ) var notEnough               : String?,
    @SerializedName("amount"                  ) var amount                  : Int?,
    @SerializedName("client"                  ) var client                  : Int?,
    @SerializedName("left"                    ) var left                    : Int?,
    @SerializedName("not permitted"           ) var notPermitted            : String?,
    @SerializedName("priority"                ) var priority                : String?,
    @SerializedName("destination"             ) var destination             : String?,
    @SerializedName("at address"              ) var atAddress               : String?,
    @SerializedName("wait"                    ) var wait                    : Int?,
    @SerializedName("in time"                 ) var inTime                  : String?,
    @SerializedName("time"                    ) var time                    : String?

)
