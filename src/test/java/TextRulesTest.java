/*
 * Tests two wrappers without a MIDlet screen. TextWrapper.wrapText splits text into lines that fit
 * a width in a system font, breaking at spaces and newlines and inside words that are too long. A
 * BmpFont layout wraps with separate widths for the first line and later lines, reports its size,
 * and must leave the clip as it found it after drawing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Wrapping text in a system font (TextWrapper) and in a bitmap font (TextLayout). */
public class TextRulesTest extends MidletTestBase {

    @Test
    public void textWrapperBreaksAtSpacesNewlinesAndInsideLongWords() {
        Font f = Font.getDefaultFont();
        assertArrayEquals(new String[] {"short"}, TextWrapper.wrapText("short", f, 500, 500));
        // The width fits "aaaa bbbb " with one pixel to spare, so "cccc" starts a second line and
        // the trailing space is dropped.
        int w = f.stringWidth("aaaa bbbb ") + 1;
        assertArrayEquals(new String[] {"aaaa bbbb", "cccc"}, TextWrapper.wrapText("aaaa bbbb cccc", f, w, w));
        assertArrayEquals(new String[] {"ab", "cd"}, TextWrapper.wrapText("ab\ncd", f, 500, 500));
        // Each line may be at most three characters wide; joining the lines must give back all ten
        // letters.
        String[] broken = TextWrapper.wrapText("abcdefghij", f, f.stringWidth("abc") + 1, f.stringWidth("abc") + 1);
        assertEquals("abcdefghij", String.join("", broken));
        assertEquals(true, broken.length > 2);
        for (String line : broken) {
            assertEquals(true, f.stringWidth(line) <= f.stringWidth("abc"));
        }
        // a line narrower than any character holds one character
        assertArrayEquals(new String[] {"a", "b", "c"}, TextWrapper.wrapText("abc", f, 1, 1));
    }

    @Test
    public void textLayoutWrapsMeasuresAndDrawsWithinTheClip() {
        // title-font: 14 pixels high, 8 wide, and the layout leaves 1 pixel between glyphs
        TextLayout text = BmpFont.getFont("/title-font.bmf").layoutText("aaa bbb ccc");
        // Each glyph takes 8 pixels plus 1 of spacing: 11 glyphs × 9 = 99.
        assertEquals(11 * 9, text.getWidth());
        // a narrow first line, then wider ones
        text.layout(4 * 9, 8 * 9, 2, Graphics.LEFT);
        // The first line, 36 wide, fits "aaa", and the later width, 72, fits "bbb ccc"; two
        // 14-pixel lines with the spacing of 2 make 30.
        assertEquals(2 * 14 + 2, text.getHeight());
        // The widest line, "bbb ccc", is 7 glyphs × 9 = 63.
        assertEquals(7 * 9, text.getWidth());
        assertEquals(14, text.getLineHeight());

        TextLayout lines = BmpFont.getFont("/title-font.bmf").layoutText("ab\nc\u00e9d");
        lines.layout(500, 500, 0, Graphics.HCENTER);
        // The newline gives two 14-pixel lines with no spacing; the expected width is two glyph
        // cells, 18.
        assertEquals(28, lines.getHeight());
        assertEquals(2 * 9, lines.getWidth());

        TextLayout word = BmpFont.getFont("/title-font.bmf").layoutText("abcdefg");
        // Seven letters at three glyphs per line break into 3, 3 and 1: three lines, 42 pixels
        // high.
        word.layout(3 * 9, 3 * 9, 0, Graphics.RIGHT);
        assertEquals(3 * 14, word.getHeight());

        Graphics g = Image.createImage(100, 100).getGraphics();
        g.setClip(10, 20, 30, 40);
        // Drawn at x 50, partly outside the clip; the clip afterwards must still be 10, 20, 30,
        // 40.
        word.draw(50, 0, g);
        assertArrayEquals(new int[] {10, 20, 30, 40}, new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
    }
}
