/*
 * Carries a search's found items, plus an optional more flag and partial-result reason, for
 * serialization.
 */
package com.intellij.mcpserver.toolsets.general

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Empty items are still encoded; more and partialResultReason are left out of the output when at
 * their defaults.
 */
@ApiStatus.Internal
@Serializable
data class SearchResult(
  @JvmField
  @EncodeDefault(EncodeDefault.Mode.ALWAYS)
  val items: List<SearchItem> = emptyList(),
  @JvmField
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val more: Boolean = false,
  @JvmField
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val partialResultReason: String? = null,
)
