/*
 * Checks how JsonParser turns an XML reply into a JsonObject tree. Attributes and child elements
 * become keys under the element's name, and an element repeated under one parent becomes a
 * JsonArray while a single one stays an object. Text next to attributes is kept under content.
 * Values stay strings until read with getInt. Malformed XML, plain text, and a getter of the wrong
 * type or on a missing key all raise JsonException, while optInt falls back to 0.
 */
package com.zendanor.client.android.bookstore.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonParserTest {

	@Test
	public void loginReplyBecomesJsonTree() {
		// The root element's name is the top key, so getJsonObject("response") is needed to reach
		// its success attribute and children.
		JsonObject response = JsonParser.parse("<?xml version=\"1.0\"?>\n"
				+ "<response success=\"1\">\n"
				+ "  <UserInfo><UserId>42</UserId><ProductFound>YES</ProductFound>\n"
				+ "    <ProductDetails><ProductId>A001</ProductId><ProductTitle>Other</ProductTitle></ProductDetails>\n"
				+ "    <ProductDetails><ProductId>B023</ProductId><ProductTitle>GRS 9</ProductTitle></ProductDetails>\n"
				+ "  </UserInfo>\n"
				+ "  <TopicInfo><Topic id=\"tp1\">Optics</Topic></TopicInfo>\n"
				+ "</response>").getJsonObject("response");

		// The success attribute is held as the text "1"; getInt converts it to a number.
		assertEquals(1, response.getInt("success"));
		JsonObject user = response.getJsonObject("UserInfo");
		assertEquals(42, user.getInt("UserId"));
		assertEquals("YES", user.getString("ProductFound"));
		// repeated elements: an array, not an object
		assertNull(user.optJsonObject("ProductDetails"));
		JsonArray products = user.optJsonArray("ProductDetails");
		assertEquals(2, products.length());
		assertEquals("B023", products.getJsonObject(1).getString("ProductId"));
		// text beside attributes
		JsonObject topic = response.getJsonObject("TopicInfo").getJsonObject("Topic");
		assertEquals("tp1", topic.getString("id"));
		assertEquals("Optics", topic.getString("content"));
	}

	@Test
	public void singleAndEmptyElementsKeepTheirShape() {
		JsonObject root = JsonParser.parse("<UserInfo><ProductDetails><ProductId>0101</ProductId></ProductDetails>"
				+ "<message/><code>a</code><code>b</code></UserInfo>");
		JsonObject info = root.getJsonObject("UserInfo");

		// A single ProductDetails gives an object and no array, so a reader of this key has to try
		// both optJsonObject and optJsonArray.
		assertNull(info.optJsonArray("ProductDetails"));
		// codes stay text: no number conversion drops the leading zero
		assertEquals("0101", info.optJsonObject("ProductDetails").getString("ProductId"));
		// A self-closing element with no text becomes the empty string.
		assertEquals("", info.getString("message"));
		assertEquals("b", info.optJsonArray("code").getString(1));
		// The serialized tree lists keys in document order, with the repeated code elements as one
		// array.
		assertEquals("{\"UserInfo\":{\"ProductDetails\":{\"ProductId\":\"0101\"},\"message\":\"\",\"code\":[\"a\",\"b\"]}}",
				root.toString());
	}

	@Test
	public void malformedOrMistypedReplyRaisesJsonException() {
		// An unclosed UserInfo and text that is not XML must both fail to parse.
		String[] replies = { "<response success=\"1\"><UserInfo></response>", "blocked" };
		for (int i = 0; i < replies.length; i++) {
			try {
				JsonParser.parse(replies[i]);
				fail("parsed " + replies[i]);
			} catch (JsonException expected) {
			}
		}
		JsonObject response = JsonParser.parse("<response success=\"yes\"><message>m</message></response>")
				.getJsonObject("response");
		try {
			response.getInt("success");
			fail("not a number");
		} catch (JsonException expected) {
		}
		try {
			response.getJsonObject("message");
			fail("text is not an object");
		} catch (JsonException expected) {
		}
		try {
			response.getString("UserInfo");
			fail("missing key");
		} catch (JsonException expected) {
		}
		// Where getInt threw for the text "yes", optInt returns 0.
		assertEquals(0, response.optInt("success"));
	}
}
