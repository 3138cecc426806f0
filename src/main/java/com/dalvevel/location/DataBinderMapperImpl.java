/*
 * Turns a layout's inflated root view into its binding object. getDataBinder needs both the
 * requested layout id and the root view's tag, which must equal "layout/<name>_0", before it
 * constructs the matching binding class. A mismatch in either one returns null. The multi-view
 * overload, the tag-to-id lookup and the BR-id lookup return fixed empty results, so callers get
 * nothing from them.
 */
package com.dalvevel.location;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvevel.location.databinding.*;
import com.galnera.finder.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag is read once. Calling equals on the literal keeps a null tag from throwing, and a
    // null tag simply fails every match.
    Object tag = view.getTag();
    // Both checks must pass. For example, R.layout.friend_fragment with the tag
    // "layout/friend_item_0" matches no branch and ends at null.
    if (layoutId == R.layout.friend_fragment && "layout/friend_fragment_0".equals(tag)) return new FriendFragmentBindingImpl(component, view);
    if (layoutId == R.layout.friend_item && "layout/friend_item_0".equals(tag)) return new FriendItemBindingImpl(component, view);
    if (layoutId == R.layout.location_fragment && "layout/location_fragment_0".equals(tag)) return new LocationFragmentBindingImpl(component, view);
    if (layoutId == R.layout.login_activity && "layout/login_activity_0".equals(tag)) return new LoginActivityBindingImpl(component, view);
    if (layoutId == R.layout.main_activity && "layout/main_activity_0".equals(tag)) return new MainActivityBindingImpl(component, view);
    if (layoutId == R.layout.modify_user_info_activity && "layout/modify_user_info_activity_0".equals(tag)) return new ModifyUserInfoActivityBindingImpl(component, view);
    if (layoutId == R.layout.msg_activity && "layout/msg_activity_0".equals(tag)) return new MsgActivityBindingImpl(component, view);
    if (layoutId == R.layout.msg_item && "layout/msg_item_0".equals(tag)) return new MsgItemBindingImpl(component, view);
    if (layoutId == R.layout.my_path_fragment && "layout/my_path_fragment_0".equals(tag)) return new MyPathFragmentBindingImpl(component, view);
    if (layoutId == R.layout.path_activity && "layout/path_activity_0".equals(tag)) return new PathActivityBindingImpl(component, view);
    if (layoutId == R.layout.pay_activity && "layout/pay_activity_0".equals(tag)) return new PayActivityBindingImpl(component, view);
    if (layoutId == R.layout.settings_fragment && "layout/settings_fragment_0".equals(tag)) return new SettingsFragmentBindingImpl(component, view);
    if (layoutId == R.layout.splash_activity && "layout/splash_activity_0".equals(tag)) return new SplashActivityBindingImpl(component, view);
    if (layoutId == R.layout.vip_goods_item && "layout/vip_goods_item_0".equals(tag)) return new VipGoodsItemBindingImpl(component, view);
    // Reached for unknown layout ids, untagged views and tags that belong to another layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several roots are not mapped, so this overload gives null for every id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Every tag maps to 0, so no layout id is ever recovered from a tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR id is turned into a name, and every id gives null.
    return null;
  }
}
