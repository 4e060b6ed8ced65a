/*
 * Builds a Course from an NCX navigation document as a SAX handler. startElement clears the text
 * buffer and adds the element's attributes to a shared table. Outside any top-level element it
 * switches section on head, docTitle, docAuthor, navMap, pageList or navList, and inside navMap it
 * pushes nav nodes onto navStack. endElement hands the collected text to the handler for the
 * current section, resets section when a top-level element closes and clears the attribute table.
 * The Course exists only after the ncx start tag, and no field is reset between documents, so each
 * parse needs a new handler.
 */
package com.zendanor.epub.parse;

import com.zendanor.model.NavPoint;
import com.zendanor.model.Course;
import com.zendanor.model.Entry;
import com.zendanor.model.ItemList;
import com.zendanor.model.Label;
import com.zendanor.model.LocalizedText;
import com.zendanor.model.Metadata;
import com.zendanor.model.PageRef;
import com.zendanor.model.SectionRef;
import com.zendanor.model.Sequence;

import com.zendanor.util.StringUtils;
import com.zendanor.util.logging.AppLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NcxHandler extends DefaultHandler {

	private Course ncx;

	// open navPoint / navLabel elements of the nav map
	private Stack navStack = new Stack();

	/**
	 * Holds the character data read since the latest start tag; for an element with children it
	 * holds only the text after its last child.
	 */
	private StringBuilder textBuffer = new StringBuilder();

	/**
	 * Attributes of the start tags seen since the previous end tag, keyed by qualified name; a
	 * repeated name overwrites the earlier value.
	 */
	private Hashtable attributes = new Hashtable();

	private List contentTags = new ArrayList();

	private String text;

	/**
	 * Root list of the nav tree; it is created at each navMap start tag and receives every
	 * navPoint that closes with no navPoint below it.
	 */
	private Sequence navMap;

	// current top-level element: 1 head, 2 docTitle, 3 docAuthor, 4 navMap,
	// 5 pageList, 6 navList; -1 or 0 when outside of them
	private int section;

	public NcxHandler() {

		contentTags.add("meta");
		contentTags.add("text");
		contentTags.add("content");

	}

	/**
	 * Builds one Metadata from the attribute table. It runs for every end tag inside head, and
	 * also for head's own end tag, because section is reset only after dispatch; that last entry
	 * carries only the attributes of start tags seen since the previous end tag.
	 */
	private void addMeta(String text) {

		Metadata metaData = new Metadata();
		metaData.setTitle((String) attributes.get("content"));
		metaData.setAuthor((String) attributes.get("name"));
		metaData.setPublisher((String) attributes.get("scheme"));
		// The item list is created lazily for the first entry.
		if (ncx.getItems() == null)
			ncx.setItems(new ItemList());
		ncx.getItems().getItems().add(metaData);
	}

	private void addDocTitle(String name, String text) {
		// Only the text element counts, so docTitle's own end tag adds nothing.
		if (StringUtils.equalsNullSafe(name, "text")) {
			Label title = new Label();
			title.setText(text);
			PageRef pageRef = new PageRef();
			pageRef.setLabel(title);
			// Each call replaces the page reference, so when there are several text elements the
			// last one wins.
			ncx.setPage(pageRef);
		}
	}

	private void addDocAuthor(String name, String text) {
		// Unlike the title, each text element adds a new SectionRef, so several authors are all
		// kept.
		if (StringUtils.equalsNullSafe(name, "text")) {
			Label labelItem = new Label();
			labelItem.setText(text);
			SectionRef section = new SectionRef();
			section.setLabel(labelItem);
			ncx.getSections().add(section);
		}
	}

	/**
	 * navPoint pushes a NavPoint and navLabel an Entry. A closing navLabel pops its Entry onto
	 * the navPoint below it. A closing navPoint goes to its parent, or to the nav map when the
	 * stack is empty. text needs an Entry on top and content needs a navPoint, so both must be
	 * nested that way.
	 */
	private void handleNavTag(String name, String text) {

		if (StringUtils.equalsNullSafe(name, "navMap")) {
			// Runs at navMap's own end tag, which still arrives while section is 4.
			ncx.setEntries(navMap);
		} else if (StringUtils.equalsNullSafe(name, "navPoint")) {
			// Children close before their parent, so a nested navPoint is attached while its
			// parent is still on the stack; in a navPoint inside a navPoint, the inner one goes to
			// the outer one's resources and the outer one goes to navMap.
			NavPoint navPoint = (NavPoint) navStack.pop();
			if (navStack.size() > 0) {
				NavPoint parentNavPoint = (NavPoint) navStack.peek();
				parentNavPoint.getResources().add(navPoint);
			} else {
				navMap.getEntries().add(navPoint);
			}

		} else if (StringUtils.equalsNullSafe(name, "navLabel")) {
			Entry labelItem = (Entry) navStack.peek();
			navStack.pop();
			// A navLabel with nothing below it on the stack is dropped.
			if (navStack.size() > 0) {
				NavPoint parentNavPoint = (NavPoint) navStack.peek();
				parentNavPoint.getSteps().add(labelItem);
			}

		} else if (StringUtils.equalsNullSafe(name, "content")) {
			NavPoint navPoint = (NavPoint) navStack.peek();
			LocalizedText content = new LocalizedText();
			// The table holds only content's own attributes here, because the navLabel end tag
			// before it cleared the table.
			content.setKey((String) attributes.get("id"));
			content.setValue((String) attributes.get("src"));
			navPoint.setDetail(content);
		} else if (StringUtils.equalsNullSafe(name, "text")) {
			// The enclosing navLabel is still open, so its Entry is on top of the stack.
			Entry labelItem = (Entry) navStack.peek();
			Label label = new Label();
			label.setText(text);
			labelItem.setLabel(label);

		}
	}

	/**
	 * @return the ncx
	 */
	public Course getNcx() {
		return ncx;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Appends each chunk, so text the parser splits stays whole; for <text>Chapter 1</text>
		// the buffer holds Chapter 1 at the end tag.
		textBuffer = textBuffer.append(new String(ch, start, length));
		super.characters(ch, start, length);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException {

		super.endDocument();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		text = textBuffer.toString();

		// Dispatch comes before the section reset, so a closing top-level element is itself passed
		// to its section's handler. Sections 5 and 6 have no case, so pageList and navList content
		// is ignored.
		switch (section) {
		case 1:
			addMeta(text);
			break;
		case 2:
			addDocTitle(name, text);
			break;
		case 3:
			addDocAuthor(name, text);
			break;
		case 4:
			handleNavTag(name, text);
			break;
		}
		if (StringUtils.equalsNullSafe("ncx", name)) {
			section = -1;
		} else if (StringUtils.equalsNullSafe("head", name)) {
			section = -1;
		} else if (StringUtils.equalsNullSafe("docTitle", name)) {
			section = -1;
		} else if (StringUtils.equalsNullSafe("docAuthor", name)) {
			section = -1;
		} else if (StringUtils.equalsNullSafe("navMap", name)) {
			section = -1;
		} else if (StringUtils.equalsNullSafe("pageList", name)) {
			section = -1;
		} else if (StringUtils.equalsNullSafe("navList", name)) {
			section = -1;
		}
		// Without this, the next element would see stale attributes from earlier siblings.
		attributes.clear();
		super.endElement(uri, localName, name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException {

		super.startDocument();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) throws SAXException {
		text = null;
		// Resetting here means an end tag never sees text from before its latest start tag.
		textBuffer.delete(0, textBuffer.length());
		int noofAttributes = atts.getLength();
		for (int i = 0; i < noofAttributes; i++) {
			if (AppLog.isDebugEnabled())
				AppLog.log(this.getClass(), "Attributes :-" + atts.getQName(i)
						+ " " + atts.getValue(i));
			attributes.put(atts.getQName(i), atts.getValue(i));
		}
		// Both -1 and the initial 0 mean outside a top-level element, so a top-level name nested
		// inside a section does not start a new one.
		if (section <= 0) {
			if (StringUtils.equalsNullSafe("ncx", name)) {
				// getNcx returns null until this runs; the version attribute becomes the title.
				ncx = new Course();
				ncx.setTitle(atts.getValue("version"));
			} else if (StringUtils.equalsNullSafe("head", name)) {
				section = 1;
			} else if (StringUtils.equalsNullSafe("docTitle", name)) {
				section = 2;
			} else if (StringUtils.equalsNullSafe("docAuthor", name)) {
				section = 3;
			} else if (StringUtils.equalsNullSafe("navMap", name)) {
				section = 4;
				navMap = new Sequence();
			} else if (StringUtils.equalsNullSafe("pageList", name)) {
				section = 5;
			} else if (StringUtils.equalsNullSafe("navList", name)) {
				section = 6;
			}
		} else if (section == 4) {
			if (StringUtils.equalsNullSafe(name, "navPoint")) {
				NavPoint navPoint = new NavPoint();
				navPoint.setName(atts.getValue("id"));
				navPoint.setDescription(atts.getValue("playOrder"));
				navStack.push(navPoint);
			} else if (StringUtils.equalsNullSafe(name, "navLabel")) {
				// Pushed so that a later text end tag finds its Entry on top of the stack.
				Entry labelItem = new Entry();
				labelItem.setId(atts.getValue("dir"));
				navStack.push(labelItem);
			} else if (StringUtils.equalsNullSafe(name, "content")) {

			}
		}
		super.startElement(uri, localName, name, atts);
	}

}
