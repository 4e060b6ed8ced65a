/*
 * Works through a queue of ImageRequests one at a time on the thread that runs it. Each image is
 * fetched by an ImageFetcher on its own thread while this thread waits on the shared lock. The
 * bytes are saved to app-private storage and recorded in BookDataSource by request type, then a UI
 * refresh is broadcast. run exits when the queue is empty and clears running, so later requests
 * need a new run.
 */
package com.zendanor.client.android.bookstore.disklru;

import android.content.Context;
import android.content.Intent;

import com.zendanor.client.android.bsa.database.BookDataSource;
import com.zendanor.util.logging.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ImageDownloadQueue implements Runnable {
    /**
     * ImageFetcher notifies on this same object, which joins the two threads.
     */
    Object lock = new Object();
    private ConcurrentLinkedQueue requestQueue;
    /**
     * URL of the request being processed. enqueue compares against it, and run clears it after
     * each item.
     */
    private String currentUrl;
    private BookDataSource imageStore;
    private Context context;
    private Intent refreshIntent = new Intent("com.galrano.grs.android.bookstore.refresh.ui");
    private boolean running;

    public ImageDownloadQueue(Context context, BookDataSource imageStore) {
        this.context = context;
        this.imageStore = imageStore;
        requestQueue = new ConcurrentLinkedQueue();
    }

    /**
     * Only the second argument is used. It is cut from after the last "/" and includes the last
     * ".", e.g. ".../img/cover.jpg" gives "cover.jpg". Without a "." after the last "/", substring
     * throws.
     */
    private String fileNameFromUrl(String filePath, String url) {
        String extn = url.substring(url.lastIndexOf("."), url.length());
        String name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        return name + extn;
    }

    private void downloadAndSave(ImageRequest request) {
        // The request's fileName field is both the URL that is fetched and the source of the local
        // name; its url field is the database key.
        String fileName = fileNameFromUrl(request.getUrl(), request.getFileName());
        ImageFetcher downloader = new ImageFetcher(ImageDownloadQueue.this, request.getFileName(), fileName);
        Thread ft = new Thread(downloader);
        synchronized (lock) {
            // started while holding the lock so the fetcher cannot notify before we wait
            ft.start();
            try {
                // Blocks until ImageFetcher.run calls notify, which it does after both success and
                // failure.
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        byte[] result = null;
        try {
            // This rethrows the fetcher's stored exception, which lands in the catch below, so
            // nothing is saved.
            result = downloader.getData();
            String saveFileName = context.getFilesDir().getAbsolutePath() + File.separatorChar + fileName;
            System.out.println("TTtt " + saveFileName + "result" + result.length);
            // The name is resolved in getFilesDir, matching saveFileName. MODE_PRIVATE replaces
            // any file of that name.
            FileOutputStream saveFile = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                saveFile.write(result);
                saveFile.flush();
            } finally {
                saveFile.close();
            }
            // An empty download is still written to disk, but it is neither recorded nor
            // broadcast.
            if (result.length != 0) {
                System.out.println("INSIDE RECEIVER : " + result);
                // Type 1 goes to setBookValue and type 2 to recordEntry. Other types are saved but
                // not recorded.
                if (request.getType() == 1) {
                    AppLog.log(getClass(), "updating thumb image");
                    imageStore.setBookValue(request.getUrl(), "file:///" + saveFileName);
                } else if (request.getType() == 2) {
                    AppLog.log(getClass(), "updating large  image");
                    imageStore.recordEntry(request.getUrl(), "file:///" + saveFileName);
                }
                context.sendBroadcast(refreshIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void enqueue(ImageRequest url) {
        // ImageRequest does not override equals, so contains only catches the same object. The URL
        // match, ignoring case, is only against the request in progress.
        if (!url.getUrl().equalsIgnoreCase(currentUrl) && !requestQueue.contains(url)) {
            requestQueue.add(url);
            System.out.println("Added to basket ...");
        } else {
            System.out.println("Aleardy in  Queue...");
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        boolean empty = false;
        running = true;
        if (requestQueue.size() == 0) {
            empty = true;
        } else {
            empty = false;
        }
        while (empty == false) {
            // peek, not poll: the head stays queued while it downloads and is removed afterward.
            ImageRequest originRequest = (ImageRequest) requestQueue.peek();
            try {
                currentUrl = originRequest.getUrl();
                if (originRequest.getType() == 2) {
                    // Type 2 requests are checked with isBookAvailable. All other types use
                    // hasBook.
                    if (!imageStore.isBookAvailable(originRequest.getUrl())) {
                    	AppLog.log(getClass(), "start download medium image");
						downloadAndSave(originRequest);
                    	System.out.println("Ignoring Large Image ");
                	}
                } else {
                	if (!imageStore.hasBook(originRequest.getUrl())) {
        				System.out.println("Downloading Image  " + originRequest.getUrl());
                		AppLog.log(getClass(), "start download thumb   image");
                		downloadAndSave(originRequest);
                	} else {
                		if(AppLog.isDebugEnabled())
                    		AppLog.log(getClass(), "Ignoring Image download . it is already exists in database");
                	}
                }
                if (!requestQueue.isEmpty())
                    requestQueue.remove();

            } catch (NullPointerException e) {
                // On a NullPointerException the head is still dropped, so one bad request cannot
                // stall the loop.
                if (!requestQueue.isEmpty())
                    requestQueue.remove();

                e.printStackTrace();

            }
            currentUrl = null;

            if (requestQueue.size() == 0) {
                empty = true;
            } else {
                empty = false;
            }
        }
        System.out.println("Client thread exiting...");
        running = false;

    }

}
