/*
 * App-start callback that does nothing when startup finishes, for callers that need no follow-up.
 */
package com.draladex.photoframes;

public final class NoOpCallback implements SupportApplication.AppStartCallback {
    @Override
    public final void onFinished() {
    }
}
