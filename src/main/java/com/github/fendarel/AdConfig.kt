package com.github.fendarel

/**
 * availableAccounts holds the enabled AdAccount ids, comma separated. Intervals are in ms; null
 * means each ad's default.
 */
class AdConfig {
    var availableAccounts: String? = null
    var splashInterval: Int? = null
    var bannerInterval: Int? = null
    var instlInterval: Int? = null
    var nativeInterval: Int? = null
    var rewardInterval: Int? = null
}
