/*
 * Wraps SSE session handling as a suspend function of the session, passing on the transport map
 * and the server-building block.
 */
package com.intellij.mcpserver.impl.util.network

import io.ktor.server.sse.ServerSSESession
import io.ktor.util.collections.ConcurrentMap
import io.modelcontextprotocol.kotlin.sdk.server.Server
import io.modelcontextprotocol.kotlin.sdk.server.SseServerTransport

/**
 * Serves an SSE session, announcing "/message" as the endpoint for posted messages.
 */
internal class McpSseSessionHandler(
  private val transports: ConcurrentMap<String, SseServerTransport>,
  private val block: suspend ServerSSESession.() -> Server,
) : suspend (ServerSSESession) -> Unit {
  override suspend fun invoke(session: ServerSSESession) {
    // The path is fixed here, so every session announces the same message endpoint.
    session.mcpSseEndpoint("/message", transports, block)
  }
}
