/*
 * Singleton facade that forwards each network call unchanged to a YbRequestVm resolved from Koin,
 * so callers need no view model of their own. The view model is looked up lazily on first use,
 * which means Koin must already be started before any method here runs. Results come back only
 * through the completion callbacks.
 */
package com.pelbenor.uibase.ybkj.net

import android.content.Context
import org.koin.java.KoinJavaComponent

object YbAppNet {

    /**
     * Resolved once and then reused for the object's lifetime; if Koin cannot supply it, the first
     * call throws.
     */
    private val viewModel by lazy { KoinJavaComponent.getKoin().get<YbRequestVm>() }

    fun registerUser(
        context: Context,
        completion: (Boolean) -> Unit,
    ) {
        viewModel.saveAppUserInfo(context, completion)
    }

    //  广告价值上传
    fun uploadRevenue(
        context: Context,
        ecpm: String,
        adRevenue: Double,
        completion: (Boolean) -> Unit,
    ) {
        // The ecpm arrives as a string and the revenue as a double, and both go to saveOaIdInfo.
        viewModel.saveOaIdInfo(context, ecpm, adRevenue, completion)
    }

    fun getAdConfig(context: Context, completion: (Any?) -> Unit) {
        viewModel.getAdConfig(context, completion)
    }


    // 提交反馈内容
    fun addFeedback(
        context: Context,
        feedbackContent: String,
        completion: (Boolean) -> Unit,
    ) {
        viewModel.addFeedback(context, feedbackContent, completion)
    }

    /**
     * 上报当前异常类型
     * @param blockTypes 异常类型
     * @param completion 上报结果回调
     */
    fun blockUpUser(context: Context, blockTypes: List<String>, completion: (Boolean) -> Unit) {
        viewModel.blockUpUser(context, blockTypes, completion)
    }

    /**
     * 检查并上报当前异常类型
     * @param context 上下文
     * @param completion 上报结果回调
     */
    fun checkAndReportBlockTypes(
        context: Context,
        completion: ((Boolean) -> Unit)? = null,
    ) {
        // A null completion is passed straight through, so the caller gets no result.
        viewModel.checkAndReportBlockTypes(context, completion)
    }

    /**
     * 查询区域拦截配置
     * @param context 上下文
     * @param completion 查询结果回调
     */
    fun queryBlockArea(
        context: Context,
        completion: (YbBlockAreaBean?) -> Unit,
    ) {
        viewModel.queryBlockArea(context, completion)
    }

    /**
     * 更新用户ltv金额
     */
    fun upLtvUser(context: Context,ltvVal: Double,planId: String,regTime: String,completion: (Boolean) -> Unit) {
        // The plan id and registration time are forwarded as strings alongside the LTV amount.
        viewModel.upLtvUser(context, ltvVal,planId,regTime,completion)
    }

    /**
     * 上报用户已阅隐私政策和用户协议
     */
    fun reportPrivacyRead(context: Context, completion: ((Boolean) -> Unit)? = null) {
        // The completion is optional here as well and is forwarded as given.
        viewModel.reportPrivacyRead(context, completion)
    }


}
