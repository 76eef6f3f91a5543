package com.intellij.mcpserver.toolsets.general

/** One operation of a patch, on the file at path. */
internal interface PatchOperation {
  /**
   * This is the file that the operation applies to.
   */
  val path: String
}
