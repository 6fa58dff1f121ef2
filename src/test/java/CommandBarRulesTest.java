import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Command;

import org.junit.Test;

/** Soft-key placement, the Options menu and its refilling, on a screen's own command bar. */
public class CommandBarRulesTest extends MidletTestBase {

    static String label(CommandBar bar, String which) throws Exception {
        return ((TextLabel) get(bar, which)).getText();
    }

    @Test
    public void softKeysAndTheOptionsMenu() throws Exception {
        HighScoreForm screen = new HighScoreForm("Bar", Styles.oneStyle);
        List<Command> fired = new ArrayList<>();
        // Records each command the screen fires, in order.
        screen.setCommandListener((c, d) -> fired.add(c));
        CommandBar bar = screen.commandBar;
        Command a = new Command("A", Command.OK, 5);
        Command b = new Command("B", Command.BACK, 1);
        Command c = new Command("C", Command.SCREEN, 3);
        screen.addCommand(a);
        screen.addCommand(b);
        // OK goes to the left key and BACK to the right.
        assertSame(a, get(bar, "leftCommand"));
        assertSame(b, get(bar, "rightCommand"));

        // a second command for the left key: both go into the menu, by priority
        screen.addCommand(c);
        assertNull(get(bar, "leftCommand"));
        // Labels are read only after getPreferredHeight lays the bar out again.
        bar.getPreferredHeight(208, 208);
        assertEquals("Options", label(bar, "leftLabel"));
        assertTrue(bar.handleKey(SOFT_LEFT, 0));
        assertTrue(bar.menuOpen);
        bar.getPreferredHeight(208, 208);
        assertEquals("Select", label(bar, "leftLabel"));
        assertEquals("Cancel", label(bar, "rightLabel"));
        // The menu lists C (priority 3) before A (priority 5), so DOWN then FIRE fires A.
        assertTrue(bar.handleKey(DOWN, 0));
        assertTrue(bar.handleKey(FIRE, 0));
        assertEquals(false, bar.menuOpen);
        // With the menu closed, the right key fires B again.
        assertTrue(bar.handleKey(SOFT_RIGHT, 0));
        assertEquals(2, fired.size());
        assertSame(a, fired.get(0));
        assertSame(b, fired.get(1));

        // a menu of one collapses back onto the left key; a freed right key takes a back command
        screen.removeCommand(c);
        // A menu left with one command collapses back onto the left key.
        assertSame(a, get(bar, "leftCommand"));
        screen.removeCommand(b);
        assertNull(get(bar, "rightCommand"));
        Command x = new Command("X", Command.CANCEL, 2);
        screen.addCommand(x);
        // CANCEL takes the right key once it is free.
        assertSame(x, get(bar, "rightCommand"));
    }
}
