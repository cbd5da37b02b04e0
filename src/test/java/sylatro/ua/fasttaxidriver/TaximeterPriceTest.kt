/*
 * Checks Taximeter.calculatePrice by pricing one fixed tariff with different measured trips. Each
 * test sets a few fields through the price helper and compares the fare to an expected sum written
 * out from its parts.
 */
package sylatro.ua.fasttaxidriver

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.model.PriceStep
import sylatro.ua.fasttaxidriver.model.PriceZoneTransfer
import sylatro.ua.fasttaxidriver.model.Service
import sylatro.ua.fasttaxidriver.model.Taximeter

/** The fare rules of Taximeter.calculatePrice on one tariff: 60 for the first 3 km in the city, 80 for 2 km outside. */
class TaximeterPriceTest {
    /**
     * Every call builds a fresh Taximeter, so fields set in one case never carry into the next,
     * and isInCity tells calculatePrice whether the trip finishes in the city.
     */
    private fun price(isInCity: Boolean = true, trip: Taximeter.() -> Unit) = Taximeter(
        priceMinIn = 60.0, minKmIn = 3.0, pricePerKmIn = 12.0, priceMinOut = 80.0, minKmOut = 2.0, pricePerKmOut = 18.0,
        pricePerKmInOutIn = 24.0, pricePerMinute = 2.0, travelPrice = 1.0, travelPriceAfterSeconds = 120
    ).apply(trip).calculatePrice(isInCity)

    @Test
    fun theMinimumFareCoversItsKilometresAndAFixedPriceOrderCostsItsPrice() {
        assertEquals(60.0, price { totalKmIn = 2.5 }, 1e-9)
        // Two kilometres beyond the three the minimum covers cost 60 + 2 × 12 = 84.
        assertEquals(84.0, price { totalKmIn = 5.0 }, 1e-9)
        // The step from 0 to 4 km replaces the base rate only over its range, so 3 to 4 km costs
        // 15 and 4 to 5 km costs 12, giving 60 + 15 + 12 = 87.
        assertEquals(87.0, price { totalKmIn = 5.0; priceSteps = arrayListOf(PriceStep(0.0, 4.0, 15.0)) }, 1e-9)
        assertEquals(96.0, price { totalKmIn = 9.0; order = Gson().fromJson("""{"id":1,"useFixedPrice":true,"calculatedPrice":96}""", Order::class.java) }, 1e-9)
    }

    @Test
    fun kilometresOutsideTheCityCostTheOutRatesAndATripStartedOutsideTheOutFare() {
        assertEquals(60 + 2 * 18.0 + 24.0, price { totalKmIn = 3.0; totalKmOutTemp = 2.0; totalKmInOutIn = 1.0 }, 1e-9)
        // A trip started outside uses the out minimum of 80, which covers 2 out km; the third out
        // km costs 18, and all 4 in-city km are charged at 12 with no in-city minimum.
        assertEquals(80 + 18.0 + 4 * 12.0, price { isStartedOutCity = true; totalKmOut = 3.0; totalKmIn = 4.0 }, 1e-9)
    }

    @Test
    fun onlyPaidStayAndTravelBeyondItsFreeSecondsAreChargedByTheMinute() {
        // Only paidStayTime is charged, 120 s being 2 minutes at 2, and travel beyond its free 120
        // s is 180 s, or 3 minutes at 1.
        assertEquals(60 + 2 * 2.0 + 3 * 1.0, price { totalStayTime = 200; paidStayTime = 120; travelTotalTime = 300 }, 1e-9)
    }

    @Test
    fun theBaseIsTheMinimumFareWithDeliveryOrTheZoneTransferWithTheKilometresAndTimeItIncludes() {
        assertEquals(75.0, price { priceDeliveryIn = 15.0 }, 1e-9)
        val transfer = arrayListOf(PriceZoneTransfer(1, 2, 100.0, 5.0, 600, 0))
        // The transfer matches start zone 1 with old zone 2 and includes 5 km and 600 s, so the
        // sixth km adds 12 and the 100 extra seconds add 100/60.
        assertEquals(100 + 12 + 100 / 60.0, price { priceZoneTransfers = transfer; startPriceZoneId = 1; oldPriceZoneId = 2; totalKmIn = 6.0; travelTotalTime = 700 }, 1e-9)
        // With the zones swapped no transfer matches, so the minimum fare applies with 3 extra km
        // and 700 − 120 seconds of travel.
        assertEquals(60 + 3 * 12 + 580 / 60.0, price { priceZoneTransfers = transfer; startPriceZoneId = 2; oldPriceZoneId = 1; totalKmIn = 6.0; travelTotalTime = 700 }, 1e-9)
    }

    @Test
    fun finishingOutsideTheCityTheHourlyRateAndTravelAfterItsKilometresAreCharged() {
        assertEquals(80.0, price(isInCity = false) { priceFinishOutAdd = 20.0 }, 1e-9)
        assertEquals(60.0, price(isInCity = false) { priceFinishOutAdd = 20.0; useOutCityPrices = false }, 1e-9)
        assertEquals(60 + 30 / 60.0 * 120, price { totalStayTime = 5400; pricePerHour = 120.0; perHourAfterMinutes = 60 }, 1e-9)
        // Below travelPriceAfterKilometers the 300 s of travel cost nothing; at 10 km they cost 3
        // minutes at 1 on top of 7 extra km at 12.
        assertEquals(60.0, price { travelPriceAfterKilometers = 10.0; totalKmIn = 3.0; travelTotalTime = 300 }, 1e-9)
        assertEquals(60 + 7 * 12 + 3.0, price { travelPriceAfterKilometers = 10.0; totalKmIn = 10.0; travelTotalTime = 300 }, 1e-9)
    }

    @Test
    fun surchargesAreAddedBeforeTheMultipliersAndOnlyWhileTheirTimeIsOn() {
        val seat = Service(1, 1, "Child seat", 30.0, 1.0, null, null, true)
        val dog = Service(2, 2, "Animals", 20.0, 1.0, null, null, false)
        // The dog service is unchecked, so only the seat's 30 and the night 10 are added before ×
        // 1.2, and the client's 5 comes after the multiplier.
        assertEquals((60 + 30 + 10) * 1.2 + 5, price { services = arrayListOf(seat, dog); isNight = true; priceNightAdd = 10.0; priceNightMulti = 1.2; clientPriceAdd = 5.0 }, 1e-9)
        assertEquals(60.0, price { isNight = false; priceNightAdd = 10.0; priceNightMulti = 1.2 }, 1e-9)
    }

    @Test
    fun discountsComeOffLastPercentFirstAndNeverBelowZero() {
        // The percent comes off first, 60 × 0.9 = 54, and then the fixed 5 gives 49.
        assertEquals(60 * 0.9 - 5, price { discountPercent = 10.0; discountFixed = 5.0 }, 1e-9)
        assertEquals(0.0, price { discountFixed = 100.0 }, 1e-9)
    }
}
