/*
 * Ignores every click; NO_OP is one shared instance for reuse.
 */
package com.taltalia.myeditor.module.iap.business.home

import android.view.View

internal class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}

    companion object {
        val NO_OP = NoOpClickListener()
    }
}
