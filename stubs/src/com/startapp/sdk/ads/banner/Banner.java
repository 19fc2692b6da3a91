// Stand-in for the StartApp SDK (com.startapp:inapp-sdk): a banner view that never gets an ad;
// it draws nothing and measures 0x0.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.view.View;

public class Banner extends View {
    public Banner(Activity activity) {
        super(activity);
    }

    public void loadAd() {
    }

    public void showBanner() {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(0, 0);
    }
}
