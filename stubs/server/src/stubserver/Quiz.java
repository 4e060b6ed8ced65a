package stubserver;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The sign-in and quiz calls of the replacement server: login, topics, question details, PRE and
 * CME tests, submits, the survey and the test results. Form posts in, XML out under
 * <response success="…">, in the forms that LoginTask, TopicFetchTask, QuestionDetailsTask and the
 * com.dorronex.quiz parsers read. Every call after the login answers only users who hold the
 * product (StubServer.holdsProduct), which none does outside the tests.
 */
class Quiz {

	static final String NOT_SUBSCRIBED = "You are not subscribed to this product";

	private final StubServer server;
	/** Product id and title. */
	private final List<String[]> products;
	/** Topic id and name. */
	private final List<String[]> topics;
	/** The question bank, by question code. */
	private final Map<String, Element> bank = new LinkedHashMap<String, Element>();
	/** Name and question codes of each test type that can be created. */
	private final Properties testTypes = new Properties();
	private final List<Test> tests = new ArrayList<Test>();
	private final List<Attempt> attempts = new ArrayList<Attempt>();
	/** The survey answers, by user id. */
	private final Map<String, String> surveys = new LinkedHashMap<String, String>();
	private int lastTestId;

	private static class Test {
		String id;
		String user;
		String type;
		String name;
		List<String> codes;
	}

	private static class Attempt {
		String id;
		String user;
		String type;
		String name;
		int correct;
		int total;
		String date;
		/** The ids of the questions' topics, which the app names from its stored topic list. */
		List<String> topics;
	}

	Quiz(StubServer server) throws IOException {
		this.server = server;
		products = server.table("products.txt", 2);
		topics = server.table("topics.txt", 2);
		NodeList questions = parse(server.read("questions.xml")).getElementsByTagName("Question");
		for (int i = 0; i < questions.getLength(); i++) {
			Element question = (Element) questions.item(i);
			bank.put(question.getAttribute("code"), question);
		}
		testTypes.load(new StringReader(server.read("tests.properties")));
	}

	/**
	 * success 0 and a message for an unknown user or a wrong password; else success 1 with the
	 * user's id and the products he holds, ProductFound NO when none.
	 */
	String login(Map<String, String> form) {
		String[] user = server.userByName(decode(form.get("username")));
		if (user == null || !user[1].equals(decode(form.get("password")))) {
			return failure("Invalid user name or password");
		}
		StringBuilder held = new StringBuilder();
		for (String[] product : products) {
			if (server.holdsProduct(user[2], product[0])) {
				held.append("<ProductDetails><ProductTitle>").append(escape(product[1])).append("</ProductTitle><ProductId>")
						.append(escape(product[0])).append("</ProductId></ProductDetails>");
			}
		}
		return "<response success=\"1\"><UserInfo><UserId>" + user[2] + "</UserId><ProductFound>"
				+ (held.length() > 0 ? "YES" : "NO") + "</ProductFound>" + held + "</UserInfo></response>";
	}

	String topics(Map<String, String> form) {
		String refusal = refusal(form, false);
		if (refusal != null) {
			return refusal;
		}
		StringBuilder reply = new StringBuilder("<response success=\"1\"><TopicInfo>");
		for (String[] topic : topics) {
			reply.append("<Topic id=\"").append(escape(topic[0])).append("\">").append(escape(topic[1])).append("</Topic>");
		}
		return reply.append("</TopicInfo></response>").toString();
	}

	/**
	 * The bank's questions with the codes asked for, in their order, else those of the topics asked
	 * for, else all: code, topic, stem, options with ids, the correct option and the critique.
	 */
	String questionDetails(Map<String, String> form) {
		String refusal = refusal(form, true);
		if (refusal != null) {
			return refusal;
		}
		List<String> codes = elements(form.get("question_codes"), "question_code");
		List<String> topicIds = elements(form.get("topic_details"), "topicid");
		StringBuilder reply = new StringBuilder("<response success=\"1\"><Questions>");
		for (String code : codes) {
			if (bank.containsKey(code)) {
				reply.append(text(bank.get(code)));
			}
		}
		for (Element question : codes.isEmpty() ? bank.values() : new ArrayList<Element>()) {
			if (topicIds.isEmpty() || topicIds.contains(question.getAttribute("topic"))) {
				reply.append(text(question));
			}
		}
		return reply.append("</Questions></response>").toString();
	}

