import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Random;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

// Runs cMIDlet in MicroEmulator's Headless launcher inside the test JVM (one game per test class,
// surefire forks a JVM for each) and drives GameScreen with key codes, as the host does.
final class GameDriver {
    /**
     * Arrow, fire and soft keys come as negative codes; number keys and # come as their character
     * codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int KEY_1 = '1', KEY_3 = '3', KEY_5 = '5', KEY_POUND = '#';
    static GameScreen screen;

    interface Condition {
        boolean holds() throws Exception;
    }

    static void start() throws Exception {
        // The game must load through the system class loader, or the statics the tests read would
        // belong to other classes than the MIDlet's.
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320",
                "--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "cMIDlet"});
        // State 5 is the main menu. Loading the sheets can take many seconds.
        waitFor(() -> GameScreen.state == 5, 30000);
        screen = (GameScreen) Display.getDisplay(cMIDlet.instance).getCurrent();
        // the first menu frame starts the music, which can take a while
        Thread.sleep(1500);
    }

    // from the main menu: 快速对战, then fire on the character screen; returns when the fight begins
    static void quickBattle() throws Exception {
        press(RIGHT);
        press(FIRE);
        waitFor(() -> GameScreen.state == 100, 5000);
        press(FIRE);
        fightBegins();
    }

    static void fightBegins() throws Exception {
        waitFor(() -> GameScreen.state == 7 && !(Boolean) get("countdownActive"), 20000);
    }

    // fire until the dialogue closes: each press shows the whole page, or turns to the next page or line
    static void readDialog() throws Exception {
        // The 200-press cap makes a dialogue that never closes fail the assertion instead of
        // hanging the test.
        for (int i = 0; i < 200 && GameScreen.dialogActive; i++) {
            press(FIRE);
        }
        assertFalse(GameScreen.dialogActive);
    }

    // the computer opponent's every choice (Actor.updatePlayer: 0 waits, 4 attacks); the quick battle draws
    // the opponent with it too, so a player of fighter 0 sets it only once the fight is on
    static void opponentChooses(final int choice) {
        // nextInt(bound) always gives 1, so bounded draws are fixed as well.
        GameScreen.random = new Random() {
            public int nextInt() {
                return choice;
            }

            public int nextInt(int bound) {
                return 1;
            }
        };
    }

    // walks the player's fighter up to the opponent
    static void closeIn() throws Exception {
        // The shift turns fixed-point posX into pixels. Walking stops within 40 px, or after 100
        // steps of 80 ms.
        for (int i = 0; i < 100 && (Scene.sprites[6].posX - Scene.sprites[0].posX >> 8) > 40; i++) {
            hold(RIGHT, 80);
        }
        Thread.sleep(200);
    }

    // a key held for a few frames, then released: the game sees it on one frame
    static void press(int key) throws InterruptedException {
        hold(key, 120);
        // The pause after the release keeps the next press from landing on the same frames.
        Thread.sleep(120);
    }

    static void hold(int key, long millis) throws InterruptedException {
        screen.keyPressed(key);
        Thread.sleep(millis);
        screen.keyReleased(key);
    }

    static void waitFor(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is polled every 20 ms. On timeout the message gives the game state, to
        // show where it got stuck.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + millis + " ms, in state " + GameScreen.state);
            }
            Thread.sleep(20);
        }
    }

    // GameScreen keeps its menu cursors and timers private
    static Object get(String name) throws Exception {
        Field f = field(name);
        // Static fields are read with a null receiver, instance fields from the shown screen.
        return f.get(Modifier.isStatic(f.getModifiers()) ? null : screen);
    }

    static void set(String name, Object value) throws Exception {
        Field f = field(name);
        f.set(Modifier.isStatic(f.getModifiers()) ? null : screen, value);
    }

    private static Field field(String name) throws Exception {
        // getDeclaredField finds only fields declared on GameScreen itself, not inherited ones.
        Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
