/*
 * Screen that loads a list of actions through LoadActionsPresenter and shows them in a recycler,
 * falling back to an empty view. onViewCreated starts the loading indicator and the request. The
 * presenter then calls back either onLoadActionsSuccess or onLoadActionsFailed, and each of these
 * stops the indicator.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.ActionsAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentActionsBinding
import sylatro.ua.fasttaxidriver.network.response.GetActionsResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadActionsPresenter
import sylatro.ua.fasttaxidriver.view.LoadActionsView

class ActionsFragment : BaseFragment(), LoadActionsView {

    private var _binding: FragmentActionsBinding? = null
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = ActionsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is made only while the fragment is attached to a context.
        context?.let {
            startLoading()
            LoadActionsPresenter(this).load()
        }
    }

    override fun onLoadActionsSuccess(event: GetActionsResponseEvent) {
        stopLoading()
        // The result can arrive after the view is destroyed. stopLoading still runs, but binding
        // access is skipped, because the getter would throw.
        if (_binding == null) return
        if (event.actions != null) {
            binding.actionList.layoutManager = LinearLayoutManager(context)
            binding.actionList.adapter = ActionsAdapter(event.actions)
            // The empty view shows both for a null list and for an empty one; for example, zero
            // actions sets it VISIBLE.
            if (event.actions.size > 0) binding.emptyView.visibility = View.GONE
            else binding.emptyView.visibility = View.VISIBLE
        } else binding.emptyView.visibility = View.VISIBLE
    }
    override fun onLoadActionsFailed() {
        // This expects the host activity to be MainActivity, since the cast is unchecked.
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }
}
