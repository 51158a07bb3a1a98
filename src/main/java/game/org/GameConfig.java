/*
 * Static configuration and shared assets for a three-reel slot game: bet amounts, help and payout
 * texts, font slot numbers and loaded images. loadImages allocates the 28-slot Draw tables, and
 * loadGraphics then fills them, falling back to reduced artwork when memory is low. Because
 * loadGraphics writes Draw.images indices up to 27, loadImages must run first. buildPanels creates
 * the bet picker and the paytables menu and hooks them into the options and help screens. It must
 * run before updateBetSelection or setBetEnabled, which use betPanel and betButton.
 * buildPayoutPanels builds the three payout menus and is run by PanelSwitchAction only while
 * payoutPanel is still null.
 */
package game.org;

import app.network.HttpRequestQueue;
import app.network.SoundPlayer;
import app.ui.Draw;
import app.ui.GameDisplay;
import app.ui.UnderlineRenderer;
import app.ui.Item;
import app.ui.LabelItem;
import app.ui.Menu;
import app.ui.TextItem;

import game.command.LinkCommand;
import game.command.ScreenChangeCommand;
import game.command.ScreenItemCommand;
import game.menu.GameScreen;
import game.menu.SlotScreen;

import javax.microedition.lcdui.Image;

public final 
class GameConfig {
    
    public static String creditsDisplay = "1000";
	/**
	 * Ordered list of selectable bets. buildBetList writes it into refreshMessage, and
	 * updateBetSelection maps index i to betPanel row i + 1 because row 0 is the title.
	 */
	public static int[] betAmounts = new int[]{ 10, 20, 25, 50, 100, 200, 500, 1000 };
	public static int activeButtonFont = 8;
	public static int disabledButtonFont = 9;
    
    /**
     * Slot 10 receives its own sprite in loadGraphics when memory allows; in low-memory mode
     * loadGraphics repoints this to slot 11, the sprite registered in loadImages.
     */
    public static int linkFont = 10;
    public static int titleFont = 16;

    /**
     * loadGraphics resets this to 21 when the optional glow artwork is missing, so drawing code
     * falls back to the sprite that is always registered in slot 21.
     */
    public static int glowImageSlot = 22;

