/*
 * Holds intent extra keys shared between screens, such as the title and the menu and submenu
 * indexes that TagsActivity reads, plus a default label.
 */
package arab.apps.tagsforlikes.utils;

public class ApplicationData {
	
	public static final String TITLE = "title";
	public static final String MENU_INDEX = "menu_index";
	public static final String TAG_INDEX = "tag_index";
	public static final String SUBMENU_INDEX = "submenu_index";
	public static final String DEFAULT = "Instagram";
	
	
}
