/*
 * Holds the same back-button and title fields as BaseActivity, but on FragmentActivity so that
 * tabbed screens can host fragments. Neither field is set here.
 */
package com.lanviza.minsheng;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Base of the tabbed screens with a navigation_bar: its back button and title, and the click
 * handling each screen writes for them.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	protected ImageButton mBack;
	protected TextView mTitle;
}
