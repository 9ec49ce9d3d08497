// Stand-in for MPAndroidChart (not served by any registry here). Only its type is used: the app
// passes null to Chart.setDescription to show no description, and the stand-in draws none.
package com.github.mikephil.charting.components;

public class Description {
}
