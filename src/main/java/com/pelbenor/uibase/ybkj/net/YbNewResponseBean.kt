/*
 * Response envelope with a required string code, optional message and untyped data.
 */
package com.pelbenor.uibase.ybkj.net

data class YbNewResponseBean(
    val code: String,
    val message: String? = null,
    val data: Any? = null
)
