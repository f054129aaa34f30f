/*
 * Feeds a ViewPager from two parallel lists that AddFragment keeps in step, so page i shows
 * fragmentList[i] under the tab title fragmentTitle[i]. getItem and getPageTitle index both lists
 * by the same position, so a position at or past getCount throws IndexOutOfBoundsException.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList = new ArrayList<>();     //pages of the attendance tabs
    private final List<String> fragmentTitle = new ArrayList<>();      //tab titles

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitle.get(position);
    }

    public void AddFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        fragmentTitle.add(title);
    }
}
