/*
 * A TextView that draws its text with the shared Kalpurush typeface. Each of the three
 * constructors, including the ones used when inflating from XML layouts, calls the superclass and
 * then applies the font, so every creation path gets it.
 */
package com.renlelix.global;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Assamese extends TextView {
    public Assamese(Context c) {
        super(c);
        Kalpurush font = Kalpurush.getInstance(c);
        this.setTypeface(font.getTypeFace());
    }
    public Assamese(Context c, AttributeSet attrs) {
        super(c, attrs);
        Kalpurush font = Kalpurush.getInstance(c);
        this.setTypeface(font.getTypeFace());
    }
    public Assamese(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        Kalpurush font = Kalpurush.getInstance(c);
        this.setTypeface(font.getTypeFace());
    }
}
