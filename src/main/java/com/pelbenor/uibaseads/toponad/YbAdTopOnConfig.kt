package com.pelbenor.uibaseads.toponad

import android.content.Context
import com.anythink.core.api.ATSDK
import com.pelbenor.uibase.ybkj.YbAppTool

/**
 * TopOn 广告配置单例 — 管理 App ID、App Key 以及各广告位 Placement ID。
 *
 * Placement ID 说明：
 * - [toponOpenPlacementID]：开屏广告位
 * - [toponInsertPlacementID]：插屏广告位
 * - [toponNativePlacementID]：信息流广告位
 * - [toponRewardPlacementID]：激励视频广告位
 */
object YbAdTopOnConfig {

    /**
     * TopOn App ID，从 [YbAdInit] 获取
     */
    var toponAppId: String = ""

    /**
     * TopOn App Key，从 [YbAdInit] 获取
     */
    var toponAppKey: String = ""

    /**
     * 开屏广告位 Placement ID
     */
    var toponOpenPlacementID: String = ""

    /**
     * 开屏广告位 Placement ID（第二块）
     */
    var toponOpenTwoPlacementID: String = ""

    /**
     * 插屏广告位 Placement ID
     */
    var toponInsertPlacementID: String = ""

    /**
     * 信息流（原生）广告位 Placement ID
     */
    var toponNativePlacementID: String = ""

    /**
     * 激励视频广告位 Placement ID
     */
    var toponRewardPlacementID: String = ""

    /**
     * 全屏视频广告位 Placement ID
     */
    var toponFullPlacementID: String = ""

    /**
     * SDK 初始化状态
     */
    var isInitSuccess: Boolean = false
}

/**
 * 初始化全链路日志 + 广告配置下发完整打印
 *
 * TopOn 广告 SDK 初始化入口。
 *
 * 完整流程：
 * 1. 开启日志时打印广告配置与全部 Ext 值
 * 2. 校验 appId / appKey，任一为空时回调 false
 * 3. 保存配置到 [YbAdTopOnConfig]
 * 4. 调用 [ybAdTopOnInit] 初始化 SDK
 *
 * @param context Application Context
 * @param appId TopOn App ID
 * @param appKey TopOn App Key
 * @param splashId 开屏广告位 ID
 * @param splashTwoId 开屏广告位 ID（开屏第二块）
 * @param insertId 插屏广告位 ID
 * @param nativeId 信息流广告位 ID
 * @param rewardId 激励视频广告位 ID
 * @param fullId 全屏视频广告位 ID
 * @param onFinish 初始化流程完成后的回调，Boolean 参数：true=成功, false=失败
 */
fun YbAdInit(
    context: Context,
    appId: String,
    appKey: String,
    splashId: String = "",
    splashTwoId: String = "",
    insertId: String = "",
    nativeId: String = "",
    rewardId: String = "",
    fullId: String = "",
    onFinish: ((Boolean) -> Unit)? = null
) {
    // ========== 初始化全链路日志 ==========
    // Logging runs before validation, so even a rejected configuration is printed, with the
    // key masked.
    if (YbAppTool.isLogEnabled()) {
        YbAppTool.log("YbAdInit", "========== Ad Config ==========")
        YbAppTool.log("YbAdInit", "appId        = $appId")
        // App Key 属于密钥，日志中只标记是否已配置
        YbAppTool.log("YbAdInit", "appKey       = ${if (appKey.isEmpty()) "" else "****"}")
        YbAppTool.log("YbAdInit", "splashId     = $splashId")
        YbAppTool.log("YbAdInit", "splashTwoId  = $splashTwoId")
        YbAppTool.log("YbAdInit", "insertId     = $insertId")
        YbAppTool.log("YbAdInit", "nativeId     = $nativeId")
        YbAppTool.log("YbAdInit", "rewardId     = $rewardId")
        YbAppTool.log("YbAdInit", "fullId       = $fullId")
        YbAppTool.log("YbAdInit", "---------- All Ext -----------")
        YbAppTool.log("YbAdInit", YbAppTool.dumpAllExtValues(context))
        YbAppTool.log("YbAdInit", "===============================")
    }

    // 验证配置
    if (appId.isEmpty() || appKey.isEmpty()) {
        // With either value empty, nothing is saved and the SDK is never initialized, so
        // isInitSuccess keeps its previous value.
        onFinish?.invoke(false)
        return
    }

    // 保存配置
    YbAdTopOnConfig.toponAppId = appId
    YbAdTopOnConfig.toponAppKey = appKey
    // Placement IDs may be empty. preloadAds skips managers whose IDs are all empty.
    YbAdTopOnConfig.toponOpenPlacementID = splashId
    YbAdTopOnConfig.toponOpenTwoPlacementID = splashTwoId
    YbAdTopOnConfig.toponInsertPlacementID = insertId
    YbAdTopOnConfig.toponNativePlacementID = nativeId
    YbAdTopOnConfig.toponRewardPlacementID = rewardId
    YbAdTopOnConfig.toponFullPlacementID = fullId

    // 开始初始化
    ybAdTopOnInit(context, onFinish)
}

