/*
 * Declares the Koin definitions the application starts with: view models in one module, and in the
 * other a single RemoteDataSource that both repositories receive through get(). Every get() is
 * resolved by type from the combined list, so each constructor argument requested here must be
 * defined in it.
 */
package app.assistant.core.di.koin.modules

import app.assistant.core.di.koin.modules.repository.FeedbackRepository
import app.assistant.core.di.koin.modules.repository.MainRepository
import com.tj.wf.pro.assistantc.repo.datasource.RemoteDataSource
import com.tj.wf.pro.assistantc.viewmodel.FeedbackViewModel
import com.tj.wf.pro.assistantc.viewmodel.MainViewModel
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel

val factoryModule = module {
    // viewModel ties each instance to the screen that asks for it, unlike the shared singles
    // below.
    viewModel { FeedbackViewModel(get()) }
    viewModel { MainViewModel(get()) }
}

/**
 * Each single is created once and shared by every get().
 */
val singleModule = module {
    single { RemoteDataSource() }
    single { FeedbackRepository(get()) }
    single { MainRepository(get()) }
}

/**
 * get() resolves at creation time, so module order here doesn't matter.
 */
val modules = listOf(factoryModule, singleModule)
