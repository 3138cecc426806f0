package com.dalvevel.location.ui.main

import androidx.lifecycle.MutableLiveData
import com.dalvevel.location.ui.BaseViewModel

class MainViewModel : BaseViewModel() {
    private val currentTab = MutableLiveData<Int>()

    fun getCurrentTab(): MutableLiveData<Int> = currentTab

    fun onTabClick(index: Int) {
        currentTab.value = index
    }
}
