import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text in a bitmap font: the glyph indices into the font's atlas image (-1 for a character the
 * charset lacks, -2 for a line break), wrapped into lines by layout() and drawn by draw().
 */
public class TextLayout {
    private final Image atlas;
    private final int[] glyphs;
    private final short[] offsets;
    private final byte[] advances;
    private final int glyphHeight;
    private final int spaceIndex;
    /** Pixels left between two glyphs. */
    private final int glyphGap;

    // each line is glyphs[lineStarts[i]] up to, not including, glyphs[lineEnds[i]]
    private int[] lineStarts;
    private int[] lineEnds;
    private int[] lineWidths;
    private int lineCount;
    private int lineGap;
    private int anchor = Graphics.LEFT;

    public TextLayout(Image atlas, int[] glyphs, short[] offsets, byte[] advances,
            int glyphHeight, int spaceIndex, int glyphGap) {
        this.atlas = atlas;
        this.glyphs = glyphs;
        this.offsets = offsets;
        this.advances = advances;
        this.glyphHeight = glyphHeight;
        this.spaceIndex = spaceIndex;
        this.glyphGap = glyphGap;
        // Before any layout the whole text is one line.
        lineStarts = new int[] { 0 };
        lineEnds = new int[] { glyphs.length };
        lineWidths = new int[] { width(0, glyphs.length) };
        lineCount = 1;
    }

    private int advance(int i) {
        // Negative glyphs (missing characters and line breaks) take no width; any other glyph
        // takes its advance plus the gap.
        return glyphs[i] < 0 ? 0 : advances[glyphs[i]] + glyphGap;
    }

    private int width(int start, int end) {
        int w = 0;
        for (int i = start; i < end; i++) {
            w += advance(i);
        }
        return w;
    }

    /**
     * Wraps the glyphs into lines at spaces and line breaks; a word wider than a line is broken.
     * The anchor is Graphics.LEFT, HCENTER or RIGHT; any other value draws from the left.
     */
    public void layout(int firstLineWidth, int lineWidth, int lineGap, int anchor) {
        this.lineGap = lineGap;
        this.anchor = anchor;
        int n = glyphs.length;
        // Every line but the last ends at a distinct glyph, so n+1 entries always suffice.
        lineStarts = new int[n + 1];
        lineEnds = new int[n + 1];
        lineCount = 0;
        int start = 0;
        int w = 0;
        int lastSpace = -1;
        // The first line may have its own width, and later lines use lineWidth.
        int maxWidth = firstLineWidth;
        for (int i = 0; i < n; i++) {
            if (glyphs[i] == -2) {
                addLine(start, i);
                start = i + 1;
                w = 0;
                lastSpace = -1;
                maxWidth = lineWidth;
                continue;
            }
            w += advance(i);
            // i > start keeps at least one glyph on each line, even a glyph wider than the line.
            if (w > maxWidth && i > start) {
                // A space at the line's very start would leave an empty line, so the word is
                // broken instead.
                if (lastSpace > start) {
                    // break at the last space, which is dropped
                    addLine(start, lastSpace);
                    start = lastSpace + 1;
                } else {
                    addLine(start, i);
                    start = i;
                }
                // The new line's width counts from its start through the current glyph.
                w = width(start, i + 1);
                lastSpace = -1;
                maxWidth = lineWidth;
            }
            // Checked after the wrap, so the current space can be the next line's break point.
            if (glyphs[i] == spaceIndex) {
                lastSpace = i;
            }
        }
        addLine(start, n);
        lineWidths = new int[lineCount];
        for (int i = 0; i < lineCount; i++) {
            lineWidths[i] = width(lineStarts[i], lineEnds[i]);
        }
    }

    private void addLine(int start, int end) {
        lineStarts[lineCount] = start;
        lineEnds[lineCount] = end;
        lineCount++;
    }

    /** The width of the widest line. */
    public int getWidth() {
        int widest = 0;
        for (int i = 0; i < lineCount; i++) {
            widest = Math.max(widest, lineWidths[i]);
        }
        return widest;
    }

    public int getHeight() {
        // Gaps come only between lines. For example, 3 lines of 10 with a gap of 2 give 3*12-2 =
        // 34.
        return lineCount * (glyphHeight + lineGap) - lineGap;
    }

    public int getLineHeight() {
        return glyphHeight;
    }

    /**
     * Draws the lines from y down; x is the left, centre or right of each line as the anchor
     * says. Spaces are not drawn.
     */
    public void draw(int x, int y, Graphics g) {
        for (int line = 0; line < lineCount; line++) {
            int gx = x;
            if (anchor == Graphics.HCENTER) {
                gx -= lineWidths[line] / 2;
            } else if (anchor == Graphics.RIGHT) {
                gx -= lineWidths[line];
            }
            for (int i = lineStarts[line]; i < lineEnds[line]; i++) {
                int glyph = glyphs[i];
                // Spaces and zero-width glyphs are not drawn but still advance the pen.
                if (glyph >= 0 && glyph != spaceIndex && advances[glyph] > 0) {
                    // Glyphs sit side by side on one row of the atlas, and offsets gives each
                    // one's x.
                    g.drawRegion(atlas, offsets[glyph], 0, advances[glyph], glyphHeight,
                            0, gx, y, Graphics.TOP | Graphics.LEFT);
                }
                gx += advance(i);
            }
            y += glyphHeight + lineGap;
        }
    }
}
