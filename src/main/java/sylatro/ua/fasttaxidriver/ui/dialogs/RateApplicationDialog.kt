/*
 * Asks the driver to rate the app through a custom alert with three buttons, reports the answer
 * through a presenter, then closes. Each button builds its own presenter with this object as the
 * view and sends a distinct number: 0 for no, 1 for rate, 2 for don't remind. The rate button also
 * opens the store listing and falls back to the web page when the market link cannot be opened.
 * The presenter callbacks here are empty, so the result of reporting does not change the dialog.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.BaseAlertThreeButtonsBinding
import sylatro.ua.fasttaxidriver.presenter.RankApplicationPresenter
import sylatro.ua.fasttaxidriver.view.RankApplicationView

class RateApplicationDialog(private var context: Context) : RankApplicationView {

    override fun onRankApplicationSuccess() {

    }

    override fun onRankApplicationFailed() {

    }


    fun showDialog() {
        try {
            val binding = BaseAlertThreeButtonsBinding.inflate(LayoutInflater.from(context))
            val view = binding.root

            val dialogBuilder = AlertDialog.Builder(context).setView(view)
            val b = dialogBuilder.create()

            val alertTitle = binding.alertTitle
            alertTitle.text = alertTitle.context?.getString(R.string.rate_us)

            val alertMessage = binding.alertMessage
            alertMessage.text = alertMessage.context?.getString(R.string.rate_us_in_play_store)

            val negativeButton = binding.negativeButton
            // Clearing the transformation method stops the button from showing its label in all
            // caps.
            negativeButton.transformationMethod = null
            negativeButton.text = negativeButton.context?.getString(R.string.no)
            negativeButton.setOnClickListener {
                val presenter = RankApplicationPresenter(this@RateApplicationDialog)
                presenter.rank(0)

                // The isShowing guard makes dismiss run only while the alert is still on screen.
                if (b != null && b.isShowing)
                    b.dismiss()
            }

            val positiveButton = binding.positiveButton
            positiveButton.transformationMethod = null
            positiveButton.text = positiveButton.context?.getString(R.string.rate_us)
            positiveButton.setOnClickListener {
                val presenter = RankApplicationPresenter(this@RateApplicationDialog)
                presenter.rank(1)
                // The market scheme targets an installed store app. If starting it throws, for
                // example with ActivityNotFoundException, the catch block retries with the web
                // address for the same package.
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + positiveButton.context?.packageName)
                )
                try {
                    positiveButton.context?.startActivity(intent)
                } catch (e: Exception) {
                    positiveButton.context?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + positiveButton.context?.packageName)
                        )
                    )
                }

                if (b != null && b.isShowing)
                    b.dismiss()
            }

            val neutralButton = binding.neutralButton
            neutralButton.transformationMethod = null
            neutralButton.text = neutralButton.context?.getString(R.string.dontRemind)
            neutralButton.setOnClickListener {
                val presenter = RankApplicationPresenter(this@RateApplicationDialog)
                presenter.rank(2)

                if (b != null && b.isShowing)
                    b.dismiss()
            }

            b.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
