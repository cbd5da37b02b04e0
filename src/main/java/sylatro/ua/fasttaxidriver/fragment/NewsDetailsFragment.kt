/*
 * Shows one news item. The id passed to newInstance travels in the fragment arguments, is read
 * back in onViewCreated and is handed to LoadNewsDetailsPresenter. The presenter answers through
 * the LoadNewsDetailsView callbacks, which fill in the date, title and HTML description or show a
 * connection-error toast.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.FragmentNewsDetailsBinding
import sylatro.ua.fasttaxidriver.network.response.GetNewsDetailsResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadNewsDetailsPresenter
import sylatro.ua.fasttaxidriver.view.LoadNewsDetailsView

class NewsDetailsFragment : BaseFragment(),
    LoadNewsDetailsView {

    private var _binding: FragmentNewsDetailsBinding? = null
    private val binding get() = _binding!!
    private var newsId = 0
    /**
     * Argument key; it is an instance property, so newInstance reaches it through the fragment it
     * has just created.
     */
    private val NEWS_ID = "newsId"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewsDetailsBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments and a missing key both give 0, and the load is still requested with id
        // 0.
        newsId = arguments?.getInt(NEWS_ID, 0) ?: 0

        loadNewsDetails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // запрос загрузки деталей новости
    private fun loadNewsDetails() {
        startLoading()
        if(context != null) {
            LoadNewsDetailsPresenter(this).load(newsId)
        }
    }

    override fun onLoadNewsDetailsSuccess(event: GetNewsDetailsResponseEvent) {
        stopLoading()
        // A response that arrives after the view is destroyed only stops the indicator.
        if (_binding == null) return

        if(event.newsDetails != null) {
            binding.date.text = event.newsDetails.dt
            binding.title.text = event.newsDetails.title
            // The description is parsed as HTML in legacy mode, and a null description leaves the
            // field empty. With the LinkMovementMethod set below, links in the text can be tapped.
            binding.description.text = event.newsDetails.description?.let {
                HtmlCompat.fromHtml(
                    it,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
            binding.description.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onLoadNewsDetailsFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    companion object {
        fun newInstance(newsId: Int): NewsDetailsFragment {
            val fragment = NewsDetailsFragment()
            // A capacity of 1 fits the single id stored in the bundle.
            val args = Bundle(1)
            args.putInt(fragment.NEWS_ID, newsId)
            fragment.arguments = args
            return fragment
        }
    }
}
