/*
 * Holds the game's shared static data (bet sizes, help and rule text, payout tables) and builds
 * its fonts, images and menu panels from that data. init must run first, because it allocates the
 * font slot arrays that loadImages fills. loadImages picks full or reduced graphics and repoints
 * the bonusSlot and spinSlot font slots when images are missing. createPlayScreen must run before
 * updateBetDisplay or setSpinEnabled, since both use playTable and playSprite. createPayoutScreens
 * turns the payout, rule and place tables into three panels and nulls the payout and rule strings
 * as it reads them.
 */
package game.org;

import engine.core.Clock;
import engine.core.LookupTable;
import engine.ui.Component;
import engine.ui.GameScreens;
import engine.ui.Label;
import engine.ui.Panel;
import engine.ui.Platform;
import engine.ui.Sprite;
import engine.ui.Table;

import game.AppSettings;
import game.actions.BetAction;
import game.actions.MenuAction;
import game.actions.ShowPanelAction;
import game.logic.GameState;
import game.logic.Menus;

import javax.microedition.lcdui.Image;

/**
 * Every member is static, so the whole game shares one copy of this state, and the class is used
 * without instances.
 */
public final class GameResources {
   public static String startCredits = "1000";
   public static int coinIndex;
   public static int[] betSizes;
   public static int symbolCount = 8;
   public static int reelCount = 9;
   /**
    * Font slot for rule titles; loadImages resets it to 11 when running with reduced graphics.
    */
   public static int bonusSlot = 10;
   public static int textColor = 16;
   /**
    * Font slot for the spin display; loadImages resets it to 21 when the "/glof.r" image cannot be
    * loaded.
    */
   public static int spinSlot = 22;
   public static String[][] helpTexts;
   public static String helpPrompt;
   public static final String[] dartHintLines;
   private static String[] jackpotLabels;
   /**
    * The first entry is the nested jackpotLabels array rather than a String, so readers must check
    * the element type.
    */
   public static final Object[] payoutLabels;
   public static final String[] refreshMessageParts;
   public static int imageIndex;
   public static int currentScreen;
   public static Image reelImage;
   public static Image symbolImage;
   public static Image backgroundImage;
   public static Image girlImage;
   public static Image tableImage;
   public static Image buttonBgImage;
   public static Image retroImage;
   public static Image dartImage;
   public static Image holdImage;
   public static Image naImage;
   public static Image drinksTrailImage;
   public static Image[] dartImages;
   public static Image coinImage;
   public static Image lightOffImage;
   public static Image toscImage;
   public static Panel playTable;
   public static Sprite playSprite;
   private static Panel dartContestTable;
   private static String[] ruleTitles;
   private static String[] payoutTable;
   private static String[] placeTable;
   public static Panel payoutPanel;
   public static Panel rulesPanel;
   public static Panel placesPanel;
   public static LookupTable lookup;
   public static final String[] resourcePaths;

