/*
 * Immutable bundle of spacing, alignment, color, font, background and overlay settings, plus an
 * open set of extra properties looked up by short key. The extra properties live in two parallel
 * arrays passed to the constructor. Each getter scans them and returns the value at the first
 * matching key, or null when the key is absent or no keys were given.
 */
import javax.microedition.lcdui.Font;

/**
 * Encapsulates a set of styles to apply to a GameScreen and its items.
 */
public class StyleSheet {
  
    /**
     * Shared Boolean instances for property values.
     */
    public static final Boolean TRUE = new Boolean(true);
    public static final Boolean FALSE = new Boolean(false);
    /**
     * Marks a style for command items (key 29).
     */
    public static final Object commandType = new Object();

    public final Background background;
    public final Renderable overlay;
    public final Font font;

    public final int textColor;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    
    public final int paddingBottom;

    public final int paddingVertical;
    public final int paddingHorizontal;
    public final int marginLeft;
    public final int marginTop;
    
    public final int marginRight;
    public final int marginBottom;

    public final int alignmentFlags;

    // keys and values of additional properties
    private final short[] keys;
    /**
     * Parallel to keys: values[i] belongs to keys[i], so it needs at least as many entries as
     * keys.
     */
    private final Object[] values;

    public StyleSheet(int marginLeft, int marginRight, int marginTop, int marginBottom,
	    int paddingLeft,
	    int paddingRight, int paddingTop, int paddingBottom,
	    int paddingVertical, int paddingHorizontal, int alignmentFlags, int textColor,
	    Font font, Background background, Renderable overlay,
	    short[] keys, Object[] values){

	this.marginLeft = marginLeft;
	this.marginRight = marginRight;
	this.marginTop = marginTop;
	this.marginBottom = marginBottom;
	this.paddingLeft = paddingLeft;
	this.paddingRight = paddingRight;
	this.paddingTop = paddingTop;
	this.paddingBottom = paddingBottom;

	this.paddingVertical = paddingVertical;
	this.paddingHorizontal = paddingHorizontal;
	this.alignmentFlags = alignmentFlags;

	this.textColor = textColor;
	this.font = font;
	this.background = background;
	this.overlay = overlay;

	// The arrays are kept as given, so later changes by the caller show through the getters.
	this.values = values;
	this.keys = keys;
    } // StyleSheet(...)

    public String getString(int key) {
	if(keys==null) {
	    return null;
	}
	for(int i=0;i<keys.length;i++) {
	    if(keys[i]==key) {
		// Converts any stored value with toString, so an Integer or Boolean also reads back as
		// text.
		return values[i].toString();
	    }
	}
	return null;
    } // getString(int)

    public Object getObject(int key) {
	if(keys==null) {
	    return null;
	}
	for(int i=0;i<keys.length;i++) {
	    if(keys[i]==key) {
		return values[i];
	    }
	}
	return null;
    } // getObject(int)

    public Integer getInteger(int key) {
	if(keys==null) {
	    return null;
	}
	for(int i=0;i<keys.length;i++) {
	    if(keys[i]==key) {
		// A value of another type under this key throws ClassCastException.
		return (Integer)values[i];
	    }
	}
	return null;
    } // getInteger(int)

    public Boolean getBoolean(int key) {
	if(keys==null) {
	    return null;
	}
	for(int i=0;i<keys.length;i++) {
	    if(keys[i]==key) {
		// Same linear scan as the other getters; a non-Boolean value throws ClassCastException.
		return (Boolean)values[i];
	    }
	}
	return null;
    } // getBoolean(int)
} // class StyleSheet
