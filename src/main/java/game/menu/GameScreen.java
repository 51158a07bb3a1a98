/*
 * Runs the menu system on one canvas. The constructor builds the home, options, help and info
 * menus, wires each item to a command, and registers a SlotScreen as screen 2. The static
 * currentScreen is the menu that render draws and that the key and pointer handlers act on;
 * commands such as ScreenChangeCommand and HomeCommand replace it. Pointer events are turned into
 * the same key codes used by the keys (FIRE, 3 for the left soft key, 4 for the right), so a press
 * followed by its release first selects and then runs the focused item or soft-key action. When
 * smallScreen is set and the canvas is under 200 pixels tall, only a keypad notice is drawn, and
 * pointer presses, pointer releases and key presses are ignored.
 */
package game.menu;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.command.Command;
import app.ui.BaseCanvas;
import app.ui.Draw;
import app.ui.MultiTapField;
import app.ui.GameDisplay;
import app.ui.LabelItem;
import app.ui.Menu;
import app.ui.SpriteItem;
import app.ui.TextEditor;
import app.ui.TextItem;

import game.command.AgeCheckCommand;
import game.command.ScreenChangeCommand;
import game.command.SelectCommand;
import game.org.GameConfig;
import game.org.GameSettings;
import game.org.LineSeparator;

/**
 * Screen that contains the main base canvas.
 */
public final class GameScreen extends BaseCanvas {

  // Menu screens.
  public static Menu currentScreen;
  /**
   * mainScreen is the only menu created at class load; the other menus stay null until the
   * constructor runs.
   */
  public static Menu mainScreen = new Menu();
  public static Menu homeScreen;
  public static Menu optionsScreen;
  public static Menu helpScreen;
  public static Menu gameScreen;
  public static Menu connectScreen;
  public static Menu infoScreen;
  
  // Menu controls
  private static LabelItem helpButton;
  public static LabelItem soundButton;
  public static LabelItem vibrateButton;
  private static LabelItem optionsButton;
  private static LabelItem aboutUsButton;
  public static LabelItem moreFunButton;
  private static LabelItem pfrButton;
  public static TextItem visitText = null;

  /**
   * Return command.
   */
  public static Command returnCommand;

  /**
   * Command that handles the '#' key presses.
   */
  private static Command keyHandler;

  /**
   * Command that resumes the game.
   */
  private static ResumeCommand resumeCommand;

  /**
   * Stores a flag indicating whether the screen has been loaded.
   */
  public static boolean loaded = false;

  /**
   * Stores a flag indicating whether the user is currently playing a game.
   */
  public static boolean inGame = false;

