/*
 * Posts delayed reloads for ReaderSettingsPopup; message 0 refreshes the title state, then reloads
 * content. scheduleRefresh first drops any pending 0 message, so two calls 10 ms apart with 50 ms
 * delays give one reload, at 60 ms.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.os.Handler;
import android.os.Message;

class ScheduledRefreshHandler extends Handler {
    final ReaderSettingsPopup owner;

    ScheduledRefreshHandler(ReaderSettingsPopup readerSettingsPopup) {
      this.owner = readerSettingsPopup;
    }

    void scheduleRefresh(int id, long delay) {
      removeMessages(0);
      sendEmptyMessageDelayed(id, delay);
    }

    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
        owner.reader.updateTitleState();
        owner.reader.reloadContent();
        break;
      default:
        break;
      }
      super.handleMessage(msg);
    }
  }
