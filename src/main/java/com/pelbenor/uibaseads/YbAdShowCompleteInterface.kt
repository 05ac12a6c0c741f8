/*
 * Callbacks for an ad's show result, its closing and reward completion.
 */
package com.pelbenor.uibaseads

interface YbAdShowCompleteInterface {
    fun adShowSuccess()
    fun adShowFail()
    fun adShowClose()
    fun adRewardSuccess(complete: Boolean)
}
