package ui.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.calteto.core.R
import app.ui.headgenre.ExploreFragment
import app.ui.popular.PopularFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Hosts a two-page ViewPager2 kept in step with a TabLayout: page 0 is the popular list and page 1
 * is the explore screen. onCreateView binds both lateinit views, and onViewCreated then attaches
 * the adapter and the tab mediator, so both views are set before use.
 */
class TabsFragment : Fragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    /**
     * FragmentStateAdapter creates pages on demand as children of this fragment. Position 1 gives
     * explore, and every other position, which in practice is 0, gives popular.
     */
    private inner class TabsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = 2
        override fun createFragment(position: Int): Fragment =
            when (position) {
                1 -> ExploreFragment.create()
                else -> PopularFragment.createFragment()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tabs, container, false)
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager.adapter = TabsPagerAdapter(this)
        // Titles use the same position rule as createFragment, so tab 1 reads tab_explore.
        // attach() needs the pager adapter already set, which the line above ensures.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = if (position == 1) {
                getString(R.string.tab_explore)
            } else {
                getString(R.string.tab_popular)
            }
        }.attach()
    }

    companion object {
        fun create(): TabsFragment {
            return TabsFragment()
        }
    }
}
