/*
 * Tests HttpRequest.executeFormRequest against an in-process JDK HttpServer bound to a free
 * localhost port. The handler answers a form-encoded POST to /login with status 200 and echoes the
 * request body inside a response element. Every other request gets 500 with the same kind of body.
 * The second test shows that both a refused connection and an HTTP error reach the caller as
 * NetworkException, and that the caller does not block.
 */
package com.zendanor.client.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.apache.http.client.HttpResponseException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; url() reads the chosen one back from the
		// server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// echoes a form POST back as a reply; any other request gets 500
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// The request body is read to the end before replying, so the echo holds all of
				// it.
				for (int n; (n = in.read(buf)) != -1;)
					body.write(buf, 0, n);
				boolean form = "POST".equals(exchange.getRequestMethod())
						&& "application/x-www-form-urlencoded".equals(exchange.getRequestHeaders().getFirst("Content-Type"))
						&& exchange.getRequestURI().getPath().equals("/login");
				byte[] reply = ("<response success=\"1\">" + body + "</response>").getBytes("UTF-8");
				// The length passed is the exact reply size, and a 500 reply still carries the
				// echoed body.
				exchange.sendResponseHeaders(form ? 200 : 500, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		// Zero means the server stops without waiting for exchanges still in progress.
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test(timeout = 20000)
	public void formPostReturnsTheBody() throws Exception {
		ByteArrayOutputStream reply = new HttpRequest(url("/login"), "username=ann&password=pw&member_status=1", null)
				.executeFormRequest();
		assertEquals("<response success=\"1\">username=ann&password=pw&member_status=1</response>", reply.toString("UTF-8"));
	}

	@Test(timeout = 20000)
	public void failedRequestsRaiseNetworkExceptionWithoutHanging() throws Exception {
		// Binding and then closing the socket yields a port with no listener, so connecting to it
		// is refused.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		final int closedPort = socket.getLocalPort();
		socket.close();
		// the caller prints before it waits: hold it there until the request has failed
		PrintStream console = System.out;
		// Only threads named exactly "N/w Thread", other than the printing thread, are waited on,
		// each for at most 5 seconds.
		System.setOut(new PrintStream(console) {
			public void println(String line) {
				for (Thread worker : Thread.getAllStackTraces().keySet())
					if ("N/w Thread".equals(worker.getName()) && worker != Thread.currentThread())
						try {
							worker.join(5000);
						} catch (InterruptedException e) {
						}
				super.println(line);
			}
		});
		// A one-element array lets the anonymous thread hand its exception back to the test.
		final Exception[] failure = new Exception[1];
		Thread caller = new Thread() {
			public void run() {
				try {
					new HttpRequest("http://127.0.0.1:" + closedPort + "/login", "a=1", null).executeFormRequest();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		caller.start();
		// Bounded wait: a caller still alive after 10 seconds counts as hung, and it is
		// interrupted before the assertion so it does not outlive the test.
		caller.join(10000);
		// System.out is restored before any assertion can fail, so later output does not go
		// through the wrapper.
		System.setOut(console);
		boolean hung = caller.isAlive();
		caller.interrupt();
		assertFalse("caller still waits", hung);
		assertTrue(failure[0] instanceof NetworkException);
		try {
			new HttpRequest(url("/missing"), "a=1", null).executeFormRequest();
			fail("server error accepted");
		} catch (NetworkException expected) {
			// A server error is wrapped; the cause keeps the 500 status code.
			assertTrue(expected.getCause() instanceof HttpResponseException);
			assertEquals(500, ((HttpResponseException) expected.getCause()).getStatusCode());
		}
	}
}
