/*
 * Binds cleaner rows for any FileItem subtype through one shared layout; the typed subclasses only
 * fix the item type.
 */
package com.tj.wf.pro.assistantc.adapter

import android.app.Activity
import android.text.format.Formatter
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.fileutils.FileBean
import com.tj.wf.pro.assistantc.fileutils.FileItem
import com.tj.wf.pro.assistantc.fileutils.VideoPhoto

/**
 * A cleaner's rows: each file's name and size, and whether it is chosen.
 */
open class FileItemAdapter<T : FileItem> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_file) {
    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.tv_name, item.file.name)
            .setText(R.id.tv_size, Formatter.formatFileSize(context, item.file.length()))
        // The checkbox only shows chosen; this binding never writes a tap back into the item.
        holder.getView<CheckBox>(R.id.cb_select).isChecked = item.chosen
    }
}

class VideoPhotoAdapter(activity: Activity) : FileItemAdapter<VideoPhoto>()

class InstallPkgAdapter(activity: Activity) : FileItemAdapter<FileBean>()
