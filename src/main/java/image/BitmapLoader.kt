package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import java.io.File

object BitmapLoader {
    fun loadBitmap(context: Context, path: String?): Bitmap? {
        if (path.isNullOrBlank()) return null
        // Each branch yields null on any exception, on a missing file, or when the data cannot be
        // decoded.
        return when {
            path.startsWith("/") -> runCatching {
                File(path).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.absolutePath) }
            }.getOrNull()

            path.startsWith("content://") || path.startsWith("file://") -> runCatching {
                val uri = Uri.parse(path)
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }.getOrNull()

            else -> runCatching {
                context.assets.open(path).use { BitmapFactory.decodeStream(it) }
            }.getOrNull()
        }
    }

    fun loadInto(imageView: ImageView, path: String?) {
        if (path.isNullOrBlank()) {
            imageView.setImageDrawable(null)
            return
        }
        val result = runCatching { loadBitmap(imageView.context, path) }
        // A null bitmap from loadBitmap also arrives here and clears the image.
        result.onSuccess { imageView.setImageBitmap(it) }
        result.onFailure { imageView.setImageDrawable(null) }
    }
}
