/*
 * Lets a FakeActivity, which is not itself an Activity, be shown. startFakeActivity parks it in a
 * static map under a fresh integer key and puts that key in the start Intent; onCreate takes it
 * back out, hands it this activity and then forwards each lifecycle call to it. A key is removed
 * when used, so a recreated activity or an unknown key finds nothing and closes itself.
 */
package com.veltevia.toptenz.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The Activity that hosts a FakeActivity: it hands itself to it and forwards its lifecycle.
 */
public class EditActivity extends Activity {

    private static final String EXTRA_FAKE_ACTIVITY = "fake_activity";
    /**
     * Read and written only inside synchronized (sPending), which also guards sNextKey.
     */
    private static final Map<Integer, FakeActivity> sPending = new HashMap<Integer, FakeActivity>();
    private static int sNextKey = 0;

    private FakeActivity mFakeActivity;

    public static void startFakeActivity(Context context, FakeActivity fakeActivity, Intent intent) {
        Intent start = intent == null ? new Intent() : new Intent(intent);
        start.setClass(context, EditActivity.class);
        synchronized (sPending) {
            // Pre-increment makes the first key 1, so no key is 0, the value getIntExtra returns
            // when the extra is absent.
            start.putExtra(EXTRA_FAKE_ACTIVITY, ++sNextKey);
            sPending.put(sNextKey, fakeActivity);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (sPending) {
            mFakeActivity = sPending.remove(getIntent().getIntExtra(EXTRA_FAKE_ACTIVITY, 0));
        }
        if (mFakeActivity == null) {
            finish();
            return;
        }
        // The activity is handed over before onCreate, since the FakeActivity's onCreate uses it,
        // as SharePopWindow's does with setContentView.
        mFakeActivity.setActivity(this);
        mFakeActivity.onCreate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mFakeActivity != null) {
            mFakeActivity.onNewIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFakeActivity != null) {
            mFakeActivity.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFakeActivity != null) {
            mFakeActivity.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFakeActivity != null) {
            mFakeActivity.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mFakeActivity != null) {
            mFakeActivity.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFakeActivity != null) {
            mFakeActivity.onDestroy();
        }
    }
}
