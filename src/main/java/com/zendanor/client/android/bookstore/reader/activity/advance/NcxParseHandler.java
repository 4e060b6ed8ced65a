/*
 * SAX callbacks that turn an NCX-style navigation document into database rows through the owning
 * NcxDbHandler. startElement clears the shared text buffer, copies every attribute into the shared
 * labels map and opens per-element state. characters accumulates text, and endElement uses it.
 * Rows are written for meta (inside head), docTitle text, navPoint (when its content element
 * starts), mediaPoint and the first mediaPath of each mediaPoint. The parser must deliver children
 * in order: a navLabel's text before that navPoint's content element, and a mediaPath inside each
 * mediaPoint. All parse state outside the flags lives on the owner.
 */
package com.zendanor.client.android.bookstore.reader.activity.advance;

import android.content.ContentValues;
import android.util.Log;

import com.zendanor.bookstore.ncx.Chapter;
import com.zendanor.bookstore.ncx.MediaPath;
import com.zendanor.bookstore.ncx.Name;
import com.zendanor.bookstore.ncx.Node;
import com.zendanor.bookstore.ncx.Owner;
import com.zendanor.bookstore.ncx.Reference;
import com.zendanor.bookstore.ncx.Source;
import com.zendanor.bookstore.ncx.TextValue;
import com.zendanor.util.StringUtils;
import com.zendanor.util.logging.AppLog;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class NcxParseHandler extends DefaultHandler {
	
	/**
	 * The navPoint most recently started; it stays set after its end tag, so later content or
	 * mediaPoint elements still attach to it.
	 */
	Node currentNavPoint = null;
	/**
	 * Flags are set on start tags and cleared on end tags; only inDocTitle, inNavLabel, inDesc and
	 * inHead change what gets stored.
	 */
	boolean inNavPoint = false;
	boolean inText = false;
	boolean inContent = false;
	boolean inNavLabel = false;
	boolean inMediaPoint = false;
	boolean inMediaPath = false;
	boolean inDesc = false;
	boolean inCaption = false;
	boolean inHead = false;
	boolean inDocTitle = false;
	boolean inMeta = false;
	boolean inNcx = false;
	
	/**
	 * The owner carries the shared buffer, labels map, current Chapter and MediaPath, the navPoint
	 * depth counter, the ids and the database provider.
	 */
	final NcxDbHandler owner;
	
	NcxParseHandler(NcxDbHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text node over several calls, so text is appended and the buffer is
		// only reset when the next element starts.
		owner.textBuffer.append(new String(ch, start, length));
		// Each chunk inside desc replaces the Reference with the whole buffer so far; for chunks
		// "ab" then "c" the final url is "abc".
		if(inDesc) {
			Reference reference = new Reference();
			reference.setUrl(owner.textBuffer.toString());
			owner.navNodes.setReference(reference);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name) {
		// title is overwritten at every end tag with the current buffer, whatever element closes.
		owner.title = owner.textBuffer.toString();
		if (name.equalsIgnoreCase("navPoint")) 			
		{
			// Together with the increment in startElement, entryCount tracks how many navPoints
			// are open.
			owner.entryCount--;
			inNavPoint = false;
		}
		
		// The meta row is written only inside head; name and content come from labels, where the
		// meta's own attributes were stored at its start tag.
		if (name.equalsIgnoreCase("meta")) {
			if(inHead)
			{
				ContentValues values = new ContentValues();
				
				values.put("name", (String) owner.labels.get("name"));
				values.put("content", (String) owner.labels.get("content"));
				owner.dbProvider.insertRow(owner.context, "meta", values);
				
				inMeta = false;
				}
		}
		
		else if (name.equalsIgnoreCase("docTitle")) {
			inDocTitle = false;
		}
		else if (name.equalsIgnoreCase("text")) {
						
			// Text inside docTitle becomes a docTitle row; otherwise text inside a navLabel
			// becomes the current navPoint's name, which the content branch of startElement later
			// reads.
			if(inDocTitle) {
				ContentValues values = new ContentValues();
				
				values.put("title", owner.textBuffer.toString());
				owner.dbProvider.insertRow(owner.context, "docTitle", values);
				}
			
			else if (inNavLabel) {
			
				Name name1 = new Name();
				name1.setValue(owner.textBuffer.toString());
			
				Owner ownerEntry = new Owner();
				ownerEntry.setName(name1);
				currentNavPoint.setOwner(ownerEntry);
			}

			inText = false;
		}
		else if (name.equalsIgnoreCase("content")) {
			inContent = false;
		}
		else if (name.equalsIgnoreCase("navLabel")) {
			inNavLabel = false;
		}
		else if (name.equalsIgnoreCase("desc")) {
			inDesc = false;
		}
		else if (name.equalsIgnoreCase("caption")) {
			inCaption = false;
		}
		else if (name.equalsIgnoreCase("mediaPoint")) {

			inMediaPoint = false;
			
			// Field mapping: href holds type, description mediaSize, note order, subtitle href,
			// kind title, and title the enclosing navPoint id; mediaType is the attribute kept in
			// labels.
			ContentValues values = new ContentValues();
			values.put("mediaId", owner.navNodes.getId());
			values.put("type", owner.navNodes.getHref());
			values.put("mediaType", (String) owner.labels.get("mediaType"));
			values.put("mediaSize", owner.navNodes.getDescription());
			values.put("mediaOrder", owner.navNodes.getNote());
			values.put("href", owner.navNodes.getSubtitle()); 
			values.put("title", owner.navNodes.getKind());
			values.put("navId", owner.navNodes.getTitle());
			
			Reference reference = owner.navNodes.getReference();
			
			// A desc value is stored only when characters() set a Reference while inside desc; an
			// empty url is stored as an empty string.
			if(reference != null) {
				try {
				String desc = reference.getUrl();
				if(desc != null && desc.length() > 0) {
					values.put("desc", desc);
				}
				else
					values.put("desc", "");
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			// getTitle() holds the enclosing navPoint id here, so a mediaPoint under the
			// "front_matter" navPoint is logged.
			if(owner.navNodes.getTitle().equals("front_matter")) {
				Log.d("NavPoint", "MediaId - " + owner.navNodes.getId());
			}
			owner.dbProvider.insertRow(owner.context, "mediaPoint", values);
			// Only the first MediaPath of this chapter is stored, so the mediaPoint must contain
			// at least one mediaPath with attributes; its mediaId links the row to the mediaPoint
			// row above.
			List list = owner.navNodes.getFragments();
			values = new ContentValues();
			values.put("mediaId", ((MediaPath)list.get(0)).getValue());
			values.put("src", ((MediaPath)list.get(0)).getTitle());
			values.put("thumbSrc", ((MediaPath)list.get(0)).getType());
			// The caption column is always written empty; caption text is not kept.
			values.put("caption","");
			owner.dbProvider.insertRow(owner.context, "mediaPath", values);
			Log.d("MediaPoint", "======================================================");
		}
		else if (name.equalsIgnoreCase("mediaPath")) {
			inMediaPath = false;
			Log.d("MediaPath", "======================================================");
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {

		// Clearing here makes the buffer hold only text that follows the latest start tag.
		owner.textBuffer.delete(0, owner.textBuffer.length());
		int iLen = attributes.getLength();
		
		// Attributes of every element go into labels, and later elements overwrite keys with the
		// same name.
		for (int i = 0; i < iLen; i++)
		{
			owner.labels.put(attributes.getQName(i), attributes.getValue(i));		
		}
			
		
		if(StringUtils.equalsNullSafe("ncx", name)) {
			inNcx = true;
		}
		else if(StringUtils.equalsNullSafe("head", name)) {
			inHead = true;
		}
		else if(StringUtils.equalsNullSafe("meta", name)) {
			inMeta = true;
		}
		else if(StringUtils.equalsNullSafe("docTitle", name)) {
			inDocTitle = true;
		}
		else if(StringUtils.equalsNullSafe("text", name)) {
			inText = true;
		}
		
		else if (name.equalsIgnoreCase("navPoint")) 			
		{
			// playOrder is kept in href and coverArtPath in text, so the navPoint row below reads
			// them back from those fields.
			currentNavPoint = new Node();
			String id = attributes.getValue("id");		
			String playOrder = attributes.getValue("playOrder");
			String thumbPath = attributes.getValue("coverArtPath");
			currentNavPoint.setId(id);
			// ncxPath always holds the id of the latest navPoint.
			owner.ncxPath = id;
			currentNavPoint.setHref(playOrder);
			// The level is the depth before this navPoint is counted; for navPoint A containing B,
			// followed by sibling C, the levels are 0, 1 and 0.
			currentNavPoint.setLevel(owner.entryCount);
			currentNavPoint.setText(thumbPath);
			
			inNavPoint = true;
			// the first top-level navPoint becomes the parent id of the following ones
			if (owner.entryCount == 0) {
				owner.bookId = id;
			}
			// Each navPoint started at depth 0 resets bookId to its own id, so in that example the
			// parentNavId values are A, A and C.
			currentNavPoint.setPath(owner.bookId);
			owner.entryCount++;
		 }
		
		 else if (name.equalsIgnoreCase("text")) {
			 inText = true;
		 }
		 else if (name.equalsIgnoreCase("content")) {
			 inContent = true;
			 // The content element's first attribute, whatever its name, is taken as the target.
			 String content = attributes.getValue(0);
			 TextValue textValue = new TextValue();
			 textValue.setValue(content);
			 currentNavPoint.setLabel(textValue);
			 ContentValues values = new ContentValues();
			 values.put("navId", currentNavPoint.getId());
			 values.put("playOrder",currentNavPoint.getHref());
			 // This reads the name set when the navLabel's text closed, so the navLabel must come
			 // before content within the navPoint.
			 values.put("navLabel", currentNavPoint.getOwner().getName().getValue().toString() );
			 values.put("content", currentNavPoint.getLabel().getValue());
			 values.put("level", currentNavPoint.getLevel());
			 values.put("coverPath", currentNavPoint.getText());
			 values.put("parentNavId", currentNavPoint.getPath());
			 
			if(AppLog.isDebugEnabled()) {
				AppLog.debug(getClass(), "*****NAVPOINT INSERTED******" + values);
				AppLog.debug(getClass(), "*****Cover path inserted INSERTED******" + values);
			}
			
			// One navPoint row is written per content element, when it starts, not when the
			// navPoint ends.
			owner.dbProvider.insertRow(owner.context, "navPoint", values);
		 } else if(name.equalsIgnoreCase("navLabel")) {
			 inNavLabel = true;
		
		 }
		 else if (name.equalsIgnoreCase("mediaPoint")) {
			 inMediaPoint = true;
			 // A fresh Chapter per mediaPoint; its title is the current navPoint id, so a navPoint
			 // must have started earlier.
			 owner.navNodes = new Chapter();
			 owner.navNodes.setTitle(currentNavPoint.getId());
			 if(attributes.getLength() > 0) {
				 // Attribute names are matched case-insensitively, and unrecognised names are
				 // skipped.
				 for(int ii=0; ii < attributes.getLength(); ii++) {
					 String attrName = attributes.getQName(ii);
					 if(attrName.equalsIgnoreCase("id")) {
						 owner.navNodes.setId(attributes.getValue(ii));
					 }
					 else if(attrName.equalsIgnoreCase("type")) {
						 owner.navNodes.setHref(attributes.getValue(ii));
					 }
					 else if(attrName.equalsIgnoreCase("mediaType")) {
						 owner.navNodes.setLabel(attributes.getValue(ii));
					 }
					 else if(attrName.equalsIgnoreCase("mediaSize")) {
						 owner.navNodes.setDescription(attributes.getValue(ii));
					 }
					 else if(attrName.equalsIgnoreCase("order")) {
						 owner.navNodes.setNote(attributes.getValue(ii));
					 }
					 else if(attrName.equalsIgnoreCase("href")) {
						 owner.navNodes.setSubtitle(attributes.getValue(ii));
					 }
					 else if(attrName.equalsIgnoreCase("title")) {
						 owner.navNodes.setKind(attributes.getValue(ii));
					 }
				 }
			 }
		 }
		 else if (name.equalsIgnoreCase("mediaPath")) {
			 inMediaPath = true;

			 owner.navEntry = new MediaPath();
			 // The MediaPath value is the enclosing mediaPoint's id, which becomes the mediaId of
			 // its row.
			 owner.navEntry.setValue(owner.navNodes.getId());
			 
			 // The MediaPath is added to the chapter only when the element has attributes, and its
			 // source path is set empty.
			 if(attributes.getLength() > 0) {
				 for(int ii=0; ii < attributes.getLength(); ii++) {
					 String attrName = attributes.getQName(ii);
					 if(attrName.equalsIgnoreCase("src")) {
						 owner.navEntry.setTitle(attributes.getValue(ii));
					 }
					 else if(attrName.equalsIgnoreCase("thumbSrc")) {
						 owner.navEntry.setType(attributes.getValue(ii));
					 }
				 }
				 Source source = new Source();
				 source.setPath("");
				 owner.navEntry.setSource(source);
				 owner.navNodes.addFragment(owner.navEntry);			}
		 }
		 
		 else if (name.equalsIgnoreCase("desc")) {
			 inDesc = true;
		 }
		 else if (name.equalsIgnoreCase("caption")) {
			 inCaption = true;
		 }
	}

}