  /**
   * Creates a new game screen.
   */
  public GameScreen() {

    // Every menu is created before any item is added, so commands built below can hold references
    // to other menus. currentScreen starts at homeScreen, which the showHints step relies on.
    homeScreen = new Menu( 9 );
    optionsScreen = new Menu( 6 );
    gameScreen = new Menu( 15 );
    connectScreen = new Menu( 5 );
    helpScreen = new Menu( 8 );
    infoScreen = new Menu( 8 );
    
    currentScreen = homeScreen;
    returnCommand = new HomeCommand();
    keyHandler = new SelectCommand();
    resumeCommand = new ResumeCommand();

    // Unqualified GameSettings here is game.org.GameSettings, while menu width and top come from
    // game.GameSettings, written out in full. Titles are placed at Draw.width >> 1, which is 160
    // on a 320-wide canvas.
    optionsScreen.addItem( new TextItem( GameSettings.menuLabels[ 0 ], game.GameSettings.menuWidth, GameConfig.titleFont ), Draw.width >> 1, optionsScreen.count );

    optionsScreen.items[ 0 ].alignment = 3;

    helpScreen.addItem( new TextItem( GameSettings.menuLabels[ 68 ], Draw.width, GameConfig.titleFont ), Draw.width >> 1, 0 );

    helpScreen.items[ 0 ].alignment = 3;

    // Check if sound is enabled
    final String sound = GameDisplay.getAttribute( "Sound", "0" );
    // The Sound and ISVibrate attributes default to "0", so each toggle exists only when its
    // attribute is exactly "1". A missing toggle leaves its static field null, which
    // SettingsSaveCommand treats as on.
    if ( sound.equals( "1" ) ) {
      soundButton = new LabelItem( 9, 0, "0N" );
      optionsScreen.addItem( soundButton, 0, optionsScreen.count );
      soundButton.active = true;
      soundButton.action = new ToggleMusic();
      optionsScreen.items[ optionsScreen.count - 1 ].width = soundButton.width;
      GameConfig.soundPlayer.load( GameConfig.soundNames );
    }
    // Check if vibration is enabled
    final String vibrate = GameDisplay.getAttribute( "ISVibrate", "0" );
    if ( vibrate.equals( "1" ) ) {
        vibrateButton = new LabelItem( 82, 0, "0N" );
        optionsScreen.addItem( vibrateButton, 0, optionsScreen.count );
        vibrateButton.active = true;
        vibrateButton.action = new ToggleSound();
        optionsScreen.items[ optionsScreen.count - 1 ].width = vibrateButton.width;
    }
    // A separator follows the toggles only when at least one of them was added.
    if ( sound.equals( "1" ) || vibrate.equals( "1" ) ) {
      final LineSeparator sep = new LineSeparator();
      sep.width = game.GameSettings.menuWidth;
      optionsScreen.addItem( sep, 0, optionsScreen.count );
    }

    // count is taken before buildPanels and updateBetSelection, so a second separator is appended
    // below only if optionsScreen grew during those calls.
    int count = optionsScreen.count;
    GameConfig.buildPanels();

    GameConfig.updateBetSelection( true );

    optionsScreen.measure();
    optionsScreen.pack();

    // Separate any items added by the panels
    if ( count != optionsScreen.count ) {
      LineSeparator sep = new LineSeparator();
      sep.width = game.GameSettings.menuWidth;
      optionsScreen.addItem( sep, 0, optionsScreen.count );
    }
    
    
    // The help entry is added first, so it becomes home item 0 and the start entry becomes item 1.
    // showAbout and showNotice rely on this when they reset item 1's label to 109.
    helpButton = new LabelItem( 86, 0, null );
    helpButton.action = new ScreenChangeCommand( helpScreen );
    helpButton.refresh(); 
    helpButton.active = true;
    homeScreen.addItem( helpButton , 0, homeScreen.count );
    // The options right soft key runs returnCommand, a HomeCommand, which switches home and clears
    // the history.
    optionsScreen.setRightKey( new SpriteItem( 1, returnCommand ) );

    optionsScreen.reset();
    optionsScreen.setOffset( 50, 5 );
    optionsScreen.setAnchor( 18, 3 );
    optionsScreen.ensureVisible();
    
    aboutUsButton = new LabelItem( 54, 0, null );
    aboutUsButton.action = new AboutScreen();
    helpScreen.addItem( aboutUsButton, 0, helpScreen.count );
    
    // The loop starts at 1, so the title at index 0 stays inactive. pointerPressed and the
    // number-key shortcuts act only on active items.
    int curItemSize = helpScreen.count;
    for ( int i = 1; i < curItemSize; i++ ) {
      helpScreen.items[ i ].active = true;
    }

    helpScreen.measure();

    helpScreen.reset();
    helpScreen.setAnchor( 18, 3 );
    helpScreen.setOffset( 50, 10 );
    helpScreen.ensureVisible();
    
    // Every menu starts scrolled to the top.
    helpScreen.setScrollY( 0 );
    connectScreen.setScrollY( 0 );
    optionsScreen.setScrollY( 0 );
    if ( homeScreen != null ) {
      homeScreen.setScrollY( 0 );
    }

    homeScreen.addItem( new LabelItem( 109, 0, null ), 0, homeScreen.count );
    homeScreen.items[ homeScreen.count - 1 ].action = new StartCommand();
    

    optionsButton = new LabelItem( 3, 0, null );
    homeScreen.addItem( optionsButton, 0, homeScreen.count );
    optionsButton.action = new ScreenChangeCommand( optionsScreen );

    moreFunButton = new LabelItem( 108, 0, null );
    moreFunButton.action = new AboutScreen();
    homeScreen.addItem( moreFunButton, 0, homeScreen.count );
    
    // The info title at index 0 carries the OpenWebsite action. The three text items added after
    // it get no action here.
    infoScreen.addItem( new TextItem( GameSettings.menuLabels[ 25 ], Draw.width, GameConfig.titleFont ), Draw.width >> 1, infoScreen.count );
    
    infoScreen.items[ 0 ].alignment = 3;
    infoScreen.items[ 0 ].action = new OpenWebsite();

    
    infoScreen.addItem( new TextItem( "Example Games is a leading provider of interactive gaming solutions.\nVisit", game.GameSettings.menuWidth, 11 ), 0, infoScreen.count );    
    infoScreen.addItem( new TextItem( "http://games.example", game.GameSettings.menuWidth, GameConfig.linkFont ), 0, infoScreen.count );
 visitText   =  new TextItem( "for more mobile gaming excitement.", game.GameSettings.menuWidth, 11 );
    infoScreen.addItem( visitText, 0, infoScreen.count );


    infoScreen.measure();
    infoScreen.reset();
    infoScreen.setAnchor( 18, 3 );
    infoScreen.setOffset( 50, 10 );
    infoScreen.ensureVisible();

    
    
    // Uses the same pfrURL test as PfrUrlCommand: a null value or one of at most two characters
    // leaves pfrButton null and home without that entry.
    final String url = GameDisplay.midlet.getAppProperty( "pfrURL" );
    if ( url != null && url.length() > 2 ) {
      pfrButton = new LabelItem( 107, 0, null );
      pfrButton.action = new AgeCheckCommand();
      homeScreen.addItem( pfrButton, 0, homeScreen.count );
    }
    // All home items are made active, including the optional one; unlike helpScreen, no title is
    // excluded.
    curItemSize = homeScreen.count;
    for ( int i = 0; i < curItemSize; i++ ) {
      homeScreen.items[ i ].active = true;
    }
    // limits[3] is set to the canvas height before measuring. keyPressed scrolls to a number-key
    // target only when counts[3] exceeds limits[3].
    homeScreen.limits[ 3 ] = Draw.height;
    homeScreen.reset();
    homeScreen.measure();
    homeScreen.setOffset( 50, 5 );

    homeScreen.setAnchor( game.GameSettings.menuTop, 0 );
    
    // showHints is cleared as soon as it is read, so the exit prompt is bound only the first time
    // a GameScreen is built. currentScreen is homeScreen at this point.
    if ( GameSettings.showHints ) {
      GameSettings.showHints = false;
      final ExitPrompt exitPrompt = new ExitPrompt();
      currentScreen.setRightKey( new SpriteItem( 8, exitPrompt ) );
    }

    homeScreen.ensureVisible();
    homeScreen.setScrollY( 0 );

    // Screen slot 2 receives a new SlotScreen each time this constructor runs.
    GameDisplay.screens[ 2 ] = new SlotScreen();
  }

