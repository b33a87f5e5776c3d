/*
 * MIDlet entry point: publishes itself in a static instance, builds and starts the game screen
 * once, and opens the descriptor's info URL on request.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public final class cMIDlet extends MIDlet {
    public static cMIDlet instance;
    private GameScreen screen;

    public cMIDlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp runs again after each resume, so the null check avoids a second screen.
        if (screen == null) {
            screen = new GameScreen();
            screen.startGame();
        }
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    // 更多游戏：交给平台打开 MIDlet-Info-URL 的地址
    public void openMoreGames() {
        try {
            platformRequest(getAppProperty("MIDlet-Info-URL"));
        } catch (ConnectionNotFoundException e) {
        }
    }
}
