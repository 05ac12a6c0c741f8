/*
 * Decides whether the app needs a runtime permission to read images, and builds the notice dialog
 * shown while that permission is asked for. Only Android 13 and later have such a permission,
 * READ_MEDIA_IMAGES, and hasStoragePermission treats its absence as already granted.
 * showRationaleDialog builds a white rounded card in code with a title and a description. It
 * places the card at the top of the screen, just below the status bar, and returns the dialog
 * already shown. The dialog cannot be cancelled by the back key or by an outside touch, so the
 * caller has to dismiss it.
 */
package image

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

object PermissionUi {
    /**
     * The result is truncated toward zero: 14dp at density 2.75 gives 38.5, which becomes 38.
     */
    private fun Int.dpToPx(context: Context): Int =
        (this * context.resources.displayMetrics.density).toInt()

    // Below Android 13 no runtime permission is requested.
    fun getStoragePermission(): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            null
        }
    }

    fun hasStoragePermission(context: Context): Boolean {
        // A null permission means there is nothing to request, so this returns true without
        // checking.
        val permission = getStoragePermission() ?: return true
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun showRationaleDialog(fragment: Fragment): Dialog {
        val ctx = fragment.requireContext()
        val title = TextView(ctx).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTypeface(typeface, Typeface.BOLD)
            setTextColor("#111111".toColorInt())
            text = "权限说明"
        }
        val desc = TextView(ctx).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor("#666666".toColorInt())
            text = "保存图纸到相册需要相册权限。"
        }
        val card = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 14.dpToPx(ctx).toFloat()
            }
            setPadding(16.dpToPx(ctx), 14.dpToPx(ctx), 16.dpToPx(ctx), 14.dpToPx(ctx))
            addView(title)
            addView(desc)
        }
        ViewCompat.setElevation(card, 10.dpToPx(ctx).toFloat())
        // Root insets are only available once the decor view is attached. Before that the offset
        // falls back to 0, and the card then sits 12dp from the top edge.
        val statusBarHeight = fragment.activity?.window?.decorView?.let { decorView ->
            ViewCompat.getRootWindowInsets(decorView)
                ?.getInsets(WindowInsetsCompat.Type.statusBars())
                ?.top
                ?: 0
        } ?: 0
        val wrap = FrameLayout(ctx).apply {
            setPadding(16.dpToPx(ctx), statusBarHeight + 12.dpToPx(ctx), 16.dpToPx(ctx), 0)
            addView(card, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
        val dialog = Dialog(ctx).apply {
            setContentView(wrap)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        // The transparent background and cleared dim leave only the card visible over an undimmed
        // screen. Full width with top gravity lets the wrap padding act as the card's margins.
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        dialog.show()
        return dialog
    }
}