	/**
	 * Each entry is a {title, body} pair. buildPayoutPanels reads entry 4 for the regular payout
	 * panel, and the third title comes from GameSettings.menuLabels rather than a literal.
	 */
	public static String[][] helpTexts = new String[][]
	{
		{
			"PLAYING THE GAME",

			"Click the Increase (+) or Decrease (-) button to increase or decrease the coin size you want to bet.\n\n" +
			"Click the Spin button. The reels start spinning.\n\n" +
			"If you have a winning combination lining up on the payline, the game is over and you are paid out the win amount as reflected in the Payout Schedule.\n\n" +
			"If you have the bonus feature combination, the Bonus Feature is activated.\n\n" +
			"If you do not have a winning combination, the game is over and you can spin again\n\n" +
            "Press 4 to increase bet \n" +
            "Press 6 to decrease bet",
		},
		
		{
			"ABOUT THE GAME",
			
			"Pub Fruity is a three reel, one payline, and one coin slot machine.\n" +
			"Pub Fruity has two Bonus Features, the Drinks Trail bonus game and the Dart Contest bonus game.\n" +
			"If a symbol is displayed with a 1, 2 or 3 label, the symbol is automatically converted to a Drinks Trail symbol.\n" +
			"One or more Drinks Trail symbols displayed on the payline activate the Drinks Trail bonus game.\n" +
			"If a symbol is displayed with a Dart label, the symbol is automatically converted to a Dart Contest symbol.\n" +
			"One Dart Contest symbol displayed on the payline highlights one of the three bonus game darts. Three accumulated darts activate the Dart Contest bonus game.",
		},
		
		{
			GameSettings.menuLabels[25],
			
			"Reelwave Demo Mobile Casino is a mobile casino for demonstration purposes only.\n\n" +
			"Reelwave is the provider of the leading wireless casino system which powers Reelwave Demo Mobile Casino.\n\n" +
			"Reelwave has partnered with Northbeam, the leading supplier of online gaming solutions since 1994, to provide a complete mobile gaming platform, utilizing Northbeam's world-leading interactive Casino Management Systems.\n\n" +
			"Reelwave is widely regarded as the pioneer in top-quality, fully-functional mobile gaming.",
		},
		
		{
			"GAME RULES",
			
			"General Rules\n\n" +
			"You can only bet one coin in Pub Fruity.\n" +
			"Winnings are paid out on the highest combination on the payline only.\n" +
			"All payouts are in credits.\n" +
			"Malfunctions void all plays and pays.\n\n" +

			"Drinks Trail Bonus Game Rules\n\n" +
			"If a symbol is displayed with a 1, 2 or 3 label, the symbol is automatically converted to a Drinks Trail symbol.\n" +
			"One or more Drinks Trail symbols displayed on the payline activate the Drinks Trail bonus game.\n" +
			"If you stop on a Blank Drink position, your position could be held, or you could be returned back to the beginning of the drinks trail on the next spin. This is random.\n" +
			"Winnings are automatically collected at the end of the Drinks Trail bonus game.\n\n" +
			
			"Dart Contest Bonus Game Rules\n\n" +
			"If a symbol is displayed with a Dart label, the symbol is automatically converted to a Dart Contest symbol.\n" +
			"A Dart Contest symbol displayed on the payline highlights one of the three bonus game darts.\n" +
			"Three accumulated darts activate the Dart Contest bonus game.\n" +
			"You can lose your accumulated bonus darts. This is random.\n" +
			"To play the Dart Contest bonus game choose one of the three characters displayed.\n" +
			"Each character automatically throws three darts.\n" +
			"The character that scores the highest points wins first place.\n" +
			"The character that scores the second highest points wins second place.\n" +
			"The character that scores the third highest points wins third place.\n" +
			"You are paid out for the position your selected character won.\n" +
			"Bonus wins are paid in credits.\n\n" +
			
			"Payout Rules\n\n" +
			"Winnings are paid out on the highest combination on the payline only.\n" +
			"All wins are displayed in credits.\n" +
			"To produce a winning combination, the symbols must be next to each other on the payline.\n" +
			"Winning combinations pay out from left to right. At least one of the symbols must be displayed on the first slot reel. A symbol combination starting on the second or third slot reels does not pay out.",
		},
		
		{
			"REGULAR PAYOUT",
			
			"Winnings paid out on the slot machine are dependent on the symbols displayed on the payline, once the reels have come to a stop.\n\n" +
			"For a combination of regular symbols to produce a regular winning combination, the following criteria must be met:\n" +
			"The symbols must be next to each other on the payline.\n" +
			"Winning combinations pay out from left to right. At least one of the symbols must be displayed on the first slot reel. A symbol combination starting on the second or third slot reels does not pay out.\n" +
			"All payout figures show the amount your total bet amount is multiplied by, for each combination. The value of credits won depend on the coin size you select. So, your win amount is the number credits bet multiplied by the value displayed on the Payout Schedule.",
		},
	};
	
	public static String helpHint = "Use 1 to Spin\n2 for Bet+\n3 for Bet-\n";

	public static final String[] characterPrompt = new String[]{ "Choose the character you", "think will score highest..." };
		
	private static String[] jackpotLabels = new String[]{ "X250", "JACKPOT" };
	/**
	 * The first element is a two-line String[] and the rest are single Strings, so readers must
	 * check the element type. The order follows payoutTable's rows: X250 matches the 250 row and
	 * X2 matches the last row, 2.
	 */
	public static final Object[] multiplierLabels = new Object[]{ jackpotLabels, "X50", "X25", "X15", "X10", "X8", "X6", "X4", "X2" };
	
