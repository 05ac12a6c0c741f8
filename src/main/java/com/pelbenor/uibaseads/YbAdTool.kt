/*
 * Routes every ad request in the app (native feed, rewarded video, interstitial, full-screen
 * interstitial, cold and second-stage splash, and tab or detail-page interstitial events) through
 * one singleton. Each public entry point first checks that the SDK initialised and a network
 * exists (isAdReady), then checks the per-key switch (checkADOpen). If either check fails, it logs
 * the reason through logAdSkip and usually runs the caller's completion at once, so the caller's
 * flow never waits on an ad. Native ads keep shared state across nativeManagerMap, the overlay
 * host map, the pending-retry set and per-parent request tokens. Tab-detail interstitial events
 * fan out to the activity and its current fragment, and the end event is de-duplicated per token.
 */
package com.pelbenor.uibaseads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.pelbenor.uibase.base.BaseActivity
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibase.ybkj.YbUserTool
import com.pelbenor.uibase.ybkj.net.YbAppNet
import com.pelbenor.uibaseads.toponad.FullAdManager
import com.pelbenor.uibaseads.toponad.HotSplashLoader
import com.pelbenor.uibaseads.toponad.InsertAdManager
import com.pelbenor.uibaseads.toponad.NativeAdManager
import com.pelbenor.uibaseads.toponad.YbAdSplashShowActivity
import com.pelbenor.uibaseads.toponad.YbAdTopOnConfig
import com.pelbenor.uibaseads.toponad.YbAdTopOnRewardManager
import com.pelbenor.uibaseads.toponad.YbAdTopOnSplashManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.WeakHashMap

/**
 * The object's maps and sets hold ViewGroups, Activities (through observers) and LifecycleOwners
 * directly, which is what this lint check would otherwise report.
 */
@SuppressLint("StaticFieldLeak")
object YbAdTool {

    private const val TAG = "YbAdTool"
    var showOaidOverlay: Boolean = true
    /**
     * Sets the total number of splash requests per key. showSplashWithRetry receives it as the
     * first retryLeft and derives the attempt number from it: with 2, the first call has
     * retryLeft=2, giving attempt 2-2+1=1.
     */
    var splashRetryCount: Int = 2
    var insertRetryCount: Int = 2

    /**
     * 广告位开关 key
     * */
    const val code_splash_key = "codeSplashOne"
    /**
     * The second cold-start splash switch. showCodeFSplash treats the splash as enabled when
     * either this key or code_splash_key is open.
     */
    const val code_splash_two_key = "codeSplashTwo"
    const val hot_splash_key = "hotSplash"
    /**
     * The first cold-start interstitial switch. If it is closed, showCodeFInsert falls through to
     * the code_insert_two_key path.
     */
    const val code_insert_key = "codeInsertOne"
    const val code_insert_two_key = "codeInsertTwo"
    const val tab_insert_key = "tabInsert"
    const val tab_insert_detail_key = "tabInsertDetail"
    /**
     * The switch key used by showMineADNative for the "mine" page feed ad.
     */
    const val mine_navtive = "mineNavtive"
    /**
     * This key and the two below are the Intent extras that startColdSplashActivity puts on the
     * YbAdSplashShowActivity launch.
     */
    const val SPLASH_MODE_KEY = "splash_mode"
    const val SPLASH_MODE_COLD = "cold"
    const val SPLASH_SKIP_FIRST_KEY = "skip_first"
    /**
     * Marks ad views created here, so collectNativeAdViews can find them by tag anywhere under a
     * parent.
     */
    private const val NATIVE_AD_TAG = "yb_native_ad"
    /**
     * Overlay host views carry this tag, so they can be found with findViewWithTag even when
     * nativeOverlayHostMap has no entry for them.
     */
    private const val NATIVE_AD_OVERLAY_TAG = "yb_native_ad_overlay"
    /**
     * A counter shared by all tab-detail interstitial events. It only grows, so each event gets a
     * distinct token used for de-duplicating end notifications.
     */
    private var tabDetailInsertEventToken: Long = 0L

    /** 冷启动开屏完成回调 */
    var codeSplashCompletion: (() -> Unit)? = null

    /** 按 adKey 统计插屏触发次数 */
    private val insertCountMap = mutableMapOf<String, Int>()

    /** 广告已初始化并且当前有可用网络 */
    internal fun isAdReady(context: Context): Boolean {
        // Both conditions must hold. adReadyReason reports which of them failed.
        return YbAdTopOnConfig.isInitSuccess && isNetworkAvailable(context)
    }

    /** 当前前台 Activity */
    internal fun currentActivity(): Activity? {
        // Delegates to the application-level tracker. It returns null when no activity is in
        // front, and the cold-start insert paths handle that case.
        return YbAdApplication.currentActivity()
    }

    /**
     * Builds a readable reason string for logs. When both checks fail, the two messages are joined
     * with a full-width comma. When both pass, it returns the fixed "environment normal" text.
     */
    internal fun adReadyReason(context: Context): String {
        val reasons = mutableListOf<String>()
        if (!YbAdTopOnConfig.isInitSuccess) {
            reasons.add("TopOn未初始化成功")
        }
        if (!isNetworkAvailable(context)) {
            reasons.add("当前无可用网络")
        }
        return if (reasons.isEmpty()) "广告环境正常" else reasons.joinToString("，")
    }

