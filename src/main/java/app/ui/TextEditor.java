/*
 * Lets the phone's own numeric TextBox edit a MultiTapField. open shows the box with the field's
 * text, and its OK command copies the result back and returns to the game canvas.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Edits a field's digits in the phone's own text box, for touch screens.
 */
public final class TextEditor implements CommandListener {

    /**
     * Only one field is edited at a time, so a second open replaces it.
     */
    private static MultiTapField field;

    public static void open(MultiTapField item) {
        field = item;
        TextBox box = new TextBox(null, item.text.toString(), item.maxLength, TextField.NUMERIC);
        box.addCommand(new Command(SpriteItem.labels[2], Command.OK, 1));
        box.setCommandListener(new TextEditor());
        GameDisplay.display.setCurrent(box);
    }

    public final void commandAction(Command command, Displayable box) {
        field.text = new StringBuffer(((TextBox) box).getString());
        field.cursorPos = field.text.length();
        GameDisplay.display.setCurrent(GameDisplay.canvas);
    }
}