	/**
	 * Built once during class initialisation; it works because betAmounts is declared above, so
	 * buildBetList sees the filled array. With the default bets the message starts
	 * "refresh-ok~8~10~20~25~50~100~200~500~1000~1000~", followed by GameSettings.maxWaitMs.
	 */
	public static final String[] refreshMessage =
		new String[]{ "refresh-ok~" + buildBetList() + "1000~" + GameSettings.maxWaitMs + "~0~0~" + "8~4~7~2~6~5~8~3~1~" + "3~3~1~0~0~0~" + "0~0~0~" + "0~" + "0~" + "0~" + "0~0~" };
        
	public static int loadStep = 0;
	
	public static Image reelBackground;
	public static Image symbolSheet;
	public static Image backgroundImage;
	/**
	 * loadGraphics uses the null returned for missing artwork, together with retroImage, to decide
	 * whether to drop into low-memory mode.
	 */
	public static Image girlImage = null;
	public static Image reelFrame;
	public static Image bonusBackground;
	public static Image retroImage;
	public static Image zeroDigitImage;
	public static Image holdImage;
	public static Image naImage;
	public static Image drinksTrailImage;
	/**
	 * Filled from "/dart1.r" onward. Index 0 is loaded only when the richer artwork is present,
	 * otherwise it stays null.
	 */
	public static Image[] dartImages = new Image[5];
	public static Image coinImage;
	public static Image lockedImage;
	public static Image toscImage;
	/**
	 * betPanel and betButton are both created in buildPanels; updateBetSelection copies the
	 * focused row's value into betButton.
	 */
	public static Menu betPanel;
	public static LabelItem betButton;
	
	private static Menu paytablesPanel;
	
	/**
	 * Alternating title and description strings. buildPayoutPanels consumes them in pairs and
	 * nulls each entry afterwards.
	 */
	private static String[] drinksTrailHelp = new String[]
	{
		"Blank Drink",
		"No win is awarded, and your position on the drinks trail may be held. If your position is not held you are returned to the beginning of the drinks trail.\n\n" +
		"If your position is held:\n\n" +
		"If a Drinks Trail symbol is displayed on the payline, on the next spin, you continue to move along the drinks trail.\n\n" +
		"If a Drinks Trail symbol is not displayed on the payline, on the next spin, you are returned to the beginning of the drinks trail.",
		
		"Free Spin",
		"You are awarded one free spin.",
		
		"X2",
		"You are paid your original bet amount multiplied by 2.",
		
		"X4",
		"You are paid your original bet amount multiplied by 4.",
		
		"Bonus Nudge",
		"You are awarded a reel nudge that enables you to bump a reel to display the next symbol.",
		
		"Cocktail Shaker",
		"You are moved up or down the drinks trail, and stop in a random position.",
		
		"X10",
		"You are paid your original bet amount multiplied by 10.",
		
		"Win Spin",
		"You are awarded one free spin, with a guaranteed win from the regular payout schedule.",
		
		"X25",
		"You are paid your original bet amount multiplied by 25.",
		
		"X100",
		"You are paid your original bet amount multiplied by 100.",
		
		"Stoppa Win",
		"You are moved up or down the drinks trail.",
		
		"X500 Jackpot",
		"You are paid your original bet amount multiplied by 500.",
	};

	
	/**
	 * Alternating symbol-combination and multiplier strings, with a header pair first: 20 strings,
	 * 10 rows.
	 */
	private static String[] payoutTable = new String[]
	{
		"Symbol Combination", "Multiply Total Bet by",
		"3 Pub Fruity", "250",
		"3 Bells", "50",
		"3 Bars", "25",
		"3 Watermelons", "15",
		"3 Grapes", "10",
		"3 Oranges", "8",
		"3 Lemons", "6",
		"3 Cherries", "4",
		"2 Cherries", "2",
	};
	
	/**
	 * Same pair layout as payoutTable: a header and three placings, 8 strings. Unlike payoutTable,
	 * its entries are not nulled after use.
	 */
	private static String[] contestPayoutTable = new String[]
	{
		"Position", "Multiply Total Credits Bet by",
		"1st Place", "1,000",
		"2nd Place", "100",
		"3rd Place", "50",
	};
	
