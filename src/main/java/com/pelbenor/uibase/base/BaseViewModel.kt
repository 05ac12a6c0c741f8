/*
 * Open AndroidViewModel base that passes the Application through, adding nothing.
 */
package com.pelbenor.uibase.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application)
