package app.ui.common.adapter.animation.slide

import android.animation.Animator
import android.view.View

interface AnimatorResolver {
    fun getAnimators(view: View): Array<Animator>
}