   static {
      // betSizes must be assigned before refreshMessageParts below, because buildRefreshMessage
      // reads betSizes while the static initializer is still running.
      coinIndex = 0;
      betSizes = new int[]{10, 20, 25, 50, 100, 200, 500, 1000};
      // Five title/body pairs; createPayoutScreens takes the title and intro text for the payout
      // panel from entry 4.
      helpTexts = new String[][]{{"PLAYING THE GAME", "Click the Increase (+) or Decrease (-) button to increase or decrease the coin size you want to bet.\n\nClick the Spin button. The reels start spinning.\n\nIf you have a winning combination lining up on the payline, the game is over and you are paid out the win amount as reflected in the Payout Schedule.\n\nIf you have the bonus feature combination, the Bonus Feature is activated.\n\nIf you do not have a winning combination, the game is over and you can spin again\n\nPress 4 to increase bet \nPress 6 to decrease bet"}, {"ABOUT THE GAME", "Pub Fruity is a three reel, one payline, and one coin slot machine.\nPub Fruity has two Bonus Features, the Drinks Trail bonus game and the Dart Contest bonus game.\nIf a symbol is displayed with a 1, 2 or 3 label, the symbol is automatically converted to a Drinks Trail symbol.\nOne or more Drinks Trail symbols displayed on the payline activate the Drinks Trail bonus game.\nIf a symbol is displayed with a Dart label, the symbol is automatically converted to a Dart Contest symbol.\nOne Dart Contest symbol displayed on the payline highlights one of the three bonus game darts. Three accumulated darts activate the Dart Contest bonus game."}, {Globals.texts[25], "Lumora Demo Mobile Casino is a mobile casino for demonstration purposes only.\n\nLumora is the provider of the leading wireless casino system which powers Lumora Demo Mobile Casino.\n\nLumora has partnered with Vexaplay, the leading supplier of online gaming solutions since 1994, to provide a complete mobile gaming platform, utilizing Vexaplay's world-leading interactive Casino Management Systems.\n\nLumora is widely regarded as the pioneer in top-quality, fully-functional mobile gaming."}, {"GAME RULES", "General Rules\n\nYou can only bet one coin in Pub Fruity.\nWinnings are paid out on the highest combination on the payline only.\nAll payouts are in credits.\nMalfunctions void all plays and pays.\n\nDrinks Trail Bonus Game Rules\n\nIf a symbol is displayed with a 1, 2 or 3 label, the symbol is automatically converted to a Drinks Trail symbol.\nOne or more Drinks Trail symbols displayed on the payline activate the Drinks Trail bonus game.\nIf you stop on a Blank Drink position, your position could be held, or you could be returned back to the beginning of the drinks trail on the next spin. This is random.\nWinnings are automatically collected at the end of the Drinks Trail bonus game.\n\nDart Contest Bonus Game Rules\n\nIf a symbol is displayed with a Dart label, the symbol is automatically converted to a Dart Contest symbol.\nA Dart Contest symbol displayed on the payline highlights one of the three bonus game darts.\nThree accumulated darts activate the Dart Contest bonus game.\nYou can lose your accumulated bonus darts. This is random.\nTo play the Dart Contest bonus game choose one of the three characters displayed.\nEach character automatically throws three darts.\nThe character that scores the highest points wins first place.\nThe character that scores the second highest points wins second place.\nThe character that scores the third highest points wins third place.\nYou are paid out for the position your selected character won.\nBonus wins are paid in credits.\n\nPayout Rules\n\nWinnings are paid out on the highest combination on the payline only.\nAll wins are displayed in credits.\nTo produce a winning combination, the symbols must be next to each other on the payline.\nWinning combinations pay out from left to right. At least one of the symbols must be displayed on the first slot reel. A symbol combination starting on the second or third slot reels does not pay out."}, {"REGULAR PAYOUT", "Winnings paid out on the slot machine are dependent on the symbols displayed on the payline, once the reels have come to a stop.\n\nFor a combination of regular symbols to produce a regular winning combination, the following criteria must be met:\nThe symbols must be next to each other on the payline.\nWinning combinations pay out from left to right. At least one of the symbols must be displayed on the first slot reel. A symbol combination starting on the second or third slot reels does not pay out.\nAll payout figures show the amount your total bet amount is multiplied by, for each combination. The value of credits won depend on the coin size you select. So, your win amount is the number credits bet multiplied by the value displayed on the Payout Schedule."}};
      helpPrompt = "Use 1 to Spin\n2 for Bet+\n3 for Bet-\n";
      dartHintLines = new String[]{"Choose the character you", "think will score highest..."};
      jackpotLabels = new String[]{"X250", "JACKPOT"};
      payoutLabels = new Object[]{jackpotLabels, "X50", "X25", "X15", "X10", "X8", "X6", "X4", "X2"};
      // A single tilde-separated string that embeds the bet list from buildRefreshMessage and the
      // currency from Globals.
      refreshMessageParts = new String[]{"refresh-ok~" + buildRefreshMessage() + "1000~" + Globals.currency + "~0~0~" + "8~4~7~2~6~5~8~3~1~" + "3~3~1~0~0~0~" + "0~0~0~" + "0~" + "0~" + "0~" + "0~0~"};
      imageIndex = 0;
      girlImage = null;
      // Five slots filled by loadImages from "/dart1.r" to "/dart5.r"; slot 0 stays null unless a
      // decorative image loaded.
      dartImages = new Image[5];
      // Title/description pairs, so the length must stay even: the rules loop in
      // createPayoutScreens reads index + 1 for each title.
      ruleTitles = new String[]{"Blank Drink", "No win is awarded, and your position on the drinks trail may be held. If your position is not held you are returned to the beginning of the drinks trail.\n\nIf your position is held:\n\nIf a Drinks Trail symbol is displayed on the payline, on the next spin, you continue to move along the drinks trail.\n\nIf a Drinks Trail symbol is not displayed on the payline, on the next spin, you are returned to the beginning of the drinks trail.", "Free Spin", "You are awarded one free spin.", "X2", "You are paid your original bet amount multiplied by 2.", "X4", "You are paid your original bet amount multiplied by 4.", "Bonus Nudge", "You are awarded a reel nudge that enables you to bump a reel to display the next symbol.", "Cocktail Shaker", "You are moved up or down the drinks trail, and stop in a random position.", "X10", "You are paid your original bet amount multiplied by 10.", "Win Spin", "You are awarded one free spin, with a guaranteed win from the regular payout schedule.", "X25", "You are paid your original bet amount multiplied by 25.", "X100", "You are paid your original bet amount multiplied by 100.", "Stoppa Win", "You are moved up or down the drinks trail.", "X500 Jackpot", "You are paid your original bet amount multiplied by 500."};
      // Twenty strings read as ten two-column rows; row 0 is the column header.
      payoutTable = new String[]{"Symbol Combination", "Multiply Total Bet by", "3 Pub Fruity", "250", "3 Bells", "50", "3 Bars", "25", "3 Watermelons", "15", "3 Grapes", "10", "3 Oranges", "8", "3 Lemons", "6", "3 Cherries", "4", "2 Cherries", "2"};
      // Eight strings read as four rows, header first; unlike the other tables, these entries are
      // not nulled after use.
      placeTable = new String[]{"Position", "Multiply Total Credits Bet by", "1st Place", "1,000", "2nd Place", "100", "3rd Place", "50"};
      lookup = null;
      resourcePaths = new String[]{"/wow", "/dart", "/win", "/spin", "/free", "/stwin", "/nudge", "/xwin", "/feat", "/wdart", "/tback", "/trun"};
   }

