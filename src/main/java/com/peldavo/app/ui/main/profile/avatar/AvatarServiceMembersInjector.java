/*
 * Assigns the given AvatarManager to the package-private field of an AvatarService, which
 * onHandleIntent then uses.
 */
package com.peldavo.app.ui.main.profile.avatar;


public final class AvatarServiceMembersInjector {
  public static void injectAvatarManager(AvatarService instance, AvatarManager avatarManager) {
    instance.avatarManager = avatarManager;
  }
}
