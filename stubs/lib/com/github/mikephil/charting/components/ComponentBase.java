// Stand-in for MPAndroidChart's ComponentBase: the text colour every chart part has; hiding one is ignored.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
