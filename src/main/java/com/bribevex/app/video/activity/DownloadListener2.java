package com.bribevex.app.video.activity;

interface DownloadListener2 {
    void onStart();
    void onError(String message);
    void onFinish();
}
