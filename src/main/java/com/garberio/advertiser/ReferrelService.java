/*
 * Posts the app's package name and stored referrer values to a fixed URL off the main thread, and
 * reschedules itself by alarm when the post does not succeed. onStartCommand starts a
 * SendRequestTask; its background step calls sendToServer, and its main-thread step either cancels
 * the alarm and stops the service or sets the alarm. Setting and cancelling both build the same
 * PendingIntent (this service, request code 100), so the cancel matches the alarm that was set.
 * Referrer values come from ReferralReceiver's map and are read only for the keys that
 * ReferralReceiver lists.
 */
package com.garberio.advertiser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

// Sends the stored referral parameters to the server, retrying by alarm until it succeeds
public class ReferrelService extends Service {

    /**
     * Base address; buildUrl appends the encoded parameters to it as a query string after '?'.
     */
    static final String serverUrl = "http://referral.example/adnetwork/downloads.php";
    /**
     * Used as both the first delay and the repeat interval of the retry alarm: 15 * 60 * 1000 =
     * 900000 ms.
     */
    private static final long ALARM_DELAY = 15 * 60 * 1000; //15 minutes;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("advertiserSDK", "onStartCommand called!!");
        // Every start, including each alarm firing, runs a new task, because the network call
        // cannot run on the main thread where onStartCommand is called.
        new SendRequestTask().execute();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and so retries the send.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("advertiserSDK", "service destroyed");
        super.onDestroy();
    }

    /**
     * Runs sendToServer on a background thread and handles its outcome on the main thread in
     * onPostExecute.
     */
    private final class SendRequestTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected final Boolean doInBackground(Void... arg0) {
            Log.i("advertiserSDK", "SendToServer doInBackground");
            return sendToServer();
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            Log.i("advertiserSDK", "SendToServer " + result);

            // sendToServer returns a primitive boolean, so the boxed result is never null here.
            if (result) {
                Log.d("advertiserSDK", "alarm canceled");
                Intent i = new Intent(ReferrelService.this, ReferrelService.class);
                // Built from the same intent and request code 100 as the alarm in the else branch,
                // so cancel finds and removes that alarm.
                PendingIntent pendingIntent = PendingIntent.getService(ReferrelService.this,
                        100, i, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                // Success ends the retry loop.
                stopSelf();
            } else {
                Log.d("advertiserSDK", "alarm set");
                Intent i = new Intent(ReferrelService.this, ReferrelService.class);
                PendingIntent pendingIntent = PendingIntent.getService(ReferrelService.this,
                        100, i, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // RTC_WAKEUP wakes the device; the first firing is one interval from now and later
                // ones come about every interval, each starting the service again. Setting an
                // alarm with an equal PendingIntent replaces the earlier one instead of adding a
                // second.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_DELAY, ALARM_DELAY, pendingIntent);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the stored referral parameters to the server.
     *
     * @return true if the server answered with "success"
     */

    public final boolean sendToServer() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // All three checks must pass; with no active network, getActiveNetworkInfo returns null,
        // so nothing is sent and false leads to the alarm being set.
        boolean isInternetPresent = cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
        // connects if Internet is present

        if (isInternetPresent) {
            HashMap<String, String> map = (HashMap<String, String>) ReferralReceiver
                    .getReferrerMap(this);

            ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

            // package_name is always the first parameter, even when the referrer map has no
            // values.
            parameters.add(new BasicNameValuePair("package_name", getPackageName()));

            // Only keys listed in REFERRER_KEYS are sent, in that list's order, and keys missing
            // from the map are skipped.
            for (String key : ReferralReceiver.REFERRER_KEYS) {
                String value = map.get(key);
                if (value != null) {
                    Log.d("advertiserSDK", "Parameters " + key + " " + value);
                    parameters.add(new BasicNameValuePair(key, value));
                }
            }

            HttpClient client = new DefaultHttpClient();
            String builtUrl = buildUrl(parameters);
            Log.d("advertiserSDK", "Request url " + builtUrl);
            HttpPost httpRequest = new HttpPost(builtUrl);
            boolean result = false;
            try {
                HttpResponse httpResponse = client.execute(httpRequest);    //post request executed
                String response = EntityUtils.toString(httpResponse
                        .getEntity());    //response from server,if available.

                Log.i("advertiserSDK", "reponse : " + response);
                // Accepts "success" in any case, or any response containing lowercase "success".
                // For example, "SUCCESS" passes the first check and "status: success" passes the
                // second.
                if (response.equalsIgnoreCase("success"))
                    result = true;
                else result = response.contains("success");

            } catch (Exception e) {
                // Any failure while executing the request or reading the body counts as not sent,
                // which makes the task set the alarm.
                e.printStackTrace();
                result = false;
            }
            // Runs after both the success and the catch path, so the client's connections are
            // released either way.
            client.getConnectionManager().shutdown();
            return result;
        } else {
            return false;
        }
    }

    //builds url with all parameters
    private static String buildUrl(ArrayList<NameValuePair> parameters) {
        // format percent-encodes each name and value as UTF-8 and joins the pairs with '&'. For
        // example, package_name=a.b and utm_source "x y" give ?package_name=a.b&utm_source=x+y.
        String url = serverUrl + "?"
                + URLEncodedUtils.format(parameters, "UTF-8");
        // Only logs each pair; the returned url does not depend on this loop.
        for (int index = 0; index < parameters.size(); index++) {
            Log.i("leadad", "Parameters " + parameters.get(index));
        }

        return url;
    }
}