   /**
    * Allocates 28 font slots (0 to 27), which covers every slot that loadImages writes, highest
    * 27. Settings are loaded before the screen size is read for centerY.
    */
   public static void init() {
      currentScreen = -1;
      GameScreens.fontImages = new Image[28];
      GameScreens.fontChars = new String[28];
      GameScreens.fontData = new String[28][];
      AppSettings.load();
      GameScreens.loadFont(11, Platform.loadImage("/sr.r"), "/s.d");
      Sprite.highlightColor = 14644277;
      Globals.backgroundColor = 2692104;
      // Vertical midpoint of the screen; for example, a height of 320 gives 160.
      Globals.centerY = AppSettings.screenSize[1] / 2;
   }

   /**
    * Loads the images and registers the fonts, falling back to shared slots when optional images
    * are missing; it always returns true.
    */
   public static final boolean loadImages() {
      Clock.interval = 2000;
      backgroundImage = SP_MIDlet.getImage("/g_bg.r");
      drinksTrailImage = SP_MIDlet.getImage("/dt.r");
      buttonBgImage = SP_MIDlet.getImage("/bbgb.r");
      Sprite.markerImage = SP_MIDlet.getImage("/v.r");
      dartImage = SP_MIDlet.getImage("/d0.r");
      holdImage = SP_MIDlet.getImage("/hld.r");
      naImage = SP_MIDlet.getImage("/na.r");
      coinImage = SP_MIDlet.getImage("/coin.r");
      Globals.resourcesLoaded = true;
      // Index of the first dart image to load; it drops to 0 only when full graphics and a
      // decorative image are both available.
      int start = 1;
      if (Platform.reducedGraphics) {
         Globals.lowGraphics = true;
      }

      if (!Globals.lowGraphics) {
         // The retro image is loaded only when the display reports more than 8 alpha levels.
         if (Platform.display.numAlphaLevels() > 8) {
            retroImage = SP_MIDlet.getImage("/retr.r");
         }

         girlImage = SP_MIDlet.getImage("/girl.r");
         // without either decorative image the game runs with reduced graphics
         if (retroImage == null && girlImage == null) {
            Globals.lowGraphics = true;
         } else {
            start = 0;
         }
      }

      // With start = 1, dartImages[0] is left null and only "/dart2.r" to "/dart5.r" are loaded.
      for(int dart = start; dart < dartImages.length; ++dart) {
         dartImages[dart] = SP_MIDlet.getImage("/dart" + (dart + 1) + ".r");
      }

      if (!Globals.lowGraphics) {
         // Fills slot bonusSlot (10) from its own image, with 11 passed as the source font.
         GameScreens.loadFontAs(bonusSlot, SP_MIDlet.getImage("/ss.r"), 11);
      } else {
         // reuse font 11 instead of loading a separate one
         bonusSlot = 11;
         // The heading font is also moved to slot 11 in this mode.
         Globals.headingFont = 11;
      }

      GameScreens.loadFont(13, SP_MIDlet.getImage("/bn.r"), "/bn.d");
      GameScreens.loadFont(20, SP_MIDlet.getImage("/dr.r"), "/dr.d");
      GameScreens.loadFont(21, SP_MIDlet.getImage("/glon.r"), "/glon.d");
      Image image;
      // If the image loads, slot spinSlot (22) is registered from it based on slot 21; otherwise
      // spinSlot is pointed directly at 21.
      if ((image = SP_MIDlet.getImage("/glof.r")) != null) {
         GameScreens.loadFontAs(spinSlot, image, 21);
      } else {
         spinSlot = 21;
      }

      // Slot 23 is registered only when full graphics are on and "/llof.r" actually loaded;
      // otherwise it stays empty.
      if (!Globals.lowGraphics && (lightOffImage = SP_MIDlet.getImage("/llof.r")) != null) {
         GameScreens.loadFont(23, lightOffImage, "/llof.d");
      }

      GameScreens.loadFont(3, SP_MIDlet.getImage("/ne.r"), "/n.d");
      GameScreens.loadFontAs(4, SP_MIDlet.getImage("/nd.r"), 3);
      GameScreens.loadFont(26, SP_MIDlet.getImage("/chn.r"), "/chn.d");
      // The slots from here on are set by hand (image plus character string) instead of through
      // loadFont.
      GameScreens.fontImages[6] = SP_MIDlet.getImage("/b.r");
      GameScreens.fontChars[6] = "1234";
      GameScreens.fontImages[14] = SP_MIDlet.getImage("/cc.r");
      GameScreens.fontChars[14] = "123456789";
      GameScreens.fontImages[15] = SP_MIDlet.getImage("/ww.r");
      GameScreens.fontChars[15] = "12";
      GameScreens.fontImages[17] = SP_MIDlet.getImage("/abc.r");
      GameScreens.fontChars[17] = "123";
      GameScreens.fontImages[18] = SP_MIDlet.getImage("/rl.r");
      GameScreens.fontChars[18] = "12345678";
      GameScreens.fontImages[19] = SP_MIDlet.getImage("/123n.r");
      GameScreens.fontChars[19] = "123";
      if (!Globals.lowGraphics) {
         GameScreens.fontImages[27] = SP_MIDlet.getImage("/g123.r");
      }

      // Set even under reduced graphics, when slot 27 has no image.
      GameScreens.fontChars[27] = "123";
      GameScreens.fontImages[24] = SP_MIDlet.getImage("/bumi.r");
      GameScreens.fontImages[25] = SP_MIDlet.getImage("/bupl.r");
      // Slots 24 and 25 reuse slot 6's character string "1234" with their own images.
      GameScreens.fontChars[24] = GameScreens.fontChars[6];
      GameScreens.fontChars[25] = GameScreens.fontChars[6];
      // Slots 6, 14 and 15 have their data entries cleared explicitly.
      GameScreens.fontData[6] = null;
      GameScreens.fontData[14] = null;
      GameScreens.fontData[15] = null;
      lookup = new LookupTable();
      if (Platform.toscEnabled) {
         toscImage = SP_MIDlet.getImage("/tosc.r");
      }

      return true;
   }

