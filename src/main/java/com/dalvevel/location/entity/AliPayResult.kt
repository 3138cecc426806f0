package com.dalvevel.location.entity

/**
 * The map that Alipay's PayTask.payV2 returns.
 */
class AliPayResult(raw: Map<String, String>) {
    val resultStatus = raw["resultStatus"]
    val result = raw["result"]
    val memo = raw["memo"]
}