  /**
   * Draws the screen.
   */
  public final void render() {
    // Uses the same threshold as the input handlers: with smallScreen set and a canvas under 200
    // pixels, only the notice is drawn.
    if ( GameDisplay.smallScreen && GameDisplay.canvas.getHeight() < 200 ) {
      drawKeypadNotice();
    }
    else {
      // The translation is reset to the origin because the soft-key painting at the end of this
      // method leaves the Graphics translated for the next frame.
      Draw.graphics.translate( -Draw.graphics.getTranslateX(), -Draw.graphics.getTranslateY() );
      Draw.graphics.setClip( 0, 0, Draw.width, Draw.height );

      // The background is placed so its bottom meets the band. For example, with height 240, a
      // 26-entry palette and an image 100 tall, the image is drawn at y 114.
      if ( GameConfig.backgroundImage != null ) {
        Draw.graphics.drawImage( GameConfig.backgroundImage, 0, Draw.height - game.GameSettings.palette.length - GameConfig.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT );
      }
      else {
        Draw.graphics.setColor( GameSettings.accentColor );
        Draw.graphics.fillRect( 0, 0, Draw.width, Draw.height );
      }

      // Away from the home menu, the girl image appears only outside demo mode and reelBackground
      // is also drawn. On the home menu, the girl image appears only in demo mode.
      if ( currentScreen != homeScreen ) {
        
        if ( GameConfig.girlImage != null && !GameSettings.demoMode ) {

          Draw.graphics.drawImage( GameConfig.girlImage, Draw.width, Draw.height - game.GameSettings.palette.length, Graphics.BOTTOM | Graphics.RIGHT );
        }

        if ( GameConfig.reelBackground != null ) {
          Draw.graphics.drawImage( GameConfig.reelBackground, 0, 0, Graphics.TOP | Graphics.LEFT );
        }
      }
      else if ( GameConfig.girlImage != null && GameSettings.demoMode ) {
        Draw.graphics.drawImage( GameConfig.girlImage, Draw.width, Draw.height - game.GameSettings.palette.length, Graphics.BOTTOM | Graphics.RIGHT );
      }
      
      // drawBand runs after the backgrounds and before the soft keys and the menu, so those later
      // items are painted over it.
      GameDisplay.drawBand();

      // Draw the soft keys
      if ( currentScreen.rightSoftKey != null ) {
        // Each soft key is painted with the origin moved to its column and y 227. pointerPressed
        // and pointerReleased hit-test the same positions.
        Draw.graphics.translate( GameSettings.columnPositions[ 3 ] - Draw.graphics.getTranslateX(), 227 - Draw.graphics.getTranslateY() );
        currentScreen.rightSoftKey.paint();
      }
      if ( currentScreen.leftSoftKey != null ) {
        Draw.graphics.translate( GameSettings.columnPositions[ 0 ] - Draw.graphics.getTranslateX(), 227 - Draw.graphics.getTranslateY() );
        currentScreen.leftSoftKey.paint();
      }
      currentScreen.draw();
    }
  }

