/*
 * Talks to a results dashboard over HTTP. createBuildAPI sends a GET to the dashboard URL and
 * turns the first JSON object of the reply into an "executionPlanId,token_key" string, returning
 * null on any failure. updateResultAPI uploads a file as the multipart field "file" to the upload
 * URL with an execution plan id appended.
 */
package com.syvitra.syvitraApi.common;

import com.syvitra.syvitraApi.constants.DashboardConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitializeSuite {

	public static String createBuildAPI() {
		try {

			URL url = new URL(DashboardConstants.dashboardURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			
			// Any status other than 200 throws, and the outer catch turns that into a null return.
			if (conn.getResponseCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String output;
			String out = "";
			// only the last line of the response is kept for parsing
			while ((output = br.readLine()) != null) {

				if (output != null)
					out = output;				
				System.out.println(output.replaceAll("\n|\r", ""));
			}
			br.close();
			
			try {
				JSONArray obj = new JSONArray(out);
				JSONObject jso = obj.getJSONObject(0);
				// The cast works only when the JSON value is an integer; any other type raises
				// ClassCastException, which the outer catch handles by returning null.
				int executionPlanId = (int) jso.get("executionPlanId");
				String token_key = (String) jso.get("token_key");
				// For example, plan id 42 and token "abc" give "42,abc".
				String epidAndToken = executionPlanId + "," + token_key;
				conn.disconnect();
				return epidAndToken;

			} catch (JSONException e) {
				System.out.println("Could not connect to Result dashboard api."
						+ e.getMessage());
				conn.disconnect();
				return null;
			}

		} catch (Exception e) {

			System.out.println("Could not connect to Result dashboard api."
					+ e.getMessage());
			return null;

		}

	}

	public static void updateResultAPI(int executionPlanId,String fileName) throws Exception {

		try {
			
			// The id is appended as is, so 42 gives the upload URL followed by "42".
			String url=DashboardConstants.dashboardFileUploadUrl+executionPlanId;
			
			CloseableHttpClient httpclient = HttpClientBuilder.create().disableContentCompression().build();
			HttpPost httppost = new HttpPost(url);
			MultipartEntityBuilder reqEntity =  MultipartEntityBuilder.create();
			
			reqEntity.addBinaryBody("file", new File(fileName));
			httppost.setEntity(reqEntity.build());

			// The response is closed without being read, and any error is printed and not
			// rethrown.
			httpclient.execute(httppost).close();
			httpclient.close();
			
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}

}
