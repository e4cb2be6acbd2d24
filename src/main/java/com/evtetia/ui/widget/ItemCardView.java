/*
 * Compound card that inflates a fixed icon-and-title layout into itself. It then fills both views
 * from the card_title and card_icon XML attributes set where the card is declared.
 */
package com.evtetia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetia.cleanmaster.R;

public class ItemCardView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    private Context context;

    public ItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the attributes are applied, because it sets nameView and iconView.
        initViews(context);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemCardView);
        // An absent attribute gives null.
        String name = typedArray.getString(R.styleable.ItemCardView_card_title);
        Drawable icon = typedArray.getDrawable(R.styleable.ItemCardView_card_icon);
        nameView.setText(name);
        iconView.setImageDrawable(icon);
        // Recycled only after both reads, since the array can't be used afterwards. An absent icon
        // gives null, which leaves the image empty.
        typedArray.recycle();
    }

    private void initViews(Context ctx) {
        View v = View.inflate(ctx, R.layout.item_card_view, this);
        iconView = v.findViewById(R.id.card_image);
        nameView = v.findViewById(R.id.card_name);
    }


}