	public static Menu payoutPanel;
	public static Menu drinksTrailPanel;
	public static Menu contestPayoutPanel;
	
	public static final String[] soundNames =
		new String[]{ "/wow", "/dart", "/win", "/spin", "/free", "/stwin",
			"/nudge",	"/xwin", "/feat", "/wdart", "/tback", "/trun" };
	
	/**
	 * Allocates fresh 28-entry image, frame-character and frame-width tables, then registers
	 * sprite 11 with its frame-data resource and sets shared colours.
	 */
	public static void loadImages()
	{
		Draw.images = new Image[28];
		Draw.frameChars = new String[28];
		Draw.frameWidths = new String[28][];
		
		game.GameSettings.applyLayout();
		
		Draw.setSprite(11, GameDisplay.loadResource("/sr.r"), "/s.d");

        LabelItem.highlightColor = 0xDF7435;
        // Packs red 41, green 20 and blue 8 into one RGB int, 0x291408.
        GameSettings.accentColor = ( 41 << 16) | (20 << 8) | 8;
        GameSettings.scrollOffset = game.GameSettings.buttonYs[1] / 2;
	}
	
	/**
	 * Returns true in every path; a resource that fails to load simply leaves its image null,
	 * which later branches test.
	 */
	public static final boolean loadGraphics()
	{
		HttpRequestQueue.retryDelay = 2000;
		
		// load the graphics
		
		backgroundImage = SP_MIDlet.loadImage("/g_bg.r");
		
		drinksTrailImage = SP_MIDlet.loadImage("/dt.r");
		bonusBackground = SP_MIDlet.loadImage("/bbgb.r");
		LabelItem.iconImage = SP_MIDlet.loadImage("/v.r");
		zeroDigitImage = SP_MIDlet.loadImage("/d0.r");
		holdImage = SP_MIDlet.loadImage("/hld.r");
		naImage = SP_MIDlet.loadImage("/na.r");
		coinImage = SP_MIDlet.loadImage("/coin.r");
		
        GameSettings.demoMode = true;
		
		// the first dart image is only loaded when the optional artwork is available
		int startIndex = 1;

		// Small screens are forced into low-memory mode before any optional artwork is tried.
		if (GameDisplay.smallScreen)
			GameSettings.lowMemory = true;
		
		if (!GameSettings.lowMemory)
		{
			// The retro image is requested only when the display reports more than 8 alpha levels.
			if (GameDisplay.display.numAlphaLevels() > 8)
				retroImage = SP_MIDlet.loadImage("/retr.r");
			
			girlImage = SP_MIDlet.loadImage("/girl.r");
			
			// If neither optional image loaded, the game falls back to low-memory mode. Otherwise
			// dart 0 is also loaded, so in rich mode the loop below fills all five slots, and in
			// low-memory mode only indices 1 to 4.
			if (retroImage == null && girlImage == null)
				GameSettings.lowMemory = true;
			
			else
				startIndex = 0;
		}
		
		for (int i = startIndex; i < dartImages.length; ++i)
			dartImages[i] = SP_MIDlet.loadImage("/dart" + (i + 1) + ".r");
		
		// Rich mode gives slot linkFont (10) its own sheet. Low-memory mode skips it and routes
		// link and credit text through slot 11.
		if (!GameSettings.lowMemory)
			Draw.setSprite(linkFont, SP_MIDlet.loadImage("/ss.r"), 11);
		
		else
		{
			linkFont = 11;
			GameSettings.creditsFont = 11;
		}
		
		Draw.setSprite(13, SP_MIDlet.loadImage("/bn.r"), "/bn.d");
		Draw.setSprite(20, SP_MIDlet.loadImage("/dr.r"), "/dr.d");
		Draw.setSprite(21, SP_MIDlet.loadImage("/glon.r"), "/glon.d");
		
		Image glowImage;
		
		// The assignment inside the test keeps the loaded image. When it is null, nothing is
		// registered in slot 22 and glowImageSlot drops to 21.
		if ((glowImage = SP_MIDlet.loadImage("/glof.r")) != null)
			Draw.setSprite(glowImageSlot, glowImage, 21);
		
		else
			glowImageSlot = 21;
		
		// The locked sprite is registered only in rich mode, and only when its image actually
		// loaded.
		if (!GameSettings.lowMemory)
		{
			if ((lockedImage = SP_MIDlet.loadImage("/llof.r")) != null)
				Draw.setSprite(23, lockedImage, "/llof.d");
		}
		
		Draw.setSprite(3, SP_MIDlet.loadImage("/ne.r"), "/n.d");
		Draw.setSprite(4, SP_MIDlet.loadImage("/nd.r"), 3);
		Draw.setSprite(26, SP_MIDlet.loadImage("/chn.r"), "/chn.d");

		// Plain images stored straight into Draw.images get a frameChars string in place of a ".d"
		// frame-data resource.
		Draw.images[6] = SP_MIDlet.loadImage("/b.r");
		Draw.frameChars[6] = "1234";

		Draw.images[14] = SP_MIDlet.loadImage("/cc.r");
		Draw.frameChars[14] = "123456789";

		Draw.images[15] = SP_MIDlet.loadImage("/ww.r");
		Draw.frameChars[15] = "12";
		
		Draw.images[17] = SP_MIDlet.loadImage("/abc.r");
		Draw.frameChars[17] = "123";

		Draw.images[18] = SP_MIDlet.loadImage("/rl.r");
		Draw.frameChars[18] = "12345678";
		
		Draw.images[19] = SP_MIDlet.loadImage("/123n.r");
		Draw.frameChars[19] = "123";
		
		// Slot 27's frameChars is set in both branches, so it is non-null even when its image was
		// never loaded in low-memory mode.
		if (!GameSettings.lowMemory)
		{
			Draw.images[27] = SP_MIDlet.loadImage("/g123.r");
			Draw.frameChars[27] = "123";
		}
		
		else
			Draw.frameChars[27] = "123";

		Draw.images[24] = SP_MIDlet.loadImage("/bumi.r");
		Draw.images[25] = SP_MIDlet.loadImage("/bupl.r");
		
		// Slots 24 and 25 reuse slot 6's "1234" string rather than having their own.
		Draw.frameChars[24] = Draw.frameChars[6];
		Draw.frameChars[25] = Draw.frameChars[6];
		
		Draw.frameWidths[6] = null;
		Draw.frameWidths[14] = null;
		Draw.frameWidths[15] = null;

		// Assigned here at load time. The field's null initializer runs earlier, during class
		// initialisation, so it does not overwrite this value.
		soundPlayer = new SoundPlayer();
		
		if (GameDisplay.hasPointer)
			toscImage = SP_MIDlet.loadImage("/tosc.r");
		
		return true;
	}
	
