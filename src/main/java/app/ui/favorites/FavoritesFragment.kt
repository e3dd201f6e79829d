/*
 * Shows the favourites screen as two swipeable pages, favourite radios then favourite podcasts,
 * under a tab strip. onCreateView inflates the layout and keeps references to the tab layout and
 * pager. onViewCreated then gives the pager its adapter and links the tabs to it through
 * TabLayoutMediator, which calls configureTab for each tab's title. The page order in
 * FavoritesPagerAdapter and the title order in configureTab must match.
 */
package app.ui.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.calteto.core.R
import app.ui.favorite.FavoritePodcastFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import radio.favorite.ui.FavoriteRadioFragment

class FavoritesFragment : Fragment() {

    /**
     * Both views are assigned in onCreateView and must not be read before it runs.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    companion object {
        /**
         * Takes no arguments, so the fragment carries no Bundle state.
         */
        fun createInstance(): FavoritesFragment {
            return FavoritesFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_favorites, container, false)
        tabLayout = view.findViewById(R.id.favorite_tab_layout)
        viewPager = view.findViewById(R.id.favorite_view_pager)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must be set before TabLayoutMediator.attach runs, because attach throws if
        // the pager has no adapter.
        viewPager.adapter = FavoritesPagerAdapter(this)

        val configurationStrategy: TabLayoutMediator.TabConfigurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                configureTab(tab, position)
            }

        // attach creates one tab per adapter item and keeps the selected tab and the current page
        // in step.
        TabLayoutMediator(tabLayout, viewPager, configurationStrategy).attach()
    }

    /**
     * Sets the title of tab position from string resources. While the fragment is detached,
     * context is null and the tab text becomes null.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val title: String? = when (position) {
            0 -> {
                context?.getString(R.string.favorite_radios)
            }
            1 -> {
                context?.getString(R.string.favorite_podcasts)
            }
            else -> {
                // Any position other than 0 or 1 falls back to the radio title. The adapter
                // reports only two pages.
                context?.getString(R.string.favorite_radios)
            }
        }
        tab.text = title
    }

    /**
     * Built with the parent fragment, so its pages live in this fragment's child fragment manager
     * and follow its lifecycle.
     */
    private inner class FavoritesPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = 2

        /**
         * Page 1 is the podcast list and every other position gives the radio list, matching the
         * titles in configureTab.
         */
        override fun createFragment(position: Int): Fragment {
            return if (position == 1) {
                FavoritePodcastFragment.newInstance()
            } else {
                FavoriteRadioFragment.newInstance()
            }
        }
    }
}
