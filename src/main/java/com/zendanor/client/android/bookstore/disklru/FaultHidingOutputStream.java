package com.zendanor.client.android.bookstore.disklru;

import android.util.Log;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * WRITE, FLUSH AND CLOSE NEVER THROW IOException. A FAILURE ONLY SETS hasErrors, WHICH commit
 * READS. IT IS NEVER CLEARED, SO ONE FAILED CALL FAILS THE WHOLE EDIT.
 */
class FaultHidingOutputStream extends FilterOutputStream {
    final Editor editor;

    FaultHidingOutputStream(Editor editor, OutputStream stream) {
        super(stream);
        this.editor = editor;
    }

    @Override
    public void close() {
        try {
            this.out.close();
        } catch (IOException e) {
        	/**
        	 * THIS VARIABLE IS SET AS TRUE WHEN AN EXCEPTION OCCURS
        	 */
            this.editor.hasErrors = true;
        }

    }

    @Override
    public void flush() {
        try {
            this.out.flush();
        } catch (IOException e) {
        	Log.d("DiskLruCache", "IOException has error is true");
        	/**
        	 * THIS VARIABLE IS SET AS TRUE WHEN AN EXCEPTION OCCURS
        	 */
            this.editor.hasErrors = true;
        }

    }

    @Override
    public void write(int oneByte) {
        try {
            this.out.write(oneByte);
        } catch (IOException e) {
        	Log.d("DiskLruCache", "IOException has error is true");
        	/**
        	 * THIS VARIABLE IS SET AS TRUE WHEN AN EXCEPTION OCCURS
        	 */
            this.editor.hasErrors = true;
        }

    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            // PASSES THE RANGE ON IN ONE CALL; FilterOutputStream'S DEFAULT WOULD WRITE ONE BYTE
            // AT A TIME.
            this.out.write(buffer, offset, length);
        } catch (IOException e) {
        	Log.d("DiskLruCache", "IOException has error is true");
        	/**
        	 * THIS VARIABLE IS SET AS TRUE WHEN AN EXCEPTION OCCURS
        	 */
            this.editor.hasErrors = true;
        }

    }
}
