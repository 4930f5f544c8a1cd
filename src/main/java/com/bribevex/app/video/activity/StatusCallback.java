/*
 * Receives a book's polled status text and numeric status code.
 */
package com.bribevex.app.video.activity;

interface StatusCallback {
    void onStatusChanged(long bookId, String statusText, int status);
}
