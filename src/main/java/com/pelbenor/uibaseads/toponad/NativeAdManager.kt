/*
 * Loads a TopOn native ad into a caller-supplied ATNativeAdView container and reports the result
 * once to pending listeners. attachAndShow shows the ad from an existing loader if it is still
 * ready; otherwise it creates a loader whose load callback leads to showNativeAd. Express ads are
 * rendered and measured on the next frame before listeners receive true. Other ads report true
 * right after prepare. Every failure path sets loading to false, notifies false and calls release,
 * which destroys the ad, detaches the container and a tagged spacer from their parent, and runs
 * the cleanup callback. Instances are created directly rather than shared.
 */
package com.pelbenor.uibaseads.toponad

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.pelbenor.uibase.utils.DisplayUtils
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibaseads.YbAdTool

class NativeAdManager {

    private var nativeLoader: ATNative? = null
    /**
     * Set by attachAndShow and cleared by release, which also removes it from its parent.
     */
    var container: ViewGroup? = null
        private set
    /**
     * Neither read nor written inside this class; kept for callers.
     */
    var requestToken: Long = 0L
    /**
     * True from makeAdRequest until the listeners are notified or the manager is released.
     */
    var loading: Boolean = false
        private set
    /**
     * Invoked when the user taps the ad's close button, before release.
     */
    var closeCallback: (() -> Unit)? = null
    /**
     * Run by release after the views are detached, then cleared along with closeCallback.
     */
    var cleanupCallback: (() -> Unit)? = null
    private var nativeAd: NativeAd? = null
    /**
     * Each listener receives exactly one result and is then dropped; listeners added after a
     * notification wait for the next one.
     */
    private val pendingListeners = mutableListOf<(Boolean) -> Unit>()

    fun addListener(listener: (Boolean) -> Unit) {
        pendingListeners.add(listener)
    }

    private fun notifyListeners(result: Boolean) {
        if (pendingListeners.isEmpty()) return
        // The list is copied and cleared before the calls, so a listener that adds another
        // listener does not receive the current result.
        val copy = pendingListeners.toList()
        pendingListeners.clear()
        copy.forEach { it(result) }
    }

    /**
     * A second call in a row has no further effect, because every step is null-checked and each
     * field is nulled.
     */
    fun release() {
        nativeAd?.destory()
        nativeAd = null
        nativeLoader = null
        loading = false
        (container?.parent as? ViewGroup)?.findViewWithTag<View>("yb_native_ad_spacer")?.let {
            (container?.parent as? ViewGroup)?.removeView(it)
        }
        (container?.parent as? ViewGroup)?.removeView(container)
        // Cleanup runs after the spacer and container have left their parent and before the
        // container reference is dropped.
        cleanupCallback?.invoke()
        container = null
        closeCallback = null
        cleanupCallback = null
    }

    fun attachAndShow(activity: Activity, container: ViewGroup) {
        this.container = container

        val loader = nativeLoader
        // An existing loader comes from an earlier request. A null status is treated as ready
        // here, while showNativeAd treats null as a failure.
        if (loader != null) {
            val status = loader.checkAdStatus()
            if (status != null && !status.isReady) {
                YbAppTool.log("YbAdNative", "Native广告状态检查失败: 广告未就绪或已失效")
                nativeLoader = null
                loading = false
                notifyListeners(false)
                release()
                return
            }
            showNativeAd(activity)
        } else {
            loadNativeAd(activity)
        }
    }

    private fun loadNativeAd(activity: Activity) {
        // The loader is created only once and reused by later requests; its listener keeps the
        // activity from the first call.
        if (nativeLoader == null) {
            nativeLoader = ATNative(
                activity,
                YbAdTopOnConfig.toponNativePlacementID,
                object : ATNativeNetworkListener {
                    override fun onNativeAdLoaded() {
                        showNativeAd(activity)
                    }

                    override fun onNativeAdLoadFail(error: AdError) {
                        YbAppTool.log("YbAdNative", "onNativeAdLoadFail: $error")
                        loading = false
                        notifyListeners(false)
                        release()
                    }
                }
            )
        }

        loading = true

        // If the container is not laid out yet (size 0), the width falls back to the screen width
        // and the height to 0. For example, an unmeasured container on a 1080-pixel-wide screen
        // gives key_width 1080 and key_height 0.
        val adWidth: Int = container?.width?.takeIf { it > 0 } ?: DisplayUtils.getScreenWidth(activity).toInt()
        val adHeight: Int = container?.height?.takeIf { it > 0 } ?: 0
        val localExtras = mapOf<String, Any>(
            "key_width" to adWidth,
            "key_height" to adHeight,
            "tt_image_height" to 0,
            "gdtad_height" to -2
        )
        nativeLoader?.setLocalExtra(localExtras)
        nativeLoader?.makeAdRequest()
    }

