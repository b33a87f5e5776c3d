/*
 * Wraps a string into lines that fit a pixel width in GameScreen's font and strips control
 * characters that pick a speaker or force line and page breaks. It groups the lines into pages and
 * reveals the current page one character per draw call. drawScrolling reuses that reveal while
 * moving the text up one pixel per call. All state is static: pages are built by the first
 * drawPaged after reset or resetAll, and nextPage, showAll and isPageComplete then step through
 * them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPager{
	/**
	 * null means the next drawPaged rebuilds from its text argument; while it is set, later text
	 * arguments are ignored.
	 */
	private static String[][]pages;
	private static byte pageIndex;
	/**
	 * lineIndex counts fully shown lines of the current page, and charPos counts the characters
	 * shown of the next one.
	 */
	private static byte lineIndex;
	private static int charPos;
	private static int speaker;
	/**
	 * Upward pixel shift of scrolled text, decreasing by 1 per drawScrolling call.
	 */
	private static int lineShift=0;
	private static boolean showAtOnce;
	private static boolean nextDialog;
	private static int passCount;
	public static int getSpeaker(){
		return speaker;
	}
	/**
	 * Text starts just below the box and rises one pixel per call. A pass ends when the bottom of
	 * the revealed lines has risen above the box top, which resets the shift and counts the pass.
	 * Once passCount equals passes nothing is drawn; passes of -1 sets the count to 999, which
	 * never equals -1, so scrolling does not stop.
	 */
	public static void drawScrolling(Graphics g, String text, int x, int y, int w, int h, int color, int extra, int passes) {
	
        if(passes == -1){
			passCount = 999;
		}
        
        if (passCount == passes) {
        	return;
        }
        g.setClip(x, y, w, h);
        lineShift--;
        // The height estimates a line count assuming characters about fontHeight wide: 60
        // characters in a 120-pixel box with a 12-pixel font give 10 per line, 7 lines and a
        // height of 84.
        drawPaged(g,text, color, x, y + h + lineShift, w, (text.length() / (w / GameScreen.fontHeight) + 1) * GameScreen.fontHeight);
        if (y + h + lineShift + GameScreen.fontHeight * lineIndex < y) {
            lineShift = 0;
            passCount++;
        }
    }

	/**
	 * Builds pages only while pages is null. Each call draws every fully revealed line plus one
	 * more character of the current line, anchored top-left (20 is TOP | LEFT).
	 */
	public static void drawPaged(Graphics graphics, String text, int color, int x, int y, int width, int height){
		if(pages == null){
            String s=text;
            Font font=GameScreen.font;
            String[] lines;
            if (text != null) {
                // A width narrower than one wide character is raised to it so each line can hold a
                // character.
                if (width < font.charWidth('哈')) {
                    width = font.charWidth('哈');
                }
                int pos = 0;
                int lineWidth = 0;
                Vector vector = new Vector();
                while (true) {
                    // Whatever text remains when the scan reaches the end becomes the last line.
                    if (s.length() <= pos) {
                        vector.addElement(s);
                        lines = new String[vector.size()];
                        vector.copyInto(lines);
                        break;
                    }
                    char c = s.charAt(pos);
                    // A space clears nextDialog, so it ends up true only when a speaker code comes
                    // after the last space.
                    if (c == 0x20) {
                        nextDialog = false;
                        System.out.println("为假");
                    }
                    switch (c) {
                        // control codes that select the speaker
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 11:
                        case 14:
                        case 15:
                        case 17: {
                            // The code is cut from the text; codes up to 7 become the speaker
                            // directly, while 11, 14, 15 and 17 map to 13, 16, 17 and 21.
                            s = s.substring(0, pos) + s.substring(pos + 1);
                            if (c <= 7) {
                                speaker = c;
                            }
                            if (c == 11) {
                                speaker = 13;
                            }
                            if (c == 15) {
                                speaker = 17;
                            }
                            if (c == 17) {
                                speaker = 21;
                            }
                            if (c == 14) {
                                speaker = 16;
                            }
                            if (lineWidth + font.charWidth(c) > width) {
                                vector.addElement(s.substring(0, pos));
                                s = s.substring(pos);
                                lineWidth = 0;
                                pos = 0;
                            } else {
                                lineWidth += font.charWidth(c);
                                pos++;
                            }
                            System.out.println("走这了吗？");
                            nextDialog = true;
                            break;
                        }
                        case 8: {
                            s = s.substring(0, pos) + s.substring(pos + 1);
                            break;
                        }
                        case 9: {
                            // Code 9 becomes a two-character indent, which is then measured like
                            // ordinary text.
                            s = s.substring(0, pos) + "　　" + s.substring(pos + 1);
                            break;
                        }
                        case 10: {
                            // Code 10 ends the line here, even when the line is empty.
                            vector.addElement(s.substring(0, pos));
                            s = s.substring(pos + 1);
                            lineWidth = 0;
                            pos = 0;
                            break;
                        }
                        case 12: {
                            // Code 12 closes any partial line and adds the page-break marker
                            // string that paginate uses to start a new page.
                            if (pos > 0) {
                                vector.addElement(s.substring(0, pos));
                            }
                            s = s.substring(pos + 1);
                            vector.addElement("下一页");
                            lineWidth = 0;
                            pos = 0;
                            break;
                        }
                        case 13: {
                            s = s.substring(0, pos) + s.substring(pos + 1);
                            break;
                        }
                        default: {
                            // A character that would overflow stays unconsumed and starts the next
                            // line, measured from zero; with 12-pixel characters and width 30, two
                            // fit and the third wraps.
                            if (lineWidth + font.charWidth(c) > width) {
                                vector.addElement(s.substring(0, pos));
                                s = s.substring(pos);
                                lineWidth = 0;
                                pos = 0;
                                break;
                            }
                            lineWidth += font.charWidth(c);
                            pos++;
                            break;
                        }
                    }
                }
            } else {
                lines = null;
            }
            
            // Null text yields one page with no lines; otherwise each page holds height /
            // fontHeight lines.
            pages = lines == null ? new String[1][0] : paginate(lines, height / GameScreen.fontHeight);
		    pageIndex=0;
			lineIndex=0;
			charPos=0;
            // showAtOnce only takes effect during a rebuild and is cleared afterwards.
            if (TextPager.showAtOnce) {
                showAll();
            }
			TextPager.showAtOnce = false;
        }
		graphics.setFont(GameScreen.font);
		graphics.setColor(color);
		
        int n = charPos;
        for (int i = 0; i < TextPager.pages[TextPager.pageIndex].length; ++i) {
            if (i < TextPager.lineIndex) {
                graphics.drawString(TextPager.pages[TextPager.pageIndex][i], x, y + GameScreen.fontHeight * i, 20);
            }
        }
        if (TextPager.lineIndex < TextPager.pages[TextPager.pageIndex].length) {
            if (n > 0) {
                graphics.drawSubstring(TextPager.pages[TextPager.pageIndex][TextPager.lineIndex], 0, n, x, y + GameScreen.fontHeight * TextPager.lineIndex, 20);
            }
            // While the current line is incomplete, one more character is revealed per call. Once
            // it completes, charPos restarts and the next line begins on the following call.
            if (n < TextPager.pages[TextPager.pageIndex][TextPager.lineIndex].length()) {
                ++TextPager.charPos;
                return;
            }
            TextPager.charPos = 0;
            ++TextPager.lineIndex;
        }
        
    }
	
	/**
	 * Makes two passes: the first counts pages to size the array, the second fills it. A page
	 * closes after linesPerPage lines, at the last line, or at a marker that follows at least one
	 * line, and markers at a page start are dropped. Five lines with linesPerPage 2 give pages of
	 * 2, 2 and 1 lines.
	 */
	private static String[][] paginate(String[] lines, int linesPerPage) {
        int i = 0;
        int page = 0;
        int j = 0;
        while (j < lines.length) {
            if (lines[j].equals("下一页")) {
                if (i == 0) {
                    ++j;
                    continue;
                }
            }
            else {
                ++i;
                if (i % linesPerPage != 0 && j != lines.length-1) {
                    ++j;
                    continue;
                }
            }
            ++page;
            i = 0;
            ++j;
        }
        // At least one page is allocated, even when every line is a marker.
        if (page == 0) {
            page = 1;
        }

        Vector vec = new Vector();
        String[][] array = new String[page][];
        page = 0;
        i = 0;
        int k=0;
        while (k < lines.length) {
            if (!lines[k].equals("下一页")) {
                ++i;
                vec.addElement(lines[k]);
                if (i % linesPerPage != 0 && k != lines.length-1) {
                    ++k;
                    continue;
                }
            }
            else if (i == 0) {
                ++k;
                continue;
            }
            array[page] = new String[vec.size()];
            vec.copyInto(array[page]);
            vec.removeAllElements();
            ++page;
            i = 0;
            ++k;
        }
        System.gc();
        return array;
    }

    /**
     * Clearing pages makes the next drawPaged rebuild from its text; the argument is not read.
     */
    public static void reset(final boolean b) {
        TextPager.pages = null;
        TextPager.showAtOnce = false;
    }
    
    public static void showAll() {
        // charPos is left as is, but nothing partial is drawn once lineIndex reaches the page
        // length.
        lineIndex = (byte)pages[pageIndex].length;
    }
    
    /**
     * Moves to the next page and restarts its reveal; on the last page it returns false and
     * changes nothing.
     */
    public static boolean nextPage() {
        if (pageIndex < pages.length - 1) {
            pageIndex++;
            charPos = 0;
            lineIndex = 0;
            return true;
        }
        return false;
    }
    
    /**
     * Also clears the scroll shift and pass count used by drawScrolling.
     */
    public static void resetAll() {
        reset(false);
        lineShift = 0;
        passCount = 0;
    }

    /**
     * True once every line of the current page is revealed; drawPaged must have built pages first.
     */
    public static boolean isPageComplete() {
        return TextPager.lineIndex >= TextPager.pages[TextPager.pageIndex].length;
    }

    public static boolean hasNextDialog() {
        return TextPager.nextDialog;
    }

    /**
     * True before the first scroll step and right after each completed pass.
     */
    public static boolean isScrollIdle() {
        return TextPager.lineShift == 0;
    }
}
