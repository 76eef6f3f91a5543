/*
 * Holds a text range as start and end line and column numbers.
 */
package com.intellij.mcpserver.toolsets.general

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SearchSnippet(
  @JvmField val startLine: Int,
  @JvmField val startColumn: Int,
  @JvmField val endLine: Int,
  @JvmField val endColumn: Int,
)
