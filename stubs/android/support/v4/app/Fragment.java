// Stand-in for the Android support library's Fragment (not served by any registry here):
// a framework Fragment, so the framework FragmentManager and <fragment> layout tags handle it.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
