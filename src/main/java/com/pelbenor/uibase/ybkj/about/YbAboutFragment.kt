/*
 * Shows an about screen with links to the user agreement and privacy policy, plus an email row
 * that copies the address to the clipboard. It can also fire an optional read callback once the
 * view has stayed open for five seconds. The start method stores that callback in a companion
 * field, and onFragmentCreated moves it into the instance and posts a delayed runnable on the main
 * looper. onDestroyView cancels the runnable, and the runnable clears the listener after calling
 * it, so the callback runs at most once.
 */
package com.pelbenor.uibase.ybkj.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibase.databinding.FragmentYbaboutBinding
import com.pelbenor.uibase.utils.IntentStarter
import com.pelbenor.uibase.utils.ScreenAdapterUtils
import com.pelbenor.uibase.utils.YbToast
import com.pelbenor.uibase.ybkj.YbAppTool

class YbAboutFragment : BaseFragment<FragmentYbaboutBinding>() {

    companion object {
        /**
         * Static handoff slot between start and the new fragment; calling start twice before the
         * fragment is created keeps only the second callback.
         */
        private var pendingReadListener: (() -> Unit)? = null

        /**
         * 启动关于我们页面
         * 
         * @param onRead 停留页面5秒后触发的已阅行为（可选，仅页面生命周期内有效）
         */
        fun start(any: Any, onRead: (() -> Unit)? = null) {
            // Set before the fragment starts so that onFragmentCreated can pick it up.
            pendingReadListener = onRead
            IntentStarter.create(any)
                .startFragment(YbAboutFragment::class.java)
        }
    }

    private var readListener: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Nulling the listener after the call keeps a repeated post from firing the callback twice.
     */
    private val readTimerRunnable = Runnable {
        readListener?.invoke()
        readListener = null
    }

    override fun onDestroyView() {
        // 页面退出时移除 Handler 回调，不再触发已阅回调
        handler.removeCallbacks(readTimerRunnable)
        // Dropping the reference too means a leaked runnable would find nothing to call.
        readListener = null
        super.onDestroyView()
    }

    override fun onFragmentCreated() {
        val activity = requireActivity()
        ScreenAdapterUtils.transparentDark(activity)

        // 注册页面生命周期内的已阅回调
        readListener = pendingReadListener
        // Clearing the static slot stops a later fragment opened without onRead from reusing an
        // old callback.
        pendingReadListener = null
        // The timer is posted only when a listener exists, so opening the page without onRead
        // schedules nothing.
        readListener?.let { listener ->
            // 5秒内没有退出页面触发已阅行为
            // 退出页面时（onDestroyView 中）会移除，不再触发
            handler.postDelayed(readTimerRunnable, 5000L)
        }

        mViewBinding.titleview.setTitle("关于我们")
        mViewBinding.titleview.setBackgroundColor(Color.TRANSPARENT)
        mViewBinding.aboutYh.setOnClickListener {
            YbAppTool.showUserAgreementWeb(requireContext())
        }
        mViewBinding.aboutYs.setOnClickListener {
            YbAppTool.showPrivacyPolicyWeb(requireContext())
        }

        // 获取应用邮箱并设置
        val appEmail = YbAppTool.getAppEmail(requireContext())
        mViewBinding.aboutEmailText.text = appEmail
        mViewBinding.aboutEmail.setOnClickListener {
            // The first argument is the clip label, not a MIME type; the copied text is the email
            // value read above.
            val clipData = ClipData.newPlainText("text/plain", appEmail)
            val cmb = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(clipData)
            YbToast.show("邮箱已复制")
        }
    }

}
