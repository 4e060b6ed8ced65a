/*
 * DOWNLOADS BOOKS BY ID FROM A QUEUE SHARED WITH THE BOOKSTORE REPOSITORY, ONE AT A TIME, WHEN RUN
 * ON A THREAD. FOR THE ID AT THE HEAD, downloadBook FINDS A DOWNLOAD URL, EITHER FROM A JSON
 * SERVER REQUEST OR FROM A SAVED PREFERENCE. IT THEN STARTS A DownloadTask THREAD AND BLOCKS ON
 * THE BOOKSTORE LOCK UNTIL THE REPOSITORY FLAG IS CLEARED. RESULTS REACH THE REST OF THE APP AS
 * DOWNLOAD STATES IN BookDataSource AND AS BROADCAST INTENTS. addToQueue FEEDS THE SAME QUEUE, AND
 * setAuthSettings SUPPLIES THE uid SENT WITH SERVER REQUESTS.
 */
package com.zendanor.client.android.bookstore.disklru;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreRepository;
import com.zendanor.client.android.bookstore.parser.JsonParser;
import com.zendanor.client.android.bsa.database.BookDataSource;
import com.zendanor.client.android.bsa.database.model.BookItem;
import com.zendanor.client.android.bsa.database.model.DownloadedBook;
import com.zendanor.client.http.HttpRequest;
import com.zendanor.client.http.NetworkException;
import com.zendanor.epub.model.Book;
import com.zendanor.util.logging.AppLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the queued books one after another until the queue is empty or the connection is lost.
 */
public class BookDownloader implements Runnable {

    FileOutputStream bookOutput;
    BufferedInputStream bookInput;
    /**
     * TRUE ONLY BETWEEN THE START AND THE END OF run(); isRunning READS IT.
     */
    private boolean running;
    private String authSettings;
    private Object lock = new Object();
    public Intent refreshIntent = new Intent("com.galrano.grs.android.bookstore.refresh.ui");
    public Intent connectionChangeIntent = new Intent("com.galrano.grs.android.bookstore.activity.connection.change");
    private boolean paused = false;
    boolean bookFailed = false;
    boolean cancelled = false;

    private boolean working = false;
    Thread downloadThread = null;
    boolean noConnection = false;

    boolean downloadSuspended = false;
    boolean downloadDone = false;
    BookstoreRepository bookStore;
    BookDataSource bookService;
    Context context;
    private JSONObject requestParams;
    private String url;
    String currentBookId;
    int retryCount = 0;
    Book progressTracker;
    /**
     * RAW QUEUE OF BOOK ID STRINGS, OBTAINED FROM THE REPOSITORY. addToQueue ADDS TO IT AND run()
     * PEEKS AND REMOVES FROM IT, CASTING EACH ELEMENT TO String.
     */
    public ConcurrentLinkedQueue downloadQueue;
    private JsonParser decoder;
    /**
     * MAPS A BOOK ID TO AN "@"-SEPARATED STRING WHOSE FIRST PART IS THE DOWNLOAD URL; ONLY IDS
     * CONTAINING "_" ARE LOOKED UP HERE.
     */
    SharedPreferences pendingDownloads;
    String serverUrl;
    /**
     * FIXED ONCE WHEN THE CLASS LOADS: THE EXTERNAL STORAGE PATH PLUS A SEPARATOR AND "ebooks".
     */
    public static String ebooksDirectory = Environment.getExternalStorageDirectory().getPath()
            + File.separatorChar + "ebooks";
    public static String bookDirectory = Environment.getExternalStorageDirectory().getPath()
            + File.separatorChar + "book";
    public BookDownloader(Context context, BookDataSource bookService,
            JSONObject requestParams, String url, String serverUrl) {
        super();
        this.context = context;
        bookStore = BookStoreSyncManager.getInstance(context);
        this.bookService = bookService;
        this.requestParams = requestParams;
        this.url = url;
        this.serverUrl = serverUrl;
        // THE REPOSITORY'S OWN QUEUE, SO IDS QUEUED THROUGH OTHER BookDownloader INSTANCES ARE
        // SEEN HERE TOO.
        downloadQueue = bookStore.getPendingQueue();
        decoder = new JsonParser();
        pendingDownloads = context.getSharedPreferences("pending_download_url",
                context.MODE_PRIVATE);

    }

