/*
 * Tests the request form's own behaviour: the date picker dialog and its block days, taking a
 * photo with the camera or from the gallery with EXIF and MediaStore orientation, the checks that
 * stop a send, Clear, voice input, the hours dialog and Close. text and type read and write a
 * view's text by id, and AppointmentTest uses them too. turnedPhoto, assertUprightPreview and
 * MediaProvider supply the files, media rows and checks that the photo test needs. One test also
 * counts the server's records to show that refused sends never reach it.
 */
package com.fenvarix.vidaaestheticmedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenvarix.vidaaestheticmedicine.constants.Globals;
import com.fenvarix.vidaaestheticmedicine.pickerwidget.DateTimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class FormTest extends AppTest {

    /**
     * The cast to TextView lets this read buttons as well as fields, such as the send button's
     * label.
     */
    static String text(Activity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * The text is set directly, without the keyboard or the picker, so a date can be typed as
     * plain text.
     */
    static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void thePickerSetsTheDateButRefusesABlockDay() {
        // open(null) builds the form without extras, as a new request with nothing chosen.
        Reservation form = open(null);
        // Saving after the form opened still takes effect, as the refusal below shows.
        Globals.savePreferences(form, "block_days", "Saturday, Sunday");
        form.findViewById(R.id.dateTime).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Child 0 is the date picker and child 1 the time picker, in the order DateTimePicker adds
        // them.
        DateTimePicker picker = dialog.findViewById(R.id.DateTimePicker);
        ((DatePicker) picker.getChildAt(0)).updateDate(2027, Calendar.JANUARY, 3);
        ((TimePicker) picker.getChildAt(1)).setHour(14);
        ((TimePicker) picker.getChildAt(1)).setMinute(5);
        // Kept to show that a refused day leaves the field unchanged.
        String before = text(form, R.id.dateTime);

        dialog.findViewById(R.id.SetDateTime).performClick();
        // 3 Jan 2027 is a Sunday, one of the saved block days, so Set shows the closed alert and
        // writes nothing.
        assertTrue(alertText().startsWith("The office is closed on  Sunday"));
        assertEquals(before, text(form, R.id.dateTime));

        ((DatePicker) picker.getChildAt(0)).updateDate(2027, Calendar.JANUARY, 4);
        dialog.findViewById(R.id.SetDateTime).performClick();
        // 4 Jan is a Monday, so Set accepts it: 14:05 shows as "01/04/2027 02:05 PM" and the
        // dialog closes.
        assertEquals("01/04/2027 02:05 PM", text(form, R.id.dateTime));
        assertFalse(dialog.isShowing());

        form.findViewById(R.id.dateTime).performClick();
        dialog = ShadowDialog.getLatestDialog();
        picker = dialog.findViewById(R.id.DateTimePicker);
        // Reset moves the picker to now, and the two-minute bound allows for the time the test
        // itself takes.
        dialog.findViewById(R.id.ResetDateTime).performClick();
        assertTrue(Math.abs(picker.mCalendar.getTimeInMillis() - System.currentTimeMillis()) < 120000);
        // Cancel closes without writing, so the field keeps the date set earlier.
        dialog.findViewById(R.id.CancelDialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("01/04/2027 02:05 PM", text(form, R.id.dateTime));
    }

    /** A 60x30 photo whose EXIF says it stands turned by 90 degrees. */
    static File turnedPhoto(File file) throws Exception {
        // The folder may not exist in the test environment, so it is created first.
        file.getParentFile().mkdirs();
        // The image is 60 wide and 30 high; ImageIO writes it first, then ExifInterface adds the
        // orientation tag to that JPEG.
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    /**
     * A turned 60x30 photo shown upright is 30 wide and 60 high, which proves the 90-degree turn
     * was applied; imageStr must also have been filled.
     */
    static void assertUprightPreview(Reservation form) {
        ImageView preview = form.findViewById(R.id.profile);
        assertEquals(View.VISIBLE, preview.getVisibility());
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(60, shown.getHeight());
        assertTrue(form.imageStr.length() > 0);
    }

    /** The phone's media provider, as far as photo picking uses it: one scan call and one image's row. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Maps a column name to the value of the one row that query returns; the test fills it
         * before each gallery pick.
         */
        static final Map<String, Object> image = new HashMap<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every method name gets an empty Bundle back.
            return new Bundle();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each projected column gets the map's value for that name, or null when it is unset,
            // and every query returns that one row whatever the uri.
            cursor.addRow(Arrays.stream(projection).map(image::get).toArray());
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhotoFromTheCameraOrTheGalleryIsTurnedUprightAndKeptAsBase64() throws Exception {
        // Registering MediaProvider under the MediaStore authority routes the form's media calls
        // and queries to it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The camera result is read from temp.jpg in external storage, so the turned photo is
        // written there before the result arrives.
        turnedPhoto(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        Reservation form = open(null);
        form.findViewById(R.id.reqappt_pic).performClick();
        // In the picture chooser, option 0 is the camera and option 1 the gallery.
        PickersTest.chooseOption(0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns null data, so the form must read the photo from the file rather than
        // from the result intent.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        assertUprightPreview(form);

        // The gallery row points its DATA column at a turned file and also gives 90 in
        // ORIENTATION.
        MediaProvider.image.put(MediaStore.MediaColumns.DATA, turnedPhoto(new File(form.getCacheDir(), "g.jpg")).getPath());
        MediaProvider.image.put(MediaStore.Images.ImageColumns.ORIENTATION, 90);
        form = open(null);
        form.findViewById(R.id.reqappt_pic).performClick();
        PickersTest.chooseOption(1);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertUprightPreview(form);

        // A DATA path to a file that was never written cannot be opened, which brings the toast.
        MediaProvider.image.put(MediaStore.MediaColumns.DATA, new File(form.getCacheDir(), "gone.jpg").getPath());
        form.findViewById(R.id.reqappt_pic).performClick();
        PickersTest.chooseOption(1);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        assertEquals("The photo could not be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachSendCheckStopsTheRequestWithItsToast() throws Exception {
        Reservation form = open(new Intent().putExtra("service_name", "Facial"));
        // Each row holds a name, phone, email and the toast expected; each case is bad in one
        // field only, and the checks run in field order.
        String[][] cases = {
                {"", "5551234567", "jane@example.com", "Please enter name."},
                {"Jane", "55ab", "jane@example.com", "Please enter valid phone number"},
                {"Jane", "5551234567", "jane@example", "Please enter valid email"},
        };
        // The count before the sends shows at the end that no refused send reached the server.
        int stored = server.appointments.size();
        for (String[] c : cases) {
            type(form, R.id.name, c[0]);
            type(form, R.id.phone, c[1]);
            type(form, R.id.email, c[2]);
            form.findViewById(R.id.send).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        type(form, R.id.email, "jane@example.com");
        // The placeholder text counts as no date chosen.
        type(form, R.id.dateTime, "Select the date and time");
        form.findViewById(R.id.send).performClick();
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());

        // A form opened without service_name has no service, so the last check fires even though
        // the bracketed phone and the email are valid.
        form = open(null);
        type(form, R.id.name, "Jane");
        type(form, R.id.phone, "(555) 123-4567");
        type(form, R.id.email, "jane@example.com");
        form.findViewById(R.id.send).performClick();
        assertEquals("Please select requested service", ShadowToast.getTextOfLatestToast());
        // The pause gives any stray request time to arrive before the count is compared.
        Thread.sleep(200);
        assertEquals(stored, server.appointments.size());
    }

    @Test
    public void clearEmptiesANewRequest() {
        // Both extras fill in a service and a staff member, so Clear has lists to empty.
        Reservation form = open(new Intent().putExtra("service_name", "Facial").putExtra("stylist_name", "Ann Lee"));
        type(form, R.id.name, "Jane");
        type(form, R.id.info, "Sensitive skin");
        form.findViewById(R.id.clear).performClick();
        assertEquals("", text(form, R.id.name));
        assertEquals("", text(form, R.id.info));
        assertEquals(View.GONE, form.findViewById(R.id.services_layout).getVisibility());
        assertTrue(form.selectedServices.isEmpty());
        assertTrue(form.selectedStaff.isEmpty());
        // Clear puts the placeholder back in the date field.
        assertEquals("Select the date and time", text(form, R.id.dateTime));
    }

    @Test
    public void voiceFillsAFieldHoursShowAndCloseFinishes() {
        Reservation form = open(null);
        form.findViewById(R.id.email_mic).performClick();
        // The mic starts speech recognition for a result, and the first of the returned guesses
        // fills the email field.
        Intent speech = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(form).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("jane@example.com", "jane at example"))));
        assertEquals("jane@example.com", text(form, R.id.email));

        // With checkActivities on, starting an activity that nothing handles throws, so the mic
        // shows its not-supported toast instead.
        shadowOf(form.getApplication()).checkActivities(true);
        form.findViewById(R.id.name_mic).performClick();
        assertEquals(form.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.hours).performClick();
        // With no hours saved, loadPreferences gives "" and the alert shows its fallback text.
        assertEquals("No office hours available.", alertText());
        Globals.savePreferences(form, "hours", "Mon - Fri 9 - 5");
        form.findViewById(R.id.hours).performClick();
        assertEquals("Mon - Fri 9 - 5", alertText());

        // Close finishes the form.
        form.findViewById(R.id.close).performClick();
        assertTrue(form.isFinishing());
    }
}
