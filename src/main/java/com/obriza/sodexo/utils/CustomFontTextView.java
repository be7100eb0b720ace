/*
 * A TextView whose two constructors load the font asset into a static Typeface the first time and
 * set it. Every later instance reuses that cached Typeface instead of reading the asset again.
 */
package com.obriza.sodexo.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn with the app's font, assets/fonts/app_font.ttf.
 */
public class CustomFontTextView extends AppCompatTextView {

    private static Typeface appFont;

    public CustomFontTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    private void applyFont(Context context) {
        if (appFont == null) {
            appFont = Typeface.createFromAsset(context.getAssets(), "fonts/app_font.ttf");
        }
        setTypeface(appFont);
    }
}
