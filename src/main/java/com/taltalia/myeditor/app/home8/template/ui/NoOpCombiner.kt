/*
 * Combiner that ignores both Unit inputs, for streams used only as signals; the companion holds
 * one shared instance.
 */
package com.taltalia.myeditor.app.home8.template.ui

import io.reactivex.functions.BiFunction

class NoOpCombiner : BiFunction<Unit, Unit, Unit> {
    override fun apply(
        t1: Unit, t2: Unit) {

    }

    companion object {
        val noOpCombiner = NoOpCombiner()
    }
}
