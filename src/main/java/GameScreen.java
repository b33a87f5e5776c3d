import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameScreen extends FullCanvas implements Runnable {
    private static GameScreen instance;
    public static int WIDTH = 240;
    public static int HEIGHT = 320;
    public static boolean levelActive;
    public static int playerStep;
    public static int followSlot;
    private static int splashPhase;
    private static int paintPhase;
    private static int menuSelection = 1;
    public static Random random = new Random();
    private static Scene scene;
    static Font font;
    static short fontHeight;
    public static Graphics graphics;
    private static Graphics gBack;
    private static int pressedKeys;
    public static int heldKeys;
    public static int prevKeys;
    private static int releasedKeys;
    private static int inputLocked;
    public static int state = 3;
    private static boolean isHidden;
    private static boolean resumePending;
    private static byte[][] tileDatas = new byte[1][];
    public static int[] mapWidth;
    public static int[] mapHeight;
    private static int[] layerOffset;
    private static int[] numTile = new int[2];
    private static Image[] mapImage = new Image[3];
    private static Image mapImageBuffer;
    private static Image[] menuImages = new Image[4];
    private static int s_iBufferWidth;
    private static int s_iBufferHeight;
    public static int tileWidth = 16;
    public static int tileHeight = 16;
    private int bufferStartX;
    private int bufferEndX;
    private int bufferStartY;
    private int bufferEndY;
    public static int cameraMode = 0;
    public static boolean mapDirty = true;
    private static byte scrollAction;
    public static Image ceoImage;
    private static Image dialogBoxImage;
    private static Image heroImage;
    public static int[] playerData;
    private static int[] initialPlayerData;
    public static int hard;
    public static int[] levelBounds;
    private static boolean showMoreGames;
    private static boolean settingsEnabled;
    public static boolean useDirectDraw;
    private static DirectGraphics directGraphics;
    public static DirectGraphics directGraphicsView;
    private static boolean reservedFlag;
    private static int keyLayout;
    private static String soundLabel;
    private static int frameCount;
    private long lastFrameTime;
    private static int loadFrame;
    public static int stageIndex;
    private static byte lineOffset;
    private static boolean textEnded;
    public static boolean soundOn;
    private static byte subMenu;
    public static boolean dialogActive;
    private static boolean returnFlag;
    private static Image chooseBackdrop;
    private static Image chooseBack;
    private static Image dialogImage;
    private static Image selectFrameImage;
    private static Image[] choosep;
    private static Image[] portraitImages;
    private static Image[] thumbnailImages;
    private static Image headBar;
    private static Image hpImage;
    private static Image mpImage;
    private static Image mpImage2;
    private static Image readyImage;
    private static Image countDown123;
    private static Image numImage;
    private static Image playerTagImage;
    private int loadStep;
    private int transitionSize;
    private static int dialogIndex;
    private static int dialogPage;
    private String[] dialogTexts;
    private int[] dialogOnTop;
    public static int roomNumber;
    private boolean countdownActive;
    public static boolean battleOver;
    private int prevState;
    private long frameDelay;
    public static int[] playerSelect;
    private static byte[] spriteData;
    private int pauseTimer;
    private static int[] unLock;
    private String[] characterInfo;
    private int bgScrollX;
    private int bgScrollY;
    private int bgScrollDir;
    private static boolean battleFlag;
    public static boolean playerWon;
    private int resultTimer;
    private static int timeTicks;
    public static boolean stageTransition;
    private static int tileSrcX;
    private static int tileSrcY;
    private String[] menuItemsMain;
    private int menuCursor;
    private int[] menuItemsShort;
    private int[] menuItemsFull;
    private boolean storyMode;
    private static int returnState;
    private static int pageNumber;
    private static int pageCount;
    private boolean fromMenu;
    private static Image lastImage;
    private static Image moreImage;
    private static int helpWidth;
    private static int helpHeight;
    private String storyText;
    private String endingText;
    private int barHeight;
    private int scrollHeight;
    private int scrollPhase;
    private int scrollSpeed;
    private int pauseCursor;
    private String[] pauseMenuItems;
    private int[] pauseItemsFull;
    private int[] pauseItemsShort;
    private static boolean useSolidBg;
    private static int bgColor;
    public static int respawnX;
    public static int respawnY;
    private static Player bgMusic;
    private static String[] musicType;
    private static String currentMusic;
    private int introPage;
    private int introScroll;
    private String[] introTexts;
    private static int battleMode;
    private static boolean hitEffectActive;
    private static int hitEffectTick;
    private static int comboCount;
    private static Image hitImage;
    private static Image comboNumImage;
    private static int lastHitType;
    private int backWidth;
    public static Image player1_1;
    public static Image player1_2;
    public static Image player1_3;
    public static Image player2_1;
    public static Image player2_2;
    public static Image player2_3;
    public static Image player3_1;
    public static Image player3_2;
    public static Image player3_3;
    public static Image player4_1;
    public static Image player4_2;
    public static Image player4_3;
    public static Image player5_1;
    public static Image player5_2;
    public static Image player5_3;
    public static int[] playerSheetIndex;
    private int bannerTimer;
    private int bannerX;
    public static boolean bannerActive;
    private static Image bannerBack;
    private static Image bannerFace;

    static {
        byte[] stepValues = {1, 4, 6, 8, 10};
        playerData = new int[]{1, 100, 100, 100, 100, 1, 100, 100, 100, 100};
        initialPlayerData = new int[]{1, 100, 100, 100, 100, 1, 100, 100, 100, 100};
        hard = 3;
        levelBounds = new int[3];
        showMoreGames = true;
        settingsEnabled = true;
        useDirectDraw = true;
        reservedFlag = false;
        keyLayout = 1;
        (new String[1])[0] = "\u660e\u7199\uff1a\u86ee\u2026\u725b\u2026\u4f60\u7adf\u7136\u6562^\u2026\u7adf\u6562\u4e0d\u6765\uff01\uff01\u770b\u6211\u4e0d^\u62bd\u6b7b\u4f60\uff01^";
        soundLabel = "";
        int[][] actionSequences = {{39, 1, 2, 3, 4, 5, 39, 36}, {39, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 35, 36},
                {3, 19, 21, 35, 36}, {39, 1, 2, 3, 4, 5, 35, 36}, {39, 26, 28, 27}, {39, 32, 34, 33}, {39, 29, 31, 30}};
        stageIndex = 0;
        soundOn = true;
        dialogActive = false;
        choosep = new Image[3];
        portraitImages = new Image[5];
        thumbnailImages = new Image[5];
        roomNumber = 1;
        byte[][] stagePairs = {{15, 16}, {6, 7, 9, 11, 12}};
        playerSelect = new int[]{2, 4};
        spriteData = new byte[]{
                1, 0, 12, 0, 0, 0, 0, 0, -106, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 3, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 3, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 3, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 3, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 3, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 0, 13, 0, 0, 99, 0, 0, -20, 1, 127, 0, 0, 0, 0, 0, 0, 0, 99,
                1, 7, 12, 0, 0, 99, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 7, 12, 0, 0, 99, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 7, 12, 0, 0, 99, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 7, 12, 0, 0, 99, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 7, 12, 0, 0, 99, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 2, 12, 0, 0, 99, 1, 0, -56, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0};
        unLock = new int[]{0, 0, 0, 0, 1};
        int[] countValues = {1, 2, 3, 4, 5};
        int[] levelValues = {1, 10, 15, 20, 25, 30, 35, 40, 50, 50};
        String[] pauseLabels = {"\u8fd4\u56de\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u6e38\u620f\u58f0\u97f3",
                "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};
        pageCount = 2;
        helpWidth = WIDTH;
        helpHeight = HEIGHT;
        int[][] attributeTables = {
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 43, 2, 2, 83, 63, 2, 2, 2, 43, 3, 2, 13, 83, 2, 2, 2, 3, 43, 0, 83, 13,
                        2, 2, 2, 2, 70, 91, 10, 2, 2, 2, 2, 73, 33, 20, 53, 23, 2, 2, 2, 33, 73, 2, 23, 53, 2, 2, 2, 33, 2, 2,
                        2, 53, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 40, 2, 2, 80, 60, 2, 2, 2, 40, 0, 2, 10, 80, 2, 2, 2, 2, 40, 0, 80, 10,
                        2, 2, 2, 2, 30, 90, 10, 2, 2, 2, 2, 70, 30, 20, 50, 20, 2, 2, 2, 30, 70, 2, 20, 50, 2, 2, 2, 30, 2, 2,
                        2, 50, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 43, 2, 2, 73, 63, 2, 2, 2, 43, 3, 2, 13, 63, 2, 2, 2, 3, 43, 0, 63, 13,
                        2, 2, 2, 2, 80, 91, 10, 2, 2, 2, 2, 83, 53, 20, 33, 23, 2, 2, 2, 53, 83, 2, 23, 33, 2, 2, 2, 53, 2, 2,
                        2, 30, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
        useSolidBg = true;
        int[] expTable = {0, 132, 440, 830, 1530, 2450, 3570, 5680, 7350, 9250, 11900, 14900, 17500, 20400, 23450,
                26750, 33700, 38600, 43780, 50300, 58350, 64640, 72500, 80750, 89430, 101300, 112350, 122500, 133070,
                144100, 162000, 174100, 186650, 204900, 220320, 236250, 256600, 275730, 295500, 315900, 339120, 365310,
                392370, 418000, 446700, 483570, 534060, 581202, 648000, 714450, 810000};
        musicType = new String[]{"audio/x-tone-seq", "audio/midi", "audio/x-wav"};
        currentMusic = "";
        battleMode = 0;
        playerSheetIndex = new int[2];
        bannerActive = false;
        bannerBack = null;
        bannerFace = null;
    }

    public GameScreen() {
        String[] blankLines = {"", "", "", ""};
        dialogTexts = new String[]{"\u0001\u547c\u554a\uff0c\u8fd9\u91cc\u53ef\u771f\u662f\u70ed\u95f9\uff0c\u597d\u591a\u4eba\u5728\u770b\u7740\u6211\u4eec\u6bd4\u8d5b\u554a\uff01",
                "\u0002\u5c0f\u9b3c\uff0c\u8fd9\u91cc\u53ef\u4e0d\u662f\u4f60\u8be5\u6765\u7684\u5730\u65b9\u54e6\uff0c\u6211\u4f1a\u53eb\u4f60\u4f53\u65e0\u5b8c\u80a4\u7684\u54e6\u3002",
                "\u0001\u54ce\u5440~\u5927\u5a76\u4f60\u53e3\u6c14\u8fd8\u771f\u5927\u554a\uff01\u770b\u4e0d\u51fa\u6765\u4f60\u957f\u7684\u867d\u7136\u8fd8\u51d1\u548c\u4f46\u662f\u8bf4\u8bdd\u633a\u6bd2\u7684~",
                "\u0002\u5927...\u5927\u5a76\uff01\uff1f\u6211\u4f1a\u597d\u597d\u6559\u8bad\u4f60\u7684\uff01\u6211\u8981\u6740\u4e86\u4f60\uff01 ",
                "\u0001\u547c\u547c\uff0c\u770b\u6765\u662f\u6211\u8d62\u4e86\u54e6\uff0c\u5927\uff01\u5a76\uff01",
                "\u0002\u53ef...\u53ef\u6076...\u81ed\u4e2b\u5934... ",
                "\u0001\u54c7\u585e\uff0c\u4f60\u808c\u8089\u597d\u53d1\u8fbe\u554a\uff01\u544a\u8bc9\u6211\u600e\u4e48\u7ec3\u7684\u597d\u4e0d\u597d\uff1f",
                "\u0003....\u53ea\u8981\u6709\u610f\u5fd7\u529b\uff0c\u4e0d\u65ad\u7684\u953b\u70bc\u81ea\u5df1\u5c31\u53ef\u4ee5\u4e86....",
                "\u0001\u771f\u7684\u561b\uff0c\u53ef\u662f\u6211\u4e5f\u6709\u953b\u70bc\u8036\uff0c\u5c31\u6ca1\u53d8\u4f60\u90a3\u6ee1\u8eab\u808c\u8089\u7684\u6837\u5b50\u3002",
                "\u0003\u6211\u662f\u6700\u5f3a\u7684\u683c\u6597\u5bb6\uff01\u4e0d\u8bb8\u53d6\u7b11\u6211\uff01\u6211\u751f\u6c14\u4e86\uff01",
                "\u0001\u54ce\u5440~\u5f00\u4e0d\u8d77\u73a9\u7b11~\u90a3\u5c31\u6765\u6253\u6253\u770b\u5427\uff01 ",
                "\u0001\u867d\u7136\u6211\u6ca1\u4f60\u8fd9\u4e48\u591a\u808c\u8089\u53ef\u662f\u6211\u8fd8\u662f\u8d62\u4e86\u54e6\u3002",
                "\u0003\u4f60\uff0c\u53ef\u4e0d\u53ef\u4ee5\uff0c\u522b\u518d\u8bf4\u808c\u8089\u4e86\u3002\u545c...",
                "\u0001\u554a\u5440\u4f60\u771f\u662f\u610f\u5916\u7684\u5185\u5fc3\u67d4\u5f31\u554a\uff0c\u5c45\u7136\u54ed\u9f3b\u5b50\u4e86...  ",
                "\u0001\u4f60\u548c\u6211\u5e74\u9f84\u76f8\u4eff\u8036\uff01\u771f\u4e86\u4e0d\u8d77\uff0c\u6ca1\u60f3\u5230\u9664\u4e86\u6211\u4e16\u754c\u4e0a\u8fd8\u6709\u8fd9\u4e48\u5389\u5bb3\u7684\u5c11\u5973\u80fd\u6765\u5230\u51b3\u8d5b\uff01",
                "\u0004\u6211\u4e5f\u5f88\u60ca\u8bb6\uff0c\u6ca1\u6709\u60f3\u5230\u51b3\u8d5b\u5c45\u7136\u662f\u548c\u4e00\u4e2a\u81ea\u5df1\u540c\u9f84\u4eba\u4ea4\u624b\uff0c\u90a3\u4e48\u6211\u4eec\u8981\u597d\u597d\u7684\u6bd4\u4e00\u573a\u4e86\u3002",
                "\u0001\u6069\uff0c\u603b\u89c9\u5f97\u4f60\u6709\u70b9\u4e25\u8083\u554a\uff0c\u8fd9\u6837\u53ef\u5bb9\u6613\u53d8\u8001\u54e6\uff01 ",
                "\u0004\u6211\u8f93\u4e86\uff0c\u4f60\u771f\u7684\u597d\u5f3a\u3002",
                "\u0001\u90a3\u91cc\uff0c\u4f60\u624d\u662f\u5462\uff0c\u521a\u624d\u597d\u9669\u5c31\u8f93\u7ed9\u4f60\u4e86\uff0c\u4e0d\u597d\u610f\u601d\u7b2c\u4e00\u6211\u5c31\u62ff\u4e0b\u5566\u3002 ",
                "\u0001\u8fd9\u91cc\u662f\u90a3\u91cc\uff1f\u4f60\u662f\u8c01\uff1f",
                "\u0005\u5475\u5475\uff0c\u8fd9\u91cc\u662f\u4e13\u95e8\u4e3a\u4f60\u51c6\u5907\u7684\u5730\u65b9\u54e6\uff0c\u8bf7\u628a\u4f60\u7684\u529b\u91cf\u8d21\u732e\u51fa\u6765\u5427\u3002",
                "\u0001\u4ec0\u4e48\uff1f\u60f3\u8981\u6211\u7684\u529b\u91cf\uff1f\u505a\u68a6\u5427\u4f60\uff0c\u505a\u597d\u88ab\u6211\u6253\u7684\u6ee1\u5730\u627e\u7259\u7684\u51c6\u5907\u4e86\u4e48\uff1f",
                "\u0005\u53eb\u6211\u89c1\u8bc6\u89c1\u8bc6\u5427\uff0c\u6211\u5bfb\u627e\u591a\u5e74\u7684\u529b\u91cf\uff01 ",
                "\u0001\u6211\u8d62\u4e86\uff0c\u53ef\u662f\u4f60\u548c\u6211\u4f7f\u7528\u7684\u529b\u91cf\u597d\u63a5\u8fd1\uff0c\u4e3a\u4ec0\u4e48\u4f60\u8981\u5f97\u5230\u6211\u7684\u529b\u91cf\u5462\u3002",
                "\u0005\u6211\u5c45\u7136\u5931\u8d25\u4e86\uff0c\u4e0d\u8fc7\u8fd9\u91cc\u4e5f\u9a6c\u4e0a\u5c31\u4f1a\u88ab\u6211\u70b8\u6bc1\u4e86\uff0c\u6211\u5f97\u4e0d\u5230\u7684\u4e1c\u897f\u8c01\u4e5f\u522b\u60f3\u5f97\u5230\uff01",
                "\u0001\u4ec0\u4e48\uff01\uff1f\u554a\u554a\u4f60\u8fd9\u53ef\u6076\u7684\u5927\u53d4\uff01\uff01\uff01\u6211\u8dd1~~\uff01 "};
        dialogOnTop = new int[70];
        frameDelay = 40L;
        String[] stageDescriptions = {"\u8fd9\u662f\u738b\u56fd\u8fb9\u754c\u65b9\u7247\u5c06\u519b\u7684\u9886\u5730\uff0c\u6ca1\u6709\u4eba\u53ef\u4ee5\u8f7b\u6613\u8d8a\u8fc7\u738b\u56fd\u8fb9\u5883\u2026\u2026\u2026",
                "\u738b\u5bab\u82b1\u56ed\u5df2\u88ab\u91cd\u5175\u628a\u5b88\uff0c\u505a\u4e3a\u6700\u540e\u4e00\u4e2a\u8fdb\u5165\u53e4\u5821\u7684\u5c4f\u969c\u3002\u6885\u82b1\u5c06\u519b\u8d1f\u8d23\u7ec8\u65e5\u5b88\u536b\u5728\u738b\u5bab\u82b1\u56ed\u3002",
                "\u738b\u5bab\u5185\u5df2\u5371\u673a\u91cd\u91cd\uff0c\u8fd9\u91cc\u4e0d\u518d\u662f\u738b\u5b50\u719f\u6089\u7684\u5bb6\uff0c\u800c\u53d8\u6210\u4e86\u5371\u673a\u56db\u4f0f\u7684\u9677\u9631\u2026\u2026",
                "\u56fd\u738b\u548c\u5927\u81e3\u4eec\u5546\u8bae\u91cd\u8981\u4e8b\u60c5\u7684\u5730\u65b9\u3002\u4e5f\u662f\u73b0\u5728\u6700\u5371\u9669\u7684\u5730\u65b9\uff0c\u56e0\u4e3a\u5927\u9b54\u6cd5\u5e08\u77e5\u9053\u901a\u8fc7\u4e86\u8fd9\u91cc\u5c31\u80fd\u627e\u5230\u4ed6\u3002",
                "\u8fd9\u672c\u662f\u56fd\u738b\u52a0\u5195\u7ee7\u627f\u738b\u4f4d\u7684\u5723\u5730\uff0c\u73b0\u5374\u6210\u4e86\u5927\u6cd5\u5e08\u7684\u5de2\u7a74\u3002\u8d76\u7d27\u5e72\u6b7bBOSS\u3002"};
        characterInfo = new String[]{"\u590f\u5a1c\uff1a\u4e3b\u4eba\u516c\uff0c\u6d3b\u6cfc\u5f00\u6717\u7684\u5c11\u5973\uff0c\u56e0\u4e3a\u8eab\u4f53\u5bc4\u5bbf\u7740\u795e\u79d8\u7684\u529b\u91cf\uff0c\u6240\u4ee5\u4ece\u5c0f\u5c31\u7ecf\u5e38\u63a7\u5236\u4e0d\u4f4f\u529b\u91cf\u6bc1\u574f\u8eab\u8fb9\u7684\u4e1c\u897f\uff0c\u4e3a\u4e86\u89e3\u5f00\u8eab\u4e16\u4e4b\u8c1c\u6b63\u6e38\u8d70\u4e16\u754c\u5404\u5730\u3002",
                "\u514b\u4e3d\u4e1d\uff1a\u82f1\u56fd\u7687\u5bb6\u7279\u79cd\u90e8\u961f\u7684\u6559\u5b98\uff0c\u7f8e\u4e3d\u7684\u5916\u8868\u4e0b\u6709\u7740\u65e0\u6bd4\u7684\u6740\u4eba\u6280\u5de7\uff0c\u624b\u6301\u7740\u6559\u97ad\u53ef\u4ee5\u8f7b\u6613\u7684\u6bc1\u706d\u4e00\u4e2a\u8fde\u961f\u7684\u58eb\u5175\uff0c\u88ab\u79f0\u4e3a\u6218\u573a\u5973\u795e\u3002",
                "\u987d\u77f3\uff1a\u4ece\u5c0f\u4ee5\u4e16\u754c\u7b2c\u4e00\u7684\u683c\u6597\u5bb6\u4e3a\u76ee\u6807\uff0c\u4e0d\u65ad\u7684\u78e8\u7ec3\u81ea\u5df1\uff0c\u6709\u7740\u5937\u5e73\u5927\u5c71\u7684\u529b\u91cf\uff0c\u548c\u575a\u82e5\u78d0\u77f3\u7684\u8eab\u8eaf\uff0c\u4e0e\u4e0d\u5c48\u7684\u4fe1\u5ff5\u3002",
                "\u6a31:\u7ee7\u627f\u4e86\u7956\u7236\u7684\u9053\u573a\uff0c\u4e00\u5fc3\u8981\u53d1\u626c\u5fc3\u6a31\u4e00\u5200\u6d41\uff0c\u5c0f\u5c0f\u7684\u5e74\u7eaa\u5c31\u593a\u5f97\u4e86\u65e5\u672c\u5251\u672f\u7b2c\u4e00\u7684\u79f0\u53f7\uff0c\u53ef\u4ee5\u8bf4\u4e43\u81f3\u4e16\u754c\u4e0a\u90fd\u662f\u6570\u4e00\u6570\u4e8c\u7684\u5251\u8c6a\u3002",
                "\u514b\u8bfa\u65af\uff1a\u795e\u79d8\u7684\u5e55\u540e\u9ed1\u624b\uff0c\u6709\u7740\u9b54\u795e\u822c\u7684\u529b\u91cf\u3002\u6c38\u8fdc\u53eb\u4eba\u731c\u4e0d\u900f\u4ed6\u7684\u4e0b\u4e00\u6b65\u8ba1\u5212\uff0c\u63a7\u5236\u7740\u4e00\u5207\u7684\u7537\u4eba\uff0c\u4f3c\u4e4e\u5bf9\u590f\u5a1c\u5f88\u6709\u5174\u8da3\u3002",
                "====================", "===================="};
        byte[] growthValues = {4, 6, 8, 10, 12, 14, 16, 18, 20, 24, 24, 29, 4, 3, 8, 5, 12, 6, 18, 7, 24, 8, 30, 9, 2, 6,
                4, 10, 6, 14, 8, 18, 10, 24, 12, 29};
        int[] indexValues = {0, 1, 2};
        int[] skillLevels = {0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 2, 4, 4, 4, 1, 1, 5, 1, 0, 5, 0};
        menuItemsMain = new String[]{"\u9000\u51fa\u6e38\u620f", "\u5267\u60c5\u6a21\u5f0f", "\u5feb\u901f\u5bf9\u6218",
                "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u5173\u4e8e",
                "\u9000\u51fa\u6e38\u620f", "\u66f4\u591a\u6e38\u620f", ""};
        menuItemsShort = new int[]{1, 2, 3, 4, 5, 6};
        menuItemsFull = new int[]{1, 2, 7, 3, 4, 5, 6};
        storyText = "\u4e16\u754c\u9996\u5c48\u4e00\u6307\u7684\u5927\u5bcc\u8c6a\u4e3a\u4e86\u5e86\u795d\u81ea\u5df1\u7684\u751f\u65e5\uff0c\u4e3e\u529e\u4e86\u4e00\u573a\u9080\u8bf7\u5168\u4e16\u754c\u77e5\u540d\u683c\u6597\u5bb6\u7684\u6b66\u6597\u5927\u4f1a\uff0c\u53d7\u9080\u8bf7\u7684\u4e16\u754c\u5404\u5730\u7684\u5f3a\u8005\u90fd\u6c47\u96c6\u5230\u4e86\u8fd9\u91cc\uff0c\u4f46\u662f\u968f\u7740\u6b66\u6597\u5927\u4f1a\u7684\u5c55\u5f00\uff0c\u4f3c\u4e4e\u6709\u4ec0\u4e48\u9634\u8c0b\u5728\u6697\u6697\u7684\u6d8c\u73b0\u3002";
        endingText = "\u4f34\u968f\u7740\u4e00\u58f0\u5de8\u54cd\u4e0e\u7206\u70b8\uff0c\u6b66\u6597\u5927\u4f1a\u62c9\u4e0a\u4e86\u5e37\u5e55\uff0c\u590f\u5a1c\u597d\u4e0d\u5bb9\u6613\u5b89\u5168\u8131\u79bb\u4e86\u51fa\u6765\uff0c\u4e3a\u4ec0\u4e48\u90a3\u4e2a\u4eba\u8981\u53d6\u5f97\u590f\u5a1c\u7684\u529b\u91cf\u5462\uff0c\u590f\u5a1c\u8981\u51b3\u5fc3\u7ee7\u7eed\u8c03\u67e5\u4e0b\u53bb\uff0c\u89e3\u5f00\u8c1c\u56e2\u3002\n\u300a\u672a\u5b8c\u5f85\u7eed\u300b";
        barHeight = 0;
        scrollHeight = 0;
        scrollPhase = 0;
        scrollSpeed = 1;
        String[] pauseLabelsFull = {"\u7ee7\u7eed\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u8bbe\u7f6e", "\u5e2e\u52a9",
                "\u9000\u51fa\u6e38\u620f"};
        String[] pauseLabelsShort = {"\u7ee7\u7eed\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u5e2e\u52a9",
                "\u9000\u51fa\u6e38\u620f"};
        pauseCursor = 0;
        pauseMenuItems = new String[]{"\u8fd4\u56de\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u97f3\u4e50\u8bbe\u7f6e",
                "\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};
        pauseItemsFull = new int[]{0, 1, 2, 3, 4};
        pauseItemsShort = new int[]{0, 1, 3, 4};
        int[] baseAttributes = {2, 2, 2, 2, 2, 2, 2, 2, 2, 41, 2, 2, 81, 61, 2, 2, 2, 41, 1, 2, 11, 81, 2, 2, 2, 1, 41, 1, 81, 11,
                2, 2, 2, 2, 71, 91, 11, 2, 2, 2, 2, 71, 31, 21, 51, 21, 2, 2, 2, 31, 71, 2, 21, 51, 2, 2, 2, 31, 2, 2,
                2, 51, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        int[][] attributeTables = {
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 43, 2, 2, 83, 63, 2, 2, 2, 43, 3, 2, 13, 83, 2, 2, 2, 3, 43, 0, 83, 13,
                        2, 2, 2, 2, 70, 91, 10, 2, 2, 2, 2, 73, 33, 20, 53, 23, 2, 2, 2, 33, 73, 2, 23, 53, 2, 2, 2, 33, 2, 2,
                        2, 53, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 40, 2, 2, 80, 60, 2, 2, 2, 40, 0, 2, 10, 80, 2, 2, 2, 2, 40, 0, 80, 10,
                        2, 2, 2, 2, 30, 90, 10, 2, 2, 2, 2, 70, 30, 20, 50, 20, 2, 2, 2, 30, 70, 2, 20, 50, 2, 2, 2, 30, 2, 2,
                        2, 50, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 43, 2, 2, 73, 63, 2, 2, 2, 43, 3, 2, 13, 63, 2, 2, 2, 3, 43, 0, 63, 13,
                        2, 2, 2, 2, 80, 91, 10, 2, 2, 2, 2, 83, 53, 20, 33, 23, 2, 2, 2, 53, 83, 2, 23, 33, 2, 2, 2, 53, 2, 2,
                        2, 30, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
        String[][] skillDescriptions = {{"\u751f\u547d\u624b\u518c\uff08\u53ef\u589e\u52a0\u8840\u69fd\uff09",
                "\u9b54\u6cd5\u624b\u518c\uff08\u53ef\u589e\u52a0\u9b54\u6cd5\u69fd\uff09",
                "\u653b\u5f3a\uff08\u53ef\u63d0\u9ad8\u4e00\u5b9a\u7684\u653b\u51fb\u529b\uff09",
                "\u6295\u63b7\u56de\u529b\u6807\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u6295\u63b7\u8ddd\u79bb\u8d8a\u8fdc\uff09",
                "\u5f13\u7bad\u672f\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u5f13\u7bad\u7684\u6570\u91cf\u8d8a\u591a\uff09",
                "\u9ed1\u6843\u70b8\u5f39\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u70b8\u5f39\u7684\u6570\u91cf\u8d8a\u591a\uff09",
                "\u5723\u7075\u76fe\uff08\u53ef\u62b5\u6d88\u654c\u4eba\u4e00\u6b21\u653b\u51fb\u4f24\u5bb3\uff09",
                "\u62a4\u7532\u9632\u62a4\uff08\u589e\u52a0\u9632\u5fa1\u7387\uff09",
                "\u683c\u6321\u8eb2\u95ea\uff08\u6709\u4e00\u5b9aMISS\u51e0\u7387\uff09",
                "\u589e\u52a0\u57fa\u672c\u5c5e\u60275\u70b9\u3002"},
                {"\u751f\u547d\u624b\u518c\uff08\u53ef\u589e\u52a0\u8840\u69fd\uff09",
                        "\u9b54\u6cd5\u624b\u518c\uff08\u53ef\u589e\u52a0\u9b54\u6cd5\u69fd\uff09",
                        "\u653b\u5f3a\uff08\u53ef\u63d0\u9ad8\u4e00\u5b9a\u7684\u653b\u51fb\u529b\uff09",
                        "\u6295\u63b7\u56de\u529b\u6807\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u6295\u63b7\u8ddd\u79bb\u8d8a\u8fdc\uff09",
                        "\u5f13\u7bad\u96e8\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u5f13\u7bad\u7684\u6570\u91cf\u8d8a\u591a\uff09",
                        "\u9ed1\u6843\u70b8\u5f39\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u70b8\u5f39\u7684\u6570\u91cf\u8d8a\u591a\uff09",
                        "\u5723\u7075\u76fe\uff08\u53ef\u62b5\u6d88\u654c\u4eba\u4e00\u6b21\u653b\u51fb\u4f24\u5bb3\uff09",
                        "\u62a4\u7532\u9632\u62a4\uff08\u589e\u52a0\u9632\u5fa1\u7387\uff09",
                        "\u683c\u6321\u8eb2\u95ea\uff08\u6709\u4e00\u5b9aMISS\u51e0\u7387\uff09",
                        "\u589e\u52a0\u57fa\u672c\u5c5e\u60275\u70b9\u3002"},
                {"\u751f\u547d\u624b\u518c\uff08\u53ef\u589e\u52a0\u8840\u69fd\uff09",
                        "\u9b54\u6cd5\u624b\u518c\uff08\u53ef\u589e\u52a0\u9b54\u6cd5\u69fd\uff09",
                        "\u9b54\u653b\u5f3a\u5316\uff08\u53ef\u63d0\u9ad8\u4e00\u5b9a\u7684\u653b\u51fb\u529b\uff09",
                        "\u5f13\u7bad\u672f\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u5f13\u7bad\u6570\u91cf\u8d8a\u591a\uff09",
                        "\u51b0\u523a\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u51b0\u523a\u7684\u6570\u91cf\u8d8a\u591a\uff09",
                        "\u9ed1\u6843\u70b8\u5f39\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u70b8\u5f39\u7684\u6570\u91cf\u8d8a\u591a\uff09",
                        "\u5723\u7075\u76fe\uff08\u53ef\u62b5\u6d88\u654c\u4eba\u4e00\u6b21\u653b\u51fb\u4f24\u5bb3\uff09",
                        "\u590d\u6d3b\u672f\uff08\u514d\u8d39\u590d\u6d3b\u4e00\u6b21\uff09",
                        "\u6cd5\u672f\u8eb2\u907f\uff08\u63d0\u9ad8MISS\u51e0\u7387\uff09",
                        "\u589e\u52a0\u57fa\u672c\u5c5e\u60275\u70b9\u3002"}};
        introTexts = new String[]{"\u6251\u514b\u738b\u56fd\u7684\u5927\u9b54\u6cd5\u5e08\u5c0f\u4e11\u4e00\u76f4\u5bf9\u81ea\u5df1\u5730\u4f4d\u5341\u5206\u4e0d\u723d,\u81ea\u5df1\u62e5\u6709\u5f3a\u5927\u7684\u9b54\u6cd5,\u51ed\u4ec0\u4e48\u4e0d\u80fd\u505a\u56fd\u738b\uff1f\u96be\u9053\u53ea\u914d\u7ed9\u56fd\u738bK\u738b\u540eQ\u8868\u6f14\u8282\u76ee\u4e48\uff1f",
                "\u5728\u8fd9\u6837\u65e5\u6e10\u5f3a\u5927\u610f\u5ff5\u4e0b\u3002\u90aa\u6076\u7684\u9b54\u6cd5\u7b3c\u7f69\u4e86\u6251\u514b\u738b\u56fd\u7684\u5929\u7a7a...\u738b\u56fd\u541b\u4e3b\u548c\u81e3\u6c11\u7684\u5b89\u9038\u751f\u6d3b\u6d88\u5931\u4e86\u3002\u6251\u514b\u81e3\u6c11\u88ab\u9b54\u6cd5\u5e08\u7684\u9ed1\u6697\u9b54\u6cd5\u6240\u63a7\u5236\uff0c\u4e27\u5931\u4e86\u610f\u8bc6\u62e5\u62a4\u5c0f\u4e11\u505a\u4e86\u56fd\u738b.",
                "\u800c\u4ed6\u4eec\u66fe\u7ecf\u5584\u826f\u7684\u56fd\u738b\u548c\u738b\u540e\u88ab\u5927\u9b54\u6cd5\u5e08\u5c0f\u4e11\u5173\u5230\u4e86\u9634\u6697\u7684\u5730\u7262\u2026\u2026\u4e8e\u662f\u6211\u4eec\u7684J\u738b\u5b50\uff0c\u6211\u4eec\u53ef\u7231\u7684\u4e3b\u4eba\u516c\u5f00\u59cb\u4e86\u4ed6\u62ef\u6551\u7236\u6bcd\uff0c\u6062\u590d\u5730\u4f4d\u7684\u8363\u8a89\u4e4b\u6218\u3002\u76ee\u6807\uff1a\u89e3\u8131\u4e27\u5931\u610f\u8bc6\u7684\u6251\u514b\u81e3\u6c11\u4eec\uff0c\u6253\u8d25\u5185\u5fc3\u548c\u5916\u8868\u4e00\u6837\u4e11\u964b\u5374\u5b9e\u529b\u5f3a\u5927\u7684\u654c\u4eba\u5927\u9b54\u6cd5\u5e08\uff01"};
        backWidth = 0;
        bannerTimer = 0;
        bannerX = WIDTH;
    }

    public final void startGame() {
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        instance = this;
        Display.getDisplay(cMIDlet.instance).setCurrent(this);
        new Thread(this).start();
    }

    private static void releaseGameImages() {
        player1_1 = null;
        player2_1 = null;
        player3_1 = null;
        player4_1 = null;
        player5_1 = null;
        player1_2 = null;
        player2_2 = null;
        player3_2 = null;
        player4_2 = null;
        player5_2 = null;
        player1_3 = null;
        player2_3 = null;
        player3_3 = null;
        player4_3 = null;
        player5_3 = null;
        mapImage[0] = null;
        mapImage[1] = null;
        mapImage[2] = null;
        Scene.reset();
        System.gc();
    }

    private static void releaseSelectImages() {
        chooseBackdrop = null;
        chooseBack = null;
        selectFrameImage = null;
        for (int i = 0; i < choosep.length; i++) {
            choosep[i] = null;
        }
        for (int i = 0; i < portraitImages.length; i++) {
            portraitImages[i] = null;
            thumbnailImages[i] = null;
        }
    }

    private static void loadSelectImages() {
        try {
            if (dialogImage == null) {
                dialogImage = Image.createImage("/dalog.png");
            }
            if (chooseBackdrop == null) {
                chooseBackdrop = Image.createImage("/back.png");
            }
            if (chooseBack == null) {
                chooseBack = Image.createImage("/head/choosep_back.png");
            }
            if (selectFrameImage == null) {
                selectFrameImage = Image.createImage("/head/lvkuang.png");
            }
            if (choosep[0] == null) {
                for (int i = 0; i < choosep.length; i++) {
                    choosep[i] = Image.createImage("/head/choosep_" + i + ".png");
                }
            }
            for (int i = 0; i < portraitImages.length; i++) {
                portraitImages[i] = Image.createImage("/head/t" + i + ".png");
                thumbnailImages[i] = Image.createImage("/head/t_" + i + ".png");
            }
        } catch (Exception e) {
        }
    }

    private static void loadUiImages() {
        try {
            if (numImage == null) {
                numImage = Image.createImage("/UI/num.png");
            }
            if (headBar == null) {
                headBar = Image.createImage("/UI/ui.png");
            }
            if (hpImage == null) {
                hpImage = Image.createImage("/UI/hp.png");
            }
            if (mpImage == null) {
                mpImage = Image.createImage("/UI/mp.png");
            }
            if (mpImage2 == null) {
                mpImage2 = Image.createImage("/UI/mp1.png");
            }
            if (readyImage == null) {
                readyImage = Image.createImage("/UI/ready.png");
            }
            if (countDown123 != null) {
                return;
            }
            countDown123 = Image.createImage("/UI/321.png");
        } catch (Exception e) {
        }
    }

    private static boolean loadMenuImage(int index, String path) {
        try {
            menuImages[0] = Image.createImage(path);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void clearDisplay() {
        Display.getDisplay(cMIDlet.instance).setCurrent(null);
    }

    public final void paint(Graphics g) {
        heldKeys = ~prevKeys & pressedKeys;
        prevKeys = pressedKeys;
        graphics = g;
        directGraphicsView = DirectUtils.getDirectGraphics(g);
        setClipRect(0, 0, WIDTH, HEIGHT);
        try {
            switch (state) {
                case -7:
                    drawMoreScreen(graphics);
                    break;
                case -6:
                    drawLastScreen(graphics);
                    break;
                case -5:
                    drawHelpScreen(graphics);
                    break;
                case 1:
                    graphics.setColor(0xffffff);
                    graphics.fillRect(0, 0, WIDTH, HEIGHT);
                    if (splashPhase == 2) {
                    }
                    break;
                case 2:
                    loadBattle();
                    break;
                case 3: {
                    if (paintPhase <= 0) {
                        fillScreen(0);
                        paintPhase = 1;
                    }
                    if (loadFrame != 0 && loadFrame != 1) {
                        if (loadFrame == 2) {
                            scene = new Scene();
                        } else if (loadFrame < 3 || loadFrame > 12) {
                            if (loadFrame >= 13 && loadFrame <= 14) {
                                if (loadFrame == 13) {
                                    loadSpriteSheets();
                                } else {
                                    s_iBufferWidth = WIDTH + (tileWidth << 1) & ~(tileWidth - 1);
                                    s_iBufferHeight = HEIGHT - 16 + (tileHeight << 1) & ~(tileHeight - 1);
                                    directGraphics = DirectUtils.getDirectGraphics(gBack = (mapImageBuffer = Image
                                            .createImage(s_iBufferWidth, s_iBufferHeight)).getGraphics());
                                }
                            } else if (loadFrame != 15) {
                                state = 5;
                                if (soundOn) {
                                    playMusic("soundopen", true, 1);
                                }
                                paintPhase = 1;
                                break;
                            }
                        }
                    }
                    fillScreen(0);
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.setColor(0xffffff);
                    graphics.drawString("\u6b63\u5728\u52a0\u8f7d\u4e2d...", WIDTH - font.charWidth('哈') * 6 >> 1,
                            HEIGHT - fontHeight >> 1, 0);
                    loadFrame++;
                    break;
                }
                case 4: {
                    setClipRect(0, 0, WIDTH, HEIGHT);
                    fillScreen(0);
                    graphics.setColor(0xff0000);
                    graphics.drawString("\u8bf7\u9009\u62e9\u5173\u5361\uff1a" + stageIndex, 0, HEIGHT / 2, 0);
                    break;
                }
                case 5: {
                    fillScreen(0);
                    graphics.drawImage(menuImages[0], WIDTH / 2 - menuImages[0].getWidth() / 2, 0, 20);
                    Canvas_DrawImage(menuImages[1], WIDTH / 2 - menuImages[1].getWidth() / 2,
                            HEIGHT - 20 - menuImages[1].getHeight(), -1, -1, 0, 0);
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    if (menuSelection == 7) {
                        graphics.setColor(0xff0000);
                    } else {
                        graphics.setColor(0xffffff);
                    }
                    graphics.setFont(font);
                    graphics.drawString("<", (WIDTH - (font.charWidth('啊') << 2) >> 1) - 20, HEIGHT - 53, 0);
                    graphics.drawString("" + menuItemsMain[menuSelection],
                            WIDTH - (font.charWidth('哈') << 2) >> 1, HEIGHT - 53, 0);
                    graphics.drawString(">", (WIDTH + (font.charWidth('啊') << 2) >> 1) + 10, HEIGHT - 53, 0);
                    int max = 6;
                    if (isControl(4112)) {
                        if (showMoreGames) {
                            max = 7;
                            menuCursor--;
                            if (menuCursor < 0) {
                                menuCursor = 6;
                            }
                            if (!settingsEnabled && menuItemsFull[menuCursor] == 3) {
                                menuCursor--;
                            }
                        } else {
                            menuCursor--;
                            if (menuCursor < 0) {
                                menuCursor = 5;
                            }
                            if (!settingsEnabled && menuItemsShort[menuCursor] == 3) {
                                menuCursor--;
                            }
                        }
                        menuSelection = showMoreGames ? menuItemsFull[menuCursor] : menuItemsShort[menuCursor];
                    }
                    if (isControl(8256)) {
                        if (showMoreGames) {
                            menuCursor++;
                            if (menuCursor > 6) {
                                menuCursor = 0;
                            }
                            if (!settingsEnabled && menuItemsFull[menuCursor] == 3) {
                                menuCursor++;
                            }
                        } else {
                            menuCursor++;
                            if (menuCursor > max - 1) {
                                menuCursor = 0;
                            }
                            if (!settingsEnabled && menuItemsShort[menuCursor] == 3) {
                                menuCursor++;
                            }
                        }
                        menuSelection = showMoreGames ? menuItemsFull[menuCursor] : menuItemsShort[menuCursor];
                    }
                    if (isControl(49184)) {
                        switch (menuSelection) {
                            case 1:
                                resetStory();
                                roomNumber = 0;
                                state = 12;
                                TextPager.resetAll();
                                storyMode = true;
                                playerWon = false;
                                battleOver = false;
                                break;
                            case 2:
                                TextPager.resetAll();
                                storyMode = false;
                                loadSelectImages();
                                roomNumber = Math.abs(random.nextInt() % 4);
                                state = 100;
                                playerWon = false;
                                battleOver = false;
                                break;
                            case 3:
                            case 4:
                            case 5:
                                openSubMenu(menuSelection);
                                break;
                            case 6:
                                if (showMoreGames) {
                                    state = -7;
                                    fromMenu = false;
                                    break;
                                }
                                state = 0;
                                break;
                            case 7:
                                state = -5;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                case 7: {
                    if (dialogActive && storyMode) {
                        drawMap(Scene.cameraX, Scene.cameraY);
                        Scene.draw();
                        drawHud();
                        updateDialog();
                        break;
                    }
                    if (bannerActive) {
                        drawMap(Scene.cameraX, Scene.cameraY);
                        Scene.draw();
                        drawHud();
                        bannerTimer++;
                        if (bannerTimer < 5) {
                            graphics.setColor(0);
                            graphics.fillRect(0, (HEIGHT >> 1) - 30, WIDTH, 20);
                            break;
                        }
                        if (bannerTimer < 10) {
                            graphics.setColor(0);
                            graphics.fillRect(0, (HEIGHT >> 1) - 37, WIDTH, 34);
                            break;
                        }
                        if (bannerTimer < 15) {
                            graphics.setColor(0);
                            graphics.fillRect(0, (HEIGHT >> 1) - 44, WIDTH, 48);
                            break;
                        }
                        if (bannerTimer < 20) {
                            graphics.setColor(0);
                            graphics.fillRect(0, (HEIGHT >> 1) - 58, WIDTH, 75);
                            break;
                        }
                        if (bannerTimer < 50) {
                            graphics.setColor(0);
                            graphics.fillRect(0, (HEIGHT >> 1) - 58, WIDTH, 75);
                            graphics.drawImage(bannerBack, bannerX, (HEIGHT >> 1) - 57, 0);
                            graphics.setClip(0, (HEIGHT >> 1) - 57, WIDTH, 72);
                            graphics.drawImage(bannerFace, bannerX + (WIDTH - 90) / 2, (HEIGHT >> 1) - 57, 0);
                            bannerX -= 10;
                            if (bannerX <= 0) {
                                bannerX = 0;
                            }
                            break;
                        }
                        bannerTimer = 0;
                        bannerX = WIDTH;
                        bannerActive = false;
                        setTransitionFace(-1);
                        break;
                    }
                    if (battleOver) {
                        drawMap(Scene.cameraX, Scene.cameraY);
                        Scene.draw();
                        drawHud();
                        if (playerWon) {
                            Canvas_DrawImage(readyImage, WIDTH / 2 - 55, HEIGHT / 2 - 24, 110, 41, 0, 0);
                        } else {
                            Canvas_DrawImage(readyImage, WIDTH / 2 - 55, HEIGHT / 2 - 24, 110, 41, 0, 42);
                        }
                        resultTimer++;
                        if (resultTimer > 20) {
                            state = 2;
                            if (!playerWon) {
                                returnToMenu();
                            }
                            battleOver = false;
                        }
                        if (storyMode) {
                            updateDialog();
                            break;
                        }
                        dialogActive = false;
                        break;
                    }
                    if (countdownActive) {
                        drawMap(Scene.cameraX, Scene.cameraY);
                        Scene.draw();
                        drawHud();
                        resultTimer++;
                        if (resultTimer > 20) {
                            Canvas_DrawImage(countDown123, WIDTH / 2 - 14, HEIGHT / 2 - 20, 28, 40,
                                    (resultTimer / 15 - 2) * 28, 0);
                        } else if (resultTimer >= 0) {
                            Canvas_DrawImage(readyImage, WIDTH / 2 - 55, HEIGHT / 2 - 24, 110, 41, 0, 84);
                        }
                        if (resultTimer > 70) {
                            resultTimer = 0;
                            countdownActive = false;
                        }
                        break;
                    }
                    if (isControl(32768)) {
                        state = 14;
                        loadUiImages();
                    }
                    scene.step();
                    drawMap(Scene.cameraX, Scene.cameraY);
                    if (!useSolidBg) {
                        fillScreen(bgColor);
                    }
                    Scene.draw();
                    drawHud();
                    if (hitEffectActive) {
                        int hitFrame;
                        if ((hitFrame = hitEffectTick) >= 6) {
                            hitFrame = 6;
                        }
                        Canvas_DrawImage(hitImage, WIDTH - hitImage.getWidth() - 20, HEIGHT / 2 - 40, 53, 24, 0,
                                hitFrame / 3 % 3 * 24);
                        drawNumber(comboNumImage, comboCount, WIDTH - hitImage.getWidth() - 30, HEIGHT / 2 - 40 + 2, 20,
                                22, 1);
                        if (++hitEffectTick > 20) {
                            hitEffectTick = 0;
                            hitEffectActive = false;
                            comboCount = 0;
                        }
                    }
                    if (stageTransition) {
                        drawTransition(WIDTH / 16, 3);
                    }
                    break;
                }
                case 9: {
                    setClipRect(0, 0, WIDTH, HEIGHT);
                    graphics.setColor(0);
                    drawMap(Scene.cameraX, Scene.cameraY);
                    Scene.draw();
                    drawHud();
                    drawSoftKeys("\u786e\u8ba4", null);
                    if ((heldKeys & 0x10000) != 0) {
                        if (stageIndex <= 16) {
                            state = 2;
                            playerData[1] = playerData[2];
                            break;
                        }
                        returnToMenu();
                        break;
                    }
                    if ((heldKeys & 0x8000) != 0) {
                        returnToMenu();
                    }
                    break;
                }
                case 11: {
                    if (isControl(65536)) {
                        if (returnState == 0) {
                            state = 5;
                        } else {
                            state = returnState;
                            returnState = 0;
                        }
                        scrollAction = -1;
                        pageNumber = 0;
                        lineOffset = 0;
                        if (returnState != 0) {
                            state = 5;
                        }
                        break;
                    }
                    if (subMenu != 3 && subMenu != 4) {
                        if (subMenu == 2 && isControl(49184)) {
                            soundOn = !soundOn;
                            paintPhase = 0;
                            if (!soundOn) {
                                stopMusic();
                            } else if (returnState == 0) {
                                playMusic("soundopen", true, 1);
                            } else {
                                playMusic("soundin", true, 1);
                            }
                        }
                    } else if ((heldKeys & 0x404) != 0) {
                        scrollAction = 2;
                        paintPhase = 0;
                    } else if (isControl(51488)) {
                        scrollAction = 1;
                        paintPhase = 0;
                    }
                    if (paintPhase == 0) {
                        graphics.setColor(0);
                        graphics.setClip(0, 0, WIDTH, HEIGHT);
                        graphics.fillRect(0, 0, WIDTH, HEIGHT);
                    } else if (paintPhase == 1) {
                        if (subMenu == 4) {
                            pageCount = 1;
                            drawScrollText("\u5173\u4e8e^\u6e38\u620f\u540d\u79f0^\u7ec8\u6781\u683c\u6597\u62f3\u738b^\u53d1\u884c\u5546\uff1a^\u793a\u4f8b\u51fa\u7248^\u5de5\u4f5c\u5ba4^\u5ba2\u670d\u7535\u8bdd\uff1a^000-00000000^\u5ba2\u670d\u90ae\u7bb1\uff1a^support@^publisher.example",
                                    16770143);
                        } else if (subMenu == 3) {
                            pageCount = 1;
                            drawScrollText("\u5e2e\u52a9\uff1a^4/6\u952e\u4e3a\u5de6\u53f3\u65b9\u5411\u952e\u3002^2\u952e\u4e3a\u8df3\u3002^1\u952e\u4e3a\u5411\u540e\u8df3\u8dc3^3\u952e\u4e3a\u5411\u524d\u8df3\u8dc3^5\u952e\u4e3a\u666e\u901a\u653b\u51fb^#\u952e\u4e3a\u5fc5\u6740\u653b\u51fb",
                                    16770143);
                        } else if (subMenu == 2) {
                            pageCount = 1;
                            drawScrollText(soundLabel = soundOn ? "\u97f3\u4e50\uff1a\u5f00\u542f" : "\u97f3\u4e50\uff1a\u5173\u95ed",
                                    16770143);
                        }
                        if ((subMenu == 3 || subMenu == 4) && pageNumber + 1 != pageCount) {
                            drawSoftKeys("\u4e0b\u4e00\u9875", null);
                        }
                        if (subMenu == 2) {
                            drawSoftKeys("\u786e\u5b9a", null);
                        }
                        drawSoftKeys(null, "\u8fd4\u56de");
                        drawOutlinedText((pageNumber + 1) + "/" + pageCount, -1, HEIGHT - fontHeight, 0, 0xffffff);
                    }
                    paintPhase++;
                    break;
                }
                case 12:
                    drawScrollingText(splitText(storyText, WIDTH - 100));
                    break;
                case 13:
                    drawScrollingText(splitText(endingText, WIDTH - 100));
                    break;
                case 14:
                    drawPauseMenu();
                    break;
                case 100: {
                    fillScreen(0);
                    int cols = WIDTH / 60 + 1;
                    int rows = HEIGHT / 40 + 1;
                    System.out.println("w1 = " + cols + "," + rows);
                    for (int col = -2; col < cols + 2; col++) {
                        for (int row = -2; row < rows + 2; row++) {
                            Canvas_DrawImage(chooseBackdrop, col * 60 + bgScrollX, row * 40 + bgScrollY, -1, -1, 0, 0);
                        }
                    }
                    // 背景沿四个斜向循环滚动
                    switch (bgScrollDir) {
                        case 0:
                            bgScrollX--;
                            bgScrollY--;
                            if (bgScrollX >= -60 && bgScrollY >= -40) {
                                break;
                            }
                            bgScrollX = 0;
                            bgScrollY = 0;
                            bgScrollDir = 1;
                            break;
                        case 1:
                            bgScrollX++;
                            bgScrollY--;
                            if (bgScrollX <= 60 && bgScrollY >= -40) {
                                break;
                            }
                            bgScrollX = 0;
                            bgScrollY = 0;
                            bgScrollDir = 2;
                            break;
                        case 2:
                            bgScrollX++;
                            bgScrollY++;
                            if (bgScrollX <= 60 && bgScrollY <= 40) {
                                break;
                            }
                            bgScrollX = 0;
                            bgScrollY = 0;
                            bgScrollDir = 3;
                            break;
                        case 3:
                            bgScrollX--;
                            bgScrollY++;
                            if (bgScrollX >= -60 && bgScrollY <= 40) {
                                break;
                            }
                            bgScrollX = 0;
                            bgScrollY = 0;
                            bgScrollDir = 0;
                            break;
                        default:
                            break;
                    }
                    Canvas_DrawImage(chooseBack, 0, 0, WIDTH, HEIGHT, 0, 0);
                    Canvas_DrawImage(dialogImage, 0, HEIGHT - dialogImage.getHeight(), -1, -1, 0, 0);
                    if (playerSelect[0] <= 2) {
                        if (isControl(1028)) {
                            if (playerSelect[0] > 0) {
                                playerSelect[0]--;
                                TextPager.resetAll();
                            }
                        } else if (isControl(2304) && playerSelect[0] < 2) {
                            playerSelect[0]++;
                            TextPager.resetAll();
                        }
                    }
                    if (playerSelect[0] >= 2) {
                        if (isControl(4112) && playerSelect[0] > 2) {
                            playerSelect[0]--;
                            TextPager.resetAll();
                        }
                        if (isControl(8256) && playerSelect[0] < 4) {
                            playerSelect[0]++;
                            TextPager.resetAll();
                        }
                    }
                    TextPager.drawScrolling(graphics, characterInfo[playerSelect[0]], 30, HEIGHT - 88, WIDTH - 50, 75,
                            0xffffff, 1, -1);
                    graphics.setColor(-1);
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.drawImage(choosep[0], 10, 5, 0);
                    graphics.drawImage(choosep[1], 10, 50, 0);
                    graphics.drawImage(choosep[2], WIDTH - 80, 40, 0);
                    graphics.drawImage(thumbnailImages[playerSelect[0]],
                            16 + (playerSelect[0] > 2 ? playerSelect[0] - 2 : 0) * 47,
                            55 + (playerSelect[0] > 2 ? 2 : playerSelect[0] % 3) * 44, 0);
                    graphics.drawImage(selectFrameImage, 16 + (playerSelect[0] > 2 ? playerSelect[0] - 2 : 0) * 47,
                            55 + (playerSelect[0] > 2 ? 2 : playerSelect[0] % 3) * 44, 0);
                    graphics.setClip(164, 44, 71, 66);
                    graphics.drawImage(portraitImages[playerSelect[0]], WIDTH - 80, 40, 0);
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    if (isControl(49184)) {
                        state = 2;
                        TextPager.resetAll();
                        releaseSelectImages();
                        break;
                    }
                    if (isControl(65536)) {
                        returnToMenu();
                    }
                    break;
                }
                case 101:
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.fillRect(0, 0, WIDTH, HEIGHT);
                    graphics.setColor(0xffffff);
                    graphics.drawString("\u6682\u505c", WIDTH / 2 - 10, HEIGHT / 2 - 10, 0);
                    drawSoftKeys(null, "\u8fd4\u56de");
                    if (isControl(65536)) {
                        pauseTimer = 1;
                    }
                    if (pauseTimer >= 1) {
                        pauseTimer++;
                        if (pauseTimer > 30) {
                            pauseTimer = 0;
                            state = prevState;
                            if (soundOn) {
                                if (prevState != 7 && prevState != 14) {
                                    playMusic("soundopen", true, 1);
                                    break;
                                }
                                playMusic("soundin", true, 1);
                            }
                        }
                    }
                    break;
                case 103: {
                    switch (introPage) {
                        case 0:
                            Canvas_DrawImage(null, 0, 34 - introScroll, WIDTH, HEIGHT, 0, 0);
                            graphics.setClip(0, 0, WIDTH, HEIGHT);
                            graphics.setColor(0);
                            graphics.fillRect(0, 0, WIDTH, 34);
                            graphics.fillRect(0, 178, WIDTH, HEIGHT - 144 + 34);
                            if (introScroll == 0 && ScrollEffect.play(graphics, false, 0)) {
                                introScroll = 1;
                            }
                            if (introScroll >= ((Image) null).getHeight() - 5 - 144) {
                                if (TextPager.isScrollIdle() && ScrollEffect.play(graphics, true, 2)) {
                                    introPage++;
                                    TextPager.resetAll();
                                }
                                break;
                            }
                            if (introScroll != 0) {
                                introScroll++;
                            }
                            break;
                        case 1:
                            Canvas_DrawImage(null, 0, 34 - introScroll, WIDTH, HEIGHT, 0, 0);
                            graphics.setClip(0, 0, WIDTH, HEIGHT);
                            graphics.setColor(0);
                            graphics.fillRect(0, 0, WIDTH, 34);
                            graphics.fillRect(0, 178, WIDTH, HEIGHT - 144 + 34);
                            if (introScroll == 143 && ScrollEffect.play(graphics, false, 0)) {
                                introScroll = 142;
                            }
                            if (introScroll == 0) {
                                if (TextPager.isScrollIdle() && ScrollEffect.play(graphics, true, 2)) {
                                    introScroll = 0;
                                    introPage++;
                                    TextPager.resetAll();
                                }
                                break;
                            }
                            if (introScroll != 143) {
                                introScroll--;
                            }
                            break;
                        case 2:
                            Canvas_DrawImage(null, 0, 34 - introScroll, WIDTH, HEIGHT, 0, 0);
                            graphics.setClip(0, 0, WIDTH, HEIGHT);
                            graphics.setColor(0);
                            graphics.fillRect(0, 0, WIDTH, 34);
                            graphics.fillRect(0, 178, WIDTH, HEIGHT - 144 + 34);
                            if (introScroll == 0 && ScrollEffect.play(graphics, false, 0)) {
                                introScroll = 1;
                            }
                            if (introScroll >= ((Image) null).getHeight() - 5 - 190) {
                                if (TextPager.isScrollIdle() && ScrollEffect.play(graphics, true, 2)) {
                                    introScroll = 0;
                                    state = 2;
                                    stageIndex = 17;
                                    levelBounds[0] = 0;
                                    levelBounds[1] = 144;
                                    levelBounds[2] = 527;
                                    TextPager.resetAll();
                                }
                                break;
                            }
                            if (introScroll != 0) {
                                introScroll++;
                            }
                            break;
                        default:
                            break;
                    }
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    TextPager.drawScrolling(graphics, introTexts[introPage], 20, HEIGHT - 130, WIDTH - 40, 120, 0xffffff, 1, 1);
                    break;
                }
                case 104:
                    drawNewGameConfirm();
                    break;
                case 216: {
                    fillScreen(0);
                    drawOutlinedText("\u662f\u5426\u5f00\u542f\u97f3\u4e50\uff1f", -1, HEIGHT - fontHeight - 12, 16770143, 0);
                    drawSoftKeys("\u662f", "\u5426");
                    if ((heldKeys & 0x8000) != 0) {
                        state = 3;
                        soundOn = true;
                        playMusic("soundopen", true, 1);
                        break;
                    }
                    if ((heldKeys & 0x10000) != 0) {
                        state = 3;
                        soundOn = false;
                    }
                    break;
                }
                case 250:
                    fillScreen(0);
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.setColor(0xffffff);
                    graphics.drawString("\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355\uff1f", WIDTH >> 1, 62, 17);
                    drawSoftKeys("\u662f", "\u5426");
                    if (isControl(65536)) {
                        state = returnState;
                        returnState = 0;
                        break;
                    }
                    if (isControl(32768)) {
                        returnState = 0;
                        returnToMenu();
                    }
                    break;
                default:
                    break;
            }
            if (releasedKeys != 0) {
                pressedKeys = 0;
            }
            releasedKeys = 0;
            graphics = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 过场方块动画：1 淡入，2 淡出，3 过关存档
    private void drawTransition(int columns, int mode) {
        graphics.setColor(0);
        setClipRect(0, 0, WIDTH, HEIGHT);
        if (mode == 1) {
            transitionSize++;
            if (transitionSize > 16) {
                loadStep = 1;
                return;
            }
        } else if (mode == 3) {
            transitionSize++;
            if (transitionSize > 16) {
                if (stageIndex < 17) {
                    int savedStage = stageIndex;
                    if (stageIndex == 5) {
                        stageIndex = 30;
                    }
                    byte[] buffer = null;
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream dos;
                        (dos = new DataOutputStream(baos)).writeInt(stageIndex);
                        buffer = baos.toByteArray();
                        baos.close();
                        dos.close();
                    } catch (Exception e) {
                    }
                    try {
                        RecordStore recordStore;
                        if ((recordStore = RecordStore.openRecordStore("wudangkkkk999", true)).getNumRecords() > 0) {
                            recordStore.setRecord(1, buffer, 0, buffer.length);
                        } else {
                            recordStore.addRecord(buffer, 0, buffer.length);
                        }
                        recordStore.closeRecordStore();
                    } catch (Exception e) {
                    }
                    stageIndex = savedStage;
                }
                stageIndex++;
                state = 2;
                levelBounds[1] = 220;
                levelBounds[2] = 383;
                stageTransition = false;
            }
        } else {
            transitionSize--;
            if (transitionSize < 0) {
                loadStep = 8;
                return;
            }
        }
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < HEIGHT / 16 + 1; row++) {
                graphics.fillRect((col << 4) + (16 - transitionSize) / 2, (row << 4) + (16 - transitionSize) / 2,
                        transitionSize, transitionSize);
            }
        }
    }

    private void updateDialog() {
        if (!dialogActive) {
            return;
        }
        int dialogTextColor = 14269306;
        try {
            if (dialogBoxImage == null) {
                dialogBoxImage = Image.createImage("/dalog.png");
            }
        } catch (Exception e) {
        }
        int offsetY = 0;
        // 标记为 1 的对话显示在屏幕上方
        if (dialogIndex < 69 && dialogOnTop[dialogIndex] == 1) {
            offsetY = -(HEIGHT - 50 >> 1);
        }
        Canvas_DrawImage(dialogBoxImage, 0, HEIGHT - dialogBoxImage.getHeight() + offsetY, WIDTH, dialogBoxImage.getHeight(), 0, 0);
        TextPager.drawPaged(graphics, dialogTexts[dialogIndex], dialogTextColor,
                WIDTH + 50 - font.charWidth('哈') * 7 >> 1,
                (42 - (fontHeight << 1) >> 1) + HEIGHT - 70 + offsetY, font.charWidth('哈') * 7, fontHeight << 1);
        int show = TextPager.getSpeaker();
        String str = "";
        switch (show) {
            case 1:
                str = "\u590f   \u5a1c";
                break;
            case 2:
                str = "\u514b\u4e3d\u4e1d";
                break;
            case 3:
                str = "\u987d   \u77f3";
                break;
            case 4:
                str = "\u6a31    ";
                break;
            case 5:
                str = "\u514b\u8bfa\u65af";
                break;
            case 6:
                str = "\u9ed1\u6843\u5c06\u519b";
                break;
            case 7:
                str = "\u5c0f\u4e11";
                break;
            case 17:
                str = "\u6251\u514b\u5175";
                break;
            case 21:
                str = null;
                break;
            default:
                break;
        }
        System.out.println("show = " + show);
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        graphics.setColor(0xffffff);
        if (show != 13 && str != null) {
            graphics.drawString(str, 8, (60 - (fontHeight << 1) >> 1) + HEIGHT - 90 + offsetY, 0);
        }
        if (isControl(49184)) {
            if (TextPager.isPageComplete()) {
                dialogPage++;
                if (!TextPager.nextPage()) {
                    dialogActive = false;
                    TextPager.reset(false);
                    switch (dialogIndex) {
                        case 4:
                        case 11:
                        case 17:
                            roomNumber++;
                            break;
                        case 25:
                            state = 13;
                            break;
                        default:
                            break;
                    }
                    if (TextPager.hasNextDialog()) {
                        showDialog(++dialogIndex);
                        return;
                    }
                }
            } else {
                TextPager.showAll();
            }
        }
    }

    public static void showDialog(int index) {
        if (!dialogActive) {
            dialogPage = 0;
            dialogIndex = index;
            dialogActive = true;
            TextPager.reset(false);
        }
    }

    private void loadBattle() {
        frameDelay = 40L;
        levelActive = true;
        if (loadStep == 0) {
            timeTicks = 0;
            dialogActive = false;
            hitEffectActive = false;
            comboCount = 0;
            resultTimer = 0;
            levelBounds[1] = 120;
            levelBounds[2] = 383;
            for (int i = 0; i < playerData.length; i++) {
                playerData[i] = initialPlayerData[i];
            }
            if (storyMode) {
                switch (roomNumber) {
                    case 0:
                        playerSelect[0] = 0;
                        playerSelect[1] = 1;
                        playerSheetIndex[1] = 4;
                        showDialog(0);
                        break;
                    case 1:
                        playerSelect[0] = 0;
                        playerSelect[1] = 2;
                        playerSheetIndex[1] = 7;
                        showDialog(6);
                        break;
                    case 2:
                        playerSelect[0] = 0;
                        playerSelect[1] = 3;
                        playerSheetIndex[1] = 10;
                        showDialog(14);
                        break;
                    case 3:
                        playerSelect[0] = 0;
                        playerSelect[1] = 4;
                        playerSheetIndex[1] = 13;
                        showDialog(19);
                        break;
                    default:
                        break;
                }
                playerSheetIndex[0] = 0;
            } else {
                do {
                    playerSelect[1] = Math.abs(random.nextInt() % 5);
                } while (playerSelect[1] == playerSelect[0]);
                switch (playerSelect[0]) {
                    case 0:
                        playerSheetIndex[0] = 0;
                        break;
                    case 1:
                        playerSheetIndex[0] = 4;
                        break;
                    case 2:
                        playerSheetIndex[0] = 7;
                        break;
                    case 3:
                        playerSheetIndex[0] = 10;
                        break;
                    case 4:
                        playerSheetIndex[0] = 13;
                        break;
                    default:
                        break;
                }
                switch (playerSelect[1]) {
                    case 0:
                        playerSheetIndex[1] = 0;
                        break;
                    case 1:
                        playerSheetIndex[1] = 4;
                        break;
                    case 2:
                        playerSheetIndex[1] = 7;
                        break;
                    case 3:
                        playerSheetIndex[1] = 10;
                        break;
                    case 4:
                        playerSheetIndex[1] = 13;
                        break;
                    default:
                        break;
                }
            }
            battleFlag = false;
            lineOffset = 0;
            Scene.typeCount = 0;
            Scene.load(spriteData, spriteData.length);
            Scene.restoreSprites(false);
            Scene.restoreSprites(false);
            if (paintPhase == 0) {
                mapDirty = true;
                paintPhase = 1;
            }
            drawTransition(WIDTH / 16, 1);
            return;
        }
        if (loadStep == 1) {
            playerStep = 0;
            followSlot = 0;
            cameraMode = 0;
            mapDirty = true;
            Scene.cameraX = 0;
            Scene.cameraY = 0;
            System.out.println("\u52a0\u56fe\u6ca1" + stageIndex);
            releaseGameImages();
            try {
                loadUiImages();
                if (playerTagImage == null) {
                    playerTagImage = Image.createImage("/1p2p.png");
                }
                if (ceoImage == null) {
                    ceoImage = Image.createImage("/ceo.png");
                }
                if (comboNumImage == null) {
                    comboNumImage = Image.createImage("/stage2.png");
                }
                if (hitImage == null) {
                    hitImage = Image.createImage("/hit.png");
                }
                if (heroImage == null) {
                    heroImage = Image.createImage("/nanzhujiao_1.png");
                }
            } catch (Exception e) {
            }
            loadTileMap("/p" + stageIndex + ".bin");
            loadStep = 2;
            return;
        }
        if (loadStep == 2) {
            try {
                if (mapImage[2] == null) {
                    mapImage[2] = Image.createImage("/back_" + (roomNumber + 1) + ".png");
                }
                backWidth = mapImage[2].getWidth();
                numTile[0] = mapImage[0].getWidth() / tileWidth;
                numTile[1] = mapImage[1].getWidth() / tileWidth;
            } catch (Exception e) {
            }
            scene.update();
            Scene.init();
            loadStep = 7;
        }
        if (loadStep == 7) {
            drawMap(Scene.cameraX, Scene.cameraY);
            Scene.draw();
            drawHud();
            drawTransition(WIDTH / 16, 2);
            return;
        }
        if (loadStep == 8) {
            loadStep = 0;
            paintPhase = 0;
            followSlot = 2;
            if (soundOn) {
                playMusic("soundin", true, 1);
            }
            state = 7;
            countdownActive = true;
            return;
        }
        loadStep++;
    }

    // 按键码映射为内部按键位
    private static int keyCodeToJavaCanvasCode(int keyCode) {
        switch (keyLayout) {
            case 1:
                switch (keyCode) {
                    case -7:
                        return 65536;
                    case -6:
                        return 32768;
                    case -5:
                        return 16416;
                    case -4:
                        return 8256;
                    case -3:
                        return 4112;
                    case -2:
                        return 2304;
                    case -1:
                        return 1028;
                    default:
                        break;
                }
                break;
            case 2:
                switch (Math.abs(keyCode)) {
                    case 1:
                        return 1028;
                    case 2:
                        return 4112;
                    case 5:
                        return 8256;
                    case 6:
                        return 2304;
                    case 20:
                        return 16416;
                    case 21:
                        return 32768;
                    case 22:
                        return 65536;
                    default:
                        break;
                }
                break;
            case 3:
                switch (keyCode) {
                    case -22:
                        return 65536;
                    case -21:
                        return 32768;
                    case -5:
                        return 16416;
                    case -4:
                        return 8256;
                    case -3:
                        return 4112;
                    case -2:
                        return 2304;
                    case -1:
                        return 1028;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        switch (keyCode) {
            case KEY_POUND:
                return 524288;
            case KEY_STAR:
                return 262144;
            case KEY_NUM0:
                return 1;
            case KEY_NUM1:
                return 2;
            case KEY_NUM2:
                return 4;
            case KEY_NUM3:
                return 8;
            case KEY_NUM4:
                return 16;
            case KEY_NUM5:
                return 32;
            case KEY_NUM6:
                return 64;
            case KEY_NUM7:
                return 128;
            case KEY_NUM8:
                return 256;
            case KEY_NUM9:
                return 512;
            default:
                return 0;
        }
    }

    public final void keyPressed(int code) {
        if (inputLocked > 0) {
            return;
        }
        pressedKeys = keyCodeToJavaCanvasCode(code);
    }

    public final void keyReleased(int code) {
        int key = keyCodeToJavaCanvasCode(code);
        if ((prevKeys & key) != 0) {
            pressedKeys &= ~key;
            return;
        }
        releasedKeys |= key;
    }

    private static boolean isControl(int key) {
        if ((heldKeys & key) != 0) {
            return true;
        }
        return false;
    }

    public final void keyRepeated(int code) {
        if (inputLocked > 0) {
            return;
        }
        pressedKeys = keyCodeToJavaCanvasCode(code);
    }

    protected final void hideNotify() {
        stopMusic();
        resumePending = true;
        isHidden = true;
        if (state != 101) {
            prevState = state;
        }
        if (state != 6) {
            state = 101;
        }
    }

    protected final void showNotify() {
        isHidden = false;
        resumePending = false;
        if (state == 7 && !dialogActive) {
            paintPhase = -1;
            state = 9;
            inputLocked = 2;
            prevKeys = 0;
            heldKeys = 0;
            pressedKeys = 0;
        }
    }

    private static void repaintNow() {
        instance.repaint();
        instance.serviceRepaints();
    }

    private static void waitFrames(int frames, int ms) {
        long startTime = System.currentTimeMillis();
        frameCount = -1;
        while (frameCount < 1) {
            Thread.yield();
            if (!isHidden) {
                repaintNow();
                frameCount++;
                long elapsed;
                do {
                    Thread.yield();
                } while ((elapsed = System.currentTimeMillis() - startTime) < ms && elapsed >= 0L);
                startTime = System.currentTimeMillis();
            }
        }
    }

    public final void run() {
        fontHeight = (short) font.getHeight();
        Thread.yield();
        state = 3;
        try {
            if (menuImages[0] == null) {
                menuImages[0] = Image.createImage("/splash.png");
            }
            if (menuImages[1] == null) {
                menuImages[1] = Image.createImage("/splash_back.png");
            }
        } catch (Exception e) {
        }
        splashPhase = 1;
        waitFrames(1, 800);
        splashPhase = 2;
        waitFrames(1, 600);
        while (state != 0) {
            Thread.yield();
            if (!isHidden) {
                if (inputLocked > 0) {
                    inputLocked--;
                }
                lastFrameTime = System.currentTimeMillis();
                repaintNow();
                if (!resumePending) {
                    long timeUsed;
                    do {
                        Thread.yield();
                    } while ((timeUsed = System.currentTimeMillis() - lastFrameTime) < frameDelay && timeUsed >= 0L);
                }
            }
        }
        cMIDlet.instance.destroyApp(true);
    }

    public static int readShort(InputStream stream) {
        try {
            return (stream.read() & 0xff) << 8 | stream.read() & 0xff;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static int readByte(InputStream stream) {
        try {
            return stream.read();
        } catch (Exception e) {
            return -1;
        }
    }

    public static int readBytes(InputStream stream, byte[] data, int offset, int count) {
        try {
            for (int i = 0; i < count; i++) {
                data[offset + i] = (byte) stream.read();
            }
            return count;
        } catch (Exception e) {
            return -1;
        }
    }

    static final int readShortAt(byte[] data, int offset) {
        int high;
        if ((high = data[offset++]) < 0) {
            high += 256;
        }
        int value = (high << 8) + data[offset];
        if (data[offset] < 0) {
            value += 256;
        }
        return value;
    }

    private int loadTileMap(String mapPath) {
        int length = 0;
        try {
            InputStream mapStream = getClass().getResourceAsStream(mapPath);
            tileDatas = new byte[1][];
            mapWidth = new int[1];
            System.out.println("s_iTileBorderX = " + mapWidth[0]);
            mapHeight = new int[1];
            layerOffset = new int[1];
            for (int i = 0; i < 1; i++) {
                mapWidth[0] = readShort(mapStream);
                mapHeight[0] = readShort(mapStream);
                tileWidth = readShort(mapStream);
                tileHeight = readShort(mapStream);
                // 每格两字节，共两层
                int layerSize;
                int bufferByte = (layerSize = mapHeight[0] * mapWidth[0] << 1) << 1;
                layerOffset[0] = layerSize;
                tileDatas[0] = new byte[bufferByte];
                length = 8 + readBytes(mapStream, tileDatas[0], 0, bufferByte);
            }
            mapStream.close();
            return length;
        } catch (Exception e) {
            return -1;
        }
    }

    private int loadSpriteSheets() {
        try {
            InputStream stream;
            int count = readShort(stream = getClass().getResourceAsStream("/a.bin"));
            int dataLength = 2;
            Scene.objects = new Frame[count];
            for (int i = 0; i < count; i++) {
                Frame temp = new Frame();
                Scene.objects[i] = temp;
                int start = dataLength;
                temp.frameIndex = readShort(stream);
                System.out.println("ID==" + temp.frameIndex);
                int value = readShort(stream);
                temp.frameData = new byte[value << 2];
                int size = 4 + readBytes(stream, temp.frameData, 0, value << 2);
                int maskCount = readShort(stream);
                size += 2;
                temp.maskData = new byte[maskCount << 3];
                temp.frameParts = new byte[maskCount][];
                for (int j = 0; j < maskCount; j++) {
                    readByte(stream);
                    int partCount = readByte(stream);
                    size += 2;
                    temp.frameParts[j] = new byte[partCount << 2];
                    size = size + readBytes(stream, temp.frameParts[j], 0, partCount << 2)
                            + readBytes(stream, temp.maskData, j << 3, 8);
                }
                int groupCount = readShort(stream);
                size += 2;
                temp.partCounts = new byte[groupCount];
                temp.frameOffsets = new byte[groupCount][];
                temp.flags = new byte[groupCount];
                temp.anchors = new short[groupCount << 2];
                for (int j = 0; j < groupCount; j++) {
                    int blockSize = readByte(stream);
                    int offsetCount = readByte(stream);
                    size += 2;
                    temp.partCounts[j] = (byte) offsetCount;
                    temp.frameOffsets[j] = new byte[offsetCount << 1];
                    size += readBytes(stream, temp.frameOffsets[j], 0, offsetCount << 1);
                    temp.flags[j] = (byte) readByte(stream);
                    size++;
                    int anchorCount = (blockSize - 1 - (offsetCount << 1) - 1) / 2;
                    for (int k = 0; k < anchorCount; k++) {
                        temp.anchors[(j << 2) + k] = (short) readShort(stream);
                        size += 2;
                    }
                }
                dataLength = start + size;
            }
            stream.close();
            return dataLength;
        } catch (Exception e) {
            return 0;
        }
    }

    private static void fillScreen(int color) {
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        graphics.setColor(color);
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
    }

    private static final void setClipRect(int x, int y, int width, int height) {
        graphics.setClip(0, 0, width, height);
    }

    private void drawHud() {
        graphics.drawImage(headBar, WIDTH >> 1, 0, 17);
        Canvas_DrawImage(hpImage, 28, 12, playerData[1] * 75 / playerData[2], 5, 0, 0);
        Canvas_DrawImage(hpImage, 213 - playerData[6] * 75 / playerData[7], 12, 75, 5,
                75 - playerData[6] * 75 / playerData[7], 0);
        Canvas_DrawImage(mpImage, 28, 20, playerData[3] * 56 / playerData[4], 5, 0, 0);
        graphics.setClip(213 - playerData[8] * 56 / playerData[9], 20, 56, 5);
        graphics.drawImage(mpImage2, 157, 20, 0);
        int time = 99 - timeTicks / 20;
        if (!countdownActive && state == 7) {
            timeTicks++;
        }
        drawNumber(numImage, time, WIDTH / 2 - 7, 10, 8, 14, 0);
        if (timeTicks % 20 == 0) {
            playerData[3] += 2;
            if (playerData[3] > playerData[4]) {
                playerData[3] = playerData[4];
            }
            playerData[8] += 2;
            if (playerData[8] > playerData[9]) {
                playerData[8] = playerData[9];
            }
        }
        if (time == 0) {
            if (storyMode) {
                System.out.println("\u8fdb\u4e86\u8fdb\u4e86\u8fdb\u4e86\u8fdb\u4e86");
                if (playerData[1] > playerData[6]) {
                    switch (roomNumber) {
                        case 0:
                            showDialog(4);
                            break;
                        case 1:
                            showDialog(11);
                            break;
                        case 2:
                            showDialog(17);
                            break;
                        case 3:
                            showDialog(23);
                            break;
                        default:
                            break;
                    }
                    playerWon = true;
                    battleOver = true;
                    return;
                }
                playerWon = false;
                battleOver = true;
                return;
            }
            if (playerData[1] > playerData[6]) {
                playerWon = true;
                battleOver = true;
                return;
            }
            playerWon = false;
            battleOver = true;
        }
    }

    private void drawMap(int mapLeft, int mapTop) {
        if (mapLeft < 9999) {
            graphics.setClip(0, 0, WIDTH, HEIGHT);
            graphics.drawImage(mapImage[2], -40 - Scene.cameraX % backWidth, 0, 0);
            graphics.drawImage(mapImage[2], -40 - Scene.cameraX % backWidth + backWidth, 0, 0);
            graphics.drawImage(mapImage[2], -40 - Scene.cameraX % backWidth + (backWidth << 1), 0, 0);
            return;
        }
        if (stageIndex == 0) {
            graphics.setClip(0, 0, WIDTH, HEIGHT);
            graphics.drawImage(mapImage[2], -Scene.cameraX, -Scene.cameraY, 0);
            return;
        }
        if (stageIndex == 99) {
            Graphics BGGraphics = gBack;
            fillScreen(0);
            DirectGraphics dg = directGraphics;
            int startX;
            int endX = (startX = mapLeft / tileWidth) + WIDTH / tileWidth;
            int startY;
            int endY = (startY = mapTop / tileHeight) + HEIGHT / tileHeight;
            if (levelActive) {
                if (mapImage[2] != null
                        && (stageIndex <= 8 || stageIndex == 20 || stageIndex == 21 || stageIndex == 23)) {
                    BGGraphics.setClip(0, 0, WIDTH, HEIGHT);
                    BGGraphics.drawImage(mapImage[2], 0, 0, 0);
                }
                for (int y = startY; y <= endY; y++) {
                    for (int x = startX; x <= endX; x++) {
                        int type;
                        if ((type = getTileIndex(x, y)) != -1) {
                            int offsetX = x * tileWidth - mapLeft;
                            int offsetY = y * tileHeight - mapTop;
                            BGGraphics.setClip(offsetX, offsetY, tileWidth, tileHeight);
                            for (byte i = 0; i <= 1; i++) {
                                int layerStart = 0;
                                if (i < 1) {
                                    layerStart = layerOffset[0];
                                }
                                byte flag;
                                if (tileDatas[0][type + layerStart + 1] != -1
                                        && (flag = tileDatas[0][type + layerStart]) != -1) {
                                    int perRow = i == 1 ? numTile[0] : numTile[1];
                                    int tileId;
                                    int p2 = (tileId = (tileDatas[0][type + layerStart + 1] & 0xff)
                                            + ((flag & 1) << 8)) / perRow * tileHeight;
                                    int p1;
                                    tileSrcX = p1 = tileId % perRow * tileWidth;
                                    tileSrcY = p2;
                                    if (i > 0) {
                                        if ((flag & 0xc0) == 0) {
                                            BGGraphics.drawImage(mapImage[0], offsetX - p1, offsetY - p2, 20);
                                        } else {
                                            int transform = getDirection(flag, mapImage[0].getWidth(),
                                                    mapImage[0].getHeight());
                                            dg.drawImage(mapImage[0], offsetX - tileSrcX, offsetY - tileSrcY, 20,
                                                    transform);
                                        }
                                    } else if ((flag & 0xc0) == 0) {
                                        BGGraphics.drawImage(mapImage[1], offsetX - p1, offsetY - p2, 20);
                                    } else {
                                        int transform = getDirection(flag, mapImage[1].getWidth(),
                                                mapImage[1].getHeight());
                                        dg.drawImage(mapImage[1], offsetX - tileSrcX, offsetY - tileSrcY, 20, transform);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Canvas_DrawImage(mapImageBuffer, 0, 0, WIDTH, HEIGHT, 0, 0);
            return;
        }
        fillScreen(0xffffff);
        Graphics BGGraphics = gBack;
        int startX;
        int endX = (startX = mapLeft / tileWidth) + WIDTH / tileWidth;
        int startY;
        int endY = (startY = mapTop / tileHeight) + HEIGHT / tileHeight;
        if (mapDirty) {
            mapDirty = false;
            drawTiles(BGGraphics, startX, startY, endX, endY);
            bufferStartX = startX;
            bufferEndX = endX;
            bufferStartY = startY;
            bufferEndY = endY;
        }
        // 只补画新进入视野的行列
        if (bufferStartX != startX) {
            int a0;
            int a1;
            if (bufferStartX < startX) {
                a0 = bufferEndX + 1;
                a1 = endX;
            } else {
                a0 = startX;
                a1 = bufferStartX - 1;
            }
            drawTiles(BGGraphics, a0, startY, a1, endY);
            bufferStartX = startX;
            bufferEndX = endX;
        }
        if (bufferStartY != startY) {
            int a0;
            int a1;
            if (bufferStartY < startY) {
                a0 = bufferEndY + 1;
                a1 = endY;
            } else {
                a0 = startY;
                a1 = bufferStartY - 1;
            }
            drawTiles(BGGraphics, startX, a0, endX, a1);
            bufferStartY = startY;
            bufferEndY = endY;
        }
        int offsetX = mapLeft % s_iBufferWidth;
        int offsetY = mapTop % s_iBufferHeight;
        int offsetX1 = (mapLeft + WIDTH) % s_iBufferWidth;
        int offsetY1 = (mapTop + HEIGHT) % s_iBufferHeight;
        if (offsetX1 > offsetX) {
            if (offsetY1 > offsetY) {
                blitBuffer(offsetX, offsetY, WIDTH, HEIGHT, 0, 0);
                return;
            }
            blitBuffer(offsetX, offsetY, WIDTH, HEIGHT - offsetY1, 0, 0);
            blitBuffer(offsetX, 0, WIDTH, offsetY1, 0, HEIGHT - offsetY1);
            return;
        }
        if (offsetY1 > offsetY) {
            blitBuffer(offsetX, offsetY, WIDTH - offsetX1, HEIGHT, 0, 0);
            blitBuffer(0, offsetY, offsetX1, HEIGHT, WIDTH - offsetX1, 0);
            return;
        }
        blitBuffer(offsetX, offsetY, WIDTH - offsetX1, HEIGHT - offsetY1, 0, 0);
        blitBuffer(offsetX, 0, WIDTH - offsetX1, offsetY1, 0, HEIGHT - offsetY1);
        blitBuffer(0, offsetY, offsetX1, HEIGHT - offsetY1, WIDTH - offsetX1, 0);
        blitBuffer(0, 0, offsetX1, offsetY1, WIDTH - offsetX1, HEIGHT - offsetY1);
    }

    private static void blitBuffer(int clipStartX, int clipStartY, int clipWidth, int clipHeight, int drawPosX,
                                   int drawPosY) {
        graphics.setClip(drawPosX, drawPosY, clipWidth, clipHeight);
        graphics.clipRect(drawPosX, drawPosY, clipWidth, clipHeight);
        graphics.drawImage(mapImageBuffer, drawPosX - clipStartX, drawPosY - clipStartY, 20);
    }

    // 地图图块绘制到双缓冲图像
    private static void drawTiles(Graphics draw, int startX1, int startY1, int endX2, int endY2) {
        DirectGraphics dg = directGraphics;
        int y = startY1 * tileHeight % s_iBufferHeight;
        for (int yidx = startY1; yidx <= endY2; yidx++) {
            int x = startX1 * tileWidth % s_iBufferWidth;
            for (int xidx = startX1; xidx <= endX2; xidx++) {
                int type = getTileIndex(xidx, yidx);
                draw.setClip(x, y, tileWidth, tileHeight);
                if (type != -1) {
                    for (int i = 0; i <= 1; i++) {
                        int layerStart = 0;
                        if (i < 1) {
                            layerStart = layerOffset[0];
                        }
                        byte flag;
                        if ((flag = tileDatas[0][type + layerStart]) != -1) {
                            int perRow = i == 1 ? numTile[0] : numTile[1];
                            int tileId;
                            int p2 = (tileId = (tileDatas[0][type + layerStart + 1] & 0xff) + ((flag & 1) << 8))
                                    / perRow * tileHeight;
                            int p1;
                            tileSrcX = p1 = tileId % perRow * tileWidth;
                            tileSrcY = p2;
                            if (i > 0) {
                                if ((flag & 0xc0) == 0) {
                                    draw.drawImage(mapImage[0], x - p1, y - p2, 20);
                                } else {
                                    int transform = getDirection(flag, mapImage[0].getWidth(),
                                            mapImage[0].getHeight());
                                    try {
                                        if (useDirectDraw) {
                                            dg.drawImage(mapImage[0], x - tileSrcX, y - tileSrcY, 20, transform);
                                        } else {
                                            draw.drawRegion(mapImage[0], 0, 0, mapImage[0].getWidth(),
                                                    mapImage[0].getHeight(), transform, x - tileSrcX, y - tileSrcY,
                                                    20);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            } else if ((flag & 0xc0) == 0) {
                                draw.drawImage(mapImage[1], x - p1, y - p2, 20);
                            } else {
                                int transform = getDirection(flag, mapImage[1].getWidth(), mapImage[1].getHeight());
                                try {
                                    if (useDirectDraw) {
                                        dg.drawImage(mapImage[1], x - tileSrcX, y - tileSrcY, 20, transform);
                                    } else {
                                        draw.drawRegion(mapImage[1], 0, 0, mapImage[1].getWidth(),
                                                mapImage[1].getHeight(), transform, x - tileSrcX, y - tileSrcY, 20);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
                if ((x += tileWidth) >= s_iBufferWidth) {
                    x -= s_iBufferWidth;
                }
            }
            if ((y += tileHeight) >= s_iBufferHeight) {
                y -= s_iBufferHeight;
            }
        }
    }

    // 根据图块翻转标志返回变换值，并修正源坐标
    private static int getDirection(int flag, int bufferWidth, int bufferHeight) {
        int direction = 0;
        if ((flag & 0x40) != 0) {
            if ((flag & 0x80) != 0) {
                direction = useDirectDraw ? 180 : Sprite.TRANS_ROT180;
                tileSrcX = bufferWidth - tileSrcX - tileWidth;
                tileSrcY = bufferHeight - tileSrcY - tileHeight;
            } else {
                direction = useDirectDraw ? 8192 : Sprite.TRANS_MIRROR;
                tileSrcX = bufferWidth - tileSrcX - tileWidth;
            }
        } else if ((flag & 0x80) != 0) {
            direction = useDirectDraw ? 16384 : Sprite.TRANS_MIRROR_ROT180;
            tileSrcY = bufferHeight - tileSrcY - tileHeight;
        }
        return direction;
    }

    private static int getTileIndex(int x, int y) {
        if (x >= 0 && x < mapWidth[0] && y >= 0 && y < mapHeight[0]) {
            return y * mapWidth[0] + x << 1;
        }
        return -1;
    }

    public static byte getTileType(int x, int y) {
        if (x >= 0 && x < mapWidth[0] && y < mapHeight[0]) {
            if (y < 0) {
                return 3;
            }
            byte type;
            if ((type = (byte) ((tileDatas[0][y * mapWidth[0] + x << 1] & 0x3e) >> 1)) == 2) {
                return 1;
            }
            if (type == 1) {
                return 3;
            }
            return type;
        }
        return 1;
    }

    private static void drawOutlinedText(String text, int x, int y, int textColor, int outlineColor) {
        if (x == -1) {
            x = (WIDTH - font.stringWidth(text)) / 2;
        }
        graphics.setFont(font);
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        if (outlineColor >= 0) {
            graphics.setColor(outlineColor);
            graphics.drawString(text, x + 1, y, 20);
            graphics.drawString(text, x - 1, y, 20);
            graphics.drawString(text, x, y + 1, 20);
            graphics.drawString(text, x, y - 1, 20);
        }
        graphics.setColor(textColor);
        graphics.drawString(text, x, y, 20);
    }

    private static void drawSoftKeys(String leftLabel, String rightLabel) {
        if (leftLabel != null) {
            drawOutlinedText(leftLabel, 3, HEIGHT - fontHeight - 8, 0, 0xffffff);
        }
        if (rightLabel != null) {
            drawOutlinedText(rightLabel, WIDTH - font.stringWidth(rightLabel) - 2, HEIGHT - fontHeight - 8, 0, 0xffffff);
        }
    }

    private void returnToMenu() {
        menuSelection = 1;
        menuCursor = 0;
        loadStep = 0;
        releaseGameImages();
        releaseSelectImages();
        headBar = null;
        hpImage = null;
        mpImage = null;
        mpImage2 = null;
        readyImage = null;
        countDown123 = null;
        System.gc();
        battleFlag = false;
        returnFlag = false;
        state = 5;
        try {
            if (menuImages[0] == null) {
                menuImages[0] = Image.createImage("/splash.png");
            }
        } catch (Exception e) {
        }
        if (soundOn) {
            playMusic("soundopen", true, 1);
        }
    }

    private void resetStory() {
        for (int i = 0; i < 4; i++) {
            unLock[i] = 0;
        }
        menuImages[0] = null;
        unLock[4] = 1;
        levelBounds[1] = 68;
        levelBounds[2] = 383;
        stageIndex = 0;
        loadStep = 0;
        battleMode = 0;
        introPage = 0;
        introScroll = 0;
        scrollAction = -1;
        TextPager.resetAll();
    }

    private static void openSubMenu(int subMenuIndex) {
        paintPhase = 0;
        subMenu = (byte) (subMenuIndex - 1);
        state = 11;
    }

    // 以 '^' 分行的分页文本
    private static void drawScrollText(String text, int color) {
        int start = 0;
        byte cnt = (byte) (HEIGHT / fontHeight - 2);
        if (scrollAction != -1 && !textEnded) {
            if (scrollAction == 1) {
                if (pageNumber < pageCount - 1) {
                    pageNumber++;
                    lineOffset += cnt;
                }
            } else if (pageNumber > 0) {
                pageNumber--;
                lineOffset -= cnt;
            }
            scrollAction = -1;
        } else if (textEnded && lineOffset > 0 && scrollAction == 2 && pageNumber > 0) {
            lineOffset -= cnt;
            pageNumber--;
            scrollAction = -1;
        }
        int i = 2 - lineOffset * (fontHeight + 1);
        textEnded = false;
        int fin;
        do {
            if (i >= 2 + (fontHeight + 1) * cnt) {
                return;
            }
            if ((fin = text.indexOf('^', start)) == -1) {
                fin = text.length();
            }
            String temp = text.substring(start, fin);
            if (i >= 2) {
                drawOutlinedText(temp, (WIDTH - font.stringWidth(temp)) / 2 + 1, i + 1, 0x444444, 0);
                drawOutlinedText(temp, -1, i, color, -1);
            }
            i += fontHeight + 1;
        } while ((start = fin + 1) <= text.length());
        textEnded = true;
    }

    private static void drawLastScreen(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
            if (moreImage == null) {
                moreImage = Image.createImage("/more.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, helpWidth, helpHeight);
        g.setColor(0);
        g.fillRect(0, 0, helpWidth, helpHeight);
        g.drawImage(lastImage, 0, 0, 0);
        g.setClip(helpWidth / 2 - 40, helpHeight / 2, 80, 48);
        g.drawImage(moreImage, helpWidth / 2 - 40 - 54, helpHeight / 2 - 36, 0);
        g.setClip(0, helpHeight - 14, 24, 12);
        g.drawImage(moreImage, 0, helpHeight - 14 - 90, 0);
        g.setClip(helpWidth - 24, helpHeight - 14, 24, 12);
        g.drawImage(moreImage, helpWidth - 24 - 48, helpHeight - 14 - 90, 0);
        if (isControl(49184)) {
            cMIDlet.instance.openMoreGames();
            return;
        }
        if (isControl(65536)) {
            state = 0;
        }
    }

    private void drawMoreScreen(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
            if (moreImage == null) {
                moreImage = Image.createImage("/more.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, helpWidth, helpHeight);
        g.setColor(0);
        g.fillRect(0, 0, helpWidth, helpHeight);
        g.drawImage(lastImage, 0, 0, 0);
        g.setClip(helpWidth / 2 - 40, helpHeight / 2, 80, 12);
        g.drawImage(moreImage, helpWidth / 2 - 40 - 54, helpHeight / 2 - 18, 0);
        g.setClip(0, helpHeight - 14, 12, 12);
        g.drawImage(moreImage, -72, helpHeight - 14 - 90, 0);
        g.setClip(helpWidth - 12, helpHeight - 14, 12, 12);
        g.drawImage(moreImage, helpWidth - 12 - 84, helpHeight - 14 - 90, 0);
        if (isControl(49184)) {
            state = -6;
            return;
        }
        if (isControl(65536)) {
            moreImage = null;
            lastImage = null;
            if (!fromMenu) {
                state = 5;
                return;
            }
            state = 14;
        }
    }

    private static void drawHelpScreen(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
            if (moreImage == null) {
                moreImage = Image.createImage("/more.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, helpWidth, helpHeight);
        g.setColor(0);
        g.fillRect(0, 0, helpWidth, helpHeight);
        g.drawImage(lastImage, 0, 0, 0);
        g.setClip(helpWidth / 2 - 60, helpHeight / 2, 120, 12);
        g.drawImage(moreImage, helpWidth / 2 - 60, helpHeight / 2, 0);
        g.setClip(helpWidth / 2 - 40, helpHeight / 2 + 20, 120, 12);
        g.drawImage(moreImage, helpWidth / 2 - 40 - 120, helpHeight / 2 + 20, 0);
        g.setClip(0, helpHeight - 14, 24, 12);
        g.drawImage(moreImage, 0, helpHeight - 14 - 90, 0);
        g.setClip(helpWidth - 24, helpHeight - 14, 24, 12);
        g.drawImage(moreImage, helpWidth - 24 - 24, helpHeight - 14 - 90, 0);
        if (isControl(49184)) {
            cMIDlet.instance.openMoreGames();
            return;
        }
        if (isControl(65536)) {
            moreImage = null;
            lastImage = null;
            state = 5;
        }
    }

    private void drawScrollingText(String[] text) {
        try {
            if (menuImages[0] == null) {
                loadMenuImage(0, "/splash.png");
            }
        } catch (Exception e) {
        }
        graphics.setColor(0);
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        fillScreen(0);
        graphics.drawImage(menuImages[0], WIDTH / 2 - menuImages[0].getWidth() / 2, 0, 20);
        if (scrollPhase == 0) {
            if (barHeight >= 30) {
                graphics.setClip(0, 30, WIDTH, HEIGHT - 60);
                graphics.setFont(font);
                graphics.setColor(0xffffff);
                for (int i = 0; i < text.length; i++) {
                    drawOutlinedText(text[i], -1, HEIGHT - 30 - scrollHeight + i * (fontHeight + 3), 0xffffff, 0);
                }
                scrollHeight += scrollSpeed;
                if (scrollHeight > (text.length + 1) * fontHeight + HEIGHT - 60) {
                    scrollPhase = 1;
                }
            } else {
                barHeight++;
            }
        } else if (barHeight > 0) {
            barHeight--;
        } else {
            scrollPhase = 0;
            scrollHeight = 0;
            if (state == 13) {
                returnToMenu();
            } else {
                state = 2;
                menuImages[0] = null;
            }
        }
        if ((heldKeys & 0x10000) != 0) {
            scrollPhase = 1;
        }
        if ((prevKeys & 0x900) != 0) {
            scrollSpeed = 8;
        } else {
            scrollSpeed = 1;
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, WIDTH, barHeight);
        graphics.fillRect(0, HEIGHT - barHeight, WIDTH, barHeight);
        if (state != 13) {
            drawSoftKeys(null, "\u8df3\u8fc7");
            return;
        }
        drawSoftKeys(null, "\u7ed3\u675f");
    }

    private void drawPauseMenu() {
        fillScreen(0);
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        graphics.setColor(0xffffff);
        if (settingsEnabled) {
            for (int i = 0; i < 5; i++) {
                if (pauseCursor == i) {
                    graphics.setColor(0xff0000);
                } else {
                    graphics.setColor(0xffffff);
                }
                graphics.drawString(pauseMenuItems[pauseItemsFull[i]],
                        WIDTH - font.charWidth('哈') * pauseMenuItems[pauseItemsFull[i]].length() >> 1,
                        HEIGHT / 2 - fontHeight * 5 / 2 + (fontHeight + 2) * i, 0);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                if (pauseCursor == i) {
                    graphics.setColor(0xff0000);
                } else {
                    graphics.setColor(0xffffff);
                }
                graphics.drawString(pauseMenuItems[pauseItemsShort[i]],
                        WIDTH - font.charWidth('哈') * pauseMenuItems[pauseItemsShort[i]].length() >> 1,
                        HEIGHT / 2 - (fontHeight << 2) / 2 + (fontHeight + 2) * i, 0);
            }
        }
        int itemCount = settingsEnabled ? 5 : 4;
        if (isControl(2304) && pauseCursor < itemCount - 1) {
            pauseCursor++;
        }
        if (isControl(1028) && pauseCursor > 0) {
            pauseCursor--;
        }
        int selected = settingsEnabled ? pauseItemsFull[pauseCursor] : pauseItemsShort[pauseCursor];
        if (isControl(49184)) {
            switch (selected) {
                case 0:
                    state = 7;
                    return;
                case 1:
                    returnState = state;
                    state = 250;
                    return;
                case 2:
                    returnState = state;
                    openSubMenu(3);
                    return;
                case 3:
                    returnState = state;
                    openSubMenu(4);
                    return;
                case 4:
                    if (showMoreGames) {
                        returnState = state;
                        state = -7;
                        fromMenu = true;
                        return;
                    }
                    state = 0;
                    break;
                default:
                    break;
            }
        }
    }

    public static void loadPlayerImage(int playerIdx) {
        try {
            switch (playerIdx) {
                case 0:
                    if (player1_1 == null) {
                        player1_1 = Image.createImage("/player1_1.png");
                    }
                    break;
                case 2:
                    if (player1_2 == null) {
                        player1_2 = Image.createImage("/player1_2.png");
                    }
                    break;
                case 3:
                    if (player1_3 == null) {
                        player1_3 = Image.createImage("/player1_3.png");
                    }
                    break;
                case 4:
                    if (player2_1 == null) {
                        player2_1 = Image.createImage("/player2_1.png");
                    }
                    break;
                case 5:
                    if (player2_2 == null) {
                        player2_2 = Image.createImage("/player2_2.png");
                    }
                    break;
                case 6:
                    if (player2_3 == null) {
                        player2_3 = Image.createImage("/player2_3.png");
                    }
                    break;
                case 7:
                    if (player3_1 == null) {
                        player3_1 = Image.createImage("/player3_1.png");
                    }
                    break;
                case 8:
                    if (player3_2 == null) {
                        player3_2 = Image.createImage("/player3_2.png");
                    }
                    break;
                case 9:
                    if (player3_3 == null) {
                        player3_3 = Image.createImage("/player3_3.png");
                    }
                    break;
                case 10:
                    if (player4_1 == null) {
                        player4_1 = Image.createImage("/player4_1.png");
                    }
                    break;
                case 11:
                    if (player4_2 == null) {
                        player4_2 = Image.createImage("/player4_2.png");
                    }
                    break;
                case 12:
                    if (player4_3 == null) {
                        player4_3 = Image.createImage("/player4_3.png");
                    }
                    break;
                case 13:
                    if (player5_1 == null) {
                        player5_1 = Image.createImage("/player5_1.png");
                    }
                    break;
                case 14:
                    if (player5_2 == null) {
                        player5_2 = Image.createImage("/player5_2.png");
                    }
                    break;
                case 15:
                    if (player5_3 == null) {
                        player5_3 = Image.createImage("/player5_3.png");
                    }
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    public static void Canvas_DrawImage(Image img, int x, int y, int regionWidth,
                                        int regionHeight, int srcX, int srcY) {
        if (regionWidth == -1 && regionHeight == -1) {
            regionWidth = img.getWidth();
            regionHeight = img.getHeight();
        }
        graphics.setClip(x, y, regionWidth, regionHeight);
        graphics.drawImage(img, x - srcX, y - srcY, 0);
    }

    // 用数字图片绘制整数，align 1 右对齐，2 居中
    private static void drawNumber(Image digitsImage, int value, int x, int y, int digitWidth, int digitHeight, int align) {
        if (value > 99999999 || value < 0) {
            value = 0;
        }
        int[] digits = new int[8];
        digits[7] = value / 10000000 % 10;
        digits[6] = value / 1000000 % 10;
        digits[5] = value / 100000 % 10;
        digits[4] = value / 10000 % 10;
        digits[3] = value / 1000 % 10;
        digits[2] = value / 100 % 10;
        digits[1] = value / 10 % 10;
        digits[0] = value % 10;
        int count;
        for (count = 8; count > 1 && digits[count - 1] <= 0; count--) {
        }
        if (align == 1) {
            x -= count * digitWidth;
        } else if (align == 2) {
            x -= count * digitWidth / align;
        }
        for (int j = 0; j < count; j++) {
            graphics.setClip(x + j * digitWidth, y, digitWidth, digitHeight);
            graphics.drawImage(digitsImage, x + (j - digits[count - 1 - j]) * digitWidth, y, 20);
        }
        graphics.setClip(0, 0, WIDTH, HEIGHT);
    }

    private void playMusic(String path, boolean loop, int index) {
        if (!currentMusic.equals(path)) {
            stopMusic();
            loadMusic(path, true, 1);
            try {
                if (bgMusic != null) {
                    bgMusic.realize();
                    bgMusic.prefetch();
                    bgMusic.start();
                    currentMusic = path;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadMusic(String path, boolean loop, int typeIndex) {
        try {
            InputStream stream;
            if ((stream = getClass().getResourceAsStream("/" + path + ".mid")) != null) {
                (bgMusic = Manager.createPlayer(stream, musicType[typeIndex])).realize();
                if (loop) {
                    bgMusic.setLoopCount(-1);
                }
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void stopMusic() {
        try {
            if (bgMusic != null) {
                bgMusic.stop();
                bgMusic.deallocate();
                bgMusic.close();
                bgMusic = null;
                currentMusic = "";
                System.gc();
            }
        } catch (Exception e) {
        }
    }

    public static void setupBattleSprites(int mode, int slot) {
        battleMode = mode;
        switch (mode) {
            case 0:
            case 1:
                Scene.sprites[slot + 1].setAction(1, 1);
                Scene.sprites[slot + 2].setAction(3, 1);
                Scene.sprites[slot + 3].setAction(1, 1);
                Scene.sprites[slot + 4].setAction(3, 1);
                Scene.sprites[slot + 5].setAction(4, 1);
                Scene.sprites[slot + 6].setAction(5, 1);
                return;
            case 2:
                Scene.sprites[slot + 1].posX = Scene.sprites[0].posX - 10240;
                Scene.sprites[slot + 1].posY = Scene.sprites[0].posY;
                followSlot = Scene.sprites[slot + 1].slot;
                break;
            default:
                break;
        }
    }

    private void drawNewGameConfirm() {
        fillScreen(0);
        graphics.setColor(0xffffff);
        graphics.setFont(font);
        graphics.drawString("\u5f00\u59cb\u65b0\u7684\u6e38\u620f\u5c06\u4f1a\u6e05\u7a7a", WIDTH >> 1, 2, 17);
        graphics.drawString("\u4ee5\u524d\u7684\u6e38\u620f\u8bb0\u5f55\uff0c\u5305\u62ec", WIDTH >> 1, 22, 17);
        graphics.drawString("\u5173\u5361\u548c\u7b49\u7ea7\u3002\u662f\u5426\u5f00\u59cb", WIDTH >> 1, 42, 17);
        graphics.drawString("\u65b0\u7684\u6e38\u620f\uff1f", WIDTH >> 1, 62, 17);
        drawSoftKeys("\u662f", "\u5426");
        if (isControl(32768)) {
            try {
                RecordStore.deleteRecordStore("wudangkkkk999");
            } catch (RecordStoreNotFoundException e) {
            } catch (RecordStoreException e) {
            }
            resetStory();
            state = 12;
            TextPager.resetAll();
            return;
        }
        if ((heldKeys & 0x10000) != 0) {
            state = 5;
        }
    }

    public static void startHitEffect(int hitType) {
        if (lastHitType != 0 && comboCount > 0) {
            comboCount = 0;
        }
        lastHitType = 0;
        hitEffectActive = true;
        hitEffectTick = 0;
        comboCount++;
    }

    // 按像素宽度把文本拆成多行
    private static String[] splitText(String msg, int width) {
        int row = 0;
        int w = 0;
        Vector v = new Vector();
        String currentText = msg + '\n';
        for (int index = 0; index < currentText.length(); index++) {
            if ((w += Font.getDefaultFont().charWidth(currentText.charAt(index))) >= width
                    || currentText.charAt(index) == '\n') {
                v.addElement(currentText.substring(row, index));
                row = index;
                if (currentText.charAt(index) == '\n') {
                    row++;
                }
                w = 0;
            }
        }
        String[] result = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            result[i] = (String) v.elementAt(i);
        }
        return result;
    }

    public static void setTransitionFace(int faceIndex) {
        if (faceIndex == -1) {
            bannerBack = null;
            bannerFace = null;
            return;
        }
        try {
            bannerBack = Image.createImage("/head/tback.png");
            bannerFace = Image.createImage("/head/t" + faceIndex + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
