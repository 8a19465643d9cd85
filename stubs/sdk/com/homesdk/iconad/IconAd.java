// Stand-in for the in-house icon ad (see standin.StandIn): a coloured square in the given view.
package com.homesdk.iconad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import standin.StandIn;

public final class IconAd {
    private final ImageView view;

    public IconAd(Context context, String publisher, ImageView view) {
        this.view = view;
        view.setImageDrawable(new ColorDrawable(Color.rgb(255, 160, 0)));
        view.setMinimumWidth(96);
        view.setMinimumHeight(96);
    }

    public void setIconVisibility(int visibility) {
        this.view.setVisibility(visibility);
        StandIn.log("HomeSdk", "icon ad " + (visibility == View.VISIBLE ? "shown" : "hidden"));
    }
}
