/*
 * Callbacks for a book install: start, failure with a message, and finish.
 */
package com.bribevex.app.video.activity;

interface BookInstallListener {
    void onStart();
    void onError(String message);
    void onFinish();
}
