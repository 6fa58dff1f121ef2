import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Job 13: Quit in the main menu ends the MIDlet. The host then ends its JVM, so the MIDlet runs
 * in a JVM of its own, started by this test.
 */
public class QuitTest {

    /** In the child JVM: to the main menu, then Quit; exits 0 once the MIDlet has ended. */
    public static class Player extends MidletTestBase {
        public static void main(String[] args) throws Exception {
            startMidlet();
            toMainMenu();
            System.out.println("main menu");
            choose(3);
            // Polls for up to 2500 x 20 ms = 50 seconds until the host no longer has this MIDlet
            // as current.
            for (int i = 0; i < 2500 && org.microemu.MIDletBridge.getCurrentMIDlet() == midlet; i++) {
                Thread.sleep(20);
            }
            System.out.println("now " + org.microemu.MIDletBridge.getCurrentMIDlet());
            // The exit code is the result the parent checks: 1 while the MIDlet is still current,
            // 0 once it has ended.
            System.exit(org.microemu.MIDletBridge.getCurrentMIDlet() == midlet ? 1 : 0);
        }
    }

    @Test
    public void quitEndsTheMidlet() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Uses the same java binary and class path, so the child finds the emulator, the MIDlet
        // and this nested class. Error output is merged into standard output.
        Process child = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp",
                System.getProperty("java.class.path"), "QuitTest$Player").redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        // Output is drained on a thread of its own so that a full pipe cannot stall the child.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream()))) {
                for (String line; (line = in.readLine()) != null;) {
                    out.append(line).append('\n');
                }
            } catch (Exception e) {
                // the child has gone
            }
        });
        reader.start();
        // The 120 seconds allowed are longer than the child's own 50-second wait for the MIDlet to
        // end.
        assertTrue("the MIDlet did not end", child.waitFor(120, TimeUnit.SECONDS));
        // Joining after the exit means all output has been read before the checks. The reader
        // stops at the end of the stream.
        reader.join();
        // The marker shows the child reached the main menu before quitting. On failure, the
        // child's output becomes the message.
        assertTrue(out.toString(), out.toString().contains("main menu\n"));
        assertEquals(0, child.exitValue());
    }
}
