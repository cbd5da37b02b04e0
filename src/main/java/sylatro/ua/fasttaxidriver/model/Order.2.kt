package sylatro.ua.fasttaxidriver.model

import sylatro.ua.fasttaxidriver.helper.AddressFormatter

/**
 * Produces one Address per order address, in the same order; no addresses gives an empty list.
 */
fun Order.toAddressList(): ArrayList<Address> {

    var list = ArrayList<Address>()
    addresses.forEach {
        list.add(
            Address(
                it.lat,
                it.lon,
                AddressFormatter.getFormattedAddress(
                    it.city,
                    it.obj,
                    it.street,
                    it.house,
                    it.sector
                )
            )
        )
    }

    return list
}
