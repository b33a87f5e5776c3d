/*
 * Draws one frame per call of a black-bar transition, keeping progress in a static height that -1
 * marks as idle between transitions.
 */
import javax.microedition.lcdui.Graphics;

// 黑幕过场：closing 时上下黑条向中间合拢，否则从中间向外拉开
public final class ScrollEffect {
    private static int barHeight = -1;

    public static boolean play(Graphics g, boolean closing, int speed) {
        int half = GameScreen.HEIGHT >> 1;
        if (barHeight < 0) {
            barHeight = closing ? 0 : half;
        }
        // Each frame moves the bars 4+speed pixels; e.g. closing with speed 2 on a 320-high screen
        // gives 6, 12, … and reaches the clamped 160 on the 27th call.
        barHeight += closing ? 4 + speed : -4 - speed;
        if (barHeight > half) {
            barHeight = half;
        } else if (barHeight < 0) {
            barHeight = 0;
        }
        g.setClip(0, 0, GameScreen.WIDTH, GameScreen.HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, GameScreen.WIDTH, barHeight);
        g.fillRect(0, GameScreen.HEIGHT - barHeight, GameScreen.WIDTH, barHeight);
        if (closing ? barHeight == half : barHeight == 0) {
            barHeight = -1;
            return true;
        }
        return false;
    }
}
