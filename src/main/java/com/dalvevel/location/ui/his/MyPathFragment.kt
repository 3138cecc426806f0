package com.dalvevel.location.ui.his

import android.os.Bundle
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.galnera.finder.R
import com.github.commons.util.UiUtils
import com.dalvevel.location.databinding.MyPathFragmentBinding
import com.dalvevel.location.ui.BaseBindingFragment

/**
 * 我的轨迹
 */
class MyPathFragment : BaseBindingFragment<MyPathViewModel, MyPathFragmentBinding>() {
    private var aMap: AMap? = null

    override fun getLayoutId(): Int = R.layout.my_path_fragment

    override fun getViewModelClass(): Class<MyPathViewModel> = MyPathViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.mapView.onCreate(savedInstanceState)
        aMap = binding.mapView.map
        viewModel.points.observe(viewLifecycleOwner) { points ->
            aMap!!.clear()
            if (points.isNotEmpty()) {
                val latLngs = points.map { it.toLatLng() }
                val bounds = LatLngBounds.Builder()
                latLngs.forEach { bounds.include(it) }
                aMap!!.addPolyline(PolylineOptions().addAll(latLngs).width(UiUtils.dp2pxF(2f)).color(0xFFFF473D.toInt()))
                aMap!!.addMarker(MarkerOptions().position(latLngs.first()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_start_point)))
                aMap!!.addMarker(MarkerOptions().position(latLngs.last()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_end_point)))
                aMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), UiUtils.dp2px(40f)))
            }
        }
        viewModel.showDatePicker(requireActivity())
        viewModel.loadTrackPoints()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onDestroy() {
        binding.mapView.onDestroy()
        super.onDestroy()
    }
}
