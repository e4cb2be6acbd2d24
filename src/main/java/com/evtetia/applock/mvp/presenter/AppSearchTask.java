/*
 * Each search runs findApps through TaskExecutor, then posts one message to ResultHandler carrying
 * that search's callback and its matches. The handler gives the matches first to the listener
 * fixed at construction, then to the callback. Two searches in flight therefore each reach their
 * own callback but the same listener. Packages come from "app_list"; each row's lock state comes
 * from "locked_apps".
 */
package com.evtetia.applock.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Pair;

import com.evtetia.applock.bean.CommLockInfo;
import com.evtetia.applock.mvp.contract.LockSearchEngine;
import com.evtetia.applock.utils.PrefsManager;
import com.evtetia.base.WeakHandler;
import com.evtetia.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Searches the apps that LoadAppListService stored for a part of their label, ignoring case, off
 * the main thread. The result, sorted by label, reaches the listener and the search's callback
 * on the main thread. An empty text finds every stored app.
 */
public class AppSearchTask {
    /**
     * The only message kind that ResultHandler acts on.
     */
    private static final int MSG_SEARCH_RESULT = 1;

    private LockSearchEngine.SearchResultListener listener;
    private Context context;
    private ResultHandler handler = new ResultHandler(this);

    public AppSearchTask(LockSearchEngine.SearchResultListener listener, Context context) {
        this.listener = listener;
        // Only the application context is kept; findApps uses it to get the PackageManager.
        this.context = context.getApplicationContext();
    }

    public void search(final String text, final ResultCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The text is lowercased here, and each label in findApps, with the same locale,
                // so "cam" matches "Camera".
                List<CommLockInfo> items = findApps(text.toLowerCase(Locale.getDefault()));
                handler.obtainMessage(MSG_SEARCH_RESULT, Pair.create(callback, items)).sendToTarget();
            }
        });
    }

    private List<CommLockInfo> findApps(String text) {
        PackageManager pm = context.getPackageManager();
        // Read once per search; a package counts as locked if it is in the set.
        Set<String> locked = PrefsManager.getInstance().getStringSet("locked_apps");
        List<CommLockInfo> items = new ArrayList<>();
        for (String packageName : PrefsManager.getInstance().getStringSet("app_list")) {
            String label;
            try {
                // Labels are read from the installed app rather than stored, so a search sees the
                // current name.
                label = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since the list was stored
                continue;
            }
            if (label.toLowerCase(Locale.getDefault()).contains(text)) {
                items.add(new CommLockInfo(packageName, label, locked.contains(packageName)));
            }
        }
        Collections.sort(items, new Comparator<CommLockInfo>() {
            @Override
            public int compare(CommLockInfo a, CommLockInfo b) {
                // Ignoring case, "camera" sorts before "Clock"; a case-sensitive order would put
                // "Clock" first.
                return a.getAppName().compareToIgnoreCase(b.getAppName());
            }
        });
        return items;
    }

    private static class ResultHandler extends WeakHandler<AppSearchTask> {
        ResultHandler(AppSearchTask owner) {
            super(owner);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void handleMessage(AppSearchTask owner, Message msg) {
            if (msg.what == MSG_SEARCH_RESULT) {
                // The cast matches the Pair built in search.
                Pair<ResultCallback, List<CommLockInfo>> result = (Pair<ResultCallback, List<CommLockInfo>>) msg.obj;
                owner.listener.onSearchResult(result.second);
                result.first.onResult(result.second);
            }
        }
    }

    public interface ResultCallback {
        void onResult(List<CommLockInfo> items);
    }
}
