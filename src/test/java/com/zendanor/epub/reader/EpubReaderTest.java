/*
 * Tests EpubReader.readBook on small EPUB archives that writeEpub zips into external storage as
 * ebooks/<id>.epub. One container file, OPF and NCX, built from string constants, cover the spine,
 * manifest and a nested table of contents. The first test reads the parsed Book and checks that
 * the archive is removed after unpacking. It also checks that pages are stored encrypted under a
 * key kept, encrypted, in the preferences, while the QnA page stays plain. The other tests cover
 * an NCX whose navMap has its own label, and an entry whose name climbs out of the book directory.
 */
package com.zendanor.epub.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.zendanor.crypto.AesDecryptor;
import com.zendanor.epub.model.Book;
import com.zendanor.epub.model.ManifestItem;
import com.zendanor.epub.model.SpineItem;
import com.zendanor.epub.model.TocEntry;
import com.zendanor.keystore.SecureStoreFactory;
import com.zendanor.preferences.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EpubReaderTest {

	/**
	 * The rootfile path sets the book's base path to "OPS/book", so manifest hrefs resolve under
	 * it.
	 */
	private static final String CONTAINER = "<?xml version=\"1.0\"?><container version=\"1.0\"><rootfiles>"
			+ "<rootfile full-path=\"OPS/book/content.opf\" media-type=\"application/oebps-package+xml\"/>"
			+ "</rootfiles></container>";

	/**
	 * The spine lists ch1, quiz (non-linear) and ch2; the manifest has four items, one of them the
	 * NCX.
	 */
	private static final String OPF = "<?xml version=\"1.0\"?>"
			+ "<package version=\"2.0\" unique-identifier=\"uid\"><metadata>"
			+ "<dc:identifier id=\"uid\">grs-9</dc:identifier><dc:title>Pathology</dc:title>"
			+ "</metadata><manifest>"
			+ "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
			+ "<item id=\"ch1\" href=\"ch1.html\" media-type=\"application/xhtml+xml\"/>"
			+ "<item id=\"ch2\" href=\"ch2.html\" media-type=\"application/xhtml+xml\"/>"
			+ "<item id=\"quiz\" href=\"QnA/q1.html\" media-type=\"application/xhtml+xml\"/>"
			+ "</manifest><spine toc=\"ncx\">"
			+ "<itemref idref=\"ch1\"/><itemref idref=\"quiz\" linear=\"no\"/><itemref idref=\"ch2\"/>"
			+ "</spine></package>";

	/**
	 * np2 sits inside np1, and np3 is a second top-level point.
	 */
	private static final String NCX = "<?xml version=\"1.0\"?><ncx version=\"2005-1\">"
			+ "<head><meta name=\"dtb:uid\" content=\"grs-9\"/></head>"
			+ "<docTitle><text>Pathology</text></docTitle><navMap>"
			+ "<navPoint id=\"np1\" playOrder=\"1\"><navLabel><text>Cornea</text></navLabel><content src=\"ch1.html\"/>"
			+ "<navPoint id=\"np2\" playOrder=\"2\"><navLabel><text>Keratitis</text></navLabel><content src=\"ch1.html#k\"/></navPoint>"
			+ "</navPoint>"
			+ "<navPoint id=\"np3\" playOrder=\"3\"><navLabel><text>Retina</text></navLabel><content src=\"ch2.html\"/></navPoint>"
			+ "</navMap></ncx>";

	private static final String PAGE = "<html><body>Corneal dystrophies</body></html>";

	/**
	 * Entries are written in array order, each as name then UTF-8 content; the archive lands where
	 * readBook expects <bookId>.epub.
	 */
	private File writeEpub(String bookId, String[][] entries) throws Exception {
		File ebooks = new File(Environment.getExternalStorageDirectory(), "ebooks");
		ebooks.mkdirs();
		File epub = new File(ebooks, bookId + ".epub");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub));
		for (int i = 0; i < entries.length; i++) {
			zip.putNextEntry(new ZipEntry(entries[i][0]));
			zip.write(entries[i][1].getBytes("UTF-8"));
			zip.closeEntry();
		}
		zip.close();
		return epub;
	}

	@Test
	public void readsSpineManifestAndTocWithPagesEncrypted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File epub = writeEpub("GRS9", new String[][] { { "META-INF/container.xml", CONTAINER },
				{ "OPS/book/content.opf", OPF }, { "OPS/book/toc.ncx", NCX }, { "OPS/book/ch1.html", PAGE },
				{ "OPS/book/ch2.html", PAGE }, { "OPS/book/QnA/q1.html", PAGE } });
		File dir = new File(context.getFilesDir(), "book/GRS9");

		Book book = new EpubReader(dir.getPath(), context, "GRS9").readBook(dir.getPath(), "GRS9");

		List spine = book.getSpine().getItems();
		assertEquals(3, spine.size());
		assertEquals("quiz", ((SpineItem) spine.get(1)).getId());
		// Two anchors, and the second is ch2, so the non-linear quiz is not the second anchor.
		assertEquals(2, book.getSpine().getAnchors().size());
		assertEquals("ch2", ((SpineItem) book.getSpine().getAnchors().get(1)).getId());
		assertEquals(1, book.getSpine().getBookmarks().size());
		assertEquals("toc.ncx", book.getOpf().getManifest().getNcxHref());
		// Three references for four manifest items, the last being the quiz; the NCX href is
		// reported on its own.
		assertEquals(3, book.getOpf().getManifest().getReferences().size());
		assertEquals("QnA/q1.html", ((ManifestItem) book.getOpf().getManifest().getReferences().get(2)).getHref());
		assertEquals(1, book.getCreators().size());
		// No creator is declared, yet one is reported, and its value equals the title.
		assertEquals("Pathology", book.getFirstCreator());
		assertEquals("OPS/book", book.getBasePath());

		LinkedList toc = book.getToc().getEntries();
		// The table of contents is flattened depth-first: np1 and np3 at depth 0, and np2 between
		// them at depth 1.
		assertEquals(3, toc.size());
		TocEntry nested = (TocEntry) toc.get(1);
		assertEquals("np2", nested.getId());
		assertEquals("Keratitis", nested.getTitle());
		assertEquals("ch1.html#k", nested.getHref());
		assertEquals(1, nested.getDepth());
		assertEquals(0, ((TocEntry) toc.get(2)).getDepth());
		// indexOf finds an entry by id in the flattened list.
		assertEquals(2, book.getToc().indexOf("np3"));

		// pages are encrypted on disk with the book's key, kept encrypted in the preferences
		assertFalse(epub.exists());
		File page = new File(dir, "OPS/book/ch1.html");
		assertFalse(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("Corneal"));
		// The book key is stored encrypted in the preferences under the book id, so it is
		// decrypted before use.
		String key = SecureStoreFactory.create(context, Context.MODE_PRIVATE)
				.decrypt(AppPreferences.getInstance(context).getGooglePlayString("GRS9"));
		assertEquals(PAGE, AesDecryptor.decryptFile("file://" + page.getAbsolutePath(), context, key));
		// QnA pages stay readable
		assertEquals(PAGE, new String(Files.readAllBytes(new File(dir, "OPS/book/QnA/q1.html").toPath()), "UTF-8"));
	}

	/** A navMap with its own label, as the NCX format allows, still gives the whole table of contents. */
	@Test
	public void readsATocWhoseNavMapHasItsOwnLabel() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		writeEpub("GRS10", new String[][] { { "META-INF/container.xml", CONTAINER },
				{ "OPS/book/content.opf", OPF },
				{ "OPS/book/toc.ncx", NCX.replace("<navMap>", "<navMap><navLabel><text>Contents</text></navLabel>") } });
		File dir = new File(context.getFilesDir(), "book/GRS10");

		Book book = new EpubReader(dir.getPath(), context, "GRS10").readBook(dir.getPath(), "GRS10");

		assertEquals(3, book.getToc().getEntries().size());
		assertEquals("Cornea", ((TocEntry) book.getToc().getEntries().get(0)).getTitle());
	}

	@Test
	public void entryOutsideTheBookDirIsNotWritten() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// "../../evil.html" resolves two levels above book/EVIL, i.e. the files directory checked
		// below.
		writeEpub("EVIL", new String[][] { { "META-INF/container.xml", CONTAINER }, { "../../evil.html", PAGE } });
		File dir = new File(context.getFilesDir(), "book/EVIL");

		try {
			// readBook may throw EpubException on this archive; the test only checks what was
			// written to disk.
			new EpubReader(dir.getPath(), context, "EVIL").readBook(dir.getPath(), "EVIL");
		} catch (EpubException expected) {
		}
		assertFalse(new File(context.getFilesDir(), "evil.html").exists());
		// The entry before the bad one is still unpacked inside the book directory.
		assertTrue(new File(dir, "META-INF/container.xml").exists());
	}
}
