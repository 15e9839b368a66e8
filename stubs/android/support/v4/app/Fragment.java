package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, which Glide 3 names in its API (RequestManager
 * overloads). The app uses no support fragments; only the type is needed.
 */
public class Fragment {
}
