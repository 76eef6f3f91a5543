package com.intellij.mcpserver.toolsets.general

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/** One search hit, in the file at filePath. */
@ApiStatus.Internal
@Serializable
data class SearchItem(@JvmField val filePath: String)
