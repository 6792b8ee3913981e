/*
 * Slides each item in from the left. It moves the view's horizontal offset from minus the root
 * view's width back to zero over 400 ms, easing out as it arrives.
 */
package app.ui.common.adapter.animation.slide

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

class SlideInAnimator : BaseAnimation {
    override fun animators(view: View): Array<Animator> {
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "translationX", -view.rootView.width.toFloat(), 0f)
        animator.duration = 400L
        animator.interpolator = DecelerateInterpolator(1.8f)
        return arrayOf(animator)
    }
}
