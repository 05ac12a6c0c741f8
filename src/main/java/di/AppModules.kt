package di

import com.pelbenor.uibase.ybkj.YbAppModule
import org.koin.core.module.Module

/**
 * The app's Koin modules: YbApi (network) and the view models YbRequestVm and YbWebViewModel, as the
 * base library's YbAppModule declares them.
 */
object AppModules {

    fun coreModule(): Module = YbAppModule.netModule

    fun dataModule(): Module = YbAppModule.viewModule
}
