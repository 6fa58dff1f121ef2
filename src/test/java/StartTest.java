/*
 * Waits for the splash screen, reads the high-score store through ScoreStore, and decodes each
 * record as an int score followed by a UTF name. It checks that these are exactly the four default
 * entries, then goes on to the main menu.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Job 1: the splash screen, the default high scores, and a key to the main menu. */
public class StartTest extends MidletTestBase {

    @Test
    public void splashSeedsHighScoresAndAnyKeyLeadsToTheMainMenu() throws Exception {
        waitFor("the splash screen", () -> current() instanceof SplashScreen);
        ScoreStore store = new ScoreStore();
        store.loadScores("WERNER_HIGHSCORE");
        CommandList records = store.getRecords();
        // Held as a set, so the order of the records is not checked.
        Set<String> scores = new HashSet<>();
        for (int i = 0; i < records.size(); i++) {
            // Each record comes back from the CommandList as a byte array.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream((byte[]) records.get(i)));
            int score = in.readInt();
            scores.add(in.readUTF() + " " + score);
        }
        assertEquals(new HashSet<>(Arrays.asList("DR Brain 300", "Rudolph 280", "Frosty 250", "Holly 150")), scores);
        toMainMenu();
    }
}
