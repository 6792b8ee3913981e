/*
 * Template base for dialogs: subclasses supply the layout and init and may override the width and
 * animation hooks. onCreate runs these in a fixed order, and show and dismiss wrap the animations
 * around the window.
 */
package com.tj.wf.pro.assistantc.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * The app's dialogs: the content view, its width as a share of the screen's, the enter and exit
 * animations when there are any, then init().
 */
abstract class JZCommonDialog(context: Context) : Dialog(context) {
    abstract fun getContentViewId(): Int
    abstract fun init()
    open fun setEnterAnim(): AnimatorSet? = null
    open fun setExitAnim(): AnimatorSet? = null
    open fun setWidthScale(): Float = 0.8f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        // Example: on a screen 1080 px wide with the default 0.8, the window is 864 px wide; the
        // height follows the content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // init runs last, so subclasses can find their views in the layout just inflated.
        init()
    }

    override fun show() {
        super.show()
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        // With no exit animation the dialog closes at once; otherwise it closes only when the
        // animation ends.
        val exit = setExitAnim() ?: return super.dismiss()
        exit.addListener(object : AnimatorListenerAdapter() {
            // super@JZCommonDialog calls Dialog.dismiss directly, so this does not loop back into
            // the override.
            override fun onAnimationEnd(animation: Animator) = super@JZCommonDialog.dismiss()
        })
        exit.start()
    }
}
