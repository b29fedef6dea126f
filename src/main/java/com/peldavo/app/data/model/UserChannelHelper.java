/*
 * Tracks channel ids from incoming data that are not yet on the user's profile. It keeps
 * per-channel sets of awaiting and declined ids in a PreferencesStore, plus one notified flag.
 * registerChannel checks an id against the session profile and both sets, and adds new ids to
 * awaiting. markDeclined and the remove methods change the sets, and getPendingChannel reports
 * awaiting ids that were not declined. Each change reads the whole stored set, modifies it and
 * writes it back under the same key.
 */
package com.peldavo.app.data.model;

import com.peldavo.app.data.model.feed.ChannelData;
import com.peldavo.core.common.model.BaseProfile;

import app.status.SessionManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.support.PreferencesStore;

public class UserChannelHelper {


    private static final String KEY_AWAITING = "awaiting";
    private static final String KEY_DECLINED = "declined";
    private static final String KEY_NOTIFIED = "notified";
    /**
     * Keys follow the form key.preference.user.channel.<channel name>.<awaiting or declined>, for
     * example key.preference.user.channel.PHONE.awaiting. The notified flag uses the bare key
     * notified.
     */
    private static final String KEY_PREFERENCES = "key.preference.user.channel";

    private final PreferencesStore preferences;

    public UserChannelHelper(PreferencesStore preferences) {
        this.preferences = preferences;
    }

    /**
     * Adding an id that is already present leaves the set unchanged, but it is still written back.
     */
    private void addAwaiting(Channel channel, String channelId) {
        Set<String> current = getAwaitingSet(channel);
        current.add(channelId);
        preferences.putStringSet(awaitingKey(channel), current);

    }

    private void addDeclined(Channel channel, String channelId) {
        Set<String> current = getDeclinedSet(channel);
        current.add(channelId);
        preferences.putStringSet(declinedKey(channel), current);
    }

    /**
     * Never returns null: when no set is stored, a new empty HashSet is returned.
     */
    private Set<String> getAwaitingSet(Channel channel) {
        Set<String> phones = preferences.getStringSet(awaitingKey(channel));
        if (phones == null) {
            phones = new HashSet<>();
        }
        return phones;
    }

    private String awaitingKey(Channel channel) {
        return KEY_PREFERENCES + "." + channel.getName() + "." + KEY_AWAITING;
    }

    private Set<String> getDeclinedSet(Channel channel) {
        Set<String> phones = preferences.getStringSet(declinedKey(channel));
        if (phones == null) {
            phones = new HashSet<>();
        }
        return phones;
    }

    private String declinedKey(Channel channel) {
        return KEY_PREFERENCES + "." + channel.getName() + "." + KEY_DECLINED;
    }

    /**
     * Returns true only for a new channel. Type and id must be non-null, the type must not be
     * YOURID, the id must not be in the profile's phones or emails for that type, and it must be
     * neither awaiting nor declined. A new id is added to awaiting and the notified flag is set.
     * Example: a PHONE id missing from the profile and both sets returns true; a second call with
     * it finds it awaiting and returns false.
     */
    public boolean registerChannel(ChannelData data) {
        Channel type = data.getChannel();
        String channelId = data.getChannelId();
        if (type != null && channelId != null) {
            boolean isRegistered = false;
            BaseProfile baseProfile = SessionManager.getInstance().getProfile();
            // UNKNOWN matches no case, so it skips the profile check and is tested only against
            // the stored sets. With no session profile, PHONE and EMAIL also rely on the sets
            // alone.
            switch (type) {
                case PHONE:
                    if (baseProfile != null && baseProfile.getPhones() != null) {
                        isRegistered = baseProfile.getPhones().contains(channelId);
                    }
                    break;
                case EMAIL:
                    if (baseProfile != null && baseProfile.getEmails() != null) {
                        isRegistered = baseProfile.getEmails().contains(channelId);
                    }
                    break;
                case YOURID:
                    // YOURID channels are never tracked.
                    return false;
            }
            if (!isRegistered) {
                isRegistered = getDeclinedSet(type).contains(channelId) || getAwaitingSet(type).contains(channelId);
            }
            if (!isRegistered) {
                addAwaiting(type, channelId);
                setNotified(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Only adds the id to declined. It stays in the stored awaiting set, and getPendingChannel
     * filters it out.
     */
    public void markDeclined(Channel channel, String channelId) {
        addDeclined(channel, channelId);
    }

    /**
     * Returns awaiting minus declined. Example: awaiting {a, b} and declined {b} gives {a}.
     */
    public Set<String> getPendingChannel(Channel channel) {
        Set<String> resolved = getAwaitingSet(channel);
        resolved.removeAll(getDeclinedSet(channel));
        return resolved;
    }

    /**
     * Defaults to false when the flag was never written.
     */
    public boolean isNotified() {
        return preferences.getBoolean(KEY_NOTIFIED, false);
    }

    /**
     * Removing an address that is not present writes the set back unchanged.
     */
    public void removeAwaiting(Channel channel, String address) {
        Set<String> current = getAwaitingSet(channel);
        current.remove(address);
        preferences.putStringSet(awaitingKey(channel), current);
    }

    /**
     * A null list is ignored. Each address does its own read and write of the set.
     */
    public void removeAllAwaiting(Channel channel, List<String> addresses) {
        if (addresses != null) {
            for (String item : addresses) {
                removeAwaiting(channel, item);
            }
        }
    }

    public void setNotified(boolean notified) {
        preferences.putBoolean(KEY_NOTIFIED, notified);
    }


}
