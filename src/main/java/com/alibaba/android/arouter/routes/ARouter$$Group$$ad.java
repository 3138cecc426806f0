// Route table as ARouter's compiler (arouter-compiler 1.5.2) generates it.
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.github.lordalia.AdProviderImpl;
import java.util.Map;

public class ARouter$$Group$$ad implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Registers path /ad/provider in group "ad" as a PROVIDER route backed by AdProviderImpl, with
    // no parameter-type map. The group name must equal the key that the root table files this
    // class under.
    atlas.put("/ad/provider", RouteMeta.build(RouteType.PROVIDER, AdProviderImpl.class, "/ad/provider", "ad", null, -1, -2147483648));
  }
}
