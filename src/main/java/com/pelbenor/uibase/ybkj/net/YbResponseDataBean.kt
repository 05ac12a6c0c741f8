/*
 * Generic response envelope whose data is typed by T and is null by default.
 */
package com.pelbenor.uibase.ybkj.net

data class YbResponseDataBean<T>(
    val code: String,
    val message: String? = null,
    val data: T? = null
)
