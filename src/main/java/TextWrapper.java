import javax.microedition.lcdui.Font;

/**
 * Helper class for word wrapping and formatting text
 */
public final class TextWrapper {

    // static methods only

    /**
     * Wraps a long string to fit within the specified dimensions.
     * Words longer than a line are broken across lines.
     * 
     * @param text String to wrap
     * @param f Font to use
     * @param maxWidthFirstLine Maximum width (in pixels) of the first line
     * @param maxWidth Maximum width (in pixels) of all subsequent lines
     * @return String[]
     */
    public static String[] wrapText(String text, Font f, int maxWidthFirstLine, int maxWidth) {
	// A non-positive width would never fit a single character, so the text is returned unwrapped.
	if(maxWidthFirstLine <= 0 || maxWidth <= 0) {
	    // bad space assignment
	    return new String[] {text};
	}

	boolean hasNewlines = text.indexOf('\n') != -1;
	int strWidth = f.stringWidth(text);
	// check to see if no wrapping is necessary
	if(hasNewlines == false && strWidth <= maxWidthFirstLine || text.length() <= 1) {
	    // only one line, no need for list
	    return new String[] {text};
	}

	// need to wrap
	CommandList returnVal = new CommandList();

	if(hasNewlines == false) {
	    // however, no newlines to worry about
	    wrapLine(text, f, strWidth, maxWidthFirstLine, maxWidth, returnVal);
	}
	else {
	    // newlines. yikes!!!
	    char[] chars = text.toCharArray();
	    int startIx = 0;
	    // Splits at each newline, and the final segment runs to the last character. If the text
	    // ends in a newline that newline is kept in the final segment.
	    for(int i=0; i < chars.length; i++) {
		if(chars[i] == '\n' || i == chars.length - 1) {
		    // include newline
		    String line = null;
		    if(i == chars.length - 1) {
			// very last line, go past
			line = new String(chars, startIx, i + 1 - startIx);
		    }
		    else {
			line = new String(chars, startIx, i - startIx);
		    }
		    strWidth = f.stringWidth(line);
		    // wrap this one line
		    if(strWidth <= maxWidthFirstLine) {
			returnVal.add(line);
		    }
		    else {
			wrapLine(line, f, strWidth, maxWidthFirstLine, maxWidth, returnVal);
		    }
		    startIx = i + 1;
		    // Only the first segment gets the first-line width; later segments use maxWidth.
		    maxWidthFirstLine = maxWidth;
		}
	    }
	}

	return (String[]) returnVal.toArray(new String[returnVal.size()]);
    } // wrapText(String, Font, int, int)

    /**
     * Helper method for wrapText(). Completes the wrapping of a single line.
     * There are no newlines in the given text.
     * 
     * @param line
     * @param f
     * @param strWidth
     * @param maxWidthFirstLine
     * @param maxWidth
     * @param list
     */
    public static void wrapLine(String line, Font f, int strWidth,
	    int maxWidthFirstLine, int maxWidth, CommandList list) {

	// Breaks at the last space or tab before the width is reached, otherwise mid-word. The space
	// at a break is dropped.
	char[] chars = line.toCharArray();
	int startIx = 0; // where the line begins
	int lastSpace = -1; // location of last space in this line
	int lastSpaceWidth = 0; // width from line start to lastSpace
	int curWidth = 0; // width to curIndex

	for(int curIndex = 0; curIndex < chars.length; curIndex++) {
	    char ch = chars[curIndex];
	    curWidth += f.charWidth(ch);
	    if(ch == '\n') {
		list.add( new String(chars, startIx, curIndex - startIx));
		lastSpace = -1;
		startIx = curIndex + 1; // move past the newline
		curWidth = 0; // starting fresh

		// reset the current maxWidth for this line
		maxWidthFirstLine = maxWidth;
		// continue after the newline
		curIndex = startIx;
	    }
	    else if(curWidth >= maxWidthFirstLine && curIndex > startIx) {
		// passed max width for the line; a first character wider than the line stays on it

		if(lastSpace == -1) {
		    // no spaces on this line, just break the word before this character
		    // add the word chunk
		    list.add( new String(chars, startIx, curIndex - startIx));
		    // go past what was just added
		    startIx = curIndex;
		    // this character starts the new line
		    curWidth = f.charWidth(ch);
		}
		else {
		    // break at the last space
		    // remove the width of the missing word chunk
		    curWidth -= lastSpaceWidth;

		    // add the word chunk up to the last space
		    list.add( new String(chars, startIx, lastSpace - startIx));
		    // start next line from last space
		    startIx = lastSpace + 1;
		    lastSpace = -1;
		    // curWidth left at last value, since it matches new line width
		}

		// reset the current maxWidth for this line
		maxWidthFirstLine = maxWidth;
	    }
	    else if(ch == ' ' || ch == '\t') {
		lastSpace = curIndex;
		lastSpaceWidth = curWidth;
	    }
	}
	// add the last chunk
	list.add( new String(chars, startIx, chars.length - startIx));
    } // wrapLine(String, Font, int, int, int, CommandList)
} // class TextWrapper
