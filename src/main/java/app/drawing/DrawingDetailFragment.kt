/*
 * Shows one bead pattern image, whose path arrives as a fragment argument, and offers back,
 * save-to-album and open-in-editor actions. onFragmentCreated adds status-bar padding, loads the
 * preview and wires the three buttons. Saving goes through checkPermissionAndSave, which either
 * saves at once or shows a rationale dialog and requests the storage permission. The launcher's
 * callback closes that dialog and saves only when the permission is granted. loadingDialog is the
 * state shared between the request and its result, and onDestroyView clears it as well.
 */
package app.drawing

import android.app.Dialog
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.calleto.lovepiwngdoudou.databinding.LayoutPdDatetoadBinding
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibase.utils.IntentStarter
import app.beads.PinduoEditorFragment
import image.BitmapAlbumSaver
import image.BitmapLoader
import image.PermissionUi
import kotlinx.coroutines.launch

/**
 * 用于展示拼豆素材详情的 Fragment，提供返回、下载及制作拼豆操作。
 */
class DrawingDetailFragment : BaseFragment<LayoutPdDatetoadBinding>() {

    /**
     * Read lazily from the arguments that start sets; a missing argument gives an empty path,
     * which the preview loader, the editor and buildFileName then receive.
     */
    private val imagePath: String by lazy { arguments?.getString(ARG_IMAGE).orEmpty() }
    /**
     * Holds the rationale dialog while a permission request is pending, so the result callback and
     * onDestroyView can dismiss it.
     */
    private var loadingDialog: Dialog? = null

    /**
     * 统一处理存储权限请求，在授权后触发保存流程。
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        loadingDialog?.dismiss()
        // The reference is cleared before the result is handled, so a later request does not
        // dismiss a dialog that is already gone.
        loadingDialog = null
        if (granted) {
            saveImageToAlbum()
        } else {
            Toast.makeText(requireContext(), "未授予相册保存权限", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 在视图创建完成后适配状态栏、加载预览图并绑定点击事件。
     */
    override fun onFragmentCreated() {
        initWindowInsets()
        loadPreview()
        bindClicks()
    }

    /**
     * 为根布局注册监听，根据系统栏高度更新标题栏顶部内边距。
     */
    private fun initWindowInsets() {
        val root = mViewBinding.typesDetailRoot
        val header = mViewBinding.typesDetailHeader
        // The padding is captured once, outside the listener, so each insets pass adds to the
        // layout's own padding and not to padding that was already enlarged: 16 px plus a 24 px
        // status bar gives 40 px on every pass, not 64 px on the second.
        val originPaddingTop = header.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            header.setPadding(header.paddingLeft, originPaddingTop + topInset, header.paddingRight, header.paddingBottom)
            // The insets are returned unconsumed so child views still receive them.
            insets
        }
        // This asks for an insets pass now, because the listener only runs when insets are
        // dispatched.
        ViewCompat.requestApplyInsets(root)
    }

    /**
     * 绑定顶部和底部按钮的点击处理逻辑。
     */
    private fun bindClicks() {
        mViewBinding.typesDetailBack.setOnClickListener { onBackClicked(it) }
        mViewBinding.typesDetailDownload.setOnClickListener { onDownloadClicked(it) }
        mViewBinding.typesDetailMake.setOnClickListener { onMakeClicked(it) }
    }

    /**
     * 关闭当前详情页以返回上一页。
     */
    private fun onBackClicked(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * 触发素材下载流程。
     */
    private fun onDownloadClicked(view: View) {
        checkPermissionAndSave()
    }

    /**
     * 触发拼豆制作流程。
     */
    private fun onMakeClicked(view: View) {
        PinduoEditorFragment.launch(this, title = "", imageAssetPath = imagePath)
    }

    /**
     * 加载预览图片。
     */
    private fun loadPreview() {
        BitmapLoader.loadInto(mViewBinding.typesDetailPreview, imagePath)
    }

    /**
     * 根据当前素材生成用于本地保存的文件名。
     */
    private fun buildFileName(): String {
        // For "beads/cat face.jpg", rawName is "cat face.jpg" and baseName is "cat face"; with no
        // dot the whole name is kept, so the result is "cat_face_<millis>.png".
        val rawName = imagePath.substringAfterLast('/')
        val baseName = rawName.substringBeforeLast('.', rawName).ifBlank { "material" }
        val safeName = baseName.replace(Regex("[\\\\/:*?\"<>|\\s]+"), "_").trim('_')
        // Trimming can leave nothing when the name held only separators: "***" becomes "_" and
        // then "".
        val finalName = if (safeName.isBlank()) "material" else safeName
        // The millisecond suffix gives repeated saves of the same image different display names.
        val timestamp = System.currentTimeMillis()
        return "${finalName}_${timestamp}.png"
    }

    /**
     * 检查权限并在满足条件时执行保存逻辑。
     */
    private fun checkPermissionAndSave() {
        val ctx = context ?: return
        // There are three outcomes: the permission is already held, no permission is needed, or
        // one must be requested.
        if (PermissionUi.hasStoragePermission(ctx)) {
            saveImageToAlbum()
            return
        }
        val required = PermissionUi.getStoragePermission()
        // A null permission means nothing needs to be requested, so the save goes ahead directly.
        if (required == null) {
            saveImageToAlbum()
            return
        }
        // Any earlier dialog is closed before it is replaced, so it is not left on screen with no
        // reference to it.
        loadingDialog?.dismiss()
        loadingDialog = PermissionUi.showRationaleDialog(this)
        permissionLauncher.launch(required)
    }

    /**
     * 将当前素材解码成位图并保存到系统相册目录。
     */
    private fun saveImageToAlbum() {
        val ctx = context ?: return
        // The bitmap is decoded on the calling thread before the coroutine starts; a null result
        // ends the save with a toast.
        val bitmap = BitmapLoader.loadBitmap(ctx, imagePath)
        if (bitmap == null) {
            Toast.makeText(ctx, "图片读取失败", Toast.LENGTH_SHORT).show()
            return
        }
        // The coroutine is tied to the view lifecycle, so it is cancelled if the view is destroyed
        // while the save runs.
        viewLifecycleOwner.lifecycleScope.launch {
            val success = BitmapAlbumSaver.saveBitmap(
                context = ctx,
                bitmap = bitmap,
                displayName = buildFileName(),
                albumName = "拼豆素材"
            )
            // The fragment can be detached by the time the save returns; in that case the toast is
            // skipped.
            if (!isAdded) return@launch
            val message = if (success) "图片已保存到相册" else "保存失败，请重试"
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 释放 Dialog 资源，避免内存泄漏。
     */
    override fun onDestroyView() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_IMAGE = "image"

        /**
         * 使用内置路由管理器打开拼豆素材详情页。
         */
        fun start(any: Any, imageAssetPath: String) {
            // The path is passed under ARG_IMAGE, the key that imagePath reads back.
            IntentStarter.create(any)
                .withData(ARG_IMAGE, imageAssetPath)
                .startFragment(DrawingDetailFragment::class.java)
        }
    }
}
