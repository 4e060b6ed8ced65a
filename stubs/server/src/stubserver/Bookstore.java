package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The bookstore calls of the replacement server: catalogue pages, categories, the bookshelf, the
 * book download URL and file, and the epub annotation sync. JSON in and out, in the forms that
 * com.zendanor.client.android.bookstore.parser.JsonParser reads.
 */
class Bookstore {

	private final StubServer server;
	private final List<Map<String, Object>> catalogue;
	private final List<Object> categories;
	/** Book ids on each user's shelf, by user name. */
	private final Map<String, List<String>> shelves = new HashMap<String, List<String>>();
	/** The anchors: when the seed files last changed. */
	private final long catalogueStamp;
	private final long shelfStamp;
	private final List<Note> notes = new ArrayList<Note>();
	/**
	 * Counts every change to the annotations, from the start time so that a device's stamp from an
	 * earlier run stays behind it; it is the timeStamp the sync hands out.
	 */
	private long revision;
	private long lastNoteId;

	/** A bookmark or highlight as a device sent it, under the server's id. */
	private static class Note {
		long id;
		String kind;
		String user;
		Map<String, Object> fields;
		long created;
		long modified;
		boolean deleted;
	}

	@SuppressWarnings("unchecked")
	Bookstore(StubServer server) throws IOException {
		this.server = server;
		catalogue = (List<Map<String, Object>>) Json.parse(server.read("catalogue.json"));
		categories = (List<Object>) Json.parse(server.read("categories.json"));
		for (String[] row : server.table("bookshelf.txt", 2)) {
			shelves.put(row[0], Arrays.asList(row[1].split("\\s+")));
		}
		catalogueStamp = server.file("catalogue.json").lastModified();
		shelfStamp = Math.max(catalogueStamp, server.file("bookshelf.txt").lastModified());
		revision = System.currentTimeMillis();
	}