  /**
   * Draws the notice about removing the keypad.
   */
  public static void drawKeypadNotice() {
    Draw.graphics.translate( -Draw.graphics.getTranslateX(), -Draw.graphics.getTranslateY() );
    Draw.graphics.setClip( 0, 0, Draw.width, Draw.height );
    if ( GameConfig.backgroundImage != null ) {
      Draw.graphics.drawImage( GameConfig.backgroundImage, 0, Draw.height - game.GameSettings.palette.length - GameConfig.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT );
    }
    else {
      Draw.graphics.setColor( GameSettings.accentColor );
      Draw.graphics.fillRect( 0, 0, Draw.width, Draw.height );
    }
    // The notice text is built once and cached in keypadNotice; later calls reuse it.
    if ( GameSettings.keypadNotice == null ) {
      GameSettings.keypadNotice = Draw.buildText( 11, "In order to play Pub Fruity, you must hide your keypad.\nTo hide, go to menu option 'View' and select 'Hide keypad'.", game.GameSettings.menuWidth );
    }
    Draw.drawText( 11, GameSettings.keypadNotice, 50, game.GameSettings.menuTop, 2, 20 );
  
      
  }

  public final void pointerPressed( int x, int y ) {
    if ( GameDisplay.smallScreen && GameDisplay.canvas.getHeight() < 200 ) {
      return;
    }
    // hitItem is called in mode 1 for presses, 2 for releases and 3 for drags. A negative result
    // means no item was hit, and the soft-key areas are then tested.
    int hit = currentScreen.hitItem( x, y, 1 );
    if ( hit > -1 ) {
      final Menu screen = currentScreen;
      if ( screen.items[ hit ] instanceof MultiTapField ) {
        // Tapping a different text field first deactivates the field that had focus. The tapped
        // field then gets its cursor at position 0 and is recorded in pressedIndex.
        if ( screen.focus != hit && screen.items[ screen.focus ] instanceof MultiTapField ) {
          ( ( MultiTapField ) screen.items[ screen.focus ] ).deactivate();
        }
        ( ( MultiTapField ) screen.items[ hit ] ).moveCursor( 0 );
        screen.select( hit );
        screen.pressedIndex = hit;
      }
      else if ( screen.items[ hit ].active ) {
        // Other active items are selected and handled as a FIRE press, so the release that follows
        // runs their action.
        screen.select( hit );
        keyPressed( Canvas.FIRE );
      }
    }
    else {
      // Offset allows a little error to be left over
      int w = Draw.images[ 6 ].getWidth() / 4, h = Draw.images[ 6 ].getHeight();
      // The tap point is shifted by half a sprite cell, where w is a quarter of the width of
      // Draw.images[6]. With w 40 and h 20, a tap at x = columnPositions[0] - 15, y 220 gives
      // offsetX = columnPositions[0] + 5 and offsetY 230, which lies inside the left key's box.
      int offsetX = x + ( w >> 1 );
      int offsetY = y + ( h >> 1 );

      // A soft key counts only when it exists and is active. A left hit becomes key code 3 and a
      // right hit key code 4, the codes keyPressed uses for the soft keys.
      if ( offsetX >= GameSettings.columnPositions[ 0 ] && offsetY >= 227 && offsetX <= GameSettings.columnPositions[ 0 ] + w
           && offsetY <= h + 227 && isVisible( currentScreen.leftSoftKey ) ) {
        keyPressed( 3 );
      }
      else if ( offsetX >= GameSettings.columnPositions[ 3 ] && offsetY >= 227 && offsetX <= GameSettings.columnPositions[ 3 ] + w
                && offsetY <= h + 227 && isVisible( currentScreen.rightSoftKey ) ) {
        keyPressed( 4 );
      }
    }
  }

