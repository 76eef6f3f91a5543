// Does the host program's part: starts the server on 127.0.0.1, at the port given or 8080.
package com.intellij.mcpserver.example

import com.intellij.mcpserver.impl.util.network.installHttpRequestPropagation
import com.intellij.mcpserver.impl.util.network.mcpPatched
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.modelcontextprotocol.kotlin.sdk.Implementation
import io.modelcontextprotocol.kotlin.sdk.ServerCapabilities
import io.modelcontextprotocol.kotlin.sdk.server.Server
import io.modelcontextprotocol.kotlin.sdk.server.ServerOptions

/** Starts the server and waits. */
fun main(args: Array<String>) {
  // A non-numeric first argument makes toInt throw before the server starts. With no argument the
  // port is 8080.
  embeddedServer(CIO, port = args.firstOrNull()?.toInt() ?: 8080, host = "127.0.0.1") {
    installHttpRequestPropagation()
    // The empty prePhase does nothing per call. Each SSE session gets its own Server from this
    // block.
    mcpPatched({}) { Server(Implementation("mcpserver-example", "1.0"), ServerOptions(ServerCapabilities())) }
  }.start(wait = true)
}
