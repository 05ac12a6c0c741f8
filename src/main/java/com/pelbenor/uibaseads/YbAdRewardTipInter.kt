package com.pelbenor.uibaseads

/** 激励视频提示弹框的结果回调 */
interface YbAdRewardTipInter {
    /** 确认观看（点击确认或倒计时结束） */
    fun adRewardSure()

    /** 关闭弹框，不观看 */
    fun adRewardReject()
}
