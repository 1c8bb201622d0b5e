package com.fenvarix.vidaaestheticmedicine.modules;

import android.app.Activity;

/** The spa's specials screen. Reservation.dyService opens it for "Specials", which nothing asks for. */
public class Specials extends Activity {
}
