/*
 * Data record for a PatchOperation that holds a file path, an optional moveTo path and an ordered
 * list of hunks.
 */
package com.intellij.mcpserver.toolsets.general

internal data class UpdatePatchOperation(
    override val path: String,
    val moveTo: String?,
    val hunks: List<PatchHunk>,
) : PatchOperation
