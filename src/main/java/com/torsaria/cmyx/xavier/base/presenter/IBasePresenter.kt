package com.torsaria.cmyx.xavier.base.presenter

import com.torsaria.cmyx.xavier.base.presentation.ViewPresentation

/**
 * The presenter's life: MvpBaseFragment creates it, BasePresenter implements it.
 */
interface IBasePresenter<V : ViewPresentation> {
    fun onCreate()
    fun onResume()
    fun onPause()
    fun onDestroy()
}
