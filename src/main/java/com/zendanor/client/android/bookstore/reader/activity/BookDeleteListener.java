/*
 * Deletes the open book when the confirm dialog's button is clicked. It removes the book through
 * the activity's book manager and deletes its file under the downloader's book directory. It then
 * refreshes the book list, clears rows from whichever of four database tables exist, and tells the
 * reader to drop the book. Last it dismisses the dialog and closes the activity. The book comes
 * from ReaderActivity's static book field, so that field must be set before the dialog is shown.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.DialogInterface;

import com.zendanor.client.android.bookstore.disklru.BookDownloader;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bsa.provider.BookDatabaseHelper;

import java.io.File;

class BookDeleteListener implements DialogInterface.OnClickListener {

    final ReaderActivity activity;


    BookDeleteListener(ReaderActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // names without an underscore and names with one are removed differently
        if (!ReaderActivity.book.getFileName().contains("_")) {
            activity.bookManager.deleteBook();
        } else {
            activity.bookManager.deleteVersionedBook();

        }
        // The path is the book directory, then GRS9, then the file name, joined with the platform
        // separator character.
        String deleteFile =
                BookDownloader.bookDirectory + File.separatorChar
                        + "GRS9" + File.separatorChar
                        + ReaderActivity.book.getFileName();

        System.out.println(
                "ReaderActivity.showAlert(...).new OnClickListener() {...}.onClick() path==>"
                        + deleteFile);
        File bookPath = new File(deleteFile);

        EpubBookManager.getInstance().removeFile(bookPath);
        activity.bookList.refresh();
        BookDatabaseHelper bookDatabaseHelper = new BookDatabaseHelper(activity.context);

        // Each table is checked before its rows are deleted, so a table that was never created is
        // skipped.
        if (bookDatabaseHelper.tableExists("mediaPath"))
            bookDatabaseHelper.deleteBookRows("mediaPath");
        if (bookDatabaseHelper.tableExists("mediaPoint"))
            bookDatabaseHelper.deleteBookRows("mediaPoint");
        if (bookDatabaseHelper.tableExists("meta"))
            bookDatabaseHelper.deleteBookRows("meta");
        if (bookDatabaseHelper.tableExists("navPoint"))
            bookDatabaseHelper.deleteBookRows("navPoint");
        activity.reader.removeBook(ReaderActivity.book.getFileName());


        // The activity is closed only after every cleanup step above has run.
        dialog.dismiss();
        activity.finish();
    }

}
