/*
 * Holds the ad accounts, ad config and show flag, all nullable until assigned.
 */
package com.github.fendarel

class AdData {
    var accounts: List<AdAccount>? = null
    var config: AdConfig? = null
    var canShow: Boolean? = null
}