    private fun showNativeAd(activity: Activity) {
        val loader = nativeLoader
        if (loader == null) {
            YbAppTool.log("YbAdNative", "Native广告展示失败: 广告对象为空")
            return
        }

        val status = loader.checkAdStatus()
        if (status == null || !status.isReady) {
            YbAppTool.log("YbAdNative", "Native广告展示失败: 广告状态不可用")
            loading = false
            notifyListeners(false)
            release()
            return
        }

        val ad = loader.getNativeAd()
        if (ad == null) {
            YbAppTool.log("YbAdNative", "Native广告展示失败: 未获取到广告对象")
            loading = false
            notifyListeners(false)
            release()
            return
        }
        // Destroys the previously held ad before the new one replaces it.
        nativeAd?.destory()
        nativeAd = ad

        ad.setDislikeCallbackListener(object : ATNativeDislikeListener {
            override fun onAdCloseButtonClick(nativeAdView: ATNativeAdView, adInfo: ATAdInfo) {
                closeCallback?.invoke()
                release()
            }
        })
        ad.setNativeEventListener(NativeAdEventListener(activity))
        // The container must itself be an ATNativeAdView; any other ViewGroup fails here and is
        // released.
        val adView = container as? ATNativeAdView
        if (adView == null) {
            YbAppTool.log("YbAdNative", "Native广告展示失败: 广告容器不是ATNativeAdView")
            loading = false
            notifyListeners(false)
            release()
            return
        }
        // An express ad's height is known only after rendering, so measuring waits for
        // adView.post, and its listeners are notified in measureAndShow.
        if (ad.isNativeExpress) {
            ad.renderAdContainer(adView, null)
            adView.post {
                measureAndShow(adView)
            }
        }
        ad.prepare(adView, null)
        adView.bringToFront()
        // Non-express ads report success right after prepare, without a measuring pass.
        if (!ad.isNativeExpress) {
            loading = false
            notifyListeners(true)
        }
    }

    /**
     * Measures the first child at the container's exact width with an unspecified height, then
     * gives the container that height. For example, a 1080-pixel-wide container whose child
     * measures 600 pixels tall becomes 600 pixels tall.
     */
    private fun measureAndShow(adView: ATNativeAdView) {
        // Measure the rendered view tree
        val child = adView.getChildAt(0)
        if (child != null) {
            val widthSpec =
                View.MeasureSpec.makeMeasureSpec(adView.width, View.MeasureSpec.EXACTLY)
            val heightSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            child.measure(widthSpec, heightSpec)

            // Update container height to match the measured content
            val params = adView.layoutParams
            params.height = child.measuredHeight
            adView.layoutParams = params

            adView.visibility = View.VISIBLE

            loading = false
            notifyListeners(true)
        } else {
            YbAppTool.log("YbAdNative", "Native广告渲染失败: 广告容器没有渲染内容")
            loading = false
            notifyListeners(false)
            release()
        }
    }

    private class NativeAdEventListener(
        private val activity: Activity
    ) : ATNativeEventListener {
        /**
         * Each impression counts the upload and attaches an overlay to the top-start corner of the
         * ad view.
         */
        override fun onAdImpressed(adView: ATNativeAdView, adInfo: ATAdInfo) {
            YbAdTool.appAdUploadCount(activity, adInfo)
            OaidOverlay.attachOverlay(activity, adView, Gravity.TOP or Gravity.START)
        }

        override fun onAdClicked(adView: ATNativeAdView, adInfo: ATAdInfo) {
            // Not used
        }

        override fun onAdVideoStart(adView: ATNativeAdView) {
            // Not used
        }

        override fun onAdVideoEnd(adView: ATNativeAdView) {
            // Not used
        }

        override fun onAdVideoProgress(adView: ATNativeAdView, progress: Int) {
            // Not used
        }
    }
}
