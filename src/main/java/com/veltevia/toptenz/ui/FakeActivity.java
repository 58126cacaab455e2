/*
 * Base for a screen that runs inside a host Activity instead of being one. startActivity hands
 * this object, with an optional Intent, to EditActivity.startFakeActivity, and setActivity later
 * stores the host. Until a host is set, setContentView and finish do nothing because each checks
 * mActivity for null.
 */
package com.veltevia.toptenz.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public abstract class FakeActivity {
    protected Activity mActivity;
    protected Context mContext;
    protected View mContentView;

    public void startActivity(Context context){
        EditActivity.startFakeActivity(context, this, null);
    }

    public void startActivity(Context context, Intent intent){
        EditActivity.startFakeActivity(context, this, intent);
    }

    protected abstract void onCreate();

    protected abstract void onNewIntent(Intent intent);

    protected abstract void onStart();

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract void onStop();

    protected abstract void onDestroy();

    /**
     * mContext is the same object as the host, so it is only non-null after this call.
     */
    protected void setActivity(Activity activity){
        mActivity = activity;
        mContext = mActivity;
    }

    protected void setContentViewCallback(View view){
        mContentView = view;
    }

    protected void setContentView(int layoutResID){
        if(mActivity!=null){
            mActivity.setContentView(layoutResID);
        }
    }

    protected void setContentView(View view){
        if(mActivity!=null){
            mActivity.setContentView(view);
        }
    }

    /**
     * The isFinishing check keeps repeated calls from finishing the host twice.
     */
    public void finish(){
        if(mActivity != null && !mActivity.isFinishing()){
            mActivity.finish();
        }
    }
}
