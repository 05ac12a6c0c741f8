/*
 * Saves a Bitmap as a PNG into a named picture album and reports the outcome as a Boolean.
 * saveBitmap moves the work onto the IO dispatcher and chooses a path by API level. From Android
 * 10, saveScoped inserts a MediaStore record and streams into it. Older versions use saveLegacy,
 * which writes a file under the app's external pictures directory and then asks the media scanner
 * to index it. Both helpers signal failure by throwing.
 */
package image

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BitmapAlbumSaver {
    suspend fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        displayName: String,
        albumName: String
    ): Boolean = withContext(Dispatchers.IO) {
        // Every error() or requireNotNull failure raised in the helpers ends up here, so callers
        // only ever see true or false.
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveScoped(context, bitmap, displayName, albumName)
            } else {
                saveLegacy(context, bitmap, displayName, albumName)
            }
        }.isSuccess
    }

    private fun saveLegacy(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        albumDir: String
    ) {
        val baseDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: error("Failed to access external pictures dir")
        val dir = File(baseDir, albumDir)
        // A failed mkdirs is still accepted if the directory exists afterwards, for instance when
        // it was created between the two checks.
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            error("Failed to create album dir")
        }
        val file = File(dir, fileName)
        FileOutputStream(file).use { out ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                error("Failed to compress bitmap")
            }
            out.flush()
        }
        // scanFile runs asynchronously and is given no callback, so this method returns before
        // indexing has finished.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(file.absolutePath),
            arrayOf("image/png"),
            null
        )
    }

    private fun saveScoped(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        albumDir: String
    ) {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // With albumName "Sketches", this produces the relative path "Pictures/Sketches".
            put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$albumDir")
            // Setting IS_PENDING to 1 keeps the new item hidden from other apps until the flag is
            // reset to 0 after the write.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val uri = requireNotNull(
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        ) { "Failed to create MediaStore record" }
        try {
            resolver.openOutputStream(uri)?.use { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    error("Failed to compress bitmap")
                }
            } ?: error("Failed to open output stream")
        } catch (e: Exception) {
            // The pending record is removed, so a failed save leaves no empty entry in the gallery.
            resolver.delete(uri, null, null)
            throw e
        }
        // The map is cleared so that the update changes only the pending flag and does not rewrite
        // the name, type or path.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
    }
}
