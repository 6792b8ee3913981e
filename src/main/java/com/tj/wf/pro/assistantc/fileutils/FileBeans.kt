/*
 * Models a listed file with a selection flag; each subclass exposes that same flag under its own
 * property name by delegating to chosen.
 */
package com.tj.wf.pro.assistantc.fileutils

import java.io.File

/**
 * A file a cleaner lists, and whether the user chose it.
 */
open class FileItem(val file: File) {
    var chosen = false
}

class AudioBean(file: File) : FileItem(file) {
    var isSelect by this::chosen
}

class FileBean(file: File) : FileItem(file) {
    var isChecked by this::chosen
}

class VideoPhoto(file: File) : FileItem(file) {
    var isSelected by this::chosen
}
