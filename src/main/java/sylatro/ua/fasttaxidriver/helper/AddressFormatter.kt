/*
 * Builds a one-line address from optional parts, adding the city only when it differs from
 * GlobalData.driverSettings.city, and the sector as a prefix in parentheses.
 */
package sylatro.ua.fasttaxidriver.helper

object AddressFormatter {

    fun getFormattedAddress(
        city: String?,
        obj: String?,
        street: String?,
        house: String?,
        sector: String?
    ): String {
        val buffer = getObjectWithStreet(obj, street, house)
        val cityBuff: String = if (!city.isNullOrEmpty() && city != GlobalData.driverSettings?.city) {
            "$city $buffer"
        } else buffer
        return if (sector.isNullOrEmpty()) cityBuff else "($sector) $cityBuff"
    }


    private fun getObjectWithStreet(obj: String?, street: String?, house: String?): String {
        if (!obj.isNullOrEmpty()) {
            // Street and house are shown only as a pair, e.g. obj "Mall", street "Main", house "5"
            // gives "Mall (Main, 5)"; if the house is missing, only "Mall" is returned.
            return if (!street.isNullOrEmpty() && !house.isNullOrEmpty()) {
                "$obj ($street, $house)"
            } else obj
        }

        return if (!street.isNullOrEmpty()) {
            if (!house.isNullOrEmpty()) "$street, $house" else street
        } else ""
    }
}