	/**
	 * Writes the count followed by each amount, every value ending in "~"; an empty array gives
	 * "0~". The output is used only in the static initializer of refreshMessage.
	 */
	private static String buildBetList()
	{
		String list = ( betAmounts.length ) + "~";
		
		for (int i = 0; i < betAmounts.length; ++ i)
			list += ( betAmounts[i] ) + "~";
		
		return list;
	}
	
	/**
	 * With create false, moves focus to the row whose amount equals the parsed current bet. For
	 * example, a bet of 50 matches index 3 and selects row 4; if nothing matches, focus is left
	 * unchanged. With create true, rebuilds the amount rows. Either way, betButton then shows the
	 * focused row's value.
	 */
	public static void updateBetSelection(boolean create)
	{
		if (!create)
		{
			for (int i = 0; i < betAmounts.length; ++i)
			{
				if (Draw.parseAmount(SlotScreen.currentBet) == betAmounts[i])
				{
					betPanel.select(i + 1);
					betPanel.setWrap(true);
					break;
				}
			}
		}
		
		else
		{
			// Keeps only the title row, dropping the two placeholder rows added in buildPanels or
			// any earlier rebuild. It then moves the title's y back to 0 before rows are appended
			// below it.
			betPanel.truncate(1);
			betPanel.positions[0][1] = 0;
			
			for (int i = 0; i < betAmounts.length; ++i)
			{
				betPanel.addItem(new LabelItem(-1, Draw.formatAmount (betAmounts[i])),
								  0, betPanel.count);
	
				// New rows copy the title's action. This depends on buildPanels having already set
				// items[0].action to the ScreenItemCommand.
				betPanel.items[betPanel.count - 1].active = true;
				betPanel.items[betPanel.count - 1].action =
					betPanel.items[0].action;
			}
			
			betPanel.measure();
			betPanel.finish();
			betPanel.setWrap(true);
			betPanel.pack();
			betPanel.setOffset(50, -3);
			betPanel.setAnchor(18, 3 );
		}
		
		betButton.value = ( (LabelItem) betPanel.items[betPanel.focus] ).value;
		
	}
	
