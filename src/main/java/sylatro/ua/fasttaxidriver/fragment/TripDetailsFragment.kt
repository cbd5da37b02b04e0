/*
 * Displays a trip breakdown: a total price passed in through newInstance, the tariff name, in-city
 * and out-of-city distances, waiting and travel times, and the tariff's rates with current
 * surcharges applied. Every figure except the total is read once, in onViewCreated, from the
 * shared GlobalData taximeter, driver settings and price list, so the screen is a snapshot that
 * does not refresh while it is open. Minimum prices go through addAdditionalPricesToTariff, which
 * applies both fixed additions and multipliers. Per-kilometre and per-minute rates go through
 * addCoefficientsToTariff, which applies the multipliers alone. Numbers are formatted to two
 * decimals with a fixed locale.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.FragmentTripDetailsBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import java.util.Locale

class TripDetailsFragment : BaseFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView. The binding getter's !!
     * throws if it is used outside that window, for example from a callback that fires after the
     * view is gone.
     */
    private var _binding: FragmentTripDetailsBinding? = null
    private val binding get() = _binding!!

    /**
     * The English locale keeps the decimal separator a dot in every String.format below, whatever
     * the device language.
     */
    val locale: Locale = Locale.ENGLISH

    companion object {
        private const val TOTAL_PRICE: String = "total_price"

        /**
         * Builds the fragment with the total price stored in its arguments bundle. The framework
         * restores that bundle when it recreates the fragment, so the value survives configuration
         * changes. The price arrives as a string and is shown as given.
         */
        fun newInstance(totalPrice: String): TripDetailsFragment = TripDetailsFragment().apply {
            arguments = Bundle(1).apply {
                putString(TOTAL_PRICE, totalPrice)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTripDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be released while the fragment itself may remain on
        // the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing the transformation method removes any text transformation, such as all-caps
        // styling, so the label shows exactly as written.
        binding.negativeButton.transformationMethod = null
        binding.negativeButton.setOnClickListener {
            // Pops the top back-stack entry of the activity's fragment manager; nothing happens if
            // the fragment is no longer attached to an activity.
            activity?.supportFragmentManager?.popBackStack()
        }

        // The total price comes from the arguments, and the currency from the driver settings is
        // joined to it through the concatCurrency format string.
        binding.totalPrice.text = getString(R.string.concatCurrency, arguments?.getString(TOTAL_PRICE, ""), GlobalData.driverSettings?.currency)
        binding.tariff.text = getTariff()

        binding.distanceInCity.text = getString(R.string.concatKilometers, String.format(locale, "%.2f", GlobalData.taximeter?.totalKmIn))
        // The out-of-city distance is the sum of three taximeter counters, each counting as 0 when
        // null. For example, 1.5 + 0.25 + 0 is shown as 1.75 through %.2f.
        binding.distanceOutOfCity.text = getString(R.string.concatKilometers,
            String.format(locale, "%.2f", (GlobalData.taximeter?.totalKmOut ?: 0.0) + (GlobalData.taximeter?.totalKmOutTemp ?: 0.0)
            + (GlobalData.taximeter?.totalKmInOutIn ?: 0.0)))
        // Times are stored in seconds and turned into h:mm:ss text; a missing taximeter yields
        // 00:00:00.
        binding.stayTime.text = getTimeText(GlobalData.taximeter?.totalStayTime ?: 0)
        binding.tripTime.text = getTimeText(GlobalData.taximeter?.travelTime ?: 0)
        // Minimum fares get both fixed additions and multipliers, while the per-kilometre and
        // per-minute rates below get multipliers only.
        binding.priceMinIn.text = getString(R.string.concatCurrency, String.format(locale, "%.2f", addAdditionalPricesToTariff(
            GlobalData.taximeter?.priceMinIn ?: 0.0
        )), GlobalData.driverSettings?.currency)
        binding.minKmIn.text = getString(R.string.concatKilometers, String.format(locale, "%.2f", GlobalData.taximeter?.minKmIn))
        binding.pricePerKmIn.text = getString(R.string.concatCurrency, String.format(locale, "%.2f", addCoefficientsToTariff(
            GlobalData.taximeter?.pricePerKmIn ?: 0.0
        )), GlobalData.driverSettings?.currency)
        binding.priceMinOut.text = getString(R.string.concatCurrency, String.format(locale, "%.2f", addAdditionalPricesToTariff(
            GlobalData.taximeter?.priceMinOut ?: 0.0
        )), GlobalData.driverSettings?.currency)
        binding.minKmOut.text = getString(R.string.concatKilometers, String.format(locale, "%.2f", GlobalData.taximeter?.minKmOut))
        binding.pricePerKmOut.text = getString(R.string.concatCurrency, String.format(locale, "%.2f", addCoefficientsToTariff(
            GlobalData.taximeter?.pricePerKmOut ?: 0.0
        )), GlobalData.driverSettings?.currency)
        binding.priceStay.text = getString(R.string.concatCurrency, String.format(locale, "%.2f", addCoefficientsToTariff(
            GlobalData.taximeter?.pricePerMinute ?: 0.0
        )), GlobalData.driverSettings?.currency)
        binding.priceTravel.text = getString(R.string.concatCurrency, String.format(locale, "%.2f", addCoefficientsToTariff(
            GlobalData.taximeter?.travelPrice ?: 0.0
        )), GlobalData.driverSettings?.currency)
    }

    /**
     * Returns the name of the first price-list entry whose id equals the taximeter's priceId. It
     * returns an empty string when the list or taximeter is missing or nothing matches. Because
     * forEach is inline, the return inside it leaves getTariff itself and not just the lambda.
     */
    private fun getTariff(): String {
        GlobalData.prices?.forEach {
            if (it.id == GlobalData.taximeter?.priceId) {
                return it.name
            }
        }
        return ""
    }

    /**
     * Durations under a minute and under an hour get a zero-padded 00 hour prefix. From one hour
     * on, the hour count is unpadded and may run past two digits. Examples: 45 gives 00:00:45, 75
     * gives 00:01:15 and 3725 gives 1:02:05.
     */
    private fun getTimeText(seconds: Int): String {
        val result: String
        if (seconds < 60){
            result = "00:00:" + String.format(locale, "%02d", seconds)
        } else if (seconds < 3600){
            val sec: Int = seconds % 60
            val min: Int = seconds / 60
            result = "00:" + String.format(locale, "%02d", min) + ":" + String.format(locale, "%02d", sec)
        } else {
            val hours: Int = seconds / 3600
            val remainder = seconds % 3600
            val sec = remainder % 60
            val min = remainder / 60
            result = hours.toString() + ":" + String.format(locale, "%02d", min) + ":" + String.format(locale, "%02d", sec)
        }
        return result
    }

    /**
     * The order of steps matters. First all fixed additions are summed onto the price, and then
     * the product of all multipliers scales that sum. Next the advance-order, client and non-cash
     * additions are added unscaled, and finally the non-cash multiplier scales everything.
     * Example: base 100, one checked service adding 10 at ×1.2, and night active adding 5 at ×1.5,
     * with all else neutral, gives (100 + 10 + 5) × 1.2 × 1.5 = 207.
     */
    private fun addAdditionalPricesToTariff(argPrice: Double): Double {
        /* Для вычисления цены со всеми надбавками */
        var price: Double = argPrice

        var addition = 0.0
        var multiplication = 1.0
        // For checked services, the additions are summed and the multipliers are multiplied
        // together, and a missing value counts as neutral (0 or 1). Services that are unchecked,
        // or whose isChecked is null, are skipped.
        GlobalData.taximeter?.services?.forEach {
            if (it.isChecked == true){
                addition += it.priceAdd ?: 0.0
                multiplication *= it.priceMulti ?: 1.0
            }
        }
        // The night surcharge and each rush-hour surcharge apply only when their flag is true;
        // otherwise the neutral 0 and 1 are used.
        val priceNightAdd = if (GlobalData.taximeter?.isNight == true) GlobalData.taximeter?.priceNightAdd ?: 0.0 else 0.0
        val priceNightMulti = if (GlobalData.taximeter?.isNight == true) GlobalData.taximeter?.priceNightMulti ?: 1.0 else 1.0
        val priceRushHourMorningAdd = if (GlobalData.taximeter?.isRushHourMorning == true) GlobalData.taximeter?.priceRushHourMorningAdd ?: 0.0 else 0.0
        val priceRushHourMorningMulti = if (GlobalData.taximeter?.isRushHourMorning == true) GlobalData.taximeter?.priceRushHourMorningMulti ?: 1.0 else 1.0
        val priceRushHourEveningAdd = if (GlobalData.taximeter?.isRushHourEvening == true) GlobalData.taximeter?.priceRushHourEveningAdd ?: 0.0 else 0.0
        val priceRushHourEveningMulti = if (GlobalData.taximeter?.isRushHourEvening == true) GlobalData.taximeter?.priceRushHourEveningMulti ?: 1.0 else 1.0
        val priceRushHourAdd = if (GlobalData.taximeter?.isRushHour == true) GlobalData.taximeter?.priceRushHourAdd ?: 0.0 else 0.0
        val priceRushHourMulti = if (GlobalData.taximeter?.isRushHour == true) GlobalData.taximeter?.priceRushHourMulti ?: 1.0 else 1.0
        val priceRushHourSecondAdd = if (GlobalData.taximeter?.isRushHourSecond == true) GlobalData.taximeter?.priceRushHourSecondAdd ?: 0.0 else 0.0
        val priceRushHourSecondMulti = if (GlobalData.taximeter?.isRushHourSecond == true) GlobalData.taximeter?.priceRushHourSecondMulti ?: 1.0 else 1.0
        val priceRushHourThirdAdd = if (GlobalData.taximeter?.isRushHourThird == true) GlobalData.taximeter?.priceRushHourThirdAdd ?: 0.0 else 0.0
        val priceRushHourThirdMulti = if (GlobalData.taximeter?.isRushHourThird == true) GlobalData.taximeter?.priceRushHourThirdMulti ?: 1.0 else 1.0
        // The weather, holiday, objects, client and non-cash values have no flag and are always
        // applied, counting as neutral when null.
        val priceWeatherAdd = GlobalData.taximeter?.priceWeatherAdd ?: 0.0
        val priceWeatherMulti = GlobalData.taximeter?.priceWeatherMulti ?: 1.0
        val holidayPriceAdd = GlobalData.taximeter?.holidayPriceAdd ?: 0.0
        val holidayPriceMulti = GlobalData.taximeter?.holidayPriceMulti ?: 1.0
        val coefficient = GlobalData.taximeter?.coefficient ?: 1.0
        // The advance-order surcharge depends on where the trip began: the out-of-city amount if
        // it started outside the city, and the in-city amount otherwise.
        val priceAdvanceOrderAdd = if (GlobalData.taximeter?.isAdvanceOrder == true) {
            if (GlobalData.taximeter?.isStartedOutCity == true) {
                GlobalData.taximeter?.priceAdvanceOrderAddOut ?: 0.0
            } else {
                GlobalData.taximeter?.priceAdvanceOrderAddIn ?: 0.0
            }
        } else {
            0.0
        }
        val priceObjectsAdd = GlobalData.taximeter?.objectsPriceAdd ?: 0.0
        val priceClientAdd = GlobalData.taximeter?.clientPriceAdd ?: 0.0
        val nonCashPriceAdd = GlobalData.taximeter?.nonCashPriceAdd ?: 0.0
        val nonCashPriceMulti = GlobalData.taximeter?.nonCashPriceMulti ?: 1.0

        price += addition
        price += priceObjectsAdd
        price += priceWeatherAdd
        price += priceNightAdd
        price += priceRushHourMorningAdd
        price += priceRushHourEveningAdd
        price += priceRushHourAdd
        price += priceRushHourSecondAdd
        price += priceRushHourThirdAdd
        price += holidayPriceAdd
        price *= multiplication
        price *= priceWeatherMulti
        price *= priceNightMulti
        price *= priceRushHourMorningMulti
        price *= priceRushHourEveningMulti
        price *= priceRushHourMulti
        price *= priceRushHourSecondMulti
        price *= priceRushHourThirdMulti
        price *= holidayPriceMulti
        price *= coefficient
        // These additions come after the coefficient, so the earlier multipliers do not scale
        // them, but the non-cash multiplier on the last step still does.
        price += priceAdvanceOrderAdd
        price += priceClientAdd
        price += nonCashPriceAdd
        price *= nonCashPriceMulti

        return price
    }

    /**
     * Applies the same multiplier chain as addAdditionalPricesToTariff with every fixed addition
     * left out, so the result is the input times a single product. Example: a rate of 8, with a
     * checked service at ×1.25 and a coefficient of 1.1, gives 8 × 1.25 × 1.1 = 11.
     */
    private fun addCoefficientsToTariff(argPrice: Double): Double {
        /* Для вычисления цены со всеми коэффициентами */
        var price: Double = argPrice

        var multiplication = 1.0
        GlobalData.taximeter?.services?.forEach {
            if (it.isChecked == true){
                multiplication *= it.priceMulti ?: 1.0
            }
        }
        val priceNightMulti = if (GlobalData.taximeter?.isNight == true) GlobalData.taximeter?.priceNightMulti ?: 1.0 else 1.0
        val priceRushHourMorningMulti = if (GlobalData.taximeter?.isRushHourMorning == true) GlobalData.taximeter?.priceRushHourMorningMulti ?: 1.0 else 1.0
        val priceRushHourEveningMulti = if (GlobalData.taximeter?.isRushHourEvening == true) GlobalData.taximeter?.priceRushHourEveningMulti ?: 1.0 else 1.0
        val priceRushHourMulti = if (GlobalData.taximeter?.isRushHour == true) GlobalData.taximeter?.priceRushHourMulti ?: 1.0 else 1.0
        val priceRushHourSecondMulti = if (GlobalData.taximeter?.isRushHourSecond == true) GlobalData.taximeter?.priceRushHourSecondMulti ?: 1.0 else 1.0
        val priceRushHourThirdMulti = if (GlobalData.taximeter?.isRushHourThird == true) GlobalData.taximeter?.priceRushHourThirdMulti ?: 1.0 else 1.0
        val priceWeatherMulti = GlobalData.taximeter?.priceWeatherMulti ?: 1.0
        val holidayPriceMulti = GlobalData.taximeter?.holidayPriceMulti ?: 1.0
        val coefficient = GlobalData.taximeter?.coefficient ?: 1.0
        val nonCashPriceMulti = GlobalData.taximeter?.nonCashPriceMulti ?: 1.0

        price *= multiplication
        price *= priceWeatherMulti
        price *= priceNightMulti
        price *= priceRushHourMorningMulti
        price *= priceRushHourEveningMulti
        price *= priceRushHourMulti
        price *= priceRushHourSecondMulti
        price *= priceRushHourThirdMulti
        price *= holidayPriceMulti
        price *= coefficient
        price *= nonCashPriceMulti

        return price
    }

}
