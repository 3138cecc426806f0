package com.dalvevel.location.ui.settings

import android.os.Bundle
import com.galnera.finder.R
import com.dalvevel.location.databinding.SettingsFragmentBinding
import com.dalvevel.location.ui.BaseBindingFragment
import com.dalvevel.location.util.UserSession

class SettingsFragment : BaseBindingFragment<SettingsViewModel, SettingsFragmentBinding>() {

    override val layoutId: Int
        get() = R.layout.settings_fragment

    override val viewModelClass: Class<SettingsViewModel>
        get() = SettingsViewModel::class.java


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.bindViewModel(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            viewModel.textLiveData.value = UserSession.getPhone()
            viewModel.statusLiveData.value = UserSession.getLoginData()?.userInfo?.nickname
            viewModel.updateAddress()
            if (UserSession.isLoggedIn()) {
                viewModel.loadContacts()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        onHiddenChanged(true)
    }

    override fun onResume() {
        super.onResume()
        onHiddenChanged(false)
    }

}
