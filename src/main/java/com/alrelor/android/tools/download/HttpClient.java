/*
 * Performs HTTP requests and file downloads over HttpURLConnection, choosing how each connection
 * is opened from the active network name. The request and download methods first resolve that name
 * with getNetworkType and pass it with the URL to openProxyConnection. That method either connects
 * directly or rewrites the request for a WAP gateway, and the caller then applies headers,
 * timeouts and an optional POST body before reading the response. request buffers the response
 * into an HttpResponse, downloadFile streams it into a fresh file, and downloadResumable appends
 * byte ranges and retries every ten seconds until the file reaches an expected length. Results
 * reach the caller through DownloadListener2 callbacks that carry negative error codes; the class
 * holds no state of its own.
 */
package com.alrelor.android.tools.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Static-only utility with no fields, so concurrent calls share nothing but the files and network
 * they touch.
 */
public final class HttpClient {

    /**
     * Opens a connection through the same routing as the other methods, with short 10-second
     * timeouts, and returns the server's declared Content-Length without reading the body; the
     * connection is always disconnected in the finally block.
     */
    private static int getContentLength(String net, String uri) {
        int len = 0;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(uri);
            conn = openProxyConnection(net, url);
            if (conn != null) {
                // An empty User-Agent replaces the platform default for this probe only; request
                // and the download methods send whatever headers the caller supplies instead.
                conn.setRequestProperty("User-Agent", "");
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.connect();
                // HttpURLConnection reports -1 here when the response carries no Content-Length
                // header, so callers can see -1 as well as a real length.
                len = conn.getContentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays 0 when the URL is malformed, no connection could be opened or connecting failed,
        // since every exception is only printed.
        return len;
    }

    /**
     * Returns the filled HttpResponse and also passes it to onSuccess, or returns null after a
     * single onError call carrying a negative code for the step that failed. httpHeaders is a raw
     * map whose keys and values are cast to String; a non-String entry throws ClassCastException,
     * which the outer catch turns into code -200. maxLength of 0 or less means no limit on the
     * body size.
     */
    public static HttpResponse request(Context context, String url, HashMap httpHeaders, byte[] postBody, String contentTypeForPost, long maxLength,
                                       DownloadListener2 listener) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        HttpResponse response = new HttpResponse();
        HttpURLConnection conn = null;
        InputStream is = null;
        URL urlLoc;
        try {
            try {
                urlLoc = new URL(url);
                // The parsed URL is stored first so the response has a URL even before connecting;
                // it is replaced later with the connection's final URL.
                response.setUrl(urlLoc.toString());
            } catch (MalformedURLException e) {
                if (listener != null) {
                    listener.onError(e, -120);
                }
                return null;
            }
            // A null or empty network name means no connected network was found, which ends the
            // call with code -121 before any connection is attempted.
            String net = getNetworkType(context);
            if (net != null && net.length() > 0) {
                if (listener != null) {
                    // onStart fires only after the URL parsed and a network exists, so a malformed
                    // URL or missing network produces onError without a preceding onStart.
                    listener.onStart();
                }
                conn = openProxyConnection(net, urlLoc);
                if (conn != null) {
                    // Caller headers are applied before the method and body are set, so on the
                    // POST path a caller-supplied Content-Type is overwritten by
                    // contentTypeForPost.
                    if (httpHeaders != null && httpHeaders.size() > 0) {
                        Iterator iter = httpHeaders.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String key = (String) entry.getKey();
                            String val = (String) entry.getValue();
                            conn.setRequestProperty(key, val);
                        }
                    }
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    // A non-empty body selects POST; a null or zero-length body leaves the default
                    // GET and connects explicitly instead.
                    if (postBody != null && postBody.length > 0) {
                        try {
                            conn.setRequestMethod("POST");
                        } catch (ProtocolException e) {
                            if (listener != null) {
                                listener.onError(e, -132);
                            }
                            return null;
                        }
                        conn.setDoOutput(true);
                        try
                        {

                            conn.setRequestProperty("Content-Type", contentTypeForPost);

                            // getOutputStream opens the connection implicitly, which is why the
                            // POST branch never calls connect().
                            OutputStream outputStream = conn.getOutputStream();
                            outputStream.write(postBody);
                        } catch (IOException e) {
                            if (listener != null) {
                                listener.onError(e, -133);
                            }
                            return null;
                        }
                    } else {
                        try {
                            // SocketTimeoutException is a subclass of IOException, so it must be
                            // caught first to report timeouts as -123 rather than the general
                            // connect failure -124.
                            conn.connect();
                        } catch (SocketTimeoutException e) {
                            if (listener != null) {
                                listener.onError(e, -123);
                            }
                            return null;
                        } catch (IOException e) {
                            if (listener != null) {
                                listener.onError(e, -124);
                            }
                            return null;
                        }
                    }
                    // HttpURLConnection throws an IOException from getInputStream for error
                    // statuses such as 404 or 500, so those responses end here with code -126 and
                    // no HttpResponse is returned.
                    try {
                        is = conn.getInputStream();// get response
                    } catch (SocketTimeoutException e) {
                        if (listener != null) {
                            listener.onError(e, -125);
                        }
                        return null;
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onError(e, -126);
                        }
                        return null;
                    }
                    if (is != null) {
                        StringBuilder sb = new StringBuilder();

                        // Every header is written into the raw text, but only entries with
                        // non-null name and value go into the trimmed map; the status line, which
                        // HttpURLConnection lists under a null key, therefore appears only in the
                        // raw text.
                        Set<String> headerKeysSet = conn.getHeaderFields().keySet();
                        HashMap headerMap = new HashMap();
                        for (String key : headerKeysSet) {
                            final String val = conn.getHeaderField(key);
                            sb.append(key).append(" : ").append(val).append("\r\n");

                            if (key != null && val != null) {
                                headerMap.put(key.trim(), val.trim());
                            }

                            // The Location header is matched case-insensitively because servers
                            // vary the header name's case.
                            if ("location".equalsIgnoreCase(key)) {
                                response.setRedirectUrl(conn.getHeaderField(key));
                            }
                        }
                        response.setHeaderMap(headerMap);
                        response.setRawHeaders(sb.toString());

                        response.setStatusCode(conn.getResponseCode());
                        response.setUrl(conn.getURL().toString());// 取得当前URL,包含跳转后的最终URL

                        // Content-Length
                        conn.getContentLength();

                        int readLen = 0;
                        long hasReadLen = 0;
                        // Fixed 1272-byte read buffer; onProgress fires once per chunk read, not
                        // per byte.
                        byte[] buf = new byte[1272];
                        try {
                            while ((readLen = is.read(buf)) != -1) {
                                baos.write(buf, 0, readLen);

                                hasReadLen += readLen;

                                if (listener != null) {
                                    listener.onProgress();
                                }

                                // The limit is checked only after a chunk is stored, so the body
                                // can overshoot it by up to one buffer: with maxLength 2000, two
                                // full reads give 2544 bytes, which exceeds 2000, and that
                                // 2544-byte body is kept.
                                if (maxLength > 0 && hasReadLen > maxLength) {
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            if (listener != null) {
                                listener.onError(e, -127);
                            }
                            return null;
                        }
                        try {
                            // toByteArray copies the buffered bytes, so the later close of the
                            // stream in finally does not affect the stored body.
                            response.setBody(baos.toByteArray());
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onError(new Exception("赋值 hdb.setData(baos.toByteArray()); 出错！"), -200);
                            }
                            return null;
                        }

                    } else {
                        if (listener != null) {
                            listener.onError(new Exception("读取不到数据，InputStream 为null！"), -128);
                        }
                        return null;
                    }
                } else {
                    if (listener != null) {
                        listener.onError(new Exception("获取 connection 失败！"), -129);
                    }
                    return null;
                }

            } else {
                if (listener != null) {
                    listener.onError(new Exception("没有网络连接，请检查您的网络设置！"), -121);
                }
                return null;
            }
        } catch (Exception e) {
            // Any unexpected exception, such as a failure while reading headers or the status
            // code, is reported as -200 with a generic message in place of the original exception.
            if (listener != null) {
                listener.onError(new Exception("未知错误！"), -200);
            }
            return null;
        } finally {
            // The finally block runs on every return path, including the early null returns, so
            // the connection is always released; onSuccess is called only after this cleanup.
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onSuccess(response);
        }
        return response;
    }

    /**
     * 返回值是网络类型1.cmwap 代理; 2.uniwap 代理;3.3gwap 代理; 4.ctwap 代理;5. wifi 直连;6.
     * cmnet 直连
     */
    public static String getNetworkType(Context context) {
        // Scans every network the system reports and keeps the name of the last connected one, so
        // with several connected networks the result depends on the array order. A connected
        // mobile network with extra info "CMWAP" yields "cmwap", which isWapProxy and
        // openProxyConnection then recognise.
        String netType = null;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (connMgr != null) {
                NetworkInfo[] info = connMgr.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].isConnected()) {
                            if ("wifi".equalsIgnoreCase(info[i].getTypeName())) {
                                netType = "wifi";
                            } else if ("mobile".equalsIgnoreCase(info[i].getTypeName())) {
                                // A mobile network is identified by its lower-cased extra info (the
                                // APN); without one it is a direct connection named by its type.
                                netType = info[i].getExtraInfo() != null ? info[i].getExtraInfo().toLowerCase() : info[i].getTypeName();
                            } else {
                                // Connected networks that are neither wifi nor mobile are named by
                                // their raw type name, which openProxyConnection treats as a
                                // direct connection.
                                netType = info[i].getTypeName();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while querying the connectivity service gives the same null result as
            // having no connected network, which callers report as code -121.
            netType = null;
        }
        return netType;
    }

    /**
     * Routes the request by network name: the three names checked first go through one fixed
     * gateway host, "ctwap" through another, and every other name connects directly. For a
     * gateway, the URL is rebuilt to point at the gateway on port 80 with the original path and
     * query, and the real target is sent in the X-Online-Host header.
     */
    public static HttpURLConnection openProxyConnection(String net, URL url) throws IOException {
        HttpURLConnection conn = null;
        try {
            if ("cmwap".equalsIgnoreCase(net) || "uniwap".equalsIgnoreCase(net) || "3gwap".equalsIgnoreCase(net)) {
                // 对于wap的情况,用X-Online-Host方式
                String host = url.getHost();
                // When the URL has no host to put in X-Online-Host, the gateway is used as an
                // ordinary HTTP proxy for the unchanged URL instead.
                if (host == null || host.length() <= 0) {
                    // 如果解析为null则使用代理方式
                    conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
                } else {
                    final URL sub = new URL(url.getProtocol(), "10.0.0.172", 80, url.getFile());
                    conn = (HttpURLConnection) sub.openConnection();
                    // getPort returns -1 when the URL names no port, so the header then falls back
                    // to 80 whatever the protocol.
                    conn.setRequestProperty("X-Online-Host", host + ":" + (url.getPort() >= 0 ? url.getPort() : 80));
                    conn.setDoInput(true);
                }
            } else if ("ctwap".equalsIgnoreCase(net)) {
                // 对于wap的情况,用X-Online-Host方式
                String host = url.getHost();
                if (host == null || host.length() <= 0) {
                    // 如果解析为null则使用代理方式
                    conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80)));
                } else {
                    // Same rewrite as the branch above, but for "ctwap" through that network's own
                    // gateway host.
                    final URL sub = new URL(url.getProtocol(), "10.0.0.200", 80, url.getFile());
                    conn = (HttpURLConnection) sub.openConnection();
                    conn.setRequestProperty("X-Online-Host", host + ":" + (url.getPort() >= 0 ? url.getPort() : 80));
                    conn.setDoInput(true);
                }
            } else {
                // Wifi, direct mobile APNs and unknown network names all open the URL without a
                // proxy.
                conn = (HttpURLConnection) url.openConnection();
            }
        } catch (Exception e) {
            // Failures, including a null URL, are only printed and yield null, which callers
            // report as "connection failed" with code -129.
            e.printStackTrace();
        }
        return conn;
    }



    /**
     * Appends to the file at "to" until its length equals minFileLen, asking the server for the
     * missing bytes with a Range header on each pass. A pass that ends short of the target sleeps
     * 10 seconds and tries again, so transient network errors are retried indefinitely. The loop
     * stops on success (onSuccess with the path), on a file longer than expected or a
     * FileNotFoundException (-135), on a malformed URL, or when minFileLen is below 1 (-134).
     */
    private static void downloadResumable(Context context, String url, String to, HashMap httpHeaders, byte[] postBody, String contentTypeForPost,
                                          long minFileLen, DownloadListener2 listener) {
        while (true) {
            boolean needContinue = true;
            // localLen carries the file's length out of the scoped block to the completion check
            // after it.
            long localLen = 0;
            {
                File file = null;
                FileOutputStream fos = null;
                InputStream responseIs = null;
                FileInputStream fis = null;
                try {
                    // A known positive target length is required; the -134 branch returns
                    // immediately without retrying.
                    if (minFileLen >= 1) {
                        file = new File(to);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // The output stream appends, so bytes from earlier passes are kept and new
                        // data continues where they end.
                        fos = new FileOutputStream(file, true);
                        fis = new FileInputStream(file);
                        // The file input stream's available() is used as the number of bytes
                        // already on disk, which is the offset for the next range.
                        localLen = fis.available();

                        // When the file is already at least minFileLen long, no request is sent
                        // and the pass goes straight to the completion check.
                        if (localLen < minFileLen) {
                            URL urlLoc;
                            try {
                                urlLoc = new URL(url);
                            } catch (MalformedURLException e) {
                                if (listener != null) {
                                    listener.onError(e, -120);
                                }
                                // A malformed URL cannot be fixed by retrying, so this pass
                                // finishes and the loop then stops.
                                needContinue = false;
                                urlLoc = null;
                            }
                            HttpURLConnection conn = null;
                            String net = getNetworkType(context);
                            if (net != null && net.length() > 0) {

                                if (listener != null) {
                                    listener.onStart();
                                }

                                conn = openProxyConnection(net, urlLoc);
                                if (conn != null) {
                                    // Open-ended range from the current length: with 300000 bytes
                                    // on disk the header is "bytes=300000-", asking for the rest
                                    // of the file.
                                    String range = "bytes=" + localLen + "-";
                                    if (isWapProxy(net)) {
                                        int len = 200 * 1024;// 200k
                                        // On WAP networks each pass requests at most 200 KB,
                                        // capped at minFileLen; HTTP ranges are inclusive at both
                                        // ends. With 100000 bytes on disk and a target of 1000000
                                        // the header is "bytes=100000-304800"; with 900000 on disk
                                        // it is "bytes=900000-1000000".
                                        range = "bytes=" + localLen + "-" + Math.min(minFileLen > 0 ? minFileLen : 256 * 1024 * 1024 - 2, localLen + len);
                                    }
                                    conn.setRequestProperty("range", range);

                                    {
                                        // WAP gateways get 180-second timeouts, other networks 60
                                        // seconds.
                                        conn.setConnectTimeout(isWapProxy(net) ? 180000 : 60000);
                                        conn.setReadTimeout(isWapProxy(net) ? 180000 : 60000);
                                    }
                                    if (httpHeaders != null && httpHeaders.size() > 0) {
                                        Iterator iter = httpHeaders.entrySet().iterator();
                                        while (iter.hasNext()) {
                                            Map.Entry entry = (Map.Entry) iter.next();
                                            String key = (String) entry.getKey();
                                            String val = (String) entry.getValue();
                                            conn.setRequestProperty(key, val);
                                        }
                                    }
                                    // Unlike request, failures in this setup are only reported,
                                    // and the pass goes on to getInputStream, so one pass can
                                    // deliver more than one onError before the retry.
                                    if (postBody != null && postBody.length > 0) {
                                        try {
                                            conn.setRequestMethod("POST");
                                        } catch (ProtocolException e) {
                                            if (listener != null) {
                                                listener.onError(e, -132);
                                            }
                                        }
                                        conn.setDoOutput(true);
                                        try {
                                            conn.setRequestProperty("Content-Type", contentTypeForPost);
                                            OutputStream outputStream = conn.getOutputStream();
                                            outputStream.write(postBody);
                                        } catch (IOException e) {
                                            if (listener != null) {
                                                listener.onError(e, -133);
                                            }
                                        }
                                    } else {
                                        try {
                                            conn.connect();
                                        } catch (SocketTimeoutException e) {
                                            if (listener != null) {
                                                listener.onError(e, -123);
                                            }
                                        } catch (IOException e) {
                                            if (listener != null) {
                                                listener.onError(e, -124);
                                            }
                                        }
                                    }
                                    // A FileNotFoundException, which HttpURLConnection raises for
                                    // statuses such as 404, is reported as -135 and stops the
                                    // loop; timeouts and other I/O failures leave needContinue set
                                    // so the pass is retried.
                                    try {

                                        responseIs = conn.getInputStream();
                                    } catch (SocketTimeoutException e) {
                                        if (listener != null) {
                                            listener.onError(e, -125);
                                        }
                                    } catch (FileNotFoundException e) {
                                        if (listener != null) {
                                            if (listener != null) {
                                                listener.onError(new Exception("文件已经下载完毕,但是文件大小似乎不正确!"), -135);
                                            }
                                        }
                                        needContinue = false;
                                    } catch (IOException e) {
                                        if (listener != null) {
                                            listener.onError(e, -126);
                                        }
                                    }

                                    if (responseIs != null) {
                                        int readLen = 0;
                                        byte[] buf = new byte[1272];
                                        try {
                                            {
                                                while ((readLen = responseIs.read(buf)) != -1) {
                                                    fos.write(buf, 0, readLen);
                                                    // localLen grows with every chunk written, so the
                                                    // check after the pass sees the new length even when
                                                    // the stream breaks partway and only part of a range
                                                    // arrived.
                                                    localLen += readLen;

                                                    if (listener != null) {
                                                        listener.onProgress();
                                                    }
                                                }
                                            }

                                        } catch (IOException e) {
                                            if (listener != null) {
                                                listener.onError(e, -127);
                                            }
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onError(new Exception("读取不到数据，InputStream 为null！"), -128);
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onError(new Exception("获取 connection 失败！"), -129);
                                    }
                                }

                            } else {
                                if (listener != null) {
                                    listener.onError(new Exception("没有网络连接，请检查您的网络设置！"), -121);
                                }
                            }
                        }

                    } else {
                        if (listener != null) {
                            if (listener != null) {
                                listener.onError(new Exception("下载文件的时候必须要能获取文件大小.要不会出很多问题.如果文件大小小于1则报改错"), -134);
                            }
                        }
                        return;
                    }

                } catch (Exception e) {
                    // Unexpected exceptions are reported as -200 but do not stop the loop; the
                    // next pass retries after the 10-second wait.
                    if (listener != null) {
                        listener.onError(e, -200);
                    }
                } finally {

                    // The response and both file streams are closed at the end of every pass, so
                    // each retry reopens the file and measures its length afresh.
                    if (responseIs != null) {
                        try {
                            responseIs.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            // Exact equality is success: with minFileLen 1000000, reaching exactly 1000000 bytes
            // calls onSuccess with the path, while 1000001 bytes triggers the -135 error below.
            if (localLen == minFileLen) {
                // 下载完毕!
                if (listener != null) {
                    if (listener != null) {
                        listener.onSuccess(to);
                    }
                }
                needContinue = false;
            } else if (localLen > minFileLen) {
                if (listener != null) {
                    if (listener != null) {
                        listener.onError(new Exception("文件已经下载完毕,但是文件大小似乎不正确!"), -135);
                    }
                }
                needContinue = false;
            }
            if (!needContinue) {
                return;
            }
            try {
                // The 10-second wait follows every incomplete pass, including successful WAP
                // chunks, so a 1 MB file fetched in 200 KB ranges waits between each of about five
                // passes.
                Thread.sleep(10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Downloads the whole response into "to", replacing any existing file, with no Range header
     * and no expected length. onSuccess fires once the stream reaches its end, whatever the number
     * of bytes received. Setup failures are reported but do not stop the attempt, so one call can
     * produce several onError calls, and a run with no response stream ends without onSuccess.
     */
    private static void downloadFile(Context context, String url, String to, HashMap httpHeaders, byte[] postBody, String contentTypeForPost,
                                     DownloadListener2 listener) {
        FileOutputStream fos = null;
        InputStream responseIs = null;
        FileInputStream fis = null;
        try {

            File file = null;

            {
                URL urlLoc;
                file = new File(to);
                // The old file is deleted and recreated so that the appending output stream starts
                // from an empty file.
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file, true);
                fis = new FileInputStream(file);

                try {
                    urlLoc = new URL(url);
                } catch (MalformedURLException e) {
                    if (listener != null) {
                        listener.onError(e, -120);
                    }
                    urlLoc = null;
                }
                HttpURLConnection conn = null;
                {
                    String net = getNetworkType(context);
                    if (net != null && net.length() > 0) {

                        if (listener != null) {
                            listener.onStart();
                        }

                        conn = openProxyConnection(net, urlLoc);
                        if (conn != null) {

                            {
                                // Same timeouts as the resumable download: 180 seconds through a
                                // WAP gateway, 60 seconds otherwise.
                                conn.setConnectTimeout(isWapProxy(net) ? 180000 : 60000);
                                conn.setReadTimeout(isWapProxy(net) ? 180000 : 60000);
                            }
                            if (httpHeaders != null && httpHeaders.size() > 0) {
                                Iterator iter = httpHeaders.entrySet().iterator();
                                while (iter.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iter.next();
                                    String key = (String) entry.getKey();
                                    String val = (String) entry.getValue();
                                    conn.setRequestProperty(key, val);
                                }
                            }
                            if (postBody != null && postBody.length > 0) {
                                try {
                                    conn.setRequestMethod("POST");
                                } catch (ProtocolException e) {
                                    if (listener != null) {
                                        listener.onError(e, -132);
                                    }
                                }
                                conn.setDoOutput(true);
                                try {
                                    conn.setRequestProperty("Content-Type", contentTypeForPost);
                                    OutputStream outputStream = conn.getOutputStream();
                                    outputStream.write(postBody);
                                } catch (IOException e) {
                                    if (listener != null) {
                                        listener.onError(e, -133);
                                    }
                                }
                            } else {
                                try {
                                    conn.connect();
                                } catch (SocketTimeoutException e) {
                                    if (listener != null) {
                                        listener.onError(e, -123);
                                    }
                                } catch (IOException e) {
                                    if (listener != null) {
                                        listener.onError(e, -124);
                                    }
                                }
                            }
                            try {

                                // As in the resumable download, a FileNotFoundException from
                                // getInputStream is reported with code -135, and other failures
                                // with -125 or -126.
                                responseIs = conn.getInputStream();
                            } catch (SocketTimeoutException e) {
                                if (listener != null) {
                                    listener.onError(e, -125);
                                }
                            } catch (FileNotFoundException e) {
                                if (listener != null) {
                                    if (listener != null) {
                                        listener.onError(new Exception("文件已经下载完毕,但是文件大小似乎不正确!"), -135);
                                    }
                                }
                            } catch (IOException e) {
                                if (listener != null) {
                                    listener.onError(e, -126);
                                }
                            }

                            if (responseIs != null) {
                                int readLen = 0;
                                byte[] buf = new byte[1272];
                                try {
                                    {
                                        while ((readLen = responseIs.read(buf)) != -1) {
                                            fos.write(buf, 0, readLen);

                                            if (listener != null) {
                                                listener.onProgress();
                                            }
                                        }
                                    }

                                    // onSuccess is reached only when reading finished without an
                                    // IOException; a broken stream reports -127 and leaves a
                                    // partial file on disk.
                                    if (listener != null) {
                                        listener.onSuccess(to);
                                    }
                                } catch (IOException e) {
                                    if (listener != null) {
                                        listener.onError(e, -127);
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(new Exception("读取不到数据，InputStream 为null！"), -128);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(new Exception("获取 connection 失败！"), -129);
                            }
                        }

                    } else {
                        if (listener != null) {
                            listener.onError(new Exception("没有网络连接，请检查您的网络设置！"), -121);
                        }
                    }
                }

            }

        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e, -200);
            }
        } finally {

            if (responseIs != null) {
                try {
                    responseIs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } // 一定要关闭哦,亲!
        }
        return;
    }

    /**
     * True for exactly the four network names that openProxyConnection sends through a gateway;
     * the download methods use it to pick longer timeouts and, for the resumable download, 200 KB
     * ranges.
     */
    public static boolean isWapProxy(String proxy) {
        return ("cmwap".equalsIgnoreCase(proxy) || "uniwap".equalsIgnoreCase(proxy) || "3gwap".equalsIgnoreCase(proxy) || "ctwap"
                .equalsIgnoreCase(proxy));
    }

    /**
     * Compares case-insensitively after trimming: " Text/HTML; charset=utf-8" gives true,
     * "application/json" gives false, and null gives false.
     */
    private static boolean isTextContentType(String contentType) {
        boolean isText = false;
        if (contentType != null) {
            contentType = contentType.trim().toLowerCase();
            if (contentType.startsWith("text")) {
                isText = true;
            }
        }
        return isText;
    }
}
