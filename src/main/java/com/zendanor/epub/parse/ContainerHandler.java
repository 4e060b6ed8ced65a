/*
 * Collects the rootfile entries of an EPUB container document into the Book passed to the
 * constructor, as a SAX handler. Only startElement does any work: each rootfile start tag adds one
 * Resource, in document order, built from its full-path and media-type attributes. The other
 * callbacks only call the superclass.
 */
package com.zendanor.epub.parse;

import com.zendanor.epub.model.Book;
import com.zendanor.epub.model.Resource;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContainerHandler extends DefaultHandler {

	/**
	 * Receives the resources; the handler only appends to its resource list and never replaces the
	 * Book.
	 */
	private Book container;

	public ContainerHandler(Book container) {
		this.container = container;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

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

		// Matches the qualified name exactly, so a prefixed rootfile element is not picked up.
		if ("rootfile".equals(name)) {
			String path = atts.getValue("full-path");
			String mediaType = atts.getValue("media-type");
			// An absent attribute gives a null path or media type, and duplicate rootfile elements
			// each add their own Resource.
			container.getResources().add(new Resource(path, mediaType));
		}
		super.startElement(uri, localName, name, atts);
	}

}
