/*
 * Holds resource IDs as fixed integer literals named after string resources, rather than reading
 * them from a generated R class. As static final int constants, they are inlined into calling code
 * at compile time, so a changed value takes effect only where callers are recompiled. Each value
 * matches the packaged resource table only while the build assigns that same number.
 */
package app.resources;

public final class ResourceIds {

	public static final int abc_action_bar_home_description = 0x7f0f0001;
	public static final int abc_action_bar_up_description = 0x7f0f0002;
	public static final int abc_action_menu_overflow_description = 0x7f0f0003;
	public static final int abc_action_mode_done = 0x7f0f0004;
	public static final int abc_activity_chooser_view_see_all = 0x7f0f0005;
	public static final int abc_activitychooserview_choose_application = 0x7f0f0006;
	public static final int abc_searchview_description_clear = 0x7f0f0020;
	public static final int abc_searchview_description_query = 0x7f0f0021;
	public static final int abc_searchview_description_search = 0x7f0f0022;
	public static final int abc_searchview_description_submit = 0x7f0f0023;
	public static final int abc_searchview_description_voice = 0x7f0f0024;
	public static final int abc_shareactionprovider_share_with = 0x7f0f0025;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0f0026;
	public static final int abc_toolbar_collapse_description = 0x7f0f0027;

	public static final int app_name = 0x7f0f0030;

	public static final int demo_max_label = 0x7f0f0039;

	public static final int demo_min_label = 0x7f0f003a;

}
