/*
 * Fetches the hot search keywords for the configured country and language and publishes them
 * through a BehaviorSubject that starts empty. reload runs the request in the component's
 * coroutine scope. getSearchKeys exposes the subject, so a subscriber gets the latest list at once
 * and then each later list. No keywords are fetched until reload is called.
 */
package com.weldelix.gallery.eeyeful.domain

import com.taltalia.mobile.platform.template.api.TemplateRequests
import com.taltalia.mobile.platform.template.api.model.TemplateSearchKeyResponse
import com.weldelix.eeyeful.EeyeFulSdk
import com.weldelix.eeyeful.support.ComponentScope
import com.weldelix.eeyeful.support.Destroyable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class EeyefulSearchUseCaseImpl() : Destroyable, SearchKeyContract {
    private val supportHelper = ComponentScope()
    val scope: CoroutineScope
        get() = supportHelper.scope

    /**
     * Starts empty, so a subscriber that arrives before the first reload gets an empty list.
     */
    private val hotKeysSubject: BehaviorSubject<List<TemplateSearchKeyResponse.Data>> =
        BehaviorSubject.createDefault(emptyList())

    override fun destroy() {
        supportHelper.destroy()
    }

    override fun reload() {
        scope.launch {
            try {
                val hotKeys = doGetHotKey()
                // Each successful reload replaces the whole list.
                hotKeysSubject.onNext(hotKeys)
            } catch (ex: Exception) {
                // A failed request keeps the previously published keys
            }
        }
    }

    override fun getSearchKeys(): Observable<List<TemplateSearchKeyResponse.Data>> {
        return hotKeysSubject
    }

    private suspend fun doGetHotKey(): List<TemplateSearchKeyResponse.Data> {
        // The request body is built inside fromCallable, so the country and language are read from
        // the SDK config when the request runs.
        return Single.fromCallable {
            JSONObject().also {
                it.put("country", EeyeFulSdk.instance.config.countryCode)
                it.put("lang", EeyeFulSdk.instance.config.lang)
                it.put("type", "1")
            }
        }.flatMap {
            // singleOrError turns an empty stream or more than one response into an error. reload
            // then swallows that error.
            TemplateRequests.fetchSearchKeyword(it).singleOrError()
        }
            .map {
                // A response with null data publishes an empty list, which clears the previous
                // keys.
                it.data ?: emptyList()
            }.await()
    }
}
