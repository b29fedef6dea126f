/*
 * Keeps a stack of user stories, loaded lazily from storage under one key and then changed in
 * memory. Its last element is the current story attached to error reports. pushUserStory writes
 * the whole list back; the two remove methods change only the in-memory list until the next push
 * saves it.
 */
package com.peldavo.app.domain.interactors.analytics

import androidx.annotation.Keep
import app.storage.Storage
import com.galroro.baseui.analytics.AnalyticsUserStory
import com.peldavo.core.analytics.AppAnalyticsUserStory
import java.util.LinkedList

class AnalyticsUserStoryInteractor(private val analytics: Storage) {
    /**
     * The lazy delegate reads storage once, on first use; every later call works on that same
     * PreferenceData instance.
     */
    private val preferenceDataLazy = lazy {
        analytics.get(PREFERENCE_KEY, lazyOf(PreferenceData()), PreferenceData::class.java)
    }

    private fun loadPreferences() = preferenceDataLazy.value

    /**
     * An empty stack reports General.
     */
    fun getCurrentUserStory(): AnalyticsUserStory = loadPreferences().userStories.lastOrNull() ?: AppAnalyticsUserStory.General

    fun removeLastUserStory() {
        // The first story is always kept
        if (loadPreferences().userStories.size > 1) {
            loadPreferences().userStories.pollLast()
        }
    }

    fun removeUserStory(userStory: AnalyticsUserStory) {
        loadPreferences().userStories.remove(userStory)
    }

    /**
     * Pushing a story already in the stack cuts back to it: [A, B, C] with B pushed gives index 1,
     * the loop runs once and leaves [A, B]. Pushing D then gives [A, B, D], and pushing D again
     * returns early without writing.
     */
    fun pushUserStory(value: AnalyticsUserStory) {
        if (loadPreferences().userStories.lastOrNull() == value) return
        val index = loadPreferences().userStories.indexOf(value)
        if (index >= 0) {
            // A known story becomes the last one again: drop everything pushed after it
            for (i in index + 1 until loadPreferences().userStories.size) {
                loadPreferences().userStories.removeLast()
            }
        } else {
            loadPreferences().userStories.add(value)
        }
        analytics.put(PREFERENCE_KEY, loadPreferences())
    }

    @Keep
    data class PreferenceData(
        var userStories: LinkedList<AnalyticsUserStory> = LinkedList(),
    )

    private companion object {
        private const val PREFERENCE_KEY = "key.analytics.user_story"
    }
}
