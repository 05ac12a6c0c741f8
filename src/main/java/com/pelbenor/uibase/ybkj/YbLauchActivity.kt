/*
 * Builds a launch screen that asks for privacy consent and then runs startup initialization.
 * onActivityCreated sets the window colours, adds a logo and progress overlay to the decor view,
 * and then checks the stored agreement flag. On a first run, a dialog that cannot be cancelled
 * asks for consent: confirming saves the flag and continues after 500 ms, while declining closes
 * the whole task. The next step shows and animates the progress bar, fetches the device ID and
 * registers the user. It then either waits for two config requests or goes straight to UMConfigure
 * setup. Subclasses tune the overlay by overriding the open properties, which are read only once,
 * when the overlay is built.
 */
package com.pelbenor.uibase.ybkj

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding

import com.umeng.commonsdk.UMConfigure
import com.pelbenor.uibase.R
import com.pelbenor.uibase.base.BaseActivity
import com.pelbenor.uibase.databinding.DialogAppagreeBinding
import com.pelbenor.uibase.dialog.CommonBindDialog
import com.pelbenor.uibase.utils.DevicesIdUtils
import com.pelbenor.uibase.utils.YbSpHelper
import com.pelbenor.uibase.ybkj.net.YbAppNet

/**
 * 应用启动页基类
 * 
 * 该类实现了应用的隐私协议和用户协议并且点击跳转显示。
 * 区域信息/广告配置信息 网络请求 由属性：应用总开关AppTotal控制
 * 
 * 启动进度条配置属性：
 *   launchProgressVisible          是否显示进度条（默认true）
 *   launchProgressTarget           目标进度百分比 0-100（默认80）
 *   launchProgressDuration         动画时长ms（默认10000）
 *   launchProgressColor            进度条颜色 ARGB int（默认绿色0xFF4CAF50）
 *   launchProgressTrackColor       轨道颜色 ARGB int（默认灰色0x33333333）
 *   launchProgressHeightDp         进度条高度dp（默认10）
 *   launchProgressCornerDp         进度条圆角dp（默认5）
 *   launchProgressTextVisible      是否显示进度文字（默认true）
 *   launchProgressText             进度文字内容（默认"内容加载中，请稍后..."）
 *   launchProgressTextColor        进度文字颜色 ARGB int（默认黑色0xFF000000）
 *   launchProgressMarginHDp       进度条左右边距dp（默认60）
 *   launchProgressBottomDp         进度条距底部距离dp（默认50）
 *   launchProgressAutoStart        是否自动开始动画（默认true）
 *
 * 应用LOGO配置属性：
 *   launchLogoVisible              是否显示LOGO和应用名称（默认true）
 *   launchLogoText                 自定义显示名称（为null时显示应用名称label）
 *   launchLogoSizeDp               LOGO图标大小dp（默认48）
 *   launchLogoCornerDp             LOGO圆角dp（默认10）
 *   launchLogoTextColor            名称文字颜色 ARGB int（默认黑色0xFF000000）
 *   launchLogoTextSizeSp           名称文字大小sp（默认16）
 *   launchLogoSpacingDp            LOGO与名称之间的间距dp（默认10）
 *   launchLogoBottomMarginDp       LOGO区域与进度条之间的距离dp（默认20）
 * 
 * 可重写的方法（用于自定义UI外观）：
 *   setupWindowStyle()      窗口样式设置（状态栏颜色、导航栏颜色及状态栏图标颜色）
 */
open class YbLauchActivity<VB: ViewBinding>: BaseActivity<VB>(), OnSpannableClickListener {

    /** true:第一次安装启动,false:非第一次启动 */
    var isFirstInstall: Boolean = false

    /** 声明弹窗标题*/
    open var agreeDialogTitle: String? = null

    //region setAgreement 设置权限相关 ============================================================================

    /** 执行预留的用户同意方法 */
    open fun userDiDAgree() {

    }