    /**
     * Returns false if any step yields null: the service, the active network or its capabilities.
     * Otherwise the result depends only on NET_CAPABILITY_INTERNET; validation is not checked.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Leaves out blank parts. For example, logAdSkip("冷启动插屏", "codeInsertOne", reason = "x") logs
     * "冷启动插屏, adKey=codeInsertOne 未显示, 原因=x" with no page part.
     */
    internal fun logAdSkip(methodName: String, adKey: String = "", pageName: String = "", reason: String) {
        val keyPart = if (adKey.isBlank()) "" else ", adKey=$adKey"
        val pagePart = if (pageName.isBlank()) "" else ", 页面=$pageName"
        YbAppTool.log(TAG, "$methodName$keyPart$pagePart 未显示, 原因=$reason")
    }

    /**
     * On the main thread the action runs synchronously, before this call returns. From any other
     * thread it is posted through runOnUiThread and runs later.
     */
    internal fun dispatchOnMainThread(activity: Activity, action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            activity.runOnUiThread { action() }
        }
    }

    /**
     * Only activities that are LifecycleOwners get an observer. Set.add returns false for an owner
     * already bound, so each owner receives exactly one BindLifecycleObserver however many native
     * ads it registers.
     */
    private fun bindLifecycle(activity: Activity) {
        val owner = activity as? LifecycleOwner ?: return
        if (!boundLifecycleOwners.add(owner)) return
        owner.lifecycle.addObserver(BindLifecycleObserver(activity))
    }

    /**
     * Tears down everything this object put under a parent. The first pass releases and
     * unregisters the manager of every tagged ad view. The second pass scans the tree again after
     * those release() calls and detaches any tagged view that has no manager left. Finally the
     * overlay host and the pending-retry flag are cleared.
     */
    private fun clearNativeContainerState(parent: ViewGroup) {
        findNativeAdViews(parent).forEach { adView ->
            nativeManagerMap.remove(adView)?.release()
        }
        findNativeAdViews(parent).forEach { adView ->
            if (!nativeManagerMap.containsKey(adView)) {
                (adView.parent as? ViewGroup)?.removeView(adView)
            }
        }
        clearNativeOverlayHost(parent)
    }

    /**
     * Removing the parent from nativePendingRetryParents lets a later loading request attach a
     * fresh retry listener. Both the mapped host and any host found by tag are removed from the
     * overlay.
     */
    private fun clearNativeOverlayHost(parent: ViewGroup) {
        nativePendingRetryParents.remove(parent)
        nativeOverlayHostMap.remove(parent)?.let { host ->
            parent.overlay.remove(host)
        }
        parent.findViewWithTag<View>(NATIVE_AD_OVERLAY_TAG)?.let { host ->
            parent.overlay.remove(host)
        }
    }

    /**
     * The map entry and both callbacks are set before attachAndShow, so anything the manager
     * reports while showing already finds this adView registered. Both callbacks are bound to the
     * same adView. onRemoved is only passed on to the cleanup callback.
     */
    private fun registerNativeManager(
        activity: Activity,
        adView: ViewGroup,
        manager: NativeAdManager,
        onRemoved: (() -> Unit)? = null
    ) {
        nativeManagerMap[adView] = manager
        manager.closeCallback = NativeRemoveTask(adView)
        manager.cleanupCallback = NativeRemoveThenCallback(adView, onRemoved)
        bindLifecycle(activity)
        manager.attachAndShow(activity, adView)
    }

    /**
     * Pre-increments, so the first token is 1 and no token ever equals the initial value 0.
     */
    internal fun nextTabDetailInsertEventToken(): Long {
        tabDetailInsertEventToken += 1
        return tabDetailInsertEventToken
    }

    /** 当前页面是否允许展示二级页面插屏 */
    internal fun canShowTabDetailInsert(activity: Activity): Boolean {
        // Activities that are not BaseActivity are always allowed. A BaseActivity with its flag
        // off is refused. After that, only a current fragment that is a BaseFragment can veto. For
        // example, an enabled BaseActivity whose current fragment is a plain Fragment returns
        // true.
        val baseActivity = activity as? BaseActivity<*>
        if (baseActivity != null && !baseActivity.enableTabDetailInsertAd) return false
        val target = baseActivity?.currFragment
        return target !is BaseFragment<*> || target.enableTabDetailInsertAd
    }

    /**
     * Notifies both the activity and its current fragment. Targets that are not Base types are
     * reached only if they implement AdLifecycleListener. A plain activity has no current fragment
     * here, so only the activity is notified.
     */
    internal fun notifyTabDetailInsertShow(activity: Activity) {
        val baseActivity = activity as? BaseActivity<*>
        val target = baseActivity?.currFragment
        if (baseActivity != null) baseActivity.onTabDetailInsertAdShow() else (activity as? AdLifecycleListener)?.onAdShown()
        if (target is BaseFragment<*>) target.onTabDetailInsertAdShow() else (target as? AdLifecycleListener)?.onAdShown()
    }

    /**
     * Sends the per-target "not shown" callback, then the shared end notification carrying this
     * event's token.
     */
    internal fun notifyTabDetailInsertNotShow(activity: Activity, token: Long) {
        val baseActivity = activity as? BaseActivity<*>
        val target = baseActivity?.currFragment
        if (baseActivity != null) baseActivity.onTabDetailInsertAdNotShow() else (activity as? AdLifecycleListener)?.onAdFailed()
        if (target is BaseFragment<*>) target.onTabDetailInsertAdNotShow() else (target as? AdLifecycleListener)?.onAdFailed()
        notifyTabDetailInsertEnd(activity, token)
    }

    /**
     * Same fan-out as the "not shown" case, followed by the token-guarded end notification.
     */
    internal fun notifyTabDetailInsertFail(activity: Activity, token: Long) {
        val baseActivity = activity as? BaseActivity<*>
        val target = baseActivity?.currFragment
        if (baseActivity != null) baseActivity.onTabDetailInsertAdFail() else (activity as? AdLifecycleListener)?.onAdFailed()
        if (target is BaseFragment<*>) target.onTabDetailInsertAdFail() else (target as? AdLifecycleListener)?.onAdFailed()
        notifyTabDetailInsertEnd(activity, token)
    }

    /**
     * A close also finishes the event. If an end was already sent for this token,
     * notifyTabDetailInsertEndOnce ignores this one.
     */
    internal fun notifyTabDetailInsertClose(activity: Activity, token: Long) {
        val baseActivity = activity as? BaseActivity<*>
        val target = baseActivity?.currFragment
        if (baseActivity != null) baseActivity.onTabDetailInsertAdClose() else (activity as? AdLifecycleListener)?.onAdClosed()
        if (target is BaseFragment<*>) target.onTabDetailInsertAdClose() else (target as? AdLifecycleListener)?.onAdClosed()
        notifyTabDetailInsertEnd(activity, token)
    }

    /**
     * Both branches of the elvis pass the same activity object. The fragment is null for a plain
     * activity, and the once-check ignores null.
     */
    private fun notifyTabDetailInsertEnd(activity: Activity, token: Long) {
        val baseActivity = activity as? BaseActivity<*>
        val target = baseActivity?.currFragment
        notifyTabDetailInsertEndOnce(baseActivity ?: activity, token)
        notifyTabDetailInsertEndOnce(target, token)
    }

    /**
     * Each target receives at most one end callback per token. For example, a fail followed by a
     * close with token 5 ends only once. A new event with token 6 ends again. The WeakHashMap lets
     * activities and fragments be collected while still holding an entry.
     */
    private fun notifyTabDetailInsertEndOnce(target: Any?, token: Long) {
        if (target == null) return
        val lastToken = tabDetailInsertEndTokenMap[target]
        if (lastToken == token) return
        tabDetailInsertEndTokenMap[target] = token
        when (target) {
            is BaseActivity<*> -> target.onTabDetailInsertAdEnd()
            is BaseFragment<*> -> target.onTabDetailInsertAdEnd()
            is AdLifecycleListener -> target.onAdClicked()
        }
    }

    /** 我的页信息流广告 */
    fun showMineADNative(
        activity: Activity,
        container: ViewGroup?,
        bottomMarginDp: Int = 0,
        showBg: Boolean = false
    ) {
        YbAppTool.log(TAG, "我的页信息流广告, 页面=${activity.javaClass.simpleName}")
        // Uses a 0dp bottom margin instead of the general default of 10dp. A null container is
        // handled by the ViewGroup overload below.
        showADNative(mine_navtive, activity, container, bottomMarginDp, showBg)
    }

    /**
     * 开启信息流广告（ViewGroup 版本，自动创建 ATNativeAdView）
     *
     * @param adKey         广告位ID
     * @param activity      当前 Activity（用于广告渲染上下文）
     * @param parent        需要展示的父容器，仅支持 FrameLayout
     * @param bottomMarginDp      广告距父容器底部的间距（单位 dp，默认为 10dp）
     * @param showBg        是否给信息流广告加白色背景
     */
    fun showADNative(
        adKey: String,
        activity: Activity,
        parent: ViewGroup?,
        bottomMarginDp: Int = 10,
        showBg: Boolean = false
    ) {
        YbAppTool.log(TAG, "信息流广告(ViewGroup), adKey=$adKey, 页面=${activity.javaClass.simpleName}")
        // The order of checks matters: readiness, null parent, parent type, then the switch.
        // Because of this order, a wrong parent type only throws once ads are ready.
        if (!isAdReady(activity)) {
            logAdSkip("信息流广告(ViewGroup)", adKey, activity.javaClass.simpleName, adReadyReason(activity))
            return
        }
        if (parent == null) {
            logAdSkip("信息流广告(ViewGroup)", adKey, activity.javaClass.simpleName, "parent 为 null，无法挂载广告容器")
            return
        }

        // Only a FrameLayout can take the bottom-gravity layout params built below. Any other
        // parent type is a programming error, so it throws instead of being logged as a skip.
        if (parent !is FrameLayout) {
            YbAppTool.log(TAG, "信息流广告(ViewGroup) 调用错误, adKey=$adKey, 页面=${activity.javaClass.simpleName}, parent=${parent.javaClass.name}, 仅支持 FrameLayout")
            throw IllegalArgumentException("showADNative(parent) 仅支持 FrameLayout，当前传入: ${parent.javaClass.name}")
        }

        if (!checkADOpen(adKey, activity)) {
            logAdSkip("信息流广告(ViewGroup)", adKey, activity.javaClass.simpleName, "广告开关关闭")
            return
        }

        // These three lookups feed the decision below and the diagnostic text in the skip logs.
        val hasMapHost = nativeOverlayHostMap.containsKey(parent)
        val overlayHost = findNativeOverlayHost(parent)
        val existingAdViews = findNativeAdViews(parent)
        // An ad counts as already shown only when it has a manager, is VISIBLE and has rendered
        // children. A registered view still GONE after loading does not block a new request.
        val activeAdView = existingAdViews.firstOrNull { view ->
            nativeManagerMap[view] != null && view.visibility == View.VISIBLE && view.childCount > 0
        }
        if (activeAdView != null) {
            logAdSkip(
                "信息流广告(ViewGroup)",
                adKey,
                activity.javaClass.simpleName,
                "parent 中已存在已显示的信息流广告(adViews=${existingAdViews.size}, hasMapHost=$hasMapHost, hasOverlayHost=${overlayHost != null}, childCount=${activeAdView.childCount})"
            )
            return
        }

        // While a request for this parent is still loading, no second request starts. The call is
        // queued as a retry on the loading manager instead.
        val loadingAdView = existingAdViews.firstOrNull { view -> nativeManagerMap[view]?.loading == true }
        if (loadingAdView != null) {
            val loadingManager = nativeManagerMap[loadingAdView] ?: return
            // Set.add returns false if a retry is already queued for this parent, so repeated
            // calls while loading attach only one NativeRetryTask.
            if (nativePendingRetryParents.add(parent)) {
                // The manager's request token is the one the retry is tied to.
                val requestToken = loadingManager.requestToken
                loadingManager.addListener(NativeRetryTask(parent, activity, requestToken, adKey, bottomMarginDp, showBg))
            }
            logAdSkip(
                "信息流广告(ViewGroup)",
                adKey,
                activity.javaClass.simpleName,
                "adView 正在加载中，等待本次加载完成后重试(adViews=${existingAdViews.size}, hasMapHost=$hasMapHost, hasOverlayHost=${overlayHost != null})"
            )
            return
        }

        // Anything left over here is stale (not showing, not loading), so it is released and
        // removed before the fresh view is added.
        if (existingAdViews.isNotEmpty() || overlayHost != null || hasMapHost) {
            clearNativeContainerState(parent)
        }
        // Converts dp to pixels and truncates. For example, 10dp at density 2.75 gives 27.5, which
        // becomes 27px.
        val bottomMarginPx = (bottomMarginDp * activity.resources.displayMetrics.density).toInt()
        // A fresh token is taken on every new request for this parent and stored on the manager.
        val requestToken = nextNativeRequestToken(parent)
        // The new view starts GONE, so it takes no space until the manager makes it visible. The
        // tag makes it findable by later calls and by clearNativeContainerState.
        val adView = ATNativeAdView(activity).apply {
            id = View.generateViewId()
            tag = NATIVE_AD_TAG
            visibility = View.GONE
            if (showBg) setBackgroundColor(Color.WHITE)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            ).apply { bottomMargin = bottomMarginPx }
        }
        // The view is attached to the parent before registration, because attachAndShow receives
        // it already in the hierarchy.
        parent.addView(adView)
        val manager = NativeAdManager()
        manager.requestToken = requestToken
        registerNativeManager(activity, adView, manager)
    }

    /**开启信息流广告*/
    fun showADNative(
        adKey: String,
        activity: Activity,
        adView: ATNativeAdView,
        showBg: Boolean = false
    ) {
        // The caller owns this view and its layout. There is no FrameLayout requirement, no
        // request token and no loading-retry handling here.
        YbAppTool.log(TAG, "信息流广告(ATNativeAdView), adKey=$adKey, 页面=${activity.javaClass.simpleName}")
        if (!isAdReady(activity)) {
            logAdSkip("信息流广告(ATNativeAdView)", adKey, activity.javaClass.simpleName, adReadyReason(activity))
            return
        }
        if (!checkADOpen(adKey, activity)) {
            logAdSkip("信息流广告(ATNativeAdView)", adKey, activity.javaClass.simpleName, "广告开关关闭")
            return
        }
        // A view with children, or one already in the map, is treated as in use. The call is
        // skipped rather than replacing the existing ad.
        if (adView.childCount > 0) {
            logAdSkip("信息流广告(ATNativeAdView)", adKey, activity.javaClass.simpleName, "adView 已有子 View，疑似已经渲染过广告")
            return
        }
        if (nativeManagerMap.containsKey(adView)) {
            logAdSkip("信息流广告(ATNativeAdView)", adKey, activity.javaClass.simpleName, "当前 adView 已存在广告管理器")
            return
        }
        if (showBg) adView.setBackgroundColor(Color.WHITE)

        registerNativeManager(activity, adView, NativeAdManager())
    }

    /**
     * Maps each ad view to the manager that owns it. An ad view counts as registered, loading or
     * shown only while it is a key here.
     */
    internal val nativeManagerMap = mutableMapOf<ViewGroup, NativeAdManager>()
    /**
     * Maps a parent to its overlay host. Entries are removed in clearNativeOverlayHost.
     */
    private val nativeOverlayHostMap = mutableMapOf<ViewGroup, ViewGroup>()
    /**
     * Parents that already have a NativeRetryTask waiting on a loading manager. Entries are
     * removed by clearNativeOverlayHost.
     */
    internal val nativePendingRetryParents = mutableSetOf<ViewGroup>()
    /**
     * Holds the latest request token per parent. Weak keys let a discarded parent drop its counter
     * automatically.
     */
    private val nativeParentRequestTokens = WeakHashMap<ViewGroup, Long>()
    /**
     * Owners that already carry a BindLifecycleObserver, so bindLifecycle never adds a second one.
     */
    internal val boundLifecycleOwners = mutableSetOf<LifecycleOwner>()
    /**
     * Remembers the last end token delivered per activity or fragment, so
     * notifyTabDetailInsertEndOnce can drop repeats.
     */
    private val tabDetailInsertEndTokenMap = WeakHashMap<Any, Long>()

    /**
     * Depth-first and pre-order. The starting view itself is included if tagged, and recursion
     * continues into tagged views, so nested tagged views are collected too.
     */
    private fun collectNativeAdViews(view: View?, result: MutableList<ViewGroup>) {
        val viewGroup = view as? ViewGroup ?: return
        if (viewGroup.tag == NATIVE_AD_TAG) {
            result.add(viewGroup)
        }
        for (index in 0 until viewGroup.childCount) {
            collectNativeAdViews(viewGroup.getChildAt(index), result)
        }
    }

    /**
     * The mapped host wins. Otherwise the parent's hierarchy is searched by tag, and a match that
     * is not a ViewGroup yields null.
     */
    private fun findNativeOverlayHost(parent: ViewGroup): ViewGroup? {
        return nativeOverlayHostMap[parent] ?: parent.findViewWithTag<View>(NATIVE_AD_OVERLAY_TAG) as? ViewGroup
    }

    /**
     * Collects from the parent and then from its overlay host. Returns a copy, so callers can
     * change the maps or views while iterating.
     */
    private fun findNativeAdViews(parent: ViewGroup): List<ViewGroup> {
        val result = mutableListOf<ViewGroup>()
        collectNativeAdViews(parent, result)
        findNativeOverlayHost(parent)?.let { host ->
            collectNativeAdViews(host, result)
        }
        return result.toList()
    }

    private fun rootContentView(activity: Activity): ViewGroup? {
        val decor = activity.window?.decorView as? ViewGroup ?: return null
        return (decor.findViewById<View>(android.R.id.content) as? ViewGroup) ?: decor
    }

    internal fun currentNativeRequestToken(parent: ViewGroup): Long {
        // Returns 0 for a parent that has never requested. Real tokens start at 1.
        return nativeParentRequestTokens[parent] ?: 0L
    }

    private fun nextNativeRequestToken(parent: ViewGroup): Long {
        // A parent's first request gets 1, the next gets 2, and so on. The stored value is
        // replaced with each request.
        val nextValue = (nativeParentRequestTokens[parent] ?: 0L) + 1L
        nativeParentRequestTokens[parent] = nextValue
        return nextValue
    }

    /**释放信息流广告*/
    fun destroyNativeAd(view: ViewGroup) {
        // Releases and unregisters the manager only. The view itself stays in the hierarchy.
        nativeManagerMap.remove(view)?.release()
    }

    /** 释放所有信息流广告 */
    fun destroyAllNativeAds() {
        // Releases every registered manager, then empties the map in one step. Parent tokens,
        // overlay hosts and pending retries are left as they are.
        nativeManagerMap.values.forEach { it.release() }
        nativeManagerMap.clear()
    }

    /** 广告开关是否开启 */
    fun checkADOpen(adKey: String, context: Context): Boolean {
        // Every switch check goes through this one call, keyed by the ad key.
        return YbUserTool.appSingleOpen(context, adKey)
    }

    /** 激励视频（带提示弹框） */
    fun showADRewardWithTip(
        adKey: String,
        activity: Activity,
        listen: YbAdShowCompleteInterface,
        setupDialog: ((YbAdRewardTipDialog) -> Unit)? = null
    ) {
        YbAppTool.log(TAG, "激励视频(带弹框), adKey=$adKey, 页面=${activity.javaClass.simpleName}")
        if (!isAdReady(activity)) {
            logAdSkip("激励视频(带弹框)", adKey, activity.javaClass.simpleName, adReadyReason(activity))
            // When skipped, the listener is told adRewardSuccess(true) without any ad being
            // played.
            listen.adRewardSuccess(true)
            return
        }
        if (!checkADOpen(adKey, activity)) {
            logAdSkip("激励视频(带弹框)", adKey, activity.javaClass.simpleName, "广告开关关闭")
            listen.adRewardSuccess(true)
            return
        }
        val dialog = YbAdRewardTipDialog(activity)
        // setupDialog runs before rewardTipComplete is assigned, so a rewardTipComplete set inside
        // setupDialog is replaced.
        setupDialog?.invoke(dialog)
        dialog.rewardTipComplete = RewardTipListener(activity, listen)
        dialog.show()
    }

    /** 激励视频（不带弹框） */
    fun showReward(adKey: String, activity: Activity, listen: YbAdShowCompleteInterface) {
        YbAppTool.log(TAG, "激励视频(无弹框), adKey=$adKey, 页面=${activity.javaClass.simpleName}")
        if (!isAdReady(activity)) {
            logAdSkip("激励视频(无弹框)", adKey, activity.javaClass.simpleName, adReadyReason(activity))
            listen.adRewardSuccess(true)
            return
        }
        if (!checkADOpen(adKey, activity)) {
            logAdSkip("激励视频(无弹框)", adKey, activity.javaClass.simpleName, "广告开关关闭")
            listen.adRewardSuccess(true)
            return
        }
        // The reward manager is a shared instance, and its listener is overwritten on each call,
        // so only the latest caller's listener is attached.
        YbAdTopOnRewardManager.getInstance().listener = MainThreadShowListener(activity, listen)
        YbAdTopOnRewardManager.getInstance().showReward(activity)
    }

    /**开启插屏广告 */
    fun showADInsertComplete(
        adKey: String,
        activity: Activity,
        completion: () -> Unit
    ) {
        YbAppTool.log(TAG, "插屏广告, adKey=$adKey, 页面=${activity.javaClass.simpleName}")
        if (!isAdReady(activity)) {
            logAdSkip("插屏广告", adKey, activity.javaClass.simpleName, adReadyReason(activity))
            completion()
            return
        }
        if (checkADOpen(adKey, activity)) {
            val ad = InsertAdManager.getInstance()
            // insertCallback on the shared InsertAdManager is replaced by each caller that sets
            // it.
            ad.insertCallback = AdCallbackAdapter(completion)
            ad.requestInsert(activity)
        } else {
            logAdSkip("插屏广告", adKey, activity.javaClass.simpleName, "广告开关关闭")
            completion()
        }
    }

    /**开启插屏广告，按次数触发 */
    fun showADInsertComplete(
        adKey: String,
        activity: Activity,
        frequency: Int,
        completion: () -> Unit
    ) {
        YbAppTool.log(
            TAG,
            "插屏广告(按次数), adKey=$adKey, frequency=$frequency, 页面=${activity.javaClass.simpleName}"
        )
        if (!isAdReady(activity)) {
            logAdSkip("插屏广告(按次数)", adKey, activity.javaClass.simpleName, adReadyReason(activity))
            completion()
            return
        }
        // Counts per key, and only calls made while ads are ready. The counter never resets. With
        // frequency 3, the 3rd, 6th, 9th… calls reach the switch check and the rest complete at
        // once. frequency must be non-zero, since count % 0 throws ArithmeticException.
        val count = (insertCountMap[adKey] ?: 0) + 1
        insertCountMap[adKey] = count
        if (count % frequency == 0) {
            // Delegates to the overload above, which still checks readiness and the switch before
            // showing.
            showADInsertComplete(adKey, activity, completion)
        } else {
            logAdSkip(
                "插屏广告(按次数)",
                adKey,
                activity.javaClass.simpleName,
                "未达到触发次数，当前第${count}次，要求每${frequency}次触发1次"
            )
            completion()
        }
    }

    /**开启全屏插屏广告 */
    fun showADFullInsert(
        adKey: String,
        activity: Activity,
        completion: () -> Unit
    ) {
        YbAppTool.log(TAG, "插全屏广告, adKey=$adKey, 页面=${activity.javaClass.simpleName}")
        if (!isAdReady(activity)) {
            logAdSkip("插全屏广告", adKey, activity.javaClass.simpleName, adReadyReason(activity))
            completion()
            return
        }
        if (checkADOpen(adKey, activity)) {
            val ad = FullAdManager.getInstance()
            // completeListener on the shared FullAdManager is replaced by each call.
            ad.completeListener = AdShowCallbackAdapter(completion)
            ad.showFullAd(activity)
        } else {
            logAdSkip("插全屏广告", adKey, activity.javaClass.simpleName, "广告开关关闭")
            completion()
        }
    }

    /** 冷启动开屏广告 (Activity 版本) */
    fun showCodeFSplash(
        activity: Activity,
        completion: () -> Unit
    ) {
        YbAppTool.log(TAG, "冷启动开屏(Activity), 第一次开屏, 页面=${activity.javaClass.simpleName}")
        // Every branch that falls through reaches completion() at the end. The branches that start
        // an ad return early, so completion is never called twice from here.
        if (!isAdReady(activity)) {
            logAdSkip("冷启动开屏(Activity)", code_splash_key, activity.javaClass.simpleName, adReadyReason(activity))
        } else {
            val enableTop = checkADOpen(code_splash_key, activity)
            val enableSdk = checkADOpen(code_splash_two_key, activity)
            if (!(enableTop || enableSdk)) {
                logAdSkip("冷启动开屏(Activity)", "$code_splash_key/$code_splash_two_key", activity.javaClass.simpleName, "第一次和第二次开屏广告开关都关闭")
            } else {
                // Stored for the cold-splash path to call later. It is set only when at least one
                // of the two splash keys is open.
                codeSplashCompletion = completion
                if (enableTop) {
                    // enableSdk is passed along, so the launch callback knows whether the second
                    // splash stage is allowed.
                    YbAdTopOnSplashManager.getInstance().loadSplashOnly(activity, ColdSplashLaunchCallback(activity, enableSdk, completion))
                } else {
                    YbAppTool.log(TAG, "冷启动开屏(Activity), 第一次开屏未开启, 直接进入第二次开屏")
                    // The splash activity is launched with the skip-first extra, because only the
                    // second switch is open.
                    startColdSplashActivity(activity, true)
                }
                return
            }
        }
        completion()
    }

    /** 冷启动开屏广告 (ViewGroup 版本) */
    fun showCodeFSplashByView(
        activity: Activity,
        container: ViewGroup?,
        setupContainer: (() -> Unit)? = null,
        completion: () -> Unit
    ) {
        YbAppTool.log(TAG, "冷启动开屏(ViewGroup), 第一次开屏, 页面=${activity.javaClass.simpleName}")
        if (!isAdReady(activity)) {
            logAdSkip("冷启动开屏(ViewGroup)", code_splash_key, activity.javaClass.simpleName, adReadyReason(activity))
            completion()
            return
        }
        // The first attempt starts with the full splashRetryCount. CodeSplashByViewAction wraps
        // the caller's completion as the onFinished step.
        showSplashWithRetry(
            activity, container, code_splash_key, setupContainer, splashRetryCount,
            CodeSplashByViewAction(activity, container, setupContainer, completion)
        )
    }

    /** 冷启动第二次开屏 (ViewGroup 版本) */
    internal fun showCodeTSplashByView(
        activity: Activity,
        container: ViewGroup?,
        setupContainer: (() -> Unit)?,
        completion: () -> Unit
    ) {
        YbAppTool.log(TAG, "冷启动开屏(ViewGroup), 第二次开屏, 页面=${activity.javaClass.simpleName}")
        // Readiness is not rechecked here. Only the second switch is checked before launching on
        // the main dispatcher.
        if (checkADOpen(code_splash_two_key, activity)) {
            CoroutineScope(Dispatchers.Main).launch { SplashByViewCoroutine(activity, container, setupContainer, completion).run() }
        } else {
            YbAppTool.log(TAG, "冷启动开屏(ViewGroup), 第二次开屏未开启")
            logAdSkip("冷启动开屏(ViewGroup)", code_splash_two_key, activity.javaClass.simpleName, "第二次开屏广告开关关闭")
            completion()
        }
    }

    /** 开屏请求，retryLeft 为剩余请求次数 */
    internal fun showSplashWithRetry(
        activity: Activity,
        container: ViewGroup?,
        adKey: String,
        setupContainer: (() -> Unit)?,
        retryLeft: Int,
        onFinished: () -> Unit
    ) {
        // Any key other than code_splash_key is labelled and loaded as the second splash.
        val splashName = if (adKey == code_splash_key) "第一次开屏" else "第二次开屏"
        // For example, with splashRetryCount 2, retryLeft 2 gives attempt 1 and retryLeft 1 gives
        // attempt 2.
        val attempt = splashRetryCount - retryLeft + 1
        YbAppTool.log(TAG, "开屏请求, $splashName, 第${attempt}次请求, key=$adKey")
        if (!checkADOpen(adKey, activity)) {
            logAdSkip("开屏广告", adKey, activity.javaClass.simpleName, "$splashName 开关关闭")
            onFinished()
            return
        }
        // Exactly one of these two is non-null, depending on the key, so the !! below cannot be
        // reached with null.
        val topOnSplash = if (adKey == code_splash_key) YbAdTopOnSplashManager.getInstance() else null
        val hotSplash = if (adKey != code_splash_key) HotSplashLoader.getInstance() else null
        // The listener carries retryLeft and everything needed to call this method again for a
        // further attempt or to finish.
        val listener = SplashRetryListener(retryLeft, splashName, attempt, onFinished, activity, container, adKey, setupContainer)
        if (topOnSplash != null) {
            topOnSplash.listener = listener
            topOnSplash.loadSplash(activity, container)
        } else {
            hotSplash!!.adShowCompleteListener = listener
            hotSplash.loadSplashAd(activity, container)
        }
    }

    internal fun startColdSplashActivity(activity: Activity, skipFirst: Boolean) {
        activity.startActivity(Intent(activity, YbAdSplashShowActivity::class.java).apply {
            putExtra(SPLASH_MODE_KEY, SPLASH_MODE_COLD)
            // The skip-first extra is added only when true, so its absence means the first splash
            // should run.
            if (skipFirst) putExtra(SPLASH_SKIP_FIRST_KEY, true)
        })
    }

    /** 初始化二级页面插屏广告监听 */
    fun initTabDetailAdListener() {
        // Assigns a static hook on BaseActivity. Calling this again simply replaces it with the
        // same handler.
        BaseActivity.onActivityEnterListener = TabDetailInsertHandler
    }

    /**
     * 预加载开屏广告
     */
    fun preloadSplashAds(context: Context) {
        // Only SDK initialisation is required, not a network. Both splash sources preload on every
        // call.
        if (!YbAdTopOnConfig.isInitSuccess) {
            return
        }
        YbAdTopOnSplashManager.getInstance().preloadSplash(context)
        HotSplashLoader.getInstance().preloadSplashAd(context)
    }

    /** Tab 切换插屏广告 */
    fun showTabChangeInsert(activity: Activity) {
        YbAppTool.log(TAG, "Tab切换插屏广告, 页面=${activity.javaClass.simpleName}")
        if (!isAdReady(activity)) {
            logAdSkip("Tab切换插屏广告", tab_insert_key, activity.javaClass.simpleName, adReadyReason(activity))
            return
        }
        if (checkADOpen(tab_insert_key, activity)) {
            // Requests with whatever insertCallback the shared manager currently holds. No
            // callback is set here.
            InsertAdManager.getInstance().requestInsert(activity)
        } else {
            logAdSkip("Tab切换插屏广告", tab_insert_key, activity.javaClass.simpleName, "广告开关关闭")
        }
    }

    /** 二级页面插屏广告（通过 tabInsertDetail 广告开关控制） */
    fun showTabDetailInsert(activity: Activity) {
        YbAppTool.log(TAG, "二级页面插屏广告, 页面=${activity.javaClass.simpleName}")
        if (!isAdReady(activity)) {
            logAdSkip("二级页面插屏广告", tab_insert_detail_key, activity.javaClass.simpleName, adReadyReason(activity))
            return
        }
        if (checkADOpen(tab_insert_detail_key, activity)) {
            // Gated by tab_insert_detail_key. The event callbacks above are driven separately,
            // through TabDetailInsertHandler.
            InsertAdManager.getInstance().requestInsert(activity)
        } else {
            logAdSkip("二级页面插屏广告", tab_insert_detail_key, activity.javaClass.simpleName, "广告开关关闭")
        }
    }

    /** 冷启动第二次插屏 */
    internal fun showCodeTInsert(completion: (() -> Unit)? = null) {
        // Readiness is not rechecked here. The path from showCodeFInsert has already passed
        // isAdReady.
        val activity = currentActivity()
        YbAppTool.log(TAG, "冷启动插屏, 第二次插屏, 页面=${activity?.javaClass?.simpleName}")
        if (activity == null) {
            logAdSkip("冷启动插屏", code_insert_two_key, reason = "第二次插屏时当前 Activity 为空")
            completion?.invoke()
            return
        }
        if (checkADOpen(code_insert_two_key, activity)) {
            // Launches on the main dispatcher in a new scope each time. The completion is handed
            // to the coroutine.
            CoroutineScope(Dispatchers.Main).launch {
                ShowCodeInsertCoroutine(completion).run()
            }
        } else {
            YbAppTool.log(TAG, "冷启动插屏, 第二次插屏未开启")
            logAdSkip("冷启动插屏", code_insert_two_key, activity.javaClass.simpleName, "第二次插屏广告开关关闭")
            completion?.invoke()
        }
    }

    /** 冷启动插屏广告，第一次插屏未开启时进入第二次插屏 */
    fun showCodeFInsert(completion: (() -> Unit)? = null) {
        val activity = currentActivity()
        YbAppTool.log(TAG, "冷启动插屏, 第一次插屏, 页面=${activity?.javaClass?.simpleName}")
        if (activity == null) {
            logAdSkip("冷启动插屏", code_insert_key, reason = "当前 Activity 为空")
            completion?.invoke()
            return
        }
        // Both a missing activity and an unready environment complete at once, without trying the
        // second stage.
        if (!isAdReady(activity)) {
            logAdSkip("冷启动插屏", code_insert_key, activity.javaClass.simpleName, adReadyReason(activity))
            completion?.invoke()
            return
        }
        if (checkADOpen(code_insert_key, activity)) {
            val insertAd = InsertAdManager.getInstance()
            insertAd.insertCallback = ColdStartInsertListener(completion)
            insertAd.requestInsert(activity)
        } else {
            YbAppTool.log(TAG, "冷启动插屏, 第一次插屏未开启, 进入第二次插屏")
            logAdSkip("冷启动插屏", code_insert_key, activity.javaClass.simpleName, "第一次插屏广告开关关闭")
            // When the first switch is closed, control passes to the second stage with the same
            // completion.
            showCodeTInsert(completion)
        }
    }

    /**
     * 广告收益上报
     * */
    fun appAdUploadCount(context: Context, adInfo: ATAdInfo?) {
        // Missing info counts as 0.0 for both values.
        val actualPaidValue = adInfo?.publisherRevenue ?: 0.0
        val ecpmVal = adInfo?.ecpm ?: 0.0
        // Revenue is scaled by 100 before it is stored. For example, 0.0123 adds 1.23.
        YbUserTool.addAppUserEcpm(context, actualPaidValue * 100)
        // ecpm is sent as its Double string, for example "12.5". The upload starts with 3
        // attempts.
        uploadRevenue(context, ecpmVal.toString(), actualPaidValue, 3)
    }

    /**
     * 上传广告收益
     * */
    internal fun uploadRevenue(context: Context, ecpm: String, revenue: Double, retries: Int) {
        // Retries below 1 are not uploaded; appAdUploadCount always passes 3.
        if (retries < 1) return
        // The callback receives the same arguments and the current retry count.
        YbAppNet.uploadRevenue(context, ecpm, revenue, RevenueUploadCallback(context, ecpm, revenue, retries))
    }
}
