/*
 * Starts process cleaning and watches package changes reported by ApkInstaller. onCreate
 * initializes and starts ProcessCleaner, then registers the service as a package listener. A
 * removal is rebroadcast on the default EventBus as an UninstallEvent, and the trash engine is
 * asked for the removed package's leftover items, which are only logged. Additions are only
 * logged.
 */
package com.evtetia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import util.log.Logger;

import com.evtetia.appmanager.event.UninstallEvent;
import com.evtetia.util.ProcessCleaner;
import com.evtetia.yhdslibrary.callback.ApkInstaller;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashManager;
import com.evtetia.yhdssdk.optimizer.engine.trash.UninstalledAppItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MonitorService extends Service implements ApkInstaller.PackageListener {
  /**
   * Returning null means clients cannot bind to this service; it only runs when started.
   */
  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public void onCreate() {
    super.onCreate();
    ProcessCleaner.init(this);
    ProcessCleaner.start(this);
    ApkInstaller.getInstance(this).addListener(this);
  }

  @Override
  public void onChanged(ApkInstaller.PackageEvent info) {
    switch (info.type) {
      // 2: package added
      case 2:
        Logger.d("onChanged==========添加了APP======");
        break;
      // 3: package removed
      case 3:
        // The cast relies on type-3 events being RemovedEvent instances; any other class would
        // throw ClassCastException here.
        ApkInstaller.RemovedEvent removeInfo = (ApkInstaller.RemovedEvent) info;
        UninstallEvent uninstallEvent = new UninstallEvent();
        uninstallEvent.packageName = removeInfo.packageName;
        EventBus.getDefault().post(uninstallEvent);
        // Leftover items for the removed package are only listed in the log below; nothing in this
        // method deletes them.
        List<UninstalledAppItem> infos = TrashManager.getInstance(MonitorService.this).loadUninstalledAppItems(removeInfo.packageName);
        Logger.d("onChanged==========删除了APP======" + infos.size());

        for (UninstalledAppItem item : infos) {
          Logger.d("获取到的卸载应用垃圾====="+item.packageName+"====="+ item.permissions);
        }

        Logger.d("onChanged==========删除了APP======" + removeInfo.packageName);
        break;
      default:
        break;
    }
    // Logged for every event type, including those the switch ignores.
    Logger.d("info============" + info.type);
  }
}
