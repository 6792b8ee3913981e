/*
 * Lists the device's videos, photos or both, as chosen by the "file_type" intent extra, and
 * deletes the ones the user selects. initView sets the title and click handlers, then startScan
 * fills tots on a new thread. When the scan completes, code on the main thread reveals the content
 * and loadData binds tots to a four-column grid. Taps toggle selection, with refreshCount keeping
 * the counter and clear button in step, and clearing passes through loadGGInter and
 * deleteFileDialog callbacks before deleteVideoPhoto runs.
 */
package com.tj.wf.pro.assistantc.ui.clean

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.common.ext.helper.permission.deleteFileDialog
import app.util.common.ext.helper.permission.loadGGInter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.adapter.VideoPhotoAdapter
import com.tj.wf.pro.assistantc.dialog.DeleteFileFinishDialog
import com.tj.wf.pro.assistantc.fileutils.FileManager
import com.tj.wf.pro.assistantc.fileutils.VideoPhoto
import com.tj.wf.pro.assistantc.ui.base.BaseJZActivity
import com.tj.wf.pro.assistantc.util.MmkvUtil
import com.tj.wf.pro.assistantc.util.RxUtils
import com.tj.wf.pro.assistantc.util.StatusBarUtil
import com.tj.wf.pro.assistantc.util.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_video_photo.*
import java.util.ArrayList

class VideoPhotoActivity : BaseJZActivity() {
    /**
     * Written only by the scan thread, then handed to the adapter in loadData once the scan has
     * completed, so the two threads never touch it at once.
     */
    private var tots: MutableList<VideoPhoto> = ArrayList<VideoPhoto>()
    override fun setLayoutId(): Int {
        return R.layout.activity_video_photo
    }

    override fun initData() {

    }
    /**
     * Stays null until initView reads it. A value other than 1, 2 or 3 leaves the title as laid
     * out and makes the scan add nothing, so the grid shows its empty view.
     */
    var file_type:Int?=null;
    override fun initView(savedInstanceState: Bundle?) {
        MmkvUtil.set("isFirst",true)
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, true)
        // A missing extra falls back to 1, meaning both videos and photos.
        file_type = intent?.getIntExtra("file_type", 1)
        when(file_type){
            1->tv_title.text="视频、图片专清"
            2->tv_title.text="图片专清"
            3->tv_title.text="短视频专清"
        }
        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }

        })
        RxUtils.doubleClick(tv_clear, object : RxUtils.OnEvent {
            override fun onEventClick() {
                loadGGInter {
                    // The selection is read at click time. Before the scan finishes mAdapter is
                    // null, so the dialog gets 0 and deleteVideoPhoto returns at once on the null
                    // list.
                    val filter = mAdapter?.data?.filter { it.isSelected }
                    deleteFileDialog(filter?.size ?: 0) {
                        deleteVideoPhoto(filter)
                    }
                }
            }
        })

        startScan()
    }

    private fun startScan() {
        // The source emits no items and only completes, so backpressure never comes into play. Its
        // result is just the filled tots list.
        mdDisposable = Flowable.create(FlowableOnSubscribe<Int> {

            when(file_type){
                1->{
                    tots.addAll(FileManager.getInstance(this).videos)
                    tots.addAll(FileManager.getInstance(this).photos)
                }
                2->{
                    tots.addAll(FileManager.getInstance(this).photos)
                }
                3->{
                    tots.addAll(FileManager.getInstance(this).videos)
                }
            }

            it.onComplete()
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).doOnComplete(Action {
                rl_scaning.visibility = View.GONE
                ll_content.visibility = View.VISIBLE
                loadData()

            }).subscribe()
    }

    private var mdDisposable: Disposable? = null


    private fun loadData() {
        mAdapter = VideoPhotoAdapter(this)
        var gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.setLayoutManager(gridLayoutManager)
        recycler_view.setAdapter(mAdapter)
        //设置空数据页
        mAdapter!!.setEmptyView(R.layout.empty_common)
        // Binds the scanned list itself, so later removals go through mAdapter.data.
        mAdapter!!.setNewInstance(tots)
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var videoPhoto=adapter.data.get(position) as VideoPhoto
                var count = mAdapter?.data?.filter {
                    it.isSelected
                }?.size
                // The cap blocks only new selections. With 10 selected, tapping an unselected item
                // shows the toast and the count stays 10, while tapping a selected one still
                // deselects it.
                if (count != null && count >= 10 && !videoPhoto.isSelected ){
                    ToastUtils.showShort("一次最多删除10个文件")
                }else{
                    videoPhoto.isSelected = !videoPhoto.isSelected
                    adapter.notifyItemChanged(position)
                    refreshCount()
                }

            }
        })
        // With nothing selected yet this shows 0 and disables the clear button.
        refreshCount()
    }

    var mAdapter: VideoPhotoAdapter? = null
    private fun deleteVideoPhoto(videos: List<VideoPhoto>?) {
        if (videos == null || videos.isEmpty()) {
            return
        }

        for (videoPhoto in videos) {
            // Only items whose file was deleted leave the list. Other selected items stay, still
            // selected, yet the finish dialog is shown either way.
            if (FileManager.getInstance(this).deleteFile(videoPhoto)) {
                mAdapter?.data?.remove(videoPhoto)
            }
        }
        // One full refresh after the loop, since each removal shifts the positions of later items.
        mAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteFileFinishDialog(this).show()

    }

    /**
     * Counts selected items across the whole list. For example, 3 selected gives "已选择3张" and
     * enables the button, and a null adapter or 0 selected disables it.
     */
    private fun refreshCount() {
        val select = mAdapter?.data?.filter {
            it.isSelected
        }?.size
        if (select != null && select > 0) {
            tv_select_count.text = "已选择" + select + "张"
            tv_clear.isEnabled = true
            tv_clear.setTextColor(resources.getColor(R.color.red_text))
        } else {
            tv_select_count.text = "已选择0张"
            tv_clear.isEnabled = false
            tv_clear.setTextColor(resources.getColor(R.color.red_text))
        }
    }

    override fun onBackPressed() {
        // Disposing first stops a scan still running when the user leaves, so its completion never
        // touches views after the screen is gone.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // A screen destroyed without back, such as by rotation, stops its scan too.
        mdDisposable?.dispose()
        super.onDestroy()
    }

}
