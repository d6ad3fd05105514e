// Working replacement for xUtils 2 (com.lidroid.xutils), written for this project: query-string and body parameters of a request.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Every value is encoded as UTF-8, and no headers or charset can be set, unlike the xUtils class,
 * which has addHeader and a charset constructor.
 */
public class RequestParams {
    private final List<String[]> queryParams = new ArrayList<String[]>();
    /** name and value pairs; the value is a String or a File. */
    private final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    /** A File parameter makes the request body multipart/form-data. */
    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    /** The url-encoded query string; with withBody the String body parameters are added too (used for GET). */
    String queryString(boolean withBody) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : queryParams) {
            appendPair(sb, p[0], p[1]);
        }
        if (withBody) {
            for (Object[] p : bodyParams) {
                if (!(p[1] instanceof File)) appendPair(sb, (String) p[0], (String) p[1]);
            }
        }
        return sb.toString();
    }

    boolean hasFile() {
        for (Object[] p : bodyParams) {
            if (p[1] instanceof File) return true;
        }
        return false;
    }

    /** The POST body: url-encoded when boundary is null, else multipart/form-data with that boundary. */
    byte[] body(String boundary) throws IOException {
        if (boundary == null) {
            StringBuilder sb = new StringBuilder();
            for (Object[] p : bodyParams) {
                appendPair(sb, (String) p[0], (String) p[1]);
            }
            return sb.toString().getBytes("UTF-8");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] p : bodyParams) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
            if (p[1] instanceof File) {
                File file = (File) p[1];
                out.write((head + "; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                } finally {
                    in.close();
                }
            } else {
                out.write((head + "\r\n\r\n" + (p[1] == null ? "" : p[1])).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /** A null value is sent as an empty one. */
    private static void appendPair(StringBuilder sb, String name, String value) throws IOException {
        if (sb.length() > 0) sb.append('&');
        sb.append(URLEncoder.encode(name, "UTF-8")).append('=')
                .append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
    }
}