   /**
    * Builds the count of bet sizes followed by each size, every field ending in "~". With the
    * default sizes the result is "8~10~20~25~50~100~200~500~1000~".
    */
   private static String buildRefreshMessage() {
      String message = betSizes.length + "~";

      for(int index = 0; index < betSizes.length; ++index) {
         message = message + betSizes[index] + "~";
      }

      return message;
   }

   /**
    * With rebuild false, selects the bet row whose converted size equals the current bet. With
    * rebuild true, replaces every row after the heading with one row per bet size. In both cases
    * playSprite then shows the selected row's value.
    */
   public static void updateBetDisplay(boolean rebuild) {
      if (!rebuild) {
         for(int index = 0; index < betSizes.length; ++index) {
            if (GameScreens.convertAmount(GameState.currentBet) == betSizes[index]) {
               // Rows are offset by one because item 0 is the heading label; for example, a
               // current bet of 50 matches index 3 and selects item 4. If no size matches, the
               // selection is left unchanged.
               playTable.select(index + 1);
               playTable.setActive(true);
               break;
            }
         }
      } else {
         // Keeps only the heading (item 0) and resets the second coordinate of its position before
         // the bet rows are added again.
         playTable.truncate(1);
         playTable.positions[0][1] = 0;

         for(int index = 0; index < betSizes.length; ++index) {
            playTable.add(new Sprite(-1, GameScreens.convertAmount((long)betSizes[index])), 0, playTable.itemCount);
            playTable.items[playTable.itemCount - 1].selectable = true;
            // Every bet row shares the single BetAction stored on item 0 by createPlayScreen.
            playTable.items[playTable.itemCount - 1].action = playTable.items[0].action;
         }

         playTable.layout();
         playTable.pack();
         playTable.setActive(true);
         playTable.center();
         playTable.setAlignment(55, -3);
         playTable.setInsets(38, 3);
      }

      // Reads the value of whichever item is selected, which is a Sprite whenever a bet row is
      // selected.
      playSprite.value = ((Sprite)playTable.items[playTable.selectedIndex]).value;
   }

