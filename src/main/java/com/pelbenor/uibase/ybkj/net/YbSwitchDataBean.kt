/*
 * Data holder for a nullable switch identifier and a show flag, which defaults to 0.
 */
package com.pelbenor.uibase.ybkj.net

data class YbSwitchDataBean(
    val switchIden: String? = null,
    val showFlag: Int? = 0
)
