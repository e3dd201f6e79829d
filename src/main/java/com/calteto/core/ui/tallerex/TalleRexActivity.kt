/*
 * Shows one podcast's details. The intent supplies the podcast, and the screen finishes at once
 * without one. A header shows its title, artist and artwork. A favourite button follows the view
 * model's LiveData, and a click toggles the state through the view model. A ViewPager2 holds two
 * pages, episodes and description. Its tab titles come from the same position rule as the pages.
 */
package com.calteto.core.ui.tallerex

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.episodelist.EpisodeListFragment
import app.tallerex.TalleRexFragment
import com.bumptech.glide.Glide
import com.calteto.core.R
import com.calteto.core.domain.Podcast
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Podcast details: the podcast from the INTENT_DOMAIN_PODCAST extra, its favourite toggle, and
 * tabs with its description and its episodes.
 */
class TalleRexActivity : TalleRexActivityBase() {

    /**
     * Activity-scoped, so the observed favourite state survives configuration changes.
     */
    private val viewModel by viewModels<TalleRexActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tallerex)
        // Without the extra, the activity finishes and onCreate returns before any view is bound.
        val podcast = intent.getParcelableExtra<Podcast>("INTENT_DOMAIN_PODCAST") ?: return finish()

        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = podcast.collectionName
        findViewById<TextView>(R.id.podcastTitle).text = podcast.collectionName
        findViewById<TextView>(R.id.podcastArtist).text = podcast.artistName
        // Glide shows the placeholder until artworkUrl600 loads, and is tied to this activity's
        // lifecycle.
        Glide.with(this).load(podcast.artworkUrl600).placeholder(R.drawable.placeholder)
            .into(findViewById(R.id.podcastArtwork))

        val favoriteButton = findViewById<ImageView>(R.id.favoriteButton)
        // A null value counts as not favourite and shows the border icon.
        viewModel.observeFavorite(podcast.id).observe(this) { favorite ->
            favoriteButton.setImageResource(if (favorite == true) R.drawable.icFavorite else R.drawable.icFavoriteBorder)
        }
        // The click only asks for a toggle, which the view model runs on the IO dispatcher. The
        // icon changes only through the observer above.
        favoriteButton.setOnClickListener { viewModel.toggleFavorite(podcast.id) }

        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            // Must agree with the tab titles: both assume exactly the positions 0 and 1.
            override fun getItemCount() = 2

            // Position 0 gets the episode list, built from the whole podcast. Position 1 gets the
            // description fragment, built from the id alone.
            override fun createFragment(position: Int): Fragment =
                if (position == 0) EpisodeListFragment.newInstance(podcast) else TalleRexFragment.newInstance(podcast.id)
        }
        // Titles must follow createFragment's order, episodes at 0 and description at 1. attach()
        // links the tabs to the pager.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.episodes else R.string.description)
        }.attach()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