    /**
     * exec STARTS rm -r AND THIS WAITS FOR IT TO END BEFORE RETURNING. A FAILURE TO START IS
     * IGNORED.
     */
    public static void deleteDirectory(final String path) {
        File file = new File(path);
        if (file.exists()) {
            // THE ARRAY FORM PASSES THE PATH AS ONE ARGUMENT, SO A PATH WITH SPACES IS NOT SPLIT
            // INTO SEVERAL.
            final String[] deleteCmd = {"rm", "-r", path};
            final Runtime runtime = Runtime.getRuntime();
            try {
                final Process process = runtime.exec(deleteCmd);
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    // IF INTERRUPTED WHILE WAITING, THE METHOD RESTORES THE INTERRUPT STATUS AND
                    // RETURNS WITHOUT WAITING FOR rm TO FINISH; THE finally BLOCK STILL DESTROYS
                    // THE PROCESS.
                    Thread.currentThread().interrupt();
                } finally {
                    process.destroy();
                }
            } catch (IOException e) {
            }
        }
    }

    // RESOLVES THE DOWNLOAD URL OF A BOOK AND STARTS ITS DOWNLOAD THREAD
    private void downloadBook(String bookId) throws NetworkException, JSONException {
        String url2 = null;
        if (AppLog.isDebugEnabled()) {

            System.out.println("BookId " + bookId);
        }

        // THE RECORD IS READ BEFORE THE URL IS KNOWN, BUT IT IS USED ONLY ON THE SUCCESS PATH, TO
        // CARRY THE URL TO THE TASK.
        DownloadedBook book2 = bookService.getDownloadedBook(bookId);
        // IDS WITHOUT "_" GET THEIR URL FROM THE SERVER. IDS WITH "_" USE THE FIRST "@"-SEPARATED
        // PART SAVED IN pending_download_url, WHICH IS EMPTY RATHER THAN NULL WHEN NOTHING IS
        // SAVED; AN EMPTY URL COUNTS AS NOT FOUND.
        if (!bookId.contains("_")) {

            // requestParams IS ONE SHARED OBJECT, SO EACH CALL OVERWRITES THE bid AND uid THAT THE
            // PREVIOUS BOOK SET.
            this.requestParams.put("bid", bookId);
            this.requestParams.put("uid", authSettings);
            ByteArrayOutputStream bytos = null;
            HttpRequest request = new HttpRequest(this.url, this.requestParams, null);
            bytos = request.executeJsonRequest();

            // A NULL OR EMPTY RESULT FROM THE PARSER LEADS TO THE FAILED-STATE BRANCH BELOW.
            url2 = decoder.extractData(bytos.toString());

        } else if (null != pendingDownloads) {
            // FOR EXAMPLE, A STORED VALUE "A@B" SPLITS INTO ["A", "B"], SO THE URL IS "A".
            final String[] downloadKeys = pendingDownloads.getString(bookId, "").split("@");
            url2 = downloadKeys[0];
        }
        if (url2 != null && url2.length() > 0) {

            book2.setDownloadUrl(url2);
            // THE THREAD IS NAMED AFTER THE BOOK'S ISBN.
            downloadThread = new Thread(new DownloadTask(BookDownloader.this, book2),
                    book2.getIsbn());

            // PUT BOOK IN DOWNLOADING STATE
            bookService.updateDownloadState(bookId, 3, 0, null);

            // UPDATE BOOKSTORE VIEW
            context.sendBroadcast(refreshIntent);
            // THE WAIT LOOP BELOW ENDS ONLY AFTER THIS FLAG READS FALSE AGAIN.
            bookStore.setFlag(Boolean.valueOf(true));

            // THE TASK STARTS ONLY NOW, SO ITS STATES AND ITS RELEASE OF THE FLAG COME AFTER THESE
            downloadThread.start();

            // WAIT ON THE BOOKSTORE LOCK WHILE THE BOOKSTORE IS READY; THE FLAG IS CHECKED UNDER
            // THE LOCK, SO THE TASK'S NOTIFY CANNOT FALL BETWEEN THE CHECK AND THE WAIT
            synchronized (bookStore.getLock()) {
                // A LOOP RATHER THAN A SINGLE WAIT, SO SPURIOUS WAKEUPS ARE HANDLED. AN INTERRUPT
                // IS ONLY PRINTED AND THE WAIT GOES ON, SO downloadBook RETURNS ONLY ONCE THE FLAG
                // IS FALSE.
                while (bookStore.getFlag()) {
                    try {
                        bookStore.getLock().wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // NO DOWNLOAD URL WAS FOUND, PUT THE BOOK IN A FAILED STATE
            bookService.updateDownloadState(bookId, 6, 0, null);
            // TELL THE UI THAT NO DOWNLOAD URL WAS FOUND
            Intent details = new Intent("com.galrano.grs.android.bookstore.refresh.urlnotfound");
            details.putExtra("ItemId", bookId);
            // "downloadnu" MARKS A MISSING URL. run() SENDS THE SAME ACTION WITH "connection" FOR
            // OTHER FAILURES, SO RECEIVERS CAN TELL THE TWO APART.
            details.putExtra("DownloadUrl", "downloadnu");
            context.sendBroadcast(details);
            if (AppLog.isErrorEnabled()) {
                System.out.println("intent.getStringExtra() Download url not found bookid " + bookId);
            }
        }

    }

    @SuppressWarnings("rawtypes")
    public void addToQueue(BookItem book) {
        // DUPLICATES ARE CHECKED BY ID: ADDING THE SAME BOOK TWICE LEAVES ONE ENTRY, INCLUDING
        // WHILE THAT BOOK IS AT THE HEAD BEING DOWNLOADED.
        if (!downloadQueue.contains(book.getBookId())) {
            downloadQueue.add(book.getBookId());
            // STATE 5 AND THE REFRESH ARE SENT ONLY WHILE bookStore.getFlag() IS TRUE.
            if (bookStore.getFlag()) {
                bookService.updateDownloadState(book.getBookId(), 5, 0, null);
                // PUT ITEM IN DOWNLOADING STATE INDETERMINATE PROGRESS
                context.sendBroadcast(refreshIntent);
            }
            if (AppLog.isVerboseEnabled()) {
                System.out.println("Added to basket");
            }
        } else {
            if (AppLog.isVerboseEnabled()) {
                System.out.println("Aleardy in  Queue.");
            }

        }
    }

    @SuppressWarnings("rawtypes")
    public void setAuthSettings(Map bookstoreAuthMap) {
        // A MISSING KEY GIVES null; A VALUE THAT IS NOT A String THROWS ClassCastException.
        this.authSettings = (String) bookstoreAuthMap.get("AuthSettings");

    }

    public boolean isNetworkAvailable() {
        boolean status = false;
        try {
            // RETURNS FALSE WHEN THERE IS NO ACTIVE NETWORK OR WHEN ANY EXCEPTION IS CAUGHT, AND
            // TRUE WHEN THE ACTIVE NETWORK IS CONNECTED OR CONNECTING.
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null) {
                return status;
            } else {
                status = netInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {

        running = true;
        bookFailed = false;
        boolean done = false;
        noConnection = false;
        // WITH AN EMPTY QUEUE THE LOOP IS SKIPPED, AND running GOES STRAIGHT BACK TO FALSE.
        done = downloadQueue.size() == 0 ? true : false;
        while (!done) {
            bookFailed = false;
            // PEEK, NOT POLL: THE ID STAYS IN THE QUEUE WHILE ITS DOWNLOAD RUNS, AND IT IS REMOVED
            // ONLY AFTER THE ATTEMPT ENDS.
            final String bookId = (String) downloadQueue.peek();

            isNetworkAvailable();
            // UPDATE BOOKSTORE VIEW
            context.sendBroadcast(refreshIntent);
            try {
                if (AppLog.isDebugEnabled()) {
                    System.out.println("Downloading Book  " + bookId);
                }
                downloadBook(bookId);

                // WHILE noConnection IS SET, THE HEAD ID IS KEPT SO A LATER RUN RETRIES IT.
                if (noConnection) {
                } else {
                    if (!downloadQueue.isEmpty())
                        downloadQueue.remove();
                }
            } catch (Exception e) {
                try {
                    // A SHORT PAUSE BEFORE THE NETWORK CHECK, SO A DROP IN CONNECTION THAT CAUSED
                    // THE EXCEPTION SHOWS UP IN IT.
                    Thread.sleep(300);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // A LOST CONNECTION STOPS THE LOOP AND KEEPS THE ID QUEUED. ANY OTHER EXCEPTION
                // SETS STATE 6, BROADCASTS THE FAILURE AND DROPS THE ID.
                if (!isNetworkAvailable()) {
                    noConnection = true;
                    context.sendBroadcast(connectionChangeIntent);
                } else {
                    // set book as failed
                    bookService.updateDownloadState(bookId, 6, 0, null);
                    // TELL THE UI THAT THE DOWNLOAD FAILED
                    Intent details = new Intent("com.galrano.grs.android.bookstore.refresh.urlnotfound");
                    details.putExtra("ItemId", bookId);
                    details.putExtra("DownloadUrl", "connection");
                    context.sendBroadcast(details);
                    e.printStackTrace();
                }
                if (noConnection) {
                } else {
                    if (!downloadQueue.isEmpty())
                        downloadQueue.remove();
                }

            }
            // THE LOOP ENDS WHEN THE CONNECTION IS LOST OR WHEN THE QUEUE IS EMPTY. OTHERWISE THE
            // NEXT HEAD IS TRIED; FOR EXAMPLE, THREE QUEUED IDS WITH NO LOSS OF CONNECTION GIVE
            // THREE PASSES.
            if (noConnection) {
                done = true;
            } else if (downloadQueue.size() == 0) {
                done = true;
            } else {
                done = false;
            }

        }

        if (AppLog.isDebugEnabled()) {
            System.out.println("Client thread exiting...");
        }
        running = false;
    }

}
