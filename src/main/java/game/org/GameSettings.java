package game.org;

import app.ui.Draw;
import app.ui.GameDisplay;
import app.ui.LabelItem;
import app.ui.MultiTapField;
import app.ui.Menu;
import app.ui.SpriteItem;
import app.ui.TextItem;
import app.ui.Tween;
import app.network.HttpRequestQueue;
import game.command.ScreenChangeCommand;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameSettings {

    public static String serverUrl;

    public static String loginId;

    public static String guid;

    public static String imageUrl = "NA";

    public static boolean hasImageUrl = false;

    public static boolean showHints = true;

    private static int overlayX = 0;

    private static int overlayY = 0;

    private static int overlayHeight = 0;

    public static int maxWaitMs = 100000;

    public static boolean autoScroll = true;

    public static int[] columnPositions = new int[4];

    public static int scrollOffset = 0;

    public static int accentColor = 0x7A4521;

    public static boolean lowMemory = false;

    public static boolean demoMode = false;

    public static int slotScreenIndex;

    public static int padding = 1;

    public static String[] menuLabels = {"OPTIONS", "COINS BET", "COIN VALUE", "SOUND", "BANKING", "LOGIN", "PAYTABLE",
        "INPUT ERROR", "LOGIN FAILURE", "BANKING", "WITHDRAWAL", "CALL ME", "THANK YOU", "ERROR", "HELP & SUPPORT",
        "INVITE A FRIEND", "24/7 SUPPORT", "REGISTRATION SUCCESSFUL", "CHANGE PASSWORD", "CONNECTION FAILURE",
        "BET",//20
        "END OF GAME TOUR", "P A Y T A B L E", "TOPUP", "DOWNLOAD GAMES", "ABOUT US", "GAME RULES",
        "SELECT LINES", "NEW CARD ADDED", "ACCOUNT UPDATED", "DEPOSIT FAILED", "WITHDRAWAL - CALL ME",
        "WITHDRAWAL - WEB SITE", "WITHDRAWAL - PHONE", "CARD FAILED", "GAME TIMEOUT", "COPYRIGHT",
        "CONNECTION ERROR", "AGE CONFIRMATION", "DEPOSIT - NEW CARD", "DEPOSIT", "CHANGE PASSWORD FAILED",
        "NEW VERSION", "\nEXIT THE GAME", "DIRECT", "CHEQUE", "BANK TRANSFER", "PLAY FOR REAL",
        "BANKING INFO", "WITHDRAWAL ERROR", "REGISTRATION ERROR", "PAYOUT", "GAME TOUR", "NETELLER DEPOSIT",
        "NETELLER DEPOSIT - NEW ACCOUNT", "TRANSACTION DECLINED", "CLICK2PAY DEPOSIT", "CLICK2PAY DEPOSIT - NEW ACCOUNT",
        "UKASH DEPOSIT", "ERROR", "ENTROPAY DEPOSIT", "JACKPOT", "SCORE & RANKING", "DRINK TRAIL", "DART CONTEST",
        "SPECIAL MESSAGE", "EXPERT MODE", "Play For Cash", "HELP", "CREDIBILITY",
        "Safe & Fair",
        "Secured & Trusted",
        "18+ Age Verification",
        "MORE FUN"
    };

    public static final String[] textLabels = {"Play for Real", "Game Tour", "Banking", "Options", "Help & Support",
        "Paytable", "Exit", "Coins Bet", "Coin Value", "Sound", "Back", "One Coin", "Two Coins",
        "Credit Card", "Debit Card", "U-Kash", "PASSWORD:", "Resume Game", "Play for Real",
        "Deposit", "Withdrawal", "New Card", "Visa", "Mastercard", "Call Me", "Web site", "Phone",
        "1 coin", "2 coins", "About the game", "Game objective",
        "Payout", "Playing the game", "24/7 Support", "Account Name",
        "Password", "Use # for Backspace", "Use * to toggle Caps",
        "Banking info", "Withdrawal options:", "Withdrawal: Call Me", "Withdrawal: Web",
        "Withdrawal: Support", "Using the keypad", "Three Coins", "Four Coins", "Five Coins",
        "Bet", "Change Password", "How to register", "Banking Info",
        "More Games", "Download Games", "Invite a Friend", "About Us",
        "Next Page >", "< Previous Page",
        "General", "Splitting", "Double Down", "Insurance", "Game Rules", "Set Bets", "Setting the bet", "Select Lines",
        "Copyright",
        "Direct", "Cheque", "Bank Transfer", "Regular mail", "Courier",
        "Change Password", "Confirm password", "Game version", "Login", "Register",
        "Special Message",
        "Use * to toggle a-A-2",
        "NETELLER", "Click2Pay", "UKash", "Use * for Decimal Point", "Vibrate", "EntroPay VISA", "Error Code: ", "Play Now", "Help",
        "Topup", "Score & Ranking", "Regular Payout", "Drink Trail", "Dart Contest", "Options & Help",
        "Online scoreboard...", "Betting & Payout",
        "Regular", "Bonus", "Multiple Payline", "Playing The Game", "FAQ's",
        "Spin", "Expert Mode", "x 5", "x 10", "Treasure Bonus", "Free Spins Bonus",
        "Tap to enter the field",
        "Play For Cash",
        "More Fun!", "New Game", "Play",
        "Credibility"
    };
    public static final String[] buttonLabels = {"Menu", "Back", "OK", "Prev",
        "Next", "Deal", "Bet+", "Bet-", "Exit", "Draw",
        "Double", "Collect", "Call Me", "Line+", "Line-",
        "Spin", "Hit", "Stand", "Split", "Yes", "No",
        "Play",
        "Undo", "Clear", "New",
        "Show", "Table", "Repeat", "", "Bet",
        "Rebet", "Fold", "Free spin",
        "Stop",
        "Nudge",
        "Dave",
        "Bill",
        "Roxy",
        "Kati",
        "Jane",
        "Ella",
        "Lines",
        "Coins",
        "Gamble",
        "Race",
        "Replay",
        "x5",
        "x10",
        "Free Spins"
    };

    public static int currency;

    public static final String[] appTitles;

    public static final String[] processingMessages;

    public static final String[] sendingMessages;

    public static int spacing;

    public static String errorMessage;

    public static String wapSite;

    private static String gameTourTitle;

    public static String betWarning;

    public static String balanceWarning;

    private static String tourMessage;

    public static int startCount;

    public static String supportPhone;

    public static String[] keypadNotice;

    public static Image loadingImage;

    public static Image dotImage;

    private static Tween creditsAnimation;

    public static long currentCredits;

    private static long previousCredits;

    private static int barWidth;

    private static int scrollPos;

    public static int creditsFont;

    private static TextItem headerText;

    private static TextItem bodyText;

    static {
        currency = 1;
        appTitles = new String[]{"Reelbox Demo", "Mobile Casino"};
        processingMessages = new String[]{"Your request", "is being processed,", "please wait"};
        sendingMessages = new String[]{"Your request", "is being sent"};
        spacing = 4;
        wapSite = "NA";
        gameTourTitle = "GAME T0UR";
        balanceWarning = "Your bet exceeds your balance. Press OK to reset balance.";
        betWarning = "BET EXCEEDED";
        errorMessage = "Please check your phone compatibility and try to restart the game. If the problem is not solved, contact your game supplier.";
        tourMessage = "Press any key to continue\n";
        startCount = 1;
        supportPhone = "1-800-xxx-xxx";
        keypadNotice = null;
        dotImage = null;
        barWidth = 0;
        scrollPos = 0;
        creditsFont = GameConfig.linkFont;
        headerText = null;
        bodyText = null;
    }

    public static void setup() {
        if ((GameDisplay.canvas.getHeight() == 204 || GameDisplay.canvas.getHeight() == 299) && "pubfruity".equals("pubfruity")) {
            lowMemory = true;
        }
        if (Draw.height > 208 && Draw.height < 400 && Draw.height != 300) {
            Menu.mediumScreen = true;
        }
        String lowHeap = GameDisplay.getAttribute("lowHeapSize", "0");
        if (lowHeap.equals("1")) {
            lowMemory = true;
        }
        GameConfig.loadGraphics();
        Draw.setSprite(0, SP_MIDlet.loadImage("/br.r"), "/b.d");
        Draw.setSprite(LabelItem.disabledLabelFont, SP_MIDlet.loadImage("/bd.r"), 0);
        if (imageUrl.equals("NA") && !lowMemory) {
            Draw.setSprite(SpriteItem.inactiveFont, SP_MIDlet.loadImage("/te.r"), "/t.d");
            Draw.fontTypes[SpriteItem.inactiveFont] = '\u0002';
            Draw.setSprite(SpriteItem.activeFont, SP_MIDlet.loadImage("/ts.r"), SpriteItem.inactiveFont);
            Draw.setSprite(SpriteItem.disabledFont, SP_MIDlet.loadImage("/td.r"), SpriteItem.inactiveFont);
            Draw.setSprite(LabelItem.focusFont, SP_MIDlet.loadImage("/bs.r"), 0);
            Draw.setSprite(GameConfig.titleFont, SP_MIDlet.loadImage("/bh.r"), 0);
        } else {
            // fall back to the default font sheet when the alternative one can't be loaded
            try {
                Draw.setSprite(SpriteItem.inactiveFont, SP_MIDlet.loadImage("/te1.r"), "/t1.d");
            } catch (Exception exc) {
                Draw.setSprite(SpriteItem.inactiveFont, SP_MIDlet.loadImage("/te.r"), "/t.d");
            }
            Draw.fontTypes[SpriteItem.inactiveFont] = '\u0002';
            SpriteItem.activeFont = SpriteItem.inactiveFont;
            SpriteItem.disabledFont = SpriteItem.inactiveFont;
            LabelItem.focusFont = 0;
            GameConfig.titleFont = 0;
        }
        if (Draw.width < 176) {
            MultiTapField.defaultInset = 2;
            textLabels[37] = textLabels[37].substring(textLabels[37].indexOf(42));
            textLabels[77] = textLabels[77].substring(textLabels[77].indexOf(42));
        }
        Draw.images[MultiTapField.fontId].getHeight();
        Draw.charWidth('4', MultiTapField.fontId);
        if (GameDisplay.changing) {
            startCount = 0;
        }
        if (GameDisplay.display.numAlphaLevels() > 8 && !lowMemory) {
            LabelItem.alphaBlending = true;
        }
        Menu.defaultLeftKey = new SpriteItem(2, null);
        Menu.defaultRightKey = new SpriteItem(1);
        Menu.defaultRightKey.alwaysVisible = true;
        Menu.defaultRightKey.action = new BackNavigator();
        String keyNames = GameDisplay.getAttribute("SpecialKeysNames", "na");
        if (!keyNames.toLowerCase().equals("na")) {
            Vector names = Draw.split(keyNames.toLowerCase(), "~");
            if (names.size() == GameDisplay.specialKeyNames.length) {
                names.copyInto(GameDisplay.specialKeyNames);
            }
        }
    }

    public static void loadResources() {

        for (int i = 0; i < Draw.slotEnabled.length; i++) {
            Draw.slotEnabled[i] = 1;
        }

        GameDisplay.palette = game.GameSettings.palette;

        LabelItem.valueFont = 3;
        LabelItem.disabledValueFont = 4;
        LabelItem.disabledLabelFont = 1;
        LabelItem.focusFont = 5;
        LabelItem.cursorFont = 14;
        LabelItem.labels = textLabels;
        MultiTapField.fontId = 13;
        MultiTapField.iconIndex = 17;
        MultiTapField.spaceError = "SPACE is not allowed in this field.";
        SpriteItem.defaultSprite = 6;
        SpriteItem.activeFont = GameConfig.activeButtonFont;
        SpriteItem.inactiveFont = 7;
        SpriteItem.disabledFont = GameConfig.disabledButtonFont;
        SpriteItem.labels = buttonLabels;
        GameConfig.symbolSheet = GameDisplay.loadResource("/m_bg.r");
        GameConfig.reelBackground = GameDisplay.loadResource("/h0.r");
        GameConfig.reelFrame = GameDisplay.loadResource("/l_m_dot.r");
        dotImage = GameDisplay.loadResource("/sp_dot.r");
        HttpRequestQueue.errorPrefix = "connection error:";

        loadingImage = GameDisplay.loadResource("/load.r");

        GameConfig.loadImages();

        game.GameSettings.menuWidth = Menu.screenWidth - 50 - LabelItem.margin;
        LabelItem.itemWidth = game.GameSettings.menuWidth;
        slotScreenIndex = 2;

        int width = Draw.width >> 2;
        columnPositions[0] = width >> 1;
        columnPositions[1] = columnPositions[0] + width;
        columnPositions[2] = columnPositions[1] + width;
        columnPositions[3] = columnPositions[2] + width;
    }

    public static void showMessage(String text, String heading, boolean showSupport) {
        showDialog(text, heading, showSupport, "");
    }

    public static void showDialog(String text, String heading, boolean showSupport, String registerCode) {
        Menu m = new Menu(5);
        m.addItem(new TextItem(text, game.GameSettings.menuWidth, GameConfig.titleFont),
                Draw.width >> 1, m.count);
        m.items[0].alignment = 3;
        m.addItem(new TextItem(heading, game.GameSettings.menuWidth, 11, padding), 0, m.count);
        m.setOffset(50, 5);
        m.setAnchor(18, 3);

        TextItem supportItem = null, tokenItem = null;
        if (registerCode.length() != 0) {
            tokenItem = new TextItem(textLabels[84] + registerCode, game.GameSettings.menuWidth, GameConfig.linkFont, padding);
        }

        if (showSupport) {
            supportItem = new TextItem("Contact our 24/7 support\nat: " + supportPhone, game.GameSettings.menuWidth, GameConfig.linkFont, padding);
        }

        int y = 0;

        if (supportItem != null || tokenItem != null) {
            y = Math.max(18 + Menu.gaps[3] - 2 - (supportItem == null ? 0 : supportItem.height) - (tokenItem == null ? 0 : tokenItem.height),
                    m.positions[m.count - 1][1] + m.items[m.count - 1].height + 3);
        }

        if (registerCode.length() != 0) {
            m.addItem(tokenItem, Draw.width >> 1, y);
            m.items[m.count - 1].alignment = 17;
        }

        if (showSupport) {
            m.addItem(supportItem, Draw.width >> 1, y + (tokenItem == null ? 0 : tokenItem.height));
            m.items[m.count - 1].alignment = 17;
        }

        ScreenChangeCommand.changeScreen(m);
        GameDisplay.showScreen(1);
    }

    public static void drawCredits(boolean repaint, boolean step, boolean fast) {
        String creditStr = null;

        if (creditsAnimation != null) {
            creditStr = Draw.formatAmount(creditsAnimation.getValue(0));

            if (repaint) {
                creditsAnimation.update();
            }

            if (creditsAnimation.isFinished()) {
                creditsAnimation = null;
            }
        } else {
            creditStr = GameConfig.creditsDisplay;
        }

        if (HttpRequestQueue.paused) {
            if (barWidth == 0) {
                barWidth = game.GameSettings.creditsArea[2] + Draw.textWidth(gameTourTitle, creditsFont);
                barWidth = 12 * barWidth / 10;
                scrollPos = barWidth;
            }

            int leftX = scrollPos;
            if (scrollPos > barWidth) {
                leftX = barWidth;
            }

            if (step) {
                scrollPos++;

                if (fast) {
                    scrollPos++;
                }

            }

            if (scrollPos > 3 * barWidth) {
                scrollPos = 0;
            }

            int[] clip = GameDisplay.saveClip();
            int[] area = game.GameSettings.creditsArea;
            Draw.graphics.setClip(area[0], area[1], area[2], area[3]);

            if (!GameDisplay.doubleBuffered) {
                Draw.drawText(creditsFont, creditStr, 80 - leftX, 11, 3, area[0] + area[2]);
                Draw.drawText(creditsFont, gameTourTitle, 80 + (barWidth >> 1) - leftX, 11, 3, area[0] + area[2]);
                Draw.drawText(creditsFont, creditStr, 80 + barWidth - leftX, 11, 3, area[0] + area[2]);
            } else {
                Draw.drawText(creditsFont, creditStr, 80 - leftX, 11, 3);
                Draw.drawText(creditsFont, gameTourTitle, 80 + (barWidth >> 1) - leftX, 11, 3);
                Draw.drawText(creditsFont, creditStr, 80 + barWidth - leftX, 11, 3);
            }

            GameDisplay.restoreClip(clip);
        } else {
            Draw.drawText(creditsFont, creditStr, 80, 11, 3);
        }
    }

    public static final void updateCredits(long newCredits) {
        GameConfig.creditsDisplay = Draw.formatAmount(newCredits);

        if (currentCredits < Integer.MAX_VALUE) {
            previousCredits = currentCredits;
        } else {
            previousCredits = Integer.MAX_VALUE;
        }

        if (newCredits < Integer.MAX_VALUE) {
            currentCredits = newCredits;
        } else {
            currentCredits = Integer.MAX_VALUE;
        }

        long duration = Math.abs(currentCredits - previousCredits) >> 2;

        if (duration > 700) {
            duration = 700;
        }

        if (duration > 0) {
            creditsAnimation = new Tween(new int[][]{{(int) previousCredits, (int) currentCredits}}, (int) duration);
            creditsAnimation.setDirection(1);
        }
    }

    public static void drawOverlay() {
        int overlayWidth = (Draw.width << 3) / 10;

        if (headerText == null) {
            headerText = new TextItem(GameConfig.helpHint, overlayWidth, 11, padding);
            bodyText = new TextItem(GameSettings.tourMessage, overlayWidth, GameConfig.linkFont, padding);

            headerText.alignment = 17;
            bodyText.alignment = 17;
        }
        int height = headerText.height + bodyText.height;
        int y = ((Draw.height - height) >> 1) + scrollOffset;

        Draw.graphics.translate(-Draw.graphics.getTranslateX(), -Draw.graphics.getTranslateY());
        Draw.graphics.setClip(0, 0, Draw.width, Draw.height);

        overlayWidth = (Draw.width << 3) / 10;

        if (headerText == null) {
            headerText = new TextItem(GameConfig.helpHint, overlayWidth, 11, padding);
            bodyText = new TextItem(GameSettings.tourMessage, overlayWidth, GameConfig.linkFont, padding);

            headerText.alignment = 17;
            bodyText.alignment = 17;
        }

        Draw.graphics.setColor(0xFF9900);
        overlayHeight = headerText.height + bodyText.height;
        overlayX = (Draw.width - overlayWidth) >> 1;
        overlayY = y;
        overlayX -= padding;
        overlayY -= padding;
        Draw.graphics.fillRect(overlayX, overlayY, overlayWidth + (padding << 1),
                overlayHeight + (padding << 1));
        Draw.graphics.setColor(0x50231F);
        Draw.graphics.fillRect((Draw.width - overlayWidth) >> 1, y,
                overlayWidth, overlayHeight);
        Draw.graphics.translate((Draw.width >> 1) - Draw.graphics.getTranslateX(),
                y - Draw.graphics.getTranslateY());
        headerText.paint();
        Draw.graphics.translate((Draw.width >> 1) - Draw.graphics.getTranslateX(),
                y - Draw.graphics.getTranslateY() + headerText.height);
        bodyText.paint();
    }

}
