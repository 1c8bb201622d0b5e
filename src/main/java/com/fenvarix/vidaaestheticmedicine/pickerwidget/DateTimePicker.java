/*
 * Combines a platform DatePicker and TimePicker in a vertical layout and keeps mCalendar in step
 * with both. Their listeners copy each user change into mCalendar. updateDateTime works the other
 * way, copying a moment into mCalendar and then into both widgets, and reset calls it with the
 * current time. Callers read the chosen moment from the public mCalendar.
 */
package com.fenvarix.vidaaestheticmedicine.pickerwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/** A date picker above a time picker. mCalendar always holds the moment they show. */
public class DateTimePicker extends LinearLayout {
    public final Calendar mCalendar = Calendar.getInstance();
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        addView(datePicker);
        addView(timePicker);
        // This runs before any listener is attached, so filling the widgets here cannot write back
        // into mCalendar, which already holds the current time.
        updateDateTime(mCalendar);
        datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH), (view, year, month, day) -> mCalendar.set(year, month, day));
        timePicker.setOnTimeChangedListener((view, hour, minute) -> {
            mCalendar.set(Calendar.HOUR_OF_DAY, hour);
            mCalendar.set(Calendar.MINUTE, minute);
        });
    }

    /** Shows the given moment. */
    public void updateDateTime(Calendar calendar) {
        mCalendar.setTimeInMillis(calendar.getTimeInMillis());
        // Hour and minute are saved first because setCurrentHour fires the time listener with the
        // widget's old minute, which overwrites mCalendar's minute. The saved minute then puts the
        // right value back through setCurrentMinute.
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        datePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    /** Goes back to now. */
    public void reset() {
        updateDateTime(Calendar.getInstance());
    }

    public void setIs24HourView(boolean is24HourView) {
        timePicker.setIs24HourView(is24HourView);
    }
}
