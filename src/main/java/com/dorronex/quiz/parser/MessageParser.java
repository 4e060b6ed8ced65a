/*
 * Pulls the text of a message element out of an XML reply that arrives as a string. parseMessage
 * wraps the string's UTF-8 bytes in a stream and moves a pull parser to the root start tag.
 * parseMessages then walks the children of a response root, reading message text with readMessage
 * and passing over every other element, with its whole subtree, through skip. Any exception during
 * parsing is printed and the method returns null, and the stream is closed either way.
 */
package com.dorronex.quiz.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageParser {
	private static final String namespace = null;
	Context context;

	/**
	 * The parser must sit on the response start tag, and the loop runs until that element's end
	 * tag. If several message children appear, the last one's text is returned. With none, the
	 * result is "".
	 */
	private String parseMessages(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, "response");
		String message = "";
		String name = parser.getName();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			name = parser.getName();
			if (name.equals("message")) {
				message = readMessage(parser);
			} else {
				skip(parser);
			}
		}

		return message;
	}

	/**
	 * Must be entered on a start tag. The depth counter follows nesting: for <a><b/></a> it goes
	 * to 2 on b's start, to 1 on b's end and to 0 on a's end. It stops just after the matching end
	 * tag, so the caller's loop resumes at the next sibling.
	 */
	private void skip(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		int depth = 1;
		while (depth != 0) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.START_TAG) {
				depth++;
			}
		}
	}

	private String readMessage(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, "message");
		String message = "";
		String name = parser.getName();

		if (name.equals("message")) {
			// nextText returns the element's text and leaves the parser on its end tag, which the
			// require below checks.
			message = parser.nextText();
		}

		name = parser.getName();

		parser.require(XmlPullParser.END_TAG, namespace, name);

		return message;
	}

	public String parseMessage(String success) throws IOException {
		String message = null;
		Log.d("parser", "parse");
		this.context = context;
		InputStream preInputStream;
		preInputStream = new ByteArrayInputStream(
				success.getBytes("UTF-8"));

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(preInputStream, null);
			// Skips any prolog and whitespace to reach the root start tag that parseMessages
			// requires.
			parser.nextTag();
			message = parseMessages(parser);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			preInputStream.close();
		}

		return message;
	}
}
