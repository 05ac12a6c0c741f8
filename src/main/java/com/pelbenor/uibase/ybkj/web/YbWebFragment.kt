/*
 * Shows a web page in a WebView with a title bar and a progress bar, and can report once that the
 * page was read. The second start overload stores the read listener in a companion field and
 * launches the fragment with title and url arguments. onFragmentCreated moves that listener onto
 * the new instance and loads the page. After a page finishes loading, a 5-second timer and a
 * scroll-to-bottom check race to call triggerReadCallback, which runs the listener at most once.
 * onDestroyView cancels the timer, drops the listener and tears down the WebView.
 */
package com.pelbenor.uibase.ybkj.web

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.pelbenor.uibase.base.BaseVmFragment
import com.pelbenor.uibase.databinding.FragmentYbwebBinding
import com.pelbenor.uibase.utils.IntentStarter
import com.pelbenor.uibase.utils.ScreenAdapterUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class YbWebFragment : BaseVmFragment<FragmentYbwebBinding, YbWebViewModel>() {

    companion object {
        private const val INTENT_TITLE = "intent_title"
        private const val INTENT_URL = "intent_url"
        // Handed over to the next created fragment instance.
        private var pendingReadListener: (() -> Unit)? = null

        /**
         * Passes no title or url, so the fragment shows an empty title and loads the default url.
         */
        fun start(any: Any, activityResultCallback: ActivityResultCallback<ActivityResult>){
            IntentStarter.create(any)
                .withActivityResultCallback(activityResultCallback)
                .startFragment(YbWebFragment::class.java)
        }

        fun start(any: Any, title: String, url: String, readListener: (() -> Unit)? = null){
            pendingReadListener = readListener
            IntentStarter.create(any)
                .withData(INTENT_TITLE, title)
                .withData(INTENT_URL, url)
                .startFragment(YbWebFragment::class.java)
        }
    }

    @get:JvmName("webViewModel") private val mViewModel by viewModel<YbWebViewModel>()

    private var readListener: (() -> Unit)? = null
    /**
     * Set by triggerReadCallback and never reset, so the listener runs at most once per fragment
     * instance.
     */
    private var hasTriggeredRead = false
    private val handler = Handler(Looper.getMainLooper())
    private val readTimerRunnable = Runnable { triggerReadCallback() }

    override fun getMViewModel(): YbWebViewModel { return mViewModel }


    override fun onFragmentCreated() {
        ScreenAdapterUtils.transparentDark(requireActivity())
        // Clearing the companion value after taking it keeps it from reaching a later instance.
        readListener = pendingReadListener
        pendingReadListener = null
        val title = arguments?.getString(INTENT_TITLE) ?: ""
        mViewBinding.titleview.setTitle(title)

        mViewBinding.let {
            it.page = this
            it.vm = mViewModel
        }

        mViewBinding.webView.settings.let {
            it.javaScriptEnabled = true
            it.domStorageEnabled = true
            it.loadWithOverviewMode = true
            it.useWideViewPort = true
        }

        val url = arguments?.getString(INTENT_URL) ?: "https://www.baidu.com"
        mViewBinding.webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning false lets the WebView itself load every link the page navigates to.
                return false
            }

            // The page counts as read after 5 seconds or once scrolled to the bottom.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This can run for more than one page load, posting the timer again; the guard in
                // triggerReadCallback still limits the listener to one call.
                if (readListener != null && !hasTriggeredRead) {
                    handler.postDelayed(readTimerRunnable, 5000)
                    setupScrollListener()
                }
            }

        }
        mViewBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                mViewBinding.progressBar.progress = newProgress
                mViewBinding.progressBar.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
            }
        }
        mViewBinding.webView.loadUrl(url)
    }

    override fun onDestroyView() {
        // Cancelling here keeps a pending timer from firing after the view is destroyed.
        handler.removeCallbacks(readTimerRunnable)
        readListener = null
        (mViewBinding.webView.parent as? ViewGroup)?.removeView(mViewBinding.webView)
        destroyWebView()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        mViewBinding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mViewBinding.webView.onResume()
    }

    private fun destroyWebView() {
        mViewBinding.webView.apply {
            stopLoading()
            clearCache(true)
            clearFormData()
            clearHistory()
            removeAllViews()
            webChromeClient = null
            settings.javaScriptEnabled = false
            settings.domStorageEnabled = false
            destroy()
        }
    }

    private fun setupScrollListener() {
        mViewBinding.webView.setOnScrollChangeListener { v, _, scrollY, _, _ ->
            if (hasTriggeredRead) return@setOnScrollChangeListener

            val webView = v as WebView
            // The content height is scaled by screen density to match scrollY's pixels, e.g. 1000
            // × 2.0 = 2000px.
            val contentHeight = (webView.contentHeight * resources.displayMetrics.density).toInt()
            // A zero height, as before the page has been laid out, is skipped.
            if (contentHeight > 0) {
                val currentPosition = scrollY + webView.measuredHeight
                // With 2000px of content and an 800px view, scrollY 1191 gives 1991 ≥ 1990, which
                // counts as the bottom; the 10px slack covers rounding.
                if (currentPosition >= contentHeight - 10) triggerReadCallback()
            }
        }
    }

    /**
     * Whichever of the timer or the scroll check comes first runs this; it cancels the other path,
     * then invokes and releases the listener.
     */
    private fun triggerReadCallback() {
        if (hasTriggeredRead) return
        hasTriggeredRead = true
        handler.removeCallbacks(readTimerRunnable)
        mViewBinding.webView.setOnScrollChangeListener(null)
        readListener?.invoke()
        readListener = null
    }
}
