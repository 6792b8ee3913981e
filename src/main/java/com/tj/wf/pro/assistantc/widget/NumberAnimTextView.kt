/*
 * Counts a TextView's figure between two numbers with a ValueAnimator. Its updates write the text
 * through the base setText, while the overridden setText cancels any count that is running.
 */
package com.tj.wf.pro.assistantc.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.util.Locale

/**
 * A TextView that counts its figure from one value to another; text set otherwise stops the count.
 */
class NumberAnimTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private var animator: ValueAnimator? = null
    private var duration = 1000L

    fun startAnim(from: String, to: String) {
        animator?.cancel()
        // The number of decimals comes from the target string: "12.50" gives %.2f and "100" gives
        // %.0f. Locale.US keeps the point as the decimal separator.
        val decimals = to.substringAfter('.', "").length
        animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
            duration = this@NumberAnimTextView.duration
            addUpdateListener {
                super@NumberAnimTextView.setText(String.format(Locale.US, "%.${decimals}f", it.animatedValue), BufferType.NORMAL)
            }
            start()
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
        animator?.duration = duration
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // The safe call is needed because TextView's constructor calls setText before this class's
        // fields are set.
        animator?.cancel()
        super.setText(text, type)
    }
}