  public final void pointerReleased( int x, int y ) {
    if ( GameDisplay.smallScreen && GameDisplay.canvas.getHeight() < 200 ) {
      return;
    }
    final int hit = currentScreen.hitItem( x, y, 2 );
    if ( hit > -1 ) {
      final Menu screen = currentScreen;
      // This tests the focused item, not the hit one. An editable focus opens TextEditor on it,
      // which requires every editable item to be a MultiTapField.
      if ( screen.items[ screen.focus ].editable ) {
        TextEditor.open( ( MultiTapField ) screen.items[ screen.focus ] );
      }
      else if ( screen.items[ hit ].active ) {
        keyReleased( Canvas.FIRE );
      }
    }
    else {
      // Offset allows a little error to be left over
      final int w = Draw.images[ 6 ].getWidth() / 4, h = Draw.images[ 6 ].getHeight();
      int offsetX = x + ( w >> 1 );
      int offsetY = y + ( h >> 1 );

      if ( offsetX >= GameSettings.columnPositions[ 0 ] && offsetY >= 227 && offsetX <= GameSettings.columnPositions[ 0 ] + w
           && offsetY <= h + 227 && isVisible( currentScreen.leftSoftKey ) ) {
        keyReleased( 3 );
      }
      else if ( offsetX >= GameSettings.columnPositions[ 3 ] && offsetY >= 227 && offsetX <= GameSettings.columnPositions[ 3 ] + w
                && offsetY <= h + 227 && isVisible( currentScreen.rightSoftKey ) ) {
        keyReleased( 4 );
      }
    }
  }

  public final void pointerDragged( int x, int y ) {
    // Drags only pass the position to hitItem in mode 3; unlike presses and releases, they are not
    // ignored on small screens.
    currentScreen.hitItem( x, y, 3 );
  }

  private static boolean isVisible( SpriteItem spr ) {
    // A null-safe test used before any soft key is highlighted or run.
    return spr != null && spr.active;
  }


