package com.zendanor.client.http;

import android.util.Base64;

import com.zendanor.util.logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;

/**
 * Runs one POST on a worker thread and blocks the caller until the task ends. status
 * holds the last progress state: 8 marks success and 6 failure.
 */
public class HttpRequest {

	JSONObject jsonBody;
	ByteArrayOutputStream responseStream;
	Exception error;
	String host;
	int status;
	ProgressListener listener;
	
	String formBody;
	
	/**
	 * Shared monitor: the task notifies it when finished, and progress callbacks run while holding
	 * it. The caller joins the task instead of waiting here, so a task that ends first is not missed.
	 */
	Object lock;

	public HttpRequest(String host, JSONObject jsonBody,
			ProgressListener listener) {
		this.host = host;
		this.jsonBody = jsonBody;
		this.listener = listener;
		this.lock = new Object();

	}
	
	/**
	 * jsonBody stays null here, so executeJsonRequest on this instance ends in NetworkException.
	 */
	public HttpRequest(String host, String formBody,
			ProgressListener listener) {
		this.host = host;
		this.formBody = formBody;
		this.listener = listener;
		this.lock = new Object();

	}

	/**
	 * Executes the Request and returns the response
	 * 
	 * @return Response data
	 * @throws NetworkException
	 */
	public ByteArrayOutputStream executeJsonRequest() throws NetworkException {
		// A new thread is started per call, and the calling thread blocks until that thread
		// ends.
		Thread task = new Thread(new JsonRequestTask(this));
		task.setName("N/w Thread");
		task.start();
		System.out.println("Waiting for execution ..");
		long start = System.currentTimeMillis();
		try {
			task.join(); // Wait Until Execution Completes.
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		long end = System.currentTimeMillis();
		if (AppLog.isDebugEnabled())
			AppLog.debug(HttpRequest.class, "Request takes "+((end-start)/1000L)+"sec");
		// Any status other than 8, including progress states 1 to 4, is reported as a failure.
		if (status == 8) { // task completed
			return responseStream;
		} else {
			throw new NetworkException(error);
		}
	}
	
	/**
	 * Executes the Request and returns the response
	 * 
	 * @return Response data
	 * @throws NetworkException
	 */
	public ByteArrayOutputStream executeFormRequest() throws NetworkException {
		// Same wait-and-check sequence as executeJsonRequest, but run through FormRequestTask.
		Thread task = new Thread(new FormRequestTask(this));
		task.setName("N/w Thread");
		task.start();
		System.out.println("Waiting for execution ..");
		long start = System.currentTimeMillis();
		try {
			task.join(); // Wait Until Execution Completes.
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		long end = System.currentTimeMillis();
		if (AppLog.isDebugEnabled())
			AppLog.debug(HttpRequest.class, "Request takes "+((end-start)/1000L)+"sec");
		if (status == 8) { // task completed
			return responseStream;
		} else {
			throw new NetworkException(error);
		}
	}

	/**
	 * Sends data as a urlencoded body with Basic auth and reports states 1 to 4 to
	 * progressListener. The full body is returned only on 200.
	 */
	public ByteArrayOutputStream postFormData(final String host, final String data,
			final ProgressListener progressListener) throws IOException {
		if (progressListener != null)
			progressListener.onProgress(1, null); // connecting
		// NO_WRAP keeps the Base64 value free of line breaks, which a header value cannot contain.
		String authStringEnc = "Basic " + Base64.encodeToString("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP);

		URL url = new URL(host);
		HttpURLConnection finalConn = (HttpURLConnection) url
				.openConnection();
		try {

		finalConn.setDoInput(true);
		finalConn.setDoOutput(true);
		finalConn.setUseCaches(false);
		finalConn.setRequestMethod("POST");
		finalConn.setRequestProperty("Connection", "Keep-Alive");
		finalConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
		finalConn.setRequestProperty("Authorization", authStringEnc) ;
		finalConn.connect();
		if (progressListener != null)
			progressListener.onProgress(2, null); // writing data
		DataOutputStream dos = new DataOutputStream(
				finalConn.getOutputStream());
		// getBytes() encodes with the platform default charset.
		dos.write(data.getBytes());
		dos.flush();
		dos.close();

		// Blocks until the server sends its status line.
		int response_code = finalConn.getResponseCode();
		if (AppLog.isInfoEnabled())
			AppLog.info(HttpRequest.class, "Response Code :" + response_code); // 200
																	// =
																	// SUCESS
		if (progressListener != null)
			progressListener.onProgress(3, // waiting
					"" + response_code);

		// Only exactly 200 is accepted; other 2xx codes such as 201 or 204 also throw.
		if (response_code == HttpURLConnection.HTTP_OK) { // 200 = HTTP OK

			if (progressListener != null)
				progressListener.onProgress(4, // receiving data
						null);
			InputStream is = finalConn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int ch;
			// Reads byte by byte to end of stream, so the whole body is held in memory.
			while ((ch = is.read()) != -1) {
				out.write(ch);
			}
			// Closing a ByteArrayOutputStream has no effect, so the returned buffer stays usable.
			out.close();
			if (AppLog.isDebugEnabled())
				AppLog.debug(HttpRequest.class, "Response data :" + out.toString());
			finalConn.disconnect();
			return out;
		} else {

			// The error body is not read; only the code reaches the caller.
			throw new HttpResponseException(response_code,
					"'Response Code:" + response_code + " Server error ");
		}
		} finally {
			finalConn.disconnect();
		}
	}

	/**
	 * Same flow as postFormData, but with a JSON body, no Authorization header and a connect
	 * timeout.
	 */
	public ByteArrayOutputStream postJson(final String host, final JSONObject data,
			final ProgressListener progressListener) throws IOException {
	
		if (progressListener != null)
			progressListener.onProgress(1, null); // connecting
		URL url = new URL(host);
		HttpURLConnection finalConnt = (HttpURLConnection) url
				.openConnection();
		try {

		finalConnt.setDoInput(true);
		finalConnt.setDoOutput(true);
		finalConnt.setUseCaches(false);
		finalConnt.setRequestMethod("POST");
		finalConnt.setRequestProperty("Connection", "Keep-Alive");
		finalConnt.setRequestProperty("Content-Type", "application/json");
		// The 6000 ms limit applies to connecting only; no read timeout is set.
		finalConnt.setConnectTimeout(6000);
		finalConnt.connect();
		if (progressListener != null)
			progressListener.onProgress(2, null); // writing data
		DataOutputStream dos = new DataOutputStream(
				finalConnt.getOutputStream());
		// A null data throws here, after connecting but before any bytes are written.
		dos.write(data.toString().getBytes());
		dos.flush();
		dos.close();

		int response_code = finalConnt.getResponseCode();
		if (AppLog.isInfoEnabled())
			AppLog.info(HttpRequest.class, "Response Code :" + response_code); // 200
																	// =
																	// SUCESS
		if (progressListener != null)
			progressListener.onProgress(3, // waiting
					"" + response_code);

		if (response_code == HttpURLConnection.HTTP_OK) { // 200 = HTTP OK

			if (progressListener != null)
				progressListener.onProgress(4, // receiving data
						null);
			InputStream is = finalConnt.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int ch;
			while ((ch = is.read()) != -1) {
				out.write(ch);
			}
			out.close();
			if (AppLog.isDebugEnabled())
				AppLog.debug(HttpRequest.class, "Response data :" + out.toString());
			finalConnt.disconnect();
			return out;
		} else {

			throw new HttpResponseException(response_code,
					"'Response Code:" + response_code + " Server error ");
		}
		} finally {
			finalConnt.disconnect();
		}
	}

}
