import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// TextPager with the game's font, while the game waits in its menu (which draws no text through it)
public class TextPagerTest {
    private static final String LONG = "\u4e16\u754c\u9996\u5c48\u4e00\u6307\u7684\u5927\u5bcc\u8c6a\u4e3a\u4e86\u5e86\u795d"
            + "\u81ea\u5df1\u7684\u751f\u65e5\uff0c\u4e3e\u529e\u4e86\u4e00\u573a\u6b66\u6597\u5927\u4f1a";
    private static Graphics g;
    private static int width;
    private static int height;

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
        g = Image.createImage(240, 320).getGraphics();
        width = GameScreen.font.charWidth('\u54c8') * 7;
        height = GameScreen.fontHeight * 2;
    }

    private static void layOut(String text) {
        TextPager.reset(false);
        TextPager.drawPaged(g, text, 0, 0, 0, width, height);
    }

    // each call types one more character; the last page has no next
    private static int typePage(String text) {
        int calls = 0;
        while (!TextPager.isPageComplete()) {
            TextPager.drawPaged(g, text, 0, 0, 0, width, height);
            calls++;
        }
        return calls;
    }

    @Test
    public void dialoguePagesTypeOutAndTurn() {
        String text = "\u0002" + LONG;
        layOut(text);
        assertFalse(TextPager.isPageComplete());
        assertTrue(typePage(text) > 7);
        assertTrue(TextPager.nextPage());
        assertFalse(TextPager.isPageComplete());
        TextPager.showAll();
        assertTrue(TextPager.isPageComplete());
        int pages = 2;
        while (TextPager.nextPage()) {
            pages++;
        }
        assertTrue(pages >= 2 && pages <= 3);
        assertFalse(TextPager.nextPage());
    }

    // the lines of the page on show
    private static String[] page() throws Exception {
        Field pages = TextPager.class.getDeclaredField("pages");
        Field pageIndex = TextPager.class.getDeclaredField("pageIndex");
        pages.setAccessible(true);
        pageIndex.setAccessible(true);
        return ((String[][]) pages.get(null))[(Byte) pageIndex.get(null)];
    }

    @Test
    public void codesInsideALineKeepTheTextAroundThem() throws Exception {
        // a speaker code after some text: the code alone goes
        layOut("\u4f60\u597d\u0002\u4e16\u754c");
        assertArrayEquals(new String[]{"\u4f60\u597d\u4e16\u754c"}, page());
        assertEquals(2, TextPager.getSpeaker());

        // a page break after some text: that text ends the page before it
        layOut("\u4f60\u597d\f\u4e16\u754c");
        assertArrayEquals(new String[]{"\u4f60\u597d"}, page());
        assertTrue(TextPager.nextPage());
        assertArrayEquals(new String[]{"\u4e16\u754c"}, page());

        // no text: one empty page
        layOut(null);
        assertTrue(TextPager.isPageComplete());
        assertFalse(TextPager.nextPage());
    }

    @Test
    public void theOpeningCodeNamesTheSpeaker() {
        int[][] codes = {{1, 1}, {5, 5}, {7, 7}, {11, 13}, {14, 16}, {15, 17}, {17, 21}};
        for (int[] code : codes) {
            layOut((char) code[0] + "\u4f60\u597d");
            assertEquals(code[1], TextPager.getSpeaker());
        }
    }

    @Test
    public void aLineEndingInASpaceEndsTheConversation() {
        layOut("\u0001\u4f60\u597d");
        assertTrue(TextPager.hasNextDialog());
        layOut("\u0002\u4f60\u597d ");
        assertFalse(TextPager.hasNextDialog());
    }

    @Test
    public void scrollingTextRisesThenStopsAfterItsRounds() {
        TextPager.resetAll();
        TextPager.drawScrolling(g, LONG, 30, 200, 190, 75, 0, 1, 1);
        assertFalse(TextPager.isScrollIdle());
        int frames = 0;
        while (!TextPager.isScrollIdle() && frames < 2000) {
            TextPager.drawScrolling(g, LONG, 30, 200, 190, 75, 0, 1, 1);
            frames++;
        }
        assertTrue(frames > 75 && frames < 2000);
        // one round was asked for: it stays still
        TextPager.drawScrolling(g, LONG, 30, 200, 190, 75, 0, 1, 1);
        assertTrue(TextPager.isScrollIdle());

        // -1 rounds: it scrolls on (the character descriptions)
        TextPager.resetAll();
        for (int i = 0; i <= frames; i++) {
            TextPager.drawScrolling(g, LONG, 30, 200, 190, 75, 0, 1, -1);
        }
        TextPager.drawScrolling(g, LONG, 30, 200, 190, 75, 0, 1, -1);
        assertFalse(TextPager.isScrollIdle());
    }
}