  /**
   * Indicates when a key has been pressed.
   * 
   * @param key Key code of the key.
   */
  public final void keyPressed( int key ) {
    if ( GameDisplay.smallScreen && GameDisplay.canvas.getHeight() < 200 ) {
      return;
    }
    // Key 4 is the right soft key. In touch mode with the keypad shown, both soft keys are ignored
    // by this method.
    if ( key == 4 ) {
      if ( GameDisplay.touchMode && !GameDisplay.keypadHidden ) {
        return;
      }
      if ( currentScreen.rightSoftKey != null
           && currentScreen.rightSoftKey.active ) {
        // When the last item has labelIndex 6 or 10, pressing the right key also selects that item
        // and marks it pressed. The release still runs the right key's action.
        currentScreen.rightSoftKey.selected = true;

        // Focus the last item for these item kinds
        if ( 6 == currentScreen.items[ currentScreen.count - 1 ].labelIndex || 10 == currentScreen.items[ currentScreen.count - 1 ].labelIndex ) {
          currentScreen.select( currentScreen.count - 1 );
          currentScreen.setPressed( true );
        }
      }
      return;
    }
    if ( key == 3 ) {
      if ( GameDisplay.touchMode && !GameDisplay.keypadHidden ) {
        return;
      }
      // The left key is only highlighted here; its action runs on release.
      if ( isVisible( currentScreen.leftSoftKey ) ) {
        currentScreen.leftSoftKey.selected = true;
      }
      return;
    }
    // FIRE marks the focused item pressed and highlights the left key only while focusPressed is
    // true.
    if ( key == Canvas.FIRE ) {
      currentScreen.setPressed( true );
      if ( isVisible( currentScreen.leftSoftKey ) ) {
        currentScreen.leftSoftKey.selected = currentScreen.focusPressed;
      }
      return;
    }
    if ( key == Canvas.UP ) {
      // In touch mode with the keypad shown, the first UP switches the menu to area 1 and is
      // consumed. Later presses of UP move focus.
      if ( GameDisplay.touchMode && !GameDisplay.keypadHidden && currentScreen.area != 1 ) {
        currentScreen.setArea( 1 );
        return;
      }
      // UP and DOWN follow the focused item's leftSign and rightSign links, and LEFT and RIGHT
      // follow its upSign and downSign. A text field reached this way is activated.
      currentScreen.moveFocus( currentScreen.items[ currentScreen.focus ].leftSign );
      if ( currentScreen.items[ currentScreen.focus ] instanceof MultiTapField ) {
        ( ( MultiTapField ) currentScreen.items[ currentScreen.focus ] ).activate();
      }
      return;
    }
    // DOWN does nothing in touch mode with the keypad shown until area 1 is active.
    if ( key == Canvas.DOWN ) {
      if ( GameDisplay.touchMode && !GameDisplay.keypadHidden && currentScreen.area != 1 ) {
        return;
      }
      currentScreen.moveFocus( currentScreen.items[ currentScreen.focus ].rightSign );
      if ( currentScreen.items[ currentScreen.focus ] instanceof MultiTapField ) {
        ( ( MultiTapField ) currentScreen.items[ currentScreen.focus ] ).activate();
      }
      return;
    }
    if ( key == Canvas.LEFT ) {
      // In touch mode with the keypad shown, LEFT and RIGHT scroll the menu instead of moving
      // focus.
      if ( GameDisplay.touchMode && !GameDisplay.keypadHidden ) {
        currentScreen.scrollUp();
      }
      else {
        currentScreen.moveFocus( currentScreen.items[ currentScreen.focus ].upSign );
      }
      return;
    }
    if ( key == Canvas.RIGHT ) {
      if ( GameDisplay.touchMode && !GameDisplay.keypadHidden ) {
        currentScreen.scrollDown();
      }
      else {
        currentScreen.moveFocus( currentScreen.items[ currentScreen.focus ].downSign );
      }
      return;
    }

    // Check number keys
    if ( MultiTapField.indexOfKeyCode( key ) != -1 || key == Canvas.KEY_POUND || key == 7 ) {
      // Digit keys map to menu shortcuts by their offset from KEY_NUM0, so '5' (53) gives index 5.
      // Pound and key code 7 both use index KEY_POUND.
      int index = key - Canvas.KEY_NUM0;
      if ( key == Canvas.KEY_POUND || key == 7 ) {
        index = Canvas.KEY_POUND;
      }

      // Jump to item that has that number mapped                    
      int itemIndex = currentScreen.indexOfKey( index );
      // Inactive targets are skipped, so a shortcut never selects a disabled item.
      if ( itemIndex > -1 && currentScreen.items[ itemIndex ].active ) {
        currentScreen.select( itemIndex );

        // Scroll the item into view if it is not shown
        if ( currentScreen.counts[ 3 ] > currentScreen.limits[ 3 ] && !currentScreen.isInView( currentScreen.focus ) ) {
          // Scrolling happens only when counts[3] exceeds limits[3] and the target is outside the
          // view.
          currentScreen.scrollTo( currentScreen.focus );
        }

        // Highlight the left soft key
        currentScreen.setPressed( true );
        if ( isVisible( currentScreen.leftSoftKey ) && currentScreen.leftSoftKey.action == null ) {
          currentScreen.leftSoftKey.selected = true;
        }
      }
    }
  }

