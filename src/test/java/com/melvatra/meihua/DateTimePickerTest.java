/*
 * Checks that the main screen's two date-and-time pairs stay independent. pickdate and picktime
 * set main.calendar for the birth chart, while getdate and gettime set main.calendarMeihua for the
 * cast. Each pick updates only its own label, zero-padded as yyyy-MM-dd or HH:mm.
 */
package com.melvatra.meihua;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    private static String label(MainMeihuaActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedValueShowsOnItsLabelAndFeedsItsCalendar() {
        MainMeihuaActivity main = Robolectric.buildActivity(MainMeihuaActivity.class).setup().get();
        // Captured before any pick, so the next assertion shows that a birth-date pick leaves the
        // cast-date label untouched.
        String castDate = label(main, R.id.getdate);

        UserActions.pickDate(main, R.id.pickdate, 1985, 7, 9);
        assertEquals("1985-07-09", label(main, R.id.pickdate));
        assertEquals(castDate, label(main, R.id.getdate));
        assertEquals(1985, main.calendar.get(Calendar.YEAR));

        UserActions.pickTime(main, R.id.gettime, 9, 5);
        assertEquals("09:05", label(main, R.id.gettime));
        assertEquals(9, main.calendarMeihua.get(Calendar.HOUR_OF_DAY));

        UserActions.pickDate(main, R.id.getdate, 2001, 2, 3);
        assertEquals("2001-02-03", label(main, R.id.getdate));
        assertEquals(2001, main.calendarMeihua.get(Calendar.YEAR));
        // Picking the cast date has not moved the birth calendar's year.
        assertEquals(1985, main.calendar.get(Calendar.YEAR));

        UserActions.pickTime(main, R.id.picktime, 23, 45);
        assertEquals("23:45", label(main, R.id.picktime));
        assertEquals("09:05", label(main, R.id.gettime));
        assertEquals(23, main.calendar.get(Calendar.HOUR_OF_DAY));
    }
}
