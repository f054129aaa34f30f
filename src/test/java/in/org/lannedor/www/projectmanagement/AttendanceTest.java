/*
 * Checks how the admin's attendance screens read check-ins and check-outs that the tests write
 * straight into the database. The `mark` helper writes each entry under both a by-date and a
 * by-employee path. The tests then open Asha's attendance screen through the admin's employee list
 * and drive its Today, Weekly and Monthly pages. They read each list back as pipe-joined row texts
 * with `rows`, and read the map's shown place, time, client and camera target with `choose`.
 * `@Before` gives every test three verified users, in the order Boss (admin), Asha and Ravi, and
 * every list the tests compare keeps that order.
 */
package in.org.lannedor.www.projectmanagement;

import static in.org.lannedor.www.projectmanagement.UserSession.expect;
import static in.org.lannedor.www.projectmanagement.UserSession.idle;
import static in.org.lannedor.www.projectmanagement.UserSession.pickDate;
import static in.org.lannedor.www.projectmanagement.UserSession.ref;
import static in.org.lannedor.www.projectmanagement.UserSession.row;
import static in.org.lannedor.www.projectmanagement.UserSession.signIn;
import static in.org.lannedor.www.projectmanagement.UserSession.tap;
import static in.org.lannedor.www.projectmanagement.UserSession.text;
import static in.org.lannedor.www.projectmanagement.UserSession.toast;
import static in.org.lannedor.www.projectmanagement.UserSession.verifiedUser;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The attendance the employees' app writes, seen by the admin in Today, Weekly, Monthly, a day's details and the map. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Formats the database's day keys, so 5 March 2026 becomes "26/03/05"; every path and every
     * `day` result uses this form.
     */
    private static final SimpleDateFormat KEY = new SimpleDateFormat("yy/MM/dd");
    /**
     * Formats dates as the screens display them, so the same day becomes "05/03/26".
     */
    private static final SimpleDateFormat SHOWN = new SimpleDateFormat("dd/MM/yy");

    /**
     * Runs before each test, so every test sees exactly these three users and no attendance until
     * it calls `mark`.
     */
    @Before
    public void staff() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        verifiedUser("e2", "Ravi", "ravi@firm.in", "non");
    }

    /** A check-in or check-out as the employees' app writes it (in: Date dd/MM/yy, out: Date yy/MM/dd), by date and by employee. */
    private static void mark(String id, String day, String io, String place, String time, double lat, double lng, String client) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("Place", place);
        entry.put("Time", time);
        entry.put("Latitude", lat);
        entry.put("Longitude", lng);
        if (client != null) {
            entry.put("Client", client);
        }
        // A check-in stores the display form and a check-out keeps the key form. For example,
        // `mark("e1", "26/03/05", "in", ...)` stores Date "05/03/26".
        entry.put("Date", "in".equals(io) ? shown(day) : day);
        // The day key's slashes make the path nest by year, month and day, so the entry above
        // lands at "Attendance/By Date/26/03/05/e1/in".
        ref("Attendance/By Date/" + day + "/" + id + "/" + io).setValue(entry);
        // The same map is written again per employee, at "Attendance/By Employee/e1/26/03/05/in",
        // so screens reading either tree find it.
        ref("Attendance/By Employee/" + id + "/" + day + "/" + io).setValue(entry);
    }

    /**
     * Works on a clone so the caller's calendar is never moved. `day(c, -1)` gives yesterday's
     * key, and `day(c, 6)` from a Sunday gives the following Saturday.
     */
    private static String day(Calendar calendar, int days) {
        Calendar moved = (Calendar) calendar.clone();
        moved.add(Calendar.DATE, days);
        return KEY.format(moved.getTime());
    }

    /** yy/MM/dd as the screens show it, dd/MM/yy. */
    private static String shown(String key) {
        try {
            return SHOWN.format(KEY.parse(key));
        } catch (ParseException e) {
            // A key that fails to parse fails the test at once rather than comparing against a
            // half-built string.
            throw new AssertionError(e);
        }
    }

    /** Admin: Employees -> Asha's details -> Attendance. */
    private static attendanceAdmin attendance() {
        // Each step signs in, taps, and checks that the expected screen class opened before taking
        // the next step, so a wrong screen fails early.
        employee_list list = expect(employee_list.class, tap(signIn("boss@firm.in"), R.id.admin_btn_employee_list));
        employeeDetails details = expect(employeeDetails.class, tap(list, row(list, R.id.empList, "Asha").findViewById(R.id.btnTask)));
        return expect(attendanceAdmin.class, tap(details, R.id.btnAttendance));
    }

    /** Clicks the tab with that title; its page is then the one shown. */
    private static void tab(attendanceAdmin screen, String title, int page) {
        ViewGroup tabs = screen.findViewById(R.id.tablayout);
        // Every child whose text equals the title is clicked; titles are expected to be unique
        // among the tabs.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Lets the tab switch and any reads it started finish before visibility is checked.
        idle();
        assertTrue(screen.findViewById(page).isShown());
        // Also requires the Today list to be hidden, so a tab that merely overlays its page is not
        // accepted.
        assertFalse(screen.findViewById(R.id.todayRecycler).isShown());
    }

    /** The list's rows, each as its texts (buttons left out) joined by "|". */
    private static List<String> rows(Activity screen, int list) {
        ViewGroup rows = screen.findViewById(list);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            List<String> texts = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                // `Button` extends `TextView`, so buttons must be excluded explicitly or their
                // labels would join the row text.
                if (row.getChildAt(j) instanceof TextView && !(row.getChildAt(j) instanceof Button)) {
                    texts.add(((TextView) row.getChildAt(j)).getText().toString());
                }
            }
            // A row with texts "Asha" and "Present" becomes "Asha|Present"; a row with no texts
            // becomes the empty string.
            lines.add(String.join("|", texts));
        }
        return lines;
    }

    /** Picks Check In or Check Out: the place, time and client shown ("-" when hidden) and where the map's camera went. */
    private static String choose(AttendaceLocaion screen, int radio) {
        screen.findViewById(radio).performClick();
        idle();
        // A one-element array lets the callback lambda hand the map out, since the lambda cannot
        // assign a local variable.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        // Runs the queued `getMapAsync` callback; without this, `map[0]` would still be null on
        // the next line.
        idle();
        LatLng at = map[0].getCameraPosition().target;
        // The client row counts only when it is `VISIBLE`; when it is hidden the field becomes "-"
        // whatever its text holds.
        String client = screen.findViewById(R.id.client_linear).getVisibility() == View.VISIBLE ? text(screen, R.id.attclientname) : "-";
        return text(screen, R.id.locateplace) + "|" + text(screen, R.id.locatetime) + "|" + client
                + String.format("|%.2f,%.2f", at.latitude, at.longitude);
    }

    @Test
    public void todayShowsWhoIsPresentAndTheirDayOnTheMap() {
        String today = day(Calendar.getInstance(), 0);
        mark("e1", today, "in", "Site A", "09:05", 12.97, 77.59, "Acme");
        mark("e1", today, "out", "Office", "18:10", 13.08, 80.27, "Zenith");

        attendanceAdmin screen = attendance();
        assertTrue(screen.findViewById(R.id.todayRecycler).isShown());
        // All three users get a row, the admin included. Only Asha has an entry today, so only she
        // shows "Present".
        assertEquals(asList("Boss|Not Marked", "Asha|Present", "Ravi|Not Marked"), rows(screen, R.id.todayRecycler));

        // Ravi has no entry, so the tap opens no screen (null) and the reason appears as a toast
        // instead.
        assertNull(tap(screen, row(screen, R.id.todayRecycler, "Ravi").findViewById(R.id.atdLytLBtn)));
        assertEquals("Attendance isn't marked", toast());
        AttendaceLocaion map = expect(AttendaceLocaion.class,
                tap(screen, row(screen, R.id.todayRecycler, "Asha").findViewById(R.id.atdLytLBtn)));
        // Check Out shows the out entry's place, time, client and coordinates. The camera lands at
        // 13.08,80.27, which is printed to two decimals.
        assertEquals("Office|18:10|Zenith|13.08,80.27", choose(map, R.id.locateout));
        // Switching back to Check In replaces every field, including the client and the camera
        // target.
        assertEquals("Site A|09:05|Acme|12.97,77.59", choose(map, R.id.locatein));
    }

    @Test
    public void todayMovesToThePreviousAndNextDay() {
        String yesterday = day(Calendar.getInstance(), -1);
        mark("e2", yesterday, "in", "Depot", "08:00", 11.02, 76.96, null);

        attendanceAdmin screen = attendance();
        screen.findViewById(R.id.previousday).performClick();
        idle();
        assertEquals(shown(yesterday), text(screen, R.id.today));
        assertEquals(asList("Boss|Not Marked", "Asha|Not Marked", "Ravi|Present"), rows(screen, R.id.todayRecycler));
        AttendaceLocaion map = expect(AttendaceLocaion.class,
                tap(screen, row(screen, R.id.todayRecycler, "Ravi").findViewById(R.id.atdLytLBtn)));
        // With a check-in but no check-out, the map still opens but first toasts that the
        // check-out is missing.
        assertEquals("Check Out Location Not Marked", toast());
        // The entry has no client, so the client row stays hidden and reads "-".
        assertEquals("Depot|08:00|-|11.02,76.96", choose(map, R.id.locatein));

        screen.findViewById(R.id.nextday).performClick();
        idle();
        // One step forward returns to today's date, where nobody has an entry.
        assertEquals(shown(day(Calendar.getInstance(), 0)), text(screen, R.id.today));
        assertEquals(asList("Boss|Not Marked", "Asha|Not Marked", "Ravi|Not Marked"), rows(screen, R.id.todayRecycler));

        // back twice, quickly: yesterday's replies still on their way stay off the day shown
        screen.findViewById(R.id.previousday).performClick();
        // Runs queued tasks one at a time and stops once the list has been emptied or nothing is
        // left queued. The second click therefore lands while the earlier day's reads may still be
        // pending.
        while (rows(screen, R.id.todayRecycler).size() > 0 && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // until yesterday's first reply is in
        }
        screen.findViewById(R.id.previousday).performClick();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            // Checked after every single task, so Ravi's "Present" from yesterday must never
            // appear, even briefly, on the day two back.
            assertFalse(rows(screen, R.id.todayRecycler).contains("Ravi|Present"));
        }
        assertEquals(shown(day(Calendar.getInstance(), -2)), text(screen, R.id.today));
        assertEquals(asList("Boss|Not Marked", "Asha|Not Marked", "Ravi|Not Marked"), rows(screen, R.id.todayRecycler));
    }

    @Test
    public void weeklyCountsTheDaysPresentInTheShownWeek() {
        Calendar sunday = Calendar.getInstance();
        // Moves to the Sunday of the current week, which the Weekly page's From date is expected
        // to match.
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // The marks at day 0 and day 6 fall on the shown week's first and last days, so Asha
        // counts 2.
        mark("e1", day(sunday, 0), "in", "Site A", "09:00", 12.97, 77.59, null);
        mark("e1", day(sunday, 6), "in", "Site A", "09:00", 12.97, 77.59, null);
        // Ravi's marks lie one week before and two weeks after, so the current week counts him 0.
        // Each neighbouring week tested counts him 1.
        mark("e2", day(sunday, -7), "in", "Depot", "08:00", 11.02, 76.96, null);
        mark("e2", day(sunday, 13), "in", "Depot", "08:00", 11.02, 76.96, null);

        attendanceAdmin screen = attendance();
        tab(screen, "Weekly", R.id.weeklyRecycler);
        assertEquals("From : " + shown(day(sunday, 0)) + " To : " + shown(day(sunday, 6)), text(screen, R.id.week));
        // Only non-admin employees are listed here, unlike Today; Boss is absent.
        assertEquals(asList("Asha|2", "Ravi|0"), rows(screen, R.id.weeklyRecycler));

        screen.findViewById(R.id.previousweek).performClick();
        idle();
        assertEquals("From : " + shown(day(sunday, -7)) + " To : " + shown(day(sunday, -1)), text(screen, R.id.week));
        assertEquals(asList("Asha|0", "Ravi|1"), rows(screen, R.id.weeklyRecycler));

        screen.findViewById(R.id.nextweek).performClick();
        idle();
        // Stepping back and forward again recounts the current week and gets the same numbers.
        assertEquals(asList("Asha|2", "Ravi|0"), rows(screen, R.id.weeklyRecycler));
        screen.findViewById(R.id.nextweek).performClick();
        idle();
        assertEquals("From : " + shown(day(sunday, 7)) + " To : " + shown(day(sunday, 13)), text(screen, R.id.week));
        assertEquals(asList("Asha|0", "Ravi|1"), rows(screen, R.id.weeklyRecycler));
    }

    @Test
    public void weeklyCountsNoDaysForAnEmployeeWithNoneInTheWeeksMonths() {
        Calendar sunday = Calendar.getInstance();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        int back = 0;
        // Characters 3 to 5 of a key are the month. The loop steps back a week at a time until the
        // week's Sunday and Saturday fall in different months.
        while (day(sunday, -back).substring(3, 5).equals(day(sunday, 6 - back).substring(3, 5))) {
            back += 7; // the nearest week back that runs into a second month
        }
        // Characters 0 to 2 are the year. The test is skipped when that week lies in an earlier
        // year than the current week, because the stepping below would then cross a year.
        assumeTrue(day(sunday, -back).startsWith(day(sunday, 6).substring(0, 2)));
        // The first day of the found week, so Boss counts 1 and is listed here alongside the
        // others.
        mark("a1", day(sunday, -back), "in", "Office", "09:00", 13.08, 80.27, null);
        // Forty days before the week's start falls at least a month earlier, outside both of the
        // week's months, so Asha counts 0.
        mark("e1", day(sunday, -back - 40), "in", "Site A", "09:00", 12.97, 77.59, null);
        // The last day of the week, in the second month, so Ravi counts 1.
        mark("e2", day(sunday, 6 - back), "in", "Depot", "08:00", 11.02, 76.96, null);

        attendanceAdmin screen = attendance();
        tab(screen, "Weekly", R.id.weeklyRecycler);
        // Clicks Previous once per seven days of `back`, reaching the found week.
        for (int i = 0; i < back; i += 7) {
            screen.findViewById(R.id.previousweek).performClick();
            idle();
        }
        assertEquals("From : " + shown(day(sunday, -back)) + " To : " + shown(day(sunday, 6 - back)), text(screen, R.id.week));
        assertEquals(asList("Boss|1", "Asha|0", "Ravi|1"), rows(screen, R.id.weeklyRecycler));
    }

    @Test
    public void weeklyGoesWeekByWeekPastANewYear() {
        Calendar sunday = Calendar.getInstance();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        attendanceAdmin screen = attendance();
        tab(screen, "Weekly", R.id.weeklyRecycler);
        // Advances the screen and the local calendar together while the current Sunday and the
        // Sunday two weeks later share a year. It stops with the new year two weeks ahead.
        while (day(sunday, 0).startsWith(day(sunday, 13).substring(0, 2))) {
            screen.findViewById(R.id.nextweek).performClick(); // on to the last week whose next week reaches the new year
            sunday.add(Calendar.DATE, 7);
        }
        for (int step : new int[] {7, 7, -7, -7, -7}) {
            // There is no `idle()` inside this loop, so each click must update the week label on
            // its own, without waiting for reads.
            screen.findViewById(step > 0 ? R.id.nextweek : R.id.previousweek).performClick();
            sunday.add(Calendar.DATE, step);
            assertEquals("From : " + shown(day(sunday, 0)) + " To : " + shown(day(sunday, 6)), text(screen, R.id.week));
        }
        // Drains the reads the clicks queued, so none are left pending when the test ends.
        idle();
    }

    private static void search(attendanceAdmin screen, int fromDay, int fromMonth, int toDay, int toMonth) {
        // The year is fixed at 2026. The months and days come from the caller, with months counted
        // from 1 as in the dates shown.
        pickDate(screen, R.id.AdateFrom, 2026, fromMonth, fromDay);
        pickDate(screen, R.id.AdateTo1, 2026, toMonth, toDay);
        screen.findViewById(R.id.Asearch).performClick();
        idle();
    }

    @Test
    public void monthlySearchListsDaysPresentAndOpensADaysDetailsAndMap() {
        mark("e1", "26/03/05", "in", "Site A", "09:05", 12.97, 77.59, null);
        mark("e1", "26/03/05", "out", "Office", "18:10", 13.08, 80.27, "Acme");
        mark("e1", "26/03/20", "in", "Depot", "08:30", 11.02, 76.96, null);
        mark("e1", "26/04/02", "in", "Depot", "08:30", 11.02, 76.96, null);
        mark("e2", "26/03/10", "out", "Port", "17:00", 9.93, 76.26, null);
        mark("e2", "26/03/28", "in", "Port", "08:45", 9.93, 76.26, null);

        attendanceAdmin screen = attendance();
        tab(screen, "Monthly", R.id.monthlyrecycler);
        // Searches 01/03/26 to 25/03/26.
        search(screen, 1, 3, 25, 3);
        assertEquals("01/03/26", text(screen, R.id.AdateFrom));
        // The To date is picked through `AdateTo1`, but the chosen date is read from `AdateTo`.
        assertEquals("25/03/26", text(screen, R.id.AdateTo));
        // Asha has 05/03 and 20/03; 02/04 is outside the range. Ravi's only day is 10/03, from a
        // check-out alone, so a check-out without a check-in still counts as a day.
        assertEquals(asList("Asha|2", "Ravi|1"), rows(screen, R.id.monthlyrecycler));
        // a later check-in leaves the search's list as it was
        mark("e2", "26/03/12", "in", "Port", "08:45", 9.93, 76.26, null);
        idle();
        // The search reads once, so Ravi's new 12/03 check-in does not change his count of 1.
        assertEquals(asList("Asha|2", "Ravi|1"), rows(screen, R.id.monthlyrecycler));

        attendance_details details = expect(attendance_details.class, tap(screen, row(screen, R.id.monthlyrecycler, "Asha")));
        // Each detail row reads date, in place, in time, out place and out time. A day without a
        // check-out shows a single space in both out fields.
        assertEquals(asList("05/03/26|Site A|09:05|Office|18:10", "20/03/26|Depot|08:30| | "), rows(details, R.id.recycler_details));
        AttendaceLocaion map = expect(AttendaceLocaion.class, tap(details, row(details, R.id.recycler_details, "05/03/26")));
        assertEquals("Office|18:10|Acme|13.08,80.27", choose(map, R.id.locateout));
        assertEquals("Site A|09:05|-|12.97,77.59", choose(map, R.id.locatein));

        // across two months; Ravi has days in March only, one of them before the range
        search(screen, 15, 3, 10, 4);
        // For 15/03 to 10/04, Asha has 20/03 and 02/04, which makes 2. Ravi has only 28/03, since
        // his 10/03 and 12/03 fall before the range, which makes 1.
        assertEquals(asList("Asha|2", "Ravi|1"), rows(screen, R.id.monthlyrecycler));
        details = expect(attendance_details.class, tap(screen, row(screen, R.id.monthlyrecycler, "Ravi")));
        assertEquals(asList("28/03/26|Port|08:45| | "), rows(details, R.id.recycler_details));
    }

    @Test
    public void monthlyRangesAcrossMonthsCountOnlyTheirDays() {
        mark("a1", "26/10/30", "in", "Office", "09:00", 13.08, 80.27, null);
        mark("a1", "26/11/28", "in", "Office", "09:00", 13.08, 80.27, null);
        mark("e1", "26/09/14", "in", "Site A", "09:00", 12.97, 77.59, null);
        for (String day : new String[] {"26/11/03", "26/11/20", "26/11/30", "26/12/02"}) {
            mark("e2", day, "in", "Port", "08:45", 9.93, 76.26, null);
        }

        // Boss has no day in December, Ravi none in October, Asha none in the range's months
        attendanceAdmin screen = attendance();
        tab(screen, "Monthly", R.id.monthlyrecycler);
        // Searches 25/10 to 04/12. Boss has 30/10 and 28/11, Asha's 14/09 is outside, and all four
        // of Ravi's days are inside.
        search(screen, 25, 10, 4, 12);
        assertEquals(asList("Boss|2", "Asha|0", "Ravi|4"), rows(screen, R.id.monthlyrecycler));
        attendance_details boss = expect(attendance_details.class, tap(screen, row(screen, R.id.monthlyrecycler, "Boss")));
        assertEquals(asList("30/10/26|Office|09:00| | ", "28/11/26|Office|09:00| | "), rows(boss, R.id.recycler_details));
        attendance_details details = expect(attendance_details.class, tap(screen, row(screen, R.id.monthlyrecycler, "Ravi")));
        assertEquals(asList("03/11/26|Port|08:45| | ", "20/11/26|Port|08:45| | ", "30/11/26|Port|08:45| | ", "02/12/26|Port|08:45| | "),
                rows(details, R.id.recycler_details));

        // the same day of two months is a range, not one date
        search(screen, 10, 11, 10, 12);
        assertEquals(asList("Boss|1", "Asha|0", "Ravi|3"), rows(screen, R.id.monthlyrecycler));

        // months nobody has a day in
        search(screen, 1, 1, 10, 2);
        assertEquals(asList("Boss|0", "Asha|0", "Ravi|0"), rows(screen, R.id.monthlyrecycler));
    }

    @Test
    public void monthlyRangesAcrossYearsCountEachYearsDays() {
        mark("a1", "25/12/28", "in", "Office", "09:00", 13.08, 80.27, null);
        mark("e1", "25/12/20", "in", "Site A", "09:00", 12.97, 77.59, null);
        mark("e1", "26/01/05", "in", "Site A", "09:00", 12.97, 77.59, null);
        mark("e2", "25/03/20", "in", "Port", "08:45", 9.93, 76.26, null);
        mark("e2", "26/03/02", "in", "Port", "08:45", 9.93, 76.26, null);

        attendanceAdmin screen = attendance();
        tab(screen, "Monthly", R.id.monthlyrecycler);
        // With neither date picked, the search shows only a toast.
        screen.findViewById(R.id.Asearch).performClick(); // no date picked yet
        assertEquals("Please Select From and To Dates", toast());
        pickDate(screen, R.id.AdateFrom, 2025, 12, 15);
        screen.findViewById(R.id.Asearch).performClick();
        idle();
        // With only the From date picked, the list stays empty rather than counting open-ended.
        assertEquals(0, rows(screen, R.id.monthlyrecycler).size());

        // December into January; Boss has no day in January
        pickDate(screen, R.id.AdateTo1, 2026, 1, 10);
        screen.findViewById(R.id.Asearch).performClick();
        idle();
        // For 15/12/25 to 10/01/26, Boss has 28/12 and Asha has 20/12 and 05/01. Ravi's March days
        // fall outside.
        assertEquals(asList("Boss|1", "Asha|2", "Ravi|0"), rows(screen, R.id.monthlyrecycler));
        attendance_details details = expect(attendance_details.class, tap(screen, row(screen, R.id.monthlyrecycler, "Boss")));
        assertEquals(asList("28/12/25|Office|09:00| | "), rows(details, R.id.recycler_details));
        details = expect(attendance_details.class, tap(screen, row(screen, R.id.monthlyrecycler, "Asha")));
        assertEquals(asList("20/12/25|Site A|09:00| | ", "05/01/26|Site A|09:00| | "), rows(details, R.id.recycler_details));

        // March to March of the next year
        pickDate(screen, R.id.AdateFrom, 2025, 3, 5);
        pickDate(screen, R.id.AdateTo1, 2026, 3, 10);
        screen.findViewById(R.id.Asearch).performClick();
        idle();
        // For 05/03/25 to 10/03/26, both of Ravi's March days count, one in each year.
        assertEquals(asList("Boss|1", "Asha|2", "Ravi|2"), rows(screen, R.id.monthlyrecycler));
        details = expect(attendance_details.class, tap(screen, row(screen, R.id.monthlyrecycler, "Ravi")));
        assertEquals(asList("20/03/25|Port|08:45| | ", "02/03/26|Port|08:45| | "), rows(details, R.id.recycler_details));
    }
}
