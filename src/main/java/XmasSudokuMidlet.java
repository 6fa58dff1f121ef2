/*
 * Runs a Sudoku game as a MIDlet. On first start it creates the commands, seeds default high
 * scores and shows a splash screen; after that a single CommandListener drives the menus,
 * messages, the game board and the high-score entry. Screens are shown through switchTo, which
 * records a screen kind. commandAction switches on that kind to decide what a command means, so
 * screenKind must match the current screen. Puzzles come from PuzzleGrid and SudokuSolver, sized
 * by setGrid and thinned by the levels table, and are then handed with fixed-cell flags to a
 * SudokuBoard. Saved games and high scores live in record stores accessed through GameSaver and
 * ScoreStore.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class XmasSudokuMidlet extends MIDlet implements CommandListener,
ItemChangeListener
{
    /**
     * Points of the current run. The main and difficulty menus reset it to 0, a saved game
     * restores it, and the high-score list stores it.
     */
    public static int points =0;
    /**
     * Read by showDifficultyMenu to decide whether Hard is offered.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Elapsed time restored from a saved game and passed to SudokuBoard. New games start at 0.
     */
    private int timerValue;
    // screen kinds
    private static final byte SK_MAINMENU = 0;
    private static final byte SK_HELP_MENU = 1;
    private static final byte SK_INTRO = 2;
    private static final byte SK_FUN = 3;
    private static final byte SK_IMPRESSUM = 4;
    private static final byte SK_GAME = 5;
    private static final byte SK_LEVELCHOICE = 6;
    private static final byte SK_LEVEL_COMPLETE = 11;
    private static final byte SK_HIGHSCORES = 12;
    private static final byte SK_POINTS = 10;
    private static final byte SK_HIGHSCORE_ENTRY = 13;

    /**
     * commandAction also treats the bare value 9 as the New Game / Saved Game menu, so no
     * screen-kind constant may reuse 9.
     */
    private static final byte SK_CHOICE_SCREEN = 8;
    
    

    /**
     * Written only by switchTo. commandAction and onItemChanged read it to interpret events.
     */
    private byte screenKind; // SK_*

    /**
     * Names seeded into an empty high-score store, paired by index with playerScores, so both
     * arrays need the same length.
     */
    private static final String[] playerNames = { 
	    "DR Brain", 
	    "Rudolph",
	    "Frosty",
	    "Holly"	
    };
    
    private static final int[] playerScores = { 
	    300, 280, 250, 150 
    };

    public void pauseApp() {
    }

    public void startApp() throws MIDletStateChangeException {
	// The static display stays null until the first switchTo call, so this setup block runs only
	// once per process even though startApp can be called again on resume.
	Styles.display = Display.getDisplay(this);
	if (display == null) {
	    // Commands are created before showIntro, which adds backCommand to the splash screen.
	    initCommands("/" + "en_DE" + ".loc");
	    infoScreen = new SelectMenu("Info", 3,
		    Styles.numberStyle);
			

	    // seed the default high scores when no high score store exists yet
	    if (isRecordStoreMissing("WERNER_HIGHSCORE")) {
		for (int i = 0; i < playerNames.length; i++)
		    saveHighScore(playerNames[i], playerScores[i]);

	    }

	    showIntro();
	}

	// Digit images load on every startApp call. loadImage caches "/0.png" because its second
	// character is neither '_' nor 'a'. A failed load leaves that slot null, and imageHeight comes
	// from digit 0.
	for (int i = 0; i < 10; i++) {

	    try {
		digitImages[i] = loadImage("/" + i + ".png");
		if (i == 0)
		    imageHeight = digitImages[i].getHeight();
	    } catch (IOException e1) {
		e1.printStackTrace();
	    }
	}

    }

    /**
     * Cell values of the current puzzle. -1 marks an empty cell, which is how updateFixedCells and
     * loadGame read it.
     */
    private int[][] board;
    private int gridSize;
    private int boxRows;
    private int boxCols;
    private PuzzleGrid puzzleGrid = new PuzzleGrid();
    // per difficulty, one value for each level
    private static int[][] levels = {
	    {8, 8, 7, 6, 6},
	    {14, 13, 12, 11, 10},
	    {36, 32, 30, 24, 14}};
    public int difficulty;
    public int levelNumber;
    public static boolean loaded = false;
    public static boolean solvedFlag = false;
    public static int gameMode;

    public int symbolSet;
    /**
     * Indexed first by symbolSet and then by a column, and the result becomes variant for
     * SudokuBoard. Fun mode always takes column 2.
     */
    private static char symbols[][] = {
					{'a','c','c'},{'a','c','c'},
		{'a','c','c'}};
    public int gameType;
    
    
    private GameSaver saveStore = new GameSaver();

    private SudokuBoard gameScreen;
    /**
     * True where a cell was given in the puzzle. It is rebuilt from board by updateFixedCells, or
     * read from a save.
     */
    private boolean[][] fixedCells;

    public static Image[] digitImages = new Image[10];
    public static int imageHeight = 0;
    private byte jokersUsed = 0;


    // declaration of screens
    private SelectMenu infoScreen = null;

    // configuration
    private String playerName = "";
    /**
     * Last index chosen on a SelectMenu, stored per screen kind. Kinds 8 and above are not
     * recorded.
     */
    private byte[] selections = new byte[8];

    private static Display display;
    

    
    private Command backCommand;
    private Command okCommand;
    private Command pointsCommand;
    private Command helpCommand;
    private Command continueCommand;
    private Command deleteCommand;
    private Command selectCommand;
    

    /**
     * Images keyed by resource path, filled by loadImage and thinned by clearImageCache.
     */
    private static Hashtable imageCache = new Hashtable();
    private boolean hasName;
    private Random random = new Random();
    
    /**
     * One MenuList serves the main, game, info and difficulty menus. It is built while okCommand
     * is still null, so each show method resets its items and commands before displaying it.
     */
    public MenuList menuScreen = new MenuList("Menu", okCommand, null,
	    new String[] { " Fun Sudoku", " Number Sudoku", "Info", "Quit"},
	    Styles.plainMenuStyle);

    public void showLevelComplete() {
	clearImageCache();
	// levelNumber counts from 0, so levelNumber 0 is shown as "Level 1".
	showMessage(" Points", "Level " + (levelNumber + 1) + " " + "complete" + '\n'
		+ " Points:" + "\n" + points,
		new Command[] { continueCommand, okCommand }, SK_LEVEL_COMPLETE, true);
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	quit();
    }

    private void quit() {
	notifyDestroyed();
    }

    private void switchTo(Displayable screen, byte kind, byte param) {
	// The outgoing kind and parameter are kept before the new ones replace them.
	prevScreenKind = screenKind;
	prevScreenParam = screenParam;
	screenKind = kind;
	screenParam = param;

	if (display == null)
	    display = Display.getDisplay(this);
	// The host would hide a screen set again after showing it, and stop its animation.
	if (display.getCurrent() != screen)
	    display.setCurrent(screen);
    }

    private void showIntro() {
	// If the arrow image fails to load, SplashScreen receives null. Any command on the intro leads
	// to the main menu.
	Image nextSymbol = null;
	try {
	    nextSymbol = loadImage("/nextarrow.png");
	} catch (IOException e) {
	    e.printStackTrace();
	}
	SplashScreen splashScreen = new SplashScreen(nextSymbol,
		Styles.startScreenStyle);
	splashScreen.setCommandListener(this);

	splashScreen.addCommand(backCommand);
	switchTo(splashScreen, SK_INTRO, (byte) 0);
    }

    private void showMainMenu() {
	points = 0;
	clearImageCache();
	menuScreen.resetMenu(null,
		okCommand,null ,
			new String[] { " Fun Sudoku", " Number Sudoku","Info", "Quit"});
	menuScreen.setCommandListener(this);
	
	// Each command is removed before it is added again, so a reused menu never holds duplicates.
	// Any exception from removal is ignored.
	try
	{
	    menuScreen.removeCommand(okCommand);
	    menuScreen.removeCommand(backCommand);
	}
	catch(Exception e)
	{
	    
	}
	menuScreen.addCommand(okCommand);
	switchTo(menuScreen, SK_MAINMENU, (byte) 0);
    }

    // returns true when the record store does not exist yet
    private boolean isRecordStoreMissing(String string) {
	RecordStore rs = null;
	boolean missing = true;
	try
	{
	    // Opening with createIfNecessary false only tests whether the store exists. Any failure
	    // other than not-found leaves missing true.
	    rs = RecordStore.openRecordStore(string, false);
	    missing = false;
	}
	catch(RecordStoreNotFoundException rnfe)
	{
	    missing = true;
	}
	catch (Exception e)
	{
	    
	}
	
	// rs is still null when opening failed; the resulting exception is swallowed here.
	try {
	    rs.closeRecordStore();
	} catch (Exception e) {
	}
	return missing;
    }

    private void showGameMenu() {

	
	
	menuScreen.resetMenu(null,
		okCommand, backCommand,
		new String[] { "New Game", "Saved Game"});

	try
	{
	    menuScreen.removeCommand(okCommand);
	    menuScreen.removeCommand(backCommand);
	}
	catch(Exception e)
	{
	    
	}
	
	menuScreen.setCommandListener(this);

	menuScreen.addCommand(okCommand);
	menuScreen.addCommand(backCommand);
	// Kind 9 is handled by commandAction's case 9.
	switchTo(menuScreen, (byte) 9, (byte) 0);
    }

    private void showHelpMenu() {

	
	
	menuScreen.resetMenu(null,
		okCommand, backCommand,
		new String[] { "Help", "Manufacturer","Highscore"});

	try
	{
	    menuScreen.removeCommand(okCommand);
	    menuScreen.removeCommand(backCommand);
	}
	catch(Exception e)
	{
	    
	}
	
	menuScreen.setCommandListener(this);

	menuScreen.addCommand(okCommand);
	menuScreen.addCommand(backCommand);
	switchTo(menuScreen, SK_HELP_MENU, (byte) 0);
    }

    private void showDifficultyMenu() {
	points = 0;
	
	// Number mode offers Hard only once screenHeight reaches 178. Fun mode needs screenWidth above 178
	// and screenHeight above 209. Other gameType values leave the menu items unchanged.
	if(gameType == 0)
	{
	    if(screenHeight < 178)
	    {
		menuScreen.resetMenu(null,
			 okCommand, backCommand,
				new String[] { "Medium"});
	    }
	    else
	    {
		 menuScreen.resetMenu(null,
		 			okCommand, backCommand,
		 				new String[] { "Medium", "Hard"});
	    }
	}
	
	if(gameType == 3)
	{
	    if(screenWidth > 178 && screenHeight > 209)
	    {
		 menuScreen.resetMenu(null,
			 okCommand, backCommand,
				new String[] { "Medium", "Hard"});
	    }
	    else
	    {
		menuScreen.resetMenu(null,
				okCommand, backCommand,
		new String[] { "Medium"});
	    }
	   
	}
	
	
	
	try
	{
	    menuScreen.removeCommand(okCommand);
	    menuScreen.removeCommand(backCommand);
	}
	catch(Exception e)
	{
	    
	}
	menuScreen.setCommandListener(this);

	menuScreen.addCommand(okCommand);
	menuScreen.addCommand(backCommand);
	switchTo(menuScreen, SK_LEVELCHOICE, (byte) 0);
    }

    private void showMessage(String caption, String msg, Command[] cmds,
	    byte screenKind, boolean restartOnOk) {
	    // showInfoMessage below does the same thing with the framed style.
	    MessageScreen msgScreen = new MessageScreen(caption, msg,
		    Styles.manufacturerStyle);
	msgScreen.setCommandListener(this);
	for (byte i = 0; i < cmds.length; i++)
	    msgScreen.addCommand(cmds[i]);
	switchTo(msgScreen, screenKind, (byte) 0);
    }

    private void showInfoMessage(String caption, String msg, Command[] cmds,
	    byte screenKind, boolean restartOnOk) {

	MessageScreen msgScreen = null;
	msgScreen = new MessageScreen(caption, msg,
		    Styles.manufacturerFrameStyle);
	msgScreen.setCommandListener(this);

	for (byte i = 0; i < cmds.length; i++)
	    msgScreen.addCommand(cmds[i]);
	switchTo(msgScreen, screenKind, (byte) 0);
    }


    /**
     * Must be called before generating or loading, since board and fixedCells are sized from
     * gridSize.
     */
    private void setGrid(int gridSize, int boxRows, int boxCols) {
	this.gridSize = gridSize;
	this.boxRows = boxRows;
	this.boxCols = boxCols;
    }
    private byte screenParam;
    private byte prevScreenKind;
    private byte prevScreenParam;

    private void loadGame() {


	GameSaver saver = new GameSaver();
	// Number mode (gameType 0) reads NUMBERWERNER and fun mode (3) reads WERNER. These are
	// the same store names that commandAction checks before offering the Saved Game menu.
	if(gameType != 3)
	{
	saver.load("NUMBERWERNER");
	}
	else
	{
	    saver.load("WERNER");  
	}
	// Read order must match the writer exactly: timerValue, gridSize, boxRows, boxCols, levelNumber,
	// symbolSet, variant, gridSize squared fixed flags, gridSize squared ints, jokersUsed, points.
	DataInputStream store = new DataInputStream(
		new ByteArrayInputStream(saver.data()));
	try {
	    timerValue = store.readInt();
	    // Java evaluates arguments left to right, so the three ints are read as gridSize, boxRows
	    // and boxCols in stream order.
	    setGrid(store.readInt(), store.readInt(), store.readInt());
	    levelNumber = store.readInt();

	    symbolSet = store.readInt();
	    // Medium plays symbol set 1 with levels row 1, Hard symbol set 2 with row 2.
	    difficulty = symbolSet;
	    variant = store.readChar();
	    fixedCells = new boolean[this.gridSize][this.gridSize];
	    board = new int[this.gridSize][this.gridSize];
	    for (int i = 0; i < this.gridSize; i++)
	    {
		for (int j = 0; j < this.gridSize; j++) 
		{
		    fixedCells[i][j] = store.readBoolean();
		}
	    }
	    for (int i = 0; i < this.gridSize; i++) 
	    {
		for (int j = 0; j < this.gridSize; j++) 
		{
		    board[i][j] = store.readInt();
		}
	    }
	    jokersUsed = store.readByte();
	    
	    points = store.readInt();
	    // Solve needs a solution: the solver completes the saved clues.
	    int[][] clues = new int[this.gridSize][this.gridSize];
	    for (int i = 0; i < this.gridSize; i++)
		for (int j = 0; j < this.gridSize; j++)
		    clues[i][j] = fixedCells[i][j] ? board[i][j] : -1;
	    puzzleGrid.setGrid((new SudokuSolver()).solve(clues, boxCols, boxRows, true), gridSize, boxRows, boxCols);
	    
	    // Loaded games pass restart as true, while new games pass false.
	    startGame(symbolSet, jokersUsed, timerValue, true);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	try {
	    store.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}

    }

    private void showHighScoreForm(byte screenKind) {
	
	HighScoreForm highscoreForm = new HighScoreForm("High Score", Styles.oneStyle);
	highscoreForm.setCommandListener(this);
	highscoreForm.setListener(this);
	// OK and Delete appear only when a name is already known. With an empty name only Back is
	// offered, and Back saves the score as "anonymous".
	if (playerName.equals("")) {
	    highscoreForm.addCommand(backCommand);
	    hasName = false;
	} else {
	    highscoreForm.addCommand(okCommand);
	    highscoreForm.addCommand(deleteCommand);
	    hasName = true;
	}
	highscoreForm.addTextItem("Name:", Styles.labelStyle);
	highscoreForm.addItem(new NameField(null,
		playerName, 20, TextField.INITIAL_CAPS_WORD,Styles.okStyle));
	switchTo(highscoreForm, screenKind, (byte) 0);
    }

    public void onItemChanged(Item item) {
	if (screenKind == SK_HIGHSCORE_ENTRY) {
	    HighScoreForm form = (HighScoreForm) display.getCurrent();
	    NameField nameField = (NameField) item;
	    // hasName records which command set is on the form, so commands change only when the text
	    // goes from empty to non-empty or back. Typing the first letter brings OK and Delete;
	    // clearing to "" leaves only Back. All three are removed first so none is duplicated.
	    if (hasName
		    && (nameField == null || nameField.getText().equals(""))) {
		hasName = false;
		form.removeCommand(deleteCommand);
		form.removeCommand(backCommand);
		form.removeCommand(okCommand);
		form.addCommand(backCommand);

	    } else {
		if (!hasName) {
		    if (nameField != null && !nameField.getText().equals("")) {
			hasName = true;
			form.removeCommand(deleteCommand);
			form.removeCommand(backCommand);
			form.removeCommand(okCommand);
			form.addCommand(okCommand);
			form.addCommand(deleteCommand);
		    }
		}
	    }
	}
    }

    private void startGame(int symbolSet, byte jokersUsed, int timerValue,
	    boolean restart) {

	// Reads board, fixedCells, variant, levelNumber and gameType from fields, so callers must set
	// those, and fill puzzleGrid with a solution, beforehand.
	gameScreen = new SudokuBoard(gridSize, boxRows, boxCols, board,
		puzzleGrid.getSolution(), fixedCells, symbolSet, variant,
		backCommand, pointsCommand, helpCommand, jokersUsed, levelNumber,
		gameType, timerValue, restart, Styles.menuStyle);


	gameScreen.setCommandListener(this);

	gameScreen.addCommand(backCommand);
	gameScreen.addCommand(helpCommand);

	switchTo(gameScreen, SK_GAME, (byte) 0);
    }

    public void commandAction(Command command, Displayable displayable) {
	// Stays 0 unless the displayable is a SelectMenu.
	int selected = 0;

	if (displayable instanceof SelectMenu) {
	    selected  = ((SelectMenu) displayable).getSelectedIndex();
	    if(screenKind < selections.length)
		selections[screenKind] = (byte) selected;
		
	}

	// The meaning of a command depends on screenKind, not on which displayable sent it.
	switch (screenKind) {
	case SK_MAINMENU:
	    
	    if (command == okCommand)
		switch (menuScreen.getSelectedIndex()) {
		case 0:// "Fun Sudoku"
		    
		    // gameType 3 is fun mode and 0 is number mode. If a saved game already exists, the New
		    // Game / Saved Game menu comes first.
		    gameType = 3;	
		    if(isRecordStoreMissing("WERNER"))
		    {
		    showDifficultyMenu();
		    }
		    else
		    {
			showGameMenu();   
		    }
		    break;

		case 1:// "Number Sudoku"
		    gameType = 0;
		    if(isRecordStoreMissing("NUMBERWERNER"))
		    {
		    showDifficultyMenu();
		    }
		    else
		    {
			showGameMenu();   
		    }
		    break;
		case 2:// "Info"
		   System.out.println("4");
		   showHelpMenu();
		    
		    
		    break;
		case 3:// "Quit"
		    quit();
		    break;
		default:
		    break;
		}
	    break;

	case SK_HELP_MENU:
	    if (command == backCommand)
	    {
		showMainMenu();
	    }
	    else if(command == okCommand)
	    {
		switch (menuScreen.getSelectedIndex()) {
		case 0:// "Help" 
		   showMessage("Help",
			   " Fun Sudoku - the most popular riddle of all times goes to the next round." +
			   " Now, you can also play Sudoku with pictures." ,
			    new Command[] { backCommand }, SK_FUN, false);
		    
		    break;
		case 1:// "Manufacturer"
		    showInfoMessage("Manufacturer", 
		    "Snowflake Games Ltd", 
			    new Command[] { backCommand }, SK_IMPRESSUM, false);
		    
		    break;
		case 2:// "Highscore" 
		   showHighScores();
		    
		    break;   
		
		default:
		    break;
		}
	    }
	    
	    break;

	// Any command on the intro leads to the main menu.
	case SK_INTRO:
	 showMainMenu();
	    break;

	case SK_FUN:
	   
	    if (command == backCommand)
	    {  
		System.out.println("3");
		showHelpMenu();
	    }
	    break;
	case SK_IMPRESSUM:
	   
	    if (command == backCommand)
	    {  
		System.out.println("1");
		showHelpMenu();
	    }
	    break;
	case SK_GAME:

	   if (command == backCommand)
	    {
	       // gameMode 1 restarts at level 0 with a freshly solved grid and zero points. gameMode 2
	       // ends the run with a high-score check. Any other value does nothing.
	       switch(gameMode)
	       {
	       
	       case 1:
		   points = 0;
		   levelNumber = 0;
		    puzzleGrid.setGrid((new SudokuSolver()).solve(null, boxCols, boxRows, true),gridSize, boxRows, boxCols);
			    board = puzzleGrid.createPuzzle(levels[difficulty][levelNumber]);
			    updateFixedCells();
			    startGame(symbolSet, (byte) 0, 0, false);
			    break;
	      
	      
	       case 2:
	       if(qualifiesForHighScore())
	       {
		  showHighScoreForm(SK_HIGHSCORE_ENTRY);
	       }
	       else
	       {
		showMainMenu();
	       }
	        break;
	       }
	    }
	    else if (command == pointsCommand) {
		 showLevelComplete();
	    }
	    break;
	case SK_LEVEL_COMPLETE:
	   
	    // Continue leaves the level-complete screen in place.
	    if (command == continueCommand)
	    	 break;
    		
    		else if (command == okCommand) {
    		    // More levels remain while levelNumber + 1 < 5. After index 3 play moves on to 4;
    		    // after 4 the run ends with the high-score check.
    		    if(levelNumber + 1 < levels[difficulty].length)
    		    {
        		levelNumber ++;

        		if(gameType == 3)
        		{
        		    variant = symbols[symbolSet][Math.abs(random.nextInt()%symbols[symbolSet].length)];
        		    variant = symbols[symbolSet][2];
        		}
        		else
        		{
        		    // This indexes symbols with gameType. Only 0 and 3 are set from the
        		    // main menu, and 3 takes the branch above.
        		    variant = symbols[symbolSet][gameType];

        		}
              
        		// symbolSet 2 (the 9x9 Hard grid) gets its solution by solving an empty grid.
        		// Other sets use PuzzleGrid.generate.
        		if(symbolSet == 2)
        		{
        		    try {
                	    	puzzleGrid.setGrid((new SudokuSolver()).solve(null,
                	    		boxCols, boxRows, true), gridSize,
                	    		boxRows, boxCols);
                	    } catch (Exception e) {
                		e.printStackTrace();
                	    }
        		}
        		
        		else	
        		{
        		    	puzzleGrid.generate(gridSize, boxRows,
					    boxCols);
        		}
        		board = puzzleGrid.createPuzzle(levels[difficulty][levelNumber]);
        		
        		

        		updateFixedCells();

        		startGame(symbolSet, (byte) 0, 0, false);
        		 }
        	    else
        	    {
			if(qualifiesForHighScore())
			{
			    showHighScoreForm(SK_HIGHSCORE_ENTRY);
			}
			else
			{
			   showMainMenu();
			}
    		       
        	    }
		
    		
    		
	    }
	    break;

	case SK_LEVELCHOICE:
	    if (command == backCommand)
	    {
		showMainMenu();
	    }
	    else if (command == okCommand) {
		switch (menuScreen.getSelectedIndex()) {
		// Medium uses a 6x6 grid with 2x3 boxes and difficulty 1, so level 0 keeps levels[1][0] =
		// 14 cells.
		case 0:
		    
		    difficulty = menuScreen.getSelectedIndex()+1;
		    levelNumber = 0;

		    setGrid(6, 2, 3);			    
		    puzzleGrid.generate(gridSize, boxRows, boxCols);
		    board = puzzleGrid.createPuzzle(levels[difficulty][levelNumber]);

		    updateFixedCells();
		    symbolSet = 1;	
		    if(gameType == 3)
		    {
			variant = symbols[symbolSet][2];
		    }
		    else
		    {
			variant = symbols[symbolSet][gameType];
		    }

		   	
		    startGame(symbolSet, (byte) 0, 0, false);

		    break;

		case 1:
		    // Hard uses a 9x9 grid with 3x3 boxes and difficulty 2, so level 0 keeps levels[2][0]
		    // = 36 cells.
		    difficulty = menuScreen.getSelectedIndex()+1;
		    levelNumber = 0;
		    setGrid(9, 3, 3);		
		    try {
			puzzleGrid.setGrid((new SudokuSolver()).solve(null,
				boxCols, boxRows, true), gridSize,
				boxRows, boxCols);
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    try
		    {
		    board = puzzleGrid.createPuzzle(levels[difficulty][levelNumber]);
		    }
		    catch(Exception e)
		    {
			e.printStackTrace();
		    }
		    

		    updateFixedCells();

		    symbolSet = 2;
		    if(gameType == 3)
		    {
			variant = symbols[symbolSet][2];
		    }
		    else
		    {
			variant = symbols[symbolSet][gameType];
		    }
		    
		    
		    
		    
		    try 
		    {	
		    startGame(symbolSet, (byte) 0, 0, false);
		    }
		    catch(Exception e)
		    {
			System.out.println("dadas");
			e.printStackTrace();
		    }

		    break;
		    
		default:
		    break;
		}
		
	    }
	    break;

	case SK_CHOICE_SCREEN:
	    if (command == backCommand)
	    {
		showMainMenu();
	    }
	    
	   else if (command == selectCommand)
	   {
	   
	    
	    // Selections 0 to 3 all store the chosen index as gameType and open the difficulty menu.
	    switch(selected)
	    {
		case 0:
			gameType = selected; 
			showDifficultyMenu();
			break;
			
		case 1:
			gameType = selected; 
			showDifficultyMenu();
			break;
			
	    	case 2:
			gameType = selected; 
			showDifficultyMenu();
			break;

		case 3:
			gameType = selected; 
			showDifficultyMenu();
			break;

		default:
			break;
	    }
			
		
		
	    }
	    break;
	case 9:
	    if (command == backCommand) 
	    {
		showMainMenu();
	    }

	    else if (command == okCommand) 
	    {
		// New Game opens the difficulty menu; Saved Game restores the stored game through
		// loadGame.
		switch (menuScreen.getSelectedIndex()) {
		case 0:
		    showDifficultyMenu();
		  
		    break;
		case 1:
		    loadGame();
		
		
		    break;
		default:
		    break;
		}
	    }
	    break;
	case SK_POINTS:
	    if (command == pointsCommand)
		showMainMenu();
	    break;
	case SK_HIGHSCORES:
	    if (command == backCommand) 
	    {
		System.out.println("2");
		showHelpMenu();
	    }
	   break;
	case SK_HIGHSCORE_ENTRY:
	    if (command == backCommand) {
		playerName = "anonymous";
		saveHighScore(playerName, points);
		showMainMenu();
	    } else if (command == okCommand) {

		// Item 1 is the NameField, because the label text item was added first at index 0. The
		// name is trimmed before it is saved.
		NameField nameField = (NameField) ((HighScoreForm) displayable)
			.getItem(1);
		playerName = nameField.getText().trim();
		saveHighScore(playerName, points);

		showMainMenu();
	    } else if (command == deleteCommand) {
		NameField nameField = (NameField) ((HighScoreForm) displayable)
			.getSelectedItem();
		// Delete removes the character just before the cursor and does nothing at position 0.
		if (nameField.getCursor() > 0) {
		    nameField.delete(nameField.getCursor() - 1, 1);
		    nameField.refresh();
		}
	    }
	    break;
	default:
	    break;
	}
    }

    

    private void updateFixedCells() {
	// A cell is fixed exactly when its board value is not -1. The array is rebuilt so its size
	// follows the current gridSize.
	fixedCells = new boolean[this.gridSize][this.gridSize];
	for (int i = 0; i < this.gridSize; i++)
	    for (int j = 0; j < this.gridSize; j++)
		if (board[i][j] != -1) {
			fixedCells[i][j] = true;
		} else
		    fixedCells[i][j] = false;
    }

    
     private void showHighScores() {
	 String message = "";
	 int count = 0;
	 int scores[] = new int[10];
	 String names[] = new String[10];
	 if (!isRecordStoreMissing("WERNER_HIGHSCORE")) 
	 {
	    
	    ScoreStore store = new ScoreStore();
	    store.loadScores("WERNER_HIGHSCORE");
	    CommandList scoreEntries = store.getRecords();
	    // Each record holds an int score followed by a UTF name. A record that fails to read is
	    // skipped and does not advance count.
	    for (int i = 0; i < scoreEntries.size(); i++) {
		DataInputStream dataStream = new DataInputStream(
			new ByteArrayInputStream(
				(byte[]) scoreEntries.get(i)));
		try {
		    scores[count] = dataStream.readInt();
		    names[count] = dataStream.readUTF();
		    count++;

		} catch (Exception e) {
		    e.printStackTrace();
		}
		try {
		    dataStream.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }

	  // Exchange sort into descending score order, moving names along with their scores. For
	  // example 150, 300, 280 becomes 300, 280, 150.
	  for(int i = 0; i<count - 1; i++){
	      for(int j = i+1; j<count; j++){
	          if(scores[i]<scores[j])
	          {
	              int tempScore = scores[j];
	              String tempName  = names[j];
	              scores[j]=scores[i];
	              scores[i]=tempScore;
	              names[j] = names[i];
	              names[i] = tempName;
	          }
	      }
	  }
	    for (int j = 0; j < count; j++)
	    {
		System.out.println(names[j]+ " arrdate[i]");
		message += scores[j] + " " + names[j] + "\n";
	    }
	    showMessage(" Points", message,
		    new Command[] { backCommand }, SK_HIGHSCORES, false);

	} else
	    showMessage(" Points", " NO data",
		    new Command[] { backCommand }, SK_HIGHSCORES, false);
    } 
    
    private boolean qualifiesForHighScore() {
	boolean qualifies = false;
	ScoreStore store = new ScoreStore();
	store.loadScores("WERNER_HIGHSCORE");
	CommandList scoreEntries = store.getRecords();
	// Zero points never qualify, and a missing or short list (under 10 entries) always does.
	// Otherwise points must strictly beat some stored score: with a lowest stored score of 150,
	// 150 points do not qualify.
	if (points == 0)
	    return false;
	else if (scoreEntries == null)
	    return true;
	else if (scoreEntries.size() < 10)
	    return true;
	for (int i = 0; i < scoreEntries.size(); i++) {
	    DataInputStream dataStream = new DataInputStream(
		    new ByteArrayInputStream((byte[]) scoreEntries.get(i)));
	    try {
		int score = dataStream.readInt();
		if (score < points)
		    qualifies = true;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    try {
		dataStream.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	return qualifies;
    }

    private void saveHighScore(String name, int score) {
	ScoreStore store = new ScoreStore();
	try {
	    
	    // If encoding fails, the error is printed and saveScore still runs.
	    store.encodeRecord(name, score);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	
	store.saveScore("WERNER_HIGHSCORE", name);
	
	
    }

    private void initCommands(String locale) {

	// commandAction compares commands by identity, so these exact instances must be the ones added
	// to screens.
	backCommand = new Command("Back", Command.OK, 10);
	okCommand = new Command("OK", Command.BACK, 10);
	pointsCommand = new Command("", Command.BACK, 10);
	continueCommand = new Command("", Command.OK, 10);
	helpCommand = new Command("Help", Command.BACK, 10);
	deleteCommand = new Command("Delete", Command.OK, 10);
	selectCommand = new Command("Select", Command.BACK, 10);

    }

    // drops cached images whose name starts with 'i' or 'f'
    private void clearImageCache() {

	if (imageCache.size() > 0) {
	    Enumeration key = imageCache.keys();

	    while (key.hasMoreElements()) {
		Object current = key.nextElement();

		// Index 1 skips the leading '/' of a resource path. For example, "/0.png" has '0' there
		// and stays cached.
		if (((String) current).charAt(1) == 'i'
			|| ((String) current).charAt(1) == 'f')
		    imageCache.remove(current);
	    }

	}
    }

    /**
     * Symbol variant handed to SudokuBoard, chosen from symbols or restored from a save.
     */
    private char variant;

    public static Image loadImage(String imgName) throws IOException {
	Image img;

	// Returns the cached image when there is one. Otherwise the image is created, and a failed
	// load throws IOException to the caller. "/nextarrow.png" has 'n' at index 1, so it is cached.
	img = (Image) (imageCache.get(imgName));
	if (img == null) {
	    img = Image.createImage(imgName);
	    // images whose name starts with '_' or 'a' are not cached
	    if (imgName.length() > 1) {
		if ((imgName.charAt(1) != '_')
			&& (imgName.charAt(1) != 'a'))
		    imageCache.put(imgName, img);

	    }
	}

	return img;
    }

}
