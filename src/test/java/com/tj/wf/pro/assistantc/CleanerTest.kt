/*
 * Checks the file cleaners under Robolectric against files made by sharedFile. open starts a
 * cleaner with its file_type and waits for ll_content to show; items reads the adapter's FileItem
 * list; tap lays out the recycler and clicks a row; count reads the selection label. The tests
 * cover which files each cleaner lists, the cap of ten chosen files, deleting when one file
 * resists deletion, and the empty view.
 */
package com.tj.wf.pro.assistantc

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tj.wf.pro.assistantc.dialog.DeleteFileDialog
import com.tj.wf.pro.assistantc.dialog.DeleteFileFinishDialog
import com.tj.wf.pro.assistantc.fileutils.FileItem
import com.tj.wf.pro.assistantc.ui.clean.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CleanerTest {
    /** Each cleaner, the file_type it is opened with, and the extension of a file it lists. */
    private val cleaners = listOf(
        Triple(AudioFileActivity::class.java, 0, "mp3"),
        Triple(InstallPkgActivity::class.java, 0, "apk"),
        Triple(VideoPhotoActivity::class.java, 2, "jpg"),
        Triple(VideoPhotoActivity::class.java, 3, "mp4"),
    )

    private fun open(cleaner: Class<out Activity>, fileType: Int): Activity {
        val intent = Intent(app, cleaner).putExtra("file_type", fileType)
        val activity = Robolectric.buildActivity(cleaner, intent).setup().get()
        waitFor { activity.findViewById<View>(R.id.ll_content).visibility == View.VISIBLE }
        return activity
    }

    private fun Activity.recycler() = findViewById<RecyclerView>(R.id.recycler_view)

    @Suppress("UNCHECKED_CAST")
    private fun Activity.items() = (recycler().adapter as BaseQuickAdapter<FileItem, *>).data

    private fun Activity.tap(position: Int) {
        // RecyclerView creates view holders only during layout, so it is laid out 4000 px tall to
        // bind the rows the tests tap. A row outside the laid-out area would make the !! throw.
        recycler().measure(0, 0)
        recycler().layout(0, 0, 1080, 4000)
        recycler().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun Activity.count() = findViewById<TextView>(R.id.tv_select_count).text.toString()

    @Test
    fun eachListsItsKindOnly() {
        // Creates one file of each kind plus one that no cleaner takes. The mp4 sits in a
        // subfolder, so the video list must search folders too.
        listOf("a.mp3", "b.apk", "c.jpg", "d/e.mp4", "f.txt").forEach { sharedFile(it) }
        for ((cleaner, fileType, extension) in cleaners) {
            assertEquals(listOf(extension), open(cleaner, fileType).items().map { it.file.extension })
        }
        // file_type 1 lists photos and videos together.
        assertEquals(listOf("jpg", "mp4"), open(VideoPhotoActivity::class.java, 1).items().map { it.file.extension }.sorted())
    }

    @Test
    fun atMostTenAreChosen() {
        for ((cleaner, fileType, extension) in cleaners) {
            (1..11).forEach { sharedFile("$it.$extension") }
            val activity = open(cleaner, fileType)
            // Clear stays disabled until something is chosen.
            assertFalse(activity.findViewById<View>(R.id.tv_clear).isEnabled)
            (0..9).forEach { activity.tap(it) }
            assertTrue(activity.count().startsWith("已选择10"))
            assertTrue(activity.findViewById<View>(R.id.tv_clear).isEnabled)
            // The eleventh tap is refused with a toast and leaves the item unchosen. Tapping a
            // chosen item then unchooses it.
            activity.tap(10)
            assertEquals("一次最多删除10个文件", ShadowToast.getTextOfLatestToast())
            assertFalse(activity.items()[10].chosen)
            activity.tap(0)
            assertTrue(activity.count().startsWith("已选择9"))
            (1..11).forEach { sharedFile("$it.$extension").delete() }
        }
    }

    @Test
    fun confirmDeletesWhatCanBeDeleted() {
        for ((cleaner, fileType, extension) in cleaners) {
            val gone = sharedFile("gone.$extension")
            val kept = sharedFile("kept.$extension")
            val activity = open(cleaner, fileType)
            activity.items().indices.forEach { activity.tap(it) }
            kept.delete()
            // Swapping the chosen file for a non-empty folder of the same name makes its deletion
            // fail. It must therefore stay listed while the other file goes.
            kept.mkdir()
            java.io.File(kept, "inside").writeText("")
            activity.findViewById<View>(R.id.tv_clear).performClick()
            assertTrue(ShadowDialog.getLatestDialog() is DeleteFileDialog)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
            // Runs the work the confirm posted before the results are checked.
            shadowOf(activity.mainLooper).idle()
            assertFalse(gone.exists())
            assertEquals(listOf(kept.name), activity.items().map { it.file.name })
            assertTrue(ShadowDialog.getLatestDialog() is DeleteFileFinishDialog)
            kept.deleteRecursively()
        }
    }

    @Test
    fun nothingFoundShowsTheEmptyView() {
        for ((cleaner, fileType) in cleaners) {
            val adapter = open(cleaner, fileType).recycler().adapter as BaseQuickAdapter<*, *>
            assertTrue(adapter.hasEmptyView())
            // No files are created here, so each list is empty and the adapter's empty layout
            // shows its text.
            assertEquals("暂无文件", (adapter.emptyLayout!!.getChildAt(0) as TextView).text)
        }
    }
}
