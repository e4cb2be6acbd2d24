/*
 * Each intent delivered to this IntentService runs ProcessCleaner.killProcesses on the service's
 * worker thread, with the service as context.
 */
package com.evtetia.service;

import android.app.IntentService;
import android.content.Intent;

import com.evtetia.util.ProcessCleaner;

public class KillProcessService extends IntentService {
  public KillProcessService() {
    super("killprocess");
  }

  @Override protected void onHandleIntent(Intent intent) {
    ProcessCleaner.killProcesses(this);
  }
}
