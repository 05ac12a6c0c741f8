/*
 * Holds integer mode flags for each block check, each defaulting to 0 when absent.
 */
package com.pelbenor.uibase.ybkj.net

data class YbBlockAreaBean(
    val agreementTimeoutMode: Int = 0,    // 未同意隐私
    val developerMode: Int = 0,   // 开发者模式
    val developerUsbMode: Int = 0,    // 开发者选项
    val haveSimMode: Int = 0,    // SIM卡
    val vpnMode: Int = 0,    // VPN
)
