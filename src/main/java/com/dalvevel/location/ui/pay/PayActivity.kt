/*
 * Shows a list of purchasable goods, lets the user check one and hands payment to PayViewModel.
 * onCreate binds the view model to the layout, mirrors its loading flag into a loading dialog,
 * asks it to load goods, and then reacts to one-shot events. An order event calls pay with this
 * activity, while finish and pay-failure events close the screen. The goods list lives in
 * viewModel.goodsList, which the adapter reads directly for both its size and its rows.
 */
package com.dalvevel.location.ui.pay

import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnera.finder.R
import com.dalvevel.location.data.entity.Goods
import com.dalvevel.location.databinding.PayActivityBinding
import com.dalvevel.location.databinding.VipGoodsItemBinding
import com.dalvevel.location.entity.EventObserver
import com.dalvevel.location.util.AppRouter
import com.dalvevel.location.ui.BaseBindingActivity
import com.dalvevel.location.ui.dialog.AdLoadingDialog

class PayActivity : BaseBindingActivity<PayViewModel, PayActivityBinding>() {
    override fun getViewModelClass() = PayViewModel::class.java
    override fun getLayoutId(): Int = R.layout.pay_activity
    override fun isDataBindingEnabled() = true
    override fun isTransparentStatusBar(): Boolean = true

    private val loadDialog by lazy { AdLoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.ivBack.setOnClickListener {
            finish()
        }
        // A null value counts as not loading, so it dismisses the dialog.
        viewModel.loading.observe(this){
            if (it==true){
                loadDialog.show()
            }else{
                loadDialog.dismiss()
            }
        }

        viewModel.loadGoods()

        viewModel.orderLiveData.observe(this, EventObserver {
            viewModel.pay(this,it)
        })
        viewModel.finishEvent.observe(this, EventObserver {
            finish()
        })
        viewModel.payFailEvent.observe(this, EventObserver { finish() })

        binding.rvPlans.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvPlans.adapter = GoodsAdapter()

        binding.tvPrice.setOnClickListener {
            AppRouter.openWebPage(this,"https://docs.example/agreement.html","用户协议")
        }
        binding.tvPayAmount.setOnClickListener {
            AppRouter.openWebPage(this,"https://docs.example/privacy.html","隐私政策")
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the loading flag on every resume, so a dialog still showing when another screen
        // came to the front is dismissed on return.
        viewModel.loading.value = false
    }

    private inner class GoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): GoodsViewHolder {
            val binding = VipGoodsItemBinding.inflate(layoutInflater, parent, false)
            // Matching is by id, so every item sharing the tapped id ends up checked; the full
            // refresh redraws every row's checked state.
            binding.root.setOnClickListener {
                // Only the tapped item stays checked
                viewModel.goodsList.value?.forEach { it.checked = it.id == binding.goods!!.id }
                notifyDataSetChanged()
            }
            return GoodsViewHolder(binding)
        }

        /**
         * Reports zero rows until goodsList has a value, so the non-null assertion in
         * onBindViewHolder is only reached once the list exists.
         */
        override fun getItemCount(): Int = viewModel.goodsList.value?.size ?: 0
        override fun onBindViewHolder(
            holder: GoodsViewHolder,
            position: Int
        ) {
            holder.binding.goods = viewModel.goodsList.value!![position]
            // Applies the bound goods at once rather than on the next frame, so a reused row never
            // briefly shows the previous item.
            holder.binding.executePendingBindings()
        }

    }

    private class GoodsViewHolder(val binding: VipGoodsItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Data binding calls this for a goods attribute on a RecyclerView; it ignores data and
         * just refreshes a GoodsAdapter, doing nothing for any other adapter.
         */
        @JvmStatic
        @BindingAdapter(value = ["goods"], requireAll = false)
        fun updateAdapter(recyclerView: RecyclerView, data: List<Goods>) {
            (recyclerView.adapter as? GoodsAdapter)?.notifyDataSetChanged()
        }
    }

}