/**
 * TopOn 广告 SDK 初始化入口（内部流程）。
 *
 * 完整流程：
 * 1. 开启个性化广告，预初始化隐私设置
 * 2. 设置网络日志与渠道
 * 3. 集成环境检查
 * 4. 初始化并启动 SDK
 * 5. 标记初始化成功，预加载广告
 * 6. 回调 [onFinish]
 *
 * @param context Application Context
 * @param onFinish 初始化流程完成后的回调，Boolean 参数：true=成功, false=失败
 */
fun ybAdTopOnInit(
    context: Context,
    onFinish: ((Boolean) -> Unit)? = null
) {
    // The personalization status and the device-info denial are set before ATSDK.init, so they
    // apply from the first SDK request.
    ATSDK.setPersonalizedAdStatus(1)
    YbAdPreInitPrivacy()

    // Step 1: 网络日志与渠道设置
    ATSDK.setNetworkLogDebug(YbAppTool.isLogEnabled())
    ATSDK.setChannel(YbAppTool.getAppChannel(context))

    // Step 2: 集成环境检查
    ATSDK.integrationChecking(context)
    // Step 3: 初始化核心 SDK
    ATSDK.init(context, YbAdTopOnConfig.toponAppId, YbAdTopOnConfig.toponAppKey)

    // Step 4: 启动 SDK
    ATSDK.start()

    // Step 5: 标记初始化成功
    YbAdTopOnConfig.isInitSuccess = true

    // Step 6: 初始化广告管理器，预加载插屏/全屏与激励广告
    preloadAds(context)

    // Step 7: 初始化完成，通知外部
    onFinish?.invoke(true)
}

private var isPrivacyInitialized = false

fun YbAdPreInitPrivacy(){
    if (isPrivacyInitialized) return
    // The flag is set before the SDK call, so the denial list is sent at most once per process,
    // even if init is repeated.
    isPrivacyInitialized = true

    ATSDK.deniedUploadDeviceInfo(
        "screen",         // 屏幕尺寸
        "android_id",     // Android ID
        "package_name",   // 包名
        "app_vc",         // 应用版本号
        "app_vn",         // 应用版本名
        "brand",          // 品牌
        "gaid",           // GAID
        "language",       // 语言设置
        "mcc",            // 移动国家码
        "mnc",            // 移动网络码
        "model",          // 设备型号
        "orient",         // 屏幕方向
        "os_vc",          // 系统版本号
        "os_vn",          // 系统版本名
        "timezone",       // 时区
        "ua",             // User Agent
        "network_type",   // 网络类型
        "it_src",         // IT 源
        "mac",            // MAC 地址
        "imei",           // IMEI（设备标识）
        "oaid",           // OAID（广告标识）
        "wifi_name",      // WiFi 名称
        "imsi",           // IMSI（用户标识）
        )

}

/**
 * This runs only after isInitSuccess is set to true, so the managers can rely on the SDK having
 * been started.
 */
private fun preloadAds(context: Context){
    // InsertAdManager serves both interstitial and full-screen placements, so either non-empty ID
    // is enough to initialize it.
    if(YbAdTopOnConfig.toponInsertPlacementID.isNotEmpty() || YbAdTopOnConfig.toponFullPlacementID.isNotEmpty() ){
        InsertAdManager.getInstance().init(context)
    }

    if (YbAdTopOnConfig.toponRewardPlacementID.isNotEmpty() ){
        YbAdTopOnRewardManager.getInstance().init(context)
    }

}
