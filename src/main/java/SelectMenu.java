/*
 * Fills a screen with a single ChoiceScreen built from labels and images, marks it select-only and
 * attached, and makes it the content pane. The selected index is read straight from that choice
 * list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class SelectMenu extends GameScreen
{
    public static final Command SELECT_COMMAND = new Command("Select", Command.ITEM, 10);
    private Command defaultCommand = SELECT_COMMAND;
    private int mode;
    private ChoiceScreen choiceGroup;
    
    public SelectMenu(final String title, final int mode, final StyleSheet styleSheet) {
        this(title, mode, new String[0], new Image[0], styleSheet);
    }
    
    public SelectMenu(final String title, final int mode, final String[] labels, final Image[] images, final StyleSheet styleSheet) {
        super(title, styleSheet, false);
        // Mode must be 1, 2 or 3; any other value throws IllegalArgumentException.
        if (mode != 1 && mode != 2 && mode != 3) {
            throw new IllegalArgumentException();
        }
        this.mode = mode;
        this.choiceGroup = new ChoiceScreen(null, this.mode, labels, images, styleSheet, true);
        this.choiceGroup.selectOnly = true;
        this.choiceGroup.screen = this;
        this.choiceGroup.attached = true;
        this.contentPane = this.choiceGroup;
    }
    
    public int getSelectedIndex() {
        return this.choiceGroup.getSelectedIndex();
    }
    
    public void removeCommand(final Command command) {
        // Removing the select command also forgets it as the default command.
        if (command == this.defaultCommand) {
            this.defaultCommand = null;
        }
        super.removeCommand(command);
    }
}
