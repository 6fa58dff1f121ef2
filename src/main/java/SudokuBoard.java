/*
 * Runs one Sudoku game on an MIDP Canvas: it draws a grid of image tiles, a strip of selectable
 * digit tiles above it, status labels and a countdown timer, and turns key presses into cursor
 * moves, digit choices and menu actions. keyPressed and needsUpdate only change flags and
 * counters, and paint reads them on the next repaint and draws the matching animation frame. paint
 * is also where key entries are written into grid, because drawCellFill stores selectedValue in
 * the cell it draws. After each entry paint tests the board with isSolved; a solved board then
 * gains one flame per repaint until every cell burns, and the win command goes to the listener
 * given to setCommandListener. Layout is computed once, on the first paint, because it needs the
 * clip size and the tile image sizes.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game board screen for the Sudoku puzzle.
 * Handles cursor movement, cell selection, number input, game loop updates,
 * board rendering, and win/quit commands.
 */
public class SudokuBoard extends GameScreen implements CommandListener {

    private Command quitCommand;
    private Command winCommand;
    private Command hintCommand;
    /**
     * Receives the win and quit commands. setCommandListener stores the listener here rather than
     * handing it to the superclass, so it stays null until that call.
     */
    private CommandListener listener;
    /**
     * False until the first paint has computed the layout; layout needs the Graphics clip size,
     * which is not known in the constructor.
     */
    private boolean laidOut = false;
    /**
     * Cleared by FIRE. When that press leaves the board in digit-selection mode, paint writes the
     * selected digit into the cursor cell, and it sets this back to true once moveLocked has
     * cleared.
     */
    private boolean moveReady = true;
    /**
     * Marks the second phase of a slide that wraps past a grid edge: the border first leaves its
     * cell by half a cell, then this flag makes it enter from the opposite edge.
     */
    private boolean wrapAround = false;
    private boolean paused = false;
    /**
     * True while the overlay frames that follow a number key are playing; needsUpdate advances
     * jokerFrames while it holds, and paint clears it when jokerFrames reaches 3.
     */
    private boolean animating = false;
    /**
     * Set by a number key so that paint runs isSolved exactly once for that entry and then clears
     * it.
     */
    private boolean pendingCheck = false;
    /**
     * Set together with pendingCheck. When the cursor sits on a fixed cell, paint draws the cross
     * image over it once and clears this flag, leaving the cell unchanged.
     */
    private boolean pendingNotFix = false;
    /**
     * True: arrow keys move the cursor. False: left and right step selectedValue through the digit
     * strip. Non-zero number keys set it, key 0 clears it and FIRE toggles it.
     */
    private boolean cursorMode;
    /**
     * True while the three overlay frames play after FIRE entered digit-selection mode; it hides
     * the cursor border, keeps moveReady false and makes needsUpdate count jokerFrames.
     */
    private boolean moveLocked;
    /**
     * Remembers that the popup menu was painted, so the first paint after it closes resumes the
     * timer exactly once.
     */
    private boolean menuWasOpen = false;
    /**
     * Set by number keys and cleared at the start of every keyPressed, so the entry overlay in
     * paint only follows the most recent key.
     */
    private boolean hasKeyInput = false;
    private int cellWidth;
    private int cellHeight;
    /**
     * Origin for all cell position formulas. Column c starts at gridX + c*cellWidth +
     * (c/boxCols)*tableWidth + (c+1+c/boxCols). With cellWidth 20, tableWidth 4 and boxCols 3,
     * column 4 starts at gridX + 80 + 4 + 6 = gridX + 90. Rows use gridY, cellHeight and boxRows
     * the same way.
     */
    private int gridX;
    private int gridY;
    /**
     * Top left of the digit strip; slot i starts at gridLeft + i*cellWidth + (i+1)*3, so slots sit
     * 3 pixels apart.
     */
    private int gridLeft;
    private int gridTop;
    private int flameFrame;
    /**
     * Index into flameColors for the frame drawn around the selected digit; needsUpdate cycles it
     * 0, 1, 2 only while the board is in digit-selection mode.
     */
    private int flameColorIndex;
    /**
     * Size of the cursor border image, which may be larger than a cell.
     */
    private int borderW;
    private int borderH;
    /**
     * How far the border image reaches past a cell on each side, so that it is drawn centred on
     * the cell; a 30-pixel border around a 24-pixel cell gives 3.
     */
    private int borderOffX;
    private int borderOffY;
    /**
     * Animation frame of the cursor border. needsUpdate cycles it 0, 1, 2, and every border draw
     * puts it in the image file name.
     */
    private byte borderFrame = 0;
    /**
     * Time at which the five-second wait after Solve started; 0 means no wait is running.
     */
    private long startTime;
    /**
     * Thickness of the box lines, replaced at layout by the height of /tablew.png. It is static,
     * so every board shares the latest value.
     */
    private static int tableWidth = 3;
    /**
     * Pixels the sliding cursor border moves per frame. Layout sets it to cellWidth/3, so a
     * 24-pixel cell gives 8-pixel steps. It is static like tableWidth.
     */
    private static int cellPadding = 5;
    /**
     * Frame counter for the overlay images /t<stage>_0 to _2 drawn after an entry; paint ends the
     * overlay when it reaches 3.
     */
    private int jokerFrames = 0;
    /**
     * Time the mistakes message started; needsUpdate hides the message 6000 ms later.
     */
    private long menuOpenTime;
    /**
     * Positions {row, col} of filled cells that repeat a value, rebuilt by each findConflicts
     * call.
     */
    private Vector conflicts;
    /**
     * Graphics kept from the first paint, so the joker action in keyPressed can draw flames
     * outside paint.
     */
    private Graphics graphics;
    private int clipHeight;
    private int clipWidth;
    /**
     * While true, paint shows the board without cursor overlays and marks every conflict cell;
     * needsUpdate clears it after six seconds.
     */
    private boolean showingMessage = false;
    /**
     * True while the popup menu is open; keys then drive the menu instead of the board.
     */
    private boolean menuActive = false;
    /**
     * Tells the two menus apart: true for the Resume/New Game/Quit menu of key -6, false for the
     * Mistakes/Solve/Joker/Resume menu of key -7.
     */
    private boolean menuIsGame;
    /**
     * Set by Solve. After that, grid is the solution array, keyPressed ignores every key, and
     * needsUpdate quits five seconds after the menu closes.
     */
    private boolean solveMode = false;
    /**
     * Counter whose value feeds the time bonus in addScore and is saved with the game; it is
     * paused while a menu is open and once the board is solved.
     */
    private AnimatedCounterItem timer = null;
    /**
     * Flame frame for each cell, from -1 (no flame) to 4; created on the first drawFlames call.
     */
    private byte[][] flameLevels;
    /**
     * Labels for the empty-cell count and the mistakes count, with their text rewritten on each
     * repaint.
     */
    private TextLabel emptyLabel;
    private TextLabel mistakesLabel;
    /**
     * Panel painted over the timer area to clear its old text before the timer is drawn again.
     */
    private Background background = new FourColorPanel(10009569, 10009569, 11718892, 11718892);
    private int titleFontHeight;
    /**
     * Limit for each stage, passed to the timer and used in the time bonus: stage 0 has 50, stages
     * 1 and 2 have 999.
     */
    private static final int[] timeLimits = {50, 999, 999};
    /**
     * Side length of the board. The box check in isSolved reads whole boxes of boxRows by boxCols,
     * so size must be a multiple of both.
     */
    private int size;
    private int boxRows;
    private int boxCols;
    /**
     * Cell under the cursor; it wraps to the opposite edge at the grid border.
     */
    private int cursorRow;
    private int cursorCol;
    /**
     * Index into digitChars and tileValues for the digit being entered; -1 means clear the cell,
     * which paint draws as white.
     */
    private int selectedValue;
    /**
     * Cell the cursor left when a slide began; drawSlidingBorder animates from here.
     */
    private int prevRow;
    private int prevCol;
    /**
     * Working list for the box check in isSolved: remainingList[0..remainingCount-1] holds the
     * values not yet seen in the current box.
     */
    private int remainingCount;
    /**
     * Direction of the running slide, as set by keyPressed: 0 up, 1 right, 2 down, 3 left.
     */
    private byte slideDirection;
    /**
     * Jokers spent; the menu offers 2 - jokersUsed, and no joker is given once the count reaches
     * 2.
     */
    private byte jokersUsed;
    private int[] remainingList;
    /**
     * Board values: digit indexes 0..size-1, or -1 for an empty cell. The indexes pick tile images
     * through tileValues.
     */
    public int[][] grid;
    /**
     * Completed board, used by Solve and replaced from SudokuSolver by the joker.
     */
    public int[][] solution;
    /**
     * True for given cells; entries there are refused and shown with the cross image.
     */
    public boolean[][] fixedCells;
    /**
     * Cells already chosen to burn after the board is solved.
     */
    public boolean[][] flameMarks;
    /**
     * Number of cells in flameMarks, one added per drawFlames call. The win command is sent when
     * it reaches size*size, which is 81 for a 9x9 board and fits in the byte.
     */
    private byte filledCount;
    private boolean solved;
    private int flameTick;
    /**
     * Last random cell picked by drawFlames.
     */
    private int randRow;
    private int randCol;
    private int levelNumber;
    /**
     * Source of flame positions; assignTiles uses its own Random.
     */
    public Random random = new Random();
    /**
     * Image number shown for each digit index, per stage: stage 0 has 4 digits, stage 1 has 6 and
     * stage 2 has 9. assignTiles may shuffle them.
     */
    private short[][] tileValues = {{0, 1, 2, 3}, {0, 1, 2, 3, 4, 5}, {0, 1, 2, 3, 4, 5, 6, 7, 8}};
    /**
     * Exclusive upper bound, per stage, for the random image numbers assignTiles picks. Stage 0
     * has 4, equal to its digit count, so it is never shuffled.
     */
    private final short[] maxTiles = {4, 10, 14};
    /**
     * Key codes of the number keys for each stage: '1' to '4', '1' to '6' and '1' to '9'.
     * indexOfValue maps a key to its position here.
     */
    public final int[][] digitChars = {{49, 50, 51, 52}, {49, 50, 51, 52, 53, 54}, {49, 50, 51, 52, 53, 54, 55, 56, 57}};
    /**
     * Visual variant: 'a' draws given cells with a separate fix image while other variants outline
     * them; 'c' starts in digit-selection mode and shuffles tiles.
     */
    private char variant;
    /**
     * Fields that hold the last loaded image; paint and the draw methods overwrite them freely.
     */
    private Image tileImage;
    private Image borderImage;
    private Image tileImageTemp;
    private Image crossImage;
    /**
     * Frames since the slide began; multiplied by cellPadding it gives the pixel offset of the
     * sliding border.
     */
    private int slideOffset;
    private boolean sliding;
    /**
     * When true, paint keeps tileValues as they are instead of calling assignTiles.
     */
    private boolean skipIntro;
    private boolean redrawn = false;
    /**
     * Stage index 0..2 into timeLimits, tileValues, maxTiles and digitChars; it is also part of
     * many image file names.
     */
    private int stage;
    private int gameType;
    /**
     * Popup shared by both menus; keyPressed replaces its items each time it opens. Field
     * initializers run before the constructor body, so listener and quitCommand are still null
     * when passed here.
     */
    private PopupItem menu = new PopupItem(null, 0, listener, quitCommand,
            new String[]{"a"}, true, false, Styles.plainTextStyle);
    /**
     * Colours of the frame around the selected digit, as 0xRRGGBB values: red, green and yellow.
     */
    private static final int[] flameColors = {16711680, 65280, 16776960};

