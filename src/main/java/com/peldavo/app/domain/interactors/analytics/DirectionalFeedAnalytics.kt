/*
 * Reports directional feed events to AppAnalytics. AnalyticsMapper turns each feed item into a tag
 * code, a tag and a label, which fill the type, category and template_name fields of the event.
 */
package com.peldavo.app.domain.interactors.analytics

import app.analytics.AppAnalytics
import app.feed2.DirectionalFeedWrapper
import app.managers.email.AnalyticsMapper
import com.peldavo.app.data.analytics.SharingResult

class DirectionalFeedAnalytics(private val analytics: AppAnalytics) {

    fun trackFeedShown() = analytics.trackFinish()

    fun trackFeedEntry(directionalFeedEntity: DirectionalFeedWrapper) {
        analytics.trackEvent(
            type = AnalyticsMapper.feedTagCode(directionalFeedEntity),
            category = AnalyticsMapper.feedTag(directionalFeedEntity),
            template_name = AnalyticsMapper.feedLabel(directionalFeedEntity)
        )
    }

    /**
     * Uses the same three mapped fields as trackFeedEntry plus the result's name, so entry and
     * share events for one item carry matching keys.
     */
    fun trackFeedShared(directionalFeedEntity: DirectionalFeedWrapper, sharingResult: SharingResult) {
        analytics.trackFormSubmit(
            type = AnalyticsMapper.feedTagCode(directionalFeedEntity),
            category = AnalyticsMapper.feedTag(directionalFeedEntity),
            template_name = AnalyticsMapper.feedLabel(directionalFeedEntity),
            result = sharingResult.name
        )
    }
}
