package com.pelbenor.uibaseads.toponad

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
