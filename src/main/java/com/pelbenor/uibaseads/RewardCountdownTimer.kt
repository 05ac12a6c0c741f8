/*
 * Shows a seconds countdown in a tip view each second, then clicks the confirm view when time runs
 * out.
 */
package com.pelbenor.uibaseads

import android.os.CountDownTimer
import android.widget.TextView

/* ── 倒计时 Timer ─────────────────────────────────────────────────────────── */

class RewardCountdownTimer(
    private val tipView: TextView,
    private val sureView: TextView,
    millis: Long
) : CountDownTimer(millis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // Rounds up to whole seconds, so 2400 ms left shows 3 and 1 ms shows 1.
        val sec = ((millisUntilFinished + 999L) / 1000L).toInt()
        tipView.text = "即将进入($sec)"
    }

    override fun onFinish() {
        tipView.text = "即将进入(0)"
        sureView.performClick()
    }
}
