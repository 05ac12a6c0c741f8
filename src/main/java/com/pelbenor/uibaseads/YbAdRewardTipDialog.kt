/*
 * Shows a modal tip before a rewarded ad, with a logo, a tip sentence that has one highlighted
 * phrase, a confirm button, a close button and an optional auto-confirm countdown. Callers set the
 * public properties, then call show(). show() closes any earlier timer and dialog, inflates the
 * layout, runs setupViews, runs the onSetupView hook, shows the dialog and only then starts the
 * countdown, which needs the views setupViews found. A tap on confirm and the timer's click both
 * reach triggerRewardSure, whose flag reports adRewardSure at most once per show. The close button
 * reports adRewardReject instead.
 */
package com.pelbenor.uibaseads

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

class YbAdRewardTipDialog(private val activity: Activity) {

    // ── 外部可配置属性 ──────────────────────────────────────────────────────────
    @LayoutRes var layoutRes: Int = RewardTipLayoutIds.LAYOUT
    var tipText: String = "观看30秒视频，免费解锁功能"
    var highlightText: String = "免费解锁"
    var confirmText: String = "免费解锁"
    var highlightColor: String = "#000000"
    /**
     * Seconds before auto-confirm; 0 hides the confirm button, and any value of 0 or below runs no
     * countdown.
     */
    var delayTime: Int = 3
    /**
     * 0 keeps whatever logo the layout already has.
     */
    var logoImg: Int = 0
    var onSetupView: ((View) -> Unit)? = null

    // ── 回调与状态 ──────────────────────────────────────────────────────────────
    var rewardTipComplete: YbAdRewardTipInter? = null
    private var rewardSureView: TextView? = null
    private var rewardTipView: TextView? = null
    /**
     * Reset by show(), set by the first confirm, so a timer finish and a tap at the same moment
     * report once.
     */
    private var rewardSureTriggered = false
    private var countdownTimer: CountDownTimer? = null
    private var dialog: android.app.Dialog? = null

    // ── 方法 ────────────────────────────────────────────────────────────────────
    private fun setupViews(view: View) {
        if (logoImg != 0) {
            view.findViewById<ImageView>(RewardTipViewIds.LOGO)?.setImageResource(logoImg)
        }
        rewardSureView = view.findViewById(RewardTipViewIds.SURE)
        rewardTipView = view.findViewById(RewardTipViewIds.TIP_COUNTDOWN)
        // With 0 and no countdown, only the close button is left unless onSetupView changes this.
        if (delayTime == 0) {
            rewardSureView?.visibility = View.INVISIBLE
        } else {
            rewardSureView?.setText("自动进入(${delayTime})")
        }
        view.findViewById<ImageView>(RewardTipViewIds.CLOSE)?.setOnClickListener {
            dismiss()
            rewardTipComplete?.adRewardReject()
        }
        rewardSureView?.apply {
            text = confirmText
            setOnClickListener { triggerRewardSure() }
        }
        val tipTextView = view.findViewById<TextView>(RewardTipViewIds.TIP_TEXT)
        // Only the first occurrence is styled; with the defaults the phrase starts at 8 and ends
        // at 12. If it is not found, plain text is used.
        val start = tipText.indexOf(highlightText)
        if (start >= 0) {
            val end = start + highlightText.length
            val ssb = SpannableStringBuilder(tipText)
            // Used only to colour the range; Color.parseColor throws on a malformed highlightColor
            // when the text is drawn.
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {}
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor(highlightColor)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The whole sentence is 14 dp, and the 16 dp span after it covers only the highlight.
            ssb.setSpan(AbsoluteSizeSpan(14, true), 0, tipText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(AbsoluteSizeSpan(16, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tipTextView?.text = ssb
        } else {
            tipTextView?.text = tipText
        }
    }

    private fun startCountdownIfNeeded() {
        // If the layout lacks either view, no countdown runs and nothing reports it.
        val sureView = rewardSureView ?: return
        val tipView = rewardTipView ?: return
        if (delayTime <= 0) return
        tipView.text = "即将进入(${delayTime})"
        // For example, 3 gives 3000 ms, and onFinish clicks sureView, which goes through
        // triggerRewardSure.
        countdownTimer = RewardCountdownTimer(tipView, sureView, delayTime * 1000L).also { it.start() }
    }

    private fun triggerRewardSure() {
        if (rewardSureTriggered) return
        rewardSureTriggered = true
        dismiss()
        rewardTipComplete?.adRewardSure()
    }

    fun dismiss() {
        // The timer is stopped first so it cannot click confirm after the dialog is gone.
        countdownTimer?.cancel()
        countdownTimer = null
        dialog?.dismiss()
    }

    fun show() {
        countdownTimer?.cancel()
        countdownTimer = null
        // An earlier tip still on screen is closed before the new one takes its place.
        dialog?.dismiss()
        rewardSureTriggered = false
        // With a null parent, the root's layout params are dropped, and the width comes from the
        // window layout below.
        val view = LayoutInflater.from(activity).inflate(layoutRes, null)
        setupViews(view)
        // Runs after setupViews, so the hook can override anything set there.
        onSetupView?.invoke(view)
        dialog = android.app.Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
            // The back key and outside touches cannot close it, so the dialog ends only by close,
            // confirm or dismiss().
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is 85% of the screen, for example 1080 px gives 918 px.
            window?.setLayout((activity.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog?.show()
        startCountdownIfNeeded()
    }
}
