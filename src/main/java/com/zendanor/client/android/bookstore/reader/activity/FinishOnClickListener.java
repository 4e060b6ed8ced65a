/*
 * Closes the EpubreaderTable activity it was given when the attached view is clicked.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
  final EpubreaderTable table;

  FinishOnClickListener(EpubreaderTable epubreaderTable) {
    this.table = epubreaderTable;
  }

  public void onClick(View v) {
    table.finish();
  }
}
