package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the StartApp SDK's banner view. It shows no third-party ad: an empty view.
 */
public class Banner extends View {

    public Banner(Activity activity) {
        super(activity);
    }
}
