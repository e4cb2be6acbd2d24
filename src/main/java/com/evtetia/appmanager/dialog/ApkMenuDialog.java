/*
 * A dialog for one APK file that shows its icon, title and path, with a delete button and an
 * install button. newInstance stores the item in the arguments bundle. initViews finds the views
 * and wires both buttons, then updateUi reads the item back and fills the views. Each button click
 * hands that item to the listener given through setListener, if one is set.
 */
package com.evtetia.appmanager.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetia.base.BaseDialogFragment;
import com.evtetia.cleanmaster.R;
import com.evtetia.yhdssdk.optimizer.engine.trash.ApkFileItem;
import com.jess.arms.utils.DeviceUtils;

public class ApkMenuDialog extends BaseDialogFragment {

    /**
     * Puts the item under the key "item", the same key updateUi reads it back from. Arguments are
     * restored when the framework recreates a fragment, which plain fields are not.
     * putSerializable requires ApkFileItem to be Serializable.
     */
    public static ApkMenuDialog newInstance(ApkFileItem item){
        ApkMenuDialog dialog = new ApkMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item",item);
        dialog.setArguments(bundle);
        return dialog;
    }

    private ApkFileItem item;
    private ImageView iconView;
    private TextView titleView;
    private TextView pathView;
    private Button deleteButton;
    private Button installButton;

    /**
     * Reloads item from the arguments on each call. With no arguments and no earlier item, it
     * returns before touching any view. The install button is hidden when item.flags is 1 and
     * shown for any other value.
     */
    private void updateUi() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            item = (ApkFileItem) bundle.getSerializable("item");
        }
        if (item == null) {
            return;
        }

        if (installButton != null && item.flags == 1) {
            installButton.setVisibility(View.GONE);
        } else {
            installButton.setVisibility(View.VISIBLE);
        }

        // When the icon reference is absent or empty, the icon view keeps whatever image the
        // layout gave it.
        if (item.iconRef != null && item.iconRef.get() != null) {
            iconView.setImageDrawable(item.iconRef.get());
        }

        titleView.setText(item.title);
        // The path is prefixed with a fixed label, so a path of /sdcard/a.apk displays as
        // path:/sdcard/a.apk.
        pathView.setText("path:" + item.path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is 40% of the screen width, so a 1080-pixel-wide screen gives 1080 * 0.4 =
        // 432 pixels, and its height wraps its content. The layout is set before the superclass
        // builds the view.
        int screenWidth = DeviceUtils.getScreenWidth(getActivity());
        int dialogWidth = (int) (screenWidth * 0.4f);
        setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View view) {

        iconView = view.findViewById(R.id.app_icon);
        titleView = view.findViewById(R.id.app_title);
        pathView = view.findViewById(R.id.app_path);

        deleteButton = view.findViewById(R.id.app_del);
        installButton = view.findViewById(R.id.app_install);

        // Both click handlers read the item field at click time, so they act on whatever updateUi
        // last loaded. With no listener set, a click does nothing and the dialog stays open.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        });

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInstall(item);
                }
            }
        });

        // Runs last, after every view field is assigned, because updateUi dereferences those
        // fields.
        updateUi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.apk_menu_dialog_layout;
    }


    public void setListener(ApkMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Not stored in the arguments bundle, so only the instance that setListener was called on has
     * a listener.
     */
    private ApkMenuListener listener;

    /**
     * The dialog never dismisses itself on these calls; closing it is left to the implementer.
     */
    public interface ApkMenuListener {
        void onDelete(ApkFileItem item);

        void onInstall(ApkFileItem item);
    }
}
