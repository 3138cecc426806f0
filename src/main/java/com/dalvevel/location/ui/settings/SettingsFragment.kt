/*
 * Settings screen fragment that binds SettingsViewModel to its layout and opens the payment screen
 * from one view. Whenever it becomes visible or resumes, it refreshes the view model's phone,
 * nickname and address from UserSession and loads contacts only for a logged-in user.
 */
package com.dalvevel.location.ui.settings

import android.os.Bundle
import android.view.View
import com.galnera.finder.R
import com.dalvevel.location.databinding.SettingsFragmentBinding
import com.dalvevel.location.ui.BaseBindingFragment
import com.dalvevel.location.session.UserSession
import com.dalvevel.location.util.AppRouter

class SettingsFragment : BaseBindingFragment<SettingsViewModel, SettingsFragmentBinding>() {

    override fun getLayoutId(): Int = R.layout.settings_fragment

    override fun getViewModelClass(): Class<SettingsViewModel> = SettingsViewModel::class.java


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.viewModel = viewModel
        binding.root.findViewById<View>(R.id.tvOpenVip).setOnClickListener { AppRouter.openPay(requireActivity()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            viewModel.textLiveData.value = UserSession.getPhone()
            viewModel.statusLiveData.value = UserSession.getLoginData()?.userInfo?.nickname
            viewModel.updateAddress()
            // Contacts are loaded only for a logged-in user.
            if (UserSession.isLoggedIn()) {
                viewModel.loadContacts()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing true makes no change in this override; only the visible case refreshes.
        onHiddenChanged(true)
    }

    override fun onResume() {
        super.onResume()
        // Resuming is treated like becoming visible, so data refreshes on each return to this
        // screen.
        onHiddenChanged(false)
    }

}
