/*
 * Gives subclasses shared fields for the navigation bar's back button and title. Neither field is
 * set in this class, so both stay null until assigned.
 */
package com.lanviza.minsheng;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Base of the screens with a navigation_bar: its back button and title, and the click handling
 * each screen writes for them.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected ImageButton mBack;
	protected TextView mTitle;
}
