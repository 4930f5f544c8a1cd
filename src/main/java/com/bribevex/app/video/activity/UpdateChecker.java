package com.bribevex.app.video.activity;

import android.os.Bundle;
import android.os.Message;

import com.alrelor.android.tools.download.HttpClient;
import com.alrelor.android.tools.download.HttpResponse;
import com.alrelor.android.tools.util.ToolUtils;

public final class UpdateChecker implements Runnable {
    final MyActivity activity;
    private boolean checkOnly;

    public UpdateChecker(MyActivity activity) {
        this.activity = activity;
        this.checkOnly = true;
        this.checkOnly = true;
    }

    private static String formatUpdateInfo(String str, String str2, String str3) {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("版本编号:").append(str).append("\n");
        localStringBuilder.append("文件大小:").append(str2).append("\n");
        localStringBuilder.append(str3);
        return localStringBuilder.toString();
    }

    @Override
    public final void run() {
        HttpResponse localHttpResponse = HttpClient.request(this.activity, "http://updates.example:8184/AndroidDL/ylxUpdate.jsp", null, this.activity.androidUtil.getRequestBody(), "application/x-www-form-urlencoded", 0L, null);
        if (localHttpResponse != null) {
            String str1 = localHttpResponse.decodeBody("UTF-8");
            String str2 = ToolUtils.jsonMessage(str1);
            Message localMessage;
            Bundle localBundle;
            if ("install".equals(str2)) {
                localMessage = new Message();
                localBundle = new Bundle();
                localBundle.putString("title", "下载安装程序");
                localBundle.putString("content", formatUpdateInfo(ToolUtils.jsonStringOf(str1, "version"), ToolUtils.jsonStringOf(str1, "size"), ToolUtils.jsonStringOf(str1, "content")));
                localBundle.putString("determineText", "立即下载安装");
                localBundle.putString("cancelText", "不安装");
                localBundle.putString("determineUrl", ToolUtils.jsonStringOf(str1, "determineUrl"));
                localBundle.putLong("size", ToolUtils.jsonLong(str1, "size"));
                localMessage.setData(localBundle);
                localMessage.what = 4103;
                this.activity.myHandler.sendMessage(localMessage);
            } else if ("update".equals(str2)) {
                localMessage = new Message();
                localBundle = new Bundle();
                localBundle.putString("title", "有新版本了!");
                localBundle.putString("content", formatUpdateInfo(ToolUtils.jsonStringOf(str1, "version"), ToolUtils.jsonStringOf(str1, "size"), ToolUtils.jsonStringOf(str1, "content")));
                localBundle.putString("determineText", "立即更新");
                localBundle.putString("cancelText", "取消更新");
                localBundle.putString("determineUrl", ToolUtils.jsonStringOf(str1, "determineUrl"));
                localBundle.putLong("size", ToolUtils.jsonLong(str1, "size"));
                localMessage.setData(localBundle);
                localMessage.what = 4103;
                this.activity.myHandler.sendMessage(localMessage);
            } else if ((!this.checkOnly) && ("cancel".equals(str2))) {
                localMessage = new Message();
                localBundle = new Bundle();
                localBundle.putString("content", ToolUtils.jsonStringOf(str1, "content"));
                localMessage.setData(localBundle);
                localMessage.what = 4104;
                this.activity.myHandler.sendMessage(localMessage);
            } else if (!this.checkOnly) {
                localMessage = new Message();
                localBundle = new Bundle();
                String str4 = ToolUtils.jsonStringOf(str1, "content");
                if ((str4 != null) && (str4.length() > 0)) {
                    localBundle.putString("content", str4);
                } else {
                    localBundle.putString("content", "读取数据失败!");
                }

                localMessage.setData(localBundle);
                localMessage.what = 4104;
                this.activity.myHandler.sendMessage(localMessage);
            }
        } else if (!this.checkOnly) {
            Message localMessage = new Message();
            Bundle localBundle = new Bundle();
            localBundle.putString("content", "读取更新信息失败!");
            localMessage.setData(localBundle);
            localMessage.what = 4104;
            this.activity.myHandler.sendMessage(localMessage);
        }
    }

}
