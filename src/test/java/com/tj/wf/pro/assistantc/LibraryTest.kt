/*
 * Checks three library pieces on their own: the JSON parser's values, the slide-in item animation,
 * and SeeVideoDialog's two buttons.
 */
package com.tj.wf.pro.assistantc

import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import app.net.json.ParseContext
import app.net.json.parse.ObjectParser
import app.net.json.parse.stream.TokenReader
import app.ui.common.adapter.animation.slide.SlideInAnimator
import com.tj.wf.pro.assistantc.dialog.SeeVideoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * Parses a whole JSON text from a StringReader and reads its value through the resulting
     * adapter.
     */
    private fun parse(json: String) = ObjectParser.parse(TokenReader(StringReader(json)), ParseContext()).adapter.read()

    @Test
    fun parserReadsAnObjectsMembersOrTheValueItself() {
        // Numbers come back as Double, objects as insertion-ordered maps and arrays as lists, so
        // 200 compares as 200.0.
        assertEquals(linkedMapOf("code" to 200.0, "data" to listOf("a")), parse("""{"code":200,"data":["a"]}"""))
        assertEquals("text", parse("\"text\""))
        assertEquals(listOf(1.0, 2.0), parse("[1,2]"))
    }

    @Test
    fun slideInComesFromTheLeftOfTheRoot() {
        val root = FrameLayout(app)
        val view = View(app)
        root.addView(view)
        // Laying the root out 300 px wide sets the distance the view starts from.
        root.layout(0, 0, 300, 100)
        val animator = SlideInAnimator().animators(view).single() as ObjectAnimator
        assertEquals("translationX", animator.propertyName)
        assertEquals(400L, animator.duration)
        // setCurrentFraction sets the property straight away, so the start and end values can be
        // read without running the animation.
        animator.setCurrentFraction(0f)
        assertEquals(-300f, view.translationX)
        animator.setCurrentFraction(1f)
        assertEquals(0f, view.translationX)
    }

    @Test
    fun seeVideoAgreeCallsTheListenerAndCancelDoesNot() {
        var agreed = 0
        val dialog = SeeVideoDialog(app)
        dialog.setOnClickAgree(object : SeeVideoDialog.OnClickListen {
            override fun onClickAgree() {
                agreed++
            }
        })
        dialog.show()
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // Agree calls the listener once and dismisses the dialog; cancel dismisses it without a
        // call.
        assertEquals(1, agreed)
        assertFalse(dialog.isShowing)
        dialog.show()
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertEquals(1, agreed)
        assertFalse(dialog.isShowing)
    }
}