  /**
   * Indicates when a key has been released.
   * 
   * @param key Key code of the key.
   */
  public final void keyReleased( int key ) {

    // Every release first clears both soft-key highlights and the pressed state, whatever the key,
    // so no highlight set by keyPressed outlives the release.
    if ( isVisible( currentScreen.leftSoftKey ) ) {
      currentScreen.leftSoftKey.selected = false;
    }
    if ( isVisible( currentScreen.rightSoftKey ) ) {
      currentScreen.rightSoftKey.selected = false;
    }
    currentScreen.setPressed( false );

    // heldKey takes the released key while it still holds -255 and the keypad is hidden.
    if ( GameDisplay.heldKey == -255 && GameDisplay.keypadHidden ) {
      GameDisplay.heldKey = key;
    }

    if ( key == 4 ) {
      if ( GameDisplay.touchMode && !GameDisplay.keypadHidden ) {
        return;
      }
      if ( isVisible( currentScreen.rightSoftKey ) ) {
        // A visible right soft key is run without a null test, so any right soft key that can be
        // visible requires an action.
        currentScreen.rightSoftKey.action.execute();
      }
      return;
    }
    if ( key == 3 ) {
      if ( GameDisplay.touchMode && !GameDisplay.keypadHidden ) {
        return;
      }
      // The left key prefers its own action and falls back to the focused item's, so a left key
      // without an action still triggers the selection.
      if ( isVisible( currentScreen.leftSoftKey ) && currentScreen.leftSoftKey.action != null ) {

        currentScreen.leftSoftKey.action.execute();
      }
      else if ( currentScreen.items[ currentScreen.focus ].action != null ) {
        currentScreen.items[ currentScreen.focus ].action.execute();
      }
      return;
    }

    // A FIRE release runs the focused item's action, or the left soft key's action if the item has
    // none. In touch mode with the keypad shown, the menu's area picks the target first.
    if ( key == Canvas.FIRE ) {
      if ( GameDisplay.touchMode && !GameDisplay.keypadHidden ) {

        if ( currentScreen.area == 1 ) {
          if ( currentScreen.items[ currentScreen.focus ].action != null ) {
            currentScreen.items[ currentScreen.focus ].action.execute();
          }
          else if ( currentScreen.leftSoftKey != null && currentScreen.leftSoftKey.action != null ) {
            currentScreen.leftSoftKey.action.execute();
          }
        }
        else {
          // Area 2 runs the right soft key. Area 0 uses the same item-then-left-key order as area
          // 1, but only when a left key exists. Any other area does nothing.
          if ( currentScreen.area == 2 && currentScreen.rightSoftKey != null && currentScreen.rightSoftKey.action != null ) {
            currentScreen.rightSoftKey.action.execute();
          }
          else if ( currentScreen.area == 0 && currentScreen.leftSoftKey != null ) {
            if ( currentScreen.items[ currentScreen.focus ].action != null ) {
              currentScreen.items[ currentScreen.focus ].action.execute();
            }
            else if ( currentScreen.leftSoftKey != null && currentScreen.leftSoftKey.action != null ) {
              currentScreen.leftSoftKey.action.execute();
            }
          }
        }
      }
      else {
        if ( currentScreen.items[ currentScreen.focus ].action != null ) {
          currentScreen.items[ currentScreen.focus ].action.execute();
        }
        else if ( currentScreen.leftSoftKey != null && currentScreen.leftSoftKey.action != null ) {
          currentScreen.leftSoftKey.action.execute();
        }
      }
      return;
    }

    // The listed character codes, including the digits 48 to 57, go through the shortcut table by
    // their offset from KEY_NUM0. For example, 'a' (97) looks up index 49.
    switch ( key ) {
      case 32:
      case 33:
      case 44:
      case 46:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 63:
      case 64:
      case 66:
      case 67:
      case 68:
      case 69:
      case 71:
      case 74:
      case 77:
      case 84:
      case 85:
      case 97:
      case 108:
      case 111:
      case 113:
      case 122:
        final int index = key - Canvas.KEY_NUM0;
        int itemIndex = currentScreen.indexOfKey( index );
        if ( itemIndex > -1 ) {
          // A mapped key runs its item only when that item already has focus. keyPressed focused
          // it on the same press, so a single press and release both selects and runs an active
          // target.
          if ( itemIndex == currentScreen.focus && currentScreen.items[ currentScreen.focus ].action != null ) {
            currentScreen.items[ currentScreen.focus ].action.execute();
          }
        }
        else {
          // A code with no shortcut is passed to handleKey as text input.
          handleKey( key );
        }
        break;
      default:
        // With softKeysOn, pound is typed into the field. Otherwise it runs keyHandler, a
        // SelectCommand that deletes a character or moves focus.
        if ( key == Canvas.KEY_POUND ) {
          if ( GameDisplay.softKeysOn ) {
            handleKey( key );
          }
          else {
            keyHandler.execute();
          }
        }
        else if ( key == 7 ) {
          // Key code 7 always runs keyHandler, matching keyPressed, which treats it as pound.
          keyHandler.execute();
        }
        else if ( key == Canvas.KEY_STAR ) {
          // STAR is typed only when softKeysOn is set; otherwise nothing happens for it.
          if ( GameDisplay.softKeysOn ) {
            handleKey( key );
          }
          else if ( currentScreen.items[ currentScreen.focus ] instanceof MultiTapField ) {
            return;
          }
        }
        else if ( GameDisplay.softKeysOn && GameDisplay.inputField != null ) {
          // Any other key is treated as text only when softKeysOn is set and an input field is
          // present.
          handleKey( key );
        }
    }
  }

