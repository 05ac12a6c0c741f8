/*
 * Response carrying switch items; msg is nullable but has no default value.
 */
package com.pelbenor.uibase.ybkj.net

data class YbResponseBean(
    val code: String,
    val msg: String?,
    val data: List<YbSwitchDataBean>? = null
)
