/*
 * Screen for editing user info: binds ModifyUserInfoViewModel to the layout, shows a loading
 * dialog while the view model's loading flag is true, and on its success event shows a short toast
 * and closes.
 */
package com.dalvevel.location.ui.settings

import android.os.Bundle
import com.galnera.finder.R
import com.github.commons.util.ToastUtils
import com.dalvevel.location.databinding.ModifyUserInfoActivityBinding
import com.dalvevel.location.entity.EventObserver
import com.dalvevel.location.ui.BaseBindingActivity
import com.dalvevel.location.ui.dialog.AdLoadingDialog

class ModifyUserInfoActivity :
    BaseBindingActivity<ModifyUserInfoViewModel, ModifyUserInfoActivityBinding>() {
    override fun getViewModelClass(): Class<ModifyUserInfoViewModel> =
        ModifyUserInfoViewModel::class.java

    override fun getLayoutId(): Int = R.layout.modify_user_info_activity
    override fun isTransparentStatusBar(): Boolean = true

    /**
     * Created lazily on first access, after the activity exists, so the dialog gets a valid
     * context.
     */
    private val loadDialog: AdLoadingDialog by lazy {
        AdLoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.backImage.setOnClickListener {
            finish()
        }
        // A null value is treated as not loading and dismisses the dialog.
        viewModel.loading.observe(this) {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }
        viewModel.successEvent.observe(this, EventObserver {
            ToastUtils.showShort("修改成功")
            finish()
        })
    }
}
