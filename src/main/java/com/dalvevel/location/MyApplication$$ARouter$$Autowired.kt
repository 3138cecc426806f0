/*
 * Injects dependencies into MyApplication when ARouter's inject(this) runs in its onCreate: it
 * looks up the serialization service and the ad provider service, and sets the provider on the
 * target, which must be a MyApplication or the cast fails.
 */
package com.dalvevel.location

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.github.fendarel.AdProvider

class `MyApplication$$ARouter$$Autowired`:ISyringe{
  private var serializationService: SerializationService? =null
  override fun inject(target:Any) {
    serializationService=ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = (target as MyApplication)
    substitute.adProvider = ARouter.getInstance().navigation(AdProvider::class.java)
  }
}
