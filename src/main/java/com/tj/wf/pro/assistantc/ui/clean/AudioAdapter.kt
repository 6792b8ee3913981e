/*
 * Audio cleaner rows, bound exactly like the other file items by the shared adapter.
 */
package com.tj.wf.pro.assistantc.ui.clean

import android.app.Activity
import com.tj.wf.pro.assistantc.adapter.FileItemAdapter
import com.tj.wf.pro.assistantc.fileutils.AudioBean

class AudioAdapter(activity: Activity) : FileItemAdapter<AudioBean>()
