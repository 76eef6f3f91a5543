package com.intellij.mcpserver.toolsets.general

/** One hunk of a patch: oldLines are replaced by newLines. */
internal data class PatchHunk(val oldLines: List<String>, val newLines: List<String>)
