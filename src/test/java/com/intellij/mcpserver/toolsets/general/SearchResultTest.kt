/*
 * Checks the JSON form of SearchResult, empty and filled, with default and encodeDefaults
 * settings.
 */
package com.intellij.mcpserver.toolsets.general

import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals

class SearchResultTest {
  @Test
  fun encodesAsItsKDocSays() {
    assertEquals("""{"items":[]}""", Json.encodeToString(SearchResult()))
    // Even with encodeDefaults on, the empty result is expected to hold only items.
    assertEquals("""{"items":[]}""", Json { encodeDefaults = true }.encodeToString(SearchResult()))
    assertEquals(
      """{"items":[{"filePath":"a.kt"}],"more":true,"partialResultReason":"timeout"}""",
      Json.encodeToString(SearchResult(listOf(SearchItem("a.kt")), true, "timeout")),
    )
  }
}
