/*
 * Sends HTTP requests to the server and turns the answers into text or JSON. makeHttpRequest and
 * sendPostRequest each open their own HttpURLConnection and hand it to readAnswer, which reads the
 * whole body and then closes the connection. Failures are logged under "JSON_PARSER" and come back
 * as null or "" rather than as exceptions. getPostResult parses the text that sendPostRequest
 * returns, so a failed post reaches the caller as a JSONException from parsing "".
 */
package com.renlelix.global;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class talks to our server
 * and reads its json answers
 */
public class JSONParser {

    /* request the url and return its answer as json, null on failure */
    public JSONObject makeHttpRequest(String url, String method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // A 4xx or 5xx status makes getInputStream throw an IOException. A body that is not a
            // JSON object, such as an array or an empty body, throws JSONException. Both cases
            // return null, so callers must check for it.
            return new JSONObject(readAnswer(connection));
        } catch (IOException | JSONException e) {
            Log.d("JSON_PARSER", e.toString());
            return null;
        }
    }

    /* post the params form encoded and return the answer's text, empty on failure */
    public String sendPostRequest(String url, HashMap<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are joined in HashMap order, not the order they were put in. For example,
            // {NAME=Ann Lee, PHONE=1} may go out as PHONE=1&NAME=Ann+Lee, with each space encoded
            // as a plus sign. A null key or value is not caught here and throws.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // setDoOutput has to be set before getOutputStream, which opens the connection. The
            // stream is closed before readAnswer so that the whole body has been sent.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return readAnswer(connection);
        } catch (IOException e) {
            Log.d("JSON_PARSER", e.toString());
            return "";
        }
    }

    /**
     * Throws JSONException on "", which is what sendPostRequest returns on failure.
     */
    public JSONObject getPostResult(String text) throws JSONException {
        return new JSONObject(text);
    }

    private String readAnswer(HttpURLConnection connection) throws IOException {
        StringBuilder answer = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets a single \n back. The text
                // therefore ends with a newline even when the body did not.
                answer.append(line).append('\n');
            }
        } finally {
            reader.close();
            connection.disconnect();
        }
        return answer.toString();
    }
}
