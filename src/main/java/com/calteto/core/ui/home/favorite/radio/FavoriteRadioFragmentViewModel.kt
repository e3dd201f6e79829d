/*
 * Supplies the UI with a live list of favorite radios from the radio repository and hands removal
 * of a radio by id to the favorites repository.
 */
package com.calteto.core.ui.home.favorite.radio

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.favorites.RadioFavoriteRepository
import app.repository.RadioRepository
import db.extended.RadioExtended

class FavoriteRadioFragmentViewModel(
    private val radioExtendedRepository: RadioRepository,
    private val radioActionRepository: RadioFavoriteRepository
) : ViewModel() {

    fun getFavoriteRadios(): LiveData<List<RadioExtended>> = radioExtendedRepository.getFavoriteRadiosLive()


    /**
     * Switches no dispatcher here, unlike the podcast variant.
     */
    fun removeRadioFavorite(radioId: Long) {
        radioActionRepository.removeRadioFavorite(radioId)
    }

}
