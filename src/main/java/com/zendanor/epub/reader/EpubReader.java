/*
 * Extracts a zipped EPUB book into a cache directory, then reads its structure. Unless the
 * constructors marked the book as already extracted, readBook first calls unzipEntries. That step
 * writes each entry under the cache directory, encrypts the non-QnA html pages with a generated
 * key, deletes the source epub, and saves the encrypted key in app preferences under the book id.
 * readBook then parses META-INF/container.xml into a Book, follows its first resource to the OPF
 * package, and uses the manifest's NCX href to parse the table of contents, each with a SAX
 * parser.
 */
package com.zendanor.epub.reader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zendanor.epub.model.Book;
import com.zendanor.epub.model.OpfPackage;
import com.zendanor.epub.model.Resource;
import com.zendanor.epub.parse.ContainerHandler;
import com.zendanor.epub.parse.NcxHandler;
import com.zendanor.epub.parse.OpfHandler;
import com.zendanor.model.Course;
import com.zendanor.preferences.AppPreferences;
import com.zendanor.crypto.EncryptionTool;
import com.zendanor.keystore.SecureStore;
import com.zendanor.keystore.SecureStoreFactory;
import com.zendanor.util.logging.AppLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class EpubReader {
    /**
     * Matches paths of directory entries ending in images plus the platform separator; those
     * directories get a .nomedia marker during extraction.
     */
    private static final String imagesDir = File.separator + "images"
            + File.separator;
    private File epubFile;
    private File cacheDir;
    /**
     * Raw list of absolute path strings of extracted .html, .htm and .xhtml files; unzipEntries
     * fills it and processHtmlFiles reads it.
     */
    ArrayList htmlPaths;
    Context context;
    /**
     * Set by the constructors; when true, unzipEntries writes nothing and readBook does not open
     * the epub.
     */
    private boolean alreadyUnzipped = false;

    /**
     * Returns true only when the file existed and was removed; a missing file, or any exception
     * (which is printed), gives false.
     */
    private boolean deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Encrypted form of the generated page key, also saved in AppPreferences under bookId.
     */
    String bookUuid;
    private AppPreferences cacheStore;
    private SecureStore bookInfo;
    String bookId;
    /**
     * An existing cache directory is taken to mean the book was extracted before, even if the
     * directory is empty; otherwise the directory is created for a later extraction.
     */
    public EpubReader(String cacheDirPath, Context context, String bookId) {
        this.context = context;
        this.bookId = bookId;
        cacheDir = new File(cacheDirPath);

        if (cacheDir.exists() && cacheDir.isDirectory()) {
            alreadyUnzipped = true;
            if (AppLog.isDebugEnabled()) {
                AppLog.debug(this.getClass(), "*****All ready UnZiped******");
            }
        } else {
            cacheDir.mkdirs();
        }
    }

    // When the epub file is missing, the book is treated as already extracted
    public EpubReader(String cacheDirPath, String filePath, Context context,
            String bookId) {
        this.context = context;
        this.bookId = bookId;
        this.cacheDir = new File(cacheDirPath);
        this.epubFile = new File(filePath);
        Log.d("Path", "FilePath - " + filePath);
        if (epubFile.exists()) {
            this.cacheDir.mkdirs();
        } else {
            alreadyUnzipped = true;
            // skipExtraction is static, so setting it here affects every EpubReader instance, and
            // nothing shown clears it.
            skipExtraction=true;
            if (AppLog.isDebugEnabled()) {
                AppLog.debug(this.getClass(), "*****All ready UnZiped******");
            }
        }
    }

    /**
     * Parses the ncx file with a sax parser.
     * 
     * @param file
     * @return parsed NCX objet
     */
    private Course parseNcx(FileInputStream file) {
        // Parser, configuration and I/O failures are printed and give null; readBook passes that
        // result to setContainer as it is.
        SAXParserFactory factory = null;
        SAXParser saxParser = null;
        NcxHandler handler = null;
        try {
            Log.d("Path", "NCX parsing started");
            factory = SAXParserFactory.newInstance();
            saxParser = factory.newSAXParser();
            handler = new NcxHandler();
            saxParser.parse(file, handler);
            Log.d("Path", "NCX parsing done successfully");
            return handler.getNcx();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Unzips the whole book, encrypts its html pages, deletes the epub file
    // and stores the encrypted key for the book
    private Book unzipEntries(InputStream epubIS) throws EpubException {

        // Closing this stream in the finally block also closes epubIS, so callers need not close
        // it themselves.
        ZipInputStream inputStream = new ZipInputStream(epubIS);
        try {
            ZipEntry entry = null;
            // When the book was already extracted, the whole loop is skipped and only the closing
            // log line runs.
            if (!alreadyUnzipped) {
                htmlPaths = new ArrayList();

                // The secure store created here later supplies both the page key and the
                // encryption of that key.
                bookInfo = SecureStoreFactory.create(context,
                        Context.MODE_PRIVATE);

                if (AppLog.isDebugEnabled()) {
                    AppLog.debug(this.getClass(), "*****Un Ziping Start******");
                }

                while ((entry = inputStream.getNextEntry()) != null) {
                    try {

                        // Entry names use / separators; for example, OEBPS/text/ch1.html under
                        // /data/cache becomes /data/cache/OEBPS/text/ch1.html.
                        String path = cacheDir.getAbsolutePath()
                                + File.separatorChar + entry.getName();
                        // The check runs before anything is created, so an entry such as
                        // ../x.html, whose canonical path leaves the cache directory, stops
                        // extraction with an EpubException.
                        if (!isInsideCacheDir(new File(path))) {
                            throw new IOException("Zip entry outside target directory: "
                                    + entry.getName());
                        }
                        if (path.endsWith(".html") || path.endsWith(".htm")
                                || path.endsWith(".xhtml")) {
                            htmlPaths.add(path);
                        }

                        File currentFile = new File(path);

                        // Only directory entries end with the separator, as in OEBPS/images/. The
                        // .nomedia file created there tells Android's media scanner to skip the
                        // book's images.
                        if (path.endsWith(imagesDir)) {
                            if (!currentFile.exists()) {
                                currentFile.mkdirs();
                            }

                            File hideMedia = new File(path + ".nomedia");
                            System.out.println("hideMedia.exists() 1"
                                    + hideMedia.exists());
                            if (hideMedia.exists() == false) {
                                hideMedia.createNewFile();
                            }
                            System.out.println("hideMedia.exists() 2"
                                    + hideMedia.exists());

                        }

                        // Zip archives need not list a directory before its files, so the parent
                        // directory is created on demand for every entry.
                        if (currentFile.getParent() != null) {
                            File temp = new File(currentFile.getParent());
                            if (!temp.exists()) {
                                if (AppLog.isDebugEnabled()) {
                                    AppLog.debug(this.getClass(),
                                            "Creating Subdirectory"
                                                    + temp.getAbsolutePath());
                                }
                                temp.mkdirs();
                            }
                        }

                        // Directory entries carry no data; their directories were already created
                        // above.
                        if (!entry.isDirectory()) {

                            byte[] data = new byte[1024];
                            int size = 0;

                            FileOutputStream outputStream = new FileOutputStream(
                                    path);
                            int BUFFER_SIZE = 1024;
                            BufferedOutputStream dest = new BufferedOutputStream(
                                    outputStream, BUFFER_SIZE);

                            try {
                                // ZipInputStream.read returns -1 at the end of the current entry,
                                // not of the archive, so this loop copies exactly one entry.
                                while ((size = inputStream.read(data, 0,
                                        BUFFER_SIZE)) != -1) {
                                    dest.write(data, 0, size);
                                }

                                dest.flush();
                            } finally {
                                dest.close();
                            }

                        }
                    } catch (IOException e) {
                        // An I/O error on any entry stops the whole extraction; files already
                        // written stay in the cache directory.
                        if (AppLog.isErrorEnabled()) {
                            AppLog.error(this.getClass(), e.getMessage());
                        }
                        e.printStackTrace();
                        throw new EpubException(e);
                    }
                }

                // Key handling runs only when html pages were found; in either branch, the epub
                // under external storage at ebooks/<bookId>.epub is deleted.
                if (!htmlPaths.isEmpty()) {

                    // Order matters here: the pages are encrypted with the plain key first, then
                    // only the encrypted key is kept, in bookUuid and in preferences under bookId.
                    String toCrossCheck = bookInfo.generateKey();

                    processHtmlFiles(toCrossCheck);

                    deleteFile(Environment
                            .getExternalStorageDirectory()
                            + "/" + "ebooks" + "/" + bookId + ".epub");
                    this.bookUuid = bookInfo.encrypt(toCrossCheck);
                    System.out.println("ExtractEpub.readBook() 1 toCrossCheck : "
                            + bookUuid);
                    System.out.println("ExtractEpub.readBook() bookId" + bookId);

                    cacheStore = AppPreferences
                            .getInstance(context);
                    cacheStore.setValue(bookId, bookUuid);
                } else {
                    deleteFile(Environment
                            .getExternalStorageDirectory()
                            + "/" + "ebooks" + "/" + bookId + ".epub");
                }

            }

            if (AppLog.isDebugEnabled()) {
                AppLog.debug(this.getClass(), "*****Un Ziping Is Over******");
            }

        } catch (IOException e) {
            throw new EpubException(e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Always returns null; the extracted files in the cache directory are the actual result.
        return null;

    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator is appended to
     * the base so that a sibling such as /data/cache2/x does not match the base /data/cache.
     */
    private boolean isInsideCacheDir(File file) throws IOException {
        String base = cacheDir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base)
                || target.startsWith(base.endsWith(File.separator) ? base
                        : base + File.separator);
    }

    /**
     * Builds the OPF package through an OpfHandler. Parser, configuration and I/O failures are
     * printed and give null, which readBook turns into an IOException.
     */
    private OpfPackage parseOpf(InputStream opfIs) {
        SAXParserFactory factory = null;
        SAXParser saxParser = null;
        OpfHandler handler = null;
        try {
            factory = SAXParserFactory.newInstance();
            saxParser = factory.newSAXParser();
            handler = new OpfHandler();
            saxParser.parse(opfIs, handler);
            return handler.getOpfPackage();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Encrypts every extracted html page except the QnA pages
    private void processHtmlFiles(String toCrossCheck) {

        // Returns at once when extraction found no pages.
        if (htmlPaths == null || htmlPaths.size() == 0) {
            return;
        }
        System.out.println("BOOKID TEST 1" + bookId);
        for (int i = 0; i < htmlPaths.size(); i++) {
            // The QnA test is a case-sensitive substring match on the full path, so any path with
            // QnA in a folder or file name, such as .../QnA/q1.html, stays unencrypted.
            if (!htmlPaths.get(i).toString().contains("QnA")) {
            	Log.d("check_1", "Path is == " + htmlPaths.get(i).toString());
                EncryptionTool.encryptEpubPage(new File(htmlPaths.get(i)
                        .toString()), context, toCrossCheck);
            } else {
            	Log.d("check_2", " else Path is == " + htmlPaths.get(i).toString());
            }
        }
    }

    /**
     * ContainerHandler fills the Book passed to it. On any parser, configuration or I/O failure,
     * the partly filled Book is dropped and null is returned.
     */
    private Book parseContainer(InputStream containerStream) {
        SAXParserFactory factory = null;
        SAXParser saxParser = null;
        Book book = null;
        try {
            factory = SAXParserFactory.newInstance();
            saxParser = factory.newSAXParser();
            book = new Book();
            saxParser.parse(containerStream, new ContainerHandler(book));
            return book;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the file and hands it to unzipEntries, which closes it. A missing file and an
     * EpubException from extraction are both wrapped in a new EpubException. Extraction still
     * depends on alreadyUnzipped, and the value returned is the null from unzipEntries.
     */
    public Book unzipFile(String filePath) throws EpubException {
        try {

            FileInputStream fileIS = new FileInputStream(filePath);
            return unzipEntries(fileIS);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new EpubException(e);
        } catch (EpubException e) {
            e.printStackTrace();
            throw new EpubException(e);
        }

    }

    /**
     * Shared by all instances; only the second constructor sets it, and only to true.
     */
    public static boolean skipExtraction=false;
    // Unzips the book if needed, then parses the container, the opf and the ncx
    public Book readBook(String filePath, String curBookId) throws EpubException {

        try {
            Log.d("Path", "Cache Directory - " + filePath);
            Log.d("Path", "BookId - " + curBookId);
            Log.d("Path", "File Flag - " + alreadyUnzipped);

            // Extraction reads the epub from external storage at ebooks/<curBookId>.epub, not from
            // filePath. Any failure is printed and parsing goes on, so it shows up later as a
            // missing container file.
            if (!alreadyUnzipped) {
                try {
                    InputStream inputstream = new FileInputStream(
                            Environment.getExternalStorageDirectory() + "/"
                                    + "ebooks" + "/" + curBookId + ".epub");
                    unzipEntries(inputstream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This local shadows the field: parsing uses filePath, while extraction wrote to the
            // constructor's cache directory, so both must name the same directory.
            File cacheDir = new File(filePath);

            String containerPath = cacheDir.getAbsolutePath()
                    + File.separatorChar + "META-INF/container.xml";
            Log.d("Path", "Container Path - " + containerPath);
            FileInputStream containerIS = new FileInputStream(containerPath);
            Book book;
            try {
                book = parseContainer(containerIS);
            } finally {
                containerIS.close();
            }
            // parseContainer returns null on a parse failure; this check turns it into the
            // EpubException thrown below.
            if (book == null) {
                throw new IOException("Invalid container file: " + containerPath);
            }

            // The container's first resource is taken as the OPF file, with its path relative to
            // the cache directory.
            String opfPath = cacheDir.getAbsolutePath() + File.separatorChar
                    + ((Resource) book.getResources().get(0)).getPath();
            Log.d("Path", "OPX Path - " + opfPath);
            FileInputStream opfIS = new FileInputStream(opfPath);

            try {
                book.setOpf(parseOpf(opfIS));
            } finally {
                opfIS.close();
            }
            if (book.getOpf() == null) {
                throw new IOException("Invalid opf file: " + opfPath);
            }

            // The NCX href is relative to the OPF's directory; for example, a directory OEBPS and
            // an href toc.ncx give <cache>/OEBPS/toc.ncx.
            String ncxPath = cacheDir.getAbsolutePath() + File.separatorChar
                    + ((Resource) book.getResources().get(0)).getDirectory()
                    + File.separatorChar + book.getOpf().getManifest().getNcxHref();
            Log.d("Path", "NCX Path - " + ncxPath);
            FileInputStream ncxIS = new FileInputStream(ncxPath);

            try {
                book.setContainer(parseNcx(ncxIS));
            } finally {
                ncxIS.close();
            }

            return book;

        } catch (IOException e) {
            // Every I/O failure, including a missing container or OPF, is reported with the same
            // NCX message; the cause is kept as the nested exception.
            e.printStackTrace();
            throw new EpubException("NCX File Not Available", e);
        }
    }



}
