/*
 * Keeps the login status and the current user info in two BehaviorSubjects, each seeded from
 * LoginManager when the object is built, so new subscribers get the latest value at once. login
 * opens the login screen in the component's coroutine scope and republishes both values from its
 * result. logOut clears both values before telling LoginManager. refreshUser resyncs both values
 * from LoginManager.
 */
package com.weldelix.gallery.eeyeful.domain

import androidx.fragment.app.FragmentActivity
import android.app.Activity
import android.content.Intent
import com.taltalia.mobile.platform.ucenter.model.UserInfo
import com.weldelix.eeyeful.RxActivityResult
import com.weldelix.eeyeful.login.LoginManager
import com.weldelix.eeyeful.login.view.LoginAct
import com.weldelix.eeyeful.support.ComponentScope
import com.weldelix.eeyeful.support.Destroyable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class EeyefulPurchasedUseCaseImpl : Destroyable, UserController {
    private val supportHelper = ComponentScope()
    val scope: CoroutineScope
        get() = supportHelper.scope

    private val loginState = BehaviorSubject.createDefault(LoginManager.INSTANCE.isLoggedIn())
    private val userInfoState =
        BehaviorSubject.createDefault(UserController.Optional(LoginManager.INSTANCE.getUserInfo()))

    /**
     * Returns at once; the result reaches observers later through the subjects.
     */
    override fun login(act: FragmentActivity) {
        scope.launch {
            try {
                val loggedEeyefulSucce = suspendLoginEeyeful(act)
                if (loggedEeyefulSucce) {
                    val userInfo = LoginManager.INSTANCE.getUserInfo()
                    // If login succeeds but LoginManager has no user info, the previous user value
                    // stays published while the login state becomes true.
                    if (userInfo != null) {
                        userInfoState.onNext(UserController.Optional(userInfo))
                    }
                    loginState.onNext(true)
                } else {
                    userInfoState.onNext(UserController.Optional())
                    loginState.onNext(false)
                }
            } catch (ex: Exception) {
                // A failed login leaves the published state as it is
            }
        }
    }

    /**
     * Starts LoginAct and suspends until it finishes. Only RESULT_OK counts as success; a
     * cancelled screen gives false.
     */
    suspend fun suspendLoginEeyeful(activity: FragmentActivity): Boolean {
        return RxActivityResult.from(activity)
            .launch()
            .withIntent(Intent(activity, LoginAct::class.java))
            .asSingle()
            .map { it.resultCode == Activity.RESULT_OK }
            .await()
    }

    override fun logOut() {
        // Both subjects are cleared before LoginManager.logout runs, so observers see the
        // logged-out state first.
        loginState.onNext(false)
        userInfoState.onNext(UserController.Optional())
        LoginManager.INSTANCE.logout()
    }

    override fun observeLoggedIn(): BehaviorSubject<Boolean> = loginState

    override fun observeUserInfo(): BehaviorSubject<UserController.Optional<UserInfo>> =
        userInfoState

    /**
     * Publishes the login flag even when it has not changed. A null user is published as an empty
     * Optional.
     */
    override fun refreshUser() {
        loginState.onNext(LoginManager.INSTANCE.isLoggedIn())
        val userInfo = LoginManager.INSTANCE.getUserInfo()
        if (userInfo != null) {
            userInfoState.onNext(UserController.Optional(userInfo))
        } else {
            userInfoState.onNext(UserController.Optional())
        }
    }

    /**
     * Tears down the ComponentScope that supplies scope.
     */
    override fun destroy() {
        supportHelper.destroy()
    }
}
