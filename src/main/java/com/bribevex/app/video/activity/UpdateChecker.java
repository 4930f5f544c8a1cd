/*
 * Asks an update server for the app's update status and hands the outcome to the activity's
 * myHandler as a Message carrying a Bundle. Install and update replies produce code 4103 with the
 * texts and target of a confirmation dialog. Other replies and a missing response produce code
 * 4104 with a content text only, and only when checkOnly is false.
 */
package com.bribevex.app.video.activity;

import android.os.Bundle;
import android.os.Message;

import com.alrelor.android.tools.download.HttpClient;
import com.alrelor.android.tools.download.HttpResponse;
import com.alrelor.android.tools.util.ToolUtils;

public final class UpdateChecker implements Runnable {
    final MyActivity activity;
    /**
     * Set true in the constructor and never changed in this class, so only install and update
     * replies lead to a message.
     */
    private boolean checkOnly;

    public UpdateChecker(MyActivity activity) {
        this.activity = activity;
        this.checkOnly = true;
    }

    /**
     * Builds the dialog body as a version line, a size line and then the content. For example,
     * version "2.1", size "3 MB" and content "Fixes" give three lines, the first two prefixed with
     * their labels.
     */
    private static String formatUpdateInfo(String version, String size, String content) {
        StringBuilder builder = new StringBuilder();
        builder.append("版本编号:").append(version).append("\n");
        builder.append("文件大小:").append(size).append("\n");
        builder.append(content);
        return builder.toString();
    }

    @Override
    public final void run() {
        // The request body comes from the activity's androidUtil and is labelled form-encoded; a
        // null response means no reply was obtained.
        HttpResponse response = HttpClient.request(this.activity, "http://updates.example:8184/AndroidDL/ylxUpdate.jsp", null, this.activity.androidUtil.getRequestBody(), "application/x-www-form-urlencoded", 0L, null);
        if (response != null) {
            String body = response.decodeBody("UTF-8");
            // The action word that ToolUtils.jsonMessage extracts from the body picks the branch
            // below.
            String action = ToolUtils.jsonMessage(body);
            Message message;
            Bundle bundle;
            if ("install".equals(action)) {
                message = new Message();
                bundle = new Bundle();
                bundle.putString("title", "下载安装程序");
                bundle.putString("content", formatUpdateInfo(ToolUtils.jsonStringOf(body, "version"), ToolUtils.jsonStringOf(body, "size"), ToolUtils.jsonStringOf(body, "content")));
                bundle.putString("determineText", "立即下载安装");
                bundle.putString("cancelText", "不安装");
                bundle.putString("determineUrl", ToolUtils.jsonStringOf(body, "determineUrl"));
                // The size appears twice: as text inside the content and as a long under its own
                // key.
                bundle.putLong("size", ToolUtils.jsonLong(body, "size"));
                message.setData(bundle);
                message.what = 4103;
                this.activity.myHandler.sendMessage(message);
            } else if ("update".equals(action)) {
                message = new Message();
                bundle = new Bundle();
                bundle.putString("title", "有新版本了!");
                bundle.putString("content", formatUpdateInfo(ToolUtils.jsonStringOf(body, "version"), ToolUtils.jsonStringOf(body, "size"), ToolUtils.jsonStringOf(body, "content")));
                bundle.putString("determineText", "立即更新");
                bundle.putString("cancelText", "取消更新");
                bundle.putString("determineUrl", ToolUtils.jsonStringOf(body, "determineUrl"));
                bundle.putLong("size", ToolUtils.jsonLong(body, "size"));
                message.setData(bundle);
                message.what = 4103;
                this.activity.myHandler.sendMessage(message);
            } else if ((!this.checkOnly) && ("cancel".equals(action))) {
                message = new Message();
                bundle = new Bundle();
                bundle.putString("content", ToolUtils.jsonStringOf(body, "content"));
                message.setData(bundle);
                message.what = 4104;
                this.activity.myHandler.sendMessage(message);
            } else if (!this.checkOnly) {
                message = new Message();
                bundle = new Bundle();
                String content = ToolUtils.jsonStringOf(body, "content");
                if ((content != null) && (content.length() > 0)) {
                    bundle.putString("content", content);
                } else {
                    bundle.putString("content", "读取数据失败!");
                }

                message.setData(bundle);
                message.what = 4104;
                this.activity.myHandler.sendMessage(message);
            }
        } else if (!this.checkOnly) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("content", "读取更新信息失败!");
            message.setData(bundle);
            message.what = 4104;
            this.activity.myHandler.sendMessage(message);
        }
    }

}
