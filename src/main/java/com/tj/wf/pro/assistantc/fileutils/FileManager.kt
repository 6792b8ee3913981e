/*
 * A process-wide singleton whose list properties rescan storage on every read. Each scan walks the
 * whole shared-storage tree and builds fresh items, so chosen flags never carry over between
 * reads. The deleteFile overloads all go through one delete that reports success.
 */
package com.tj.wf.pro.assistantc.fileutils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Finds the files of a kind in the device's shared storage, by extension, and deletes them.
 */
class FileManager private constructor() {
    companion object {
        private val instance = FileManager()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }

    /**
     * Extensions are compared in lower case, so PHOTO.JPG matches jpg; directories are walked but
     * never listed.
     */
    private fun <T> scan(create: (File) -> T, vararg extensions: String): MutableList<T> =
        Environment.getExternalStorageDirectory().walk()
            .filter { it.isFile && it.extension.lowercase() in extensions }
            .mapTo(ArrayList(), create)

    /**
     * Each read runs a full scan, so callers that need the list twice should keep the first
     * result.
     */
    val musics get() = scan(::AudioBean, "mp3", "wav", "aac", "m4a", "flac", "ogg", "amr")
    val videos get() = scan(::VideoPhoto, "mp4", "3gp", "mkv", "mov", "avi", "webm")
    val photos get() = scan(::VideoPhoto, "jpg", "jpeg", "png", "gif", "webp", "bmp")

    /**
     * 1: APK files.
     */
    fun getListByType(type: Int): MutableList<FileBean> = if (type == 1) scan(::FileBean, "apk") else ArrayList()

    fun deleteFile(bean: AudioBean) = delete(bean.file)
    fun deleteFile(bean: FileBean) = delete(bean.file)
    fun deleteFile(bean: VideoPhoto) = delete(bean.file)

    /**
     * A file that is already gone counts as deleted: a false from delete() falls back to the
     * existence check.
     */
    private fun delete(file: File) = file.delete() || !file.exists()
}
