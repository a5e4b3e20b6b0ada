// Stand-in for MPAndroidChart's Description: the text is never drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
