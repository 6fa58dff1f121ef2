/*
 * A selectable list screen built on ChoiceBase that holds CheckItem entries and tracks their
 * selection in exclusive, multiple or implicit mode. Items are either passed in ready-made or
 * built from parallel string and image arrays, and are appended in order, so item i gets index i.
 * setItemSelected updates the items and records the single selection. Once the screen is attached
 * and measured it calls selectItem; before that it leaves the index pending. handleKey lets the
 * base class try each key first, and only then treats FIRE and the digit keys '1' to '9' as
 * selection.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class ChoiceScreen extends ChoiceBase
{
    /**
     * Index of the single selection in exclusive mode. It starts at 0 by field default, and
     * multiple mode leaves it untouched.
     */
    private int selectedIndex;
    private boolean multiple;
    private int choiceType;
    /**
     * Set only for IMPLICIT lists. In that mode getSelectedIndex reports the focused item, and
     * each selection key dispatches a command to the owning screen.
     */
    private boolean implicitSelect;
    /**
     * While this is null, selection keys dispatch SelectMenu.SELECT_COMMAND instead.
     */
    private Command selectCommand;

    public ChoiceScreen(String title, int choiceType, String[] stringElements,
	    Image[] imageElements, StyleSheet stylesheet, boolean selectable)
    {
	// createItems runs before the delegated constructor, so mismatched arrays throw before any
	// list state is built.
	this(title, choiceType, createItems(stringElements, imageElements,
		choiceType, stylesheet), stylesheet, selectable);
    }

    public ChoiceScreen(String title, int choiceType, CheckItem[] items,
	    StyleSheet stylesheet, boolean selectable)
    {
	// Choice types: EXCLUSIVE, MULTIPLE (which sets multiple) and IMPLICIT, which requires
	// selectable. Any other value throws.
	super(title, false, stylesheet, -1, -1);

	switch (choiceType)
	{
	case Choice.EXCLUSIVE:
	    break;

	case Choice.MULTIPLE:
	    multiple = true;
	    break;

	case Choice.IMPLICIT:
	    if (!selectable)
		throw new IllegalArgumentException();
	    implicitSelect = true;
	    // Marks an update as pending, the same flag setItemSelected raises when it selects an item
	    // before the screen is measured.
	    pendingUpdate = true;
	    break;

	default:
	    throw new IllegalArgumentException();
	}
	this.choiceType = choiceType;

	// Items are appended one by one, so their indices follow the array order.
	for (int i = 0; i < items.length; i++)
	    appendItem(items[i]);
    }

    private static CheckItem[] createItems(String[] stringElements,
	    Image[] imageElements, int choiceType, StyleSheet style)
    {
	// A null image array gives every item no image. Otherwise both arrays must have the same
	// length.
	if (imageElements != null && imageElements.length != stringElements.
		length)
	    throw new IllegalArgumentException();

	CheckItem[] items = new CheckItem[stringElements.length];
	for (int i = 0; i < stringElements.length; i++)
	{
	    Image img = null;
	    if (imageElements != null)
		img = imageElements[i];
	    items[i] = new CheckItem(stringElements[i], img, choiceType, style);
	}
	return items;
    }

    public int appendItem(CheckItem item)
    {
	return appendStyledItem(item, null);
    }

    public int appendStyledItem(CheckItem item, StyleSheet style)
    {
	add(item);
	if (style != null)
	    item.applyStyle(style);
	// Returns the position of the item just added, which is the last index in items.
	return items.size() - 1;
    }

    public int getSelectedIndex()
    {
	// Multiple mode has no single selection, and an empty list has none, so both cases return -1.
	if (multiple || items.size() == 0)
	    return -1;
	// Implicit lists keep no separate selection; the focused item counts as selected.
	if (implicitSelect)
	    return focusIndex;
	return selectedIndex;
    }

    public void setItemSelected(int itemIndex, boolean selected)
    {
	// In multiple mode each item is set on its own, and selectedIndex is not changed.
	if (multiple)
	    // multiple selection
	    ((CheckItem) items.get(itemIndex)).setSelected(selected);
	else
	{
	    // do nothing when deselecting the select-element
	    if (!selected)
		return;

	    // Clears the old selection first, so the old and new items are not both left marked.
	    if (selectedIndex != -1)
		((CheckItem) items.get(selectedIndex)).setSelected(false);

	    CheckItem item = (CheckItem) items.get(itemIndex);
	    item.setSelected(true);
	    selectedIndex = itemIndex;

	    if (attached)
	    {
		if (measured)
		    selectItem(itemIndex, item);
		else
		{
		    // Before measuring, the index is stored so the base class can apply it later.
		    pendingUpdate = true;
		    pendingIndex = itemIndex;
		}
	    }
	}

	// Any change made while measured forces a new measure and a repaint.
	if (measured)
	{
	    measured = false;
	    requestRepaint();
	}
    }

    // overriding
    public boolean handleKey(int keyCode, int gameAction)
    {
	if (items.size() == 0)
	    return false;

	int newIndex = -1;
	// The base class sees every key first. FIRE and digit handling below runs only when it returns
	// false.
	boolean handled = super.handleKey(keyCode, gameAction);

	if (!handled)
	{
	    // fire: select the focused item
	    if (gameAction == Canvas.FIRE && focusIndex != -1)
	    {
		// toggle selection
		if (multiple)
		    ((CheckItem) focusedItem).toggle();
		else
		    setItemSelected(focusIndex, true);

		// For a non-implicit list shown on a HighScoreForm, a selection removes this list from the
		// screen.
		if (choiceType != Choice.IMPLICIT)
		{
		    if(this.getScreen() instanceof HighScoreForm)
		    {
			removeSelf();
		    }
		    
		}
		if (implicitSelect)
		{
		    GameScreen screen = getScreen();
		    if (screen != null)
		    {
			if (selectCommand == null)
			    screen.dispatchCommand(SelectMenu.SELECT_COMMAND);
			else
			    screen.dispatchCommand(selectCommand);
		    }
		}
		return true;
	    }
	    if (keyCode >= '1' && keyCode <= '9')
	    {
		// Digit keys pick items directly: '1' gives index 0 and '5' gives 4. A digit past the end
		// of the list falls through and returns false.
		newIndex = keyCode - '1';
		if (newIndex < items.size())
		{
		    setItemSelected(newIndex, true);
		    
		    if (choiceType != Choice.IMPLICIT)
		    {
			if(this.getScreen() instanceof HighScoreForm)
			{
			    removeSelf();
			}
			
		    }
		    if (implicitSelect)
		    {
			GameScreen screen = getScreen();
			if (screen != null)
			{
			    if (selectCommand == null)
				screen.dispatchCommand(
					     SelectMenu.SELECT_COMMAND);
			    else
				screen.dispatchCommand(selectCommand);
			}
		    }
		    return true;
		}
	    }
	}
	return handled;
    }

}
