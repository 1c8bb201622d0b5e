package com.fenvarix.vidaaestheticmedicine.modules;

import android.app.Activity;

/** The spa's specials screen. No job of this app reaches it. */
public class Specials extends Activity {
}
