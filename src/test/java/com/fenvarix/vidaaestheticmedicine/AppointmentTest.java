/*
 * Drives the appointment form from end to end against the server AppTest starts, and checks both
 * the dialogs shown and the records the server keeps. Helpers build a filled new request, open a
 * stored appointment through the static Reservation.apptObj and statusInt, store a record directly
 * with ServerMethod, and click a button then wait for the dialog it brings. The tests cover a new
 * request, an edit that resends a downloaded photo, a read-only view, cancelling, an edit after a
 * refused cancel, and how the server's answers choose the dialog text.
 */
package com.fenvarix.vidaaestheticmedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.fenvarix.vidaaestheticmedicine.appointments.ApptObj;
import com.fenvarix.vidaaestheticmedicine.constants.Globals;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AppointmentTest extends AppTest {
    /**
     * 4 Jan 2027 is a Monday and 3 Jan 2027 a Sunday, both at 10:00 AM, written the way the date
     * field shows them.
     */
    static final String MONDAY = "01/04/2027 10:00 AM", SUNDAY = "01/03/2027 10:00 AM";

    static Reservation goodRequest(String name, String date) throws InterruptedException {
        // launch goes through SpaHome, so settings and module lists are loaded first; the
        // service_name extra supplies the Facial service that the first test finds stored.
        Reservation form = open(launch().putExtra("service_name", "Facial"));
        FormTest.type(form, R.id.name, name);
        FormTest.type(form, R.id.phone, "555-123-4567");
        FormTest.type(form, R.id.email, "client@example.com");
        // The date is typed straight into the field rather than chosen with the picker.
        FormTest.type(form, R.id.dateTime, date);
        return form;
    }

    /** Opens a stored appointment in the given mode, as a list of appointments would. */
    static Reservation openStored(String id, String image, int mode) throws InterruptedException {
        ApptObj appt = new ApptObj();
        appt.setApptId(id);
        appt.setName("Rita Stored");
        appt.setEmail("rita@example.com");
        appt.setPhone("555-987-6543");
        appt.setService("Facial,Botox");
        appt.setServiceProviders("Ann Lee");
        appt.setApptDate(MONDAY);
        appt.setImage(image);
        // The form is built only after apptObj and statusInt are set, because both are static
        // fields read when it opens. Mode 2 opens the appointment as editable and mode 3 as
        // read-only, as the tests below check.
        Intent start = launch();
        Reservation.apptObj = appt;
        Reservation.statusInt = mode;
        return open(start.putExtra("top_title", "Your Appointment"));
    }

    /** Stores an appointment on the server, with a photo when asked, and returns its id. */
    static String storeOnServer(boolean photo) throws Exception {
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("action", "Add"));
        form.add(new BasicNameValuePair("appdate", MONDAY));
        if (photo) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // An 8 by 8 PNG with all pixels zero, sent base64-encoded in the image field, gives
            // the server a photo to keep.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            form.add(new BasicNameValuePair("image", Base64.getEncoder().encodeToString(png.toByteArray())));
        }
        String answer = new ServerMethod().addEditAppt(Globals.APPT_ADD_DYN + "4320/", form);
        // The id is the text after the last space, so an answer ending " 17" gives "17"; with no
        // space, lastIndexOf gives -1 and the whole answer is returned, "" after a failed POST.
        return answer.substring(answer.lastIndexOf(' ') + 1);
    }

    /** Clicks the button and returns the text of the dialog that the server's answer brings. */
    static String answer(Reservation form, int button) throws InterruptedException {
        // The dialog shown before the click is remembered so the wait ignores it and any progress
        // dialog, returning once a new, different dialog appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return alertText();
    }

    @Test
    public void aGoodNewRequestIsStoredAndClosesTheForm() throws Exception {
        Reservation form = goodRequest("Nora Send", MONDAY);
        assertTrue(answer(form, R.id.send).startsWith("We will be in touch"));
        // Pressing the success dialog's negative button is what closes the form here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(form::isFinishing);
        // The record is found by name because the new id is not known here.
        assertTrue(server.appointments.values().stream().anyMatch(a -> "Nora Send".equals(a.get("name"))
                && a.get("service").equals("Facial") && a.get("action").equals("Add")));
    }

    @Test
    public void anOpenedAppointmentDownloadsItsPhotoAndSendsItWithEdit() throws Exception {
        String id = storeOnServer(true);
        // The photo name matches what the server stored a line above, so the form can download it;
        // mode 2 makes the form editable.
        Reservation form = openStored(id, "appt" + id + ".png", 2);
        assertEquals("Rita Stored", FormTest.text(form, R.id.name));
        assertEquals("Update", FormTest.text(form, R.id.send));
        // Sending before the download has set imageStr would race it, so the test waits first.
        waitFor(() -> form.imageStr != null);
        assertTrue(answer(form, R.id.send).startsWith("We will be in touch"));
        Map<String, String> stored = server.appointments.get(id);
        assertEquals("Edit", stored.get("action"));
        assertEquals("Facial,Botox", stored.get("service"));
        assertEquals("appt" + id + ".png", stored.get("image"));
    }

    @Test
    public void aReadOnlyAppointmentCannotBeChanged() throws Exception {
        Reservation form = openStored("1", null, 3);
        assertFalse(form.findViewById(R.id.name).isEnabled());
        assertEquals(MONDAY, FormTest.text(form, R.id.dateTime));
        assertEquals(View.GONE, form.findViewById(R.id.send).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.clear).getVisibility());
    }

    @Test
    public void cancelDeletesTheAppointment() throws Exception {
        String id = storeOnServer(false);
        Reservation form = openStored(id, null, 2);
        assertEquals("Cancel", FormTest.text(form, R.id.clear));
        assertEquals("Your appointment is cancelled", answer(form, R.id.clear));
        assertFalse(server.appointments.containsKey(id));
    }

    @Test
    public void updateAfterARefusedCancelSendsEdit() throws Exception {
        String id = storeOnServer(false);
        Reservation form = openStored(id, null, 2);
        // Removing the record makes the server refuse the cancel, and putting it back lets the
        // later Update find it and store Edit.
        Map<String, String> stored = server.appointments.remove(id);
        assertEquals("Please call us to cancel or change this appointment.", answer(form, R.id.clear));
        server.appointments.put(id, stored);
        assertTrue(answer(form, R.id.send).startsWith("We will be in touch"));
        assertEquals("Edit", server.appointments.get(id).get("action"));
    }

    @Test
    public void theServersAnswerPicksTheDialog() throws Exception {
        // The Sunday request gets the office-closed answer instead of being stored.
        assertEquals("Office Closed. Please select another day", answer(goodRequest("Sam Sunday", SUNDAY), R.id.send));

        // The server never stored id 9999, so both Update and Cancel get the call-us text.
        Reservation unknown = openStored("9999", null, 2);
        assertEquals("Please call us to cancel or change this appointment.", answer(unknown, R.id.send));
        assertEquals("Please call us to cancel or change this appointment.", answer(unknown, R.id.clear));

        // A photo name the server does not hold makes the send end in the general error text.
        Reservation photoNotLoaded = openStored(storeOnServer(false), "missing.png", 2);
        assertEquals("Error occured. Please try again.", answer(photoNotLoaded, R.id.send));
    }
}