   /**
    * Any nonzero busyState makes the spin sprite unselectable, whatever value is passed in.
    */
   public static final void setSpinEnabled(boolean enabled) {
      if (GameState.busyState != 0) {
         playSprite.selectable = false;
      } else {
         playSprite.selectable = enabled;
      }

   }

   /**
    * Builds the bet panel and the spin sprite that opens it from the game menu. Also builds the
    * dart contest panel with three character entries and appends four options-menu entries.
    */
   public static final void createPlayScreen() {
      playTable = new Panel(6);
      playSprite = new Sprite(7, 0, GameScreens.convertAmount((long)betSizes[0]));
      Menus.gameMenu.add(playSprite, 0, Menus.gameMenu.itemCount);
      playSprite.action = new ShowPanelAction(playTable);
      playTable.add(new Label(Globals.texts[1], AppSettings.textWidth, textColor), GameScreens.screenWidth >> 1, playTable.itemCount);
      ((Label)playTable.items[0]).anchor = 3;
      // Two placeholder rows; updateBetDisplay(true) later replaces them with the bet rows.
      playTable.add(new Sprite(11, null), 0, playTable.itemCount);
      playTable.add(new Sprite(12, null), 0, playTable.itemCount);

      for(int index = 1; index < playTable.itemCount; ++index) {
         playTable.items[index].selectable = true;
      }

      playTable.layout();
      playTable.center();
      playTable.setAlignment(55, -3);
      playTable.setInsets(38, 3);
      playTable.pack();
      playTable.setActive(true);
      // One BetAction, bound to this panel and the spin sprite, is created here and then copied to
      // every other row by the loop below.
      playTable.items[0].action = new BetAction(playTable, playSprite);

      for(int index = 1; index < playTable.itemCount; ++index) {
         playTable.items[index].action = playTable.items[0].action;
      }

      (dartContestTable = new Panel(3)).add(new Label(Globals.texts[51], AppSettings.textWidth, textColor), GameScreens.screenWidth >> 1, dartContestTable.itemCount);
      dartContestTable.items[0].anchor = 3;
      // The three character sprites share one CharacterSelectAction instance.
      dartContestTable.add(new Sprite(Globals.captions[89]), 0, dartContestTable.itemCount);
      CharacterSelectAction selectAction = new CharacterSelectAction();
      dartContestTable.items[dartContestTable.itemCount - 1].action = selectAction;
      dartContestTable.add(new Sprite(Globals.captions[90]), 0, dartContestTable.itemCount);
      dartContestTable.items[dartContestTable.itemCount - 1].action = selectAction;
      dartContestTable.add(new Sprite(Globals.captions[91]), 0, dartContestTable.itemCount);
      dartContestTable.items[dartContestTable.itemCount - 1].action = selectAction;

      for(int index = 1; index < dartContestTable.itemCount; ++index) {
         dartContestTable.items[index].selectable = true;
      }

      dartContestTable.layout();
      dartContestTable.center();
      dartContestTable.setAlignment(55, -3);
      dartContestTable.setInsets(38, 3);
      dartContestTable.pack();
      // The first options entry opens the dart contest panel; the next three carry MenuAction
      // codes 0, 1 and 3.
      Menus.optionsMenu.add(new Sprite(31, 0, null), 0, Menus.optionsMenu.itemCount);
      Menus.optionsMenu.items[Menus.optionsMenu.itemCount - 1].action = new ShowPanelAction(dartContestTable);
      Menus.optionsMenu.add(new Sprite(32, 5, null), 0, Menus.optionsMenu.itemCount);
      Menus.optionsMenu.items[Menus.optionsMenu.itemCount - 1].action = new MenuAction(0);
      Menus.optionsMenu.add(new Sprite(29, 1, null), 0, Menus.optionsMenu.itemCount);
      Menus.optionsMenu.items[Menus.optionsMenu.itemCount - 1].action = new MenuAction(1);
      Menus.optionsMenu.add(new Sprite(61, 1, null), 0, Menus.optionsMenu.itemCount);
      Menus.optionsMenu.items[Menus.optionsMenu.itemCount - 1].action = new MenuAction(3);
   }

