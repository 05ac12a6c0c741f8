/*
 * Empty view model for the web fragment that adds nothing to BaseViewModel.
 */
package com.pelbenor.uibase.ybkj.web

import android.app.Application
import com.pelbenor.uibase.base.BaseViewModel

class YbWebViewModel(application: Application) : BaseViewModel(application) {

}
