/*
 * Shows a policy dialog sized to a share of the screen, with the privacy page loaded in an
 * embedded WebView. The user's choice goes out through listener, true for the positive button and
 * false for the negative one, and the dialog then dismisses itself. A separate link opens the user
 * agreement through AppRouter. The nested WebView clients ignore load progress and keep link
 * navigation inside the same WebView.
 */
package com.dalvevel.location.ui.splash

import android.app.Activity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galnera.finder.R
import com.github.commons.util.UiUtils
import com.github.widget.dialog.BaseDialog
import com.dalvevel.location.util.AppRouter

class PolicyDialog(activity: Activity) : BaseDialog<PolicyDialog>(activity, R.layout.policy_dialog) {
    /**
     * Defaults to a no-op, so a caller must assign it before the user taps a button or the choice
     * is lost.
     */
    var listener: (Boolean) -> Unit = {}

    init {
        // For example, a 1080 x 2340 screen gives 918 x 1404: 85% of the width and 60% of the
        // height, truncated by toInt.
        setSize((UiUtils.getDisplayScreenWidth() * 0.85).toInt(), (UiUtils.getDisplayScreenHeight() * 0.6).toInt())
        view.findViewById<View>(com.github.fendarel.R.id.tvNegative).setOnClickListener {
            listener(false)
            dismiss()
        }
        view.findViewById<View>(com.github.fendarel.R.id.tvPositive).setOnClickListener {
            listener(true)
            dismiss()
        }
        view.findViewById<View>(R.id.tvUserAgree).setOnClickListener(AgreementClickListener(activity))
        val webView = view.findViewById<WebView>(R.id.webView)
        // With no cache, each opening fetches the page from the network.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setDisplayZoomControls(false)
        webView.settings.useWideViewPort = true
        webView.settings.builtInZoomControls = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        /**
         * 添加一个网页加载器
         * WebViewClient   处理HTTP请求和接收
         * WebChromeClient 处理JS Alert,window.open, favicon,网页标题，网页解析进度
         */

        webView.webChromeClient = ProgressChromeClient()
        webView.webViewClient = DialogWebViewClient()


        //加载网页
        webView.loadUrl("https://docs.example/privacy.html")
    }

    /**
     * Keeps the dialog's activity so the agreement page opens from it and not from the dialog.
     */
    class AgreementClickListener(private val activity: Activity) : View.OnClickListener {
        override fun onClick(view: View) {
            AppRouter.openWebPage(
                activity,
                "https://docs.example/agreement.html",
                "用户协议"
            )
        }

    }

    class ProgressChromeClient : WebChromeClient() {
        /**
         * Left empty, so progress updates have no effect.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }

    }

    class DialogWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request?.url.toString())
        }

        /**
         * Loading the URL into the same view and returning true keeps tapped links inside the
         * dialog's WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url) //在当前的webview中跳转到新的url
            return true
        }

    }
}
