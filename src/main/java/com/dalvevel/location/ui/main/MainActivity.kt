/*
 * Hosts four tab fragments in one container and shows only the one whose index the view model's
 * current-tab LiveData holds, while keeping LocationService bound from onCreate to onDestroy.
 * onCreate registers with EventBus, binds the service, registers a push alias for the signed-in
 * user, hooks the tab observer and then builds or restores the fragments. onDestroy undoes the
 * EventBus registration and the binding. A one-time chain of prompts first asks for notifications
 * and then asks for a battery optimization exemption, and the battery step waits for onResume when
 * the user leaves for notification settings. EventBus string actions trigger a token check or a
 * forced sign-out.
 */
package com.dalvevel.location.ui.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.galnera.finder.R
import com.github.commons.util.BatteryOptimizationsUtils
import com.github.commons.util.Logger
import com.github.commons.util.RomUtils
import com.github.commons.util.SystemUtils
import com.github.commons.util.UiUtils
import com.tencent.mmkv.MMKV
import com.dalvevel.location.databinding.MainActivityBinding
import com.dalvevel.location.session.UserSession
import com.dalvevel.location.jpush.PushAliasHelper
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.service.LocationService
import com.dalvevel.location.ui.BaseBindingActivity
import com.dalvevel.location.ui.BaseFragment
import com.dalvevel.location.ui.friend.FriendFragment
import com.dalvevel.location.ui.his.MyPathFragment
import com.dalvevel.location.ui.home.LocationFragment
import com.dalvevel.location.ui.settings.SettingsFragment
import com.dalvevel.location.util.AppRouter
import com.dalvevel.location.util.PhoneValidator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */
class MainActivity : BaseBindingActivity<MainViewModel, MainActivityBinding>(), ServiceConnection {

  /**
   * Slots indexed by tab: 0 location, 1 path, 2 friends, 3 settings; selectTab dereferences every
   * slot.
   */
  private val fragments: Array<BaseFragment?> = arrayOfNulls(4)
  /**
   * Null until onServiceConnected and again after onServiceDisconnected, so every reader has to
   * null-check it.
   */
  var locationService: LocationService? = null
  // Set when the user is sent to the notification settings; the battery check runs on return
  private var batteryCheckPending = false
  /**
   * Keeps the notification prompt to at most once per activity instance, although both onCreate
   * and onResume may call it.
   */
  private var notificationCheckShown = false

  override fun getLayoutId(): Int = R.layout.main_activity

  override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

  override fun isDataBindingEnabled() = true

  /**
   * Moves the app to the home screen instead of finishing, so the back key does not close this
   * activity.
   */
  override fun onBackPressed() {
    UiUtils.showDesktop(this@MainActivity)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    getBinding().setViewModel(getViewModel())
    // Required for onAction to receive events; it is paired with the unregister in onDestroy.
    EventBus.getDefault().register(this)
    // 绑定服务
    bindService(Intent(this, LocationService::class.java), this@MainActivity, Context
      .BIND_AUTO_CREATE)

    //注册设备推送别名
    registerPushAlias()

    // Each tab index set on the view model, including the 0 set in initFragments, is applied
    // through selectTab.
    getViewModel()
      .getCurrentTab().observe(this, Observer<Int?> { index: Int? ->
      selectTab(index!!)
    })

    initFragments(savedInstanceState)
    if (UserSession.shouldCheckNotification()) {
      checkNotificationEnabled()
    }
  }

  override fun onResume() {
    super.onResume()
    HttpUtil.fetchAppConfig(true)
    // The pending flag is checked first, so coming back from notification settings leads straight
    // to the battery prompt.
    if (batteryCheckPending) {
      checkBatteryOptimization()
    } else if (UserSession.shouldCheckNotification()) {
      checkNotificationEnabled()
    }
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    // Releases the binding made in onCreate.
    unbindService(this)
    super.onDestroy()
  }

  // Back in the foreground the token is checked; a token refused there signs the user out.
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAction(action: String) {
    when (action) {
      "cn.mkcx.loc.ACTION_ON_APP_ENTER_FOREGROUND" -> HttpUtil.checkTokenExpires(false)
      "cn.mkcx.loc.ACTION_ON_FORCED_TO_GO_OFFLINE" -> {
        // Logs out through PhoneValidator only when a user id is stored, then saves auto_login as
        // false in MMKV before routing to login.
        UserSession.getLoginData()?.userInfo?.id?.let { PhoneValidator.onLogout(this, it) }
        MMKV.defaultMMKV().encode("auto_login", false)
        AppRouter.toLogin(this)
      }
    }
  }

