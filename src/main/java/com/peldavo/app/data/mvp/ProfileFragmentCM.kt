/*
 * Adds a profile-updated relay to the tab callbacks inherited from MainTabsFragmentCM.
 */
package com.peldavo.app.data.mvp

class ProfileFragmentCM : MainTabsFragmentCM<ProfileView>(), ProfileView {

    override fun onProfileUpdated() {
        postAction {
            it.onProfileUpdated()
        }
    }

}