	public static final void setBetEnabled(boolean enable)
	{
		// While SlotScreen.state is non-zero, the bet button stays disabled whatever enable asks
		// for.
		if (SlotScreen.state != 0)
		{
			betButton.active = false;
			return;
		}
		
		betButton.active = enable;
	}
	
	/**
	 * The bet panel starts with a title and two placeholder rows; updateBetSelection(true) later
	 * replaces these with one row per bet amount.
	 */
	public static final void buildPanels ()
	{
        betPanel = new Menu (6);
		betButton = new LabelItem (7, 0, Draw.formatAmount (betAmounts[0]));
		GameScreen.optionsScreen.addItem(betButton, 0, GameScreen.optionsScreen.count);
		betButton.action = new ScreenChangeCommand (betPanel);
		
		betPanel.addItem(new TextItem (GameSettings.menuLabels[1], game.GameSettings.menuWidth, titleFont), Draw.width >> 1, betPanel.count);
		betPanel.items[0].alignment = 3;
		
		betPanel.addItem(new LabelItem (11, null), 0, betPanel.count);
		betPanel.addItem(new LabelItem (12, null), 0, betPanel.count);
		
		for (int i = 1; i < betPanel.count; ++i)
			betPanel.items[i].active = true;
		
		betPanel.measure();
		betPanel.pack();
		betPanel.setOffset(50, -3);
		betPanel.setAnchor (18, 3);
		betPanel.finish();
		betPanel.setWrap (true);
		// The command is stored on the title row as well, so that updateBetSelection can copy it
		// onto the rows it creates.
		betPanel.items[0].action = new ScreenItemCommand (betPanel, betButton);
        
        for (int i = 1; i < betPanel.count; ++ i)
            betPanel.items[i].action = betPanel.items[0].action;
        
        
		// The three entries share one PanelSwitchAction, which chooses a panel by focused row.
		// Rows 1, 2 and 3 open the regular payout panel, the drinks trail panel and the contest
		// payout panel.
		paytablesPanel = new Menu (3);
		
		paytablesPanel.addItem(new TextItem (GameSettings.menuLabels[51], game.GameSettings.menuWidth, titleFont),
								 Draw.width >> 1, paytablesPanel.count);
		
		paytablesPanel.items[0].alignment = 3;
		
		paytablesPanel.addItem(new LabelItem (GameSettings.textLabels[89]), 0, paytablesPanel.count);
		
		PanelSwitchAction showPaytableAction;
		
		paytablesPanel.items[paytablesPanel.count - 1].action =
			showPaytableAction = (new PanelSwitchAction());
		
		paytablesPanel.addItem(new LabelItem (GameSettings.textLabels[90]), 0, paytablesPanel.count);
		
		paytablesPanel.items[paytablesPanel.count - 1].action =
			showPaytableAction;
		
		paytablesPanel.addItem(new LabelItem (GameSettings.textLabels[91]), 0, paytablesPanel.count);
		
		paytablesPanel.items[paytablesPanel.count - 1].action =
			showPaytableAction;
		
		for (int i = 1; i < paytablesPanel.count; ++i)
			paytablesPanel.items[i].active = true;
		
		paytablesPanel.measure();
		paytablesPanel.pack();
		paytablesPanel.setOffset(50, -3);
		paytablesPanel.setAnchor (18, 3);
		paytablesPanel.finish();

		// Help-screen entries: the first opens the paytables menu, and the rest run LinkCommands
		// with indexes 0, 1 and 3.
		GameScreen.helpScreen.addItem(new LabelItem (31, 0,
										null), 0, GameScreen.helpScreen.count);
		
		GameScreen.helpScreen.items[GameScreen.helpScreen.count - 1].action = new ScreenChangeCommand (paytablesPanel);

					
		GameScreen.helpScreen.addItem(new LabelItem (32, 5, null),
							0, GameScreen.helpScreen.count);
		
		GameScreen.helpScreen.items[GameScreen.helpScreen.count - 1].action =
			new LinkCommand (0);

							
		GameScreen.helpScreen.addItem(new LabelItem (29, 1, null),
							0, GameScreen.helpScreen.count);

		GameScreen.helpScreen.items[GameScreen.helpScreen.count - 1].action =
			new LinkCommand (1);

		GameScreen.helpScreen.addItem(new LabelItem (61, 1, null), 0,
							GameScreen.helpScreen.count);
							
		GameScreen.helpScreen.items[GameScreen.helpScreen.count - 1].action =
			new LinkCommand (3);
	}
	
