/*
 * Scans storage on an IO thread for files of type 1, then on the main thread lists them so the
 * user can check up to ten and delete them. startScan, called from initView, finishes by calling
 * loadData, which builds the adapter over the scanned list. Item clicks toggle selection, and
 * refreshCount keeps the counter and clear button in step. The clear button runs loadGGInter, then
 * deleteFileDialog with the checked count, and on confirmation deleteAPKFile. The scan
 * subscription is kept in mdDisposable so back press and destroy can dispose it.
 */
package com.tj.wf.pro.assistantc.ui.clean

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.common.ext.helper.permission.deleteFileDialog
import app.util.common.ext.helper.permission.loadGGInter
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.adapter.InstallPkgAdapter
import com.tj.wf.pro.assistantc.dialog.DeleteFileFinishDialog
import com.tj.wf.pro.assistantc.fileutils.FileBean
import com.tj.wf.pro.assistantc.fileutils.FileManager
import com.tj.wf.pro.assistantc.ui.base.BaseJZActivity
import com.tj.wf.pro.assistantc.util.RxUtils
import com.tj.wf.pro.assistantc.util.StatusBarUtil
import com.tj.wf.pro.assistantc.util.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_install_clean.*

/**
 * 清理安装器 安装包清理
 */
class InstallPkgActivity :BaseJZActivity(){

    private var mAdapter: InstallPkgAdapter? = null
    // Null until startScan assigns the scan subscription.
    var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_install_clean
    }

    override fun initView(savedInstanceState: Bundle?) {

        //沉浸式状态栏的高度更新
        StatusBarUtil.setPaddingSmart(this,rl_waste)
        StatusBarUtil.darkMode(this, true)
        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }
        })

        RxUtils.doubleClick(tv_clear, object : RxUtils.OnEvent{
            override fun onEventClick() {
                loadGGInter {
                    // Checked items are collected when the callback runs; before the scan
                    // completes mAdapter is null, so the dialog receives a count of 0.
                    val deleteFile = mAdapter?.data?.filter { item -> item.isChecked }

                    deleteFileDialog(deleteFile?.size ?: 0){
                        deleteAPKFile(deleteFile)
                    }

                }
            }
        })
        startScan()
    }

    /**
     * 删除文件
     */
    fun deleteAPKFile(list: List<FileBean>?) {
        // Nothing to delete means no list update, count refresh or finish dialog.
        if (list == null || list.isEmpty()) return

        for (fileBean in list) {
            // Only files that FileManager reports as deleted leave the list; a failed one stays
            // and stays checked, yet the finish dialog still shows.
            if (FileManager.getInstance(this).deleteFile(fileBean)) {
                mAdapter?.data?.remove(fileBean)
            }
        }
        // A full refresh, because removals can come from scattered positions.
        mAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteFileFinishDialog(this).show()
    }


    override fun initData() {}

    override fun onBackPressed() {
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // A screen destroyed without back, such as by rotation, stops its scan too.
        mdDisposable?.dispose()
        super.onDestroy()
    }

    // The scan replaces this list on the IO thread; loadData reads it only after completion, on
    // the main thread.
    private var files: MutableList<FileBean> = ArrayList()
    private fun loadData() {
        mAdapter = InstallPkgAdapter(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        // mAdapter was assigned just above, so these non-null assertions hold.
        mAdapter!!.setEmptyView(R.layout.empty_install)
        mAdapter!!.setNewInstance(files)
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val file = adapter.data.get(position) as FileBean
            val selectSize = mAdapter?.data?.filter {
                it.isChecked
            }?.size
            // The limit blocks only adding: with 10 checked, tapping an unchecked item shows the
            // toast and changes nothing, while tapping a checked one unchecks it, leaving 9.
            if (selectSize != null && selectSize >= 10 && !file.isChecked) {
                ToastUtils.showShort("一次最多删除10个文件")
            } else {
                file.isChecked = !file.isChecked
                adapter.notifyItemChanged(position)
                refreshCount()
            }
        }

        // Sets the counter and button state for the newly loaded list.
        refreshCount()
    }

    /**
     * 刷新已选的个数
     */
    private fun refreshCount() {
        val selectSize = mAdapter?.data?.filter {
            it.isChecked
        }?.size

        // A null count, meaning no adapter yet, is handled like zero and disables the clear
        // button.
        if (selectSize != null && selectSize > 0) {
            tv_select_count.text = "已选择"+selectSize+"个"
            tv_clear.isEnabled = true
            tv_clear.setTextColor(resources.getColor(R.color.color_E01218))
        } else {
            tv_select_count.text = "已选择0个"
            tv_clear.isEnabled = false
            tv_clear.setTextColor(resources.getColor(R.color.color_E01218))
        }
    }

    /**
     * 开始扫描文件
     */
    private fun startScan(){
        // The emitter never emits items, only completion, so doOnComplete does the work, running
        // on the main thread because of observeOn.
        mdDisposable =
                Flowable.create<Int>({ emitter -> // 将数据添加到数据源
                    // 1: APK files
                    files = FileManager.getInstance(this@InstallPkgActivity).getListByType(1)
                    emitter.onComplete()
                }, BackpressureStrategy.ERROR)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete {
                            rl_scaning.visibility = View.GONE
                            ll_content.visibility = View.VISIBLE
                            loadData()
                        }
                        .subscribe()
    }

}
