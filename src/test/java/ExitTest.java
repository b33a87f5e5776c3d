import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void stateZeroEndsTheLoopAndDestroysTheMIDlet() throws Exception {
        GameDriver.start();
        // One step left from the first item wraps to the last one, the exit item.
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == -7, 2000);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == -6, 2000);
        // Only this key on state -6 leaves the game; fire there stays.
        GameDriver.press(GameDriver.RIGHT_SOFT);
        // state 0 ends GameScreen.run, which destroys the MIDlet: the host shows its launcher instead
        GameDriver.waitFor(() -> MIDletBridge.getCurrentMIDlet() != cMIDlet.instance, 3000);
    }
}
