/*
 * Shows a scrolling list of driver news that a presenter loads and reports back through this
 * fragment's success and failure callbacks. onViewCreated attaches an adapter that shares the
 * fragment's newsList with the RecyclerView and then starts loading. A successful load replaces
 * that list's contents and refreshes the adapter. Tapping a row opens a details screen for that
 * item's id. The view binding exists only between onCreateView and onDestroyView.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.NewsAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentNewsBinding
import sylatro.ua.fasttaxidriver.model.DriverNews
import sylatro.ua.fasttaxidriver.network.response.GetNewsResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadNewsPresenter
import sylatro.ua.fasttaxidriver.view.LoadNewsView

class NewsFragment : BaseFragment(), LoadNewsView {

    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment does not
     * keep the destroyed view hierarchy.
     */
    private var _binding: FragmentNewsBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentNewsBinding
    get() = _binding!!

    /**
     * The adapter is given this same list instance, so the list is changed in place and never
     * replaced.
     */
    private val newsList = ArrayList<DriverNews>()
    private var adapter: NewsAdapter? = null

    companion object {
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val manager = LinearLayoutManager(context)
        binding.newsRecyclerView.layoutManager = manager
        adapter = NewsAdapter(newsList ,object : NewsAdapter.OnClickedNewsListener{
            override fun onNewsClicked(position: Int) {
                // A news item with a null id opens the details screen with id 0.
                val newsDetailsFragment = NewsDetailsFragment.newInstance(newsList[position].id ?: 0)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.container, newsDetailsFragment)
                    ?.addToBackStack(newsDetailsFragment.javaClass.name)
                    ?.commit()
            }
        })
        binding.newsRecyclerView.adapter = adapter
        loadNews()
    }

    private fun loadNews() {
        this.startLoading()

        // The presenter is created only while the fragment is attached to a context.
        if (context != null) {
            val presenter = LoadNewsPresenter(this)
            presenter.load()
        }
    }

    override fun onLoadNewsSuccess(event: GetNewsResponseEvent) {
        this.stopLoading()
        // A null list leaves the items already shown unchanged.
        if (event.newsList != null) {
            newsList.clear()
            newsList.addAll(event.newsList)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onLoadNewsFailed() {
        this.stopLoading()
        (activity!! as MainActivity).showConnectionErrorToast()
    }
}
