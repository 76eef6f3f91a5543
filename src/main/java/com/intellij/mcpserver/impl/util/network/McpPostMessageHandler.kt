package com.intellij.mcpserver.impl.util.network

import io.ktor.server.routing.RoutingContext
import io.ktor.util.collections.ConcurrentMap
import io.modelcontextprotocol.kotlin.sdk.server.SseServerTransport

/**
 * Handles a posted message by routing it to the matching SSE transport.
 */
internal class McpPostMessageHandler(
  private val transports: ConcurrentMap<String, SseServerTransport>,
) : suspend (RoutingContext) -> Unit {
  /**
   * The map is the same instance the SSE handler fills. If a message arrives for a session that is
   * not in the map, mcpPostEndpoint decides the response.
   */
  override suspend fun invoke(context: RoutingContext) {
    // A missing sessionId query parameter gets 400, and an id with no registered transport gets
    // 404.
    context.mcpPostEndpoint(transports)
  }
}
