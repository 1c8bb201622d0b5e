package com.fenvarix.vidaaestheticmedicine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.SpaServer;

/** Runs the app under Robolectric against one stand-in server, which Globals is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final SpaServer server;

    static {
        try {
            server = new SpaServer(0, Paths.get("stubs", "catalogue.txt"));
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("spa.server", "http://localhost:" + server.port() + "/");
    }

    @Before
    public void newRequestByDefault() {
        Reservation.apptObj = null;
    }

    /** Launches the app as a phone does and returns the form that SpaHome opens. */
    static Intent launch() throws InterruptedException {
        SpaHome home = Robolectric.buildActivity(SpaHome.class).setup().get();
        waitFor(home::isFinishing);
        return shadowOf(home).getNextStartedActivity();
    }

    static Reservation open(Intent intent) {
        return Robolectric.buildActivity(Reservation.class, intent).setup().get();
    }

    /** Runs the main looper, its clock following real time, until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static String alertText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }
}
