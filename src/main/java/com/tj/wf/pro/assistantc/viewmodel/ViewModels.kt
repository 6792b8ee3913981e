/*
 * Two view models that launch a repository call on viewModelScope and put whatever ResultData it
 * returns into a LiveData on the main thread. Each call starts a new coroutine. The LiveData keeps
 * the previous result until the new one arrives, so a caller waiting for a fresh answer has to
 * clear it first.
 */
package com.tj.wf.pro.assistantc.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.assistant.core.di.koin.modules.repository.FeedbackRepository
import app.assistant.core.di.koin.modules.repository.MainRepository
import com.tj.wf.pro.assistantc.bean.JZFeedbackBean
import com.tj.wf.pro.assistantc.bean.JZUpdateBean
import com.tj.wf.pro.assistantc.bean.JZUpdateRequest
import com.tj.wf.pro.assistantc.bean.base.ResultData
import kotlinx.coroutines.launch

class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {
    val feedbackResult = MutableLiveData<ResultData<String>>()

    fun feedback(feedbackBean: JZFeedbackBean) = viewModelScope.launch {
        feedbackResult.value = repository.feedback(feedbackBean)
    }
}

class MainViewModel(private val repository: MainRepository) : ViewModel() {
    val updateResult = MutableLiveData<ResultData<JZUpdateBean>>()

    fun checkUpdate(updateRequest: JZUpdateRequest) = viewModelScope.launch {
        updateResult.value = repository.getUpdateStatu(updateRequest)
    }
}
