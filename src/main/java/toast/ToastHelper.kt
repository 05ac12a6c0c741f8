/*
 * Shows short toasts from any thread: show re-posts itself to the main looper, then cancels the
 * toast still showing before it shows the new one. init must run first, because show reads the
 * lateinit application.
 */
package toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * 全局 Toast：init 后可在任意线程调用 show，一次只显示最新的一条
 */
object ToastHelper {

    private lateinit var application: Application
    private val mainHandler = Handler(Looper.getMainLooper())
    private var current: Toast? = null

    fun init(application: Application) {
        this.application = application
    }

    fun show(msg: String) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { show(msg) }
            return
        }
        current?.cancel()
        current = Toast.makeText(application, msg, Toast.LENGTH_SHORT).also { it.show() }
    }
}
