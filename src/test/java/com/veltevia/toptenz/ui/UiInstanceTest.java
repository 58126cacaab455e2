/*
 * Tests the UiInstance singleton, which must be initialised with the application before use. Its
 * handler delivers messages and runnables on the main looper, and it keeps a stack of activities
 * with the most recently added on top.
 */
package com.veltevia.toptenz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.veltevia.toptenz.TestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiInstanceTest {

    private UiInstance ui;
    private final List<String> seen = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        ui = UiInstance.getInstance();
        ui.init(RuntimeEnvironment.getApplication());
    }

    private Message message(int what) {
        Message msg = new Message();
        msg.what = what;
        return msg;
    }

    @Test
    public void messagesReachTheirCallbackWithTheirOwnWhatAndRunnablesRun() {
        // The callback receives the message that was sent, so the assert checks for its own "what"
        // of 42.
        ui.sendMessageToHandler(message(42), msg -> seen.add("now:" + msg.what));
        ui.sendMessageDelayedToHandler(message(7), 1000, msg -> seen.add("later:" + msg.what));
        ui.postRunnableToHandler(() -> seen.add("run"));
        // idle() runs only work that is already due: the 1000 ms message stays queued until the
        // clock moves forward by one second.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[now:42, run]", seen.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[now:42, run, later:7]", seen.toString());
    }

    @Test
    public void theActivityStackKeepsTheLastAddedOnTop() {
        // The activities are built but never created, because only their identity matters to the
        // stack.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        // An empty stack gives null rather than throwing.
        assertNull(ui.getTopActivity());
        ui.addView(first);
        ui.addView(second);
        assertSame(second, ui.getTopActivity());
        // Adding an activity that is already on the stack brings it back to the top. Deleting it
        // afterwards leaves the second activity on top.
        ui.addView(first);
        assertSame(first, ui.getTopActivity());
        ui.delView(first);
        assertSame(second, ui.getTopActivity());
    }

    @Test
    public void aNewImageRecyclerReleasesWithNothingPending() {
        // Passes as long as releasing a new recycler with nothing registered does not throw.
        new ImageRecycler().releaseAll();
    }
}