    /**
     * 用户同意初始化友盟服务
     * @param callUserDiDAgree 是否同时调用 userDiDAgree()（传 false 可避免重复回调）
     */
    open fun userDiDAgreeInitUM(callUserDiDAgree: Boolean = true){
        // 检查设备并上报
        YbAppTool.checkDeviceAndReport(this)

        //设置用户同意隐私 友盟设置
        UMConfigure.submitPolicyGrantResult(this, true)

        //友盟初始化
        umInit()

        // 调用用户登录接口上报隐私同意状态
        if (YbUserTool.pendingPrivacyReport) {
            // The flag is cleared before appCheckUser runs, so a repeated call of this method does
            // not report consent twice.
            YbUserTool.pendingPrivacyReport = false
            YbUserTool.appCheckUser(this)
        }

        //用户同意，预留可重写的方法
        if (callUserDiDAgree) userDiDAgree()
    }

    /**
     * Sets the log flag first, so logging is configured even when no key exists. A null or empty
     * key skips preInit and init entirely.
     */
    private fun umInit(){
        val umengKey = YbAppTool.getUmengKey(this)
        val appChannel = YbAppTool.getAppChannel(this)

        //设置是否开启日志
        UMConfigure.setLogEnabled(YbAppTool.isLogEnabled())

        // With no key, UMConfigure is never initialized, although the policy grant was already
        // submitted by the caller.
        if (umengKey.isNullOrEmpty()) return

        //初始化预配置接口
        UMConfigure.preInit(this, umengKey, appChannel)
        /**
         * 初始化组件化基础库
         * umengKey 后台注册的 App Key, appChannel 渠道名称
         */
        UMConfigure.init(this, umengKey, appChannel, UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    //endregion =================================================================================================

    //region 隐私协议阅读 ===========================================================================================

    /** 显示隐私协议 */
    private fun openPrivacyPolicy() {
        YbAppTool.showPrivacyPolicyWeb(this)
    }
    /** 显示用户协议 */
    private fun openUserAgreement() {
        YbAppTool.showUserAgreementWeb(this)
    }

    //endregion =================================================================================================

    //region 启动页配置属性 ===========================================================================================

    /** 是否显示进度条 */
    open var launchProgressVisible = true

    /** 进度条颜色 */
    open var launchProgressColor = Color.parseColor("#4CAF50")
    /** 进度条轨道颜色 */
    open var launchProgressTrackColor = Color.parseColor("#33333333")
    /** 进度动画时长 ms */
    open var launchProgressDuration = 10000L
    /** 进度条目标进度百分比 0-100 */
    open var launchProgressTarget = 80
    /** 是否显示进度文字 */
    open var launchProgressTextVisible = true
    /** 进度文字内容 */
    open var launchProgressText = "内容加载中，请稍后..."
    /** 进度文字颜色 */
    open var launchProgressTextColor = Color.BLACK
    /** 进度条高度 dp */
    open var launchProgressHeightDp = 10
    /** 进度条圆角 dp */
    open var launchProgressCornerDp = 5
    /** 进度条左右边距 dp */
    open var launchProgressMarginHDp = 60
    /** 进度条距底部高度 dp（跟随导航栏高度动态调整） */
    open var launchProgressBottomDp = 50
    /** 是否自动开始动画 */
    open var launchProgressAutoStart = true

    /** 是否显示LOGO和应用名称 */
    open var launchLogoVisible = true
    /** 自定义显示名称，为null时显示应用名称label */
    open var launchLogoText: String? = null
    /** LOGO图标大小 dp */
    open var launchLogoSizeDp = 48
    /** LOGO图标圆角 dp */
    open var launchLogoCornerDp = 10
    /** 名称文字颜色 */
    open var launchLogoTextColor = Color.BLACK
    /** 名称文字大小 sp */
    open var launchLogoTextSizeSp = 16f
    /** LOGO与名称之间的间距 dp */
    open var launchLogoSpacingDp = 10
    /** LOGO区域与进度条之间的距离 dp */
    open var launchLogoBottomMarginDp = 20

    /**
     * Overlay views kept so that showAgreeNext and startLaunchProgress can reach them later. All
     * stay null when launchProgressVisible is false, and every later use goes through ?. or an
     * early return.
     */
    private var _progressContainer: LinearLayout? = null
    private var _progressBarView: View? = null
    private var _progressFgView: View? = null
    private var _progressTextView: TextView? = null
    private var _progressAnimator: ValueAnimator? = null

    /**
     * Builds a vertical stack of an optional logo row, the progress track and optional text. It
     * pins the stack to the bottom of the decor view. Each dp value is multiplied by the screen
     * density, so at density 3 the 60 dp side margin becomes 180 px.
     */
    private fun setupLaunchProgress() {
        if (!launchProgressVisible) return

        val density = resources.displayMetrics.density
        // Adding directly to the decor view places the overlay above the activity's own content
        // view.
        val decor = window.decorView as FrameLayout

        // ── 整体容器 LinearLayout(VERTICAL) ──
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }

        // ── 应用LOGO和名称（第一个元素，垂直居中） ──
        if (launchLogoVisible) {
            // At density 2.75, a 48 dp logo becomes 132 px after the fraction is truncated by
            // toInt().
            val logoSizePx = (launchLogoSizeDp * density).toInt()
            val logoCornerPx = launchLogoCornerDp * density
            val logoSpacingPx = (launchLogoSpacingDp * density).toInt()
            val logoMarginBottomPx = (launchLogoBottomMarginDp * density).toInt()

            val logoRow = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }

            // LOGO图标
            val icon = ImageView(this).apply {
                setImageDrawable(applicationInfo.loadIcon(packageManager))
                scaleType = ImageView.ScaleType.CENTER_CROP
                // The rounded outline plus clipToOutline crops the app icon to rounded corners of
                // logoCornerPx.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, logoCornerPx)
                    }
                }
                clipToOutline = true
            }
            logoRow.addView(icon, LinearLayout.LayoutParams(logoSizePx, logoSizePx))

