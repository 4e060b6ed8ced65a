/*
 * On execute, recursively deletes the GRS9 folder inside the "book" folder on external storage if
 * it exists. It then overwrites the "book_version" entry in the private "AGS" preferences with a
 * single space.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.zendanor.client.android.bookstore.reader.Action;

import java.io.File;

class ClearBookCallback implements Action{


    final ReaderActivity activity;
    ClearBookCallback(ReaderActivity activity){
        this.activity =activity;
    }


    @Override
    public void execute() {
        Log.d("AGS", "onCreate update Preferences");
        System.out.println(
                "ReaderActivity.ReadBook.onCancelled() updatePreference");
        File bookPath =
                new File(Environment.getExternalStorageDirectory().getPath()
                        + File.separatorChar + "book"
                        , "GRS9");

        // The existence check skips deleteRecursively when the folder is already gone.
        if (bookPath.exists()) {
            ReaderBase.deleteRecursively(bookPath);
        }
        SharedPreferences prefs =
                activity.getSharedPreferences("AGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("book_version", " ");
        // commit() writes the change synchronously, so the new version value is stored before
        // execute returns.
        editor.commit();
    }
}
