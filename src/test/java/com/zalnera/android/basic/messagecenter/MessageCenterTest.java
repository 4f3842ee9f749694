/*
 * Tests MessageCenter, reached through getInstance, which routes values by integer kind. put and
 * post deliver to listeners registered for one key; a sticky registration also gets the value
 * already put. subscribe delivers events whose type falls within a bit mask. Each test unregisters
 * by the owner object it passed in, and the later asserts show that nothing more arrives.
 */
package com.zalnera.android.basic.messagecenter;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.SimpleObserver;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterTest {

    @Test
    public void aValuePutBeforeTheStartRegistersReachesItsStickyListener() {
        MessageCenter center = MessageCenter.getInstance();
        // AppBootstrap.initStorage: storage is ready
        center.put(8, true);

        List<String> splash = new ArrayList<>();
        Object owner = new Object();
        // SplashActivity waits for key 8 with a sticky registration
        center.register((what, data) -> splash.add(what + "=" + data), true, 8, owner);
        List<String> late = new ArrayList<>();
        center.register((what, data) -> late.add(what + "=" + data), 8, new Object());

        assertEquals("[8=true]", splash.toString());
        assertEquals("[]", late.toString());

        // A second put reaches both listeners.
        center.put(8, false);
        assertEquals("[8=true, 8=false]", splash.toString());
        assertEquals("[8=false]", late.toString());

        // Unregistering by owner removes the sticky listener, so the following post adds nothing
        // to splash.
        center.unregister(owner);
        center.post(8, true);
        assertEquals(2, splash.size());
    }

    @Test
    public void subscribersReceiveTheKindsOfTheirMask() {
        MessageCenter center = MessageCenter.getInstance();
        List<String> received = new ArrayList<>();
        Object owner = new Object();
        // TopicDetailContract: 48 = 16 (comment) | 32 (topic changed)
        center.subscribe(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent event) {
                received.add(event.type + ":" + event.data);
            }
        }, 48, owner);

        // With mask 48 = 16 | 32, types 16 and 32 match, while 64 (1 << 6) and 1073741824 (1 <<
        // 30) do not; post and send both deliver.
        center.post(16, "comment");
        center.post(64, "other");
        center.send(32, "topic");
        center.post(1073741824, true);
        assertEquals("[16:comment, 32:topic]", received.toString());

        center.unregister(owner);
        center.post(16, "after");
        assertEquals(2, received.size());
    }
}