	/**
	 * Each table row becomes a three-element entry: a label item, an Integer gap of 6 and a value
	 * item. These go to addRows together with a title, a description and an UnderlineRenderer.
	 * Source strings are nulled as they are consumed, so this method relies on running only once.
	 */
	public static final void buildPayoutPanels()
	{
		TextItem title;
		Object[] payoutRows = new Object[payoutTable.length >> 1];

		(title = new TextItem (helpTexts[4][0], game.GameSettings.menuWidth, titleFont)).alignment = 17;

		payoutPanel = new Menu();
		UnderlineRenderer payoutGrid = new UnderlineRenderer (payoutPanel, LabelItem.highlightColor);
		// The label column is at least half the menu width, or wider if payoutTable[8] needs more
		// in font 11. With a menu width of 176, labels get at least 88, and values get the
		// remainder minus 6 for wrapping.
		int payoutWidth = Math.max (game.GameSettings.menuWidth >> 1, Draw.textWidth (payoutTable[8], 11));
		int payoutRowWidth = game.GameSettings.menuWidth - payoutWidth;

		for (int i = 0; i < payoutRows.length; ++ i)
		{
			Object[] entry = new Object[3];
			TextItem label;

			(label = new TextItem (payoutTable[(i << 1)], payoutWidth, 11)).width = payoutWidth;

			TextItem value;

			( value = new TextItem (payoutTable[(i << 1) + 1], payoutRowWidth - 6, 11) ).width = payoutRowWidth;

			// Drops the source strings once they are held by the items. A second run would
			// therefore build items from nulls.
			payoutTable[i << 1] = payoutTable[(i << 1) + 1] = null;
			entry[0] = label;
			entry[1] = new Integer (6);
			entry[2] = value;
			payoutRows[i] = entry;
		}

		Object[] panel = { payoutRows };
		Object[] payoutPanelRows = { title, new TextItem( helpTexts[4][1], game.GameSettings.menuWidth, 11 ), panel, payoutGrid };
		payoutPanel.addRows( payoutPanelRows, 0, new int[]{ 50, 18 }, 3 );

		// Gives items 5, 7, 9 and onward the same x as item 3, so those cells line up in one
		// column.
		for (int i = 5; i < payoutPanel.count; i += 2)
		{
			payoutPanel.positions[i][0] = payoutPanel.positions[3][0];
		}

		// payoutTable.length is still 20 after the nulling, so the underline range is 2 to 22.
		payoutGrid.setRange (2, 2 + payoutTable.length);

		TextItem title2;
		( title2 = new TextItem (GameSettings.menuLabels[63], game.GameSettings.menuWidth, titleFont) ).alignment = 3;
		drinksTrailPanel = new Menu();
		drinksTrailPanel.addItem( title2, Draw.width >> 1, drinksTrailPanel.count );
		drinksTrailPanel.setOffset (50, 5);
		drinksTrailPanel.setAnchor (18, 3);

		// Each title is placed below the previous item at previous y + height + getTextHeight() +
		// 6. Its description follows directly at previous y + height, and each pair is nulled
		// after use.
		for (int i = 0; i < drinksTrailHelp.length; i += 2)
		{
			drinksTrailPanel.addItem( new TextItem( drinksTrailHelp[i], game.GameSettings.menuWidth, linkFont ), 50,
								drinksTrailPanel.positions[drinksTrailPanel.count - 1][1] + drinksTrailPanel.items[drinksTrailPanel.count - 1].height +
								drinksTrailPanel.items[drinksTrailPanel.count - 1].getTextHeight() + 6 );

			drinksTrailPanel.addItem( new TextItem( drinksTrailHelp[i + 1], game.GameSettings.menuWidth, 11 ), 50,
								drinksTrailPanel.positions[drinksTrailPanel.count - 1][1] + drinksTrailPanel.items[drinksTrailPanel.count - 1].height );

			drinksTrailHelp[i] = null;
			drinksTrailHelp[i + 1] = null;
		}

		title2 = new TextItem (GameSettings.menuLabels[64], game.GameSettings.menuWidth, titleFont);
		title2.alignment = 17;
		Object[] contestRows = new Object[contestPayoutTable.length >> 1];
		contestPayoutPanel = new Menu();
		UnderlineRenderer contestGrid = new UnderlineRenderer (contestPayoutPanel, LabelItem.highlightColor);
		
		for (int i = 0; i < contestRows.length; ++i)
		{
			Object[] entry = new Object[3];
			TextItem label = new TextItem (contestPayoutTable[(i << 1)], game.GameSettings.menuWidth >> 1, 11);
			TextItem value = new TextItem (contestPayoutTable[(i << 1) + 1], game.GameSettings.menuWidth >> 1, 11);
			entry[0] = label;
			entry[1] = new Integer (6);
			entry[2] = value;
			contestRows[i] = entry;
		}
		
		// The label column takes the widest contest label. Values get menuWidth - 5 - labelWidth,
		// so with 176 and a 60-wide label, values are 111 wide.
		int labelWidth = 0;
		
		for (int i = 0; i < contestRows.length; ++i)
			labelWidth = Math.max (labelWidth, ( (Item) ( (Object[]) contestRows[i])[0]).width);
		
		for (int i = 0; i < contestRows.length; ++i)
		{
			Object[] entry = (Object[]) contestRows[i];
			((Item) entry[0]).width = labelWidth;
			
			// Only the header value is re-created at the narrower width, so its long text wraps to
			// the column. The other rows just have their width overwritten.
			if (i == 0)
				entry[2] = new TextItem (contestPayoutTable[1], game.GameSettings.menuWidth - 5 - labelWidth, 11);

			((Item) entry[2]).width = game.GameSettings.menuWidth - 5 - labelWidth;
		}
		
		Object[] contestPanelRows = { title2, new Object[]{ contestRows }, contestGrid };
		contestPayoutPanel.addRows( contestPanelRows, 0, new int[]{ 50, 18 }, 3 );
		// Covers 1 to 9, since contestPayoutTable holds 8 strings.
		contestGrid.setRange( 1, 1 + contestPayoutTable.length );
		payoutPanel.setLeftKey(null);
		drinksTrailPanel.setLeftKey(null);
		contestPayoutPanel.setLeftKey(null);
	}

    public static SoundPlayer soundPlayer = null;

}
