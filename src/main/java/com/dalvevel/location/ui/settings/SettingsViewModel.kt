/*
 * Backs a settings screen whose click handlers find the host activity from the clicked view and
 * hand navigation to AppRouter, while two loaders fill LiveData for the UI. loadContacts posts the
 * app id to the contact-list endpoint, keeps the first contact's email and sets
 * emailAvailableLiveData from it. showEmailDialog reads that stored email, so it has nothing to
 * show or copy until loadContacts has succeeded. updateAddress looks up the logged-in user's most
 * frequently visited address on a coroutine and posts it to addressLiveData.
 */
package com.dalvevel.location.ui.settings

import android.view.View
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.http.converter.JsonResponseConverter
import com.github.commons.util.Logger
import com.github.commons.util.UiUtils
import com.dalvevel.location.data.entity.CustomerServiceContactResp
import com.dalvevel.location.data.source.DataSourceManager
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.net.ResponseCallback
import com.dalvevel.location.ui.BaseViewModel
import com.dalvevel.location.ui.dialog.TwoButtonDialog
import com.dalvevel.location.util.AppRouter
import com.dalvevel.location.util.PhoneValidator
import com.dalvevel.location.session.UserSession
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsViewModel : BaseViewModel() {
    val textLiveData = MutableLiveData<String>()
    val statusLiveData = MutableLiveData<String>()
    val addressLiveData = MutableLiveData<String>()
    /**
     * Built from the base class's app on first use, so nothing is created until updateAddress
     * runs.
     */
    private val addressDataSource by lazy {
        DataSourceManager.getAddressRecordDataSource(app)
    }
    /**
     * Starts false so an email option can stay off until a contact with a non-empty email arrives.
     */
    val emailAvailableLiveData = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Set only by loadContacts and stays null until a response with at least one contact arrives.
     */
    private var email: String? = null

    fun loadContacts() {
        val params = hashMapOf<String, String>()
        params["appId"] = UserSession.getAppId()
        HttpUtil.postWithParams(
            "/app/service/contact/list",
            params,
            JsonResponseConverter(CustomerServiceContactResp::class.java),
            object : ResponseCallback<CustomerServiceContactResp>() {
                override fun onSuccess(resp: CustomerServiceContactResp) {
                    if (resp.isSuccessful) {
                        // A missing or empty list leaves both email and the flag unchanged. Only
                        // index 0 is read, so with two contacts the second is ignored.
                        if (resp.data?.isNotEmpty() == true) {
                            val contact = resp.data!![0]
                            email = contact.email
                            // A contact whose email is null or "" sets the flag back to false.
                            emailAvailableLiveData.value = !email.isNullOrEmpty()
                        }
                    } else {
                        // Both failure paths only log and leave the email and the flag as they
                        // were.
                        Logger.e("MoreActivity", "客服联系方式获取失败：${resp.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.e("MoreActivity", "客服联系方式获取失败：${t.message}")
                }
            })
    }

    fun onHelpClick(v: View) {
        AppRouter.showHelp(UiUtils.getActivityByContext(v.context))
    }

    fun onUserInfoClick(v: View) = AppRouter.openVerification(UiUtils.getActivityByContext(v.context))

    fun onAboutClick(v: View) {
        AppRouter.showAbout(UiUtils.getActivityByContext(v.context))
    }

    fun showEmailDialog(v: View) {
        val activity = UiUtils.getActivityByContext(v.context)
        TwoButtonDialog(activity)
            .setTitle("客服邮箱")
            .setContent(email)
            .setPositiveButton("确定") {
                // Copies the stored email only when the button is pressed. Because the dialog is
                // not cancelable, that button is the only way out.
                PhoneValidator.copyToClipboard(activity, "客服邮箱", email, "已复制到剪贴板")
            }.setCancelable(false)
            .show()
    }

    fun updateAddress() {
        GlobalScope.launch {
            // Without login data (signed out) there is no address to show.
            val userId = UserSession.getLoginData()?.getUserInfo()?.id ?: return@launch
            // The query runs inside the coroutine, so the result goes out with postValue instead
            // of setting value.
            val record = addressDataSource.findMostFrequentlyVisitedAddress(userId)
            // With no record, addressLiveData keeps whatever value it had before.
            if (record != null) {
                addressLiveData.postValue(record.getAddress())
            }
        }
    }

    fun onUserAgreementClick(v: View) {
        AppRouter.openWebPage(
            UiUtils.getActivityByContext(v.context),
            "https://docs.example/agreement.html",
            "用户协议"
        )
    }

    fun onPrivacyClick(v: View) {
        AppRouter.openWebPage(
            UiUtils.getActivityByContext(v.context),
            "https://docs.example/privacy.html",
            "隐私政策"
        )
    }
}
