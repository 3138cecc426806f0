/*
 * Shows the user's position on an AMap map and binds LocationViewModel to the layout, turning its
 * LiveData into a loading dialog, error dialogs and a toast. Position fixes arrive two ways: as
 * AMapLocation events posted on the EventBus, and as lastLocation read from MainActivity's
 * locationService whenever the fragment becomes visible. Both paths go through showLocationMarker.
 * The map view's lifecycle is forwarded by hand: it is created in onActivityCreated, paused and
 * resumed through onHiddenChanged (which onPause and onResume also call), has its state saved, and
 * is destroyed.
 */
package com.dalvevel.location.ui.home

import android.os.Bundle
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.galnera.finder.R
import com.github.commons.util.ToastUtils
import com.dalvevel.location.databinding.LocationFragmentBinding
import com.dalvevel.location.entity.EventObserver
import com.dalvevel.location.service.LocationService
import com.dalvevel.location.ui.BaseBindingFragment
import com.dalvevel.location.ui.dialog.AdLoadingDialog
import com.dalvevel.location.ui.dialog.TwoButtonDialog
import com.dalvevel.location.ui.main.MainActivity
import com.dalvevel.location.util.AppRouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationFragment : BaseBindingFragment<LocationViewModel, LocationFragmentBinding>() {
    /**
     * Lazy, so the dialog is built only when loading first turns true, by which time the activity
     * exists.
     */
    private val loadDialog by lazy { AdLoadingDialog(requireActivity()) }
    private var aMap: AMap? = null
    /**
     * Stays null until onHiddenChanged(false) first fetches it from MainActivity, so until then
     * the locate button does nothing.
     */
    private var locationService: LocationService? = null

    override fun getLayoutId(): Int = R.layout.location_fragment

    override fun getViewModelClass(): Class<LocationViewModel> = LocationViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.viewModel = viewModel
        // EventBus throws when an already registered subscriber registers again, and
        // onActivityCreated can run more than once per instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Passes the saved state that onSaveInstanceState stored, so the map can restore itself
        // before its AMap is read below.
        binding.mapView.onCreate(savedInstanceState)
        aMap = binding.mapView.map
        aMap!!.uiSettings.isZoomControlsEnabled = false
        aMap!!.uiSettings.setLogoBottomMargin(-60)
        binding.ivLocate.setOnClickListener {
            // Uses the service's last cached fix; it does nothing if there is no service yet or no
            // fix.
            locationService?.lastLocation?.let {
                showLocationMarker(it.latitude, it.longitude)
            }
        }
        binding.ivMsg.setOnClickListener {
            AppRouter.openMessages(requireContext())
        }

        viewModel.loading.observe(viewLifecycleOwner, Observer {
            // A null value counts as not loading and dismisses the dialog.
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        })
        viewModel.errorMessage.observe(viewLifecycleOwner, EventObserver {
            TwoButtonDialog(requireActivity()).setContent(it).setPositiveButton("确定", null).show()
        })
        viewModel.notRegistered.observe(viewLifecycleOwner, EventObserver {
            TwoButtonDialog(requireActivity())
                .setContent("好友还未注册，请让好友去应用市场下载注册")
                .setPositiveButton("确定", null)
                .show()
        })
        viewModel.shareSuccess.observe(viewLifecycleOwner, EventObserver {
            ToastUtils.showShort("好友请求已发送，等待对方同意")
        })
    }

    private fun showLocationMarker(lat: Double, lng: Double) {
        // The delayed add removes the previous marker first, so each fix leaves a single marker.
        binding.mapView.postDelayed({
            aMap!!.clear()
            val markerOptions = MarkerOptions()
            val latLng = LatLng(lat, lng)
            markerOptions.position(latLng)
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location))
            aMap!!.addMarker(markerOptions)
            // Moves the camera immediately, with no animation, to zoom level 16 centred on the new
            // marker.
            aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        }, 300)
    }

    override fun onDestroy() {
        // This undoes the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this)
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            binding.mapView.onPause()
        } else {
            binding.mapView.onResume()
            // On reveal, the lookup waits 300 ms and showLocationMarker waits another 300 ms, so
            // the marker appears about 600 ms after the fragment is shown.
            binding.mapView.postDelayed({
                if (locationService == null) {
                    // The safe cast leaves the service null if the host is not MainActivity.
                    locationService = (activity as? MainActivity)?.locationService
                }
                val location = locationService?.lastLocation
                if (location != null) {
                    showLocationMarker(location.latitude, location.longitude)
                }
            }, 300)
        }
    }

    /**
     * MAIN delivery keeps the map calls on the UI thread whatever thread posted the fix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocation(location: AMapLocation) {
        showLocationMarker(location.latitude, location.longitude)
    }

    override fun onPause() {
        super.onPause()
        // Routes normal lifecycle pauses through the same path as show/hide, so the map is paused
        // in both cases.
        onHiddenChanged(true)
    }

    override fun onResume() {
        super.onResume()
        // Each resume also redraws the marker from the latest cached fix.
        onHiddenChanged(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }
}
