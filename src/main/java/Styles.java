import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Shared style constants and a lazily created image cache used across screens.
 */
public final class Styles {

	/**
	 * Null until the first load with cache true; lookups before that always reach the midlet
	 * loader.
	 */
	public static Hashtable imageCache;

	// reusable values:
	public static final Background manStyle = new ImageSetBackground(
			"/menu-man.png", "/bgTOut.png",
			"/bgMenuBar.png",
			0x0063B5F3, 0x0063B5F3,
			0xFFFFFFFF, 1
	);
	public static final Font defaultFont = Font.getFont(0, 0,
			Font.SIZE_MEDIUM);
	public final static Background emptyStyle = null;
	public final static Renderable emptyHandler = null;

	public static final StyleSheet blankStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			0, // foreground color
			0, // background color
			Styles.defaultFont, // font
			Styles.emptyStyle, // border
			Styles.emptyHandler, // handler
			null, // integers for handler
			null); // objects for handler

	// standard style for menu background
	public static final StyleSheet menuStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			0, // foreground color
			0, // background color
			Styles.defaultFont, // font
			new ImageBackground(
					0x00FFFFFF, // image color to treat as transparent
					"/bgMenu.png", // image path
					3) // image anchor
			, null, // handler
			null, // integers for handler
			null); // objects for handler

	public static final StyleSheet titleStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			6, // max height
			1, // preferred width
			1, // preferred height
			2051, // foreground color
			0, // background color
			Font.getDefaultFont(), // font

			new GradientPanel(// border
					0x98BBE1, 0x98BBE1, null),

			null, // handler
			new short[] { 38 }, // integers for handler
			new Object[] { "/title-font.bmf" }); // objects for handler

	public static final StyleSheet startScreenStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			0, // foreground color
			0, // background color
			Font.getDefaultFont(), // font
			null,// border
			null, // handler
			new short[] { 1009, 38 },
			new Object[] { "_bgStartScreen.png", "/menufont-selected.bmf" });

	public static final StyleSheet labelStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			3, // foreground color
			0, // background color
			Font.getDefaultFont(), // font
			null,// border
			null, // handler
			new short[] { 38 }, new Object[] { "/title-font.bmf" });
	public static final StyleSheet titleBoxStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			5, // minimum width
			5, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			0, // foreground color
			0, // background color
			Font.getDefaultFont(), // font

			new FourColorPanel(// border
					0x98BBE1, 0x98BBE1, 0xB2D0EC, 0xB2D0EC),

			null, // handler
			new short[] { 38 }, // integers for handler
			new Object[] { "/title-font.bmf" }); // objects for handler

	/**
	 * Same values as manufacturerFrameStyle except the style flags and preferred size; the short
	 * ids pair up with the objects by position.
	 */
	public static final StyleSheet manufacturerStyle = new StyleSheet(2, // styleFlags
			0, // styleId
			8, // positioning methods
			8, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			8, // preferred width
			8, // preferred height
			51, // foreground color
			0, // background color
			Styles.defaultFont, // font
			new ImageBackground(
					0x00FFFFFF, // image color to treat as transparent
					"/bgMenu.png", // image path
					3) // image anchor
			, null, // handler
			new short[] { 1004, 1008, 1006, 1005, 1007 },
			new Object[] { "manufacturer", "/s_mbar.png", "/s_down.png", "/s_up.png", "/s_bg.png" });

	public static final StyleSheet plainStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			0, // foreground color
			0, // background color
			Styles.defaultFont, // font
			null, // border
			null, // handler
			null, // integers for handler
			null); // objects for handler

	public static final StyleSheet plainMenuStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			0, // foreground color
			0, // background color
			Styles.defaultFont, // font
			new ImageBackground(
					0x00FFFFFF, // image color to treat as transparent
					"/bgMenu.png", // image path
					3) // image anchor
			, null, // handler
			null, // integers for handler
			null); // objects for handler

	public static final StyleSheet titleFrameStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			5, // minimum width
			5, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			0, // foreground color
			0, // background color
			Font.getDefaultFont(), // font

			new FourColorPanel(// border
					0x98BBE1, 0x98BBE1, 0xB2D0EC, 0xB2D0EC)
			, null, // handler
			new short[] { 38 }, // integers for handler
			new Object[] { "/title-font.bmf" }); // objects for handler

	/**
	 * The short ids and object values are parallel arrays; each id takes the object at the same
	 * index.
	 */
	public static final StyleSheet numberStyle = new StyleSheet(83, // styleFlags
			10, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			0, // preferred width
			0, // preferred height
			51, // foreground color
			0, // background color
			Styles.defaultFont, // font
			new ImageBackground(
					0x00FFFFFF, // image color to treat as transparent
					"/bgMenu.png", // the image filename for a
									// transparent image
					3 // anchor point
			), // custom background
			null, // handler
			new short[] { 85 }, // ids for handler
			new Object[] { new Integer(0) } // values for handler
	);

	public static final StyleSheet plainTextStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			0, // foreground color
			0, // background color
			Styles.defaultFont, // font
			null, // border
			null, // handler
			null, // integers for handler
			null); // objects for handler

	public static final StyleSheet labelFontStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			0, // foreground color
			0, // background color
			Font.getDefaultFont(), // font
			null, // border
			null, // handler
			new short[] { 38 }, // integers for handler
			new Object[] { "/label-font.bmf" }); // objects for handler

	public static final StyleSheet oneStyle = new StyleSheet(0, // styleFlags

			0, // styleId

			0, // positioning methods

			0, // orientation

			1, // minimum width

			1, // minimum height

			1, // max width

			1, // max height

			1, // preferred width

			10, // preferred height

			0, // foreground color

			0, // background color

			Styles.defaultFont, // font

			new ImageBackground(

			0x00FFFFFF, // image color to treat as transparent

					"/bgMenu.png", // the image filename for a transparent image

					3 // anchor point

			), // custom background

			null, // handler

			new short[] {

			4 },

			new Object[] { new Integer(1) });

	public static final StyleSheet manufacturerFrameStyle = new StyleSheet(0, // styleFlags
			0, // styleId
			8, // positioning methods
			8, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			51, // foreground color
			0, // background color
			Styles.defaultFont, // font
			new ImageBackground(
					0x00FFFFFF, // image color to treat as transparent
					"/bgMenu.png", // image path
					3) // image anchor
			, null, // handler
			new short[] { 1004, 1008, 1006, 1005, 1007 },
			new Object[] { "manufacturer", "/s_mbar.png", "/s_down.png", "/s_up.png", "/s_bg.png" });

	public static final StyleSheet titleTextStyle = new StyleSheet(
			0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			2051, // foreground color
			0, // background color
			Font.getDefaultFont(), // font
			new GradientPanel(// border
					0x98BBE1, 0x98BBE1, null), new BorderBox(0x98BBE1, 1), // handler
			new short[] { 38 }, new Object[] { "/title-font.bmf" });

	public static final StyleSheet menuTextStyle = new StyleSheet(
			0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			3, // foreground color
			0, // background color
			Font.getDefaultFont(), // font
			new GradientPanel(// border
					0x0B0A3A, 0x162776, null), new BorderBox(0x63B5F3, 1), // handler
			new short[] { 38 }, new Object[] { "/menufont-selected.bmf" });

	/**
	 * Refers to titleTextStyle, so it must come after it in this file; static fields initialise in
	 * textual order and an earlier position would see null.
	 */
	public static final StyleSheet okStyle = new StyleSheet(
			0, // styleFlags
			0, // styleId
			0, // positioning methods
			0, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			2051, 0, // background color
			Font.getDefaultFont(), new GradientPanel(// border
					0x98BBE1, 0x98BBE1, null), new BorderBox(0x98BBE1, 1),
			new short[] { 29, 1, 38 }, new Object[] { StyleSheet.commandType, Styles.titleTextStyle, "/title-font.bmf" });

	/**
	 * Refers to menuTextStyle, which must be declared above for the same reason.
	 */
	public static final StyleSheet cancelStyle = new StyleSheet(
			0, // styleFlags
			0, // styleId
			1, // positioning methods
			1, // orientation
			1, // minimum width
			1, // minimum height
			1, // max width
			1, // max height
			1, // preferred width
			1, // preferred height
			2051, 0, // background color
			Font.getDefaultFont(), // font
			null, null, // handler
			new short[] { 1, 38 }, new Object[] { Styles.menuTextStyle, "/title-font.bmf" });

	// aliased styles:
	public static final StyleSheet defaultAlias = blankStyle;
	/**
	 * Initial capacity only; the static block adds two entries.
	 */
	public static final Hashtable styleTable = new Hashtable(19);

	public static final StyleSheet defaultStyle = blankStyle;

	public static GameScreen currentScreen;
	public static Display display;
	public static Animator animator;

	public static final Command okCommand = new Command("OK", Command.OK, 2);
	public static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 3);




	static {
		styleTable.put("0", titleTextStyle);
		styleTable.put("1", menuTextStyle);
	}

	/**
	 * A cached image is returned for any path regardless of cache; key is never read.
	 */
	public static Image loadImage(String path, Object key, boolean cache) throws IOException {
		if (imageCache != null) {
			Image image = (Image) imageCache.get(path);
			if (image != null) {
				return image;
			}
		}
		Image image = XmasSudokuMidlet.loadImage(path);
		// With cache false the image is loaded each time and not stored.
		if (cache) {
			if (imageCache == null) {
				imageCache = new Hashtable();
			}
			imageCache.put(path, image);
		}
		return image;
	}
}
