/*
 * Holds a preference key and the reserved playlist name for last viewed.
 */
package pearl.video.player.model;

public class Constant {

	public static final String PREF_SEARCH_ORDERS = "search_orders";
	/** playlist_name of the table_favorite rows that make the last-viewed list. */
	public static final String LAST_VIEW_PLAYLIST = "#last_view";
}
