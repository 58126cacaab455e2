/*
 * Receives a share outcome as a state code plus a message, using the pairs defined in ShareEvent.
 */
package com.veltevia.toptenz.share.callback;

public interface OnShareStateListener {
    public abstract void onShare(int state, String msg);
}
