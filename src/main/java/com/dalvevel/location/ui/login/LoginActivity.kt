package com.dalvevel.location.ui.login

import android.os.Bundle
import com.galnera.finder.R
import com.dalvevel.location.databinding.LoginActivityBinding
import com.dalvevel.location.entity.EventObserver
import com.dalvevel.location.ui.BaseBindingActivity
import com.dalvevel.location.ui.dialog.AdLoadingDialog
import com.dalvevel.location.util.AppRouter

/**
 * 手机号登录
 */
class LoginActivity : BaseBindingActivity<LoginViewModel, LoginActivityBinding>() {
    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun getLayoutId(): Int = R.layout.login_activity

    override fun isDataBindingEnabled() = true

    private val loadDialog: AdLoadingDialog by lazy {
        AdLoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loading.observe(this) {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }
        viewModel.loginSuccess.observe(this, EventObserver {
            AppRouter.goHome(this)
            finish()
        })
    }
}
