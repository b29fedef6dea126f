package com.peldavo.app.ui.views.zeplin;

import com.squareup.picasso.Picasso;

/**
 * Sets the Picasso image loader field on a PhotoFrameView from outside the class.
 */
public final class ZeplinViewMembersInjector {

    public static void injectPicasso(PhotoFrameView instance, Picasso picasso) {
        instance.picasso = picasso;
    }
}
