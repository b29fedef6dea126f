package com.peldavo.app.ui.main.profile.avatar;

import ei.b_2;

public final class AvatarServiceMembersInjector implements b_2<AvatarService> {
  public static void injectAvatarManager(AvatarService instance, AvatarManager avatarManager) {
    // Field injection works because avatarManager is package-private in AvatarService.
    instance.avatarManager = avatarManager;
  }
}
