/*
 * Gson-mapped reply carrying only nullable success and error strings, Java-serializable.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BaseResponse(
    @SerializedName("success")
    var success: String?,

    @SerializedName("error")
    var error: String?
) : Serializable {

}
