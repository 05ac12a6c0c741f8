package com.pelbenor.uibase

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibase.base.FragmentContainActivity
import com.pelbenor.uibase.databinding.BaseFragmentContainLayoutBinding
import com.pelbenor.uibase.utils.IntentStarter
import com.pelbenor.uibase.utils.IntentUtil
import com.pelbenor.uibase.ybkj.YbAppModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A plain page to host dialogs and start others from. */
class BlankFragment : BaseFragment<BaseFragmentContainLayoutBinding>() {
    override fun onFragmentCreated() {}
}

val app get() = RuntimeEnvironment.getApplication()

/** Opens [fragment] in FragmentContainActivity the way IntentStarter's intent does. */
fun openPage(fragment: Class<out Fragment> = BlankFragment::class.java, vararg data: Any): FragmentContainActivity {
    val intent = Intent(app, FragmentContainActivity::class.java)
        .putExtras(IntentUtil.obtainArg(IntentStarter.INTENT_FRAGMENT_NAME, fragment.name, *data))
    return launch(intent)
}

fun launch(intent: Intent): FragmentContainActivity =
    Robolectric.buildActivity(FragmentContainActivity::class.java, intent).setup().get().also { idle() }

/** Follows the next start that [from] made, as the system would. */
fun followStart(from: android.app.Activity): FragmentContainActivity =
    launch(checkNotNull(shadowOf(from).nextStartedActivity) { "nothing was started" })

val FragmentContainActivity.page: Fragment get() = supportFragmentManager.findFragmentById(mViewBinding.appRoot.id)!!

fun idle(millis: Long = 0) {
    if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)) else shadowOf(Looper.getMainLooper()).idle()
}

/** Koin as the app's Application starts it, with the library's modules. */
fun withKoin(block: () -> Unit) {
    stopKoin()
    startKoin { androidContext(app); modules(YbAppModule.netModule, YbAppModule.viewModule) }
    try { block() } finally { stopKoin() }
}