	/**
	 * One page of the books changed since the client's anchor: all of them on a first sync or after
	 * the catalogue file changed, else none. totalCount counts them all, so the app stops after
	 * the last page.
	 */
	synchronized Map<String, Object> catalogue(Map<String, Object> request) {
		List<Map<String, Object>> changed = changedSince(request.get("lastUpdated"), catalogueStamp)
				? catalogue : new ArrayList<Map<String, Object>>();
		int start = (int) Math.min(Math.max(number(request.get("startIndex")), 0), changed.size());
		int end = (int) Math.min(changed.size(), start + Math.max(number(request.get("count")), 0));
		List<Object> page = new ArrayList<Object>();
		for (Map<String, Object> book : changed.subList(start, end)) {
			page.add(withUrls(book));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("totalCount", changed.size());
		data.put("catalogue", page);
		return reply("timeStamp", String.valueOf(catalogueStamp), "data", data);
	}

	Map<String, Object> categories() {
		return reply("s", 1, "timeStamp", String.valueOf(catalogueStamp), "data", categories);
	}

	/**
	 * The books on the shelf of the user that uid names (by user name or id), when the shelf
	 * changed since the client's anchor.
	 */
	synchronized Map<String, Object> bookshelf(Map<String, Object> request) {
		String uid = String.valueOf(request.get("uid"));
		String[] user = server.userByName(uid);
		if (user == null) {
			user = server.userById(uid);
		}
		List<Object> books = new ArrayList<Object>();
		if (user != null && shelves.containsKey(user[0]) && changedSince(request.get("lastUpdated"), shelfStamp)) {
			for (String bookId : shelves.get(user[0])) {
				Map<String, Object> book = book(bookId);
				if (book != null) {
					books.add(withUrls(book));
				}
			}
		}
		return reply("timeStamp", String.valueOf(shelfStamp), "data", books);
	}

	/**
	 * s 1 and the file's URL for a book of the catalogue that has a file under books/, else s 0.
	 */
	Map<String, Object> downloadUrl(Map<String, Object> request) {
		String bookId = String.valueOf(request.get("bid"));
		if (book(bookId) == null || !hasFile(bookId)) {
			return reply("s", 0, "data", "No file for book " + bookId);
		}
		return reply("s", 1, "data", server.baseUrl() + "books/" + bookId + ".epub");
	}

	private boolean hasFile(String bookId) {
		return server.file("books/" + bookId).isDirectory() || server.file("books/" + bookId + ".epub").isFile();
	}

	/**
	 * The epub of books/<id>.epub, or zipped from the folder books/<id>/ with its mimetype first and
	 * stored, as the format wants; null when the book has neither.
	 */
	byte[] bookFile(String fileName) throws IOException {
		String bookId = fileName.replaceFirst("\\.epub$", "");
		if (book(bookId) == null) {
			return null;
		}
		File folder = server.file("books/" + bookId);
		if (!folder.isDirectory()) {
			return server.fileBytes("books/" + bookId + ".epub");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		List<Path> files;
		try (Stream<Path> walk = Files.walk(folder.toPath())) {
			files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
		Path mimetype = folder.toPath().resolve("mimetype");
		if (files.remove(mimetype)) {
			byte[] content = Files.readAllBytes(mimetype);
			ZipEntry entry = new ZipEntry("mimetype");
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(content.length);
			CRC32 crc = new CRC32();
			crc.update(content);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(content);
		}
		for (Path file : files) {
			zip.putNextEntry(new ZipEntry(folder.toPath().relativize(file).toString().replace(File.separatorChar, '/')));
			zip.write(Files.readAllBytes(file));
		}
		zip.close();
		return bytes.toByteArray();
	}

	/**
	 * The annotation sync, for kind "bookmarks" or "highlights". Offline: stores the device's
	 * inserts under new server ids, applies its updates and deletes, and acknowledges each, with
	 * serverId holding the server's id and offlineId the device's own row id, the fields the device
	 * sent them in. Online: answers the user's rows changed since lastSyncTime. Either way
	 * timeStamp is the next lastSyncTime.
	 */
	@SuppressWarnings("unchecked")
	synchronized Map<String, Object> syncNotes(String kind, Map<String, Object> request, boolean offline) {
		String user = String.valueOf(request.get("userId"));
		List<Object> inserts = new ArrayList<Object>();
		List<Object> updates = new ArrayList<Object>();
		List<Object> deletes = new ArrayList<Object>();
		if (offline) {
			Map<String, Object> changes = (Map<String, Object>) request.get(kind);
			for (Map<String, Object> sent : records(changes, "insertRecord")) {
				Note note = new Note();
				note.id = ++lastNoteId;
				note.kind = kind;
				note.user = user;
				note.fields = fields(sent);
				note.created = note.modified = ++revision;
				notes.add(note);
				inserts.add(acknowledge(sent, sent.get("offlineId"), note.id));
			}
			for (Map<String, Object> sent : records(changes, "updateRecord")) {
				Note note = find(kind, user, sent.get("serverId"));
				if (note != null) {
					note.fields.putAll(fields(sent));
					note.modified = ++revision;
					updates.add(acknowledge(sent, sent.get("offlineId"), note.id));
				}
			}
			for (Map<String, Object> sent : records(changes, "deleteRecord")) {
				Note note = find(kind, user, sent.get("serverId"));
				if (note != null) {
					note.deleted = true;
					note.modified = ++revision;
					deletes.add(acknowledge(sent, note.id, note.id));
				}
			}
		} else {
			long since = number(request.get("lastSyncTime"));
			for (Note note : notes) {
				if (note.kind.equals(kind) && note.user.equals(user) && note.modified > since) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(note.fields);
					row.put("serverId", note.id);
					if (!note.deleted) {
						(note.created > since ? inserts : updates).add(row);
					} else if (note.created <= since) {
						deletes.add(row);
					}
				}
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("insertRecord", inserts);
		data.put("updateRecord", updates);
		data.put("deleteRecord", deletes);
		return reply("status", 1, "errorCode", null, "timeStamp", String.valueOf(revision), "data", data);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> records(Map<String, Object> changes, String key) {
		Object list = changes == null ? null : changes.get(key);
		return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<Map<String, Object>>();
	}

	/** What a device sent, without the ids that each side keeps for itself. */
	private static Map<String, Object> fields(Map<String, Object> sent) {
		Map<String, Object> fields = new LinkedHashMap<String, Object>(sent);
		fields.remove("serverId");
		fields.remove("offlineId");
		return fields;
	}

	private static Map<String, Object> acknowledge(Map<String, Object> sent, Object deviceId, long serverId) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(sent);
		row.put("serverId", serverId);
		row.put("offlineId", deviceId);
		return row;
	}

	private Note find(String kind, String user, Object serverId) {
		for (Note note : notes) {
			if (note.kind.equals(kind) && note.user.equals(user) && !note.deleted
					&& String.valueOf(note.id).equals(String.valueOf(serverId))) {
				return note;
			}
		}
		return null;
	}

	private Map<String, Object> book(String bookId) {
		for (Map<String, Object> book : catalogue) {
			if (bookId.equals(book.get("bid"))) {
				return book;
			}
		}
		return null;
	}

	/** A copy of the book with its cover paths made into URLs of this server. */
	private Map<String, Object> withUrls(Map<String, Object> book) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(book);
		for (String key : new String[] { "thumbImageURL", "mediumImageURL" }) {
			Object path = copy.get(key);
			if (path instanceof String && !((String) path).startsWith("http")) {
				copy.put(key, server.baseUrl() + path);
			}
		}
		return copy;
	}

	/** True with no anchor, or one older than the stamp. */
	private static boolean changedSince(Object anchor, long stamp) {
		return anchor == null || number(anchor) < stamp;
	}

	/** A number sent as a number or as text; 0 when there is none. */
	private static long number(Object value) {
		try {
			return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, Object> reply(Object... pairs) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			reply.put((String) pairs[i], pairs[i + 1]);
		}
		return reply;
	}
}