    /**
     * Constructs a new SudokuBoard and initializes the game state.
     *
     * @param size        the number of rows and columns of the puzzle
     * @param boxRows     the number of rows per block
     * @param boxCols     the number of columns per block
     * @param grid        the starting grid, -1 marking empty cells
     * @param solution    the solution grid
     * @param fixedCells  which cells are pre-filled
     * @param stage       the board size index used for images, timer and scoring
     * @param variant     the visual variant
     * @param quitCommand the command sent when leaving the game
     * @param winCommand  the command sent when the puzzle is won
     * @param hintCommand a further command stored by the board
     * @param jokersUsed  the number of jokers already used
     * @param levelNumber the level number used for scoring
     * @param gameType    selects the save name
     * @param timeLimit   the initial timer value
     * @param skipIntro   keeps the current tile assignment when true
     * @param styleSheet  the style sheet for the screen
     */
    public SudokuBoard(int size, int boxRows, int boxCols, int[][] grid, int[][] solution,
                       boolean[][] fixedCells, int stage, char variant,
                       Command quitCommand, Command winCommand, Command hintCommand,
                       byte jokersUsed, int levelNumber, int gameType, int timeLimit,
                       boolean skipIntro, StyleSheet styleSheet) {
        // Stores the puzzle arrays without copying them, so moves made on this board change the
        // caller's grid array too. Only the border and cross images are loaded here; the tile
        // images and the layout wait for the first paint.
        super(null, styleSheet, true);
        // Registers this board as the Canvas command listener through the superclass. This class's
        // own setCommandListener only stores the outer listener.
        super.setCommandListener(this);
        this.size = size;
        this.grid = grid;
        this.solution = solution;
        this.fixedCells = fixedCells;
        this.variant = variant;
        startTime = 0L;
        filledCount = 0;
        solved = false;
        flameTick = 0;
        flameMarks = new boolean[size][size];
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                flameMarks[r][c] = false;
            }
        }
        solveMode = false;
        this.boxCols = boxCols;
        this.boxRows = boxRows;
        this.quitCommand = quitCommand;
        this.winCommand = winCommand;
        cursorRow = 0;
        cursorCol = 0;
        this.jokersUsed = jokersUsed;
        selectedValue = 0;
        flameFrame = 0;
        flameColorIndex = 0;
        // Variant 'c' starts in digit-selection mode, where left and right pick a digit before the
        // cursor can move.
        if (this.variant == 'c') {
            this.cursorMode = false;
        } else {
            this.cursorMode = true;
        }
        this.stage = stage;
        this.hintCommand = hintCommand;
        this.levelNumber = levelNumber;
        this.gameType = gameType;
        this.skipIntro = skipIntro;
        emptyLabel = new TextLabel(null, "", Styles.labelFontStyle);
        mistakesLabel = new TextLabel(null, "", Styles.labelFontStyle);
        try {
            // Frame 0 of the cursor border; paint reads its size during layout.
            this.borderImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/border").append(stage).append("_").append(borderFrame).append(".png").toString());
            this.crossImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/not").append(stage).append(".png").toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The timer gets the stage's limit and then starts from the timeLimit argument rather than
        // from that limit.
        this.timer = new AnimatedCounterItem(null, "", 1000, timeLimits[this.stage], null);
        this.timer.setValue(timeLimit);
        commandAction(null, null);
    }

    /**
     * Returns the digit index of a key code on the current stage, or -1. On stage 1, key '6' (code
     * 54) gives 5. Key '0', and keys above the stage's last digit such as '5' on stage 0, give -1.
     */
    private int indexOfValue(int value) {
        for (int i = 0; i < digitChars[stage].length; i++) {
            if (digitChars[stage][i] == value) {
                return i;
            }
        }
        return -1;
    }

    private void addScore() {
        // Adds a time bonus plus a base score. For example, with stage 2, a limit of 999, a timer
        // of 799 and level number 1: 4*((999-799)/20)=40, plus 5*(4+1+1)=30, gives 70 points. Stage
        // 0 gets no time bonus because stage*stage is 0.
        XmasSudokuMidlet.points += stage * stage * ((timeLimits[stage] - timer.getValue()) / 20) + 5 * (stage * 2 + levelNumber + 1);
    }

    /**
     * Stores the command listener for dispatching game events.
     *
     * @param listener the command listener to register
     */
    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the current board, timer, jokers, score and tile mapping through GameSaver; a failed
     * write is only printed. paint calls it at first layout and the game menu's Quit calls it,
     * both only while empty cells remain.
     */
    private void saveGame() {
        GameSaver saver = new GameSaver();
        saver.init(this.timer.getValue(), this.size, this.boxRows, this.boxCols, this.levelNumber,
                this.stage, this.variant, this.fixedCells, this.grid, this.jokersUsed,
                XmasSudokuMidlet.points, tileValues[stage]);
        // Variant code 3 selects the save name "WERNER"; every other code uses "NUMBERWERNER".
        if (this.gameType != 3) {
            saver.setName("NUMBERWERNER");
        } else {
            saver.setName("WERNER");
        }
        try {
            saver.write();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For variant 'c', gives each digit index a different random image number below maxTiles,
     * drawing again whenever a number repeats an earlier one. Only stages 1 and 2 qualify, since
     * stage 0 has 4 digits and a bound of 4; stage 2 picks 9 distinct numbers from 0 to 13. The
     * changes stay in this board's tileValues.
     */
    private void assignTiles() {
        if (this.variant == 'c' && tileValues[stage].length < this.maxTiles[stage]) {
            Random rnd = new Random();
            for (int i = 0; i < tileValues[stage].length; i++) {
                boolean foundDuplicate = true;
                while (foundDuplicate) {
                    foundDuplicate = false;
                    tileValues[stage][i] = (byte) (Math.abs(rnd.nextInt()) % this.maxTiles[stage]);
                    for (int j = 0; j < i; j++) {
                        if (tileValues[stage][i] == tileValues[stage][j]) {
                            foundDuplicate = true;
                            break;
                        }
                    }
                }
                System.out.println(new StringBuffer().append(i).append(" ").append(stage).append(" ").append(tileValues[stage][i]).toString());
            }
        }
    }

    /** @see GameScreen#paint(Graphics) */
    public void paint(Graphics graphics) {
        // Runs the one-time layout, then redraws the status labels, timer and board and acts on
        // whatever keyPressed and needsUpdate left in the flags. It has three branches: the solved
        // board (flames and win), normal play (cursor, strip and entry overlays) and the mistakes
        // message (conflict marks). The menu is painted last so it covers the board.
        super.paint(graphics);
        // Layout is done once. It is marked done even after an IOException, so it is not retried.
        if (!this.laidOut) {
            try {
                // Tiles are assigned before saveGame, so the saved state carries the same tile
                // mapping the board will show. Any exception from assignTiles is ignored.
                try {
                    if (!this.skipIntro) {
                        assignTiles();
                    }
                } catch (Exception e) {
                }
                if (!isFilled()) {
                    saveGame();
                }
                // Font heights are measured by laying out a single character.
                int labelHeight = BmpFont.getFont("/label-font.bmf").layoutText("X").getHeight();
                this.titleFontHeight = BmpFont.getFont("/title-font.bmf").layoutText("X").getHeight();
                this.clipWidth = graphics.getClipWidth();
                this.clipHeight = graphics.getClipHeight();
                // The cell size is the size of the tile image for digit index 0.
                this.cellWidth = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][0])).append(".png").toString()).getWidth();
                this.cellHeight = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][0])).append(".png").toString()).getHeight();
                cellPadding = this.cellWidth / 3;
                redrawn = false;
                this.borderW = this.borderImage.getWidth();
                this.borderH = this.borderImage.getHeight();
                this.borderOffX = (this.borderW - this.cellWidth) / 2;
                this.borderOffY = (this.borderH - this.cellHeight) / 2;
                tableWidth = XmasSudokuMidlet.loadImage("/tablew.png").getHeight();
                this.gridX = (graphics.getClipWidth() - (this.cellWidth * this.size + (this.size / this.boxCols + 1) * tableWidth + this.size * 1 + (this.size / this.boxCols) * 1)) / 2;
                this.gridX = Math.max(this.gridX + tableWidth, tableWidth);
                // Centres the digit strip, whose width is size*cellWidth + (size+1)*3, against the
                // grid width. With the numbers above, the strip is 210 wide, (208-210)/2 is -1,
                // and gridLeft becomes 20 - 4 - 1 = 15.
                this.gridLeft = (this.gridX - tableWidth) + (((this.cellWidth * this.size + (this.size / this.boxCols + 1) * tableWidth + this.size * 1 + (this.size / this.boxCols) * 1) - (this.size * this.cellWidth + (this.size + 1) * 3)) / 2);
                this.graphics = graphics;
                // On short screens, and on a screen of height 297, the label row is dropped so the
                // strip starts one line width from the top.
                if (XmasSudokuMidlet.screenHeight < 178 || XmasSudokuMidlet.screenHeight == 297) {
                    labelHeight = 0;
                }
                this.gridTop = labelHeight + tableWidth;
                // gridY is the smaller of two candidates: directly below the strip with 6 pixels
                // of space, or a value derived from clipHeight. Taking the minimum never places
                // the grid lower than just under the strip.
                this.gridY = Math.min(this.gridTop + this.cellHeight + 6 + tableWidth, (clipHeight - this.size * this.cellHeight + (this.size / this.boxRows + 1) * tableWidth + (this.size + (this.size / this.boxRows)) * 1) / 2 - tableWidth);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.laidOut = true;
        }
        if (!this.menuActive || !this.redrawn) {
            // The status labels and the mistakes count are recomputed on every repaint.
            this.emptyLabel.setText(new StringBuffer().append(" Empty: ").append(countEmpty()).toString());
            int wrongCount = 0;
            // Mistakes count only non-fixed cells in the conflict list, so a cell listed twice
            // counts twice.
            findConflicts();
            try {
                for (int i = 0; i < this.conflicts.size(); i++) {
                    int[] r = (int[]) this.conflicts.elementAt(i);
                    if (!this.fixedCells[r[0]][r[1]]) {
                        wrongCount++;
                    }
                }
            } catch (Exception e2) {
            }
            this.mistakesLabel.setText(new StringBuffer().append("Mistakes: ").append(wrongCount).toString());
            if (XmasSudokuMidlet.screenWidth > 170) {
                // The timer is drawn, covered by the background patch, and drawn again, so its
                // text ends up on a clean patch. For high screenWidth values it is shifted right
                // by the full title font height instead of half.
                this.timer.paint(this.clipWidth / 2 - this.timer.itemWidth / 2 + this.titleFontHeight, this.clipHeight - this.timer.itemHeight - this.timer.itemHeight / 2, 0, this.clipWidth, graphics);
                this.background.paint((this.clipWidth / 2 - this.timer.itemWidth / 2) - 2 + this.titleFontHeight, (this.clipHeight - this.titleFontHeight) - this.timer.itemHeight / 2, this.timer.itemWidth + 4, this.titleFontHeight + (this.timer.itemHeight / 2), graphics);
                this.timer.paint(this.clipWidth / 2 - this.timer.itemWidth / 2 + this.titleFontHeight, this.clipHeight - this.timer.itemHeight - this.timer.itemHeight / 2, 0, this.clipWidth, graphics);
            } else {
                this.timer.paint((this.clipWidth / 2 - this.timer.itemWidth / 2) + (this.titleFontHeight / 2), this.clipHeight - this.timer.itemHeight - this.timer.itemHeight / 2, 0, this.clipWidth, graphics);
                this.background.paint(((this.clipWidth / 2) - this.timer.itemWidth / 2) - 2 + (this.titleFontHeight / 2), (this.clipHeight - this.titleFontHeight) - this.timer.itemHeight / 2, this.timer.itemWidth + 4, this.titleFontHeight + (this.timer.itemHeight / 2), graphics);
                this.timer.paint(this.clipWidth / 2 - this.timer.itemWidth / 2 + (this.titleFontHeight / 2), this.clipHeight - this.timer.itemHeight - this.timer.itemHeight / 2, 0, this.clipWidth, graphics);
            }
            this.emptyLabel.paint(0, 0, 0, super.getWidth(), graphics);
            this.mistakesLabel.paint(super.getWidth() - this.mistakesLabel.itemWidth, 0, 0, super.getWidth(), graphics);
            // After the first label draw, a band as tall as the empty label is cleared across the
            // top with the clip limited to it. Both labels are then drawn again on the clean band
            // before the full clip is restored.
            graphics.setColor(13821694);
            graphics.setClip(0, 0, this.clipWidth, this.emptyLabel.itemHeight);
            graphics.fillRect(0, 0, this.clipWidth, this.emptyLabel.itemHeight);
            this.emptyLabel.paint(0, 0, 0, super.getWidth(), graphics);
            this.mistakesLabel.paint(super.getWidth() - this.mistakesLabel.itemWidth, 0, 0, super.getWidth(), graphics);
            graphics.setClip(0, 0, this.clipWidth, this.clipHeight);
            // Solved board: the timer stops and each repaint adds one flame through drawFlames.
            // When all size*size cells burn, the score is added and the win command goes to the
            // listener; a 4x4 board needs 16 flames in all.
            if (this.solved) {
                this.timer.pause();
                drawNumberStrip(graphics);
                drawBackdrop(graphics);
                drawCells(graphics);
                drawGrid(graphics);
                drawFlames(graphics);
                if (this.filledCount == this.size * this.size) {
                    XmasSudokuMidlet.solvedFlag = true;
                    addScore();
                    this.listener.commandAction(this.winCommand, this);
                }
            } else if (!this.showingMessage) {
                drawCells(graphics);
                drawGrid(graphics);
                // The border slides from prevRow/prevCol while a move animates. Otherwise it sits
                // on the cursor cell, unless a commit animation has locked it.
                if (this.sliding) {
                    drawSlidingBorder(graphics, this.prevRow, this.prevCol);
                } else if (!this.moveLocked) {
                    drawCellBorder(graphics, this.cursorRow, this.cursorCol);
                }
                drawNumberStrip(graphics);
                drawBackdrop(graphics);
                // The selected digit in the strip gets a frame whose colour cycles through
                // flameColors.
                highlightCell(graphics, this.selectedValue, flameColors[this.flameColorIndex]);
                // Entry after a number key. On an editable cell, drawCellFill both draws the tile
                // and stores selectedValue in grid. Frames 0 to 2 draw the tile plus the overlay
                // /t<stage>_<n>; at frame 3 the overlay ends, the counters reset, and the plain
                // tile and border are drawn.
                if (this.hasKeyInput) {
                    if (!this.fixedCells[this.cursorRow][this.cursorCol]) {
                        try {
                            if (this.jokerFrames >= 3) {
                                this.animating = false;
                                this.jokerFrames = 0;
                                // selectedValue -1, from key 0, draws a white cell and stores -1,
                                // which clears the entry.
                                if (this.selectedValue != -1) {
                                    this.tileImageTemp = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][this.selectedValue])).append(".png").toString());
                                    drawCellFill(graphics, this.cursorRow, this.cursorCol, this.tileImageTemp);
                                } else {
                                    drawCellFill(graphics, this.cursorRow, this.cursorCol, null);
                                }
                            } else {
                                if (this.selectedValue != -1) {
                                    this.tileImageTemp = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][this.selectedValue])).append(".png").toString());
                                    drawCellFill(graphics, this.cursorRow, this.cursorCol, this.tileImageTemp);
                                } else {
                                    drawCellFill(graphics, this.cursorRow, this.cursorCol, null);
                                }
                                this.tileImageTemp = XmasSudokuMidlet.loadImage(new StringBuffer().append("/t").append(this.stage).append("_").append(String.valueOf(this.jokerFrames)).append(".png").toString());
                                drawCellFill(graphics, this.cursorRow, this.cursorCol, this.tileImageTemp);
                            }
                            if (!this.animating) {
                                if (this.selectedValue != -1) {
                                    this.tileImageTemp = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][this.selectedValue])).append(".png").toString());
                                    drawCellFill(graphics, this.cursorRow, this.cursorCol, this.tileImageTemp);
                                } else {
                                    drawCellFill(graphics, this.cursorRow, this.cursorCol, null);
                                }
                                drawCellBorder(graphics, this.cursorRow, this.cursorCol);
                            }
                        } catch (Exception e3) {
                        }
                        // Runs once per key. A complete, valid board turns solved on and lights
                        // its first flame. In solve mode the thread waits five seconds inside
                        // paint and then quits with gameMode 2.
                        if (this.pendingCheck) {
                            if (isSolved()) {
                                if (!this.solveMode) {
                                    if (!this.solved) {
                                        this.solved = true;
                                    }
                                    drawFlames(graphics);
                                    if (this.filledCount == this.size * this.size) {
                                        XmasSudokuMidlet.solvedFlag = true;
                                        this.listener.commandAction(this.winCommand, this);
                                    }
                                } else {
                                    try {
                                        Thread.sleep(5000L);
                                    } catch (InterruptedException e4) {
                                        e4.printStackTrace();
                                    }
                                    XmasSudokuMidlet.gameMode = 2;
                                    this.listener.commandAction(this.quitCommand, this);
                                }
                            }
                            this.pendingCheck = false;
                        }
                    } else if (this.pendingNotFix) {
                        try {
                            this.crossImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/not").append(this.stage).append(".png").toString());
                        } catch (IOException e5) {
                            e5.printStackTrace();
                        }
                        drawCellImage(graphics, this.cursorRow, this.cursorCol, this.crossImage);
                        this.pendingNotFix = false;
                    }
                }
                // A FIRE press that switched into digit-selection mode commits the selected digit
                // to the cursor cell, with the same three-frame overlay driven by moveLocked and
                // jokerFrames.
                if (!this.moveReady && !this.cursorMode) {
                    if (!this.fixedCells[this.cursorRow][this.cursorCol]) {
                        this.moveLocked = true;
                        try {
                            if (this.jokerFrames >= 3) {
                                this.moveLocked = false;
                                this.jokerFrames = 0;
                                if (this.selectedValue != -1) {
                                    this.tileImageTemp = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][this.selectedValue])).append(".png").toString());
                                    drawCellFill(graphics, this.cursorRow, this.cursorCol, this.tileImageTemp);
                                } else {
                                    drawCellFill(graphics, this.cursorRow, this.cursorCol, null);
                                }
                            } else if (this.selectedValue != -1) {
                                this.tileImageTemp = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][this.selectedValue])).append(".png").toString());
                                drawCellFill(graphics, this.cursorRow, this.cursorCol, this.tileImageTemp);
                                this.tileImageTemp = XmasSudokuMidlet.loadImage(new StringBuffer().append("/t").append(this.stage).append("_").append(String.valueOf(this.jokerFrames)).append(".png").toString());
                                drawCellFill(graphics, this.cursorRow, this.cursorCol, this.tileImageTemp);
                            } else {
                                drawCellFill(graphics, this.cursorRow, this.cursorCol, null);
                                this.tileImageTemp = XmasSudokuMidlet.loadImage(new StringBuffer().append("/t").append(this.stage).append("_").append(String.valueOf(this.jokerFrames)).append(".png").toString());
                                drawCellFill(graphics, this.cursorRow, this.cursorCol, null);
                            }
                        } catch (Exception e6) {
                        }
                        // isSolved runs on every frame of the commit. A solved board starts its
                        // flames or, in solve mode, quits after five seconds.
                        if (isSolved()) {
                            if (!this.solveMode) {
                                if (!this.solved) {
                                    this.solved = true;
                                }
                                drawFlames(graphics);
                                if (this.filledCount == this.size * this.size) {
                                    XmasSudokuMidlet.solvedFlag = true;
                                    this.listener.commandAction(this.winCommand, this);
                                }
                            } else {
                                try {
                                    Thread.sleep(5000L);
                                } catch (InterruptedException e7) {
                                    e7.printStackTrace();
                                }
                                XmasSudokuMidlet.gameMode = 2;
                                this.listener.commandAction(this.quitCommand, this);
                            }
                        }
                    } else {
                        // A given cell gets only the cross. moveLocked stays false, so moveReady
                        // is restored below in this same paint.
                        try {
                            this.crossImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/not").append(this.stage).append(".png").toString());
                        } catch (IOException e8) {
                            e8.printStackTrace();
                        }
                        drawCellImage(graphics, this.cursorRow, this.cursorCol, this.crossImage);
                    }
                }
                // Once the commit overlay has finished, the next FIRE may commit again.
                if (!this.moveLocked) {
                    this.moveReady = true;
                }
            } else {
                // Mistakes message: the board is drawn without a cursor. Once the menu has
                // finished closing, each conflict cell is marked, given cells with the signv image
                // and entered cells with the not image.
                drawCells(graphics);
                drawGrid(graphics);
                drawNumberStrip(graphics);
                drawBackdrop(graphics);
                if (this.menu.finished) {
                    for (int i2 = 0; i2 < this.conflicts.size(); i2++) {
                        int[] p = (int[]) this.conflicts.elementAt(i2);
                        drawCellMark(graphics, p[0], p[1]);
                    }
                }
            }
        }
        // While open, the menu is drawn over the whole clip. The first paint after it finishes
        // resumes the timer, except in solve mode, where the timer stays paused.
        if (this.menuActive) {
            this.menuWasOpen = true;
            graphics.setClip(0, 0, this.clipWidth, this.clipHeight);
            this.menu.paintContent(graphics, this.clipWidth, this.clipHeight);
            if (this.menu.finished) {
                this.menuActive = false;
            }
        } else if (this.menuWasOpen && !this.solveMode) {
            this.timer.resume();
            this.menuWasOpen = false;
        }
    }

    /**
     * Counts the cells holding -1; 81 for an empty 9x9 board still fits in the byte.
     */
    private byte countEmpty() {
        byte empty = 0;
        for (int y = 0; y < this.size; y++) {
            for (int x = 0; x < this.size; x++) {
                if (this.grid[y][x] == -1) {
                    empty = (byte) (empty + 1);
                }
            }
        }
        return empty;
    }

    /**
     * Adds one flame per call and ages every flame already burning. flameLevels starts at -1 for
     * every cell on first use.
     */
    private void drawFlames(Graphics graphics) {
        if (this.flameLevels == null) {
            this.flameLevels = new byte[this.size][this.size];
            for (int y = 0; y < this.size; y++) {
                for (int x = 0; x < this.size; x++) {
                    this.flameLevels[y][x] = -1;
                }
            }
        }
        // At most one new cell is added per call, and none once all size*size cells are marked, so
        // the random search below never runs without a free cell.
        int count = Math.min(this.size * this.size - this.filledCount, 1);
        for (int i = 0; i < count; i++) {
            // Taking abs after % keeps the index in 0..size-1 even for negative random values; the
            // loop draws again until it hits an unmarked cell.
            this.randRow = Math.abs(this.random.nextInt() % this.size);
            this.randCol = Math.abs(this.random.nextInt() % this.size);
            while (this.flameMarks[this.randRow][this.randCol]) {
                this.randRow = Math.abs(this.random.nextInt() % this.size);
                this.randCol = Math.abs(this.random.nextInt() % this.size);
            }
            this.flameMarks[this.randRow][this.randCol] = true;
            this.filledCount = (byte) (this.filledCount + 1);
        }
        Image flameImage = null;
        try {
            // Each marked cell climbs one level per call and stays at 4. A cell marked on call k
            // shows frames 0, 1, 2, 3 and 4 on calls k to k+4, and frame 4 after that.
            for (int y2 = 0; y2 < this.size; y2++) {
                for (int x2 = 0; x2 < this.size; x2++) {
                    if (this.flameMarks[y2][x2] && this.flameLevels[y2][x2] != 4) {
                        this.flameLevels[y2][x2] = (byte) Math.min(this.flameLevels[y2][x2] + 1, 4);
                    }
                }
            }
            // Every cell that has a level is redrawn with /flame<stage>_<level>.png.
            for (int y3 = 0; y3 < this.size; y3++) {
                for (int x3 = 0; x3 < this.size; x3++) {
                    if (this.flameLevels[y3][x3] != -1) {
                        drawCellOverlay(graphics, y3, x3, XmasSudokuMidlet.loadImage(new StringBuffer().append("/flame").append(this.stage).append("_").append(this.flameLevels[y3][x3]).append(".png").toString()));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frames one strip slot. A filled rectangle 3 pixels larger on each side is painted in the
     * given colour, and the slot's tile is drawn over its centre, leaving a 3-pixel coloured ring.
     * An index of -1 frames slot 0.
     */
    private void highlightCell(Graphics graphics, int digitIndex, int color) {
        int index = Math.max(digitIndex, 0);
        graphics.setColor(color);
        graphics.setClip(this.gridLeft + (index * this.cellWidth) + (index * 3), this.gridTop - 3, this.cellWidth + 6, this.cellHeight + 6);
        graphics.fillRect(this.gridLeft + (index * this.cellWidth) + (index * 3), this.gridTop - 3, this.cellWidth + 6, this.cellHeight + 6);
        try {
            this.tileImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][index])).append(".png").toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        graphics.setClip(this.gridLeft + (index * this.cellWidth) + ((index + 1) * 3), this.gridTop, this.cellWidth, this.cellHeight);
        // 16 | 4 is TOP | LEFT, so the given point is the image's top-left corner.
        graphics.drawImage(this.tileImage, this.gridLeft + (index * this.cellWidth) + ((index + 1) * 3), this.gridTop, 16 | 4);
    }

    /**
     * Lists every filled cell that shares its value with another cell in its row, column or box.
     * Both members of a pair are listed, since each cell is checked in turn.
     */
    private void findConflicts() {
        this.conflicts = new Vector();
        for (int y = 0; y < this.size; y++) {
            for (int x = 0; x < this.size; x++) {
                if (this.grid[y][x] != -1) {
                    boolean hasConflict = false;
                    for (int i = 0; i < this.size; i++) {
                        // A row or column duplicate adds the cell once and ends the scan by
                        // pushing i to size.
                        if ((x != i && this.grid[y][i] == this.grid[y][x]) || (y != i && this.grid[i][x] == this.grid[y][x])) {
                            this.conflicts.addElement(new int[]{y, x});
                            hasConflict = true;
                            i = this.size;
                        }
                    }
                    // The box is scanned only when the row and column were clean, and cells
                    // sharing the row or column are skipped there because they were already
                    // checked. Each box duplicate adds the cell again, so one cell may appear more
                    // than once.
                    if (!hasConflict) {
                        for (int ny = (y / this.boxRows) * this.boxRows; ny < ((y / this.boxRows) * this.boxRows) + this.boxRows; ny++) {
                            for (int nx = (x / this.boxCols) * this.boxCols; nx < ((x / this.boxCols) * this.boxCols) + this.boxCols; nx++) {
                                if (ny != y && nx != x && this.grid[y][x] == this.grid[ny][nx]) {
                                    this.conflicts.addElement(new int[]{y, x});
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks one conflict cell, clipped to the cell: a given cell with /signv<stage>, an entered
     * cell with /not<stage>.
     */
    private void drawCellMark(Graphics graphics, int row, int col) {
        Image markImage;
        if (this.fixedCells[row][col]) {
            try {
                markImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/signv").append(this.stage).append(".png").toString());
                graphics.setClip(this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), this.cellWidth, this.cellHeight);
                graphics.drawImage(markImage, this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), 20);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                markImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/not").append(this.stage).append(".png").toString());
                graphics.setClip(this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), this.cellWidth, this.cellHeight);
                graphics.drawImage(markImage, this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), 20);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Reloads the border image for the current borderFrame on each call, so the drawn frame
     * follows needsUpdate. The image is placed borderOffX/borderOffY up and left of the cell so
     * that it is centred on it.
     */
    private void drawCellBorder(Graphics graphics, int row, int col) {
        try {
            this.borderImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/border").append(this.stage).append("_").append(borderFrame).append(".png").toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        graphics.setClip((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, this.borderW, this.borderH);
        graphics.drawImage(this.borderImage, (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, 16 | 4);
    }

    /**
     * Draws the cursor border moving from the start cell (row, col) by slideOffset*cellPadding
     * pixels, clamped at the target so the last step lands exactly there; reaching the target ends
     * the slide. At an edge the move has two phases: out by half a cell, then, with wrapAround
     * set, in from half a cell beyond the opposite edge to the far cell. yy holds an x coordinate
     * for directions 1 and 3.
     */
    private void drawSlidingBorder(Graphics graphics, int row, int col) {
        int yy = 0;
        try {
            this.borderImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/border").append(this.stage).append("_").append(borderFrame).append(".png").toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        switch (this.slideDirection) {
            case 0:
                // Up inside the grid: y falls from this row's top toward the row above, and
                // Math.max stops it there. With cellPadding 8 and a 21-pixel row pitch the
                // positions are 0, -8 and -16, then -21 after clamping, so the slide takes four
                // frames.
                if (row != 0) {
                    yy = Math.max((this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - (this.slideOffset * cellPadding), this.gridY + (((row - 1) / this.boxRows) * tableWidth) + ((row + ((row - 1) / this.boxRows)) * 1) + ((row - 1) * this.cellHeight));
                    graphics.setClip((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, 16 | 4);
                    if (yy == this.gridY + (((row - 1) / this.boxRows) * tableWidth) + ((row + ((row - 1) / this.boxRows)) * 1) + ((row - 1) * this.cellHeight)) {
                        this.sliding = false;
                        this.slideOffset = 0;
                        break;
                    }
                } else if (!this.wrapAround) {
                    // Top row, first phase: the border rises half a cell, then wrapAround is set
                    // and slideOffset restarts for the second phase.
                    yy = Math.max((this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - (this.slideOffset * cellPadding), (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - (this.cellHeight / 2));
                    graphics.setClip((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, 16 | 4);
                    if (yy == (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - (this.cellHeight / 2)) {
                        this.slideOffset = 0;
                        this.wrapAround = true;
                        break;
                    }
                } else {
                    // Second phase: the border starts half a cell above where a row after the last
                    // would begin, rises to the last row, and the slide ends.
                    yy = Math.max((this.gridY + ((this.size / this.boxRows) * tableWidth) + ((this.size + 1 + (this.size / this.boxRows)) * 1) + (this.size * this.cellHeight)) - (this.slideOffset * cellPadding) - (this.cellHeight / 2), this.gridY + (((this.size - 1) / this.boxRows) * tableWidth) + ((this.size + ((this.size - 1) / this.boxRows)) * 1) + ((this.size - 1) * this.cellHeight));
                    graphics.setClip((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, 16 | 4);
                    if (yy == this.gridY + (((this.size - 1) / this.boxRows) * tableWidth) + ((this.size + ((this.size - 1) / this.boxRows)) * 1) + ((this.size - 1) * this.cellHeight)) {
                        this.wrapAround = false;
                        this.sliding = false;
                        this.slideOffset = 0;
                        break;
                    }
                }
                break;
            case 1:
                // Right inside the grid, clamped at the next column's left edge.
                if (col + 1 != this.size) {
                    yy = Math.min((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) + (this.slideOffset * cellPadding), this.gridX + ((col + 1) * this.cellWidth) + (((col + 1) / this.boxCols) * tableWidth) + ((col + 2 + ((col + 1) / this.boxCols)) * 1));
                    graphics.setClip(yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, 16 | 4);
                    if (yy == this.gridX + ((col + 1) * this.cellWidth) + (((col + 1) / this.boxCols) * tableWidth) + ((col + 2 + ((col + 1) / this.boxCols)) * 1)) {
                        this.sliding = false;
                        this.slideOffset = 0;
                        break;
                    }
                } else if (!this.wrapAround) {
                    // Last column: the border moves right by half a cell before the wrap phase.
                    yy = Math.min((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) + (this.slideOffset * cellPadding), (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) + (this.cellWidth / 2));
                    graphics.setClip(yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, 16 | 4);
                    if (yy == (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) + (this.cellWidth / 2)) {
                        this.slideOffset = 0;
                        this.wrapAround = true;
                        break;
                    }
                } else {
                    // The border enters from half a cell left of column 0, whose left edge is
                    // gridX + 1, and stops there.
                    yy = Math.min((this.gridX + 1 + (this.slideOffset * cellPadding)) - (this.cellWidth / 2), this.gridX + 1);
                    graphics.setClip(yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, 16 | 4);
                    if (yy == this.gridX + 1) {
                        this.slideOffset = 0;
                        this.wrapAround = false;
                        this.sliding = false;
                        break;
                    }
                }
                break;
            case 2:
                // Down inside the grid, clamped at the next row's top.
                if (row + 1 != this.size) {
                    yy = Math.min((this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) + (this.slideOffset * cellPadding), this.gridY + (((row + 1) / this.boxRows) * tableWidth) + ((row + 1 + ((row + 1) / this.boxRows)) * 1) + ((row + 1) * this.cellHeight));
                    graphics.setClip((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, 16 | 4);
                    if (yy == this.gridY + (((row + 1) / this.boxRows) * tableWidth) + ((row + 1 + ((row + 1) / this.boxRows)) * 1) + ((row + 1) * this.cellHeight)) {
                        this.sliding = false;
                        this.slideOffset = 0;
                        break;
                    }
                } else if (!this.wrapAround) {
                    // Bottom row: the border moves down half a cell before the wrap phase.
                    yy = Math.min((this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) + (this.slideOffset * cellPadding), (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) + (this.cellHeight / 2));
                    graphics.setClip((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, 16 | 4);
                    if (yy == (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) + (this.cellHeight / 2)) {
                        this.wrapAround = true;
                        this.slideOffset = 0;
                        break;
                    }
                } else {
                    // The border enters from half a cell above row 0, whose top is gridY + 1, and
                    // stops there.
                    yy = Math.min((this.gridY + 1 + (this.slideOffset * cellPadding)) - (this.cellHeight / 2), this.gridY + 1);
                    graphics.setClip((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - this.borderOffX, yy - this.borderOffY, 16 | 4);
                    if (yy == this.gridY + 1) {
                        this.sliding = false;
                        this.wrapAround = false;
                        this.slideOffset = 0;
                        break;
                    }
                }
                break;
            case 3:
                // Left inside the grid, clamped at the previous column's left edge.
                if (col != 0) {
                    yy = Math.max((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - (this.slideOffset * cellPadding), this.gridX + ((col - 1) * this.cellWidth) + (((col - 1) / this.boxCols) * tableWidth) + ((col + ((col - 1) / this.boxCols)) * 1));
                    graphics.setClip(yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, 16 | 4);
                    if (yy == this.gridX + ((col - 1) * this.cellWidth) + (((col - 1) / this.boxCols) * tableWidth) + ((col + ((col - 1) / this.boxCols)) * 1)) {
                        this.sliding = false;
                        this.slideOffset = 0;
                        break;
                    }
                } else if (!this.wrapAround) {
                    // First column: the border moves left by half a cell before the wrap phase.
                    yy = Math.max((this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - (this.slideOffset * cellPadding), (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - (this.cellWidth / 2));
                    graphics.setClip(yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, 16 | 4);
                    if (yy == (this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1)) - (this.cellWidth / 2)) {
                        this.slideOffset = 0;
                        this.wrapAround = true;
                        break;
                    }
                } else {
                    // The border enters from half a cell left of where a column after the last
                    // would start, and stops at the last column.
                    yy = Math.max((this.gridX + (this.size * this.cellWidth) + ((this.size / this.boxCols) * tableWidth) + ((this.size + 1 + (this.size / this.boxCols)) * 1)) - (this.slideOffset * cellPadding) - (this.cellWidth / 2), this.gridX + ((this.size - 1) * this.cellWidth) + (((this.size - 1) / this.boxCols) * tableWidth) + ((this.size + ((this.size - 1) / this.boxCols)) * 1));
                    graphics.setClip(yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, this.borderW, this.borderH);
                    graphics.drawImage(this.borderImage, yy - this.borderOffX, (this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight)) - this.borderOffY, 16 | 4);
                    if (yy == this.gridX + ((this.size - 1) * this.cellWidth) + (((this.size - 1) / this.boxCols) * tableWidth) + ((this.size + ((this.size - 1) / this.boxCols)) * 1)) {
                        this.wrapAround = false;
                        this.sliding = false;
                        this.slideOffset = 0;
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Draws an image at a cell's top-left corner, clipped to the cell so that larger images are
     * cut off.
     */
    private void drawCellImage(Graphics graphics, int row, int col, Image img) {
        graphics.setClip(this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), this.cellWidth, this.cellHeight);
        graphics.drawImage(img, this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), 16 | 4);
    }

    /**
     * Draws an image into a cell, or a white square for null, and in both cases writes
     * selectedValue into grid at that cell. Key entries reach grid only through here, so callers
     * pass the cursor cell with selectedValue already set to the value to store.
     */
    private void drawCellFill(Graphics graphics, int row, int col, Image img) {
        graphics.setClip(this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), this.cellWidth, this.cellHeight);
        if (img != null) {
            graphics.drawImage(img, this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), 16 | 4);
        } else {
            graphics.setColor(16777215);
            graphics.fillRect(this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), this.cellWidth, this.cellHeight);
        }
        this.grid[row][col] = this.selectedValue;
    }

    /**
     * Same placement and clipping as drawCellImage; used for the flame frames.
     */
    private void drawCellOverlay(Graphics g, int row, int col, Image img) {
        g.setClip(this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), this.cellWidth, this.cellHeight);
        g.drawImage(img, this.gridX + (col * this.cellWidth) + ((col / this.boxCols) * tableWidth) + (((col + 1) + (col / this.boxCols)) * 1), this.gridY + ((row / this.boxRows) * tableWidth) + (((row + 1) + (row / this.boxRows)) * 1) + (row * this.cellHeight), 16 | 4);
    }

    private void drawBackdrop(Graphics g) {
    }

    /**
     * Clears a band across the whole clip width, from 3 pixels above the strip to 3 pixels below
     * it, then draws the tile of every digit index in order. Slot 2, for example, starts at
     * gridLeft + 2*cellWidth + 9.
     */
    private void drawNumberStrip(Graphics g) {
        g.setColor(13821694);
        g.setClip(0, this.gridTop - 3, this.clipWidth, this.cellHeight + 6);
        g.fillRect(0, this.gridTop - 3, this.clipWidth, this.cellHeight + 6);
        for (int i = 0; i < this.size; i++) {
            try {
                this.tileImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][i])).append(".png").toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            g.setClip(this.gridLeft + (i * this.cellWidth) + ((i + 1) * 3), this.gridTop, this.cellWidth, this.cellHeight);
            g.drawImage(this.tileImage, this.gridLeft + (i * this.cellWidth) + ((i + 1) * 3), this.gridTop, 16 | 4);
        }
    }

    /**
     * Draws the box lines by tiling line images: /tablew.png along the horizontal lines at every
     * boxRows-th row, /tableh.png down the vertical lines at every boxCols-th column, then
     * crossing images where lines meet. Each tiling is clipped to the grid area, so the last tile
     * is cut at the edge.
     */
    private void drawGrid(Graphics graphics) {
        Image lineImage = null;
        try {
            lineImage = XmasSudokuMidlet.loadImage("/tablew.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int r = 0; r <= this.size; r += this.boxRows) {
            graphics.setClip(this.gridX - tableWidth, this.gridY - tableWidth, this.size * this.cellWidth + (this.size / this.boxCols + 1) * tableWidth + (this.size + (this.size / this.boxCols)) * 1, this.size * this.cellHeight + (this.size / this.boxRows + 1) * tableWidth + (this.size + (this.size / this.boxRows)) * 1);
            int x = this.gridX - tableWidth;
            while (true) {
                if (x > this.gridX - tableWidth + this.size * this.cellWidth + (this.size / this.boxCols + 1) * tableWidth + (this.size + (this.size / this.boxCols)) * 1) {
                    break;
                }
                if (r == this.size) {
                    graphics.drawImage(lineImage, x, this.gridY + ((r / this.boxRows) - 1) * tableWidth + (r + (r / this.boxRows)) * 1 + (r * this.cellHeight), 16 | 4);
                } else {
                    graphics.drawImage(lineImage, x, this.gridY + ((r / this.boxRows) - 1) * tableWidth + (r + (r / this.boxRows)) * 1 + (r * this.cellHeight), 16 | 4);
                }
                x += lineImage.getWidth();
            }
        }
        try {
            lineImage = XmasSudokuMidlet.loadImage("/tableh.png");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        for (int c = 0; c <= this.size; c += this.boxCols) {
            graphics.setClip(this.gridX - tableWidth, this.gridY - tableWidth, this.size * this.cellWidth + (this.size / this.boxCols + 1) * tableWidth + (this.size + (this.size / this.boxCols)) * 1, this.size * this.cellHeight + (this.size / this.boxRows + 1) * tableWidth + (this.size + (this.size / this.boxRows)) * 1);
            int y = this.gridY - tableWidth;
            while (true) {
                if (y > this.gridY - tableWidth + this.size * this.cellHeight + (this.size / this.boxRows + 1) * tableWidth + (this.size + (this.size / this.boxRows)) * 1) {
                    break;
                }
                if (c == this.size) {
                    graphics.drawImage(lineImage, this.gridX + ((c / this.boxCols) - 1) * tableWidth + (c + (c / this.boxCols)) * 1 + (c * this.cellWidth), y, 16 | 4);
                } else {
                    graphics.drawImage(lineImage, this.gridX + ((c / this.boxCols) - 1) * tableWidth + (c + (c / this.boxCols)) * 1 + (c * this.cellWidth), y, 16 | 4);
                }
                y += lineImage.getHeight();
            }
        }
        // Draws the top line (index 0) once more, with a clip one pixel taller.
        int y2 = 0;
        try {
            lineImage = XmasSudokuMidlet.loadImage("/tablew.png");
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        graphics.setClip(this.gridX - tableWidth, this.gridY - tableWidth, this.size * this.cellWidth + (this.size / this.boxCols + 1) * tableWidth + (this.size + (this.size / this.boxCols)) * 1, this.size * this.cellHeight + (this.size / this.boxRows + 1) * tableWidth + (this.size + 1 + (this.size / this.boxRows)) * 1);
        int x2 = this.gridX - tableWidth;
        while (true) {
            if (x2 > this.gridX - tableWidth + this.size * this.cellWidth + (this.size / this.boxCols + 1) * tableWidth + (this.size + (this.size / this.boxCols)) * 1) {
                break;
            }
            if (y2 == this.size) {
                graphics.drawImage(lineImage, x2, this.gridY + ((y2 / this.boxRows) - 1) * tableWidth + (y2 + (y2 / this.boxRows)) * 1 + (y2 * this.cellHeight), 16 | 4);
            } else {
                graphics.drawImage(lineImage, x2, this.gridY + ((y2 / this.boxRows) - 1) * tableWidth + (y2 + (y2 / this.boxRows)) * 1 + (y2 * this.cellHeight), 16 | 4);
            }
            x2 += lineImage.getWidth();
        }
        graphics.setClip(0, 0, 1000, 1000);
        Image crossImg = null;
        try {
            crossImg = XmasSudokuMidlet.loadImage("/cross.png");
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        // A crossing image is centred at every point where box column line i meets box row line j,
        // shifted by half a line width. 2 | 1 is VCENTER | HCENTER, so the image is anchored at
        // its centre.
        for (int i = 0; i <= this.size; i++) {
            for (int j = 0; j <= this.size; j++) {
                if (i % this.boxCols == 0 && j % this.boxRows == 0) {
                    graphics.setClip((this.gridX - tableWidth), (this.gridY - tableWidth), this.size * this.cellWidth + (this.size / this.boxCols + 1) * tableWidth + (this.size + (this.size / this.boxCols)) * 1, this.size * this.cellHeight + (this.size / this.boxRows + 1) * tableWidth + (this.size + (this.size / this.boxRows)) * 1);
                    graphics.drawImage(crossImg, ((this.gridX + (i * this.cellWidth) + ((i / this.boxCols) * tableWidth) + (((i + (i / this.boxCols))) * 1)) - (tableWidth / 2)), ((this.gridY + ((j / this.boxRows) * tableWidth) + (((j + (j / this.boxRows))) * 1) + (j * this.cellHeight)) - (tableWidth / 2)), 2 | 1);
                }
            }
        }
        // Crossings where the inner vertical lines meet the top and bottom border are drawn again,
        // with the clip trimmed by half a line at the top.
        int i2 = this.boxCols;
        graphics.setClip(this.gridX - tableWidth, this.gridY - tableWidth + (tableWidth / 2), this.size * this.cellWidth + (this.size / this.boxCols + 1) * tableWidth + (this.size + (this.size / this.boxCols)) * 1, (this.size * this.cellHeight + (this.size / this.boxRows + 1) * tableWidth + (this.size + (this.size / this.boxRows)) * 1) - (tableWidth / 2));
        while (i2 < this.size) {
            graphics.drawImage(crossImg, ((this.gridX + (i2 * this.cellWidth) + ((i2 / this.boxCols) * tableWidth) + (((i2 + (i2 / this.boxCols))) * 1)) - (tableWidth / 2)), ((this.gridY) - (tableWidth / 2)), 2 | 1);
            graphics.drawImage(crossImg, ((this.gridX + (i2 * this.cellWidth) + ((i2 / this.boxCols) * tableWidth) + (((i2 + (i2 / this.boxCols))) * 1)) - (tableWidth / 2)), ((this.gridY + ((this.size / this.boxRows) * tableWidth) + (((this.size + (this.size / this.boxRows))) * 1) + (this.size * this.cellHeight)) - (tableWidth / 2)), 2 | 1);
            i2 += this.boxCols;
        }
        graphics.setClip((this.gridX - tableWidth) + (tableWidth / 2), (this.gridY - tableWidth) + (tableWidth / 2), (this.size * this.cellWidth + (this.size / this.boxCols + 1) * tableWidth + (this.size + (this.size / this.boxCols)) * 1) - (tableWidth / 2), (this.size * this.cellHeight + (this.size / this.boxRows + 1) * tableWidth + (this.size + (this.size / this.boxRows)) * 1) - (tableWidth / 2));
        // Likewise where the inner horizontal lines meet the left and right border, with the clip
        // trimmed by half a line at the top and left.
        for (int i3 = this.boxRows; i3 < this.size; i3 += this.boxRows) {
            graphics.drawImage(crossImg, (this.gridX) - (tableWidth / 2), ((this.gridY + ((i3 / this.boxRows) * tableWidth) + (((i3 + (i3 / this.boxRows))) * 1) + (i3 * this.cellHeight)) - (tableWidth / 2)), 2 | 1);
            graphics.drawImage(crossImg, ((this.gridX + (this.size * this.cellWidth) + ((this.size / this.boxCols) * tableWidth) + (((this.size + (this.size / this.boxCols))) * 1)) - (tableWidth / 2)), ((this.gridY + ((i3 / this.boxRows) * tableWidth) + (((i3 + (i3 / this.boxRows))) * 1) + (i3 * this.cellHeight)) - (tableWidth / 2)), 2 | 1);
        }
    }

    /**
     * Fills the grid area black so the 1-pixel gaps between cells show as thin lines, then draws
     * each cell: its tile image, the fix image for given cells of variant 'a', or a white square
     * when empty. Given cells of other variants also get a one-pixel outline inside the cell. grid
     * values index tileValues, so they must be -1 or 0..size-1.
     */
    private void drawCells(Graphics graphics) {
        graphics.setColor(0);
        graphics.setClip(this.gridX - tableWidth, this.gridY - tableWidth, (this.size * this.cellWidth + (this.size / this.boxCols + 1) * tableWidth) + (this.size + (this.size / this.boxCols) - 1) * 1, (this.size * this.cellHeight + (this.size / this.boxRows + 1) * tableWidth) + (this.size + (this.size / this.boxRows) - 1) * 1);
        graphics.fillRect(this.gridX - tableWidth, this.gridY - tableWidth, (this.size * this.cellWidth + (this.size / this.boxCols + 1) * tableWidth) + (this.size + (this.size / this.boxCols) - 1) * 1, (this.size * this.cellHeight + (this.size / this.boxRows + 1) * tableWidth) + (this.size + (this.size / this.boxRows) - 1) * 1);
        for (int y = 0; y < this.size; y++) {
            for (int x = 0; x < this.size; x++) {
                if (this.grid[y][x] != -1) {
                    if (this.variant == 'a' && this.fixedCells[y][x]) {
                        try {
                            this.tileImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][this.grid[y][x]])).append("fix.png").toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            this.tileImage = XmasSudokuMidlet.loadImage(new StringBuffer().append("/img_").append(this.variant).append("_").append(this.stage).append("_").append(String.valueOf(tileValues[stage][this.grid[y][x]])).append(".png").toString());
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    graphics.setClip(this.gridX + (x * this.cellWidth) + ((x / this.boxCols) * tableWidth) + (((x + 1) + (x / this.boxCols)) * 1), this.gridY + ((y / this.boxRows) * tableWidth) + (((y + 1) + (y / this.boxRows)) * 1) + (y * this.cellHeight), this.cellWidth, this.cellHeight);
                    graphics.drawImage(this.tileImage, this.gridX + (x * this.cellWidth) + ((x / this.boxCols) * tableWidth) + (((x + 1) + (x / this.boxCols)) * 1), this.gridY + ((y / this.boxRows) * tableWidth) + (((y + 1) + (y / this.boxRows)) * 1) + (y * this.cellHeight), 16 | 4);
                    if (this.fixedCells[y][x] && this.variant != 'a') {
                        graphics.setColor(13107200);
                        graphics.setClip(this.gridX + (x * this.cellWidth) + ((x / this.boxCols) * tableWidth) + (((x + 1) + (x / this.boxCols)) * 1), this.gridY + ((y / this.boxRows) * tableWidth) + (((y + 1) + (y / this.boxRows)) * 1) + (y * this.cellHeight), this.cellWidth + 1, this.cellHeight + 1);
                        graphics.drawRect(this.gridX + (x * this.cellWidth) + ((x / this.boxCols) * tableWidth) + (((x + 1) + (x / this.boxCols)) * 1), this.gridY + ((y / this.boxRows) * tableWidth) + (((y + 1) + (y / this.boxRows)) * 1) + (y * this.cellHeight), this.cellWidth - 1, this.cellHeight - 1);
                    }
                } else {
                    graphics.setColor(16777215);
                    graphics.setClip(this.gridX + (x * this.cellWidth) + ((x / this.boxCols) * tableWidth) + (((x + 1) + (x / this.boxCols)) * 1), this.gridY + ((y / this.boxRows) * tableWidth) + (((y + 1) + (y / this.boxRows)) * 1) + (y * this.cellHeight), this.cellWidth, this.cellHeight);
                    graphics.fillRect(this.gridX + (x * this.cellWidth) + ((x / this.boxCols) * tableWidth) + (((x + 1) + (x / this.boxCols)) * 1), this.gridY + ((y / this.boxRows) * tableWidth) + (((y + 1) + (y / this.boxRows)) * 1) + (y * this.cellHeight), this.cellWidth, this.cellHeight);
                }
            }
        }
    }

    /** Advances the timers and animation counters; always returns true. */
    public boolean needsUpdate() {
        // In solve mode the five-second wait starts once the menu has finished closing; after it,
        // gameMode is set to 2 and quit is sent.
        if (this.solveMode && this.menu.finished && this.startTime == 0L) {
            this.startTime = new Date().getTime();
        }
        if (this.startTime != 0 && new Date().getTime() - this.startTime > 5000) {
            XmasSudokuMidlet.gameMode = 2;
            this.listener.commandAction(this.quitCommand, this);
        }
        // The mistakes message hides itself 6000 ms after it was shown.
        if (this.showingMessage && new Date().getTime() - this.menuOpenTime > 6000) {
            this.showingMessage = false;
        }
        if (this.solved) {
            if (this.flameTick < 4) {
                this.flameTick++;
            } else {
                this.flameTick = 0;
            }
        }
        // In cursor mode, each call steps the border frame through 0, 1, 2 and moves a running
        // slide one step. In selection mode, it counts commit frames while moveLocked holds and
        // cycles the strip highlight colour.
        if (this.cursorMode) {
            if (borderFrame < 2) {
                borderFrame = (byte) (borderFrame + 1);
            } else {
                borderFrame = 0;
            }
            if (this.flameFrame < flameColors.length - 1) {
                this.flameFrame++;
            } else {
                this.flameFrame = 0;
            }
            if (this.sliding) {
                this.slideOffset++;
            }
        } else {
            if (this.moveLocked) {
                this.jokerFrames++;
            }
            if (this.flameColorIndex < flameColors.length - 1) {
                this.flameColorIndex++;
            } else {
                this.flameColorIndex = 0;
            }
        }
        // After a number key, the entry overlay gains one frame per call while animating. Once
        // that ends in cursor mode, the border frame advances a second time per call, so it cycles
        // twice as fast until the next key clears hasKeyInput.
        if (this.hasKeyInput) {
            if (this.animating) {
                this.jokerFrames++;
            } else if (this.cursorMode) {
                if (borderFrame < 2) {
                    borderFrame = (byte) (borderFrame + 1);
                } else {
                    borderFrame = 0;
                }
            }
        }
        return true;
    }

    /** @see GameScreen#keyPressed(int) */
    public void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        // Cleared on every key, so the entry overlay in paint only runs when the latest press was
        // a number key.
        this.hasKeyInput = false;
        int action;
        // In solve mode every key is ignored.
        if (!this.solveMode) {
            action = 0;
            try {
                // getGameAction throws IllegalArgumentException for a key code the device does not
                // know, and the action then stays 0.
                action = getGameAction(keyCode);
            } catch (Exception e) {
            }
            if (!this.menuActive) {
                System.out.println(new StringBuffer().append(indexOfValue(keyCode)).append("asta").toString());
                // Key 0 clears the cursor cell: its code 48 is not in digitChars, so selectedValue
                // becomes -1, which paint stores and draws white. It also leaves cursor mode. The
                // key is ignored while the border slides.
                if (keyCode == Canvas.KEY_NUM0 && !this.sliding) {
                    this.cursorMode = false;
                    this.hasKeyInput = true;
                    this.animating = true;
                    this.jokerFrames = 0;
                    this.pendingCheck = true;
                    this.pendingNotFix = true;
                    this.selectedValue = indexOfValue(keyCode);
                    return;
                } else if (indexOfValue(keyCode) != -1) {
                    if (!this.sliding) {
                        this.cursorMode = true;
                        this.hasKeyInput = true;
                        this.animating = true;
                        this.jokerFrames = 0;
                        this.pendingCheck = true;
                        this.pendingNotFix = true;
                        this.selectedValue = indexOfValue(keyCode);
                        return;
                    }
                } else if (keyCode == -6) {
                    this.menuActive = true;
                    this.timer.pause();
                    this.menuIsGame = true;
                    this.menu.selectedIndex = 0;
                    this.menu.setItems(new String[]{"Resume ", "New Game", " Quit"});
                    this.menu.computeSize();
                    return;
                } else if (keyCode == -7) {
                    this.menuActive = true;
                    this.timer.pause();
                    this.menu.selectedIndex = 0;
                    this.menuIsGame = false;
                    this.menu.setItems(new String[]{" Mistakes", " Solve", new StringBuffer().append(" Joker:").append(String.valueOf(2 - this.jokersUsed)).toString(), "Resume "});
                    this.menu.computeSize();
                    return;
                } else if (action == Canvas.FIRE || keyCode == -8) {
                    if (!this.sliding) {
                        this.selectedValue = Math.max(this.selectedValue, 0);
                        this.cursorMode = !this.cursorMode;
                        this.moveReady = false;
                        this.hasKeyInput = false;
                        return;
                    }
                    return;
                } else if (action == Canvas.DOWN && this.cursorMode && keyCode != Canvas.KEY_NUM8) {
                    if (indexOfValue(keyCode) == -1 && !this.sliding) {
                        this.sliding = true;
                        this.prevRow = this.cursorRow;
                        this.prevCol = this.cursorCol;
                        this.slideDirection = (byte) 2;
                        if (this.cursorRow + 1 < this.size) {
                            this.cursorRow++;
                        } else {
                            this.cursorRow = 0;
                        }
                        return;
                    }
                } else if (action == Canvas.UP && this.cursorMode && keyCode != Canvas.KEY_NUM8) {
                    if (indexOfValue(keyCode) == -1 && !this.sliding) {
                        this.sliding = true;
                        this.prevRow = this.cursorRow;
                        this.prevCol = this.cursorCol;
                        this.slideDirection = (byte) 0;
                        if (this.cursorRow > 0) {
                            this.cursorRow--;
                        } else {
                            this.cursorRow = this.size - 1;
                        }
                        return;
                    }
                } else if (action == Canvas.LEFT && indexOfValue(keyCode) == -1) {
                    if (this.cursorMode) {
                        if (!this.sliding) {
                            this.sliding = true;
                            this.prevRow = this.cursorRow;
                            this.prevCol = this.cursorCol;
                            this.slideDirection = (byte) 3;
                            if (this.cursorCol > 0) {
                                this.cursorCol--;
                            } else {
                                this.cursorCol = this.size - 1;
                            }
                            return;
                        }
                        return;
                    }
                    this.selectedValue = Math.max(this.selectedValue, 0);
                    if (this.selectedValue > 0) {
                        this.selectedValue--;
                    } else {
                        this.selectedValue = this.size - 1;
                    }
                    return;
                } else if (action != Canvas.RIGHT || keyCode == Canvas.KEY_NUM6 || indexOfValue(keyCode) != -1) {
                    return;
                } else {
                    // Right moves the cursor in cursor mode; in selection mode it steps
                    // selectedValue up, wrapping from size-1 to 0.
                    if (this.cursorMode) {
                        if (!this.sliding) {
                            this.sliding = true;
                            this.prevRow = this.cursorRow;
                            this.prevCol = this.cursorCol;
                            this.slideDirection = (byte) 1;
                            if (this.cursorCol + 1 < this.size) {
                                this.cursorCol++;
                            } else {
                                this.cursorCol = 0;
                            }
                            return;
                        }
                        return;
                    }
                    this.selectedValue = Math.max(this.selectedValue, 0);
                    if (this.selectedValue + 1 < this.size) {
                        this.selectedValue++;
                    } else {
                        this.selectedValue = 0;
                    }
                    return;
                }
            } else {
                // FIRE picks the highlighted menu item. In the game menu the index is also stored
                // as gameMode: 1 sends quit without saving, 2 saves an unfinished game (unless in
                // solve mode) and sends quit, and 0 only closes the menu.
                if (action == Canvas.FIRE) {
                    this.menu.expanded = false;
                    if (this.menuIsGame) {
                        XmasSudokuMidlet.gameMode = this.menu.selectedIndex;
                        switch (this.menu.selectedIndex) {
                            case 1:
                                this.listener.commandAction(this.quitCommand, this);
                                break;
                            case 2:
                                if (!this.solveMode && !isFilled()) {
                                    saveGame();
                                }
                                this.listener.commandAction(this.quitCommand, this);
                                break;
                        }
                    } else {
                        // Help menu: 0 shows the conflicts for six seconds if any exist, 1 enters
                        // solve mode, 2 spends a joker, and 3 only closes the menu.
                        switch (this.menu.selectedIndex) {
                            case 0:
                                findConflicts();
                                if (this.conflicts.size() > 0) {
                                    this.menuOpenTime = new Date().getTime();
                                    this.showingMessage = true;
                                    break;
                                }
                                break;
                            case 1:
                                try {
                                    // grid now refers to the same array as solution, so later
                                    // writes to grid change solution too.
                                    this.grid = this.solution;
                                    this.solveMode = true;
                                    break;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    break;
                                }
                            case 2:
                                // A joker with conflicts on the board only shows them. Otherwise
                                // the grid goes to SudokuSolver, and when it returns a result,
                                // that result becomes solution and up to three empty cells are
                                // filled from it. The joker is counted in both cases.
                                if (this.jokersUsed < 2) {
                                    findConflicts();
                                    if (this.conflicts.size() > 0) {
                                        this.menuOpenTime = new Date().getTime();
                                        this.showingMessage = true;
                                    } else {
                                        if (new SudokuSolver().solve(this.grid, this.boxCols, this.boxRows, true) != null) {
                                            this.solution = new SudokuSolver().solve(this.grid, this.boxCols, this.boxRows, true);
                                            revealHints();
                                        }
                                        // A joker can complete the board, so the solved check runs
                                        // here too; drawFlames uses the Graphics kept from the
                                        // first paint.
                                        if (isSolved()) {
                                            if (!this.solveMode) {
                                                if (!this.solved) {
                                                    this.solved = true;
                                                }
                                                drawFlames(this.graphics);
                                                if (this.filledCount == this.size * this.size) {
                                                    XmasSudokuMidlet.solvedFlag = true;
                                                    this.listener.commandAction(this.winCommand, this);
                                                }
                                            } else {
                                                try {
                                                    Thread.sleep(5000L);
                                                } catch (InterruptedException e3) {
                                                    e3.printStackTrace();
                                                }
                                                try {
                                                    Thread.sleep(5000L);
                                                } catch (InterruptedException e4) {
                                                    e4.printStackTrace();
                                                }
                                                XmasSudokuMidlet.gameMode = 2;
                                                this.listener.commandAction(this.quitCommand, this);
                                            }
                                        }
                                    }
                                    this.jokersUsed = (byte) (this.jokersUsed + 1);
                                    break;
                                }
                                break;
                        }
                    }
                }
                // Up and down move the menu selection.
                if (action == Canvas.UP) {
                    this.menu.moveUp();
                    removeWidget(this.menu);
                } else if (action == Canvas.DOWN) {
                    this.menu.moveDown();
                }
            }
        }
    }

    /**
     * Fills up to three empty cells from solution, scanning row by row from the top left. Each
     * pass of the while loop fills the first empty cell it meets and leaves by pushing r2 and c2
     * to size, so the next pass starts again at the top. With five empty cells, three are filled;
     * with two, both are.
     */
    private void revealHints() {
        int countEmpty = 0;
        for (int r = 0; r < this.size; r++) {
            for (int c = 0; c < this.size; c++) {
                if (this.grid[r][c] == -1) {
                    countEmpty++;
                }
            }
        }
        byte hintCount = (byte) Math.min(countEmpty, 3);
        int revealed = 0;
        while (revealed < hintCount) {
            for (int r2 = 0; r2 < this.size; r2++) {
                for (int c2 = 0; c2 < this.size; c2++) {
                    if (this.grid[r2][c2] == -1) {
                        this.grid[r2][c2] = this.solution[r2][c2];
                        revealed++;
                        r2 = this.size;
                        c2 = this.size;
                    }
                }
            }
        }
    }

    /**
     * True when no cell is -1; an entry that breaks the rules still counts as filled.
     */
    private boolean isFilled() {
        for (int r = 0; r < this.size; r++) {
            for (int c = 0; c < this.size; c++) {
                if (this.grid[r][c] == -1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks that the board is complete and valid: no empty cell, no repeat in any row or column,
     * and each box holding every value 0..size-1.
     */
    private boolean isSolved() {
        for (int r = 0; r < this.size; r++) {
            for (int c = 0; c < this.size; c++) {
                if (this.grid[r][c] == -1) {
                    return false;
                }
            }
        }
        // For each i, every pair (j, k) in row i and in column i is compared, so one loop serves
        // both rows and columns.
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size - 1; j++) {
                for (int k = j + 1; k < this.size; k++) {
                    if (this.grid[i][j] == this.grid[i][k] || this.grid[j][i] == this.grid[k][i]) {
                        return false;
                    }
                }
            }
        }
        // Boxes are visited row by row; on a 4x4 board with 2x2 boxes they start at (0,0), (0,2),
        // (2,0) and (2,2).
        int checkRow = 0;
        int checkCol = 0;
        resetRemaining(this.size);
        while (checkRow < this.size) {
            while (checkCol < this.size) {
                for (int r2 = checkRow; r2 < checkRow + this.boxRows; r2++) {
                    for (int c2 = checkCol; c2 < checkCol + this.boxCols; c2++) {
                        removeRemaining(this.grid[r2][c2]);
                    }
                }
                // A box that holds every digit 0..size-1 once removes every entry and leaves
                // remainingCount at 0. The check fails when any value was never seen in the box.
                if (this.remainingCount > 0) {
                    return false;
                }
                checkCol += this.boxCols;
                resetRemaining(this.size);
            }
            checkCol = 0;
            checkRow += this.boxRows;
            resetRemaining(this.size);
        }
        return true;
    }

    /**
     * Refills the working list with 0..count-1.
     */
    private void resetRemaining(int count) {
        this.remainingCount = count;
        this.remainingList = new int[count];
        for (int i = 0; i < count; i++) {
            this.remainingList[i] = i;
        }
    }

    /**
     * Removes a value by copying the last live entry over it and shortening the list: [0,1,2,3]
     * without 1 becomes [0,3,2] with count 3. Values not in the list, including -1, leave it
     * unchanged.
     */
    private void removeRemaining(int value) {
        for (int i = 0; i < this.remainingCount; i++) {
            if (this.remainingList[i] == value) {
                this.remainingList[i] = this.remainingList[this.remainingCount - 1];
                this.remainingCount--;
            }
        }
    }

    /**
     * Ignores commands issued on this screen.
     *
     * @param command the command that was triggered
     * @param d       the displayable where the event originated
     */
    public void commandAction(Command command, Displayable d) {
    }

    public void showNotify() {
        super.showNotify();
    }

    public void hideNotify() {
        super.hideNotify();
    }
}
