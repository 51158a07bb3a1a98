/*
 * Draws the start-up loading canvas and drives start-up through a staged sequence advanced by
 * render on each frame. It runs two timed waits, may start the settings request, then builds the
 * menu screen once and switches to it. All fields are static, so the constructor resets phase,
 * stage and menuState and recomputes the layout for each new instance. Request replies arrive
 * through onResult, which hands them to the slot screen, or onError, which waits for the menu
 * screen to exist before showing a dialog on it. A failed menu build replaces the display with a
 * modal error alert.
 */
package game.menu;

import game.command.SettingsSaveCommand;
import game.org.GameConfig;
import game.org.GameSettings;
import game.org.TileStrip;
import app.ui.BaseCanvas;
import app.ui.Draw;
import app.ui.GameDisplay;
import app.ui.SpriteItem;
import app.network.HttpRequestQueue;
import app.network.ResponseCallback;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends BaseCanvas implements ResponseCallback{

	
	/**
	 * Selects what render draws: 0 draws the start-up splash and runs the stages, while 1 to 3
	 * draw the processing, sending or error message over the game background.
	 */
	private static int phase;
	private static int fillColor = -1;
	private static TileStrip progressBar;
	
	private static Image background = null;
	private static Image logo = null;
	private static int topColor = 0xeaeaea;
	private static int bottomColor = 0xfe6918;
	private static int splitY;
	private static int bottomHeight;
	private static int textY;
	private static int progressY;
	private static int hintY;
	private static int titleY;
	private static int loadingY;
	private static int messageY;
	private static String statusText = null;
	private static String[] messages = {"Please Wait"};
	/**
	 * Milliseconds that each stage waits in isTimedOut, indexed by stage. Entry 1 can be raised to
	 * 4000 at run time and, because the array is static, later instances keep that value.
	 */
	private static final int[] delays = {2000, 2000, 100};
	private static long timerStart = 0L;
	/**
	 * Start-up step: 0 and 1 are timed waits, and 2 builds the menus and leaves the loading
	 * screen.
	 */
	private static int stage = 0;
	private static boolean hasLogo;
	
	/**
	 * Build progress shared with buildMenus: 0 means not built or failed, 1 means building, and 2
	 * means built.
	 */
	private static int menuState = 0;
	
	public LoadingScreen() {
		phase = 0;
		menuState = 0;
		stage = 0;
		
		background = GameDisplay.loadResource("/s_bg.r");
		logo = GameDisplay.loadResource("/logo.r");
		// Splits the screen at 63% of its height. For a 320-pixel screen, splitY is 201 and
		// bottomHeight is 119.
		splitY = (Draw.height * 63) / 100;
		bottomHeight = Draw.height - splitY;
		// With no background image, render paints the logo over two colour bands, so the text rows
		// sit at 70/79/86% of the height instead of 72/79/85%.
		if(background == null){
			hasLogo = true;
			textY = (Draw.height * 70) / 100;
			progressY = (Draw.height * 79) / 100;
			hintY = (Draw.height * 86) / 100;
		}else{
			hasLogo = false;
			textY = (Draw.height * 72) / 100;
			progressY = (Draw.height * 79) / 100;
			hintY = (Draw.height * 85) / 100;		
		}
			
		statusText = "Loading Pub Fruity";
		timerStart = 0L;
		
		// Dot size and text padding grow with screen width. A 176-pixel-wide screen falls in the
		// second band and gets spacing 6 and padding 3.
		if(Draw.width <= 140){
			GameSettings.spacing = 4;
			GameSettings.padding = 1;
		}else if(Draw.width > 140 && Draw.width < 210){
			GameSettings.spacing = 6;
			GameSettings.padding = 3;
		}else if(Draw.width >= 210 && Draw.width < 330){
			GameSettings.spacing = 8;
			GameSettings.padding = 4;
		}else if(Draw.width >= 330){
			GameSettings.spacing = 10;
			GameSettings.padding = 5;
		}
		
		// Each tile is as wide as the spacing and separated by the same amount, and the bar spans
		// three quarters of the screen width.
		progressBar = new TileStrip();
		progressBar.tileColor = 0xffffff;
		progressBar.tileWidth = GameSettings.spacing;
		progressBar.tileSpacing = progressBar.tileWidth;
		
		if(GameSettings.dotImage != null){
			progressBar.setTileImage(GameSettings.dotImage);
		}else{
			progressBar.setTileImage(null);			
		}
		progressBar.xOffset = progressBar.tileWidth;
		progressBar.width = (Draw.width * 3) / 4;
		progressBar.yOffset = 3;	
		
		titleY = (Draw.height * 42) / 100;
		loadingY = (Draw.height * 50) / 100;
		messageY = (Draw.height * 68) / 100;
	}
	
	/**
	 * Works as a two-call timer. The first call records the current time and returns false. Later
	 * calls return true once delays[stage] ms have passed, and they clear the start time so the
	 * next stage re-arms the timer. For example, in stage 0 a call about 2000 ms after the arming
	 * call returns true.
	 */
	private static boolean isTimedOut() {
		if (0L < timerStart) {
			if (System.currentTimeMillis() > timerStart + delays[stage]) {
				timerStart = 0L;
				return true;
			}
		} else {
			timerStart = System.currentTimeMillis();
		}

		return false;
	}	
	
	public final void render() {
		Draw.dirty = true;
		Draw.graphics.setClip(0, 0, Draw.width, Draw.height);
		
		if (phase == 0) {
			if(hasLogo){
				if (logo != null) {
					Draw.graphics.setColor(topColor);
					Draw.graphics.fillRect(0, 0, Draw.width, splitY);			
					Draw.graphics.drawImage(logo, Draw.width >> 1, splitY >> 1, Graphics.HCENTER | Graphics.VCENTER);
				}
				
				Draw.graphics.setColor(bottomColor);					
				Draw.graphics.fillRect(0, splitY, Draw.width, bottomHeight);								
				Draw.graphics.setColor(0xcccccc);
				Draw.graphics.fillRect(0, splitY, Draw.width, 0x1);
			}else{
				if (background != null) {
					Draw.graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
				}	
			}		
			
			Draw.drawText(11, statusText, Draw.width >> 1, textY, Graphics.HCENTER | Graphics.VCENTER);
			switch (stage) {
			case 0:
				// After the first wait, the settings request starts only before the game has
				// started and when an image URL is configured. Otherwise the second wait is
				// lengthened to 4000 ms.
				if (isTimedOut()) {
					if(!GameScreen.inGame && GameSettings.hasImageUrl){
						startConnection();
					}else{
						delays[1] = 4000;
					}
					
					stage++;
				}
				break;
			case 1:
				if (isTimedOut()) {
					stage++;
				}
				break;
			case 2:
				// The menus are built only when the image URL is "NA". For any other value, stage
				// 2 keeps drawing the splash without leaving.
				if(GameSettings.imageUrl.equals("NA")){
					if(menuState == 0){
						// A failed build has already shown the error alert, so the frame stops
						// here without drawing the hint or the bar.
						if(buildMenus() == 0){
							return;	
						}
					}
					
					// Once the build succeeds and before the game has started, the menus are
					// refreshed, betting is disabled, the home screen is reset and screen 1 is
					// shown. The splash images are then dropped and the bar is restyled yellow
					// with the reel frame image.
					if(menuState == 2 && !GameScreen.inGame){
						GameScreen.refreshMenus();
						
						GameScreen.setBetEnabled(false);
						
						GameScreen.homeScreen.reset();
				
						GameDisplay.showScreen(1);
						background = null;
						logo = null;
						
						progressBar.tileColor = 0xffff00;
						progressBar.tileWidth = GameSettings.spacing;
						progressBar.tileSpacing = progressBar.tileWidth;
						progressBar.setTileImage(GameConfig.reelFrame);
						progressBar.xOffset = progressBar.tileWidth;
						progressBar.width = (Draw.width * 3) / 4;
						progressBar.yOffset = 3;	
					}
				}
				break;
			}
			Draw.drawText(11, messages[0], Draw.width >> 1, hintY, Graphics.HCENTER | Graphics.VCENTER);
			// Graphics.translate is relative, so subtracting the current translation puts the
			// origin exactly at the bar's centre-top point before painting.
			Draw.graphics.translate((Draw.width >> 1) - Draw.graphics.getTranslateX(), progressY - Draw.graphics.getTranslateY());
			progressBar.paint();
		}
		else {
			// The symbol sheet is drawn to end above a bottom band whose height is the palette
			// length. When the sheet is missing, the whole screen is filled with the accent colour
			// instead.
			if(GameConfig.symbolSheet != null){
				Draw.graphics.drawImage(GameConfig.symbolSheet, 0, Draw.height - game.GameSettings.palette.length - GameConfig.symbolSheet.getHeight(), Graphics.TOP | Graphics.LEFT);
			}else{
				Draw.graphics.setColor(GameSettings.accentColor);
				Draw.graphics.fillRect(0, 0, Draw.width, Draw.height);
			}
			
			// A loading image that does not match the screen width is aligned to the right edge
			// and placed just above the bottom band.
			if(GameSettings.loadingImage != null){
				if(GameSettings.loadingImage.getWidth() == Draw.width){
					Draw.graphics.drawImage(GameSettings.loadingImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				}else{
					int x = Draw.width - GameSettings.loadingImage.getWidth();
					int y = Draw.height - game.GameSettings.palette.length - GameSettings.loadingImage.getHeight();				
					
					Draw.graphics.drawImage(GameSettings.loadingImage, x, y, Graphics.TOP | Graphics.LEFT);
				}
			}
			
			GameDisplay.drawBand();
			
			switch (phase) {
			case 1:
				// A fillColor of zero or more draws the message in that colour; -1 draws it with a
				// border using the padding chosen in the constructor.
				if(fillColor > -1){
					Draw.drawTextColored(11, GameSettings.processingMessages, Draw.width >> 1, messageY, Graphics.HCENTER | Graphics.VCENTER, fillColor);	
				}else{
					Draw.drawTextBordered(11, GameSettings.processingMessages, Draw.width >> 1, messageY, GameSettings.padding, Graphics.HCENTER | Graphics.VCENTER);	
				}					
				Draw.drawText(11, "L O A D I N G", Draw.width >> 1, titleY, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 2:
				if(fillColor > -1){
					Draw.drawTextColored(11, GameSettings.sendingMessages, Draw.width >> 1, messageY, Graphics.HCENTER | Graphics.VCENTER, fillColor);	
				}else{
					Draw.drawTextBordered(11, GameSettings.sendingMessages, Draw.width >> 1, messageY, GameSettings.padding, Graphics.HCENTER | Graphics.VCENTER);	
				}					
				Draw.drawText(0, "PLEASE WAIT", Draw.width >> 1, titleY, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 3:
				if(fillColor > -1){
					Draw.drawTextColored(11, GameSettings.errorMessage, Draw.width >> 1, messageY, Graphics.HCENTER | Graphics.VCENTER, fillColor);	
				}else{
					Draw.drawTextBordered(11, GameSettings.errorMessage, Draw.width >> 1, messageY, GameSettings.padding, Graphics.HCENTER | Graphics.VCENTER);	
				}					
				Draw.drawText(11, "L O A D I N G", Draw.width >> 1, titleY, Graphics.HCENTER | Graphics.VCENTER);
				break;	
			}
			
			Draw.graphics.translate((Draw.width >> 1) - Draw.graphics.getTranslateX(), loadingY - Draw.graphics.getTranslateY());
			progressBar.paint();
		}
	}
		
	/**
	 * Sets phase to 3 if the game has already started or no image URL exists, and to 0 otherwise.
	 * It then builds a URL from the server address, the settings page and four query fields joined
	 * by '~'. loaded is set before enqueueing, but inGame is set only after the enqueue succeeds,
	 * which stops stage 0 from calling this again.
	 */
	public static void startConnection(){
		if(GameScreen.inGame || !GameSettings.hasImageUrl){
			phase =  3;
		}else{
			phase =  0;
		}

		HttpRequestQueue.paused = false;

		try {	
			GameScreen.loaded = true;
			StringBuffer sb = new StringBuffer();

			sb.append(GameSettings.serverUrl);
			sb.append("settings.aspx");
			sb.append('?');
			sb.append("spin6");
			sb.append('~');
			sb.append(GameSettings.loginId);
			sb.append('~');
			sb.append(GameSettings.guid);
			sb.append("~");
			sb.append("pubfruity");

			HttpRequestQueue.instance.enqueue(sb.toString(), (ResponseCallback)GameDisplay.screens[0]);
			GameScreen.inGame = true;
		} catch (Exception exception) { }
	}
	
	/**
	 * Each reply is passed to the slot screen first. Only a reply starting with refresh-ok also
	 * makes that screen current.
	 */
	public final void onResult(String s) {
		((SlotScreen) GameDisplay.screens[GameSettings.slotScreenIndex]).onResult(s);
		if (s.startsWith("refresh-ok")) {
			GameDisplay.showScreen(GameSettings.slotScreenIndex);
		}
	}
	
	/**
	 * Builds the settings and menu screen only once. It is synchronized, and menuState guards it
	 * so later frames get the stored state instead of rebuilding. It returns 2 on success and 0 on
	 * failure. On failure, the frame delay is set to -1, the thread pauses 500 ms, the request
	 * queue stops and an error alert stays up until its exit command closes the game.
	 */
	private synchronized static int buildMenus(){
		if(menuState != 0){
			return menuState;
		}
		try {
			menuState = 1;	
			GameSettings.setup();
			// Slot 1 is what onError waits for, so it is filled before menuState reaches 2.
			GameDisplay.screens[1] = new GameScreen();			

			menuState = 2;
		} catch (Exception exception) {
			menuState = 0;
		}
		
		if(menuState == 0){

			GameDisplay.setFrameDelay(-1);
			
			try{
				Thread.sleep(500);
			}catch (InterruptedException interruptedException) { }

			HttpRequestQueue.instance.stop();

			Alert alert = new Alert(GameSettings.menuLabels[19], new StringBuffer().append("Exit the game and try again or\ncontact our 24/7 support at:\n").append(GameSettings.supportPhone).toString(), null, AlertType.ERROR);	
			alert.setTimeout(Alert.FOREVER);	

			alert.addCommand(new Command(GameSettings.buttonLabels[8], Command.EXIT, 1));
			alert.setCommandListener(new ExitCommandListener());
			GameDisplay.display.setCurrent(alert);
		}
		
		return menuState;
	}
	
	/**
	 * Sleeps in 200 ms steps until the menu screen in slot 1 exists, because the dialogs are shown
	 * on it. If the server is unreachable, a WAP site is configured and the request was sent, a
	 * fixed connection message is shown with a return key. Otherwise the given message, or a
	 * default when it is null, is shown, and a settings-save soft key is added once loaded is set.
	 */
	public final void onError(String errorMessage) {
        String errorText = "";
		String connectionError = errorMessage;
		while(null == GameDisplay.screens[1]){
			try{
				Thread.sleep(200);
			}catch(Exception ex){					
			}
		}	
		
		if (!HttpRequestQueue.serverAvailable && !GameSettings.wapSite.equals("NA") && GameScreen.loaded) {
        	// no connection
			String noConnectionText = "An error has occured while trying to establish a connection.\n\nThis may be related to internet connection settings on your device.";
			GameScreen.refreshMenus();
			GameSettings.showDialog(GameSettings.menuLabels[19], noConnectionText, true, errorText);
			GameScreen.currentScreen.setRightKey(new SpriteItem(0, GameScreen.returnCommand));
		}
		else {
			// A null message after the request was sent gets a generic connection text; before
			// that, the configured error message is used.
			if(null == connectionError){
				if(GameScreen.loaded){
					connectionError = "An error has occurred while trying to establish a connection. This may be related to internet connection settings on your device.";
				}else{
					connectionError = GameSettings.errorMessage;
				}
			}
			
			while(null == GameDisplay.screens[1]){
				Thread.yield();
			}

			GameSettings.showDialog(GameSettings.menuLabels[19], connectionError, true, errorText);
			
			if(GameScreen.loaded){
				GameScreen.currentScreen.addSoftKey(new SpriteItem(8, new SettingsSaveCommand()));
			}
		}
		GameScreen.currentScreen.addSoftKey(null);
	}
	
	/**
	 * Each time the screen is shown, the frame delay is set to 150 and the bar restarts with no
	 * tiles visible.
	 */
	public final void onShow() {
		GameDisplay.setFrameDelay(150);
		progressBar.visibleCount = 0;
	}

	public final String getUrl() {
		return "";
	}
}
