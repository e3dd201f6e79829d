/*
 * Hands the popular screen the repository's live list of all radios, unfiltered and unsorted, so
 * any ordering comes from the repository.
 */
package com.calteto.core.ui.home.radio.popular

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.RadioRepository
import db.extended.RadioExtended

class PopularFragmentViewModel constructor(
	private val radioExtendedRepository: RadioRepository
) : ViewModel() {

	fun getPopularRadios(): LiveData<List<RadioExtended>> {
		return radioExtendedRepository.getAllRadiosLive()
	}
}
