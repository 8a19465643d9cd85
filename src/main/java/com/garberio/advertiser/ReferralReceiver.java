/*
 * Splits the referrer extra into parameters and saves the whitelisted ones to a private
 * SharedPreferences file before starting ReferrelService. getReferrerMap reads that file back, so
 * it returns only values saved by an earlier broadcast.
 */
package com.garberio.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

// Keeps the campaign parameters of the install referrer and hands them to ReferrelService
public class ReferralReceiver extends BroadcastReceiver {

    public static final String[] REFERRER_KEYS = {
            "utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign"};
    private static final String PREFERENCES = "advertiserReferrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        try {
            // The whole string is decoded before splitting, so encoded separators split too:
            // "utm_source%3Dads%26utm_term%3Dcar" yields utm_source=ads and utm_term=car.
            for (String parameter : URLDecoder.decode(referrer, "UTF-8").split("&")) {
                // A limit of 2 keeps any later '=' inside the value; a part with no '=' has length
                // 1 and is skipped.
                String[] pair = parameter.split("=", 2);
                for (String key : REFERRER_KEYS) {
                    if (pair.length == 2 && key.equals(pair[0])) {
                        // A key repeated in the referrer keeps its last value.
                        editor.putString(key, pair[1]);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Nothing is committed and the service is not started on this path.
            return;
        }
        editor.commit();
        context.startService(new Intent(context, ReferrelService.class));
    }

    public static Map<String, String> getReferrerMap(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        HashMap<String, String> map = new HashMap<String, String>();
        // Keys never received are left out rather than mapped to null, so an empty map means
        // nothing was stored.
        for (String key : REFERRER_KEYS) {
            if (preferences.contains(key)) {
                map.put(key, preferences.getString(key, null));
            }
        }
        return map;
    }
}
