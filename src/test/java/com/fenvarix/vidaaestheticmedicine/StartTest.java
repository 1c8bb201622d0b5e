/*
 * Checks what the launch flow leaves behind. After launch(), the preferences and the Globals lists
 * hold the server's settings. The name field takes the reviewName preference saved beforehand, a
 * notice alert is shown, and the date field begins at tomorrow. A second test waits for the form's
 * sub-menu response to appear in the log.
 */
package com.fenvarix.vidaaestheticmedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.fenvarix.vidaaestheticmedicine.constants.Globals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StartTest extends AppTest {

    @Test
    public void launcherLoadsTheSpaAndOpensANewRequest() throws Exception {
        // Saved before launch so that the form can fill its name field from this preference.
        Globals.savePreferences(RuntimeEnvironment.getApplication(), "reviewName", "Jane Roe");
        Reservation form = open(launch());

        assertEquals("Sunday", Globals.loadPreferences(form, "block_days"));
        assertEquals("4320", Globals.loadPreferences(form, "apptid"));
        assertTrue(Globals.loadPreferences(form, "hours").startsWith("Mon - Fri"));
        assertEquals(3, Globals.menu.size());
        assertEquals(4410, Globals.staff2.get(0).getModule_id());
        assertEquals("Jane Roe", ((EditText) form.findViewById(R.id.name)).getText().toString());
        assertTrue(alertText().startsWith("Please note"));
        // The date text must start with tomorrow in MM/dd/yyyy form; a time may follow it.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertTrue(((TextView) form.findViewById(R.id.dateTime)).getText().toString()
                .startsWith(new SimpleDateFormat("MM/dd/yyyy").format(tomorrow.getTime())));
    }

    @Test
    public void theFormAsksForTheSubMenuListWhenItOpens() throws Exception {
        // Opened without an intent, the form still requests the sub-menu list, and the logged
        // response must contain Chemical Peel.
        open(null);
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(
                log -> log.msg.startsWith("response : ") && log.msg.contains("Chemical Peel")));
    }
}
