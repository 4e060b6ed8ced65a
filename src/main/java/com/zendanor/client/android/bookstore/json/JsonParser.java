package com.zendanor.client.android.bookstore.json;

import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns the server's XML replies into a JsonObject tree: each element becomes a key of its
 * parent, its attributes become keys of its own, its trimmed text becomes "content" when it has
 * attributes or children (otherwise the element is just its text, "" when empty), and repeated
 * elements become a JsonArray. Values stay text.
 */
public class JsonParser {

	public static JsonObject parse(String xml) {
		final Stack open = new Stack();
		final Stack texts = new Stack();
		final JsonObject root = new JsonObject();
		open.push(root);
		texts.push(new StringBuilder());
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String name, Attributes atts) {
					addText((JsonObject) open.peek(), (StringBuilder) texts.peek());
					JsonObject element = new JsonObject();
					for (int i = 0; i < atts.getLength(); i++)
						element.accumulate(atts.getQName(i), atts.getValue(i));
					open.push(element);
					texts.push(new StringBuilder());
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					((StringBuilder) texts.peek()).append(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName, String name) {
					JsonObject element = (JsonObject) open.pop();
					addText(element, (StringBuilder) texts.pop());
					Object value = element;
					if (element.length() == 0)
						value = "";
					else if (element.length() == 1 && element.opt("content") != null)
						value = element.opt("content");
					((JsonObject) open.peek()).accumulate(name, value);
				}
			});
		} catch (Exception e) {
			throw new JsonException("Reply is not well-formed XML: " + e.getMessage(), e);
		}
		return root;
	}

	// Text between tags goes under "content"; whitespace-only text is dropped.
	private static void addText(JsonObject element, StringBuilder text) {
		String content = text.toString().trim();
		if (content.length() > 0)
			element.accumulate("content", content);
		text.setLength(0);
	}
}
