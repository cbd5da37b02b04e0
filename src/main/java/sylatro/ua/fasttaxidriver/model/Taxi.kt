/*
 * Gson-mapped taxi entry with a required name and an optional token.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Taxi(@SerializedName("name")
                var name: String,
                @SerializedName("token")
                var token: String?) : Serializable {

    /**
     * Text built from this object shows only the name, never the token.
     */
    override fun toString() = name
}
