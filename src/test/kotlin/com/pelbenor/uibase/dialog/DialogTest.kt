/*
 * Exercises the dialog builders commonDialog, bindDialog and bottomDialog, the agreement dialog's
 * clickable title, the loading dialog driven through YbToast, and the radius view helper. Dialog
 * fragments are shown on the page's FragmentManager, and idle() runs the pending transaction
 * before the dialog is read. Each builder takes a layout or binding class, then an action that
 * receives the inflated view or binding and the dialog; the tests use that action to fill in text
 * and wire up dismissal. The recreate test checks that a bottom dialog's fragment comes back after
 * the activity is rebuilt.
 */
package com.pelbenor.uibase.dialog

import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelbenor.uibase.R
import com.pelbenor.uibase.base.FragmentContainActivity
import com.pelbenor.uibase.app
import com.pelbenor.uibase.databinding.DialogAppagreeBinding
import com.pelbenor.uibase.databinding.DialogLoadingBinding
import com.pelbenor.uibase.idle
import com.pelbenor.uibase.openPage
import com.pelbenor.uibase.utils.YbToast
import com.pelbenor.uibase.utils.dp2px
import com.pelbenor.uibase.utils.radius
import com.pelbenor.uibase.ybkj.OnSpannableClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogTest {

    @Test
    fun dslDialogsShowTheirViewAndRunTheAction() {
        val activity = openPage()
        val fm = activity.supportFragmentManager
        var layoutView: View? = null
        // setLayoutRes passes the inflated view to its callback. The view is captured so the test
        // can confirm the tip layout was inflated by finding its textname child.
        val common = commonDialog { setLayoutRes(R.layout.tip_baseauthtip) { view, _ -> layoutView = view } }
        // show commits a fragment transaction, so idle() must run before dialog becomes non-null.
        common.show(fm); idle()
        assertTrue(common.dialog!!.isShowing)
        assertTrue(layoutView!!.findViewById<View>(R.id.textname) != null)

        val bind = bindDialog<DialogLoadingBinding> {
            setBindingClass(DialogLoadingBinding::class.java)
            setCanceledOnBackPressed(false)
            setAction { binding, _ -> binding.tvMsg.text = "居中" }
        }
        bind.show(fm); idle()
        val shown = bind.dialog!!
        assertEquals("居中", shown.findViewById<TextView>(R.id.tvMsg).text.toString())
        // Back must not close a dialog that is set not to cancel on back.
        shown.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        shown.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(shown.isShowing)

        val bottom = bottomDialog<DialogLoadingBinding> {
            setBindingClass(DialogLoadingBinding::class.java)
            // The action gets the dialog as a nullable value, so dismissal goes through ?. and
            // clicking the binding root is meant to close the sheet.
            setAction { binding, dialog -> binding.tvMsg.text = "底部"; binding.root.setOnClickListener { dialog?.dismiss() } }
        }
        bottom.show(fm); idle()
        val sheet = bottom.dialog!!
        val msg = sheet.findViewById<TextView>(R.id.tvMsg)
        assertEquals("底部", msg.text.toString())
        (msg.parent as View).performClick(); idle()
        assertFalse(sheet.isShowing)
    }

    @Test
    fun agreeDialogTitleLinksEachClickablePartToTheListener() {
        val activity = openPage()
        val clicked = mutableListOf<String>()
        val dialog = bindDialog<DialogAppagreeBinding> {
            setBindingClass(DialogAppagreeBinding::class.java)
            setAction { binding, _ ->
                binding.title = activity.getString(R.string.agree_text)
                binding.clickableParts = listOf(activity.getString(R.string.agree_yhxy), activity.getString(R.string.agree_yszc))
                binding.clickListener = object : OnSpannableClickListener {
                    override fun onSpannableClick(content: String) { clicked += content }
                }
                binding.lifecycleOwner = activity
            }
        }
        dialog.show(activity.supportFragmentManager); idle()
        // The title TextView is found as the second child of btnConfirm's grandparent, not by an
        // id. This line therefore depends on the nesting of the agreement layout.
        val text = (dialog.dialog!!.findViewById<View>(R.id.btnConfirm).parent.parent as ViewGroup)
            .getChildAt(1) as TextView
        assertEquals(activity.getString(R.string.agree_text), text.text.toString())
        val spanned = text.text as Spanned
        // Calling onClick on every ClickableSpan in order should report each clickable part once,
        // in the order the parts were listed.
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java).forEach { it.onClick(text) }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), clicked)
    }

    @Test
    fun loadingShowsItsMessageAndAToastClosesIt() {
        val activity = openPage()
        // YbToast is initialised with the application before showLoading and show are used.
        YbToast.init(app)
        YbToast.showLoading("加载中", activity)
        // showLoading is expected to create and show a LoadingDialog, which is the latest dialog
        // Robolectric has recorded.
        val loading = ShadowDialog.getLatestDialog() as LoadingDialog
        assertTrue(loading.isShowing)
        val msg = loading.findViewById<TextView>(R.id.tvMsg)
        assertEquals("加载中", msg.text.toString())
        assertEquals(View.VISIBLE, msg.visibility)
        // An empty message hides tvMsg instead of showing a blank line.
        loading.showLoading("")
        assertEquals(View.GONE, msg.visibility)

        YbToast.show("保存成功")
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // Showing a toast also closes the loading dialog that was open.
        assertFalse(loading.isShowing)
        YbToast.showLoading("再次", activity)
        val first = ShadowDialog.getLatestDialog()
        YbToast.showLoading("第二个请求", activity)
        assertFalse("a second loading replaces the first", first.isShowing)
        YbToast.hideLoading()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // After finish() the activity reports isFinishing, and showLoading must not leave a dialog
        // showing over it.
        activity.finish()
        YbToast.showLoading("离开中", activity)
        assertFalse("no loading over a finishing page", ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aBottomDialogShowingWhenThePageIsRecreatedComesBackWithoutACrash() {
        // buildActivity(...).setup() returns a controller, which is needed to call recreate().
        // openPage() only supplies the intent.
        val page = Robolectric.buildActivity(FragmentContainActivity::class.java, openPage().intent).setup()
        bottomDialog<DialogLoadingBinding> { setBindingClass(DialogLoadingBinding::class.java) }
            .show(page.get().supportFragmentManager)
        idle()
        // recreate destroys and rebuilds the activity. The test only checks that a
        // CommonBottomDialog fragment is present afterwards and that nothing threw.
        page.recreate()
        idle()
        assertTrue(page.get().supportFragmentManager.fragments.any { it is CommonBottomDialog<*> })
    }

    @Test
    fun radiusRoundsEachCornerItIsGiven() {
        val view = View(app)
        view.radius(tl = 1f, tr = 2f, bl = 3f, br = 4f)
        // GradientDrawable takes top-left, top-right, bottom-right, bottom-left, an x and a y radius each.
        val px = listOf(1f, 2f, 4f, 3f).flatMap { listOf(it.dp2px().toFloat(), it.dp2px().toFloat()) }
        // Following that order, bl = 3 and br = 4 land in the list as br then bl. Before
        // conversion the dp values are 1,1,2,2,4,4,3,3.
        assertEquals(px, (view.background as GradientDrawable).cornerRadii!!.toList())
    }
}