	/**
	 * A new test of the type's questions (tests.properties), stored as open; with retry=1 the
	 * user's latest open test of that type instead, when there is one.
	 */
	synchronized String createTest(Map<String, String> form) {
		String refusal = refusal(form, false);
		if (refusal != null) {
			return refusal;
		}
		String user = form.get("userid");
		String type = String.valueOf(form.get("test_type"));
		String codes = testTypes.getProperty(type + ".questions");
		if (codes == null) {
			return failure("No " + type + " test is available");
		}
		Test test = null;
		if ("1".equals(form.get("retry"))) {
			for (Test open : tests) {
				if (open.user.equals(user) && open.type.equals(type) && attempt(user, type, open.id) == null) {
					test = open;
				}
			}
		}
		if (test == null) {
			test = new Test();
			test.id = String.valueOf(++lastTestId);
			test.user = user;
			test.type = type;
			test.name = testTypes.getProperty(type + ".name", type);
			test.codes = List.of(codes.trim().split("\\s*,\\s*"));
			tests.add(test);
		}
		StringBuilder reply = new StringBuilder("<response success=\"1\"><TestID>" + test.id + "</TestID><TestName>"
				+ escape(test.name) + "</TestName><QuestionCount>" + test.codes.size() + "</QuestionCount><Questions>");
		for (String code : test.codes) {
			reply.append("<code>").append(escape(code)).append("</code>");
		}
		return reply.append("</Questions></response>").toString();
	}

