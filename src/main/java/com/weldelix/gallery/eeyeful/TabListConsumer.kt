/*
 * Pushes each list it receives into the subject stored under its tab in the shared map. The map
 * must contain that tab, because getValue throws otherwise.
 */
package com.weldelix.gallery.eeyeful

import com.weldelix.gallery.eeyeful.model.TabType
import io.reactivex.subjects.BehaviorSubject

class TabListConsumer(
    private val tabType: TabType,
    private val map: Map<TabType, BehaviorSubject<List<EeyefulViewModelDelegate.DataVO>>>,
    private val owner: Any
) : (List<EeyefulViewModelDelegate.DataVO>) -> Unit {

    override fun invoke(list: List<EeyefulViewModelDelegate.DataVO>) {
        onTabListLoaded(list)
    }

    fun onTabListLoaded(list: List<EeyefulViewModelDelegate.DataVO>) {
        map.getValue(tabType).onNext(list)
    }
}
