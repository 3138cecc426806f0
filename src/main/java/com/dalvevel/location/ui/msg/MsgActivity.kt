/*
 * Shows messages loaded by MsgViewModel in a ListView and lets the user accept or refuse each
 * friend request. The view model's list reaches the screen through the "messages" binding adapter,
 * which passes it to the MessageAdapter set in onCreate. MessageViewHolder builds the rows, and
 * its click listeners call respondLocationRequest with the message currently bound to that row. A
 * loading dialog follows the view model's loading LiveData.
 */
package com.dalvevel.location.ui.msg

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.databinding.BindingAdapter
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.galnera.finder.R
import com.github.widget.listview.BaseListAdapter
import com.github.widget.listview.BaseViewHolder
import com.dalvevel.location.data.entity.Msg
import com.dalvevel.location.databinding.MsgActivityBinding
import com.dalvevel.location.databinding.MsgItemBinding
import com.dalvevel.location.ui.BaseBindingActivity
import com.dalvevel.location.ui.dialog.AdLoadingDialog
import com.dalvevel.location.ui.dialog.TwoButtonDialog

class MsgActivity : BaseBindingActivity<MsgViewModel, MsgActivityBinding>() {

  /**
   * Built on first access, which happens the first time the loading observer fires.
   */
  private val loadDialog: AdLoadingDialog by lazy { AdLoadingDialog(this) }

  override fun isDataBindingEnabled() = true

  override fun getLayoutId(): Int = R.layout.msg_activity

  override fun getViewModelClass(): Class<MsgViewModel>
    = MsgViewModel::class.java

  override fun isSwipeBackEnabled() = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    getBinding().setViewModel(getViewModel())
    getBinding().backImage.setOnClickListener {
      finish()
    }
    // updateAdapter ignores data while the ListView has no MessageAdapter, so messages applied
    // before the adapter is set below are dropped.
    getViewModel().loadUnreadMessages()
    getBinding().messageList.adapter = MessageAdapter(this)
    // Shows the dialog for true, and dismisses it for false or null.
    getViewModel().loading.observe(this, Observer<Boolean?> { isLoading ->
      if (isLoading == true) {
        loadDialog.show()
      } else {
        loadDialog.dismiss()
      }
    })
  }

  companion object {
    /**
     * Called by data binding for the "messages" attribute; requireAll = false lets that attribute
     * be set on its own.
     */
    @BindingAdapter(requireAll = false, value = ["messages"])
    @JvmStatic
    fun updateAdapter(listView: ListView, data: List<Msg>?) {
      // Null data leaves the current list as it is rather than clearing it.
      if (data == null) {
        return
      }

      // With any other adapter type, the cast gives null and nothing is refreshed.
      val adapter = listView.adapter as? MessageAdapter
      adapter?.refresh(data)
    }
  }

  inner class MessageViewHolder : BaseViewHolder<Msg> {
    /**
     * Null until createView inflates the row; onBind and the listeners then use the binding of
     * this holder's own row.
     */
    private var itemBinding: MsgItemBinding? = null
    override fun onBind(item: Msg, position: Int) {
      itemBinding?.message = item
      // The extras are parsed as JSON on every bind, and the text shown as content is their
      // observerUsername field.
      val jsonObject = JSON.parseObject(item.extras)
      itemBinding?.content = jsonObject.getString("observerUsername")
      itemBinding?.executePendingBindings()
    }

    override fun createView(): View {
      // Inflated without a parent, and its root is returned as the row view.
      itemBinding = MsgItemBinding.inflate(layoutInflater, null, false)
      // The listeners read itemBinding.message at click time, so they act on the item currently bound
      // to this reused row.
      itemBinding!!.nameText.setOnClickListener(AddFriendClickListener())
      itemBinding!!.timeText.setOnClickListener(RefuseFriendClickListener())
      return itemBinding!!.root
    }


    inner class AddFriendClickListener : View.OnClickListener {
      override fun onClick(view: View?) {
        // Accepting needs a second confirmation, because the dialog warns that adding a friend
        // shares location with them.
        TwoButtonDialog(this@MsgActivity)
          .setContent("同意添加好友即同意分享位置信息给对方，确定添加吗？")
          .setNegativeButton("取消", null)
          .setPositiveButton("确定", ConfirmAddFriendListener())
          .show()
      }

      inner class ConfirmAddFriendListener : View.OnClickListener {
        override fun onClick(view: View?) {
          // Passes true to accept the request for the row's current message.
          getViewModel().respondLocationRequest(itemBinding!!.message!!, true)
        }
      }
    }

    inner class RefuseFriendClickListener : View.OnClickListener {
      override fun onClick(view: View?) {
        // Refusing sends false at once, with no confirmation.
        getViewModel().respondLocationRequest(itemBinding!!.message!!, false)
      }
    }
  }

  inner class MessageAdapter(context: Context) : BaseListAdapter<Msg>(context) {
    /**
     * Creates a fresh holder for each row view the adapter builds; position is not used.
     */
    override fun createViewHolder(position: Int): BaseViewHolder<Msg> = MessageViewHolder()
  }

}
