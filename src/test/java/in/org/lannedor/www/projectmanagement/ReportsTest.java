/*
 * Robolectric tests of the admin's reports: Daily Reports date-range searches, the downloadReport
 * CSV downloads (pending tasks; tasks by employee, by client and as a timeline; attendance by
 * employee and by date) and the CreateCSV employee export. Data is seeded either through the
 * screens (adminWithTask, send) or by writing database nodes directly in the layout those screens
 * use (update, attendance). Each download is checked through sent, which takes the email chooser
 * the download started, checks its subject and file URI, then reads the whole CSV from external
 * storage. Expected texts include today's date from the default time zone, so they change from day
 * to day.
 */
package in.org.lannedor.www.projectmanagement;

import static in.org.lannedor.www.projectmanagement.UserSession.createTask;
import static in.org.lannedor.www.projectmanagement.UserSession.expect;
import static in.org.lannedor.www.projectmanagement.UserSession.idle;
import static in.org.lannedor.www.projectmanagement.UserSession.pickDate;
import static in.org.lannedor.www.projectmanagement.UserSession.read;
import static in.org.lannedor.www.projectmanagement.UserSession.ref;
import static in.org.lannedor.www.projectmanagement.UserSession.row;
import static in.org.lannedor.www.projectmanagement.UserSession.screen;
import static in.org.lannedor.www.projectmanagement.UserSession.signIn;
import static in.org.lannedor.www.projectmanagement.UserSession.tap;
import static in.org.lannedor.www.projectmanagement.UserSession.texts;
import static in.org.lannedor.www.projectmanagement.UserSession.toast;
import static in.org.lannedor.www.projectmanagement.UserSession.type;
import static in.org.lannedor.www.projectmanagement.UserSession.verifiedUser;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily reports, the CSV downloads and the employee export, run from the launcher as the admin would. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Footer line every download but the task timeline ends with. end() fills %s with today's
     * dd/MM/yy date, and the empty commas pad it across the report's columns.
     */
    private static final String END = "Generated On : ,%s,,,,,Report By : vendor.example";

    @Test
    public void dailyReportsListEachDaysUpdates() {
        Activity admin = adminWithTask("Audit", "Asha");
        // Asha's update is typed today with 2 h 30 min and one 10:00-12:00 slot, which is where
        // "2" and the "From  10:00  To 12:00 " line below come from.
        send("asha@firm.in", "Audit", R.id.dailyUpdate, "Submit", "Drafted the plan", R.id.dailyDesc, R.id.updateHours, R.id.updateminutes);
        // send signs out at its end, so the admin must sign in again.
        admin = expect(main_admin.class, signIn("boss@firm.in"));
        DailyReports reports = dailyReports(admin, "Asha");
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, and the date arrays passed to search count months from 1.
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);

        // Searches from the 1st to the last day of the current month, so today's update falls
        // inside the range whatever today's date is.
        search(reports, new int[] {year, month, 1}, new int[] {year, month, now.getActualMaximum(Calendar.DAY_OF_MONTH)});
        List<String> shown = texts(reports.findViewById(R.id.dailyRepoRecyc));
        // "20/12/26" is the task's 2026-12-20 deadline in dd/MM/yy form.
        for (String text : new String[] {today("dd/MM/yy"), "Audit", "Acme", "20/12/26", "Pending", "2", "Drafted the plan", "From  10:00  To 12:00 "}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        search(reports, new int[] {year, month, day}, new int[] {year, month, day});
        assertEquals("From and To Dates cannot be same", toast());

        // From and To in two months of the same year
        int[] from = month == 12 ? new int[] {year, 11, 1} : new int[] {year, month, 1};
        // In December, month + 1 would be 13, so the range becomes 1 Nov to 31 Dec. Otherwise it
        // runs, for example in May, from 1 May to 1 June. Either way it spans two months and still
        // contains today.
        search(reports, from, month == 12 ? new int[] {year, 12, 31} : new int[] {year, month + 1, 1});
        assertTrue(texts(reports.findViewById(R.id.dailyRepoRecyc)).contains("Drafted the plan"));
    }

    @Test
    public void dailyReportsAcrossMonthsKeepToTheRange() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        // update writes under Daily Update/e1/yy/MM/dd/Audit, so these six days run from
        // 2026-08-20 to 2027-01-05.
        update("26/08/20", "Listed the ledgers");
        update("26/09/25", "Sampled the vouchers");
        update("26/12/10", "Drafted the plan");
        update("26/12/11", "Checked the books");
        update("26/12/30", "Closed the year");
        update("27/01/05", "Opened the year");
        // This slot has only a start time, and the report must still show it as "From  14:00 ".
        ref("Daily Update/e1/26/09/25/Audit/Slots/1").setValue("14:00"); // a slot another client wrote with no end time
        DailyReports reports = dailyReports(expect(main_admin.class, signIn("boss@firm.in")), "Asha");

        // Search before the dates are picked
        reports.findViewById(R.id.dailyRepoBtn).performClick();
        // Searching before any date is picked gives a toast instead of a search.
        assertEquals("Select From and To Dates", toast());

        // a range whose first month, or last month, holds no update
        search(reports, new int[] {2026, 11, 20}, new int[] {2026, 12, 11});
        // From 20 Nov to 11 Dec 2026: November holds no update, yet 10 and 11 Dec both show, so
        // the last day is included.
        List<String> shown = texts(reports.findViewById(R.id.dailyRepoRecyc));
        assertTrue(shown.toString(), shown.containsAll(asList("Drafted the plan", "Checked the books")));
        // With the range ending on 10 Dec, the update of the 11th must not show, so days after the
        // To date are cut off.
        search(reports, new int[] {2026, 11, 1}, new int[] {2026, 12, 10});
        shown = texts(reports.findViewById(R.id.dailyRepoRecyc));
        assertTrue(shown.toString(), shown.contains("Drafted the plan") && !shown.contains("Checked the books"));
        search(reports, new int[] {2026, 8, 10}, new int[] {2026, 10, 5});
        shown = texts(reports.findViewById(R.id.dailyRepoRecyc));
        // 10 Aug to 5 Oct spans September's slot-only update and an empty October. The next check
        // shows days are listed in date order.
        assertTrue(shown.toString(), shown.containsAll(asList("Listed the ledgers", "Sampled the vouchers", "From  14:00 ")));
        assertTrue(shown.toString(), shown.indexOf("Listed the ledgers") < shown.indexOf("Sampled the vouchers"));

        // across the year's end, and from a month to the same month of the next year, day by day
        search(reports, new int[] {2026, 12, 20}, new int[] {2027, 1, 10});
        // 20 Dec 2026 to 10 Jan 2027 crosses the year end and must keep 30 Dec ahead of 5 Jan.
        shown = texts(reports.findViewById(R.id.dailyRepoRecyc));
        assertTrue(shown.toString(), shown.contains("Closed the year") && shown.indexOf("Closed the year") < shown.indexOf("Opened the year"));
        search(reports, new int[] {2026, 12, 11}, new int[] {2027, 12, 1});
        shown = texts(reports.findViewById(R.id.dailyRepoRecyc));
        // 11 Dec 2026 to 1 Dec 2027 starts and ends in December, so excluding the 10 Dec update
        // shows the From day is compared by day, not only by month.
        assertTrue(shown.toString(), shown.containsAll(asList("Checked the books", "Closed the year", "Opened the year")) && !shown.contains("Drafted the plan"));
    }

    @Test
    public void dailyReportsListTasksDeletedOnALaterDay() {
        // The default zone is saved here and restored in finally, because the zones set below
        // would otherwise carry into later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            // the tasks are made on one day (the west-most zone's today) and deleted the next (the east-most zone's)
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            // Etc/GMT+12 is UTC-12 and Etc/GMT-14 is UTC+14 in the tz database's inverted signs.
            // The second clock runs 26 hours ahead, so its date is later than the first.
            Calendar created = Calendar.getInstance(), deleted = Calendar.getInstance(TimeZone.getTimeZone("Etc/GMT-14"));
            // The test is skipped, rather than failed, when the two dates fall in different years.
            assumeTrue("DailyReports searches the From date's year only", created.get(Calendar.YEAR) == deleted.get(Calendar.YEAR));
            Activity admin = adminWithTask("Survey", "Asha");
            // Site visit's deadline is the later day, so the deletion day can still come before or
            // on it.
            createTask(admin, "Site visit", "Acme", fields(deleted), "Asha");

            // Switching the default zone makes the deletions below, and today(), use the later
            // day.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            Activity todays = tap(admin, R.id.admin_btn_pending_today);
            tap(todays, row(todays, R.id.tpending_recycler, "Site visit").findViewById(R.id.tpending_delete));
            Activity pending = tap(admin, R.id.admin_btn_pending_task);
            tap(pending, row(pending, R.id.pending_recycler, "Survey").findViewById(R.id.pending_delete));
            // The deletion writes a Deleted status under the deletion day's date in yy/MM/dd form.
            assertEquals("Deleted", read("Daily Update/e1/" + today("yy/MM/dd") + "/Site visit/Status"));

            DailyReports reports = dailyReports(admin, "Asha");
            search(reports, fields(created), fields(deleted));
            List<String> shown = texts(reports.findViewById(R.id.dailyRepoRecyc));
            // Each of the two tasks must give one assignment line and one deletion line within the
            // range from creation day to deletion day.
            assertEquals(shown.toString(), 2, Collections.frequency(shown, "Assigned By Admin "));
            assertEquals(shown.toString(), 2, Collections.frequency(shown, "Deleted by Admin"));
            assertTrue(shown.toString(), shown.contains(today("dd/MM/yy")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void downloadPendingTasksAndTaskReports() throws Exception {
        Activity admin = adminWithTask("Audit", "Asha", "Ravi");
        // The update text contains a comma. The timeline reports below show it as "&" for a single
        // task and " & " for all tasks, so the CSV columns are not split.
        send("asha@firm.in", "Audit", R.id.dailyUpdate, "Submit", "Drafted,checked", R.id.dailyDesc, R.id.updateHours, R.id.updateminutes);
        admin = expect(main_admin.class, signIn("boss@firm.in"));
        String created = today("dd/MM/yy");

        // 0 means no second choice: the pending task report downloads after Next alone.
        download(admin, R.id.pending_task_radio_button, 0);
        // A second assignee gets a row of its own, padded with empty columns up to Assigned To.
        assertEquals("Report : Pending Tasks\nTask Name,Client Name,Assigned On,Deadline,Status,Assigned By,Assigned To\n"
                + "Audit,Acme," + created + ",20/12/26,Pending,Boss,Asha\n,,,,,,Ravi\n" + end(), sent("Pending Taskdt", "Pending Task"));

        download(admin, R.id.tasktimeline_radio_btn, R.id.radio_btn_emp);
        // Shared by both employees: "-" stands for no completion date and "Nil" for no approver,
        // since the task is still pending.
        String row = ",Audit,Acme," + created + ",20/12/26,Pending,-,Boss,Nil\n";
        assertEquals("Report : Tasks Employee Wise\nEmployee Name,Task Name,Client Name,Assigned On,Deadline,Status,Completed On,"
                + "Assigned By,Approved By\nAsha" + row + "\nRavi" + row + "\n" + end(), sent("TaskEmployeeWisedt", "Task Employee Wise"));

        download(admin, R.id.tasktimeline_radio_btn, R.id.radio_btn_client);
        assertEquals("Report : Tasks Client Wise\nClient Name,Task Name,Assigned On,Deadline,Status,Completed On,Assigned By,"
                + "Approved By,Assigned To\n\nAcme,Audit," + created + ",20/12/26,Pending,-,Boss,Nil,Asha\n,,,,,,,,Ravi\n\n" + end(),
                sent("TaskClientWisedt", "Task Client Wise"));

        // The timeline report differs in shape from the others: it starts with a blank line, has a
        // space after "Task Timeline", and ends with a footer carrying more empty columns than
        // END.
        String head = "\nReport : Task Timeline \nTask Name,Client Name,Date,User,Daily Report,Time Denoted\nAudit";
        String tail = "\nGenerated On : ," + created + ",,,,,,,Report By : vendor.example";
        // The timeline choice opens a dialog listing the tasks, and pickTimeline chooses one from
        // it.
        pickTimeline(download(admin, R.id.tasktimeline_radio_btn, R.id.radio_btn_timeline), "Audit");
        assertEquals(head + ",Acme," + created + ",admin,Assigned to Asha&Ravi,0:0:00\n,,,Asha,Drafted&checked,2:30:00\n" + tail,
                sent("TaskTimelinedt", "Task Timeline"));

        // " All", with its leading space, is the dialog's entry for every task. Its output differs
        // only in the spaced separators.
        pickTimeline(download(admin, R.id.tasktimeline_radio_btn, R.id.radio_btn_timeline), " All");
        assertEquals(head + ",Acme," + created + ",admin,Assigned to Asha & Ravi,0:0:00\n,,,Asha,Drafted & checked,2:30:00\n" + tail,
                sent("TaskTimelinedt", "Task Timeline"));
    }

    @Test
    public void finishedReportsDoNotRunAgainOnLaterChanges() throws Exception {
        Activity admin = adminWithTask("Audit", "Asha");
        // Both reports are downloaded and their files saved before the data changes.
        download(admin, R.id.pending_task_radio_button, 0);
        String pending = sent("Pending Taskdt", "Pending Task");
        download(admin, R.id.tasktimeline_radio_btn, R.id.radio_btn_emp);
        String byEmployee = sent("TaskEmployeeWisedt", "Task Employee Wise");

        expect(main_admin.class, createTask(admin, "Logo", "Bolt", new int[] {2026, 12, 22}, "Asha"));
        send("asha@firm.in", "Audit", R.id.tickButton, "Mark Complete", "Books closed",
                R.id.dailyComDesc, R.id.updateComHours, R.id.updateComMinutes);

        // Neither the new task nor the completion started another chooser, and both files below
        // still hold their first contents, so the finished reports did not run again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(pending, file("Pending Taskdt" + today("dd-MM-yy") + ".csv"));
        assertEquals(byEmployee, file("TaskEmployeeWisedt" + today("dd-MM-yy") + ".csv"));
    }

    @Test
    public void downloadAttendanceByEmployeeAndByDates() throws Exception {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        verifiedUser("e2", "Ravi", "ravi@firm.in", "non");
        // attendance writes each mark under both By Date and By Employee, the two views the
        // reports read.
        attendance("e1", "25/01/10", "Office", "Acme", true);
        attendance("e2", "25/01/10", "Site", "Bolt", false);
        attendance("e1", "25/02/12", "Office", "Acme", true);
        attendance("e1", "25/03/05", "Home", "Acme", false);
        Activity admin = expect(main_admin.class, signIn("boss@firm.in"));

        download(admin, R.id.attendace_radio_btn, R.id.radio_btn_emp);
        // Employee-wise output gives a Check In and, where present, a Check Out line per day, with
        // blank lines between days and employees. Ravi has a check-in only.
        assertEquals("Report : Attendance Employee Wise\nEmployee Name,,Date,Place,Time,Client Name\n\nAsha"
                + ",Check In :,10/01/25,Office,09:00,Acme\n,Check Out:,10/01/25,Office,18:00,Acme\n\n"
                + ",Check In :,12/02/25,Office,09:00,Acme\n,Check Out:,12/02/25,Office,18:00,Acme\n\n"
                + ",Check In :,05/03/25,Home,09:00,Acme\n\n"
                + "\nRavi,Check In :,10/01/25,Site,09:00,Bolt\n\n\n" + end(), sent("AttendaceEmployeeWisedt", "Attendance Employee Wise"));

        String head = "Report : Attendance Date Wise\nDate,Employee Name,,Place,Time,Client Name\n";
        // January's block, shared by the expectations that include 10 Jan.
        String jan = "\n10/01/25\n,Asha,Check In,Office,09:00,Acme\n,,Check Out,Office,18:00,Acme\n,Ravi,Check In,Site,09:00,Bolt\n\n";
        byDates(admin, new int[] {2025, 1, 1}, new int[] {2025, 1, 31});
        assertEquals(head + jan + end(), sent("AttendaceByDatedt", "Attendance Date Wise"));

        // first, middle and last month of the range
        byDates(admin, new int[] {2025, 1, 5}, new int[] {2025, 3, 10});
        // 5 Jan to 10 Mar takes the first, middle and last month of the range, each in date order.
        assertEquals(head + jan + "\n12/02/25\n,Asha,Check In,Office,09:00,Acme\n,,Check Out,Office,18:00,Acme\n"
                + "\n05/03/25\n,Asha,Check In,Home,09:00,Acme\n\n\n" + end(), sent("AttendaceByDatedt", "Attendance Date Wise"));

        // a range reaching into a month nobody has marked yet
        byDates(admin, new int[] {2025, 3, 1}, new int[] {2025, 4, 15});
        // April has no node at all, and the report still holds March's day and the footer.
        assertEquals(head + "\n05/03/25\n,Asha,Check In,Home,09:00,Acme\n\n\n" + end(), sent("AttendaceByDatedt", "Attendance Date Wise"));
        // the report is read once: a later check-in sends nothing
        attendance("e1", "25/03/06", "Home", "Acme", false);
        idle();
        // Reading the report once means the later check-in starts no new chooser.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void downloadAttendanceAcrossTheYearEnd() throws Exception {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        attendance("e1", "25/12/30", "Office", "Acme", true);
        attendance("e1", "26/01/05", "Home", "Acme", false);
        Activity admin = expect(main_admin.class, signIn("boss@firm.in"));
        String head = "Report : Attendance Date Wise\nDate,Employee Name,,Place,Time,Client Name\n";
        String both = head + "\n30/12/25\n,Asha,Check In,Office,09:00,Acme\n,,Check Out,Office,18:00,Acme\n"
                + "\n05/01/26\n,Asha,Check In,Home,09:00,Acme\n\n\n" + end();

        byDates(admin, new int[] {2025, 12, 20}, new int[] {2026, 1, 10});
        // 20 Dec to 10 Jan crosses the year end and lists both days in order.
        assertEquals(both, sent("AttendaceByDatedt", "Attendance Date Wise"));
        // the same month of two years
        byDates(admin, new int[] {2025, 12, 25}, new int[] {2026, 12, 1});
        // 25 Dec 2025 to 1 Dec 2026 starts and ends in December, with nothing in December 2026,
        // and gives the same two days.
        assertEquals(both, sent("AttendaceByDatedt", "Attendance Date Wise"));
        // months nobody has marked: a report with its heading only
        byDates(admin, new int[] {2025, 5, 1}, new int[] {2025, 6, 30});
        // No marks in May or June, so only the heading and footer are written.
        assertEquals(head + end(), sent("AttendaceByDatedt", "Attendance Date Wise"));
    }

    @Test
    public void downloadWithTheFolderGoneSaysSo() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        Activity admin = expect(main_admin.class, signIn("boss@firm.in"));
        // Permission is granted before the screen opens, so nothing stops for a permission dialog.
        grantStorage(admin);
        downloadReport report = expect(downloadReport.class, tap(admin, R.id.admin_btn_download_report));
        // File.delete fails on a missing or non-empty directory, so passing shows the folder
        // exists here and is empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ADA Project Management").delete());

        report.findViewById(R.id.pending_task_radio_button).performClick();
        report.findViewById(R.id.downloadBtn1).performClick();
        idle();
        // Without the folder, the screen shows a toast naming the report file, and no email
        // chooser starts.
        assertTrue(toast(), toast().contains("Pending Taskdt"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void exportEmployeesOnceStorageIsAllowedAndOnLeaving() throws Exception {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        Activity admin = expect(main_admin.class, signIn("boss@firm.in"));
        // A controller is kept so the test can destroy the screen with Back later.
        ActivityController<CreateCSV> csv = screen(CreateCSV.class, admin, admin.findViewById(R.id.admin_btn_create_csv));

        // the user allows storage in the dialog the screen opened
        ShadowToast.reset();
        // Grants first, then delivers the result the dialog would send, with request code 1 and
        // both of the screen's requested permissions granted.
        grantStorage(admin);
        String[] asked = shadowOf(csv.get()).getLastRequestedPermission().requestedPermissions;
        csv.get().onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("DONE", toast());
        // then leaves the screen with Back, not its button
        csv.pause().stop().destroy();
        // Leaving by Back still writes report.csv, holding only Boss, the sole verified user.
        assertEquals("Employee Name,Email,Phone,\nBoss,boss@firm.in,98765a1\n", file("report.csv"));
    }

    @Test
    public void exportEmployeesWritesEachVerifiedUser() throws Exception {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        Activity admin = expect(main_admin.class, signIn("boss@firm.in"));

        Activity csv = expect(CreateCSV.class, tap(admin, R.id.admin_btn_create_csv));
        // The screen asks for storage on opening, with write access as the second requested
        // permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(csv).getLastRequestedPermission().requestedPermissions[1]);
        // Discards whatever this first, ungranted opening started, so later checks of started
        // activities are not affected.
        shadowOf(csv).getNextStartedActivity();
        grantStorage(admin);
        // Reopened after the grant, the screen reports DONE straight away, without a dialog.
        csv = expect(CreateCSV.class, tap(admin, R.id.admin_btn_create_csv));
        assertEquals("DONE", toast());
        csv.findViewById(R.id.btn_verified_data).performClick();

        // Rows follow the verified users in the order a1, e1, each with the phone number
        // verifiedUser stored.
        assertEquals("Employee Name,Email,Phone,\nBoss,boss@firm.in,98765a1\nAsha,asha@firm.in,98765e1\n", file("report.csv"));
    }

    /**
     * Always seeds the same three users, whoever is assigned, and returns the main_admin screen
     * that createTask lands on.
     */
    private static Activity adminWithTask(String title, String... employees) {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        verifiedUser("e2", "Ravi", "ravi@firm.in", "non");
        Activity admin = expect(main_admin.class, signIn("boss@firm.in"));
        return expect(main_admin.class, createTask(admin, title, "Acme", new int[] {2026, 12, 20}, employees));
    }

    /**
     * The employee signs in: Pending Tasks -> the task's Daily Update or Mark Complete button -> the text, 2 h 30 min,
     * one slot 10:00-12:00 in the fields (text, hours, minutes), and the screen's send button.
     */
    private static void send(String email, String task, int button, String send, String text, int... fields) {
        // Signs out first so signIn acts as the employee, and signs out again at the end, so
        // callers must sign the admin back in.
        FirebaseAuth.getInstance().signOut();
        Activity pending = expect(main_employee_pending.class, tap(signIn(email), R.id.emp_btn_pending));
        Activity update = tap(pending, row(pending, R.id.pendList, task).findViewById(button));
        type(update, fields[0], text);
        type(update, fields[1], "2");
        type(update, fields[2], "30");
        // Add Slot adds the slot fields that the next two type calls fill with the start and end
        // times.
        tapText(update, "Add Slot");
        type(update, 1, "10:00");
        type(update, 100, "12:00");
        tapText(update, send);
        // A finishing screen shows the form was accepted rather than rejected with a message.
        assertTrue(update.isFinishing());
        FirebaseAuth.getInstance().signOut();
    }

    /** Asha's update of Audit on a day (yy/MM/dd), as the Daily Update screen writes it on that day. */
    private static void update(String day, String text) {
        DatabaseReference update = ref("Daily Update/e1/" + day + "/Audit");
        update.child("Slots").child("0").setValue("10:00-12:00");
        update.child("data").setValue(text);
        update.child("hour").setValue("2");
        update.child("minutes").setValue("30");
        update.child("deadline").setValue("26/12/20");
        update.child("description").setValue("Work on Audit");
        update.child("client").setValue("Acme");
        update.child("Status").setValue("Pending");
        update.child("created on").setValue("26/08/01");
        update.child("name").setValue("Asha");
        // Turns the yy/MM/dd key into dd/MM/yy: "26/08/20" gives "20" + "/08/" + "26", which is
        // "20/08/26".
        update.child("date").setValue(day.substring(6) + "/" + day.substring(3, 5) + "/" + day.substring(0, 2));
    }

    /** Employees -> the employee's row -> Daily Reports. */
    private static DailyReports dailyReports(Activity admin, String name) {
        Activity employees = tap(admin, R.id.admin_btn_employee_list);
        Activity details = tap(employees, row(employees, R.id.empList, name).findViewById(R.id.btnTask));
        return expect(DailyReports.class, tap(details, R.id.btnDailyReports));
    }

    private static void search(DailyReports reports, int[] from, int[] to) {
        pickDate(reports, R.id.dateFrom, from[0], from[1], from[2]);
        pickDate(reports, R.id.dateTo, to[0], to[1], to[2]);
        reports.findViewById(R.id.dailyRepoBtn).performClick();
        idle();
    }

    /** Download Report: the first group's choice, Next, then (if any) the second group's choice and Download. */
    private static downloadReport download(Activity admin, int first, int second) {
        grantStorage(admin);
        downloadReport report = expect(downloadReport.class, tap(admin, R.id.admin_btn_download_report));
        report.findViewById(first).performClick();
        report.findViewById(R.id.downloadBtn1).performClick();
        idle();
        if (second != 0) {
            report.findViewById(second).performClick();
            if (second != R.id.radio_btn_date) {
                report.findViewById(R.id.downloadBtn2).performClick();
                idle();
            }
        }
        return report;
    }

    /** The user allows the storage access the screen asked for. */
    private static void grantStorage(Activity activity) {
        // Granted on the application's shadow, so permission checks from any of its activities
        // pass.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void byDates(Activity admin, int[] from, int[] to) {
        downloadReport report = download(admin, R.id.attendace_radio_btn, R.id.radio_btn_date);
        pickDate(report, R.id.downFrom, from[0], from[1], from[2]);
        pickDate(report, R.id.downTo, to[0], to[1], to[2]);
        report.findViewById(R.id.downloadBtn2).performClick();
        idle();
    }

    private static void pickTimeline(downloadReport report, String task) {
        // Takes the newest dialog, the task list the timeline choice opened, and clicks the first
        // item exactly equal to task. It fails if no item matches.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView tasks = dialog.getListView();
        for (int i = 0; i < tasks.getCount(); i++) {
            if (task.equals(tasks.getItemAtPosition(i))) {
                shadowOf(tasks).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError(task + " is not offered");
    }

    /** The file the last download wrote, after checking the email chooser it opened carries it. */
    private static String sent(String file, String subject) throws Exception {
        // The file name is the report prefix plus today's dd-MM-yy date, for example "Pending
        // Taskdt" followed by that date and ".csv".
        String name = file + today("dd-MM-yy") + ".csv";
        // Taken from the application's shadow and removed in the process, so each call checks only
        // the next download's chooser.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Report From App:" + subject, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The attachment must point at the report in the app folder of the emulated external
        // storage.
        assertEquals(Uri.parse("file:///storage/emulated/0/ADA Project Management/" + name), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return file(name);
    }

    private static String file(String name) throws Exception {
        // Reads from the same folder the attachment URI names, decoding with the platform's
        // default charset.
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "ADA Project Management/" + name).toPath()));
    }

    private static String end() {
        return String.format(END, today("dd/MM/yy"));
    }

    /** Another client's check-in (09:00) and, if out, check-out (18:00) of a day yy/MM/dd. */
    private static void attendance(String id, String day, String place, String client, boolean out) {
        // Same yy/MM/dd to dd/MM/yy conversion as update. The check-in's Date gets this form,
        // while the check-out's Date keeps the raw day.
        String shown = day.substring(6) + "/" + day.substring(3, 5) + "/" + day.substring(0, 2);
        // A check-out is written only when out is true, so Ravi's and later days' check-ins stand
        // alone.
        for (String side : out ? new String[] {"in", "out"} : new String[] {"in"}) {
            for (DatabaseReference mark : new DatabaseReference[] {ref("Attendance/By Date/" + day + "/" + id + "/" + side),
                    ref("Attendance/By Employee/" + id + "/" + day + "/" + side)}) {
                mark.child("Time").setValue(side.equals("in") ? "09:00" : "18:00");
                mark.child("Place").setValue(place);
                mark.child("Latitude").setValue("12.97");
                mark.child("Longitude").setValue("77.59");
                mark.child("Client").setValue(client);
                mark.child("Date").setValue(side.equals("in") ? shown : day);
            }
        }
    }

    private static void tapText(Activity activity, String text) {
        // Looks for a touchable TextView, Buttons included, whose whole text equals the given
        // text, clicks it and runs queued work. It fails if none is shown.
        for (View view : activity.findViewById(android.R.id.content).getTouchables()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(text + " is not shown");
    }

    private static int[] fields(Calendar day) {
        // Adds 1 because Calendar.MONTH counts from 0 and the date arrays count from 1.
        return new int[] {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
    }

    private static String today(String format) {
        // Formats with the default zone in force at the moment of the call, so after the zone
        // switch in the deletion test it gives the later day.
        return new SimpleDateFormat(format).format(new Date());
    }
}
