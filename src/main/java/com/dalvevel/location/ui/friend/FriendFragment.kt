package com.dalvevel.location.ui.friend

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.galnera.finder.R
import com.dalvevel.location.data.entity.ObserverObserved
import com.dalvevel.location.databinding.FriendFragmentBinding
import com.dalvevel.location.databinding.FriendItemBinding
import com.dalvevel.location.ui.BaseBindingFragment
import com.dalvevel.location.ui.path.PathActivity

/**
 * 好友：点击好友选中并在地图上显示其最新位置，再次点击查看其轨迹
 */
class FriendFragment : BaseBindingFragment<FriendViewModel, FriendFragmentBinding>() {

    override fun getLayoutId(): Int = R.layout.friend_fragment

    override fun getViewModelClass(): Class<FriendViewModel> = FriendViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.mapView.onCreate(savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = FriendAdapter()
        viewModel.latestPoint.observe(viewLifecycleOwner) {
            val map = binding.mapView.map
            map.clear()
            if (it != null) {
                map.addMarker(MarkerOptions().position(it.toLatLng()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)))
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(it.toLatLng(), 16f))
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            viewModel.loadFriends()
        }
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

    private inner class FriendAdapter : RecyclerView.Adapter<FriendViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
            val binding = FriendItemBinding.inflate(layoutInflater, parent, false)
            binding.root.setOnClickListener {
                val item = binding.item!!
                if (item.isChecked) {
                    startActivity(Intent(requireContext(), PathActivity::class.java).putExtra("user_id", item.observedId))
                } else {
                    viewModel.check(item)
                }
            }
            return FriendViewHolder(binding)
        }

        override fun getItemCount(): Int = viewModel.observedList.value?.size ?: 0

        override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
            val item = viewModel.observedList.value!![position]
            holder.binding.item = item
            holder.binding.text = item.observedNickname ?: item.observedUsername
            holder.binding.executePendingBindings()
        }
    }

    private class FriendViewHolder(val binding: FriendItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        @JvmStatic
        @BindingAdapter("friends")
        fun bindFriends(recyclerView: RecyclerView, data: List<ObserverObserved>?) {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
