/*
 * Shows splash ads in a full-screen page and finishes it when the ads end. The intent's splash
 * mode picks a path. In cold mode a first slot runs through YbAdTopOnSplashManager; when it fails
 * or closes, a second slot runs through HotSplashLoader, and the end of that runs
 * coldSplashFinish, which fires YbAdTool.codeSplashCompletion. In any other mode, one splash runs
 * through SplashCallback, and its failure or close finishes the page. Listeners are set on shared
 * singletons, so each run replaces the previous one. The back key is swallowed, so only these
 * callbacks close the page.
 */
package com.pelbenor.uibaseads.toponad

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.pelbenor.uibaseads.R
import com.pelbenor.uibaseads.YbAdShowCompleteInterface
import com.pelbenor.uibaseads.YbAdTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSizeConfig

/**
 * 开屏广告独立展示页面。
 *
 * 作用：在独立页面中展示开屏广告，
 *       广告结束后 finish 本页面，回到宿主页面。
 *
 * Intent 参数：
 * - `splash_mode` (String): `"cold"` = 冷启动, 其他值 = 热启动/定时
 * - `skip_first` (Boolean): 冷启动时跳过第一块开屏广告
 */
class YbAdSplashShowActivity : AppCompatActivity() {

    /**
     * 注册 AutoSize Cancel Adapt，让本 Activity 不被 AutoSize 精确适配。
     * 开屏广告页面需以原尺寸显示。
     */
    private fun registerCancelAdaptForCurrentActivity() {
        // Called before super.onCreate. Any exception is swallowed so the page still opens.
        try {
            val adaptManager = AutoSizeConfig.getInstance().externalAdaptManager
            adaptManager.addCancelAdaptOfActivity(YbAdSplashShowActivity::class.java)
        } catch (e: Exception) {
            // 不影响功能
        }
    }

    /**
     * Clears codeSplashCompletion after invoking it, so a repeated call does not fire the
     * completion a second time.
     */
    fun coldSplashFinish(){
        // 任意一块结束都调回原页面
        this.finish()
        YbAdTool.codeSplashCompletion?.invoke()
        YbAdTool.codeSplashCompletion = null
    }

    private fun showColdSplash(container: FrameLayout) {
        // When checkADOpen returns false for the first key, the first slot is skipped entirely and
        // the flow moves on to the second slot.
        val needShowOne = YbAdTool.checkADOpen(YbAdTool.code_splash_key, this)
        if (!needShowOne) {
            //不显示上面广告,
            showColdSplashTwo(container)
            return
        }

        // The listener must be set before loadSplash. Either a failure or a close of the first ad
        // moves on to the second slot.
        val splashManager = YbAdTopOnSplashManager.getInstance()

        // 关闭或失败后展示第二块开屏广告
        splashManager.listener = object : YbAdShowCompleteInterface {
            override fun adShowSuccess() {}
            override fun adShowFail() { showColdSplashTwo(container) }
            override fun adShowClose() { showColdSplashTwo(container) }
            override fun adRewardSuccess(rewarded: Boolean) {}
        }
        splashManager.loadSplash(this, container)
    }

    private fun showColdSplashTwo(container: FrameLayout) {
        // When the second slot is off, the cold flow ends at once through coldSplashFinish.
        val needShowTwo = YbAdTool.checkADOpen(YbAdTool.code_splash_two_key, this)

        if (!needShowTwo) {
            //不显示上面广告的第二块广告位
            coldSplashFinish()
            return
        }

        // 延迟 500ms 后再展示广告二
        CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            HotSplashLoader.getInstance().apply {
                // Both failure and close end the cold flow, so the page finishes whether or not
                // the second ad shows.
                adShowCompleteListener = object : YbAdShowCompleteInterface {
                    override fun adShowSuccess() {}
                    override fun adShowFail() { coldSplashFinish() }
                    override fun adShowClose() { coldSplashFinish() }
                    override fun adRewardSuccess(rewarded: Boolean) {}
                }
                loadSplashAd(this@YbAdSplashShowActivity,container)
            }
        }
    }

    private fun showHotSplash(container: FrameLayout) {
        container.setBackgroundColor(Color.WHITE)

        val splashManager = YbAdTopOnSplashManager.getInstance()
        // Unlike the cold path, this path never touches codeSplashCompletion. It only finishes the
        // page and releases the manager.
        splashManager.callback = object : SplashCallback {
            override fun onSplashLoaded() {}
            override fun onSplashFailed() {
                // 加载或展示失败同样结束独立页面，回到首页
                finish()
                splashManager.release()
            }
            override fun onSplashClosed() {
                // 热启动/定时-开屏广告关闭后，结束独立页面，回到首页
                finish()
                splashManager.release()
            }
        }

        splashManager.showSplashActivity(this, container)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish to disable the exit animation, matching the call in onCreate.
        overridePendingTransition(0, 0)
    }

    /**
     * Left empty so the back key does nothing while an ad is showing.
     */
    override fun onBackPressed() {
        // 拦截返回键，防止过早离开
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 取消 AutoSize 适配，广告页面不需要适配
        registerCancelAdaptForCurrentActivity()
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)

        // Lets the window draw beyond the screen decorations, so the ad can cover the full
        // display.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        //其次是设置凹凸区域的显示模式，这个一般只有刘海屏手机才会需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = window.attributes
            //显式设置页面延伸到刘海区域显示
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }

        //然后是把状态栏和底部导航栏给去掉
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )

        setContentView(R.layout.activity_yb_ad_splash_show)
        // A missing extra gives null, which is not SPLASH_MODE_COLD, so it takes the hot path.
        val mode = intent.getStringExtra(YbAdTool.SPLASH_MODE_KEY)

        val container = findViewById<FrameLayout>(R.id.container)

        if (mode == YbAdTool.SPLASH_MODE_COLD) {
            // Defaults to false, so a cold launch without this extra shows both slots in order.
            val skipFirst: Boolean = intent.getBooleanExtra(YbAdTool.SPLASH_SKIP_FIRST_KEY, false)

            if(skipFirst){
                showColdSplashTwo(container)
            }else{
                showColdSplash(container)
            }

        } else {
            showHotSplash(container)
        }
    }
}
