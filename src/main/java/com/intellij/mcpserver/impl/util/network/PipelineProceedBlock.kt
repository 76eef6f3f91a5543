package com.intellij.mcpserver.impl.util.network

import io.ktor.server.application.PipelineCall
import io.ktor.util.pipeline.PipelineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Continues the intercepted pipeline from within the given coroutine scope.
 */
internal class PipelineProceedBlock(
  private val pipelineContext: PipelineContext<Unit, PipelineCall>,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The scope argument is never used. The pipeline resumes in whatever coroutine runs this block,
   * so that block decides which context the later phases see.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    // proceed returns only after all later phases finish, so the caller's context stays in place
    // for the whole call.
    pipelineContext.proceed()
  }
}
