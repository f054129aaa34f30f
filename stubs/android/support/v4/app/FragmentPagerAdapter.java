// Stand-in for the Android support library's FragmentPagerAdapter (not served by any registry here):
// puts each page's fragment, through the framework FragmentManager, into the page container
// the ViewPager gives it.
package android.support.v4.app;

import android.app.FragmentManager;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    // Called by the ViewPager with a container (with its own id) already in the window.
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        fragmentManager.beginTransaction().add(container.getId(), fragment).commitNow();
        return fragment;
    }
}
