package com.dalvevel.location.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import cn.wandersnail.http.converter.JsonResponseConverter
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.github.commons.util.Logger
import com.dalvevel.location.data.entity.AddressRecord
import com.dalvevel.location.data.entity.LatlngPoint
import com.dalvevel.location.data.entity.NotUploadedPoint
import com.dalvevel.location.data.entity.Resp
import com.dalvevel.location.data.source.DataSourceManager
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.net.ResponseCallback
import com.dalvevel.location.session.UserSession
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 定位服务：记录登录用户的位置点和地址，并上传到服务器
 */
class LocationService : Service() {
    private var client: AMapLocationClient? = null
    @Volatile
    private var uploading = false
    var lastLocation: AMapLocation? = null
        private set

    inner class LocationBinder : Binder() {
        fun getService() = this@LocationService
    }

    override fun onBind(intent: Intent?): IBinder = LocationBinder()

    override fun onCreate() {
        super.onCreate()
        client = AMapLocationClient(this).apply {
            setLocationListener { if (it.errorCode == AMapLocation.LOCATION_SUCCESS) updateLocation(it, false) }
            startLocation()
        }
    }

    override fun onDestroy() {
        client?.onDestroy()
        super.onDestroy()
    }

    /**
     * Posts the fix; a re-dispatched one (redispatch = true) is not stored again.
     */
    fun updateLocation(location: AMapLocation, redispatch: Boolean) {
        lastLocation = location
        EventBus.getDefault().post(location)
        val userId = UserSession.getLoginData()?.userInfo?.id
        if (redispatch || userId == null) return
        GlobalScope.launch {
            DataSourceManager.getLatlngPointDataSource(this@LocationService).insert(listOf(LatlngPoint().apply {
                this.userId = userId
                latitude = location.latitude
                longitude = location.longitude
                time = location.time
            }))
            val address = location.address
            if (!address.isNullOrEmpty()) {
                val addressSource = DataSourceManager.getAddressRecordDataSource(this@LocationService)
                val record = addressSource.findLatestAddress(userId, address)
                if (record == null) {
                    addressSource.insert(AddressRecord().apply {
                        this.userId = userId
                        this.address = address
                        count = 1
                        time = location.time
                    })
                } else {
                    addressSource.update(record.apply {
                        count++
                        time = location.time
                    })
                }
            }
            DataSourceManager.getNotUploadedPointDao(this@LocationService).insert(NotUploadedPoint().apply {
                latitude = location.latitude
                longitude = location.longitude
                time = location.time
            })
            upload()
        }
    }

    /**
     * 上传未上传的点，服务器收到后删除
     */
    private suspend fun upload() {
        if (uploading) return
        uploading = true
        val dao = DataSourceManager.getNotUploadedPointDao(this)
        val points = dao.getAll()
        HttpUtil.postJson("/location/record/upload", JSON.toJSONString(points), JsonResponseConverter(Resp::class.java), object : ResponseCallback<Resp>() {
            override fun onSuccess(result: Resp) {
                if (result.isSuccessful) {
                    GlobalScope.launch {
                        dao.delete(points)
                        uploading = false
                    }
                } else {
                    uploading = false
                }
            }

            override fun onError(t: Throwable) {
                uploading = false
                Logger.e("LocationService", "位置上传失败：${t.message}")
            }
        })
    }
}
