package com.dalvevel.location.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.github.commons.util.ToastUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalvevel.location.session.UserSession

object PhoneValidator {
    // A mainland mobile number: 11 digits starting with 1.
    fun isValidPhone(phone: String?) = phone != null && phone.matches(Regex("1\\d{10}"))

    fun isWxSupported(context: Context) = WXAPIFactory.createWXAPI(context, null).isWXAppInstalled

    // Forgets the signed-in user, so the next start asks for a login.
    fun onLogout(context: Context, userId: String) {
        UserSession.clearLoginData()
    }

    fun copyToClipboard(context: Context, label: String, text: String?, toast: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        ToastUtils.showShort(toast)
    }
}
