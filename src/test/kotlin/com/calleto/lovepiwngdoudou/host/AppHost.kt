/*
 * Walks the app from launch through each main tab, as AppStartTest does, but saves a PNG of the
 * screen at each step instead of asserting, then prints the backend's request count. AppHostMain
 * runs the class through JUnitCore from a plain main method and exits with 0 on success or 1 on
 * any failure. Shots go to the folder named by the host.out system property, target/host by
 * default, numbered by step in the order they are taken.
 */
package com.calleto.lovepiwngdoudou.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.anythink.core.api.ATStandIn
import com.calleto.lovepiwngdoudou.AppDriver
import com.calleto.lovepiwngdoudou.MyApplication
import com.calleto.lovepiwngdoudou.RealTabHost
import com.calleto.lovepiwngdoudou.RealTabSpec
import com.pelbenor.uibaseads.toponad.YbAdSplashShowActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command (README): runs the app from its launcher in a Robolectric sandbox with the
 * backend stand-in running, and draws what the user sees at each step to PNG files.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication::class, qualifiers = "w360dp-h640dp-xhdpi", shadows = [RealTabHost::class, RealTabSpec::class])
class AppHost {
    private val out = File(System.getProperty("host.out", "target/host"))
    private var step = 0

    @Test
    fun start() {
        val driver = AppDriver()
        driver.server.echoTo(System.out)
        // driver.stop runs in finally, so the server is shut down and Koin stopped even when a
        // step throws.
        try {
            val launch = driver.launch()
            shot(launch, "launch-consent")
            val main = driver.agree(launch) { page ->
                if (page is YbAdSplashShowActivity) { driver.idle(100); shot(page, "cold-splash") }
            }
            shot(main, "main-tab-home")
            listOf("drawings", "works", "mine").forEachIndexed { i, name ->
                main.mViewBinding.tabHost.currentTab = i + 1
                driver.idle(100)
                shot(main, "main-tab-$name")
                // An interstitial shown on the tab change closes after the ad SDK stand-in's show time.
                driver.idle(ATStandIn.SHOW_MILLIS)
                shot(main, "main-tab-$name-after-1s")
            }
            println("HOST: the backend got ${driver.server.requests().size} requests")
        } finally {
            driver.stop()
        }
    }

    /** Draws the activity's window and any dialog over it into out/NN-name.png. */
    private fun shot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // Each showing dialog is painted on top of a dimming layer of alpha 51, which is 20
        // percent black.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            val view: View = dialog.window!!.decorView
            canvas.drawColor(Color.argb(51, 0, 0, 0))
            // Bottom-gravity dialogs sit flush with the bottom edge and others are centred. For
            // example, a 300-pixel-high view on a 1280-pixel root starts 490 pixels down.
            val bottom = dialog.window!!.attributes.gravity and Gravity.BOTTOM == Gravity.BOTTOM
            canvas.save()
            canvas.translate((root.width - view.width) / 2f, if (bottom) root.height - view.height.toFloat() else (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        out.mkdirs()
        // Step 3 with the name main-tab-home gives 03-main-tab-home.png.
        val file = File(out, "%02d-%s.png".format(++step, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("HOST: ${activity.javaClass.simpleName} -> ${file.absolutePath}")
    }
}

object AppHostMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(AppHost::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        // The exit status carries the result to whatever launched main.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
