/*
 * Groups the listener through which AppSearchTask hands sorted search results to a screen.
 */
package com.evtetia.applock.mvp.contract;

import com.evtetia.applock.bean.CommLockInfo;

import java.util.List;

public interface LockSearchEngine {

    interface SearchResultListener {
        void onSearchResult(List<CommLockInfo> items);
    }
}
