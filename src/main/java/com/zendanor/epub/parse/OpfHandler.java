/*
 * Builds an OpfPackage from an EPUB package document as a SAX handler. startElement resets the
 * text and adds attributes to a shared table. Outside a top-level element it creates the package,
 * or opens the metadata, manifest, spine, guide or bindings section with a fresh model object.
 * endElement passes the element's qualified name and text to the handler for the current section,
 * attaches the finished Metadata, Manifest or Spine to the package when that section closes, and
 * clears the table. The package element must come first, because the meta and guide handlers and
 * each section close use opfPackage.
 */
package com.zendanor.epub.parse;

import com.zendanor.epub.model.BookInfo;
import com.zendanor.epub.model.ContentItem;
import com.zendanor.epub.model.Identifier;
import com.zendanor.epub.model.Manifest;
import com.zendanor.epub.model.ManifestItem;
import com.zendanor.epub.model.Metadata;
import com.zendanor.epub.model.OpfPackage;
import com.zendanor.epub.model.RootFile;
import com.zendanor.epub.model.Spine;
import com.zendanor.epub.model.SpineItem;

import com.zendanor.util.StringUtils;
import com.zendanor.util.logging.AppLog;

import java.util.Hashtable;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OpfHandler extends DefaultHandler {

	/**
	 * Created at the package start tag; until then it is null, and getOpfPackage returns null.
	 */
	private OpfPackage opfPackage;

	/**
	 * Built while section is 1 and attached to the package when metadata closes.
	 */
	private Metadata metadata;

	/**
	 * Built while section is 2 and attached at manifest's end tag.
	 */
	private Manifest manifest;

	/**
	 * Built while section is 3 and attached at spine's end tag.
	 */
	private Spine spine;

	/**
	 * Attributes of the start tags since the previous end tag, keyed by qualified name; the table
	 * is cleared at every end tag.
	 */
	private Hashtable attributes = new Hashtable();

	/**
	 * Character data read since the latest start tag; null for an element with no text.
	 */
	private String text;

	// current top-level element: 1 metadata, 2 manifest, 3 spine, 4 guide,
	// 5 bindings; 0 when outside of them
	private int section;

	/**
	 * An item counts as linear when its linear attribute is absent or exactly yes, compared
	 * case-sensitively; its index then becomes its position in the linear list.
	 */
	private void addLinearItem(Spine spineItem, SpineItem item) {

		if (item.getLinear() == null || item.getLinear().equals("yes")) {
			List linearItems = spineItem.getAnchors();
			AppLog.log(getClass(), "adding to linear spine" + item.getLinear()
					+ item.getId());
			item.setIndex(linearItems.size());
			linearItems.add(item);
		}
	}

	/**
	 * Only reference end tags inside guide add an entry, built from the attribute table and
	 * appended to the package's guide list; guide's own end tag is filtered out here.
	 */
	private void addReference(String uri, String name) {

		if (!"reference".equals(uri))
			return;
		BookInfo guide = new BookInfo();
		guide.setLanguage((String) attributes.get("href"));
		guide.setTitle((String) attributes.get("type"));
		guide.setCreator((String) attributes.get("title"));
		opfPackage.getGuide().add(guide);
	}

	/**
	 * Only an exact no makes an item non-linear; its index then becomes its position in the
	 * non-linear list.
	 */
	private void addNonLinearItem(Spine spineItem, SpineItem item) {

		if (item.getLinear() != null && item.getLinear().equals("no")) {
			List nonLinearItems = spineItem.getBookmarks();
			item.setIndex(nonLinearItems.size());
			nonLinearItems.add(item);
		}
	}

	/**
	 * uri carries the element's qualified name and name its text. Each item end tag inside manifest
	 * adds an item. Items whose media type is XHTML, in any case, are also added to the references
	 * list.
	 */
	private void addManifestItem(String uri, String name) {
		// Manifest's own end tag also reaches here and is filtered out.
		if (!"item".equals(uri))
			return;
		ManifestItem manifestItem = new ManifestItem();
		manifestItem.setId((String) attributes.get("id"));
		manifestItem.setHref((String) attributes.get("href"));
		manifestItem.setLanguage((String) attributes.get("media-overlay"));
		manifestItem.setMediaType((String) attributes.get("media-type"));
		manifestItem.setProperties((String) attributes.get("fallback"));
		manifestItem.setFallback((String) attributes.get("properties"));
		manifest.getItems().add(manifestItem);
		if (manifestItem.getMediaType() != null
				&& manifestItem.getMediaType().equalsIgnoreCase(
						"application/xhtml+xml"))
			manifest.getReferences().add(manifestItem);
	}

	/**
	 * Each itemref end tag appends one item to the full spine list and then to at most one of the
	 * linear and non-linear lists; spine's own end tag matches nothing.
	 */
	private void parseItemref(String uri, String name) {

		if (uri.equals("itemref")) {
			SpineItem item = new SpineItem();
			item.setId((String) attributes.get("idref"));
			item.setLinear((String) attributes.get("linear"));
			item.setProperties((String) attributes.get("id"));
			item.setLabel((String) attributes.get("properties"));
			List items = spine.getItems();
			// This spine position is kept only when linear is some other value, because the two
			// calls below overwrite it. Example: A with no attribute, B with linear=no and C get
			// 0, 1 and 2 here, and end with 0, 0 and 1.
			item.setIndex(items.size());
			items.add(item);
			addLinearItem(spine, item);
			addNonLinearItem(spine, item);
		}
	}

	/**
	 * Matches qualified names with the dc prefix exactly, so elements bound under another prefix
	 * are skipped. Each recognised element appends an entry to one metadata list and records its
	 * text under a fixed key through addAttribute; name is the text and may be null for an empty
	 * element.
	 */
	private void parseMetadata(String uri, String name) {

		if (StringUtils.equalsNullSafe("dc:identifier", uri)) {
			metadata.getTitles().add(
					new Identifier((String) attributes.get("id"), name));
			metadata.addAttribute("Identifier", name);
		}

		if (StringUtils.equalsNullSafe("dc:title", uri)) {
			String id = (String) attributes.get("id");
			String language = (String) attributes.get("xml:lang");
			String direction = (String) attributes.get("dir");
			ContentItem title = new ContentItem(id, language, direction, name);
			metadata.getCreators().add(title);
			metadata.addAttribute("Title", name);
		}
		if (StringUtils.equalsNullSafe("dc:language", uri)) {
			String id = (String) attributes.get("id");
			String language = (String) attributes.get("xml:lang");
			String direction = (String) attributes.get("dir");
			ContentItem item = new ContentItem(id, language, direction, name);
			metadata.getSubjects().add(item);
			metadata.addAttribute("Language", name);
		}
		if (StringUtils.equalsNullSafe("dc:date", uri)) {
			// Date and source are single values, so a repeated element replaces the earlier one.
			metadata.setIdentifier(name);
			metadata.addAttribute("Date", name);
		}
		if (StringUtils.equalsNullSafe("dc:source", uri)) {
			metadata.setModified(name);
			metadata.addAttribute("Source", name);
		}
		if (StringUtils.equalsNullSafe("dc:subject", uri)) {
			String id = (String) attributes.get("id");
			String language = (String) attributes.get("xml:lang");
			String direction = (String) attributes.get("dir");
			ContentItem item = new ContentItem(id, language, direction, name);
			metadata.getRights().add(item);
			metadata.addAttribute("Subject", name);
		}
		if (StringUtils.equalsNullSafe("dc:rights", uri)) {
			String id = (String) attributes.get("id");
			String language = (String) attributes.get("xml:lang");
			String direction = (String) attributes.get("dir");
			ContentItem item = new ContentItem(id, language, direction, name);
			metadata.getPublishers().add(item);
			metadata.addAttribute("Rights", name);
		}
		if (StringUtils.equalsNullSafe("dc:publisher", uri)) {
			String id = (String) attributes.get("id");
			String language = (String) attributes.get("xml:lang");
			String direction = (String) attributes.get("dir");
			ContentItem item = new ContentItem(id, language, direction, name);
			metadata.getContributors().add(item);
			metadata.addAttribute("Publisher", name);
		}
		if (StringUtils.equalsNullSafe("dc:description", uri)) {
			String id = (String) attributes.get("id");
			String language = (String) attributes.get("xml:lang");
			String direction = (String) attributes.get("dir");
			ContentItem item = new ContentItem(id, language, direction, name);
			metadata.getPublishers().add(item);
			metadata.addAttribute("Description", name);
		}
		if (StringUtils.equalsNullSafe("meta", uri)) {
			// A version starting with "2" is treated as version 2. A package without a
			// version attribute fails here.
			if (opfPackage.getVersion().startsWith("2")) {
				String language = (String) attributes.get("content");
				metadata.setLanguage(language);
			} else if (opfPackage.getVersion().contains("3")) {
				// Reached only when the version does not start with 2 but contains 3; the property
				// attribute and the element text go into one refines entry.
				RootFile refine = new RootFile();
				refine.setPath((String) attributes.get("property"));
				refine.setMediaType(name);
				metadata.getRefines().add(refine);
			}
		}

	}

	/**
	 * @return the opfPackage
	 */
	public OpfPackage getOpfPackage() {
		return opfPackage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Chunks are appended, so character data that the parser splits across several
		// calls is kept whole.
		text = text == null ? new String(ch, start, length) : text
				+ new String(ch, start, length);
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

		// Dispatch comes before the section reset, so each closing section tag reaches its
		// handler, which filters it out by name. Bindings has no case, so its content is ignored.
		switch (section) {
		case 1:
			parseMetadata(name, text);
			break;
		case 2:
			addManifestItem(name, text);
			break;
		case 3:
			parseItemref(name, text);
			break;
		case 4:
			addReference(name, text);
			break;

		}
		// Finished objects are attached only here, so a section that never closes is never
		// attached.
		if (StringUtils.equalsNullSafe("metadata", name)) {
			System.out.println("Parsed Meta tag  ");
			opfPackage.setMetadata(metadata);
			section = 0;
		} else if (StringUtils.equalsNullSafe("manifest", name)) {
			System.out.println("Parsed Manifest  ");
			opfPackage.setManifest(manifest);
			section = 0;
		} else if (StringUtils.equalsNullSafe("spine", name)) {
			System.out.println("Parsed spine  ");
			opfPackage.setSpine(spine);
			section = 0;
		} else if (StringUtils.equalsNullSafe("guide", name)) {
			System.out.println("Parsed guide  ");
			section = 0;
		} else if (StringUtils.equalsNullSafe("bindings", name)) {
			System.out.println("Parsed bindings  ");
			section = 0;
		}
		// Keeps attributes from leaking into the next element's handler.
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
		// An element with no character data ends with null text. A parent's end tag sees the
		// chunks read after its latest start tag.
		text = null;
		int noOfAttributes = atts.getLength();
		for (int i = 0; i < noOfAttributes; i++) {
			if (AppLog.isDebugEnabled())
				AppLog.log(this.getClass(), "Attributes :-" + atts.getQName(i)
						+ " " + atts.getValue(i));
			attributes.put(atts.getQName(i), atts.getValue(i));
		}
		// section is 0 both at the start and after each section closes; a top-level name nested
		// inside a section starts nothing.
		if (section <= 0) {
			if (StringUtils.equalsNullSafe("package", name)) {
				opfPackage = new OpfPackage();
				opfPackage
						.setUniqueId((String) attributes.get("unique-identifier"));
				// The meta handler branches on this version, so the package element must be read
				// before metadata.
				opfPackage.setVersion((String) attributes.get("version"));
			} else if (StringUtils.equalsNullSafe("metadata", name)) {
				section = 1;
				metadata = new Metadata();
			} else if (StringUtils.equalsNullSafe("manifest", name)) {
				section = 2;
				manifest = new Manifest();
				manifest.setId((String) attributes.get("id"));
			} else if (StringUtils.equalsNullSafe("spine", name)) {
				section = 3;
				spine = new Spine();
			} else if (StringUtils.equalsNullSafe("guide", name)) {
				section = 4;
				metadata = new Metadata();
			} else if (StringUtils.equalsNullSafe("bindings", name)) {
				// Bindings is tracked only so that its children are not taken for top-level
				// elements.
				section = 5;
			}
		}
		super.startElement(uri, localName, name, atts);
	}

}
