/*
 * Sends one file to a URL as a single-part multipart/form-data POST and returns the response body
 * as text. The headers are set first, and then the body is written in order: the opening boundary
 * and part headers, the raw file bytes, then the closing boundary. The response code is read only
 * after the body stream is closed, and the body of a 200 reply is read fully into memory.
 */
package com.example.zz.ekeeper.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 以 multipart/form-data 方式上传文件。网络请求会阻塞，只能在子线程中调用。
 */
public class UploadUtil {

    private static final int TIME_OUT = 10 * 1000;   //超时时间
    private static final String CHARSET = "utf-8";
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";

    /**
     * 把文件作为表单字段 "file" 上传到 requestUrl。
     *
     * @return 服务器返回的内容；文件不存在、连接失败或返回码不是 200 时为 null
     */
    public static String uploadFile(File file, String requestUrl) {
        if (file == null || !file.exists()) {
            return null;
        }
        // A random UUID serves as the boundary, so it is unlikely to appear inside the file bytes
        // and end the part early.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX).append(boundary).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            sb.append("Content-Type: application/octet-stream; charset=").append(CHARSET).append(LINE_END);
            // The empty line ends the part headers, and the file bytes start right after it.
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes(CHARSET));

            InputStream is = new FileInputStream(file);
            try {
                byte[] bytes = new byte[1024];
                int len;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
            } finally {
                is.close();
            }
            // The line break before the final boundary belongs to the delimiter, not to the file,
            // and the closing boundary ends in "--" to mark the last part.
            dos.write(LINE_END.getBytes(CHARSET));
            dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
            dos.flush();
            dos.close();

            // The body must be complete before the server's answer is read, so the stream is
            // closed first.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                System.out.println("上传文件失败，返回码：" + code);
                return null;
            }
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                input.close();
            }
            // The whole reply is buffered in memory and decoded as UTF-8.
            return out.toString(CHARSET);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // disconnect runs on every path, including the early return for a non-200 code and any
            // IOException.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
