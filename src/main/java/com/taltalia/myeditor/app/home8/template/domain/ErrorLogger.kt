/*
 * Prints a failure line with the throwable's message; a null throwable prints nothing.
 */
package com.taltalia.myeditor.app.home8.template.domain

internal object ErrorLogger : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        p1?.let {
            System.out.println("requestBannerDataSync: 失败了," + it.message)

        }
    }
}
