// Stand-in for MPAndroidChart's Legend: only its enabled flag is kept; no legend is drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
