/*
 * Empty activity subclass with no behaviour beyond Activity's defaults.
 */
package com.example.hisenses;

import android.app.Activity;

public class B02_GetPoiMapActivity extends Activity {
}
