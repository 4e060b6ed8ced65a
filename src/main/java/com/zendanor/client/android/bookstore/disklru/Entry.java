/*
 * HOLDS THE STATE OF ONE DiskLruCache KEY: ONE LENGTH PER VALUE INDEX, A READABLE FLAG, THE EDITOR
 * NOW WRITING IT, AND A SEQUENCE NUMBER. setLengths AND getLengths CONVERT THE LENGTHS FROM AND TO
 * JOURNAL TEXT. THE FILE METHODS MAP AN INDEX TO A FINAL FILE OR A TEMPORARY FILE IN THE CACHE
 * DIRECTORY.
 */
package com.zendanor.client.android.bookstore.disklru;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class Entry {
    final String key;
    final long[] lengths;
    final DiskLruCache cache;
    boolean readable;
    Editor currentEditor;
    long sequenceNumber;

    Entry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
    }

    /**
     * NEEDS EXACTLY valueCount PARSEABLE LONGS. WITH valueCount 2, ["120", "0"] GIVES {120, 0}; A
     * WRONG COUNT OR A NON-NUMBER ENDS IN AN IOException NAMING THE VALUES.
     */
    void setLengths(String[] values) throws IOException {
        if(values.length != this.cache.valueCount) {
            throw this.invalidLengths(values);
        } else {
            try {
                for(int index = 0; index < values.length; ++index) {
                    this.lengths[index] = Long.parseLong(values[index]);
                }

            } catch (NumberFormatException e) {
                throw this.invalidLengths(values);
            }
        }
    }

    private IOException invalidLengths(String[] values) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(values));
    }

    public File getCleanFile(int index) {
        return new File(this.cache.directory, this.key + "." + index);
    }

    /**
     * EACH LENGTH GETS A LEADING SPACE, SO {120, 0} BECOMES " 120 0".
     */
    public String getLengths() {
        StringBuilder builder = new StringBuilder();
        long[] allLengths = this.lengths;
        int count = allLengths.length;

        for(int index = 0; index < count; ++index) {
            long size = allLengths[index];
            builder.append(' ').append(size);
        }

        return builder.toString();
    }

    /**
     * FOR KEY "abc" AND INDEX 0 THIS IS "abc.0.tmp", BESIDE THE FINAL FILE "abc.0".
     */
    public File getDirtyFile(int index) {
        return new File(this.cache.directory, this.key + "." + index + ".tmp");
    }
}
