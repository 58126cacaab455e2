/*
 * A RelativeLayout that becomes the content view of a separate activity. show starts an
 * EditActivity through the embedded FakeActivity, whose onCreate sets this view as content, and
 * finish closes that activity and then sends the close event to the listener. ShareAgent sets the
 * screenshot path or bitmap and the listener before calling show; subclasses read them, and read
 * style and title from SettingDispatcher.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.veltevia.toptenz.share.SettingDispatcher;
import com.veltevia.toptenz.share.bean.DefaultStyle;
import com.veltevia.toptenz.share.callback.OnShareStateListener;
import com.veltevia.toptenz.share.callback.ShareEvent;
import com.veltevia.toptenz.ui.FakeActivity;

/**
 * Base of the share pickers. It keeps the screenshot and the listener that ShareAgent hands it,
 * shows itself as the content of an EditActivity, and reports its closing to the listener.
 */
public class SharePopWindow extends RelativeLayout {

    private String mScreenshotPath;
    private Bitmap mScreenshotBitmap;
    private OnShareStateListener mOnShareStateListener;
    /**
     * Only onCreate does anything: it attaches this view, so the view appears only once the
     * hosting activity has been created.
     */
    private final FakeActivity mHost = new FakeActivity() {
        @Override
        protected void onCreate() {
            setContentView(SharePopWindow.this);
        }

        @Override
        protected void onNewIntent(Intent intent) {
        }

        @Override
        protected void onStart() {
        }

        @Override
        protected void onResume() {
        }

        @Override
        protected void onPause() {
        }

        @Override
        protected void onStop() {
        }

        @Override
        protected void onDestroy() {
        }
    };

    public SharePopWindow(Context context) {
        super(context);
    }

    public String getScreenshotPath() {
        return mScreenshotPath;
    }

    void setScreenshotPath(String screenshotPath) {
        mScreenshotPath = screenshotPath;
    }

    public Bitmap getScreenshotBitmap() {
        return mScreenshotBitmap;
    }

    void setScreenshotBitmap(Bitmap screenshotBitmap) {
        mScreenshotBitmap = screenshotBitmap;
    }

    public OnShareStateListener getOnShareStateListener() {
        return mOnShareStateListener;
    }

    void setOnShareStateListener(OnShareStateListener listener) {
        mOnShareStateListener = listener;
    }

    protected DefaultStyle getDefaultStyle() {
        // Read from SettingDispatcher on every call, so it follows whatever settings were loaded
        // last.
        return SettingDispatcher.getInstance(getContext()).getShareStyleBean();
    }

    protected String getDialogTitle() {
        return SettingDispatcher.getInstance(getContext()).getShareContentBean().getTitle();
    }

    /** Starts the EditActivity that shows this window. */
    void show() {
        mHost.startActivity(getContext());
    }

    /** Closes the window's activity and tells the listener. */
    public void finish() {
        // The activity is closed before the listener hears of it; with no listener set, only the
        // activity closes.
        mHost.finish();
        if (mOnShareStateListener != null) {
            mOnShareStateListener.onShare(ShareEvent.EVENT_SHARE_VIEW_CLOSE, ShareEvent.MSG_SHARE_VIEW_CLOSE);
        }
    }
}
