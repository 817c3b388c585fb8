/*
 * An empty activity with no behavior beyond the Activity defaults.
 */
package com.example.hisenses;

import android.app.Activity;

public class MapViewActivity extends Activity {

}