  override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
    // A binder of any other type gives null here, which leaves locationService null.
    val binder: LocationService.LocationBinder? = (service as? LocationService
      .LocationBinder)
    locationService = binder?.getService()
    Logger.d("MainActivity",
      "LocationService bound：$locationService")
    // onServiceConnected runs on the main thread, so this Handler posts to the main looper and the
    // runnable runs there after 1000 ms; it reads locationService again, so a disconnect within
    // that second skips the dispatch.
    Handler().postDelayed(Runnable {
      // Re-dispatch the last known location shortly after binding
      locationService?.let { l ->
        locationService?.lastLocation?.let { location ->
          l.updateLocation(location, true)
        }
      }
    }, 1000)
  }

  override fun onServiceDisconnected(name: ComponentName?) {
    locationService = null
  }

  private fun initFragments(savedInstanceState: Bundle?) {

    // A fresh start creates and adds the four fragments. After recreation the FragmentManager has
    // already restored them, so they are looked up by the same tags and not added a second time.
    if (savedInstanceState == null) {
      // Setup fragments
      fragments[0] = LocationFragment()
      fragments[1] = MyPathFragment()
      fragments[2] = FriendFragment()
      fragments[3] = SettingsFragment()

      // Add Fragments to FragmentManager
      val transaction = supportFragmentManager.beginTransaction()

      addFragment(transaction, fragments[0], "MAIN_LOCATION")
      addFragment(transaction, fragments[1], "MAIN_MY_PATH")
      addFragment(transaction, fragments[2], "MAIN_FRIENDS")
      addFragment(transaction, fragments[3], "MAIN_SETTINGS")
      transaction.commit()
    } else {
      // A tag with no matching fragment casts to null and leaves that slot empty.
      fragments[0] = supportFragmentManager.findFragmentByTag("MAIN_LOCATION") as BaseFragment?
      fragments[1] = supportFragmentManager.findFragmentByTag("MAIN_MY_PATH") as BaseFragment?
      fragments[2] = supportFragmentManager.findFragmentByTag("MAIN_FRIENDS") as BaseFragment?
      fragments[3] = supportFragmentManager.findFragmentByTag("MAIN_SETTINGS") as BaseFragment?
    }

    // Resets the view model to tab 0 and shows it at once; the observer repeats selectTab(0) when
    // it fires.
    getViewModel().getCurrentTab().value = 0
    selectTab(0)
  }

  private fun addFragment(transaction: FragmentTransaction,
    fragment: Fragment?, tag: String) {
    // A null slot adds nothing to the transaction.
    if (fragment != null) {
      transaction.add(R.id.container, fragment, tag)
    }
  }

  private fun selectTab(index: Int) {
    val transaction = supportFragmentManager.beginTransaction()
    var i = 0
    // Walks all slots with a running counter. For index 2, slots 0, 1 and 3 are hidden and slot 2
    // is shown, all in one transaction.
    fragments.forEach {
      if (i++ == index) {
        transaction.show(it!!)
      } else {
        transaction.hide(it!!)
      }
    }

    // Allows the commit after onSaveInstanceState, where commit() would throw, at the cost that
    // the visibility change may not be kept in saved state.
    transaction.commitAllowingStateLoss()
  }

  private fun registerPushAlias() {
    val data = UserSession.getLoginData()
    // Without a signed-in user id, no alias is registered.
    val uid = data?.userInfo?.id ?: return
    val info = PushAliasHelper.AliasBean()
    info.action = 2
    // The shared sequence is incremented before use, so each request carries a new number.
    PushAliasHelper.sequence++
    info.alias = uid
    info.isAliasAction = true
    PushAliasHelper.getInstance()
      .handleAction(applicationContext,
        PushAliasHelper.sequence, info)
  }

  /**
   * Request OEM-specific battery optimization exemptions when needed.
   */
  private fun checkBatteryOptimization() {
    // Cleared first, so the pending request is used up even when the check returns early below.
    batteryCheckPending = false
    val requiresExemption = RomUtils.isSamsung() || RomUtils.isVivoOS() || RomUtils
      .isMIUI() || RomUtils.isEMUI() || RomUtils.isOppoOS()
    // Prompts only on Samsung, vivo, MIUI, EMUI or OPPO systems running Android M (API 23) or
    // later.
    if (!requiresExemption || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return
    }
    // An app that is already exempt gets no dialog.
    if (BatteryOptimizationsUtils.isIgnoringBatteryOptimizations(this@MainActivity)) {
      return
    }
    AlertDialog
      .Builder(this@MainActivity)
      .setMessage(getString(R.string.req_add_to_bat_optimizations,
        UserSession.getAppName()
      )
      ).setNegativeButton(R.string.talk_later, null)
      .setPositiveButton(R.string.set_now) { _, _ ->
        BatteryOptimizationsUtils.requestIgnoreBatteryOptimizations(this@MainActivity)
      }.show()
  }

  private fun checkNotificationEnabled() {
    if (notificationCheckShown) {
      return
    }
    notificationCheckShown = true
    val notificationManagerCompat = NotificationManagerCompat.from(this@MainActivity)
    // With notifications on, the battery check runs at once. Otherwise the dialog cannot be
    // cancelled: "later" runs the battery check now, and "go open" defers it to onResume through
    // batteryCheckPending.
    if (!notificationManagerCompat.areNotificationsEnabled()) {
      AlertDialog
        .Builder(this@MainActivity)
        .setMessage(getString(R.string.open_notification_alert_msg))
        .setNegativeButton(R.string.talk_later) { _, _ -> checkBatteryOptimization() }
        .setPositiveButton(R.string.go_open) { _, _ ->
          batteryCheckPending = true
          SystemUtils.goNotificationSetting(this@MainActivity)
        }.setCancelable(false).show()
    } else {
      checkBatteryOptimization()
    }
  }
}
