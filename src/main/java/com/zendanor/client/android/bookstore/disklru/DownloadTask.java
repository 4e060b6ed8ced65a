/*
 * Downloads one book on a worker thread into a .tmp file under manager.serverUrl. Progress is
 * reported in 5 percent steps through bookService and a broadcast. On full arrival, the file is
 * renamed to its final name and then unpacked (EPUB) or handed on (some PDFs). Nearly all state
 * lives in the shared BookDownloader: its streams, the bookFailed, cancelled, downloadDone and
 * downloadSuspended flags, and the bookStore lock that guards each state update and broadcast. The
 * finally block turns failure flags into state 6 and then calls releaseDownloadLock, which clears
 * bookFailed and wakes one thread waiting on that lock.
 */
package com.zendanor.client.android.bookstore.disklru;

import android.content.Intent;
import android.util.Log;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.preferences.AppPreferences;
import com.zendanor.epub.model.Book;
import com.zendanor.epub.reader.EpubException;
import com.zendanor.epub.reader.EpubReader;
import com.zendanor.keystore.BookStorage;
import com.zendanor.util.logging.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
    final BookDownloader manager;
    Book extractor;
    private DownloadedBook item;
    /**
     * Assigned in run just before handleCompletedFile logs its session id.
     */
    BookstoreRepository bookItem;
    AppPreferences storage;

    public DownloadTask(BookDownloader bookDownloader, DownloadedBook downloadedItem) {
        super();
        this.manager = bookDownloader;
        this.item = downloadedItem;
    }

    /**
     * Clearing bookFailed first means the next task's read loop does not stop at once. notify
     * wakes only one thread waiting on the bookStore lock.
     */
    private void releaseDownloadLock() {
        manager.bookFailed = false;
        manager.bookStore.setFlag(Boolean.valueOf(false));
        synchronized (manager.bookStore.getLock()) {
            manager.bookStore.getLock().notify();
        }
    }

    /**
     * Unpacks the EPUB found at ebooksDirectory/<localName>.epub into a per-user folder and
     * records that folder in manager.currentBookId.
     */
    private void extractEpub(DownloadedBook book) {
        String filePath = new StringBuilder(String.valueOf(BookDownloader.ebooksDirectory)).append(File.separatorChar)
                .append(book.getLocalName()).append(".epub").toString();
        storage = AppPreferences.getInstance(manager.context);
        // Local names without "_" use getUid; names with "_" use getCpBooksUid. The paths are
        // built the same way in both branches.
        if (!book.getLocalName().contains("_")) {
            String userId = storage.getUid();
            // The path ends with a separator, e.g. bookDirectory "/b", uid "u1", name "abc" gives
            // "/b/u1/abc/".
            manager.currentBookId =
                    new StringBuilder(String.valueOf(BookDownloader.bookDirectory)).append(File.separatorChar)
                            .append(userId).append(File.separatorChar).append(book.getLocalName())
                            .append(File.separatorChar).toString();
            EpubReader reader = new EpubReader(manager.currentBookId, filePath, manager.context, book.getLocalName());
            try {
                manager.progressTracker = reader.unzipFile(filePath);
            } catch (EpubException ex) {
                ex.printStackTrace();
                // A failed unzip removes the partly written folder. currentBookId still names it.
                BookDownloader.deleteDirectory(manager.currentBookId);
            }

        } else {
            String userId = storage.getCpBooksUid();
            manager.currentBookId =
                    new StringBuilder(String.valueOf(BookDownloader.bookDirectory)).append(File.separatorChar)
                            .append(userId).append(File.separatorChar).append(book.getLocalName())
                            .append(File.separatorChar).toString();
            EpubReader reader = new EpubReader(manager.currentBookId, filePath, manager.context, book.getLocalName());
            try {
                manager.progressTracker = reader.unzipFile(filePath);
            } catch (EpubException ex) {
                ex.printStackTrace();
                BookDownloader.deleteDirectory(manager.currentBookId);
            }
        }
    }

    private void handleCompletedFile(String location) {
        if (item.isEpub()) {
            if (extractor == null) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.log(getClass(), " Extracting EPUB " + bookItem.getSessionId());
                }
                try {
                    extractEpub(item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // Only PDFs whose local name contains "_" go on, and only when BookStorage.isZeroCode
            // accepts the item.
            if (item.isPdf() && item.getLocalName().contains("_")) {
                if (manager.pendingDownloads != null) {
                    if (BookStorage.isZeroCode(item)) {
                        // Fields 1 and 2 of the '@'-split pending entry are passed. A missing
                        // entry defaults to "", which splits into one element, so indexing throws
                        // and run's catch receives it.
                        WebContentLoader.load(location,
                                manager.pendingDownloads.getString(item.getLocalName(), "").split("@")[1], manager.pendingDownloads
                                        .getString(item.getLocalName(), "").split("@")[2], item);

                    }
                }
            }
        }

    }

    @Override
    public void run() {
        try {
            // Removing ":" and "/" keeps the name to one path segment, e.g. "a:b/c" becomes
            // serverUrl/abc.tmp.
            String fileName = item.getLocalName().replace(":", "");
            fileName = fileName.replace("/", "");
            String tempFilePath = new StringBuilder(String.valueOf(manager.serverUrl)).append("/").append(fileName).append(
                    ".tmp").toString();
            URL requestedUrl = new URL(item.getDownloadUrl());
            HttpURLConnection requestUrlServer = (HttpURLConnection) requestedUrl.openConnection();
            requestUrlServer.setDoInput(true);
            requestUrlServer.setDoOutput(false);
            requestUrlServer.setUseCaches(false);
            requestUrlServer.setRequestMethod("GET");
            requestUrlServer.setConnectTimeout(8000);
            requestUrlServer.connect();
            // Only one 301 hop is followed. The new connection sets doInput and keeps the
            // remaining defaults.
            if (requestUrlServer.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
                String location = requestUrlServer.getHeaderField("Location");
                URL newUrl = new URL(location);
                requestUrlServer = (HttpURLConnection) newUrl.openConnection();
                requestUrlServer.setDoInput(true);
                requestUrlServer.connect();
            }
            // This is -1 when the server sends no length. Progress then stays 0 until the check
            // after the loop.
            int totalFileLength = requestUrlServer.getContentLength();
            // last progress value that was reported
            int truncate = 0;
            // Percentage of totalFileLength received so far, recomputed after every chunk.
            int compositePercentageProgress = 0;
            long total = 0;
            try {
                File file = new File(manager.serverUrl);
                if (!file.exists())
                    file.mkdirs();
                // Overwrite mode: a leftover .tmp from an earlier attempt is replaced, not extended.
                manager.bookOutput = new FileOutputStream(tempFilePath, false);
            } catch (FileNotFoundException f) {
                f.printStackTrace();
                Log.i("DownloadBookQueue", "from FileNotFoundException block");
                manager.downloadDone = true;
                manager.downloadSuspended = false;
            }

            InputStream serverStream = requestUrlServer.getInputStream();
            manager.bookInput = new BufferedInputStream(serverStream, 8192);

            byte data[] = new byte[8192];
            // bookFailed is checked before each read, so a stop takes effect within one 8192-byte
            // chunk. manager.retryCount holds the byte count of the last read.
            while (!manager.bookFailed) {
                if ((manager.retryCount = manager.bookInput.read(data, 0, 8192)) == -1) {
                    break;
                }
                total += manager.retryCount;
                AppLog.isDebugEnabled();
                manager.bookOutput.write(data, 0, manager.retryCount);
                // For a 100000-byte file read in 8192-byte chunks, totals give 8, 16, 24, 32, then
                // 40960*100/100000 = 40. Only 40 hits a multiple of 5, so only it is reported.
                compositePercentageProgress = totalFileLength > 0 ? (int) ((total * 100) / totalFileLength) : 0;
                if (compositePercentageProgress % 5 == 0) {
                    // truncate starts at 0, so a 0 percent reading is never sent. Each multiple of
                    // 5 is sent once.
                    if (truncate != compositePercentageProgress) {
                        if (AppLog.isErrorEnabled()) {
                            Log.e("JSONTransportClient", "total = " + compositePercentageProgress);
                        }
                        synchronized (manager.bookStore.getLock()) {
                            // State 3 carries the running percentage and no path.
                            manager.bookService.updateDownloadState(item.getLocalName(), 3,
                                    compositePercentageProgress, null);
                            manager.refreshIntent.putExtra("download_book", compositePercentageProgress);
                            manager.refreshIntent.putExtra("item", item.getLocalName());
                            manager.context.sendBroadcast(manager.refreshIntent);
                            if (AppLog.isDebugEnabled()) {
                                System.out.println("Sending Referes Intent....");
                            }
                            truncate = compositePercentageProgress;
                        }
                    }
                }

            }
            // With no known length, a stream that ended by itself with data is taken as complete.
            if (!manager.bookFailed && totalFileLength <= 0 && total > 0) {
                truncate = 100;
            }
            manager.bookOutput.flush();
            manager.bookOutput.close();
            manager.bookInput.close();
            // the download was stopped before the end of the stream
            if (manager.bookFailed) {
                File tempFile = new File(tempFilePath);
                synchronized (manager.bookStore.getLock()) {
                    // Even a stopped transfer counts as complete if 100 was already reported. A
                    // cancel resets the state to 0. Otherwise state 7 keeps the last percentage
                    // and the .tmp file stays until the next attempt replaces it.
                    if (truncate == 100) {
                        tempFile.renameTo(new File(new StringBuilder(String.valueOf(manager.serverUrl)).append("/")
                                .append(item.getFileNameWithExtension()).toString()));
                        manager.bookService.updateDownloadState(item.getLocalName(), 2,
                                truncate, null);
                    } else if (manager.cancelled) {
                        manager.bookService
                                .updateDownloadState(item.getLocalName(), 0, 0, null);
                    } else {
                        manager.bookService.updateDownloadState(item.getLocalName(), 7,
                                truncate, null);
                    }
                    manager.refreshIntent.putExtra("item", item.getLocalName());
                    manager.context.sendBroadcast(manager.refreshIntent);
                    System.out.println("XYZ********3" + manager.bookFailed + Thread.currentThread().getName());
                }
                return;
            }
            // success is the .tmp file and tempFile is the final name. The rename only happens
            // when all data arrived.
            File success = new File(tempFilePath);
            File tempFile = new File(new StringBuilder(String.valueOf(manager.serverUrl)).append("/")
                    .append(item.getFileNameWithExtension()).toString());
            if (truncate == 100) {
                success.renameTo(tempFile);
            }
            Log.v("JSONTransportClient", "downloading finished");

            synchronized (manager.bookStore.getLock()) {
                // These are set under the lock before handleCompletedFile needs bookItem.
                bookItem = BookStoreSyncManager.getInstance(manager.context);
                storage = AppPreferences.getInstance(manager.context);
                if (truncate == 100) {
                    manager.bookService.updateDownloadState(item.getLocalName(), 2,
                            truncate, tempFile.getAbsolutePath());
                    manager.refreshIntent.putExtra("download_book", 100);
                    manager.refreshIntent.putExtra("download_location", tempFile.getAbsolutePath());
                } else if (manager.cancelled) {
                    manager.bookService.updateDownloadState(item.getLocalName(), 0, 0, null);
                    manager.refreshIntent.putExtra("download_book", 0);
                } else {
                    manager.bookService.updateDownloadState(item.getLocalName(), 7,
                            truncate, tempFile.getAbsolutePath());
                }
                // Runs only when the whole body arrived and the rename happened.
                if (truncate == 100) {
                    handleCompletedFile(tempFile.getAbsolutePath());
                }
                manager.refreshIntent.putExtra("item", item.getLocalName());
                manager.context.sendBroadcast(manager.refreshIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("DownloadBookQueue", "from generic exception block");
            // If the FileNotFoundException path already set downloadDone, it is not also marked
            // suspended. The finally block then picks the fileNotFoundException report.
            if (!manager.downloadDone) {
                manager.downloadSuspended = true;
            }
        } finally {
            try {
                // Waits 300 ms before the network check.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Lost connectivity takes precedence: downloadSuspended is cleared, downloadDone is
            // left as is, and only the connection-change broadcast goes out.
            if (!manager.isNetworkAvailable()) {
                manager.noConnection = true;
                manager.downloadSuspended = false;
                manager.context.sendBroadcast(manager.connectionChangeIntent);
            } else if (manager.downloadSuspended == true) {
                manager.downloadSuspended = false;
                Intent notify = new Intent("com.galrano.grs.android.bookstore.refresh.urlnotfound");
                notify.putExtra("ItemId", item.getLocalName());
                notify.putExtra("DownloadUrl", "connection");
                Log.i("DownloadBookQueue", "from exceptioncatch final block");
                manager.bookService.updateDownloadState(item.getLocalName(), 6, 0, null);
                manager.context.sendBroadcast(notify);
            } else if (manager.downloadDone == true) {
                manager.downloadDone = false;
                Log.i("DownloadBookQueue", "from fileNotFoundException final block");
                Intent failed = new Intent("com.galrano.grs.android.bookstore.refresh.urlnotfound");
                failed.putExtra("ItemId", item.getLocalName());
                failed.putExtra("DownloadUrl", "fileNotFoundException");
                manager.bookService.updateDownloadState(item.getLocalName(), 6, 0, null);
                manager.context.sendBroadcast(failed);
            }
            releaseDownloadLock();
            try {
                // The streams are closed a second time, and any error is swallowed, because the
                // normal path may already have closed them.
                manager.bookOutput.flush();
                manager.bookOutput.close();
                manager.bookInput.close();
            } catch (Exception ex) {
            }

        }

    }
}
