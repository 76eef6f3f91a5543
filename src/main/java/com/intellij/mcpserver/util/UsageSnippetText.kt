/*
 * Pairs a line number with that line's text, compared by value.
 */
package com.intellij.mcpserver.util

data class UsageSnippetText(val lineNumber: Int, val lineText: String)
