/*
 * Checks the main menu through its private menuItemsMain array and menuSelection cursor. Seven
 * presses right walk every item and wrap to the first. Presses left then wrap to the last item and
 * step down to the fourth. That item must open state 11 with key 5, the left soft key and fire
 * alike, and the right soft key must close it each time.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {
    private static final String[] ITEMS = {"\u5267\u60c5\u6a21\u5f0f", "\u5feb\u901f\u5bf9\u6218", "\u66f4\u591a\u6e38\u620f",
            "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u5173\u4e8e", "\u9000\u51fa\u6e38\u620f"};

    @Test
    public void leftAndRightCycleTheItemsAndFireOpensOne() throws Exception {
        GameDriver.start();
        assertEquals(ITEMS[0], item());
        for (int i = 1; i <= ITEMS.length; i++) {
            GameDriver.press(GameDriver.RIGHT);
            // The i % length index makes the seventh press expect the first item again.
            assertEquals(ITEMS[i % ITEMS.length], item());
        }
        for (int i = ITEMS.length - 1; i >= 3; i--) {
            GameDriver.press(GameDriver.LEFT);
            assertEquals(ITEMS[i], item());
        }
        // 游戏设置 opens with 5, the left soft key and fire alike
        int[] openers = {GameDriver.KEY_5, GameDriver.LEFT_SOFT, GameDriver.FIRE};
        for (int key : openers) {
            GameDriver.press(key);
            GameDriver.waitFor(() -> GameScreen.state == 11, 2000);
            GameDriver.press(GameDriver.RIGHT_SOFT);
            GameDriver.waitFor(() -> GameScreen.state == 5, 2000);
        }
    }

    private static String item() throws Exception {
        return ((String[]) GameDriver.get("menuItemsMain"))[(Integer) GameDriver.get("menuSelection")];
    }
}
