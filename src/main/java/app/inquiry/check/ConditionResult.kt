/*
 * Match carries a pass or fail verdict; NoMatch means no verdict was reached.
 */
package app.inquiry.check

sealed class ConditionResult {
  class Match(val matched: Boolean) : ConditionResult()

  object NoMatch : ConditionResult()
}
