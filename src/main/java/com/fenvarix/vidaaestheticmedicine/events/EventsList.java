package com.fenvarix.vidaaestheticmedicine.events;

import android.app.Activity;

/** The spa's events screen. Reservation.dyService opens it for "Events", which nothing asks for. */
public class EventsList extends Activity {
}
