package com.intellij.mcpserver.impl.util.network

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.*
import io.ktor.server.response.respond
import io.ktor.server.routing.*
import io.ktor.server.sse.*
import io.ktor.util.collections.ConcurrentMap
import io.ktor.util.pipeline.PipelineContext
import io.modelcontextprotocol.kotlin.sdk.server.Server
import io.modelcontextprotocol.kotlin.sdk.server.SseServerTransport
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Coroutine context element that carries the current HTTP call. */
class HttpCallElement(val call: ApplicationCall) : AbstractCoroutineContextElement(Key) {
  /**
   * Key is the companion object, so currentCoroutineContext()[HttpCallElement] finds this element.
   */
  companion object Key : CoroutineContext.Key<HttpCallElement>
}

/** Serves MCP over SSE at /sse, with posted messages at /message; prePhase runs before each call. */
fun Application.mcpPatched(
  prePhase: suspend PipelineContext<*, PipelineCall>.() -> Unit,
  block: suspend ServerSSESession.() -> Server,
) {
  // Ktor throws if SSE is installed twice, so mcpPatched can run only once per application.
  install(SSE)
  // There is one map per mcpPatched call, shared by the SSE and POST handlers. It is concurrent
  // because sessions open, post and close on separate calls at once.
  val transports = ConcurrentMap<String, SseServerTransport>()
  routing {
    // This is installed in the routing Plugins phase, so prePhase runs before both route handlers.
    intercept(ApplicationCallPipeline.Plugins, McpPrePhaseInterceptor(prePhase))
    sse("/sse", McpSseSessionHandler(transports, block))
    post("/message", McpPostMessageHandler(transports))
  }
}

/** Connects the Server from block to a new transport, kept in transports until that server closes. */
internal suspend fun ServerSSESession.mcpSseEndpoint(
  endpoint: String,
  transports: ConcurrentMap<String, SseServerTransport>,
  block: suspend ServerSSESession.() -> Server,
) {
  val transport = SseServerTransport(endpoint, this)
  // The transport is registered before connect, so posts for this session can already find it once
  // connect runs.
  transports[transport.sessionId] = transport
  val server = block()
  // onClose is set before connect, so the entry is removed whenever the server closes.
  server.onClose { transports.remove(transport.sessionId) }
  server.connect(transport)
}

/** Hands a posted message to the transport of its sessionId: 400 without one, 404 for an unknown one. */
internal suspend fun RoutingContext.mcpPostEndpoint(transports: ConcurrentMap<String, SseServerTransport>) {
  val sessionId = call.request.queryParameters["sessionId"] ?: return call.respond(HttpStatusCode.BadRequest)
  val transport = transports[sessionId] ?: return call.respond(HttpStatusCode.NotFound)
  transport.handlePostMessage(call)
}

/** Runs all later phases of each call with an HttpCallElement for that call in their coroutine context. */
fun Application.installHttpRequestPropagation() {
  intercept(ApplicationCallPipeline.Setup) {
    // Later phases run inside withContext, so routing and prePhase see this call's
    // HttpCallElement.
    withContext(HttpCallElement(call), PipelineProceedBlock(this))
  }
}
