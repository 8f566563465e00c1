/*
 * A card view that sets a white card background in each of its three constructors, so the card
 * starts white whether it is built in code or inflated from layout XML, with or without a default
 * style attribute.
 */
package com.soltevan.updatetool.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class CustomCardView extends CardView {

    public CustomCardView(Context context) {
        super(context);
        setCardBackgroundColor(Color.WHITE);
    }

    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCardBackgroundColor(Color.WHITE);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCardBackgroundColor(Color.WHITE);
    }
}
