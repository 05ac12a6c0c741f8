/*
 * Application class on the ad base that hands Koin its dependency modules: the core module first,
 * then the data module.
 */
package com.calleto.lovepiwngdoudou

import com.pelbenor.uibaseads.YbAdApplication
import di.AppModules
import org.koin.core.module.Module

class MyApplication : YbAdApplication() {
    override fun onCreate() {
        super.onCreate()
    }

    override fun koinModules(): List<Module> {
        return listOf(
            AppModules.coreModule(),
            AppModules.dataModule()
        )
    }
}
