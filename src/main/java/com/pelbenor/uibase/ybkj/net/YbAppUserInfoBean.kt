/*
 * Holds registration time and plan id; both are nullable and default to null.
 */
package com.pelbenor.uibase.ybkj.net

data class YbAppUserInfoBean(
    val regTime: String? = null,
    val planId: String? = null,
)
