/*
 * Finds machine-readable zone lines in free text and checks them. parse tries each MrzTypes entry
 * in turn, keeps the lines whose length fits that type and places each one in the slot whose
 * pattern it matches. It returns the first object whose slots are all filled. The date and number
 * properties then read fixed column ranges from those lines, and isValid recomputes one check
 * digit through the type.
 */
package com.calrilin.epassport

import kotlin.collections.e_2
import kotlin.text.g_2

class MrzLines {

  private val types: MrzTypes
  val lines: Array<String?>

  private constructor(types: MrzTypes) {
    this.types = types
    // There is one slot per pattern of the type, so lines.size equals lineCount(), and each slot
    // stays null until parse fills it.
    this.lines = arrayOfNulls(types.regExps.size)
  }

  val dateOfBirth: String?
    get() = e_2.w(lines)?.let { g_2.z0(it, 13..18) }

  val expiryDate: String?
    get() = e_2.w(lines)?.let { g_2.z0(it, 21..26) }

  val documentNumber: String?
    get() = e_2.w(lines)?.let { g_2.z0(it, 0..8) }

  val isComplete: Boolean
    get() {
      for (line in lines) {
        // An empty string counts as a missing line, so a partly filled object reports false.
        if (line.isNullOrEmpty()) {
          return false
        }
      }
      return true
    }

  // Only the first checksum entry of the type is verified.
  val isValid: Boolean
    get() {
      val params = types.checksumParams
      if (params.isNotEmpty()) {
        // For TD3 this entry has the single range 0..8, so the data is that slice and its checksum
        // is compared with the digit at position 9.
        val checkParams = params[0]
        val line = lines[checkParams.lineIndex]
        line?.let {
          val data = checkParams.ranges.joinToString { it1 -> g_2.z0(line, it1) }
          val checksum = types.checksum(data)
          return checksum == types.charValue(line[checkParams.checkIndex])
        }
      }
      return false
    }

  override fun toString(): String {
    return lines.joinToString("\n")
  }

  companion object {
    // Collects the lines of the first MRZ type whose lines are all found in the text.
    fun parse(text: String): MrzLines? {
      val result = mutableMapOf<MrzTypes, MrzLines>()
      for (types in MrzTypes.values()) {
        // Spaces are removed before splitting on newlines, so only lines whose length then equals
        // lineSize (44 for TD3) become candidates.
        val candidates = text.replace(" ", "").split("\n").filter { it.length == types.lineSize }
        if (candidates.isNotEmpty()) {
          // A type with fewer candidates than lines is skipped entirely.
          candidates.takeIf { it.size >= types.lineCount() }?.forEach { line ->
            types.matchLineIndex(line)?.let { index ->
              val mrzLines = result.getOrPut(types) { MrzLines(types) }
              mrzLines.lines[index] = line
              if (mrzLines.isComplete) {
                return mrzLines
              }
            }
          }
        }
      }
      // Reached when no type gets all of its slots filled.
      return null
    }
  }
}
