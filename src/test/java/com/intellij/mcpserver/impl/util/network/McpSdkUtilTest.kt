/*
 * Starts an MCP server on a free local port with call propagation and the SSE routes, connects an
 * SDK client over SSE, then checks the status codes of the message endpoint and the request URIs
 * the pre-phase recorded.
 */
package com.intellij.mcpserver.impl.util.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.request.post
import io.ktor.server.engine.embeddedServer
import io.modelcontextprotocol.kotlin.sdk.Implementation
import io.modelcontextprotocol.kotlin.sdk.ServerCapabilities
import io.modelcontextprotocol.kotlin.sdk.client.Client
import io.modelcontextprotocol.kotlin.sdk.client.SseClientTransport
import io.modelcontextprotocol.kotlin.sdk.server.Server
import io.modelcontextprotocol.kotlin.sdk.server.ServerOptions
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.Test
import kotlin.test.assertEquals
import io.ktor.server.cio.CIO as ServerCIO

class McpSdkUtilTest {
  @Test
  fun servesMcpOverSse() = runBlocking {
    val seen = CopyOnWriteArrayList<String>()
    val engine = embeddedServer(ServerCIO, port = 0, host = "127.0.0.1") {
      installHttpRequestPropagation()
      // The pre-phase runs inside the withContext of the Setup interceptor, so the !! holds only
      // because installHttpRequestPropagation is installed first; substringBefore('=') drops each
      // session id's value.
      mcpPatched({ seen += currentCoroutineContext()[HttpCallElement]!!.call.request.local.uri.substringBefore('=') }) {
        Server(Implementation("test", "1"), ServerOptions(ServerCapabilities()))
      }
    }.start()
    val url = "http://127.0.0.1:${engine.engine.resolvedConnectors().first().port}"
    val http = HttpClient(CIO) { install(SSE) }
    Client(Implementation("client", "1")).connect(SseClientTransport(http, "$url/sse"))
    assertEquals(400, http.post("$url/message").status.value)
    assertEquals(404, http.post("$url/message?sessionId=none").status.value)
    // Expected order: the SSE connect, two posts from the client during connect, then the 400 post
    // without a query and the 404 post.
    assertEquals(listOf("/sse", "/message?sessionId", "/message?sessionId", "/message", "/message?sessionId"), seen)
    engine.stop()
  }
}
