/*
 * Declares Koin modules: netModule builds one shared YbApi from the Context, and viewModule's
 * YbRequestVm factory resolves that YbApi along with the Application, so both modules must be
 * loaded together.
 */
package com.pelbenor.uibase.ybkj

import android.app.Application
import android.content.Context
import com.pelbenor.uibase.ybkj.net.YbApi
import com.pelbenor.uibase.ybkj.net.YbRequestVm
import com.pelbenor.uibase.ybkj.net.YbServiceProvider
import com.pelbenor.uibase.ybkj.web.YbWebViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object YbAppModule {

    /**
     * 网络请求
     */
    val netModule = module {
        // single keeps one YbApi instance for the whole Koin container.
        single<YbApi> {
            YbServiceProvider().getYbApi(get<Context>())
        }
    }

    /**
     * ViewModule
     */
    val viewModule = module {
        viewModel { YbRequestVm(get<Application>(), get<YbApi>()) }
        viewModel { YbWebViewModel(get<Application>()) }
    }
}