   /**
    * Builds the payout panel as a two-column grid, the rules panel as a vertical list, and the
    * places panel as a second grid. The payout and rule strings are nulled once copied into
    * labels, so their text is gone after this runs.
    */
   public static final void createPayoutScreens() {
      Label title;
      (title = new Label(helpTexts[4][0], AppSettings.textWidth, textColor)).anchor = 17;
      Object[] payoutRows = new Object[payoutTable.length >> 1];
      payoutPanel = new Panel();
      Table payoutGrid = new Table(payoutPanel, Sprite.highlightColor);
      // The label column is the wider of half the text width and the pixel width of "3
      // Watermelons" in font 11. For example, with a text width of 160 and a string width of 90,
      // labelWidth is 90 and valueWidth is 70.
      int labelWidth = Math.max(AppSettings.textWidth >> 1, GameScreens.stringWidth(payoutTable[8], 11));
      int valueWidth = AppSettings.textWidth - labelWidth;

      for(int row = 0; row < payoutRows.length; ++row) {
         // Each row is label, Integer 6, value label; the middle element sits between the two
         // columns.
         Object[] cells = new Object[]{null, new Integer(6), null};
         Label nameLabel = new Label(payoutTable[row << 1], labelWidth, 11);
         nameLabel.width = labelWidth;
         Label valueLabel = new Label(payoutTable[(row << 1) + 1], valueWidth - 6, 11);
         valueLabel.width = valueWidth;
         // Clears the strings just copied into labels, but payoutTable keeps its length of 20.
         payoutTable[row << 1] = null;
         payoutTable[(row << 1) + 1] = null;
         cells[0] = nameLabel;
         cells[2] = valueLabel;
         payoutRows[row] = cells;
      }

      Object[] payoutGridRows = new Object[]{payoutRows};
      Object[] payoutLayout = new Object[]{title, new Label(helpTexts[4][1], AppSettings.textWidth, 11), payoutGridRows, payoutGrid};
      payoutPanel.addGrid(payoutLayout, 0, new int[]{55, 38}, 3);

      int index;
      // Copies item 3's first position coordinate to items 5, 7, 9 and so on, so alternate items
      // share that coordinate.
      for(index = 5; index < payoutPanel.itemCount; index += 2) {
         payoutPanel.positions[index][0] = payoutPanel.positions[3][0];
      }

      // Called as setRows(2, 22), because payoutTable.length is still 20 after its entries were
      // nulled.
      payoutGrid.setRows(2, 2 + payoutTable.length);
      (title = new Label(Globals.texts[63], AppSettings.textWidth, textColor)).anchor = 3;
      (rulesPanel = new Panel()).add(title, GameScreens.screenWidth >> 1, rulesPanel.itemCount);
      rulesPanel.setAlignment(55, 5);
      rulesPanel.setInsets(38, 3);

      // entries come in title/description pairs; each is placed below the previous one
      for(index = 0; index < ruleTitles.length; index += 2) {
         Label entry = new Label(ruleTitles[index], AppSettings.textWidth, bonusSlot);
         ruleTitles[index] = null;
         rulesPanel.add(entry, 55, rulesPanel.positions[rulesPanel.itemCount - 1][1] + rulesPanel.items[rulesPanel.itemCount - 1].height + rulesPanel.items[rulesPanel.itemCount - 1].getMargin() + 6);
         entry = new Label(ruleTitles[index + 1], AppSettings.textWidth, 11);
         ruleTitles[index + 1] = null;
         rulesPanel.add(entry, 55, rulesPanel.positions[rulesPanel.itemCount - 1][1] + rulesPanel.items[rulesPanel.itemCount - 1].height);
      }

      (title = new Label(Globals.texts[64], AppSettings.textWidth, textColor)).anchor = 17;
      Object[] placeRows = new Object[placeTable.length >> 1];
      placesPanel = new Panel();
      Table placeGrid = new Table(placesPanel, Sprite.highlightColor);

      for(int row = 0; row < placeRows.length; ++row) {
         Object[] cells = new Object[]{null, new Integer(6), null};
         Label placeLabel = new Label(placeTable[row << 1], AppSettings.textWidth >> 1, 11);
         Label factorLabel = new Label(placeTable[(row << 1) + 1], AppSettings.textWidth >> 1, 11);
         cells[0] = placeLabel;
         cells[2] = factorLabel;
         placeRows[row] = cells;
      }

      int maxWidth = 0;

      // Finds the widest place label so that every row's first column can take that one width.
      for(int row = 0; row < placeRows.length; ++row) {
         maxWidth = Math.max(maxWidth, ((Component)((Object[])placeRows[row])[0]).width);
      }

      for(int row = 0; row < placeRows.length; ++row) {
         Object[] cells;
         ((Component)(cells = (Object[])placeRows[row])[0]).width = maxWidth;
         if (row == 0) {
            // Only the header's value label is rebuilt with the narrower width passed to its
            // constructor; the other rows just have their width field overwritten below.
            cells[2] = new Label(placeTable[1], AppSettings.textWidth - 5 - maxWidth, 11);
         }

         ((Component)cells[2]).width = AppSettings.textWidth - 5 - maxWidth;
      }

      Object[] placesLayout = new Object[]{title, new Object[]{placeRows}, placeGrid};
      placesPanel.addGrid(placesLayout, 0, new int[]{55, 38}, 3);
      // Called as setRows(1, 9), from the 8 entries of placeTable.
      placeGrid.setRows(1, 1 + placeTable.length);
      payoutPanel.setOverlay(null);
      rulesPanel.setOverlay(null);
      placesPanel.setOverlay(null);
   }
}
