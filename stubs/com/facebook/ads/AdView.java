/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): an empty banner that never loads an ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