            // 名称文字
            val nameText = TextView(this).apply {
                // Falls back to the application label when no custom text is set.
                text = launchLogoText ?: applicationInfo.loadLabel(packageManager)
                setTextColor(launchLogoTextColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, launchLogoTextSizeSp)
                paint.isFakeBoldText = true
                // The gap between icon and name is made with the text's left padding, not a layout
                // margin.
                setPadding(logoSpacingPx, 0, 0, 0)
            }
            logoRow.addView(nameText, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))

            val logoParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // This bottom margin is the space between the logo row and the track below it.
                bottomMargin = logoMarginBottomPx
            }
            container.addView(logoRow, logoParams)
        }

        // ── 进度条（跟随导航栏高度动态调整） ──
        val heightPx = (launchProgressHeightDp * density).toInt()
        val cornerPx = launchProgressCornerDp * density
        val marginPx = (launchProgressMarginHDp * density).toInt()

        // The track is a FrameLayout so the foreground bar can be laid inside it and grow from the
        // left edge.
        val trackView = FrameLayout(this).apply {
            background = GradientDrawable().apply {
                setColor(launchProgressTrackColor)
                cornerRadius = cornerPx
            }
            // Clipping to the rounded background keeps the foreground bar inside the track's
            // rounded corners.
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
            // The track starts GONE until consent is confirmed. While it and the text are GONE,
            // the bottom-anchored container is shorter, so the logo row sits lower and moves up
            // when they appear.
            visibility = View.GONE
        }
        _progressBarView = trackView

        val fgView = View(this).apply {
            background = GradientDrawable().apply {
                setColor(launchProgressColor)
                cornerRadius = cornerPx
            }
        }
        _progressFgView = fgView
        // The bar starts at zero width; the animator in startLaunchProgress widens it.
        trackView.addView(fgView, FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT))

        val trackParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx
        ).apply {
            leftMargin = marginPx
            rightMargin = marginPx
        }
        container.addView(trackView, trackParams)

        // ── 进度文字 ──
        if (launchProgressTextVisible) {
            val progressTextView = TextView(this).apply {
                text = launchProgressText
                setTextColor(launchProgressTextColor)
                // The plain textSize setter is in sp, so the text is 12 sp.
                textSize = 12f
                gravity = Gravity.CENTER
                // Hidden together with the track, and revealed in showAgreeNext.
                visibility = View.GONE
                setPadding(0, (14 * density).toInt(), 0, 0)
            }
            _progressTextView = progressTextView
            container.addView(progressTextView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }

        // ── 添加到 decorView ──
        container.alpha = 0f
        // The base distance from the bottom; at density 3, 50 dp is 150 px.
        val baseBottomPx = (launchProgressBottomDp * density).toInt()
        val containerParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = baseBottomPx
        }
        decor.addView(container, containerParams)

        // 导航栏高度变化时动态调整进度条位置
        ViewCompat.setOnApplyWindowInsetsListener(container) { v, insets ->
            val navHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            (v.layoutParams as FrameLayout.LayoutParams).bottomMargin = baseBottomPx + navHeight
            // Reassigning the same params makes the view apply the changed margin. With a 126 px
            // navigation bar, the margin becomes 150 + 126 = 276 px.
            v.layoutParams = v.layoutParams
            // Removing the listener means the margin is set only from the first insets received;
            // later changes do not move it.
            ViewCompat.setOnApplyWindowInsetsListener(v, null)
            // The container was added at alpha 0 and fades in only after its position is set.
            v.animate().alpha(1f).setDuration(300).start()
            // Insets are returned unconsumed, so other listeners still see them.
            insets
        }
        // 兜底：导航栏隐藏时回调可能不触发，500ms 后强制显示
        container.postDelayed({
            // Fades the container in only if its alpha is still 0, meaning the inset listener has
            // not started the fade within 500 ms.
            if (container.alpha == 0f) container.animate().alpha(1f).setDuration(300).start()
        }, 500)

        _progressContainer = container
    }

    /** 开始进度条动画 */
    fun startLaunchProgress() {
        // Returns without effect when the overlay was never built.
        val fgView = _progressFgView ?: return
        val track = fgView.parent as? View ?: return
        // The width is read inside a posted runnable. If the track still has width 0 at that
        // point, the target is 0 and the bar stays empty.
        track.post {
            val trackWidth = track.width
            // Multiplies before the integer division; a 900 px track at 80 % gives 72000 / 100 =
            // 720 px.
            val targetWidth = trackWidth * launchProgressTarget / 100
            // Cancels any earlier animator, so repeated calls never have two animators writing the
            // same width.
            _progressAnimator?.cancel()
            _progressAnimator = ValueAnimator.ofInt(0, targetWidth).apply {
                duration = launchProgressDuration
                interpolator = LinearInterpolator()
                addUpdateListener { anim ->
                    fgView.layoutParams.width = anim.animatedValue as Int
                    // Changing the width inside the existing params does not re-measure by itself,
                    // so a layout pass is requested on each frame.
                    fgView.requestLayout()
                }
                start()
            }
        }
    }

    //endregion =================================================================================================

    private fun checkAgree() {
        // A stored agreement skips the dialog and continues at once; otherwise the dialog is shown
        // and isFirstInstall is set.
        if (YbSpHelper.isAgreement(this)) {
            isFirstInstall = false
            showAgreeNext()
        } else {
            isFirstInstall = true
            showAgree()
        }
    }

    /** 执行声明弹窗 */
    private fun showAgree() {
        // The dialog can be dismissed neither by back press nor by touching outside, so the user
        // must press one of its two buttons.
        val commonDialog = CommonBindDialog<DialogAppagreeBinding>()
        commonDialog.setBindingClass(DialogAppagreeBinding::class.java)
        commonDialog.setWidthScale(0.8f)
        commonDialog.setCanceledOnBackPressed(false)
        commonDialog.setCancelable(false)
        commonDialog.setAction { binding, dialog ->
            binding.title = agreeDialogTitle ?: commonDialog.getString(R.string.agree_text)
            // These two strings become the tappable spans; taps come back through onSpannableClick
            // as the same text.
            binding.clickableParts = listOf( commonDialog.getString(R.string.agree_yhxy), commonDialog.getString(R.string.agree_yszc))
            binding.clickListener = this
            binding.lifecycleOwner = this

            binding.btnConfirm.setOnClickListener {
                dialog?.dismiss()
                //保存用户已同意隐私，下次启动不显示声明弹窗
                YbSpHelper.setAgreement(this)
                //500毫秒以后，执行友盟+等初始化
                window.decorView.postDelayed({
                    // Continues 500 ms after the dialog is dismissed.
                    showAgreeNext()
                }, 500)
            }
            binding.btnCancel.setOnClickListener {
                // finishAffinity closes every activity of this task, not only the launch screen.
                dialog?.dismiss()
                //关闭整个应用（包含主activity）
                finishAffinity()
            }
        }
        commonDialog.show(supportFragmentManager, "tag")
    }


    /**
     * Matches the tapped text against the same resources passed as clickableParts; any other text
     * is ignored.
     */
    override fun onSpannableClick(clickedText: String) {
        if (clickedText == getString(R.string.agree_yhxy)) {
            openUserAgreement()
        } else if (clickedText == getString(R.string.agree_yszc)) {
            openPrivacyPolicy()
        }
    }
    /** 隐私声明的下一步：显示进度条，获取设备ID后注册用户并继续初始化 */
    private fun showAgreeNext() {
        //显示进度条和文字
        _progressBarView?.visibility = View.VISIBLE
        // Reveals the track and text that were built hidden. Both calls do nothing when the
        // overlay was not built.
        _progressTextView?.visibility = View.VISIBLE
        //开始进度条动画
        if (launchProgressAutoStart) startLaunchProgress()

        //设备ID初始化
        DevicesIdUtils.getDeviceID_Oaid(this) { _ ->
            runOnUiThread {
                // runOnUiThread keeps the following work on the main thread whichever thread
                // delivers the device ID. The ID itself is unused here, and registration's result
                // is ignored.
                YbAppNet.registerUser(this) { }
                //必须权限初始化(初始化SDK) ---- 用户同意，再调用初始化
                if(YbAppTool.isAppTotalEnabled(this)){
                    //请求网络获取各项配置
                    showRequest()
                }else{
                    //实例化帮助类(UMeng)
                    userDiDAgreeInitUM()
                }

            }
        }
    }

    /** 请求网络获取各项配置，全部完成后初始化 */
    private fun showRequest() {
        // Two flags captured by the lambda let the two requests finish in either order;
        // initialization runs in whichever callback completes second.
        var isQueryBlockAreaOver = false
        var isGetAdConfigOver = false
        val checkIsOver: () -> Unit = {
            if (isQueryBlockAreaOver && isGetAdConfigOver) {
                userDiDAgreeInitUM()
            }
        }
        YbAppNet.queryBlockArea(this) { isQueryBlockAreaOver = true; checkIsOver() }
        YbAppNet.getAdConfig(this) { isGetAdConfigOver = true; checkIsOver() }
    }

    /**
     * The overlay must be built before checkAgree, because showAgreeNext can run immediately and
     * reads the overlay fields.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setupWindowStyle()
        //设置启动页进度条
        setupLaunchProgress()
        //弹窗检查
        checkAgree()
    }

    /**
     * Fills both system bars with white and asks for dark status bar icons so they stay visible on
     * white. Subclasses can override this for another look.
     */
    open fun setupWindowStyle() {
        window.statusBarColor = Color.WHITE
        window.navigationBarColor = Color.WHITE
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animator, so its update listener no longer resizes the bar after the activity
        // is destroyed.
        _progressAnimator?.cancel()
    }
}
