/*
 * A centered XPopup dialog that shows an optional name and detail text and is then raised toward
 * the top of the screen. popShow shows this view in a popup that cannot be dismissed by an outside
 * touch, the back key or a drag, and has no blurred or shaded background. onCreate writes each
 * string into its text view only when the string is non-empty, so an empty one leaves the layout's
 * own text in place.
 */
package com.pelbenor.uibase.ybkj.tip

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.pelbenor.uibase.R

class YbAuthTipPop(
    context: Context,
    var name: String = "",
    var detail: String = "",
    ): CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.tip_baseauthtip
    }

    override fun getMaxWidth(): Int {
        return -1
    }

    override fun getPopupWidth(): Int {
        return -1
    }

    override fun getMaxHeight(): Int {
        return -1
    }

    override fun onCreate() {
        super.onCreate()
        name.apply {
            if(length > 0)findViewById<TextView>(R.id.textname).text = this
        }
        detail.apply {
            if(length > 0)findViewById<TextView>(R.id.textshow).text = this
        }

        // Posted so the view and its content have been measured before the offset is computed.
        post {
            moveToTop()
        }
    }

    // Shifts the popup upward from the vertical center, keeping a 100px gap from the top.
    private fun moveToTop() {
        val contentHeight = popupContentView.measuredHeight
        val margin = 100

        // With a 2000px view and 600px content, the offset is -((2000 - 600) / 2 - 100) = -600, so
        // the content's top ends 100px below the view's top.
        translationY = -((measuredHeight - contentHeight) / 2 - margin).toFloat()
    }

    fun popShow(context: Context){
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .enableDrag(false)
            .isRequestFocus(false)
            .hasBlurBg(false)
            .hasShadowBg(false)
            .asCustom(this)
            .show()
    }
}
