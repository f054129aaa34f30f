// Stand-in for the Android support library's AppCompatActivity (not served by any registry here):
// the action bar is the framework one given by the app's (framework) theme.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
