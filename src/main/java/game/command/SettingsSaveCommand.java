/*
 * Stores the sound and vibration choices as one-byte records, then exits the application. Each
 * record holds the character '1' when its toggle shows "0N" or was never created, and '0'
 * otherwise. The same buffer is reused for both writes.
 */
package game.command;

import engine.command.Command;
import app.ui.GameDisplay;

import game.menu.GameScreen;
import game.org.SP_MIDlet;

/**
 * Saves the settings.
 */
public final class SettingsSaveCommand implements Command {


  public final void execute() {
    SP_MIDlet.appStarted = false;


    // vibrate
    byte[] val = new byte[1];
    if ((GameScreen.vibrateButton != null && GameScreen.vibrateButton.value == "0N") || GameScreen.vibrateButton == null) 
    	val[0]='1'; 
    else  	val[0]='0';
    SP_MIDlet.saveRecordStore("isVibrate",  val);

    // sound
    if ((GameScreen.soundButton != null && GameScreen.soundButton.value == "0N") || GameScreen.soundButton == null) 
    	val[0]='1'; 
    else  	val[0]='0';    
    SP_MIDlet.saveRecordStore("isSound",  val);
    

    GameDisplay.exit();
  }

}
