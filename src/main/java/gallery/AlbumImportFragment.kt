/*
 * Shows a picture named by a URI argument as a preview and hands a reduced size of it to the
 * editor. On creation it turns off view state saving, pads the header by the status bar height,
 * wires the back and action buttons, and then loads the bitmap. A failed or blank load shows a
 * toast and navigates back. imageWidth and imageHeight stay 0 until a load succeeds, so the action
 * button does nothing until then.
 */
package gallery

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.beads.PinduoEditorFragment
import com.calleto.lovepiwngdoudou.databinding.LayoutPdCounttempleBinding
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibase.utils.IntentStarter
import image.BitmapLoader

class AlbumImportFragment : BaseFragment<LayoutPdCounttempleBinding>() {
    companion object {
        /**
         * Puts the URI under "image_uri", the key imageUri reads back; a missing argument becomes
         * an empty string, which loadImage sends to its failure branch.
         */
        fun start(from: Any, imageUri: String) {
            IntentStarter.create(from)
                .withData("image_uri", imageUri)
                .startFragment(AlbumImportFragment::class.java)
        }
    }

    /**
     * Caps the longer side of the size passed to the editor; the preview bitmap itself is shown at
     * its loaded size.
     */
    private val maxSize: Int = 128
    private var imageHeight: Int = 0
    private var imageWidth: Int = 0

    private val imageUri: String by lazy {
        arguments?.getString("image_uri") ?: ""
    }

    override fun onFragmentCreated() {
        disableStateSaving()
        setupInsets()
        setupClicks()
        loadImage()
    }

    private fun setupInsets() {
        val header: FrameLayout = mViewBinding.albumImportHeader
        // Read once before the listener is set, so each insets dispatch adds the status bar height
        // to the original padding instead of stacking onto the previous result.
        val headInitPad: Int = header.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.albumImportRoot) { _: View, insets: WindowInsetsCompat ->
            val statusInset: Int = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            header.setPadding(header.paddingLeft, headInitPad + statusInset, header.paddingRight, header.paddingBottom)
            insets
        }

        // Asks for a new insets pass so the listener runs for the current insets.
        ViewCompat.requestApplyInsets(mViewBinding.albumImportRoot)
    }

    private fun setupClicks() {
        mViewBinding.albumImportBack.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        mViewBinding.albumImportAction.setOnClickListener {
            // Both values are 0 until loadImage succeeds, so this blocks a launch with no valid
            // size.
            if (imageHeight > 0 && imageWidth > 0) {
                PinduoEditorFragment.launch(this, "创作", imageUri, imageHeight, imageWidth)
            }
        }

    }

    private fun loadImage() {
        val context: Context = this.context ?: return
        val bitmap: Bitmap? = BitmapLoader.loadBitmap(context, imageUri)

        // The blank check sends an empty URI to the failure branch whatever the loader returned
        // for it.
        if (imageUri.isNotBlank() && bitmap != null) {
            val dim: Pair<Int, Int> = scaleSize(bitmap.width, bitmap.height)
            imageWidth = dim.first
            imageHeight = dim.second
            showPreview(bitmap)
        } else {
            Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show()
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun disableStateSaving() {
        mViewBinding.albumImportRoot.isSaveEnabled = false
        mViewBinding.albumImportRoot.isSaveFromParentEnabled = false
        mViewBinding.albumImportPreview.isSaveEnabled = false
        mViewBinding.albumImportPreview.isSaveFromParentEnabled = false
    }

    private fun showPreview(bitmap: Bitmap) {
        mViewBinding.albumImportPreview.setImageBitmap(bitmap)
    }

    // Scales the size down so that its longer side is at most maxSize, keeping each side at least 1.
    private fun scaleSize(width: Int, height: Int): Pair<Int, Int> {
        // Clamping to 1 keeps maxDim above 0, so the ratio below never divides by zero.
        var w: Int = width.coerceAtLeast(1)
        var h: Int = height.coerceAtLeast(1)
        val maxDim: Int = maxOf(w, h)
        if (maxDim > maxSize) {
            // For 1024x512, maxDim is 1024 and ratio is 0.125, giving 128x64; a 100x50 image skips
            // this block and is returned as is.
            val ratio: Float = maxSize.toFloat() / maxDim.toFloat()
            // Truncation can reach 0 for a thin image: 4000x10 gives ratio 0.032, so the height
            // becomes 0.32, truncates to 0 and is raised to 1.
            w = (w * ratio).toInt().coerceAtLeast(1)
            h = (h * ratio).toInt().coerceAtLeast(1)
        }
        return w to h
    }
}
