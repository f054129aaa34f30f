package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Admin screen that pages between Today, Weekly and Monthly attendance fragments, with a tab strip
 * tied to the pager.
 */
public class attendanceAdmin extends AppCompatActivity {

    TabLayout tabLayout;        //initialising tabs for different attendances
    ViewPager viewPager;     //viewPager is use for scrollable view in different pages


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_admin);

        tabLayout=(TabLayout)findViewById(R.id.tablayout);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.AddFragment(new attendanceToday(),"Today");
        viewPagerAdapter.AddFragment(new attendanceWeekly(),"Weekly");
        viewPagerAdapter.AddFragment(new attendanceMonthly(),"Monthly");

        viewPager.setAdapter(viewPagerAdapter);
        // With three pages, a limit of 2 keeps every page within reach of the current one, so no
        // fragment is torn down while swiping; from Today, the other two pages are one and two
        // steps away.
        viewPager.setOffscreenPageLimit(2);
        // Builds one tab per adapter page and keeps the selected tab and the current page in step
        // in both directions.
        tabLayout.setupWithViewPager(viewPager);        //adding tabs

    }
}
