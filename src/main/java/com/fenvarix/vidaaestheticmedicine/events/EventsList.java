package com.fenvarix.vidaaestheticmedicine.events;

import android.app.Activity;

/** The spa's events screen. No job of this app reaches it. */
public class EventsList extends Activity {
}
