package com.fentenix.statistics;

import static com.fentenix.CoreTests.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fentenix.CoreTests;
import com.fentenix.gateway.PayGateway;
import com.fentenix.plat.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    @Test
    public void sessionEventsAreSubmittedToTheGateway() throws Exception {
        Activity activity = CoreTests.signedIn();
        int before = PayGateway.statistics().size();
        StatisticsSession.start(activity, "300001", "", "2");
        PayTracker.onPayStart(activity);
        StatisticsManager.init(activity);
        MyApplication.getInstance().setChannel("c9");
        StatisticsManager.getInstance(activity).onEvent(1101, "wifi_46000");
        PayTracker.onPayEnd(activity, 1003, false);
        StatisticsManager.getInstance(activity).submit("300001");

        await(() -> PayGateway.statistics().size() > before);
        JSONObject sent = PayGateway.statistics().get(before);
        assertEquals("300001", sent.getString("appId"));
        assertEquals("c9", sent.getString("channel"));
        assertEquals(1003, sent.getInt("resultCode"));
        assertEquals(1101, sent.getJSONArray("events").getJSONObject(0).getInt("code"));
    }
}
