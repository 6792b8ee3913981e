package app.ui.common.adapter.animation.slide

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class SlideInAnimator : AnimatorResolver {
    override fun getAnimators(view: View): Array<Animator> {
        val animatorSet: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "translationX", -view.rootView.width.toFloat(), 0f)
        animatorSet.duration = 400L
        animatorSet.interpolator = DecelerateInterpolator(1.8f)
        return arrayOf(animatorSet)
    }
}
