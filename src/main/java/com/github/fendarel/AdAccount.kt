/*
 * Holds one ad account's platform, union app id and name, and a slot id for each ad kind.
 */
package com.github.fendarel

class AdAccount {
    var id: Int = 0
    var platform: String? = null
    var unionAppId: String? = null
    var unionAppName: String? = null
    var splashId: String? = null
    var bannerId: String? = null
    var instlId: String? = null
    var nativeId: String? = null
    var rewardId: String? = null
}
