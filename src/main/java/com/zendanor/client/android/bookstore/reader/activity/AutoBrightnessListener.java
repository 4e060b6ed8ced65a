/*
 * Forwards the auto-brightness checkbox to ReaderSettingsPopup: checking it fixes and stores
 * brightness level 10 and locks the slider, and unchecking it unlocks the slider.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.widget.CompoundButton;

class AutoBrightnessListener implements CompoundButton.OnCheckedChangeListener {
  final ReaderSettingsPopup owner;

  AutoBrightnessListener(ReaderSettingsPopup readerSettingsPopup) {
    this.owner = readerSettingsPopup;
  }

  public void onCheckedChanged(CompoundButton checkBoxButton, boolean isChecked) {
    if (isChecked) {
      owner.enableAutoBrightness();
    } else  {
      owner.disableAutoBrightness();
    }
  }
}
