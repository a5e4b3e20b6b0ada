// Stand-in for MPAndroidChart's Highlight: names a picked bar; this stand-in's chart never picks one.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
