/*
 * Holds account credentials as one Serializable object.
 */
package sylatro.ua.fasttaxidriver.model

import java.io.Serializable

data class User (
	var userId: Int,
	var username: String,
	var userPassword: String,
	var userToken: String
) : Serializable {

	companion object {
		/**
		 * A fixed version id for Java serialization compatibility checks.
		 */
		private const val serialVersionUID = 2L
	}
}
