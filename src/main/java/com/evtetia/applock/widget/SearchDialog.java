/*
 * Shows a search dialog whose list holds CommLockInfo results for the typed text. Each text edit
 * either empties the list or starts an AppSearchTask query whose callback fills the adapter. The
 * back button closes the dialog. Results reach the list only through that per-query callback, not
 * through onSearchResult.
 */
package com.evtetia.applock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.applock.adapter.SearchResultAdapter;
import com.evtetia.applock.bean.CommLockInfo;
import com.evtetia.applock.mvp.contract.LockSearchEngine;
import com.evtetia.applock.mvp.presenter.AppSearchTask;
import com.evtetia.cleanmaster.R;

import java.util.ArrayList;
import java.util.List;

public class SearchDialog extends BaseDialog implements LockSearchEngine.SearchResultListener {

    private EditText searchEdit;
    private RecyclerView resultList;
    private ImageView backButton;
    private SearchResultAdapter resultAdapter;
    /**
     * Created in initViews with this dialog as its result listener, then used by the text watcher
     * for every non-empty edit.
     */
    private AppSearchTask searchEngine;
    private Context context;

    public SearchDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Leaves the list untouched; what the list shows comes from the ResultCallback passed with
     * each query.
     */
    @Override
    public void onSearchResult(List<CommLockInfo> items) {
    }

    @Override
    protected float getWidthRatio() {
        return 1.0f;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet createDismissAnimator() {
        return null;
    }

    @Override
    protected void initViews() {
        searchEngine = new AppSearchTask(this, context);
        resultList = this.findViewById(R.id.recycler_view);
        searchEdit = this.findViewById(R.id.edit_search);
        backButton = this.findViewById(R.id.btn_back);

        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultAdapter = new SearchResultAdapter(context);
        resultList.setAdapter(resultAdapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box swaps in a new empty list without calling the search engine.
                if(s.length()==0){
                    resultAdapter.setItems(new ArrayList<CommLockInfo>());
                }else{
                    // Every non-empty edit starts its own query, so typing abc runs searches for
                    // a, ab and abc, each with a callback that replaces the adapter's items.
                    searchEngine.search(s.toString(), new AppSearchTask.ResultCallback() {
                        @Override
                        public void onResult(List<CommLockInfo> items) {
                            resultAdapter.setItems(items);
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edits the window's attribute object in place to request top gravity, leaving its other
        // fields as they were.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
    }
}
