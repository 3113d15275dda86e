package com.example.utx.iconfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.utx.Application.Myapplication;

/** A TextView drawn in the app's icon font (assets/iconfont.ttf), so its text shows as an icon. */
public class IconView extends TextView {

    public IconView(Context context) {
        super(context);
        init();
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The icon font comes from the running app's Myapplication instance, so the layout editor
        // preview keeps the default font.
        if (!isInEditMode()) {
            setTypeface(Myapplication.getInstance().getIconTypeFace());
        }
    }
}