	/**
	 * Records the attempt that result holds, scored against the bank's correct options. A PRE or
	 * CME attempt must be of an open test created for this user; a PRACTICE test is the app's own,
	 * and its id is kept as sent. An attempt is recorded once.
	 */
	synchronized String submit(Map<String, String> form) {
		String refusal = refusal(form, false);
		if (refusal != null) {
			return refusal;
		}
		String user = form.get("userid");
		String type = String.valueOf(form.get("test_type"));
		Document result;
		try {
			result = parse(form.get("result"));
		} catch (IOException e) {
			return failure("The result could not be read");
		}
		Element score = (Element) result.getElementsByTagName("score").item(0);
		Attempt attempt = new Attempt();
		attempt.id = childText(result, "TestID");
		attempt.name = childText(result, "TestName");
		NodeList answers = result.getElementsByTagName("question");
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < answers.getLength(); i++) {
			codes.add(((Element) answers.item(i)).getAttribute("id"));
		}
		attempt.total = codes.size();
		if (score != null && score.getAttribute("TotalScore").trim().matches("\\d+")) {
			attempt.total = Integer.parseInt(score.getAttribute("TotalScore").trim());
		}
		if (!type.equals("PRACTICE")) {
			Test test = null;
			for (Test created : tests) {
				if (created.id.equals(attempt.id) && created.user.equals(user) && created.type.equals(type)) {
					test = created;
				}
			}
			if (test == null) {
				return failure("There is no " + type + " test " + attempt.id + " for this user");
			}
			attempt.name = test.name;
			codes = test.codes;
			attempt.total = test.codes.size();
		}
		if (attempt(user, type, attempt.id) != null) {
			return failure("This test has already been submitted");
		}
		List<String> scored = new ArrayList<String>();
		for (int i = 0; i < answers.getLength(); i++) {
			Element answer = (Element) answers.item(i);
			String code = answer.getAttribute("id");
			if (bank.containsKey(code) && codes.contains(code) && !scored.contains(code)
					&& childText(bank.get(code), "Correct").equals(answer.getAttribute("selectedAnswer"))) {
				scored.add(code);
			}
		}
		attempt.correct = scored.size();
		attempt.topics = new ArrayList<String>();
		for (String code : codes) {
			String topic = bank.containsKey(code) ? bank.get(code).getAttribute("topic") : null;
			if (topic != null && !attempt.topics.contains(topic)) {
				attempt.topics.add(topic);
			}
		}
		attempt.user = user;
		attempt.type = type;
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		attempt.date = utc.format(new Date());
		attempts.add(attempt);
		return "<response success=\"1\"><message>Your test has been submitted</message></response>";
	}

	/**
	 * The survey questions (grs9_app/survey.xml, which the survey page shows too) for a user who
	 * has not answered them yet, else success 0.
	 */
	synchronized String survey(Map<String, String> form) throws IOException {
		String refusal = refusal(form, false);
		if (refusal != null) {
			return refusal;
		}
		if (surveys.containsKey(form.get("userid"))) {
			return failure("You have already answered the survey");
		}
		return "<response success=\"1\">" + server.read("grs9_app/survey.xml").replaceAll("(?s)<\\?xml.*?\\?>|<!--.*?-->", "").trim()
				+ "</response>";
	}

	synchronized String submitSurvey(Map<String, String> form) {
		String refusal = refusal(form, false);
		if (refusal != null) {
			return refusal;
		}
		try {
			parse(form.get("result"));
		} catch (IOException e) {
			return failure("The survey answers could not be read");
		}
		surveys.put(form.get("userid"), form.get("result"));
		return "<response success=\"1\"><message>Thank you for answering the survey</message></response>";
	}

	/**
	 * The user's recorded attempts of the test type, newest first, or success -1 when there are none.
	 */
	synchronized String results(Map<String, String> form) {
		String refusal = refusal(form, false);
		if (refusal != null) {
			return refusal;
		}
		StringBuilder tests = new StringBuilder();
		for (Attempt attempt : attempts) {
			if (attempt.user.equals(form.get("userid")) && attempt.type.equals(form.get("test_type"))) {
				StringBuilder topics = new StringBuilder();
				for (String topic : attempt.topics) {
					topics.append("<topic>").append(escape(topic)).append("</topic>");
				}
				tests.insert(0, "<test><id>" + escape(attempt.id) + "</id><name>" + escape(attempt.name) + "</name><score>"
						+ (attempt.total == 0 ? 0 : Math.round(100f * attempt.correct / attempt.total)) + "</score><attempt_date>"
						+ attempt.date + "</attempt_date><correct_answers_count>" + attempt.correct
						+ "</correct_answers_count><question_count>" + attempt.total + "</question_count><type>"
						+ attempt.type + "</type><topics>" + topics + "</topics></test>");
			}
		}
		if (tests.length() == 0) {
			return "<response success=\"-1\"><message>No test results were found</message></response>";
		}
		return "<response success=\"1\"><results>" + tests + "</results></response>";
	}

	/**
	 * Null when the user of the call is known and holds its product; else the refusal: plain
	 * "blocked" or "not_subscribed" where the app looks for those (question details), a message
	 * elsewhere.
	 */
	private String refusal(Map<String, String> form, boolean plain) {
		if (server.userById(form.get("userid")) == null) {
			return plain ? "blocked" : failure("Unknown user");
		}
		if (!server.holdsProduct(form.get("userid"), form.get("product_id"))) {
			return plain ? "not_subscribed" : failure(NOT_SUBSCRIBED);
		}
		return null;
	}

	private Attempt attempt(String user, String type, String id) {
		for (Attempt attempt : attempts) {
			if (attempt.user.equals(user) && attempt.type.equals(type) && attempt.id.equals(id)) {
				return attempt;
			}
		}
		return null;
	}

	private static String failure(String message) {
		return "<response success=\"0\"><message>" + escape(message) + "</message></response>";
	}

	/** The texts of the elements named tag in a fragment such as <codes><question_code>Q1</question_code></codes>. */
	private static List<String> elements(String xml, String tag) {
		List<String> texts = new ArrayList<String>();
		Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml == null ? "" : xml);
		while (matcher.find()) {
			texts.add(matcher.group(1).trim());
		}
		return texts;
	}

	private static String childText(Object parent, String tag) {
		NodeList nodes = parent instanceof Document ? ((Document) parent).getElementsByTagName(tag)
				: ((Element) parent).getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	private static Document parse(String xml) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static String text(Element element) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(element), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String value) {
		return value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
