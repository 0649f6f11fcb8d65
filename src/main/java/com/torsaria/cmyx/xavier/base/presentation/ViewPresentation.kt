package com.torsaria.cmyx.xavier.base.presentation

/**
 * Contract presenters use to show a message, which may be null.
 */
interface ViewPresentation {

    /**
     * 展示消息数据
     */
    fun showMessage(message: String?)
}
