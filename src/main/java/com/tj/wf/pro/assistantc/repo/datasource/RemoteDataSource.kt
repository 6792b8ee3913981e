/*
 * Sends update-status and feedback requests through a newly built RetrofitClientJZ service and
 * turns each response into a ResultData. Each public call hands its request to safeApiCall, which
 * runs the matching helper.
 */
package com.tj.wf.pro.assistantc.repo.datasource

import com.tj.wf.pro.assistantc.bean.JZFeedbackBean
import com.tj.wf.pro.assistantc.bean.JZUpdateBean
import com.tj.wf.pro.assistantc.bean.JZUpdateRequest
import com.tj.wf.pro.assistantc.bean.base.ResultData
import com.tj.wf.pro.assistantc.net.RetrofitClientJZ
import com.tj.wf.pro.assistantc.util.safeApiCall
import java.io.IOException

/**
 * @description: 远程数据获取
 */
class RemoteDataSource {
    suspend fun getUpdateStatu(
        updateRequest: JZUpdateRequest
    ): ResultData<JZUpdateBean> = safeApiCall {
        updateStatu(updateRequest)
    }

    /**
     * Builds a new client on every call, so no service instance is shared between requests.
     */
    suspend fun updateStatu(updateRequest: JZUpdateRequest): ResultData<JZUpdateBean> {
        val service = RetrofitClientJZ(1).service
        val result = service.getUpdate(updateRequest)
        // Only code 200 counts as success; a response with code 201 becomes an Error.
        return if (result.code == 200) {
            return ResultData.Success(result.data)
        } else {
            // A message "timeout" yields "Failed to timeout".
            ResultData.Error(IOException("Failed to ${result.message}"))
        }
    }

    suspend fun feedback(
        feedbackBean: JZFeedbackBean
    ): ResultData<String> = safeApiCall {
        requestFeedback(feedbackBean)
    }

    suspend fun requestFeedback(feedbackBean: JZFeedbackBean): ResultData<String> {
        val service = RetrofitClientJZ(1).service
        val result = service.getFeedResult(feedbackBean)
        return if (result.code == 200) {
            return ResultData.Success(result.data)
        } else {
            // The message is appended directly after "feedback" with no separator.
            ResultData.Error(IOException("Failed to get feedback${result.message}"))
        }
    }
}
