/*
 * Shows one user's track points on an AMap view. The user comes from the "user_id" intent extra,
 * and the activity closes at once without it. It binds to LocationService only to move the camera
 * to the device's last known location. Each new point list from PathViewModel clears the map and
 * redraws a tinted overlay, start and end markers, and a red polyline. The camera is then fitted
 * to the route. MapView lifecycle calls are forwarded from the matching activity callbacks.
 */
package com.dalvevel.location.ui.path

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.galnera.finder.R
import com.github.commons.util.UiUtils
import com.dalvevel.location.data.entity.LatlngPoint
import com.dalvevel.location.databinding.PathActivityBinding
import com.dalvevel.location.service.LocationService
import com.dalvevel.location.ui.BaseBindingActivity

/**
 * 历史轨迹
 */
class PathActivity : BaseBindingActivity<PathViewModel, PathActivityBinding>(), ServiceConnection {
    private var aMap: AMap? = null

    override fun getLayoutId(): Int {
        return R.layout.path_activity
    }

    override fun getViewModelClass(): Class<PathViewModel> {
        return PathViewModel::class.java
    }

    override fun isStatusBarLightMode(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBinding().viewModel = getViewModel()
        getBinding().ivBack.setOnClickListener { finish() }
        getViewModel().userId = intent.getStringExtra("user_id") ?: ""
        // The check comes before bindService, so an activity that finishes here never binds.
        // onDestroy uses the same empty-id test to decide whether to unbind.
        if (getViewModel().userId.isEmpty()) {
            finish()
            return
        }
        bindService(Intent(this, LocationService::class.java), this, BIND_AUTO_CREATE)
        // The MapView must get onCreate before its map is read on the next line.
        getBinding().mapView.onCreate(savedInstanceState)
        aMap = getBinding().mapView.map
        aMap!!.uiSettings.isZoomControlsEnabled = false
        aMap!!.uiSettings.setLogoBottomMargin(-60)
        getViewModel().points.observe(this, object : Observer<List<LatlngPoint>> {
            override fun onChanged(t: List<LatlngPoint>) {
                // Clearing first removes the previous circle, markers and polyline, so redraws do
                // not stack. An empty list leaves the map blank.
                aMap?.clear()
                if (t.isNotEmpty()) {
                    addEarthCircle()
                    drawRoute(t)
                }
            }
        })
        getViewModel().createDatePicker(this)
        getViewModel().loadTrackPoints()
    }

    override fun onDestroy() {
        // Mirrors the bind condition in onCreate, since unbinding a connection that was never
        // bound is not allowed.
        if (getViewModel().userId.isNotEmpty()) {
            unbindService(this)
        }
        getBinding().mapView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        getBinding().mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        getBinding().mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getBinding().mapView.onSaveInstanceState(outState)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Using as? means an unexpected binder type gives null, and the camera stays where it is.
        val locationService = (service as? LocationService.LocationBinder)?.getService()
        val location: AMapLocation? = locationService?.lastLocation
        if (location != null) {
            // Zoom level 16 centres on the last fix. A later drawRoute call replaces this view
            // with the route bounds.
            aMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(location.latitude, location.longitude), 16f
                )
            )
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }

    private fun drawRoute(points: List<LatlngPoint>) {
        val latlngList = mutableListOf<LatLng>()
        val latlngBounds = LatLngBounds.Builder()
        // The else-if means a one-point list gets only a start marker. Two or more points get a
        // start marker on the first and an end marker on the last.
        points.forEachIndexed { index, point ->
            val latLng = point.toLatLng()
            if (index == 0) {
                //起点
                addEndpointMarker(true, latLng)
            } else if (index == points.size - 1) {
                //终点
                addEndpointMarker(false, latLng)
            }
            latlngList.add(latLng)
            latlngBounds.include(latLng)
        }
        // zIndex 53 keeps the line above the overlay circle, which uses zIndex 50.
        aMap!!.addPolyline(
            PolylineOptions().addAll(latlngList).width(UiUtils.dp2pxF(2f))
                .color(0xFFFF473D.toInt())
        ).zIndex = 53f
        // The route's bounding box is fitted into the view with 40 dp of padding on each side.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latlngBounds.build(), UiUtils.dp2px(40f))
        aMap!!.moveCamera(cameraUpdate)
    }

    private fun addEndpointMarker(start: Boolean, latLng: LatLng) {
        aMap!!.addMarker(MarkerOptions().apply {
            position(latLng)
            val id = if (start) R.drawable.ic_start_point else R.drawable.ic_end_point
            icon(BitmapDescriptorFactory.fromResource(id))
        })
    }

    private fun addEarthCircle() {
        val options = CircleOptions()
        options.center(LatLng(39.984059, 116.307771))
        // A 6,371 km radius with no stroke and a fill of alpha 20 out of 255 in black lays a faint
        // dark tint over a very wide area beneath the route.
        options.radius(6371000.0)
        options.strokeWidth(0f)
        options.fillColor(Color.argb(20, 0, 0, 0))
        options.zIndex(50f)
        aMap!!.addCircle(options)
    }
}
