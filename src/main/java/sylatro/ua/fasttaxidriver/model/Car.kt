package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Car(
    @SerializedName("id") var id: Int?,
    @SerializedName("name") var name: String?
) : Serializable {
    /**
     * The spinner of car vendors shows the name.
     */
    override fun toString() = name ?: ""
}
