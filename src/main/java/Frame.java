/*
 * Picks the sprite-sheet image for a frame set from GameScreen's static images by frameIndex. It
 * also holds per-frame part tables, and each row of frameOffsets carries two values per part,
 * which two bounds-checked getters read back.
 */
import javax.microedition.lcdui.Image;

public final class Frame {
	Image image;
	/**
	 * Starts at -1, which matches no case in selectImage, so image stays unset until an index from
	 * 0 to 15 is assigned.
	 */
	int frameIndex=-1;
	byte[]frameData;	

	byte[]maskData;
	byte[][] frameParts;
	byte[][] frameOffsets;
	byte[]partCounts;
	byte[]flags;
	short[]anchors;
	

	/**
	 * Maps indices 0 to 15 to fixed GameScreen images; any other value leaves image as it was, and
	 * the result is true in every case.
	 */
	final boolean selectImage(){
		switch (frameIndex) {
        case 0:
            this.image = GameScreen.player1_1; break;
        case 1:
            this.image = GameScreen.ceoImage; break;
        case 4:
            this.image = GameScreen.player2_1; break;
        case 2:
            this.image = GameScreen.player1_2; break;
        case 5:
            this.image = GameScreen.player2_2; break;
        case 3:
            this.image = GameScreen.player1_3; break;
        case 6:
            this.image = GameScreen.player2_3; break;
        case 7:
            this.image = GameScreen.player3_1; break;
        case 9:
            this.image = GameScreen.player3_3; break;
        case 8:
            this.image = GameScreen.player3_2; break;
        case 10:
            this.image = GameScreen.player4_1; break;
        case 12:
            this.image = GameScreen.player4_3; break;
        case 11:
            this.image = GameScreen.player4_2; break;
        case 13:
            this.image = GameScreen.player5_1; break;
        case 15:
            this.image = GameScreen.player5_3; break;
        case 14:
            this.image = GameScreen.player5_2; break;
		}
		return true;
	}
	
	/**
	 * A row interleaves two values per part: the even slot is read here and the odd slot by
	 * getDuration, so part 2 uses slots 4 and 5. A frame or part number out of range gives -1.
	 */
	public final int getOffset(int frameNo, int partNo){
		if (frameNo < 0 || frameNo >= this.partCounts.length) return -1;
		if (partNo < 0 || partNo >= this.partCounts[frameNo]) return -1;
		return this.frameOffsets[frameNo][partNo<<1];
	}

	public final int getDuration(int frameNo, int partNo){
		if (frameNo < 0 || frameNo >= this.partCounts.length) return -1;
		if (partNo < 0 || partNo >= this.partCounts[frameNo]) return -1;
		return this.frameOffsets[frameNo][(partNo<<1)+1];
	}
	
}
