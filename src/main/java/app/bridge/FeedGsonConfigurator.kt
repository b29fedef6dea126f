package app.bridge

import com.galroro.baseui.analytics.AnalyticsScreen
import app.analytics.serializers.AnalyticsStateJsonAdapter
import app.analytics.serializers.AnalyticsUserStoryJsonAdapter
import app.analytics.serializers.ScreenJsonAdapter
import app.managers.email.FeedResponseTypeAdapterFactory
import app.managers.email.FeedTypeDeserializer
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.baseui.analytics.AnalyticsUserStory
import com.google.gson.GsonBuilder
import com.peldavo.app.data.model.feed.ContactFeed
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.FeedType
import com.peldavo.app.data.model.feed.IdentityFeed
import app.serialization.GsonAdditionalParameters
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

/**
 * Additional Gson and serialization setup.
 * It contains a map of polymorphic classes and their Runtime Type Adapter Factory.
 * @see RuntimeTypeAdapterFactory
 */
class FeedGsonConfigurator : GsonAdditionalParameters {

    override fun configure(builder: GsonBuilder) {

        // The subtype is chosen by the JSON "type" field, whose value must equal a FeedType
        // constant name such as CONTACT. Renaming a constant therefore changes the accepted JSON.
        // The field is kept: Feed.type reads it too.
        val factory: RuntimeTypeAdapterFactory<Feed> = RuntimeTypeAdapterFactory.of(
            Feed::class.java, "type", true
        )
            // Feed
            .registerSubtype(ContactFeed::class.java, FeedType.CONTACT.name)
            .registerSubtype(IdentityFeed::class.java, FeedType.IDENTITY.name)
            .registerSubtype(DocumentFeed::class.java, FeedType.DOCUMENT.name)

        // Hierarchy adapters also apply to subclasses and implementations of these analytics
        // types, not only to the exact classes.
        builder
            // Feed additional
            .registerTypeAdapter(FeedType::class.java, FeedTypeDeserializer())
            .registerTypeAdapterFactory(factory)
            .registerTypeAdapterFactory(FeedResponseTypeAdapterFactory())

            // Analytics
            .registerTypeHierarchyAdapter(AnalyticsScreen::class.java, ScreenJsonAdapter())
            .registerTypeHierarchyAdapter(AnalyticsUserStory::class.java, AnalyticsUserStoryJsonAdapter())
            .registerTypeHierarchyAdapter(AnalyticsState::class.java, AnalyticsStateJsonAdapter())
    }
}
