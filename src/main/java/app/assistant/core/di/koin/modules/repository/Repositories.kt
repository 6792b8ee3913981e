/*
 * Two thin repositories that hand each request straight to the shared RemoteDataSource and return
 * its suspend result unchanged, so callers see whatever it returns or throws.
 */
package app.assistant.core.di.koin.modules.repository

import com.tj.wf.pro.assistantc.bean.JZFeedbackBean
import com.tj.wf.pro.assistantc.bean.JZUpdateRequest
import com.tj.wf.pro.assistantc.repo.datasource.RemoteDataSource

class FeedbackRepository(private val dataSource: RemoteDataSource) {
    suspend fun feedback(feedbackBean: JZFeedbackBean) = dataSource.feedback(feedbackBean)
}

class MainRepository(private val dataSource: RemoteDataSource) {
    suspend fun getUpdateStatu(updateRequest: JZUpdateRequest) = dataSource.getUpdateStatu(updateRequest)
}
