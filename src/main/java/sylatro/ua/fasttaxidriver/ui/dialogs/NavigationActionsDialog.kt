/*
 * Hands a taxi order's stops to an external navigation app. showDialog first picks the stops: the
 * one at addressIndex, or every stop in the order. If navigationCode is 0 it shows a chooser with
 * one button per app. Codes 2 to 8 instead launch one app directly, and any other code or a null
 * setting does nothing. Each per-app method builds that app's own intent or URI from the stops'
 * coordinates. Most of them fall back to the store page, or to the browser through viewInBrowser,
 * when the app is missing.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View

import androidx.core.net.toUri

import com.mapswithme.maps.api.MWMPoint
import com.mapswithme.maps.api.MapsWithMeApi

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.LastOrderNavigationBinding
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.model.OrderAddress

/**
 * addressIndex picks a single stop of the order; null means every stop is routed.
 */
class NavigationActionsDialog(
        private val context: Context,
        private val order: Order,
        private val addressIndex: Int?
): BaseDialog(context) {
    fun showDialog() {
        // An index equal to or past the list size also falls back to all stops. With three
        // addresses, index 1 gives addresses[1], while index 3 gives null and routes all three.
        val fromAddress = if (addressIndex != null && addressIndex < order.addresses.size) order.addresses[addressIndex] else null

        // This one-element or full list is what every navigation method receives, so each one must
        // handle both sizes.
        val fromAddresses = arrayListOf<OrderAddress>()
        if (fromAddress != null) {
            fromAddresses.add(fromAddress)
        } else {
            fromAddresses.addAll(order.addresses)
        }

        // A null appSettings makes this null, which fails the 0 check. The when below then matches
        // no branch, so nothing is launched.
        val navigationCode = GlobalData.appSettings?.navigationCode
        if (navigationCode == 0) {
            val binding = LastOrderNavigationBinding.inflate(LayoutInflater.from(context))
            // Because the dialog is not cancelable, back presses and outside taps do not close it.
            // The dialog returned by show() is what the button listeners dismiss.
            val dialog = AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(binding.root)
                    .show()

            with(binding) {
                // The prompt naming the stop appears only when a single stop was chosen. Its
                // address is formatted without the sector, which is passed as null.
                if (fromAddress != null) {
                    navigationText.visibility = View.VISIBLE
                    navigationText.text = navigationText.context.getString(
                            R.string.drawRouteToAddressQ,
                            AddressFormatter.getFormattedAddress(fromAddress.city, fromAddress.obj, fromAddress.street, fromAddress.house, null)
                    )
                } else {
                    navigationText.visibility = View.GONE
                }

                // Clearing the transformation method stops the button's default all-caps styling,
                // so the label shows as written.
                negativeButton.transformationMethod = null
                negativeButton.setOnClickListener {
                    if (dialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                }

                // Each app button starts its navigation first and then closes the chooser.
                cityGuide.setOnClickListener {
                    cityGuideNavigation(fromAddresses)
                    if (dialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                }
                navitel.setOnClickListener {
                    navitelNavigation(fromAddresses)
                    if (dialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                }
                yandex.setOnClickListener {
                    yandexNavigation(fromAddresses)
                    if (dialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                }
                googleMaps.setOnClickListener {
                    googleMapsNavigation(fromAddresses)
                    if (dialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                }
                naviMaps.setOnClickListener {
                    naviMapsNavigation(fromAddresses)
                    if (dialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                }
                waze.setOnClickListener {
                    wazeNavigation(fromAddresses)
                    if (dialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                }
                evvoTo.setOnClickListener {
                    evvoToNavigation(fromAddresses)
                    if (dialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                }
            }
        } else {
            when (GlobalData.appSettings?.navigationCode) {
                2 -> {
                    cityGuideNavigation(fromAddresses)
                }
                3 -> {
                    navitelNavigation(fromAddresses)
                }
                4 -> {
                    yandexNavigation(fromAddresses)
                }
                5 -> {
                    googleMapsNavigation(fromAddresses)
                }
                6 -> {
                    naviMapsNavigation(fromAddresses)
                }
                7 -> {
                    wazeNavigation(fromAddresses)
                }
                8 -> {
                    evvoToNavigation(fromAddresses)
                }
            }
        }
    }

    private fun cityGuideNavigation(fromAddresses: ArrayList<OrderAddress>) {
        // An empty order has nothing to route, so the method returns without launching anything.
        if (fromAddresses.isEmpty()) return

        val cityGuide = Intent().apply {
            action = Intent.ACTION_SEND
            type = "vnd.android.cursor.item/vnd.net.probki.cityguide.cmd"
            setPackage("cityguide.probki.net")
        }
        val cgToMarket = Intent(Intent.ACTION_VIEW, "market://details?id=cityguide.probki.net".toUri())
        val cgToBrowser = Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=cityguide.probki.net".toUri())
        // A null packageManager ends the method silently. If no activity resolves, the market
        // intent is tried, and then the browser if no market app exists.
        if (cityGuide.resolveActivity(context.packageManager ?: return) == null) {
            try {
                context.startActivity(cgToMarket)
            } catch (e: ActivityNotFoundException) {
                viewInBrowser(cgToBrowser.data.toString())
            }
        } else {
            // Only the first stop is used, both as the route point and as the view centre. For lat
            // 50.45 and lon 30.52 the text becomes "cgcmd delroute setroute 1 50.45 30.52 view
            // 50.45 30.52 361 -1 100000".
            cityGuide.putExtra(Intent.EXTRA_TEXT, "cgcmd delroute setroute 1 ${fromAddresses.first().lat} ${fromAddresses.first().lon} view ${fromAddresses.first().lat} ${fromAddresses.first().lon} 361 -1 100000")
            context.startActivity(cityGuide)
        }
    }

    private fun navitelNavigation(fromAddresses: ArrayList<OrderAddress>) {
        if (fromAddresses.isEmpty()) return

        // Navitel is addressed with the google.navigation scheme, restricted to its package by
        // setPackage. Only the first stop is used.
        val uri = "google.navigation:ll=${fromAddresses.first().lat},${fromAddresses.first().lon}".toUri()
        val mapIntent = Intent(Intent.ACTION_VIEW, uri).apply {
            setPackage("com.navitel")
        }
        val navitelToMarket = Intent(Intent.ACTION_VIEW, "market://details?id=com.navitel".toUri())
        val navitelToBrowser = Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.navitel".toUri())
        if (mapIntent.resolveActivity(context.packageManager ?: return) == null) {
            try {
                context.startActivity(navitelToMarket)
            } catch (e: ActivityNotFoundException) {
                viewInBrowser(navitelToBrowser.data.toString())
            }
        } else {
            context.startActivity(mapIntent)
        }
    }

    private fun yandexNavigation(fromAddresses: ArrayList<OrderAddress>) {
        if (fromAddresses.isEmpty()) return

        // The last stop is the destination and every earlier stop becomes a numbered via point.
        // For stops A, B and C this gives lat_to=C, then lat_via_0=A and lat_via_1=B.
        var uri = "yandexnavi://build_route_on_map?lat_to=${fromAddresses.last().lat}&lon_to=${fromAddresses.last().lon}"
        fromAddresses.forEach {
            if (it != fromAddresses.last()) {
                uri += "&lat_via_${fromAddresses.indexOf(it)}=${it.lat}&lon_via_${fromAddresses.indexOf(it)}=${it.lon}"
            }
        }
        val mapIntent = Intent(Intent.ACTION_VIEW, uri.toUri()).apply {
            setPackage("ru.yandex.yandexnavi")
        }
        val yandexToMarket = Intent(Intent.ACTION_VIEW, "market://details?id=ru.yandex.yandexnavi".toUri())
        val yandexToBrowser = Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=ru.yandex.yandexnavi".toUri())
        // Installation is checked by querying matching activities rather than through
        // resolveActivity. A null packageManager counts as not installed and leads to the store.
        val resolveInfo: MutableList<ResolveInfo>? = context.packageManager?.queryIntentActivities(mapIntent, 0)
        val isYandexInstalled = resolveInfo?.isNotEmpty() == true
        if (!isYandexInstalled) {
            try {
                context.startActivity(yandexToMarket)
            } catch (e: ActivityNotFoundException) {
                viewInBrowser(yandexToBrowser.data.toString())
            }
        } else {
            context.startActivity(mapIntent)
        }
    }

    private fun googleMapsNavigation(fromAddresses: ArrayList<OrderAddress>) {
        if (fromAddresses.isEmpty()) return

        // Google Maps navigates to the first stop only, using the q= form of the URI.
        val uri = "google.navigation:q=${fromAddresses.first().lat},${fromAddresses.first().lon}".toUri()
        val mapIntent = Intent(Intent.ACTION_VIEW, uri).apply {
            setPackage("com.google.android.apps.maps")
        }
        val googleMapsToMarket = Intent(Intent.ACTION_VIEW, "market://details?id=com.google.android.apps.maps".toUri())
        val googleMapsToBrowser = Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.google.android.apps.maps".toUri())
        if (mapIntent.resolveActivity(context.packageManager ?: return) == null) {
            try {
                context.startActivity(googleMapsToMarket)
            } catch (e: ActivityNotFoundException) {
                viewInBrowser(googleMapsToBrowser.data.toString())
            }
        } else {
            context.startActivity(mapIntent)
        }
    }

    private fun naviMapsNavigation(fromAddresses: ArrayList<OrderAddress>) {
        if (fromAddresses.isEmpty()) return

        // NaviMaps receives the same command MIME type as CityGuide, aimed at its own package.
        // Unlike CityGuide, it gets every stop.
        val cityGuide = Intent().apply {
            action = Intent.ACTION_SEND
            type = "vnd.android.cursor.item/vnd.net.probki.cityguide.cmd"
            setPackage("ua.travelgps.navimaps")
        }
        val cgToMarket = Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=ua.travelgps.navimaps".toUri())
        // If the app is absent, the store URL is opened directly, with no catch and no browser
        // fallback.
        if (cityGuide.resolveActivity(context.packageManager) != null) {
            // The route count is followed by each stop's coordinates, and the view is centred on
            // the last stop. Two stops give "cgcmd setroute 2 lat1 lon1 lat2 lon2 view lat2 lon2
            // 361 -1 100000". No delroute is sent first.
            val sb = StringBuilder("cgcmd setroute ${fromAddresses.size}")
            fromAddresses.forEach {
                sb.append(" ${it.lat} ${it.lon}")
            }
            val lastAddress = fromAddresses.last()
            sb.append(" view ${lastAddress.lat} ${lastAddress.lon} 361 -1 100000")
            cityGuide.putExtra(Intent.EXTRA_TEXT, sb.toString())
            context.startActivity(cityGuide)
        } else {
            context.startActivity(cgToMarket)
        }
    }

    private fun wazeNavigation(fromAddresses: ArrayList<OrderAddress>) {
        if (fromAddresses.isEmpty()) return

        try {
            // The https link can open in any app that handles it. The catch runs only when nothing
            // at all can open the link, and only then is the Waze store page tried.
            val wazeIntent = Intent(Intent.ACTION_VIEW, "https://waze.com/ul?ll=${fromAddresses.first().lat},${fromAddresses.first().lon}&navigate=yes".toUri())
            context.startActivity(wazeIntent)
        } catch (e: ActivityNotFoundException) { // if Waze is not installed
            val wazeToMarket = Intent(Intent.ACTION_VIEW, "market://details?id=com.waze".toUri())
            context.startActivity(wazeToMarket)
        }
    }

    private fun evvoToNavigation(fromAddresses: ArrayList<OrderAddress>) {
        if (fromAddresses.isEmpty()) return

        // Every stop is shown as a point on the map. The cast requires this dialog to be built
        // with a MainActivity context; any other context throws ClassCastException.
        MapsWithMeApi.showPointsOnMap(
                (context as MainActivity),
                "",
                *fromAddresses.map {
                    // A stop with missing coordinates is placed at 0.0. The point's label includes
                    // the sector, unlike the chooser prompt.
                    MWMPoint(it.lat ?: 0.0, it.lon ?: 0.0, AddressFormatter.getFormattedAddress(it.city, it.obj, it.street, it.house, it.sector))
                }.toTypedArray()
        )
    }

    private fun viewInBrowser(url: String) {
        // If no app can open the URL, nothing happens and the user gets no feedback.
        val viewIntent = Intent(Intent.ACTION_VIEW, url.toUri())
        if (viewIntent.resolveActivity(context.packageManager ?: return) != null) {
            context.startActivity(viewIntent)
        }
    }
}
