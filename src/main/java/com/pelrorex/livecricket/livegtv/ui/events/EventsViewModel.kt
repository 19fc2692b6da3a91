/*
 * Exposes the repository's country events as LiveData, fetched once when the ViewModel is built;
 * outside code can only observe it.
 */
package com.pelrorex.livecricket.livegtv.ui.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.pelrorex.livecricket.livegtv.repository.model.countries.Events
import com.pelrorex.livecricket.livegtv.repository.repo.countries.CountriesRepository
import javax.inject.Inject

class EventsViewModel @Inject constructor(
    countriesRepository: CountriesRepository
) : ViewModel() {
    var countries: LiveData<List<Events>> = countriesRepository.getCountries()
        private set
}
