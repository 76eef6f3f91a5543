/*
 * Wraps a pre-phase block, written as a pipeline-context extension, as an interceptor function of
 * context and subject.
 */
package com.intellij.mcpserver.impl.util.network

import io.ktor.server.application.PipelineCall
import io.ktor.util.pipeline.PipelineContext

/**
 * Runs the pre-phase block on the intercepted pipeline context.
 */
internal class McpPrePhaseInterceptor(
  private val prePhase: suspend PipelineContext<*, PipelineCall>.() -> Unit,
) : suspend (PipelineContext<Unit, PipelineCall>, Unit) -> Unit {
  override suspend fun invoke(pipelineContext: PipelineContext<Unit, PipelineCall>, subject: Unit) {
    // The Unit subject carries no data and is ignored.
    prePhase(pipelineContext)
  }
}
