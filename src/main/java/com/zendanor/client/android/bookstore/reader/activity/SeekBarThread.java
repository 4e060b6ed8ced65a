package com.zendanor.client.android.bookstore.reader.activity;

import android.widget.SeekBar;

/**
 * Runs the controller's page label update for the given seek bar on this thread once started.
 */
class SeekBarThread extends Thread {
    final HorizontalGoToDialog controller;
    private SeekBar seekBar;
    

    public SeekBarThread(HorizontalGoToDialog controller, SeekBar view) {
        super();
        this.controller = controller;
        this.seekBar = view;
        
    }

    @Override
    public void run() {
        controller.updatePageLabel(seekBar);
    }
 }
