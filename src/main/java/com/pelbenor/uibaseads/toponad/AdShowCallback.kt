package com.pelbenor.uibaseads.toponad

/**
 * 广告展示回调接口。
 */
interface AdShowCallback {
    /**
     * 广告展示成功
     */
    fun adShowSuccess() {
    }

    /**
     * 激励广告奖励已发放
     */
    fun adRewardSuccess(success: Boolean) {
    }

    /**
     * 广告关闭
     */
    fun adShowClose() {
    }

    /**
     * 广告展示失败或未加载
     */
    fun adShowFail() {
    }

}
