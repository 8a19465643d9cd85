/*
 * Delivers the install-referrer broadcast through Device.referrer and checks what the referral
 * service sends. It also checks whether the service stops itself or leaves a retry alarm.
 */
package com.garberio.advertiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.telnonor.lane.racing.highway.drive.AppTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

public class ReferralTest extends AppTest {
    /**
     * The referrer is URL-encoded and holds four parameters. The body expected below carries only
     * source, medium and campaign, in that order, after the package name.
     */
    private static final String QUERY = "utm_campaign%3Dlaunch%26gclid%3Dx1%26utm_source%3Dstore%26utm_medium%3Dbanner";

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) this.device.activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void onlineTheServerGetsTheReferrerAndTheServiceStops() throws Exception {
        start();
        ServiceController<ReferrelService> service = this.device.referrer(QUERY);
        assertEquals(List.of("POST package_name=com.telnonor.lane.racing.highway.drive&utm_source=store&utm_medium=banner&utm_campaign=launch"),
                this.device.server.received);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The referrer was sent at once, so no retry alarm is left.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void offlineTheServiceSetsItsRetryAlarm() throws Exception {
        start();
        ServiceController<ReferrelService> service = this.device.network(false).referrer(QUERY);
        assertEquals(List.of(), this.device.server.received);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        ShadowAlarmManager.ScheduledAlarm retry = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, retry.getType());
        // A repeating wake-up alarm fires every 900000 ms, which is 15 minutes.
        assertEquals(15 * 60 * 1000, retry.getIntervalMs());
    }
}
