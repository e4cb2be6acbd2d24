/*
 * Settings screen with a toolbar, a switch for the lock_clear preference, and two rows that open
 * the process white list and the privacy policy. The generated binding class fills the annotated
 * fields and wires the click methods, then initData sets up the toolbar and the switch. The switch
 * state is read from DataHelper as an int flag and written back on every change.
 */
package com.evtetia.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtetia.util.PrivacyPolicyHelper;
import com.evtetia.util.StatusBarHelper;
import com.evtetia.cleanmaster.R;
import com.evtetia.whitelist.processwhitelist.ui.ProcessWhiteListActivity;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.DataHelper;

public class SettingActivity extends BaseActivity {
  @BindView(R.id.toolBar) Toolbar mToolBar;

  @BindView(R.id.lock_clear_switch) Switch mLockClearSwitch;


  /**
   * Returns the layout resource for the base activity to inflate, rather than inflating it here.
   */
  @Override public int initView(Bundle savedInstanceState) {
    return R.layout.setting_layout;
  }

  /**
   * Left empty: this screen injects no dependencies through the app component.
   */
  @Override public void setupActivityComponent(AppComponent appComponent) {

  }

  @Override public void initData(Bundle savedInstanceState) {
    initToolbar();
    initLockClearSwitch();
  }

  /**
   * The preference is kept as an int, 1 for on and 0 for off, rather than a boolean.
   */
  private void initLockClearSwitch() {
    int result = DataHelper.getInt(this, "lock_clear");
    // Any stored value other than 1 shows the switch as off.
    mLockClearSwitch.setChecked(result == 1);
    // The listener is attached after setChecked, so restoring the saved state does not write it
    // back again.
    mLockClearSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DataHelper.setInt(SettingActivity.this, "lock_clear", isChecked ? 1 : 0);
      }
    });
  }

  private void initToolbar() {
    setSupportActionBar(mToolBar);
    // getSupportActionBar is non-null here only because setSupportActionBar ran on the line above.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.app_setting_txt);
    // The up arrow just closes this activity instead of navigating to a parent screen.
    mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    StatusBarHelper.setStatusBarColor(this, true, R.color.colorPrimary);
  }

  @OnClick(R.id.process_white_list) public void openWhiteList(){
    startActivity(new Intent(this, ProcessWhiteListActivity.class));
  }

  @OnClick(R.id.privacy_name) public void openPrivacyPolicy(){
    PrivacyPolicyHelper.openPrivacyPolicy(this);
  }

}
