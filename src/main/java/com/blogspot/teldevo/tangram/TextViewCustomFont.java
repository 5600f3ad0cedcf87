/*
 * Shows text on one line that can scroll as a marquee without end, and can switch to a custom
 * typeface chosen by an integer font attribute read from XML. Only the three-argument constructor
 * sets up the marquee; the two-argument one only applies the font. The focus overrides pass only
 * gains of focus to the superclass, and isFocused always returns true, so losing focus never stops
 * the marquee.
 */
package com.blogspot.teldevo.tangram;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with an optional custom font. It always reports itself as focused,
 * so the marquee ellipsize keeps scrolling.
 */

public class TextViewCustomFont extends TextView{

    Context context;

    public TextViewCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(-1);
        setSingleLine(true);
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewCustomFont);
            // A missing attribute reads as 0, which keeps the default typeface.
            int customFont = a.getInt(R.styleable.TextViewCustomFont_font, 0);
            if (customFont > 0){
            	init(customFont);
            }
            a.recycle();
        } catch (Exception e) {

        }
    }

    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewCustomFont);
            int customFont = a.getInt(R.styleable.TextViewCustomFont_font, 0);
            if (customFont > 0){
            	init(customFont);
            }
            a.recycle();
        } catch (Exception e) {

        }       
    }

    public TextViewCustomFont(Context context) {
        super(context);
        this.context = context;
    }

    private void init(int font) {
    	// Only value 1 maps to a font; other positive values leave the typeface unchanged.
    	switch (font){
    		case 1: setTypeface(FontFactory.Fonts.TC.getFont()); break;
    	}
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losses of focus are dropped, so the superclass never sees this view lose focus.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    @Override
    public boolean isFocused() {
        // The marquee scrolls only while the view counts as focused, so this keeps it running.
        return true;
    }
}
