/*
 * Launch page base that initialises the ad SDK with IDs read from the manifest meta-data and then
 * shows the cold-start splash. The parent's userDiDAgree step runs only after that, and only when
 * the caller asked for it.
 */
package com.pelbenor.uibaseads

import androidx.viewbinding.ViewBinding
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibase.ybkj.YbLauchActivity
import com.pelbenor.uibaseads.toponad.YbAdInit

/**
 * 广告启动页基类：用户同意且注册用户、获取配置完成后，用设置中的 TopOn id 初始化广告 SDK，
 * 展示冷启动开屏，开屏结束后再执行 userDiDAgree()。
 */
open class YbAdLauchActivity<VB : ViewBinding> : YbLauchActivity<VB>() {

    override fun userDiDAgreeInitUM(callUserDiDAgree: Boolean) {
        // userDiDAgree is held back here and run once the cold splash is over.
        super.userDiDAgreeInitUM(false)
        // Missing meta-data keys reach the SDK setup as empty strings.
        YbAdInit(
            application,
            appId = YbAppTool.getExtValue(this, "YB_TOPON_APP_ID"),
            appKey = YbAppTool.getExtValue(this, "YB_TOPON_APP_KEY"),
            splashId = YbAppTool.getExtValue(this, "YB_TOPON_SPLASH_ID"),
            splashTwoId = YbAppTool.getExtValue(this, "YB_TOPON_SPLASH_TWO_ID"),
            insertId = YbAppTool.getExtValue(this, "YB_TOPON_INSERT_ID"),
            nativeId = YbAppTool.getExtValue(this, "YB_TOPON_NATIVE_ID"),
            rewardId = YbAppTool.getExtValue(this, "YB_TOPON_REWARD_ID"),
            fullId = YbAppTool.getExtValue(this, "YB_TOPON_FULL_ID"),
        ) {
            // The block given to the splash preloads splash ads first; userDiDAgree then runs only
            // if callUserDiDAgree was true.
            YbAdTool.showCodeFSplash(this) {
                YbAdTool.preloadSplashAds(this)
                if (callUserDiDAgree) userDiDAgree()
            }
        }
    }
}
