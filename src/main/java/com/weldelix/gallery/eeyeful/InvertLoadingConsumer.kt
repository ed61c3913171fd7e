/*
 * Forwards each received Boolean to the given subject negated, so true publishes false and false
 * publishes true.
 */
package com.weldelix.gallery.eeyeful

import io.reactivex.subjects.BehaviorSubject

class InvertLoadingConsumer(private val subject: BehaviorSubject<Boolean>) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        publishInverted(loading)
    }

    private fun publishInverted(loading: Boolean) {
        subject.onNext(!loading)
    }
}
