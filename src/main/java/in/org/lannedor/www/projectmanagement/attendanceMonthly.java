/*
 * Counts, per employee, the attendance days recorded between two picked dates and shows them in a
 * list. Two date-picker dialogs share one Calendar and write the chosen day as dd/MM/yy text into
 * the from and to fields. The search button reads those texts back, turns them into yy/MM/dd
 * strings and slices year, month and day keys out of them. It then reads the employee keys under
 * Attendance/By Employee, fetches each name from Verified User, and counts day nodes under that
 * employee's year and month branches with chained single-value queries. Names, IDs and counts are
 * collected in shared lists, and the adapter is rebuilt after each count arrives.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class attendanceMonthly extends Fragment {

    DatabaseReference newRef1;

    View view;

    String formattedtime;
    String formattedDate;
    TextView todayDate;

    long no;

    ListView listView;

    TextView dateFrom;
    TextView dateTo;
    TextView dateFrom1;
    TextView dateTo1;
    Spinner monthSelector;
    Button searchBtn;

    RecyclerView recyclerView;

    /**
     * Raw from and to texts as read at search time; they are also passed unchanged to every
     * adapter built below.
     */
    String sdate, edate;
    /**
     * Results of parsing sdate and edate with the dd/MM/yy pattern; overwritten on every search.
     */
    Date parsedStartDate, parsedEndDate;

    /**
     * Shared by both pickers: each dialog opens on the last date picked in any field, and each
     * listener writes into it before formatting its label.
     */
    Calendar myCalendar;

    /**
     * Only inflates the layout and looks up the views; every listener is attached later, in
     * onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attendance_monthly, container, false);
        dateFrom = (TextView) view.findViewById(R.id.AdateFrom);
        dateTo = (TextView) view.findViewById(R.id.AdateTo);
        dateFrom1 = (TextView) view.findViewById(R.id.AdateFrom1);
        dateTo1 = (TextView) view.findViewById(R.id.AdateTo1);
        searchBtn = (Button) view.findViewById(R.id.Asearch);
        recyclerView = (RecyclerView) view.findViewById(R.id.monthlyrecycler);
        return view;
    }

    /**
     * Wires the pickers and the search button each time the fragment starts; setting a click
     * listener again replaces the earlier one, so repeated starts leave one listener per view.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Picking a day here stores it in myCalendar and writes it as dd/MM/yy into dateFrom
        // through updateLabel.
        final DatePickerDialog.OnDateSetListener datefrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Year, month and day are set one by one; monthOfYear is zero-based, as
                // Calendar.MONTH expects.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // Same as datefrom, but the label is written into dateTo.
        final DatePickerDialog.OnDateSetListener dateto = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelto();
            }

        };

        dateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on myCalendar's current date, which is today until a date has
                // been picked in any of the four fields.
                new DatePickerDialog(getActivity(), datefrom, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(getActivity(), dateto, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // dateFrom1 opens the same picker as dateFrom, so its choice is shown in dateFrom and not
        // in dateFrom1; dateTo1 below does the same for dateTo.
        dateFrom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), datefrom, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dateTo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), dateto, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fresh result lists for each search; the query callbacks below capture and fill
                // them.
                final ArrayList<String> empNames = new ArrayList<String>();
                final ArrayList<String> empID = new ArrayList<String>();
                final ArrayList<Integer> empAttendaceCount = new ArrayList<Integer>();
                SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
                // Employee names are read from this node, one child per employee key.
                final DatabaseReference newsRef = FirebaseDatabase.getInstance().getReference().child("Verified User");

                // Keeps the Verified User branch synced in the local cache for the repeated
                // per-employee reads.
                newsRef.keepSynced(true);
                sdate = dateFrom.getText().toString();
                edate = dateTo.getText().toString();
                SimpleDateFormat date = new SimpleDateFormat("yy/MM/dd");
                // date1 is the label format written by updateLabel and updateLabelto; date is the
                // key format used in the database.
                SimpleDateFormat date1 = new SimpleDateFormat("dd/MM/yy");

                // An empty or malformed label makes parse throw, which ends the search with a
                // prompt to pick both dates.
                try {
                    parsedStartDate = date1.parse(sdate);
                    parsedEndDate = date1.parse(edate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Please Select From and To Dates", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reformatting to yy/MM/dd gives fixed positions: characters 0-2 are the year, 3-5
                // the month and 6-8 the day. For example, the label 05/03/24 becomes 24/03/05.
                final String startDate = date.format(parsedStartDate);
                final String endDate = date.format(parsedEndDate);
                final int sMonth = Integer.parseInt(startDate.substring(3, 5));
                final int eMonth = Integer.parseInt(endDate.substring(3, 5));
                // String comparison of the two keys: it is zero only when both dates are the same
                // day; otherwise its value is a character difference, not a number of days.
                final int daysCount = endDate.compareTo(startDate);

                DatabaseReference employee = FirebaseDatabase.getInstance().getReference().child("Attendance").child("By Employee");

                // One read of all employees that have attendance records; each child key is an
                // employee ID.
                employee.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // tempCount starts at -1 so the first employee gets position 0; tempNo
                        // freezes that position for the nested callbacks.
                        int tempCount = -1;
                        for (final DataSnapshot employees : dataSnapshot.getChildren()) {

                            final String empId = employees.getKey();
                            tempCount++;
                            final int tempNo = tempCount;
                            newsRef.child(empId).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // IDs and names are appended in the order these replies
                                    // arrive, while counts are inserted at tempNo, the employee's
                                    // position in the By Employee listing.
                                    empID.add("" + dataSnapshot.getKey());
                                    final String empname = dataSnapshot.child("name").getValue().toString();

                                    empNames.add("" + empname);


                                    Log.d("DATA name", empNames + "");

                                    // Equal from and to dates add no count for this employee; only
                                    // a log line is written.
                                    if (daysCount == 0) {

                                        Log.d("DATA data", "unfetched");
                                    } else {

                                        // Same month and same two-digit year: a single query over
                                        // one yy/MM node is enough.
                                        if (sMonth == eMonth && startDate.startsWith(endDate.substring(0, 2))) {

                                            // Counts day keys from the start day to the end day
                                            // inclusive under yy/MM. For 05/03/24 to 20/03/24 it
                                            // reads node 24/03 with keys 05 to 20 and counts the
                                            // day nodes present.
                                            employees.getRef().child(startDate.substring(0, 2)).child(startDate.substring(3, 5)).orderByKey().startAt(startDate.substring(6, 8)).endAt(endDate.substring(6, 8)).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    int count = (int) dataSnapshot.getChildrenCount();
                                                    // Inserts at the employee's position, shifting any
                                                    // counts already stored at or after it.
                                                    empAttendaceCount.add(tempNo, count);
                                                    Log.d("DATA sMonth", dataSnapshot.getRef().toString() + "        " + count);
                                                    Log.d("DATA smonth at adap", empNames + "" + empAttendaceCount);
                                                    // The adapter is rebuilt from the shared lists on
                                                    // every reply, so the list grows as counts come in.
                                                    AttendanceAdapter2 adapter = new AttendanceAdapter2(getContext(), empID, empNames, empAttendaceCount, sdate, edate);
                                                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                                    recyclerView.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });

                                        } else {

                                            // Days summed over all months of the range, one year's node after another
                                            final int[] tempAttendace = {0};

                                            // The first query covers the start year's months, from
                                            // the start month up to the end month when both dates
                                            // share a year, otherwise up to 12.
                                            employees.getRef().child(startDate.substring(0, 2)).orderByKey().startAt(startDate.substring(3, 5)).endAt(startDate.startsWith(endDate.substring(0, 2)) ? endDate.substring(3, 5) : "12").addListenerForSingleValueEvent(new ValueEventListener() {
                                                // Year currently being read; this listener
                                                // re-registers itself for later years, so the field
                                                // carries the walk across calls.
                                                String year = startDate.substring(0, 2);

                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    // monthsCount is the number of month nodes returned
                                                    // for this year; currentIndex numbers them from 1,
                                                    // so the first and the last month can be told apart.
                                                    int monthsCount = (int) dataSnapshot.getChildrenCount();
                                                    int currentIndex = 0;
                                                    // Two-digit strings compare like numbers here, so
                                                    // lastYear holds once the walk reaches the end year;
                                                    // the >= also ends the walk at once when the start
                                                    // year is after the end year.
                                                    final boolean lastYear = year.compareTo(endDate.substring(0, 2)) >= 0;
                                                    if (monthsCount == 0 && lastYear) {
                                                        // no month of the range left: the days of the earlier years, counted before the employees whose months are still being read
                                                        empAttendaceCount.add(Math.min(tempNo, empAttendaceCount.size()), tempAttendace[0]);
                                                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                                        recyclerView.setAdapter(new AttendanceAdapter2(getContext(), empID, empNames, empAttendaceCount, sdate, edate));
                                                    }
                                                    for (final DataSnapshot monthlyData : dataSnapshot.getChildren()) {
                                                        currentIndex++;

                                                        Log.d("DATA ran", currentIndex + "" + monthsCount);
                                                        Log.d("DATA emp", empAttendaceCount + "");

                                                        // Last month of the last year: its reply adds its
                                                        // days to the running total and stores the total for
                                                        // this employee.
                                                        if (currentIndex == monthsCount && lastYear) {
                                                            if (currentIndex == 1) {
                                                                // A final year with a single month is bounded at
                                                                // both ends. It starts at the start day only when
                                                                // year/month equals the start's yy/MM, otherwise at
                                                                // 01. It ends at the end day only when the month is
                                                                // the end month, otherwise at 31.
                                                                monthlyData.getRef().orderByKey().startAt((year + "/" + monthlyData.getKey()).equals(startDate.substring(0, 5)) ? startDate.substring(6, 8) : "01").endAt(monthlyData.getKey().equals(endDate.substring(3, 5)) ? endDate.substring(6, 8) : "31").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                                        tempAttendace[0] += (int) dataSnapshot.getChildrenCount();
                                                                        // The stored total is the counter as it stands when
                                                                        // this reply arrives; the adapter is then rebuilt.
                                                                        empAttendaceCount.add(tempNo, tempAttendace[0]);
                                                                        Log.d("DATA at last adap", empNames + "" + empAttendaceCount);
                                                                        AttendanceAdapter2 adapter = new AttendanceAdapter2(getContext(), empID, empNames, empAttendaceCount, sdate, edate);
                                                                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                                                        recyclerView.setAdapter(adapter);
                                                                        adapter.notifyDataSetChanged();
                                                                    }

                                                                    @Override
                                                                    public void onCancelled(DatabaseError databaseError) {

                                                                    }
                                                                });
                                                            } else {
                                                                // Final month when earlier months exist: counts
                                                                // every day up to the end day, or up to 31 if this
                                                                // month key is not the end month.
                                                                monthlyData.getRef().orderByKey().endAt(monthlyData.getKey().equals(endDate.substring(3, 5)) ? endDate.substring(6, 8) : "31").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                                        tempAttendace[0] += (int) dataSnapshot.getChildrenCount();
                                                                        empAttendaceCount.add(tempNo, tempAttendace[0]);
                                                                        Log.d("DATA at last adap", empNames + "" + empAttendaceCount);
                                                                        AttendanceAdapter2 adapter = new AttendanceAdapter2(getContext(), empID, empNames, empAttendaceCount, sdate, edate);
                                                                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                                                        recyclerView.setAdapter(adapter);
                                                                        adapter.notifyDataSetChanged();
                                                                    }

                                                                    @Override
                                                                    public void onCancelled(DatabaseError databaseError) {

                                                                    }
                                                                });
                                                            }
                                                        } else if (currentIndex == 1) {
                                                            // First month of a year that is not the final month:
                                                            // counted from the start day in the start month of
                                                            // the start year, otherwise from 01, with no upper
                                                            // bound.
                                                            monthlyData.getRef().orderByKey().startAt((year + "/" + monthlyData.getKey()).equals(startDate.substring(0, 5)) ? startDate.substring(6, 8) : "01").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot) {

                                                                    // Only adds to the shared counter; the total is
                                                                    // stored by the final month's reply.
                                                                    tempAttendace[0] += (int) dataSnapshot.getChildrenCount();
                                                                    Log.d("DATA emp", empAttendaceCount + "" + tempAttendace);

                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {

                                                                }
                                                            });
                                                        } else {
                                                            // Months between the first and the last are counted
                                                            // whole.
                                                            monthlyData.getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot) {

                                                                    tempAttendace[0] += (int) dataSnapshot.getChildrenCount();
                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {

                                                                }
                                                            });

                                                        }
                                                    }
                                                    // Before the end year, steps to the next year. For
                                                    // 20/11/23 to 10/02/24: year 23 reads months 11 to
                                                    // 12, with month 11 counted from day 20 and month 12
                                                    // whole. Then year 24 reads months up to 02: month
                                                    // 01 is counted from 01, and month 02 up to day 10,
                                                    // whose reply stores the sum.
                                                    if (!lastYear) {
                                                        // Keeps two digits, so 09 becomes 10 and 24 becomes
                                                        // 25, matching the year keys.
                                                        year = String.format("%02d", Integer.parseInt(year) + 1);
                                                        // Later years have no lower month bound, so they
                                                        // start from their first month; the upper bound is
                                                        // the end month in the end year, otherwise 12.
                                                        employees.getRef().child(year).orderByKey().endAt(year.equals(endDate.substring(0, 2)) ? endDate.substring(3, 5) : "12").addListenerForSingleValueEvent(this);
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });

                                        }


                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                            // Logs the lists as they stand when this employee's name read is
                            // started; its replies arrive later.
                            Log.d("DATA adap", empNames + "" + empAttendaceCount);

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onStart, where the pickers read it; it starts
        // at the current date and time.
        myCalendar = Calendar.getInstance();
    }



    /**
     * Formats as dd/MM/yy with Locale.US, the same pattern the search parses with date1, so a
     * picked label parses back to the same day.
     */
    private void updateLabel() {

        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateFrom.setText(sdf.format(myCalendar.getTime()) + "");
    }

    /**
     * Same format for the to field; a change here must be matched in updateLabel and in the
     * search's date1 pattern.
     */
    private void updateLabelto() {

        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dateTo.setText(sdf.format(myCalendar.getTime()) + "");
    }
}
