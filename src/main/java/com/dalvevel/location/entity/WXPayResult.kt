/*
 * A value holding one integer code, fixed at construction.
 */
package com.dalvevel.location.entity

class WXPayResult(val code: Int)
