/*
 * Tracks ReaderSettingsPopup's brightness seek bar. Each progress change is applied and saved
 * through a BrightnessProgressHandler message posted 5 ms later. Touching the bar applies the
 * current level at once without saving it.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.widget.SeekBar;

import java.util.HashMap;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ReaderSettingsPopup owner;
 EPUPReader reader;

  public BrightnessSeekListener(ReaderSettingsPopup readerSettingsPopup,EPUPReader reader) {
    this.owner = readerSettingsPopup;
    this.reader=reader;
    // The owner's progress-to-brightness map is created and filled here, so setScreenBrightness
    // can only find a level after this constructor has run.
    this.owner.brightnessLevels = new HashMap();
    this.owner.fillBrightnessLevels();
  }

  final void applyBrightness(int screenBrightness) {
    owner.settingsStore.setReaderBrightness(screenBrightness);
  }

  public void onProgressChanged(SeekBar brightnessSeekBar, int progress,
      boolean fromUser) {
    // Apply the new level through a short delayed message
    int MAGIC_DELAY = 5;
    new BrightnessProgressHandler(this, progress).sendEmptyMessageDelayed(0,
        MAGIC_DELAY);
  };

  public void onStartTrackingTouch(SeekBar seekBar) {
    // Updating brightness
    owner.setScreenBrightness(seekBar.getProgress());
  };

  public void onStopTrackingTouch(SeekBar seekBar) {
  };
}
