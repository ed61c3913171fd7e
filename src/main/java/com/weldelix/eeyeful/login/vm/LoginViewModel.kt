/*
 * Drives a two-step login screen: the user enters a phone number or email, requests a check code,
 * then enters the code and logs in. Input reaches the model through accountSubject and
 * checkCodeSubject, and init wires these to derived subjects for hints, error clearing and filled
 * flags that the view observes. next() and resendCheckCode() send a code through the user center
 * and start a 60-second countdown, while login() submits the code. Each of these shows loading
 * first and hides it in its invokeOnCompletion handler. Callback classes resume suspended
 * coroutines, and a zone switch while sending stores the new token and retries.
 */
package com.weldelix.eeyeful.login.vm

import androidx.lifecycle.viewModelScope
import com.taltalia.mobile.platform.ucenter.UserCenter
import com.taltalia.mobile.platform.ucenter.api.LoginRequestParams
import com.taltalia.mobile.platform.ucenter.api.UCenterConfig
import com.taltalia.mobile.platform.ucenter.api.model.SendMailReq
import com.taltalia.myeditor.R
import com.weldelix.common.util.app
import com.weldelix.eeyeful.EeyeFulSdk
import com.weldelix.eeyeful.VersionInfo
import com.weldelix.eeyeful.analytics.LoginTracker
import com.weldelix.eeyeful.login.LoginManager
import com.weldelix.eeyeful.support.BaseViewModel
import com.weldelix.eeyeful.support.ToastHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel : BaseViewModel() {

    enum class LoginStep {
        Enter_Account,
        Enter_CheckCode
    }

    /**
     * Holds the latest loading state. Every public action pushes a visible state with a message,
     * then pushes LoadingVO(false) when its job completes, even after an early return or a
     * failure.
     */
    val loadingSubject = BehaviorSubject.createDefault(LoadingVO())

    data class LoadingVO(
        val isShow: Boolean = false,
        val content: String = ""
    )

    /**
     * The running countdown, or null. startCountDown's completion handler compares it by identity
     * to tell the current countdown from one that was replaced.
     */
    private var countDownJob: Job? = null

    private val emailPattern = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$"

    /**
     * Seeded once from the SDK config; when true, every account is treated as an email.
     */
    val isAbroadSubject = BehaviorSubject.createDefault(EeyeFulSdk.instance.config.isAbroad)

    /**
     * Filled in init with a resolved string from isAbroadSubject; next() also toasts this text
     * when the account is blank.
     */
    val accountHintSubject = BehaviorSubject.createDefault("")

    /**
     * Cleared whenever the account changes; showSendError sets it when an email or phone is not
     * found.
     */
    val accountErrorSubject = BehaviorSubject.createDefault("")

    /**
     * Set from a LoginException message after a failed login, and cleared on every check-code
     * change.
     */
    val checkCodeErrorSubject = BehaviorSubject.createDefault("")

    /**
     * Emitted from an io thread, because init maps accountSubject after
     * observeOn(Schedulers.io()).
     */
    val accountFilledSubject = BehaviorSubject.createDefault(false)

    val checkCodeFilledSubject = BehaviorSubject.createDefault(false)

    /**
     * Raw account text from the view; it is trimmed only where it is sent or tested for blankness.
     */
    val accountSubject = BehaviorSubject.createDefault("")

    val checkCodeSubject = BehaviorSubject.createDefault("")

    /**
     * True while a countdown job runs; false once it ends, or once it is cancelled without a
     * replacement.
     */
    val resendEnabledSubject = BehaviorSubject.createDefault(false)

    /**
     * Seconds left, counting from 60 down to 0.
     */
    val countDownSubject = BehaviorSubject.createDefault(0)

    /**
     * Moves to Enter_CheckCode after next(), and back to Enter_Account through
     * backToAccountInput().
     */
    val stepSubject = BehaviorSubject.createDefault(LoginStep.Enter_Account)

    /**
     * A PublishSubject, so a success reaches only current subscribers and is not replayed to later
     * ones.
     */
    val loginSuccessSubject = PublishSubject.create<Unit>()

    /**
     * When no countdown runs, this only clears the field.
     */
    private fun cancelCountDown() {
        countDownJob?.let {
            it.cancel()
        }
        countDownJob = null
    }

    /**
     * 账号类型
     */
    enum class AccountType(val value: String) {
        Phone("Phone"),
        Email("Email")
    }

    /**
     * 判定当前账号类型
     */
    private fun resolveAccountType(): AccountType {
        // Abroad builds always use email. Otherwise an '@' anywhere in the account selects email,
        // e.g. 'a@b' is Email and '12345678901' is Phone.
        return if (isAbroadSubject.value!! || isEmailAccount()) {
            AccountType.Email
        } else {
            AccountType.Phone
        }
    }

    init {
        // 根据国家版本切换输入框提示
        isAbroadSubject.map(EmailHintMapper).map(StringResMapper).subscribe {
            accountHintSubject.onNext(it)
        }.addTo(disposables)

        // 检测账号
        accountSubject.observeOn(Schedulers.io())
            .sample(100L, TimeUnit.MILLISECONDS, true)
            // 回到主线程
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // 账号发生改变时清空错误提示
                accountErrorSubject.onNext("")
            }.addTo(disposables)

        // Unlike the account, the check code is not sampled: every edit clears its error
        // immediately.
        checkCodeSubject.subscribe {
            checkCodeErrorSubject.onNext("")
        }.addTo(disposables)


        accountSubject.observeOn(Schedulers.io())
            .map(AccountFilledMapper)
            .subscribe {
                accountFilledSubject.onNext(it)
            }.addTo(disposables)

        checkCodeSubject.map(CheckCodeFilledMapper)
            .subscribe {
                checkCodeFilledSubject.onNext(it)
            }.addTo(disposables)
    }

    private fun startCountDown() {
        // Cancels any running countdown first, so two loops never emit to countDownSubject at the
        // same time.
        cancelCountDown()
        countDownJob = viewModelScope.launch(Dispatchers.Main) {
            resendEnabledSubject.onNext(true)

            // 0..60 is inclusive: there are 61 emissions from 60 down to 0, each followed by one
            // second, so the countdown lasts about 61 seconds in all.
            for (i in 0..60) {
                countDownSubject.onNext(60 - i)
                delay(1000L)
            }

            // Clearing the field before the job completes makes the completion check see null and
            // turn resend off.
            cancelCountDown()
        }.also { job ->
            job.invokeOnCompletion {
                // A cancelled old job may complete after a new countdown has replaced it; the
                // identity check keeps it from turning off the new job's resend flag.
                if (countDownJob == null || countDownJob === job) {
                    resendEnabledSubject.onNext(false)
                }
            }
        }
    }

    private fun isEmailAccount(): Boolean {
        // Only tests for '@'; sendCheckCode applies the stricter format checks.
        val account = accountSubject.value!!
        return account.contains("@")
    }

    private fun showSendError(e: Exception) {
        // Unknown accounts show under the account field, a repeated request shows its own message
        // as a toast, and anything else shows a generic send-failure toast.
        when (e) {
            is EmailNotFoundException, is PhoneNotFoundException -> {
                accountErrorSubject.onNext(e.message!!)
            }
            is CodeRepeatException -> {
                ToastHelper.INSTANCE.showToast(e.message!!)
            }
            else -> {
                ToastHelper.INSTANCE.showToastRes(R.string.xy_eeyeful_check_code_send_fail)
            }
        }
    }

    /**
     * Thrown by the mail and phone zone listeners and caught inside the send methods to retry, so
     * it never reaches showSendError.
     */
    open class SwitchZoneException(message: String? = null) : Exception(message)

    /**
     * Base of the not-found exceptions; the login callback and the login zone listener also throw
     * it.
     */
    open class RequestException(message: String? = null) : Exception(message)

    class CodeRepeatException(message: String? = null) : Exception(message)

    /**
     * The only login failure that login() shows under the check-code field.
     */
    class LoginException(message: String? = null) : Exception(message)

    /**
     * 请求登录
     */
    private suspend fun requestLogin(params: LoginRequestParams) = suspendCoroutine<Unit> {
        /**
         * Suspends until the callback resumes with Unit or an exception, or the zone listener
         * resumes with RequestException; both share the same continuation.
         */
        UserCenter.login(
            params,
            LoginRequestCallback(it),
            LoginSwitchZoneListener(it)
        )
    }

    fun login() {
        viewModelScope.launch {
            // Resolved before try so that the catch block reports the same account type to the
            // tracker.
            val accountType = resolveAccountType()
            try {
                loadingSubject.onNext(
                    LoadingVO(
                        true,
                        app.resources.getString(R.string.xy_eeyeful_log_in_ing)
                    )
                )

                val account = accountSubject.value!!.trim()
                val checkCode = checkCodeSubject.value!!

                // An empty code stops here with a toast. No tracking is logged, and the completion
                // handler hides loading.
                if (checkCode.isEmpty()) {
                    ToastHelper.INSTANCE.showToastRes(
                        R.string.xy_eeyeful_confirm_code
                    )
                    return@launch
                }

                // 记录点击登录的埋点
                LoginTracker.INSTANCE.logLoginClick(
                    accountType.value
                )

                // 延迟登录请求
                delay(200L)

                // UCenter 登录
                when (accountType) {
                    AccountType.Email -> {
                        // Email login sends the version code as the product id, and the current
                        // token both as the zone and, through resolveZone, as the domain.
                        val loginParams = LoginRequestParams.LoginRequestBuilder()
                            .withEmail(account, checkCode, EeyeFulSdk.instance.config.countryCode)
                            .setProductId(VersionInfo.getVersionCode().toString())
                            .setZone(LoginManager.INSTANCE.token)
                            .setDomain(LoginManager.INSTANCE.resolveZone(LoginManager.INSTANCE.token))
                            .build()
                        requestLogin(loginParams)
                    }
                    AccountType.Phone -> {
                        // Phone login always passes the fixed area code '86' to withPhone.
                        val loginParams = LoginRequestParams.LoginRequestBuilder()
                            .withPhone("86", account, checkCode, EeyeFulSdk.instance.config.countryCode)
                            .setZone(LoginManager.INSTANCE.token)
                            .setDomain(LoginManager.INSTANCE.resolveZone(LoginManager.INSTANCE.token))
                            .setProductId(VersionInfo.getVersionCode().toString())
                            .build()
                        requestLogin(loginParams)
                    }
                }

                // Reached only if requestLogin returned without throwing.
                loginSuccessSubject.onNext(Unit)

                LoginTracker.INSTANCE.logLoginResult(
                    "success",
                    "",
                    accountType.value
                )
            } catch (e: Exception) {
                LoginTracker.INSTANCE.logLoginResult(
                    "fail",
                    e.message.orEmpty(),
                    accountType.value
                )
                // LoginException carries a message meant for the check-code field. Every other
                // failure, including RequestException, gets the generic login-failure toast.
                if (e is LoginException) {
                    checkCodeErrorSubject.onNext(e.message.orEmpty())
                } else {
                    ToastHelper.INSTANCE.showToastRes(R.string.xy_eeyeful_log_in_fail)
                }
            }
        }.invokeOnCompletion {
            // Runs on normal end, early return and failure alike, so loading is hidden in every
            // case.
            loadingSubject.onNext(LoadingVO(false))
        }
    }

    /**
     * Sends a new code and restarts the countdown. Unlike next(), it leaves the step and the
     * check-code input unchanged, and a repeated-send error goes through showSendError's toast.
     */
    fun resendCheckCode() {
        viewModelScope.launch {
            try {
                loadingSubject.onNext(
                    LoadingVO(
                        true,
                        app.resources.getString(R.string.xy_eeyeful_send_check_code_ing)
                    )
                )
                sendCheckCode()
                // Skipped when sending throws, so a failed resend keeps the current countdown
                // state.
                startCountDown()
            } catch (e: Exception) {
                showSendError(e)
            }
        }.invokeOnCompletion {
            loadingSubject.onNext(LoadingVO(false))
        }
    }

    /**
     * Private; raised only by sendCheckCode's format checks, and shown by showSendError under the
     * account field.
     */
    private class EmailNotFoundException(message: String? = null) : RequestException(message)

    private class PhoneNotFoundException(message: String? = null) : RequestException(message)

    fun backToAccountInput() {
        /**
         * Stops the countdown so that its completion turns resend off before the screen returns to
         * the account step.
         */
        cancelCountDown()
        stepSubject.onNext(LoginStep.Enter_Account)
    }

    /**
     * 请求邮箱验证码
     */
    private suspend fun sendCheckCodeByEmail(
        account: String
    ) {
        // Runs the request and its retry on the IO dispatcher; the retry call nests another
        // withContext.
        withContext(Dispatchers.IO) {
            // A zone switch stores the new token and resumes with SwitchZoneException. The catch
            // below then calls this method again, so the domain is resolved from that token. Each
            // further switch adds another nested call.
            try {
                val mailReq = SendMailReq()
                mailReq.productId = VersionInfo.getVersionCode().toString()
                mailReq.toAdress = account.trim()
                mailReq.domain =
                    LoginManager.INSTANCE.resolveZone(LoginManager.INSTANCE.token)

                // Resumes once, from either MailSendCallback or MailSwitchZoneListener, whichever
                // the user center calls.
                suspendCoroutine<Unit> {
                    mailReq.switchZoneListener =
                        MailSwitchZoneListener(it)

                    mailReq.loginCallback =
                        MailSendCallback(it)

                    UserCenter.sendMail(mailReq)
                }

            } catch (e: SwitchZoneException) {
                // 切换 zone 后直接重新请求
                sendCheckCodeByEmail(account)
            }
        }
    }

    /**
     * 请求手机验证码
     */
    private suspend fun sendCheckCodeByPhone() {
        // Unlike the email path, this runs on the caller's dispatcher and reads the account from
        // accountSubject rather than from a parameter.
        try {
            val userCfg = UCenterConfig()
            // Fixed area code, the same one that login() sends for phone accounts.
            userCfg.zone = "86"
            userCfg.phone = accountSubject.value!!.trim()
            userCfg.productId = VersionInfo.getVersionCode().toString()
            userCfg.domain = LoginManager.INSTANCE.resolveZone(LoginManager.INSTANCE.token)

            return suspendCoroutine {
                userCfg.switchZoneListener =
                    PhoneSwitchZoneListener(it)

                userCfg.loginCallback =
                    PhoneSendCallback(it)

                // Registering the config is what sends the code; the callbacks set above resume
                // the coroutine.
                UserCenter.addApiListener(userCfg)
            }
        } catch (e: SwitchZoneException) {
            // 切换 zone 后直接重新请求
            sendCheckCodeByPhone()
        }
    }

    /**
     * 发送验证码
     */
    private suspend fun sendCheckCode() {
        val account = accountSubject.value!!
        // The type comes from resolveAccountType, so an abroad build rejects a phone number as an
        // unknown email.
        when (resolveAccountType()) {
            AccountType.Email -> {
                // UCenter 发送邮箱验证码
                if (isEmailAccount() && !account.contains(" ")) {
                    sendCheckCodeByEmail(account)
                } else {
                    throw EmailNotFoundException(
                        app.resources.getString(R.string.xy_eeyeful_login_email_not_exist)
                    )
                }
            }

            AccountType.Phone -> {
                // UCenter 发送手机验证码
                if (account.all { it.isDigit() } && account.length == 11) {
                    sendCheckCodeByPhone()
                } else {
                    throw PhoneNotFoundException(
                        app.resources.getString(R.string.xy_eeyeful_login_account_not_exist)
                    )
                }
            }
        }
    }

    /**
     * 到下一步
     */
    fun next() {
        // Loading appears before the blank check, so a blank account shows it briefly until the
        // completion handler hides it.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                loadingSubject.onNext(
                    LoadingVO(
                        true,
                        app.resources.getString(R.string.xy_eeyeful_send_check_code_ing)
                    )
                )
                val account = accountSubject.value!!

                // 校验账号是否为空
                if (account.trim().isEmpty()) {
                    // 邮箱或手机号不能为空
                    ToastHelper.INSTANCE.showToast(accountHintSubject.value!!)
                    return@launch
                }

                // A repeated-send error only shows a toast and still advances to the check-code
                // step, without starting a new countdown. Any other error skips the step change
                // and goes to showSendError.
                try {
                    sendCheckCode()
                    startCountDown()
                } catch (e: Exception) {
                    if (e is CodeRepeatException) {
                        ToastHelper.INSTANCE.showToast(e.message!!)
                    } else {
                        throw e
                    }
                }

                stepSubject.onNext(LoginStep.Enter_CheckCode)
                // 清空验证码输入框
                checkCodeSubject.onNext("")

            } catch (e: Exception) {
                showSendError(e)
            }
        }.invokeOnCompletion {
            loadingSubject.onNext(LoadingVO(false))
        }
    }
}
