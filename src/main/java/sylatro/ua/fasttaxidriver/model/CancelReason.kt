/*
 * Gson-mapped cancellation option, serializable, whose string form is just its name.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CancelReason(
    @SerializedName("id") var id: Int?,
    @SerializedName("name") var name: String?
) : Serializable {

    /**
     * A null name yields an empty string rather than the text "null".
     */
    override fun toString(): String {
        return name ?: ""
    }
}
