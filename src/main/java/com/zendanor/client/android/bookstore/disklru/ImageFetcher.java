/*
 * Fetches one URL into memory on its own thread for ImageDownloadQueue. It keeps either the bytes
 * or the exception, then notifies the queue's lock. The queue reads the result through getData.
 */
package com.zendanor.client.android.bookstore.disklru;

import com.zendanor.util.logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image into memory and wakes up the waiting queue when done.
 */
class ImageFetcher implements Runnable {
	
	/**the url*/
	private String url;
	
	/**the response*/
	private byte[] data;
	/**the error*/
	private Exception error;
	String fileName;
	final ImageDownloadQueue owner;

	public ImageFetcher(ImageDownloadQueue imageDownloadQueue, String url, String fileName) {
		this.owner = imageDownloadQueue;
		this.url = url;
		this.fileName = fileName;
	}

	/**
	 * This is only meaningful after run has notified. A stored exception is rethrown instead of
	 * returning the bytes.
	 */
	public byte[] getData() throws Exception {
		if (error != null) {
			throw error;
		}
		return data;
	}

	public void run() {

		try {
			if(AppLog.isDebugEnabled())
				AppLog.log(getClass(), "Downloanding Image - url="+this.url);
			URL requestedUrl = new URL(this.url);
			HttpURLConnection requestUrlServer = (HttpURLConnection) requestedUrl.openConnection();
			requestUrlServer.setDoInput(true);
			requestUrlServer.connect();
			// A single 301 redirect is followed.
			if (requestUrlServer.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
				String location = requestUrlServer.getHeaderField("Location");
				URL newUrl = new URL(location);
				requestUrlServer = (HttpURLConnection) newUrl.openConnection();
				requestUrlServer.setDoInput(true);
				requestUrlServer.connect();
			}
			InputStream inputStream =  requestUrlServer.getInputStream();

			SkippingInputStream sin = new SkippingInputStream(inputStream);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The body is copied one byte at a time until end of stream.
			for (;;) {
				int b = sin.read();
				if (b == -1) {
					break;
				}
				bytes.write((byte) b);
			}
			bytes.flush();
			bytes.close();
			sin.close();

			data = bytes.toByteArray();
			if(AppLog.isDebugEnabled())
				AppLog.log(getClass(), "Image Downloand completed - url="+this.url);
		} catch (Exception e) {

			// The exception is kept instead of thrown, so the notify below still runs and the
			// waiting queue resumes.
			error = e;
		}

		// Setting data or error before notifying under the lock makes them visible to the woken
		// thread.
		synchronized (owner.lock) {
			owner.lock.notify();
		}

	}
	
	
  }
