// Stand-in for MPAndroidChart's Legend (the charts library is not served here): whether the chart draws its legend.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
