/*
 * Holds the state for a day's track screen: a loading flag, the points shown, the picked date text
 * and its timestamp. loadTrackPoints turns the picked time into a whole-day range. For a past day
 * it reads the local store and asks the server only when that is empty; for today it asks the
 * server for points after the newest stored one, stores the new ones and reloads from the store.
 * createDatePicker must run before showDatePicker; a picked date changes selectedTime, which the
 * next loadTrackPoints call reads.
 */
package com.dalvevel.location.ui.path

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
import com.dalvevel.location.data.source.local.LatlngPointDataSource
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

class PathViewModel : BaseViewModel() {
    private val dataSource: LatlngPointDataSource =
        DataSourceManager.getLatlngPointDataSource(MyApplication.getInstance())
    //加载状态
    val loadingState = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Starts as an empty list so observers never get null.
     */
    val points = MutableLiveData<List<LatlngPoint>>().apply { value = listOf() }
    //查询哪个用户的轨迹
    lateinit var userId: String
    //当前选择的日期
    val selectedDateText = MutableLiveData<String>().apply {
        // Pattern M and d print no leading zeros, so month 3, day 5 appear as 3-5.
        value = SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(
            System.currentTimeMillis()
        )
    }
    //选择的日期对应的时间戳
    var selectedTime = DateUtils.getStartOfDay(System.currentTimeMillis())
    /**
     * Null until createDatePicker runs; showDatePicker dereferences it with !!.
     */
    private var datePickerDialog: DatePickerDialog? = null

    /**
     * 从服务器分页请求用户轨迹数据，默认每页2000条，根据刷新标志来决定是刷新界面还是加载数据
     * @param userId User ID
     * @param startTime 开始时间戳
     * @param endTime 结束时间戳
     * @param refresh 是否请求后刷新数据
     */
    private fun getPointsFromServer(userId: String, startTime: Long, endTime: Long, refresh: Boolean) {
        val params: MutableMap<String, Any> = HashMap()
        params["targetUserId"] = userId
        params["startTime"] = startTime
        params["endTime"] = endTime
        // Asks for up to 2000 records in a single response.
        params["size"] = 2000
        HttpUtil.postWithParams("/location/record/list", params, JsonResponseConverter(
            LocationPointsResp::class.java
        ), object : ResponseCallback<LocationPointsResp>() {
            override fun onSuccess(resp: LocationPointsResp) {
                // Needs both the success flag and at least one record; anything else takes the
                // failure branch.
                if (resp.isSuccessful && !resp.data?.records.isNullOrEmpty()) {
                    if (refresh) {
                        GlobalScope.launch {
                            val list: MutableList<LatlngPoint> = ArrayList()
                            val localPoints = dataSource.findTodayList(userId)
                            for (point in resp.data!!.records) {
                                // Skips server points already stored, using LatlngPoint equality,
                                // so only new ones are inserted.
                                if (!localPoints.contains(point)) {
                                    list.add(point)
                                }
                            }
                            dataSource.insert(list)
                            // postValue is used because this runs inside a coroutine rather than
                            // on the main thread.
                            this@PathViewModel.points.postValue(
                                dataSource.findTodayList(userId)
                            )
                        }
                    } else {
                        GlobalScope.launch {
                            dataSource.insert(resp.data!!.records)
                        }
                        // Shows the server records at once, without waiting for the background
                        // insert.
                        this@PathViewModel.points.value = resp.data!!.records
                    }
                } else {
                    Logger.e("MyPathViewModel", "轨迹查询失败：" + resp.msg + ", size = " + resp.data?.records?.size)
                    // On a refresh that fails, the screen still gets whatever is stored locally.
                    if (refresh) {
                        GlobalScope.launch {
                            this@PathViewModel.points.postValue(dataSource.findTodayList(userId))
                        }
                    }
                }
                // On the refresh path this clears loading before the coroutine has posted the
                // points.
                loadingState.value = false
            }

            override fun onError(t: Throwable) {
                loadingState.value = false
                Logger.e("MyPathViewModel", "轨迹查询失败：" + t.message)
            }
        })
    }

    private fun updateSelectedDate(year: Int, month: Int, dayOfMonth: Int) {
        val calendar: Calendar = Calendar.getInstance()
        // Month is zero-based as the picker passes it, and the time of day stays at now;
        // loadTrackPoints truncates it later.
        calendar.set(year, month, dayOfMonth)
        selectedTime = calendar.timeInMillis
        selectedDateText.value = SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(selectedTime)
    }

    fun createDatePicker(activity: Activity) {
        val calendar: Calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        datePickerDialog =
            DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _: DatePicker?, pickedYear: Int, pickedMonth: Int, pickedDay: Int -> updateSelectedDate(pickedYear, pickedMonth, pickedDay) }, year, month, day)
        val datePicker = datePickerDialog!!.datePicker
        // Stops the user from picking a day after today.
        datePicker.maxDate = System.currentTimeMillis()
    }

    fun loadTrackPoints() {
        // Ignores repeat calls while a request is running.
        if (loadingState.value == true) return
        loadingState.value = true
        points.value = listOf()
        var startTime = DateUtils.getStartOfDay(selectedTime)
        // One millisecond before the next day's start, so the range covers the whole picked day
        // inclusively.
        val endTime: Long = DateUtils.getStartOfDay(DateUtils.getNextDay(selectedTime)) - 1
        GlobalScope.launch {
            // Only the day matching now by DAY_OF_MONTH goes to the server-first path.
            val list: List<LatlngPoint> = if (!DateUtils.isSame(Calendar.DAY_OF_MONTH, selectedTime, System.currentTimeMillis())) {
                dataSource.findLatlngPointsBetween(userId, startTime, endTime)
            } else {
                //查询今天当前时间的每个人的最新轨迹。1、本地查询最新轨迹；2、服务器请求；3、汇总数据展示
                val point = dataSource.findLatestLatlngPoint(userId)
                val latestTime = point?.time ?: startTime
                // E.g. newest stored point at start + 3,600,000 ms makes the request start at
                // start + 3,600,001; with no stored point it starts at start + 1.
                if (startTime <= latestTime && endTime > latestTime) {
                    startTime = latestTime + 1
                }
                getPointsFromServer(userId, startTime, endTime, true)
                return@launch
            }
            if (list.isEmpty()) {
                // Empty local result: fetch without refresh, which shows and stores the server
                // records.
                getPointsFromServer(userId, startTime, endTime, false)
            } else {
                // Coroutine code is off the main thread, so setting LiveData values is posted to
                // it.
                AndroidSchedulers.mainThread().scheduleDirect {
                    points.value = list
                    loadingState.value = false
                }
            }
        }
    }

    fun showDatePicker(v: View) {
        val dialog = datePickerDialog
        // Avoids showing the same dialog twice.
        if (!dialog!!.isShowing) {
            dialog.show()
        }
    }
}
