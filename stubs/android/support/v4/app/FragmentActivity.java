package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, which Glide 3 names in its API and tests
 * with instanceof. The app's screens are not support activities; only the type is needed.
 */
public class FragmentActivity extends Activity {
}
