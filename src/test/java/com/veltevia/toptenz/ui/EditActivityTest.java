/*
 * Tests that a FakeActivity is hosted inside EditActivity. startActivity launches the host, the
 * host passes each of its lifecycle calls on to the fake, and the fake's finish closes the host.
 */
package com.veltevia.toptenz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private final List<String> calls = new ArrayList<String>();

    /**
     * Records every hook it receives. onCreate also records whether mActivity is the hosting
     * EditActivity.
     */
    private class RecordingFakeActivity extends FakeActivity {
        @Override protected void onCreate() { calls.add("create:" + (mActivity instanceof EditActivity)); }
        @Override protected void onNewIntent(Intent intent) { calls.add("newIntent"); }
        @Override protected void onStart() { calls.add("start"); }
        @Override protected void onResume() { calls.add("resume"); }
        @Override protected void onPause() { calls.add("pause"); }
        @Override protected void onStop() { calls.add("stop"); }
        @Override protected void onDestroy() { calls.add("destroy"); }
    }

    @Test
    public void fakeActivityIsHostedGetsItsLifecycleAndFinishClosesTheActivity() {
        Application app = RuntimeEnvironment.getApplication();
        RecordingFakeActivity fake = new RecordingFakeActivity();
        fake.startActivity(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Building the host from the recorded intent lets it find the fake that asked for it.
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, started).setup();
        controller.newIntent(new Intent());
        // The fake's finish must finish the host; the later pause, stop and destroy only check
        // that those calls are still passed on.
        fake.finish();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // Any missing or reordered hook changes this string.
        assertEquals("[create:true, start, resume, newIntent, pause, stop, destroy]", calls.toString());
    }
}
