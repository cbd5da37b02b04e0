/*
 * Feeds a pager from two parallel lists, fragments and titles, which addFragment appends to
 * together, while getItem, getCount and getPageTitle read them by position. A fragment already
 * added to the manager is first removed in a committed transaction and then stored. destroyItem
 * removes a fragment only when its position is at or past the current count. restoreState logs any
 * exception instead of throwing it, and saveState returns null.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bosphere.filelogger.FL

class ViewPagerAdapter(private val manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    /**
     * Index i here and in mFragmentTitleList describe the same page, so growing only one list
     * makes getPageTitle throw or mismatch.
     */
    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    fun addFragment(fragment: Fragment, title: String = "") {
        if (fragment?.isAdded == true) {
            manager.beginTransaction().remove(fragment).commit()
        }
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mFragmentTitleList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (position >= count) {
            val fragment = obj as Fragment
            val fragmentManager = fragment.fragmentManager
            val transaction = fragmentManager?.beginTransaction()
            transaction?.remove(fragment)
            transaction?.commit()
        }
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        } catch (e: Exception) {
            FL.e("ViewPagerAdapter", "Error Restore State of Fragment : ${e.message}", e)
        }
    }

    override fun saveState(): Parcelable? {
        return null
    }
}
