/*
 * Static helpers that send a blocking GET or form POST with HttpURLConnection and return the
 * response body as one string, or null when the status is not 200 or any exception occurs; both
 * read the body through streamToString.
 */
package com.altetro.todaystock.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 获取字符串的http请求，可以是http和https
 */
public class HttpGetString {

    // get请求
    public static String requestByGet(String address) {
        HttpURLConnection conn = null;
        String result = null;
        try {
            URL url = new URL(address);
            // Both branches call the same openConnection; the https cast only checks the type, and
            // timeouts and method are set the same way.
            if (url.getProtocol().toLowerCase().equals("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setConnectTimeout(6000);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            if (conn.getResponseCode() == 200) {
                result = streamToString(conn.getInputStream());
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("wzlog","requestByGet : " + e.toString());
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Blocks for up to 20 s to connect and 25 s per read, so it must not run on the main thread;
     * name and string are written into the Symbols and Fields form values as given, with no URL
     * encoding.
     */
    public static String getDataByPost(String serverPath, String name, String string) {
        HttpURLConnection conn = null;
        try{
            URL url = new URL(serverPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(25000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            // DataOutputStream.writeBytes sends only the low byte of each char, so only characters
            // up to U+00FF reach the server unchanged.
            outputStream.writeBytes("Symbols=" + name + "&Fields=" + string);
            outputStream.flush();
            outputStream.close();

            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                String rtnString = streamToString(inputStream);
                conn.disconnect();
                return rtnString;
            }
            conn.disconnect();
        }catch(Exception e){
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * 将字节流转换成字符串
     */
    public static String streamToString(InputStream inputStream) {
        String rtnString = null;
        try {
            // No charset is given, so bytes are decoded with the platform default.
            InputStreamReader inputStreamRead = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamRead);
            StringBuilder builder = new StringBuilder();
            String line = null;
            // readLine drops line terminators and lines are appended with nothing between them, so
            // a body of "a", a newline and "b" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            inputStreamRead.close();
            inputStream.close();
            rtnString = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtnString;
    }

}
