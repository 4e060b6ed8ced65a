/*
 * Holds one seek-bar progress value until a delayed message arrives, then sets the reader window's
 * brightness and stores that level through BrightnessSeekListener and its owner.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.os.Handler;
import android.os.Message;

class BrightnessProgressHandler extends Handler {
    final BrightnessSeekListener owner;
    private final int progress;

    BrightnessProgressHandler(BrightnessSeekListener brightnessSeekListener, int progressBarLevel) {
      this.owner = brightnessSeekListener;
      this.progress = progressBarLevel;
    }

    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      owner.owner.setScreenBrightness(progress);
      owner.applyBrightness(progress);
    }
  };