  /**
   * Handles keypress events.
   * 
   * @param key Key code of the pressed key.
   */
  private static void handleKey( int key ) {
    // An editable focus is cast to MultiTapField, so editable items must be text fields.
    if ( currentScreen.items[ currentScreen.focus ].editable ) {
      boolean valid = false;
      // With softKeysOn and an input field, the key goes through translateKey; otherwise it goes
      // through insertChar. If either returns true, focus moves along downSign.
      if ( GameDisplay.softKeysOn && GameDisplay.inputField != null ) {
        valid = ( ( MultiTapField ) currentScreen.items[ currentScreen.focus ] ).translateKey( ( char ) key );
      }
      else {
        valid = ( ( MultiTapField ) currentScreen.items[ currentScreen.focus ] ).insertChar( ( char ) key );
      }

      if ( valid ) {
        currentScreen.moveFocus( currentScreen.items[ currentScreen.focus ].downSign );
      }
    }
    else if ( currentScreen.items[ currentScreen.focus ] instanceof MultiTapField && currentScreen.items[ currentScreen.focus ].action != null ) {
      // A non-editable text field that has an action runs it instead.
      currentScreen.items[ currentScreen.focus ].action.execute();
    }
  }

  /**
   * Activates the screen.
   */
  public final void onShow() {
    // Sets display mode 1 and raises Draw.dirty so the next frame is redrawn.
    GameDisplay.setDisplayMode( 1 );
    Draw.dirty = true;
  }

  /**
   * Refreshes the menus.
   */
  public static void refreshMenus() {
    // Each menu whose focused item has become inactive is passed to ensureVisible, the same call
    // each menu receives after construction.
    if ( !homeScreen.items[ homeScreen.focus ].active ) {
      homeScreen.ensureVisible();
    }
    if ( !optionsScreen.items[ optionsScreen.focus ].active ) {
      optionsScreen.ensureVisible();
    }
    // The constructor adds no items to connectScreen, so its count is checked for 0 before its
    // focused item is read.
    if ( connectScreen.count != 0 && !connectScreen.items[ connectScreen.focus ].active ) {
      connectScreen.ensureVisible();
    }
    if ( !helpScreen.items[ helpScreen.focus ].active ) {
      helpScreen.ensureVisible();
    }
  }

  /**
   * Updates the enabled state of the coins bet entry and of the Options entry.
   * 
   * @param flag Indicates whether the bet may be changed.
   */
  public static void setBetEnabled( final boolean flag ) {
    GameConfig.setBetEnabled( flag );
    if ( !optionsScreen.items[ optionsScreen.focus ].active ) {
      optionsScreen.ensureVisible();
    }
    // The options entry on home mirrors whether the options menu's focused item is still active
    // after ensureVisible has run.
    optionsButton.active = optionsScreen.items[ optionsScreen.focus ].active;
  }

  /**
   * Shows an error message.
   * 
   * @param str Error message.
   * @param title Title of the error message.
   */
  public static void showError( String str, final String title ) {
    // Failures in releasing the sound player are swallowed, so the error dialog is still shown.
    try {
      GameConfig.soundPlayer.release();
    }
    catch ( Exception ex ) {
      // ignore
    }
    refreshMenus();
    // A null message falls back to GameSettings.errorMessage.
    if ( null == str ) {
      str = GameSettings.errorMessage;
    }
    GameSettings.showDialog( GameSettings.menuLabels[ 59 ], str, true, title );
    // The left key is removed, and the right key returns home through returnCommand, which also
    // clears the history.
    currentScreen.setLeftKey( null );
    currentScreen.setRightKey( new SpriteItem( 0, returnCommand ) );
  }

  /**
   * Shows the warning message.
   */
  public static void showAbout() {
    GameSettings.showMessage( GameSettings.betWarning, GameSettings.balanceWarning, false );
    // The left soft key resumes play through ResumeCommand. Home item 1, the start entry, gets
    // back label 109, the label it was built with.
    currentScreen.setLeftKey( new SpriteItem( 2, resumeCommand ) );
    homeScreen.items[ 1 ].labelIndex = 109;
  }

  /**
   * Shows the warning message.
   */
  public static void showNotice() {
    // Performs the same steps as showAbout.
    GameSettings.showMessage( GameSettings.betWarning, GameSettings.balanceWarning, false );
    currentScreen.setLeftKey( new SpriteItem( 2, resumeCommand ) );
    homeScreen.items[ 1 ].labelIndex = 109;
  }
}
