/*
 * Tests the reservation form's two pickers from end to end. A button on the form starts a list
 * screen for a result. pickFirst runs that screen on the intent the form started, clicks its first
 * loaded row and returns the screen's answer. assertAddedOnceAndDeletable then delivers that
 * answer to the form twice and checks for one row, a toast for the repeat, and a working delete
 * button. The names and module ids checked must match what the server serves.
 */
package com.fenvarix.vidaaestheticmedicine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.vidaaestheticmedicine.modules.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PickersTest extends AppTest {

    /** Lets a list screen load from the server, taps its first row and returns what it answers. */
    static Intent pickFirst(Class<? extends ListActivity> screen, Intent start) throws InterruptedException {
        // setup() takes the screen through create, start and resume, so it begins loading its
        // rows.
        ListActivity list = Robolectric.buildActivity(screen, start).setup().get();
        // The rows arrive asynchronously, so this polls until an adapter exists; clicking earlier
        // would find no row at position 0.
        waitFor(() -> list.getListAdapter() != null);
        list.getListView().performItemClick(null, 0, 0);
        // The click on row 0 must make the screen finish with RESULT_OK; otherwise the returned
        // intent means nothing.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        return shadowOf(list).getResultIntent();
    }

    /**
     * Acts on the most recently shown dialog, so each call must follow the click that opened that
     * dialog.
     */
    static void chooseOption(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /**
     * Provider rows also hold a service_name view, so this reads names from either layout by child
     * index.
     */
    static String row(Reservation form, int layout, int index) {
        LinearLayout rows = form.findViewById(layout);
        return ((TextView) rows.getChildAt(index).findViewById(R.id.service_name)).getText().toString();
    }

    /** The pick comes back twice: one row, the second refused with a toast; the row's delete removes it. */
    static void assertAddedOnceAndDeletable(Reservation form, Intent request, Intent picked, int layout, String name) {
        // The same answer arrives twice to exercise the duplicate check: the first adds a row, the
        // second must only toast.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, picked);
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, picked);
        LinearLayout rows = form.findViewById(layout);
        assertEquals(1, rows.getChildCount());
        assertEquals(name, row(form, layout, 0));
        assertEquals(name + " is already selected", ShadowToast.getTextOfLatestToast());
        // Each row carries its own delete_service button, so clicking row 0's button must leave
        // the layout empty.
        rows.getChildAt(0).findViewById(R.id.delete_service).performClick();
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void aServicePickedInTheMenuBecomesARowOnce() throws Exception {
        Reservation form = open(launch());
        form.findViewById(R.id.request_ser).performClick();
        // Option 0 of the first dialog opens a second dialog of three items; option 0 there starts
        // the menu screen for module 10282.
        chooseOption(0);
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        chooseOption(0);
        // This intent serves twice: as the menu screen's start intent and as the request that
        // receiveResult answers.
        Intent toMenu = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(10282, toMenu.getIntExtra("module_id", 0));
        Intent picked = pickFirst(Menu.class, toMenu);
        assertEquals("Skin Care", picked.getStringExtra("requested_service_cat"));
        assertAddedOnceAndDeletable(form, toMenu, picked, R.id.services_layout, "Facial");

        form.findViewById(R.id.request_ser).performClick();
        // Option 1 of the first dialog opens no second dialog and starts module 15826 at once; the
        // earlier start was already taken, so this reads the new one.
        chooseOption(1);
        assertEquals(15826, shadowOf(form).getNextStartedActivityForResult().intent.getIntExtra("module_id", 0));
    }

    @Test
    public void aProviderIsPickedAmongThoseWhoOfferTheLastService() throws Exception {
        Intent start = launch();
        Reservation form = open(start);
        form.findViewById(R.id.providers).performClick();
        // With no service chosen, the providers button shows an alert instead of starting the
        // staff list.
        assertEquals("Please select service", alertText());

        // putExtra changes start itself, so this form opens with Facial already chosen, which the
        // provider picker needs.
        form = open(start.putExtra("service_name", "Facial"));
        form.findViewById(R.id.providers).performClick();
        Intent toStaff = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(4410, toStaff.getIntExtra("module_id", 0));
        Intent picked = pickFirst(Staff2List.class, toStaff);
        assertEquals("Maria Cruz", picked.getStringExtra("name"));
        assertAddedOnceAndDeletable(form, toStaff, picked, R.id.providers_layout, "Maria Cruz");
    }

    @Test
    public void extrasPreselectAProviderAndAService() {
        // No launch() here; the two extras alone become the first row of each layout.
        Reservation form = open(new Intent().putExtra("stylist_name", "Ann Lee").putExtra("service_name", "Botox"));
        assertEquals("Ann Lee", row(form, R.id.providers_layout, 0));
        assertEquals("Botox", row(form, R.id.services_layout, 0));
    }
}
