/*
 * Finds audio files on an io thread and lists them in a four-column grid, where the user selects
 * up to ten at a time and deletes them. initView starts the scan. When the scan completes, the
 * main thread hides the scanning view and calls loadData, which binds the result to the adapter.
 * Each AudioBean's isSelect flag holds the selection, and refreshCount rebuilds the count label
 * and clear-button state from the adapter data after every change. The clear button runs
 * loadGGInter, then deleteFileDialog, whose callback hands the selected beans to deleteAudio.
 */
package com.tj.wf.pro.assistantc.ui.clean

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.common.ext.helper.permission.deleteFileDialog
import app.util.common.ext.helper.permission.loadGGInter
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.dialog.DeleteFileFinishDialog
import com.tj.wf.pro.assistantc.fileutils.AudioBean
import com.tj.wf.pro.assistantc.fileutils.FileManager
import com.tj.wf.pro.assistantc.ui.base.BaseJZActivity
import com.tj.wf.pro.assistantc.util.RxUtils
import com.tj.wf.pro.assistantc.util.StatusBarUtil
import com.tj.wf.pro.assistantc.util.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_audio_file.*

//音频文件
class AudioFileActivity : BaseJZActivity() {
    private var mAdapter: AudioAdapter? = null
    // Holds the running scan so that back press and onDestroy can dispose it.
    private var mdDisposable: Disposable? = null
    // Replaced on the io thread by the scan result, then read on the main thread by loadData after
    // completion.
    private var tots: MutableList<AudioBean> = arrayListOf()
    override fun initData() {

    }

    // Does nothing for null or empty input. Only beans whose deleteFile returns true leave the
    // adapter data, so files that fail to delete stay listed and selected. The finish dialog shows
    // after one full refresh either way.
    internal fun deleteAudio(list: List<AudioBean>?) {
        if (list.isNullOrEmpty()) return
        for (item in list) {
            val deleteFile = FileManager.getInstance(this@AudioFileActivity).deleteFile(item)
            if (deleteFile) this.mAdapter?.data?.remove(item)
        }
        this.mAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteFileFinishDialog(this@AudioFileActivity).show()
    }

    private fun loadData() {
        mAdapter = AudioAdapter(this@AudioFileActivity)

        // GridLayoutManager extends LinearLayoutManager, so four spans scroll vertically.
        val manager: LinearLayoutManager = GridLayoutManager(this, 4)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = manager
        recycler_view.adapter = mAdapter
        mAdapter!!.setEmptyView(R.layout.layout_empty)
        mAdapter!!.setNewInstance(tots)

        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            val audioBean = adapter.data[i] as AudioBean
            // Counts the current selection before toggling to enforce the limit of ten.
            val size = mAdapter?.data?.filter { it.isSelect } ?.size
            // Deselecting is always allowed. With ten selected, tapping an unselected item only
            // toasts, while tapping a selected one drops the count to nine.
            if((size ?: 0) >= 10 && !audioBean.isSelect) {
                ToastUtils.showShort("一次最多删除10个文件")
                return@setOnItemClickListener
            }else {
                val isSelect: Boolean = !audioBean.isSelect
                audioBean.isSelect = isSelect
                adapter.notifyItemChanged(i)

                refreshCount()
            }
        }

        // Sets the initial label and button state from the flags the scanned beans already hold.
        refreshCount()
    }

    private fun refreshCount() {
        val selectList = this.mAdapter?.data?.filter { it.isSelect }
        val sum = selectList?.size

        // The sum is null while no adapter exists, and that case counts as zero.
        if (sum != null && sum > 0) {
            tv_select_count.text = "已选择" + sum + "个"
            tv_clear.isEnabled = true
            tv_clear.setTextColor(resources.getColor(R.color.color_E01218))
        } else {
            tv_select_count.text="已选择0个"
            tv_clear.isEnabled = false
            tv_clear.setTextColor(resources.getColor(R.color.color_E01218))
        }
    }

    private fun startScan(){
        // Emits no items and only completes, so the ERROR backpressure strategy never comes into
        // play.
        mdDisposable = Flowable.create(   object : FlowableOnSubscribe<Int> {
            override fun subscribe(it: FlowableEmitter<Int>) {
                tots = FileManager.getInstance(this@AudioFileActivity).musics
                it.onComplete()
            }
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // Runs on the main thread, so touching views and building the adapter here is
                // allowed.
                rl_scaning.visibility = View.GONE
                ll_content.visibility = View.VISIBLE
                loadData()
            }
            .subscribe()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_audio_file
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, true)

        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        RxUtils.doubleClick(tv_clear, object : RxUtils.OnEvent {
            override fun onEventClick() {
                loadGGInter {
                    // The selection is captured before the dialog, and deleteAudio later acts on
                    // this list.
                    val selectList = mAdapter?.data?.filter { it.isSelect }
                    deleteFileDialog(selectList?.size ?: 0) {
                        deleteAudio(selectList)
                    }
                }
            }
        })

        startScan()
    }

    override fun onBackPressed() {
        // Disposing first keeps a scan still running from reaching doOnComplete and touching this
        // activity's views.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // A screen destroyed without back, such as by rotation, stops its scan too.
        mdDisposable?.dispose()
        super.onDestroy()
    }
}
