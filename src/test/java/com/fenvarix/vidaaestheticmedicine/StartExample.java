package com.fenvarix.vidaaestheticmedicine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Not a test: starts the app as a phone's launcher would, against the stand-in server on
 * localhost:8080, and prints what the form shows. Its name keeps it out of the default test run;
 * the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void launch() throws InterruptedException {
        SpaHome home = Robolectric.buildActivity(SpaHome.class).setup().get();
        for (int i = 0; i < 500 && !home.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Reservation form = Robolectric.buildActivity(Reservation.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        print(form.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
