/*
 * Clears one digit image and runs pauseApp then startApp through the emulator. It then checks that
 * the image is loaded again and that the same menu screen is still shown.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job 14: a second startApp, after a pause, only reloads the digit images. */
public class PauseResumeTest extends MidletTestBase {

    @Test
    public void resumeKeepsTheScreenAndReloadsTheDigits() throws Exception {
        toMainMenu();
        Object menu = current();
        // Nulling one entry makes the reload visible as a non-null value afterwards.
        XmasSudokuMidlet.digitImages[7] = null;
        org.microemu.MIDletBridge.getMIDletAccess(midlet).pauseApp();
        org.microemu.MIDletBridge.getMIDletAccess(midlet).startApp();
        assertNotNull(XmasSudokuMidlet.digitImages[7]);
        assertSame(menu, current());
    }
}
