package com.zendanor.client.android.bookstore.disklru;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ONE EDIT OF ONE ENTRY. STREAMS MAY ONLY BE OPENED WHILE THIS EDITOR IS THE ENTRY'S
 * currentEditor.
 */
public final class Editor {
    final DiskLruCache cache;
    final Entry entry;
    boolean hasErrors;//THIS VARIABLE IS SET AS TRUE WHEN AN EXCEPTION OCCURS

    Editor(DiskLruCache cache, Entry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    public OutputStream newOutputStream(int index) throws FileNotFoundException {
        FileOutputStream fileOutput;
        FaultHidingOutputStream stream;
        synchronized(this.cache) {
            if(this.entry.currentEditor != this) {
            } else {
                // BYTES GO TO THE .tmp DIRTY FILE, NEVER THE CLEAN FILE; A STALE EDITOR GETS
                // IllegalStateException INSTEAD.
                fileOutput = new FileOutputStream(this.entry.getDirtyFile(index));
                stream = new FaultHidingOutputStream(this, fileOutput);
                return stream;
            }
        }
		throw new IllegalStateException();
    }

    public void commit() throws IOException {
    	/**
    	 * IF AN EXCEPTION WAS TRIGGERED WHILE WRITING THE DOWNLOADED DATA, hasErrors IS TRUE:
    	 * THE EDIT IS COMPLETED AS FAILED AND THE ENTRY IS REMOVED FROM THE CACHE
    	 */
        if(this.hasErrors) {
        	Log.d("DiskLruCache", "hasError is true");
            this.cache.completeEdit(this, false);
            this.cache.remove(this.entry.key);
        } else {
        	/**
        	 * WHEN NO EXCEPTION WAS TRIGGERED, THE EDIT IS COMPLETED AS SUCCESSFUL
        	 */
        	Log.d("DiskLruCache", "hasError is false");
            this.cache.completeEdit(this, true);
        }

    }

    public void abort() throws IOException {
        // UNLIKE A FAILED commit, abort DOES NOT REMOVE THE ENTRY.
        this.cache.completeEdit(this, false);
    }

}
