// Stand-in for MPAndroidChart's Description: only its enabled flag is kept; the text is never drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
