/*
 * Loads one user's track points for a selected day and publishes them through LiveData for a
 * screen. loadTrackPoints is the entry point: for today it fetches from the server only what comes
 * after the newest locally stored point and merges it into the local store, while for other days
 * it uses stored points and falls back to the server when none exist. The loading flag blocks
 * overlapping loads and is cleared when a request ends or local data is shown. showDatePicker must
 * run before onDateClick, and a picked date updates selectedDayStart and date.
 */
package com.dalvevel.location.ui.his

import android.app.Activity
import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.http.converter.JsonResponseConverter
import com.github.commons.util.DateUtils
import com.github.commons.util.Logger
import com.dalvevel.location.MyApplication
import com.dalvevel.location.data.entity.LatlngPoint
import com.dalvevel.location.data.entity.LocationPointsResp
import com.dalvevel.location.data.source.DataSourceManager
import com.dalvevel.location.session.UserSession
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.net.ResponseCallback
import com.dalvevel.location.ui.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyPathViewModel : BaseViewModel() {
    private var datePickerDialog: DatePickerDialog? = null
    /** 选中日期的时间戳 */
    var selectedDayStart: Long = DateUtils.getStartOfDay(System.currentTimeMillis())
    val loading = MutableLiveData<Boolean>().apply {
        value = false
    }

    private val pointDataSource = DataSourceManager.getLatlngPointDataSource(MyApplication.getInstance())

    val points: MutableLiveData<List<LatlngPoint>> = MutableLiveData<List<LatlngPoint>>().apply {
        value = emptyList()
    }
    val date: MutableLiveData<String> = MutableLiveData<String>().apply {
        value = SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(System.currentTimeMillis())
    }
    /**
     * Posts the user id and time range, asking for up to 2000 records. With refresh set, the
     * records are merged into the local store and the whole stored list for today is published.
     * Otherwise the records are stored in the background and shown at once.
     */
    private fun getPointsFromServer(userId: String, startTime: Long, endTime: Long, refresh: Boolean) {
        val params = HashMap<String, Any>()
        params["targetUserId"] = userId
        params["startTime"] = startTime
        params["endTime"] = endTime
        params["size"] = 2000
        HttpUtil.postWithParams("/location/record/list", params, JsonResponseConverter(LocationPointsResp::class.java), object :
                ResponseCallback<LocationPointsResp>() {
            override fun onSuccess(resp: LocationPointsResp) {
                // The same branch handles an unsuccessful response, a null record list and an
                // empty one. In each case it only logs the failure.
                if (resp.isSuccessful && resp.data?.records != null && resp.data?.records!!.isNotEmpty()) {
                    if (refresh) {
                        GlobalScope.launch {
                            val toAdd = ArrayList<LatlngPoint>()
                            // Duplicates are found with contains, so the merge depends on how
                            // LatlngPoint defines equality.
                            val localPoints = pointDataSource.findTodayList(userId)
                            for (newPoint in resp.data!!.records) {
                                //检查是否存在
                                if (!localPoints.contains(newPoint)) {
                                    toAdd.add(newPoint)
                                }
                            }
                            pointDataSource.insert(toAdd)
                            // postValue is used because this coroutine runs off the main thread.
                            points.postValue(pointDataSource.findTodayList(userId))
                        }
                    } else {
                        GlobalScope.launch {
                            pointDataSource.insert(resp.data!!.records)
                        }
                        // The records are shown without waiting for the insert to finish.
                        points.value = resp.data!!.records
                    }
                } else {
                    Logger.e("MyPathViewModel", "轨迹查询失败：${resp.msg}, size = ${resp.data?.records?.size}")
                    // points was cleared when the load started, so for today the stored points are
                    // shown again even when the server gives nothing.
                    if (refresh) {
                        GlobalScope.launch {
                            points.postValue(pointDataSource.findTodayList(userId))
                        }
                    }
                }
                loading.value = false

            }

            override fun onError(t: Throwable) {
                loading.value = false
                Logger.e("MyPathViewModel", "轨迹查询失败：${t.message}")
            }

        })
    }

    /**
     * month is zero-based, as the picker delivers it. calendar.set keeps the current time of day,
     * so selectedDayStart is not midnight here; loadTrackPoints normalizes it with getStartOfDay.
     */
    private fun setDate(year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)
        this.selectedDayStart = calendar.timeInMillis
        this.date.value = SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(selectedDayStart)
    }

    fun showDatePicker(activity: Activity) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        datePickerDialog = DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _: DatePicker, pickedYear: Int, pickedMonth: Int, pickedDay: Int ->
            setDate(pickedYear, pickedMonth, pickedDay)
        }, year, month, day)
        // Days after now cannot be picked.
        datePickerDialog!!.datePicker.maxDate = System.currentTimeMillis()
    }

    fun loadTrackPoints() {
        // Ignores a new request while one is still in flight.
        if (loading.value == true) {
            return
        }
        loading.value = true
        points.value = emptyList()
        // Requires a logged-in user; any missing part throws.
        val userId = UserSession.getLoginData()!!.userInfo!!.id!!
        var startTime = DateUtils.getStartOfDay(selectedDayStart)
        // Ends one millisecond before the next day starts, so the range covers exactly the
        // selected day.
        val endTime = DateUtils.getStartOfDay(DateUtils.getNextDay(selectedDayStart)) - 1
        GlobalScope.launch {
            if (DateUtils.isSame(Calendar.DAY_OF_MONTH, selectedDayStart, System.currentTimeMillis())) {
                val latestPoint = pointDataSource.findLatestLatlngPoint(userId)
                val latestTime = latestPoint?.time ?: startTime
                // 只查询本地最新点之后的数据
                if (startTime <= latestTime && endTime > latestTime) {
                    startTime = latestTime + 1
                }
                getPointsFromServer(userId, startTime, endTime, true)
            } else {
                val localData = pointDataSource.findLatlngPointsBetween(userId, startTime, endTime)
                if (localData.isEmpty()) {
                    getPointsFromServer(userId, startTime, endTime, false)
                } else {
                    // LiveData.value must be set on the main thread, so this result is handed back
                    // there.
                    AndroidSchedulers.mainThread().scheduleDirect {
                        points.value = localData
                        loading.value = false
                    }
                }
            }
        }
    }

    /**
     * datePickerDialog is created by showDatePicker; calling this before it throws.
     */
    fun onDateClick(v: View) {
        if (!datePickerDialog!!.isShowing) {
            datePickerDialog!!.show()
        }
    }
}
