/*
 * Modal loading dialog, not cancellable by touch or back, that spins an image and can show a
 * message. show and dismiss start and stop the rotation; showLoading and dismissLoading wrap them
 * and skip the call when the context is a finishing Activity.
 */
package com.pelbenor.uibase.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import com.pelbenor.uibase.R
import com.pelbenor.uibase.databinding.DialogLoadingBinding

class LoadingDialog(private val mContext: Context) : Dialog(mContext, R.style.loading_dialog) {
    private var animation: Animation? = null

    private lateinit var mBinding:DialogLoadingBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        mBinding = DialogLoadingBinding.inflate(LayoutInflater.from(context))
        setContentView(mBinding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initAnim()
    }

    private fun initAnim() {
        // One turn every 2000 ms around the image centre; repeatCount 40 gives 41 turns, about 82
        // s, after which fillAfter keeps the final angle.
        animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation!!.duration = 2000
        animation!!.repeatCount = 40
        animation!!.fillAfter = true
    }

    private fun setTitle(s: String) {
        // An empty message, the showLoading default, hides the text view rather than showing blank
        // text.
        if (s.isEmpty()) {
            mBinding.tvMsg.visibility = View.GONE
        } else {
            mBinding.tvMsg.visibility = View.VISIBLE
            mBinding.tvMsg.text = s
        }
    }

    override fun dismiss() {
        super.dismiss()
        mBinding.ivImage.clearAnimation()
    }

    fun dismissLoading() {
        if (mContext is Activity) {
            if (mContext.isFinishing) {
                return
            }
        }
        if (this.isShowing) {
            this.dismiss()
        }
    }

    override fun show() {
        super.show()
        mBinding.ivImage.startAnimation(animation)
    }

    fun showLoading(txt: String = "") {
        // The message is set before the finishing check, and a call while already showing only
        // updates the message without restarting the animation.
        setTitle(txt)
        if (mContext is Activity) {
            if (mContext.isFinishing) {
                return
            }
        }
        if (!this.isShowing) {
            this.show()
        }
    }
}
