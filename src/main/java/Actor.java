/*
 * Drives one sprite of a two-sided battle. load reads a 19-byte record, and then each tick
 * updatePlayer or updateMonster steps the actor's action state machine from key input or random
 * choice. moveStep moves the actor through the tile map in sub-steps, and draw builds the current
 * frame from image parts and advances the animation. Positions and velocities are fixed point with
 * 8 fractional bits, while box offsets are whole pixels from the position. Actors share state
 * through Scene.sprites and GameScreen statics: slots 0 and 6 are the two sides, and playerData
 * holds the values they lose on hits and spend on specials.
 */
import javax.microedition.lcdui.game.Sprite;

public final class Actor {
    public int spriteOffset = -34;//右180翻转
    /**
     * Horizontal draw offset whose sign follows flags[0]: -44 when flipped, 44 otherwise. load,
     * changeType and turnAround set it, and setFacing negates it.
     */
    public int flipOffset = 44;//左180翻转
    /**
     * Per-type sheet taken from Scene.objects. Every frame, box and velocity lookup reads it, so
     * it must be set before setAction or draw runs.
     */
    private Frame sheet;//记录动作里的帧数的数据类，
    /**
     * Taken from the action's fourth anchor value and negated when flags[1] is set. moveStep
     * clears this field when a downward move is blocked.
     */
    public int stepY;//y步长
    /**
     * Any nonzero value makes hitTarget ignore hits on this actor.
     */
    public int lockCount;
    /**
     * Per-tick velocity in fixed point (pixels shifted left by 8). setAction loads it from the
     * action's anchors and mirrors it by the flip flags.
     */
    public int velX, velY;//x,y轴的速度
    /**
     * advanceFrame sets this when frameIndex wraps past the action's last part, and setAction
     * clears it. The state machines poll it to learn that the current action has played once.
     */
    public boolean animDone;//动作完成
    /**
     * Tile type found by the last probe on each side. moveStep resets all four to -1 before
     * moving, so -1 means no probe has recorded a tile yet.
     */
    private int tileRight;//碰到的右一个砖块的属性
    /**
     * In probeVertical, tiles 3 and 4 stop a downward move and 5 and 6 are slopes. Case 3 of
     * updatePlayer lands on any of 3 to 6, while strike and hitTarget count only 3 and 4 as
     * standing.
     */
    private int tileDown;//碰到的下一个砖块的属性
    /**
     * Index into sheet.frameParts and into the 8-byte blocks of sheet.maskData, or -1 while the
     * action is -1.
     */
    public int frame;
    /**
     * World position in fixed point. load shifts the record's pixel values left by 8, and every
     * pixel use shifts them right by 8.
     */
    public int posX, posY;
    /**
     * Wraps back to 0 when it reaches sheet.partCounts[action].
     */
    private int frameIndex;//动作的画格数
    public int stepX;//x步长
    private int tileUp;//碰到的上一个砖块的属性
    public int extra;
    private int tileLeft;//碰到的左一个砖块的属性
    /**
     * Scratch copy of this actor's attack box. collidesWith rebuilds it when another actor tests
     * against this one.
     */
    private int[] worldBox;
    private boolean dying = false;//角色是否死亡
    /**
     * Body box as left, top, right and bottom pixel offsets from the position, mirrored
     * horizontally when flags[0] is set.
     */
    private int hitBox[];//人物碰撞范围的盒子数据
    public boolean m_bIsInvincible = false;//角色是否无敌
    public int m_iType;            //人物类型
    /**
     * load fills these from bits 1, 2, 4 and 8 of the record's flag byte. flags[0] is the
     * horizontal flip, flags[1] the vertical flip, and flags[3] enables pushTarget.
     */
    public boolean flags[];
    /**
     * Record offset divided by the 19-byte record size. It is also this actor's index in
     * Scene.sprites and Scene.typeIds, where 0 and 6 are the two sides.
     */
    public int slot;
    public int action;//人物的动作
    private int[] visited;
    private boolean hit;//是否受击
    private boolean charging;//charging 充电
    /**
     * Tick counter that some actions reset. The air attack in action 2 and the charge in
     * updateMonster need it above 1, which holds them off for the first ticks after a reset.
     */
    public int idleCount;
    /**
     * Values from the record. params[0] of 99 hands the actor to the random AI. params[3] picks a
     * jump's horizontal motion: 0 moves 4 pixels per tick against the facing, 1 goes straight up,
     * and 2 keeps the anchor velocity.
     */
    public int[] params;
    public int tick;
    /**
     * reset sets it to -1, and it counts up while a direction is held in actions 1 and 7.
     */
    private int stateTimer;

    /**
     * Returns the actor to an empty state with no sheet and action -1. load or changeType must run
     * before draw or setAction, because both dereference sheet.
     */
    public final void reset()//重置
    {
        sheet = null;
        posX = 0;
        posY = 0;
        velX = 0;
        velY = 0;
        stepX=0;
        stepY=0;
        idleCount=0;
        // Clears the flags and both boxes in place, reusing the arrays the constructor allocated.
        for (int i = 0; i < 4; i++) {
            flags[i] = false;
            hitBox[i] = 0;
            worldBox[i] = 0;
        }


        frame = 0;
        this.frameTimer = 0;
        this.action = -1;
        this.frameIndex = 0;
        this.m_iType = 0;
        this.stateTimer = -1;
        hit = false;

        animDone = false;

        tick = 0;

    }

    /**
     * Allocates the fixed-size arrays that reset and load later clear in place. Action starts at
     * 1, but no sheet is set yet.
     */
    public Actor() {

        visited = new int[32];
        pending = new boolean[3];
        flags = new boolean[4];
        hitBox = new int[4];
        worldBox = new int[4];
        params = new int[4];
        this.action = 1;
    }

    /**
     * Reads one 19-byte record starting at offset. The layout is type, action, flag byte, two
     * skipped bytes, params[0] and params[1] as signed bytes, x and y as shorts, four skipped
     * bytes, then params[2] and params[3] as shorts.
     */
    public final void load(byte[] data, int offset) {
        // The slot is the record index, so offset 114 gives slot 6.
        slot = offset / 19;
        this.m_iType = data[offset++];
        this.sheet = Scene.objects[this.m_iType];

        action = data[offset++];
        byte flag1 = data[offset++];

        this.flags[0] = (flag1 & 1) != 0;
        this.flags[1] = (flag1 & 2) != 0;
        this.flags[2] = (flag1 & 4) != 0;
        this.flags[3] = (flag1 & 8) != 0;
        // Keeps the sign of the draw offset in step with the loaded horizontal flip.
        this.flipOffset = this.flags[0] ? -44 : 44;
        offset++;
        offset++;
        this.params[0] = data[offset++];
        this.params[1] = data[offset++];

        // Record coordinates are whole pixels, and shifting by 8 turns them into the fixed-point
        // position.
        this.posX = GameScreen.readShortAt(data, offset) << 8;
        offset += 2;
        this.posY = GameScreen.readShortAt(data, offset) << 8;
        offset += 2;
        offset += 2;
        offset += 2;
        this.params[2] = GameScreen.readShortAt(data, offset);
        offset += 2;
        this.params[3] = GameScreen.readShortAt(data, offset);
        int i = 0;
        while (i < visited.length) {
            visited[i] = 0;

            i++;
        }
        // The two side slots ignore the recorded type and take the character from playerSelect:
        // entry 0 for slot 0, entry 1 for slot 6. Choices 0 to 4 map to base types 0, 4, 7, 10 and
        // 13. changeType already starts action 0, and the setAction below then replaces it with
        // the recorded action.
        if (slot == 0 || slot == 6) {
            switch (GameScreen.playerSelect[this.slot == 0 ? 0 : 1]) {
                case 0:
                    changeType(0, 0, false);
                    break;
                case 1:
                    changeType(4, 0, false);
                    break;
                case 2:
                    changeType(7, 0, false);
                    break;
                case 3:
                    changeType(10, 0, false);
                    break;
                case 4:
                    changeType(13, 0, false);
                    break;
            }
        }

        this.setAction(action, 1);

    }


    /*
     * 绘画函数，根据前面读取的数据拼图的
     */
    public final void draw(int cameraX, int cameraY) {
        // Actors outside the padded camera area are skipped entirely, so their animation does not
        // advance either, because advanceFrame runs only at the end.
        if (!isNearCamera(this))
            return;
        // Screen position of the actor's origin; each part is placed at a signed pixel offset from
        // it.
        int screenX = (this.posX >> 8) - cameraX;
        int screenY = (this.posY >> 8) - cameraY;

        boolean flipX = this.flags[0];
        boolean flipY = this.flags[1];

        Frame f = this.sheet;
        int frameID = this.frame;
        // Each frame is a list of 4-byte entries: part id, transform bits, x offset and y offset.
        // The part id selects 4 bytes in frameData that hold the part's source rectangle in the
        // sheet image: x, y, width and height.
        byte[] sub = f.frameParts[frameID];
        int width = f.image.getWidth();
        int height = f.image.getHeight();
        int i = 0;
        while (i < sub.length) {
            int pid = (sub[i] & 255) << 2;
            int trans = sub[i + 1] & 255;

            int sx = f.frameData[pid] & 255;
            int sy = f.frameData[pid + 1] & 255;
            int sw = f.frameData[pid + 2] & 255;
            int sh = f.frameData[pid + 3] & 255;
            // Cuts a source rectangle that runs past the image edge. A part left with no area is
            // skipped.
            if (sx + sw > width) {
                sw = width - sx;
            }

            if (sy + sh > height) {
                sh = height - sy;
            }

            if (sw > 0 && sh > 0) {
                int x = screenX;
                int y = screenY;
                // Flipping the whole actor mirrors each part's offset and toggles the part's own
                // mirror bits: bit 1 for horizontal, bit 2 for vertical.
                if (flipX) {
                    x -= sub[i + 2];
                    trans ^= 1;
                } else {
                    x += sub[i + 2];
                }

                if (flipY) {
                    y -= sub[i + 3];
                    trans ^= 2;
                } else {
                    y += sub[i + 3];
                }

                int w;
                int h;
                // When a part is mirrored, its offset names the far edge, so the drawn width or
                // height is subtracted to reach the top-left corner. With bit 4 set the axes are
                // swapped, so width and height trade places and the other bit decides each
                // correction.
                if ((trans & 4) != 0) {
                    if ((trans & 1) == 0) {
                        x -= sh;
                    }

                    if ((trans & 2) != 0) {
                        y -= sw;
                    }

                    w = sh;
                    h = sw;
                } else {
                    if ((trans & 1) != 0) {
                        x -= sw;
                    }

                    if ((trans & 2) != 0) {
                        y -= sh;
                    }

                    w = sw;
                    h = sh;
                }

                //变换值：DirectGraphics 或 Sprite 的常量
                int mx;
                // The whole sheet image is drawn transformed and clipped to the part, so the
                // part's source corner is recomputed in transformed-image coordinates. For
                // example, in case 1 with image width 100, sx 10 and sw 20, the mirrored part
                // starts at 100 - 10 - 20 = 70. The first constant of each pair is used when
                // GameScreen.useDirectDraw is set.
                switch (trans) {
                    case 1:
                        mx = GameScreen.useDirectDraw ? 8192 : Sprite.TRANS_MIRROR;
                        sx = width - sx - sw;
                        break;
                    case 2:
                        mx = GameScreen.useDirectDraw ? 16384 : Sprite.TRANS_MIRROR_ROT180;
                        sy = height - sy - sh;
                        break;
                    case 3:
                        mx = GameScreen.useDirectDraw ? 180 : Sprite.TRANS_ROT180;
                        sx = width - sx - sw;
                        sy = height - sy - sh;
                        break;
                    case 4:
                        mx = GameScreen.useDirectDraw ? 270 : Sprite.TRANS_ROT90;
                        int t = sx;
                        sx = height - sy - sh;
                        sy = t;
                        break;
                    case 5:
                        mx = GameScreen.useDirectDraw ? 8462 : Sprite.TRANS_MIRROR_ROT270;
                        t = sx;
                        sx = sy;
                        sy = t;
                        break;
                    case 6:
                        mx = GameScreen.useDirectDraw ? 16654 : Sprite.TRANS_MIRROR_ROT90;
                        t = sx;
                        sx = height - sy - sh;
                        sy = width - t - sw;
                        break;
                    case 7:
                        mx = GameScreen.useDirectDraw ? 90 : Sprite.TRANS_ROT270;
                        t = sx;
                        sx = sy;
                        sy = width - t - sw;
                        break;
                    default:
                        mx = 0;
                        break;
                }

                // Only parts that overlap the screen vertically are drawn. The clip is trimmed at
                // the screen edges: its height becomes h + y above the top and HEIGHT - y at the
                // bottom.
                if (y + h >= 0 && y < GameScreen.HEIGHT) {
                    if (y < 0) {
                        GameScreen.graphics.setClip(x, 0, w, h + y);
                        GameScreen.graphics.clipRect(x, 0, w, h + y);
                    } else if (y + h > GameScreen.HEIGHT) {
                        GameScreen.graphics.setClip(x, y, w, GameScreen.HEIGHT - y);
                        GameScreen.graphics.clipRect(x, y, w, GameScreen.HEIGHT - y);
                    } else {
                        GameScreen.graphics.setClip(x, y, w, h);
                        GameScreen.graphics.clipRect(x, y, w, h);
                    }

                    if (mx == 0) {
                        // Anchor 20 positions the image by its top-left corner. Offsetting by the
                        // source corner lines the part up with the clip rectangle.
                        GameScreen.graphics.drawImage(f.image, x - sx, y - sy, 20);
                    } else {
                        GameScreen.directGraphicsView.drawImage(f.image, x - sx, y - sy, 20, mx);
                    }
                }
            }

            // Moves on to the next 4-byte part entry.
            i += 4;
        }

        // The animation advances only in state 7 with no dialog, transition, battle end or banner.
        // During a transition it still advances in stages 20 and 22.
        if (GameScreen.state == 7 && !GameScreen.dialogActive && !GameScreen.stageTransition && !GameScreen.battleOver && !GameScreen.bannerActive) {
            this.advanceFrame(false);
        } else if (GameScreen.stageTransition && (GameScreen.stageIndex == 22 || GameScreen.stageIndex == 20) && !GameScreen.dialogActive && GameScreen.state == 7 && !GameScreen.battleOver) {
            this.advanceFrame(false);
        }

    }

    /**
     * Ticks spent on the current frame, stored as a byte. A negative value stops advanceFrame.
     */
    private byte frameTimer;


    /**
     * Counts ticks on the current frame, and once the count reaches sheet.getDuration for the
     * action's frameIndex, moves to the next part. For example, duration 3 keeps a frame for two
     * calls and switches on the third. Wrapping past partCounts[action] restarts at part 0 and
     * sets animDone. Returns -1 when there is no frame or the timer is negative.
     */
    private int advanceFrame(boolean ignored) {
        if (this.frame == -1) {
            return -1;
        } else if (this.frameTimer < 0) {
            return -1;
        } else {
            ++this.frameTimer;
            if (this.frameTimer < this.sheet.getDuration(this.action, this.frameIndex)) {
                return this.frame;
            } else {
                ++this.frameIndex;
                if (this.frameIndex >= this.sheet.partCounts[this.action]) {
                    this.frameIndex = 0;
                    this.animDone = true;
                }

                // Masking with 255 keeps the frame index in 0 to 255.
                this.frame = this.sheet.getOffset(this.action, this.frameIndex) & 255;
                this.frameTimer = 0;
                return this.frame;
            }
        }
    }

    /**
     * Sets the facing from prevKeys: mask 4112 turns flags[0] on and 8256 turns it off. It then
     * restarts action 1 with idleCount cleared. Velocities and the box are not mirrored here;
     * setAction reloads both for the new facing.
     */
    private void turnAround(int mode, int offset) {
        int keys;
        if (((keys = GameScreen.prevKeys) & 4112) != 0) {
            this.flags[0] = true;
            this.flipOffset = -44;
        } else if ((keys & 8256) != 0) {
            this.flipOffset = 44;
            this.flags[0] = false;
        }

        this.idleCount = 0;
        this.setAction(1, 1);

    }


    /**
     * Per-tick state machine for actions 0 to 9. Actors with params[0] of 99 first run the AI
     * block, then every actor runs the shared switch. Action 2 becomes 3 when its animation ends,
     * and 3 becomes 4 on ground. Actions 4 and 5 return to 0, or go to 6 when a side's value is
     * spent. Action 6 has no exit, and 8 returns to 3.
     */
    public final void updatePlayer() {
        Actor hero;
        if (this.params[0] == 99) {
            this.pushTarget();
            // hero.collidesWith(this) is true when this actor's attack box overlaps the hero's
            // body box. The action test passes for any action up to 17.
            if ((hero = Scene.sprites[0]).collidesWith(this) && (hero.action == 0 || hero.action <= 17)) {
                hero.strike(10, this.slot);
            }

            // Registers hits on this actor first. Case 0 calls it again and only picks a move when
            // that second call finds no hit.
            this.hitTarget(hero);
            switch (this.action) {
                case 0:
                    if (!this.hitTarget(hero) && this.action == 0) {
                        // Turns to face slot 0 before acting.
                        if (!this.isFacingTarget(Scene.sprites[0])) {
                            this.setFacing(!this.flags[0]);
                        }

                        // A move is chosen when the count passes 5, so on every sixth qualifying
                        // tick. The choice is a value from 0 to 10, and 0 and 9 do nothing.
                        ++this.attackCount;
                        if (this.attackCount > 5) {
                            this.attackCount = 0;
                            int randomInt = Math.abs(GameScreen.random.nextInt() % 11);
                            System.out.println("a = " + randomInt);
                            switch (randomInt) {
                                case 0:
                                    System.out.println("等待");
                                    break;
                                case 1:
                                    System.out.println("移动");
                                    this.setAction(1, 1);
                                    break;
                                case 2:
                                    System.out.println("后退");
                                    this.setAction(7, 1);
                                    break;
                                case 3:
                                    System.out.println("跳跃攻击");
                                    this.setAction(2, 1);
                                    this.params[3] = 1;
                                    // pending[0] makes action 3 switch once into action 8, which
                                    // gives this jump its attack.
                                    this.pending[0] = true;
                                    break;
                                case 4:
                                case 10:
                                    System.out.println("普通攻击");
                                    // Switches to side two's attack type: base type 0 uses type 2,
                                    // and any other base type b uses b + 1, so base 4 gives 5.
                                    this.changeType(GameScreen.playerSheetIndex[1] == 0 ? 2 : GameScreen.playerSheetIndex[1] + 1, 0, false);
                                    break;
                                case 5:
                                    System.out.println("小必杀攻击");
                                    // The special costs 75 from playerData[8] and is skipped when
                                    // less is stored.
                                    if (GameScreen.playerData[8] >= 75) {
                                        GameScreen.setTransitionFace(GameScreen.playerSelect[1]);
                                        GameScreen.bannerActive = true;
                                        GameScreen.playerData[8] -= 75;
                                        if (GameScreen.playerSheetIndex[1] == 0) {
                                            this.changeType(3, 0, false);
                                            // For base type 0, the next three sprites become type
                                            // 3 in a row ahead of this actor, at 112, 172 and 232
                                            // pixels. The offsets are negated when flags[0] is
                                            // set. Addition binds tighter than <<, so the whole
                                            // pixel offset is converted to fixed point.
                                            for (int initj = this.slot + 1; initj < this.slot + 4; ++initj) {
                                                Scene.sprites[initj].changeType(3, 1, false);
                                                Scene.sprites[initj].posX = this.posX + (!this.flags[0] ? 52 + (initj - this.slot) * 60 << 8 : -52 - (initj - this.slot) * 60 << 8);
                                                Scene.sprites[initj].posY = this.posY;
                                            }

                                            System.out.println("2M_ID == " + this.slot);
                                        } else {
                                            this.changeType(GameScreen.playerSheetIndex[1] + 2, 0, false);
                                        }
                                    }
                                    break;
                                case 6:
                                    System.out.println("原地跳");
                                    this.setAction(2, 1);
                                    break;
                                case 7:
                                    System.out.println("向后跳");
                                    this.setAction(2, 1);
                                    this.params[3] = 0;
                                    break;
                                case 8:
                                    System.out.println("向前跳");
                                    this.setAction(2, 1);
                                    this.params[3] = 2;
                                    break;
                                case 9:
                                    System.out.println("暂无");
                                    break;
                            }
                        }
                    }
                    break;
                case 3:
                    // Action 3 runs the queued jump attack once.
                    if (this.pending[0]) {
                        this.setAction(8, 1);
                        this.pending[0] = false;
                    }
                    break;
                case 8:
                    if (this.animDone) {
                        this.setAction(3, 1);
                    }
            }
        }
        // Transitions shared by all actors; key handling for non-AI actors sits inside case 0.
        switch (this.action) {
            case 0:
                // tileDown is forced to 3 here, so the ground tests later in this case pass on
                // this tick.
                this.tileDown = 3;
                // Keys drive only non-AI actors in slots 0 to 5, and they first turn to face slot
                // 6.
                if (this.params[0] != 99 && this.slot < 6) {
                    if (!this.isFacingTarget(Scene.sprites[6])) {
                        this.setFacing(!this.flags[0]);
                    }

                    // An attack press swaps to the attack type of the current base type: 0 to 2, 4
                    // to 5, 7 to 8, 10 to 11 and 13 to 14. The old image is released if its type
                    // is unused. Any other type ignores the press but still ends the tick.
                    if (isAttackPressed(true) && this.tileDown != -1) {
                        int type = this.m_iType;
                        switch (type) {
                            case 0:
                                this.changeType(2, 0, true);
                                this.idleCount = 0;
                                break;
                            case 4:
                                this.changeType(5, 0, true);
                                this.idleCount = 0;
                                break;
                            case 7:
                                this.changeType(8, 0, true);
                                this.idleCount = 0;
                                break;
                            case 10:
                                this.changeType(11, 0, true);
                                this.idleCount = 0;
                                break;
                            case 13:
                                this.changeType(14, 0, true);
                                this.idleCount = 0;
                                break;
                        }

                        return;
                    }


                    // A jump press goes straight up because params[3] is 1, so velX is zeroed, and
                    // pending[1] allows one air attack. respawnX records a point 10 pixels toward
                    // greater x when flags[0] is set, or toward smaller x otherwise.
                    if (isJumpPressed(true)) {
                        this.pending[1] = true;
                        this.params[3] = 1;
                        this.setAction(2, 1);
                        if (this.params[3] == 0) {
                            this.velX = this.flags[0] ? 1024 : -1024;
                        } else if (this.params[3] == 1) {
                            this.velX = 0;
                        }

                        GameScreen.respawnX = this.posX + ((this.flags[0] ? 10 : -10) << 8);
                        GameScreen.respawnY = this.posY;
                        return;
                    }

                    // Mask 4112 with flags[0] clear, or 8256 with it set, starts action 7 without
                    // turning. The other pairing goes through turnAround into action 1. Mask 12368
                    // used later is the union of these two.
                    if ((!GameScreen.dialogActive && !GameScreen.stageTransition ? (GameScreen.prevKeys & 4112) != 0 : false)) {
                        if (!this.flags[0]) {
                            this.setAction(7, 1);
                        } else {
                            this.turnAround(1, 44);
                        }
                    } else if ((!GameScreen.dialogActive && !GameScreen.stageTransition ? (GameScreen.prevKeys & 8256) != 0 : false)) {
                        if (this.flags[0]) {
                            this.setAction(7, 1);
                        } else {
                            this.turnAround(1, 44);
                        }
                    } else if ((!GameScreen.dialogActive && !GameScreen.stageTransition ? (GameScreen.heldKeys & 8) != 0 : false)) {
                        this.pending[1] = true;
                        if (!this.flags[0]) {
                            this.params[3] = 2;
                        } else {
                            this.params[3] = 0;
                        }

                        this.setAction(2, 1);
                        if (this.params[3] == 0) {
                            this.velX = this.flags[0] ? 1024 : -1024;
                        } else if (this.params[3] == 1) {
                            this.velX = 0;
                        }
                    } else if ((!GameScreen.dialogActive && !GameScreen.stageTransition ? (GameScreen.heldKeys & 2) != 0 : false)) {
                        this.pending[1] = true;
                        if (this.flags[0]) {
                            this.params[3] = 2;
                        } else {
                            this.params[3] = 0;
                        }

                        this.setAction(2, 1);
                        if (this.params[3] == 0) {
                            this.velX = this.flags[0] ? 1024 : -1024;
                        } else if (this.params[3] == 1) {
                            this.velX = 0;
                        }
                    }

                    // Mask 524288 triggers the special, which needs 75 from playerData[3]; with
                    // less stored, the tick ends here.
                    if ((!GameScreen.dialogActive && !GameScreen.stageTransition ? (GameScreen.heldKeys & 524288) != 0 : false)) {
                        if (GameScreen.playerData[3] < 75) {
                            return;
                        }

                        GameScreen.playerData[3] -= 75;
                        GameScreen.setTransitionFace(GameScreen.playerSelect[0]);
                        GameScreen.bannerActive = true;
                        // The special type is the base type plus 2, or plus 1 for base 0: 0 to 3,
                        // 4 to 6, 7 to 9, 10 to 12 and 13 to 15.
                        switch (GameScreen.playerSheetIndex[0]) {
                            case 0:
                                this.changeType(3, 0, false);

                                // Base 0 also turns the next three sprites into type 3. For slot 0
                                // they are placed 112, 172 and 232 pixels ahead.
                                for (int initj = this.slot + 1; initj < this.slot + 4; ++initj) {
                                    Scene.sprites[initj].changeType(3, 1, false);
                                    Scene.sprites[initj].posX = this.posX + (!this.flags[0] ? 52 + initj * 60 << 8 : -52 - initj * 60 << 8);
                                    Scene.sprites[initj].posY = this.posY;
                                }

                                return;
                            case 4:
                                this.changeType(6, 0, false);
                                return;
                            case 7:
                                this.changeType(9, 0, false);
                                return;
                            case 10:
                                this.changeType(12, 0, false);
                                return;
                            case 13:
                                this.changeType(15, 0, false);
                                return;
                        }

                        return;
                    }

                    if (this.tileDown != 4 && this.tileDown != 3 && this.tileDown != 5 && this.tileDown != 6 && this.tileDown != 0) {
                        this.setAction(4, 1);
                        return;
                    }

                    return;
                }

                return;
            // AI actors return to action 0 when the animation ends. Other actors may jump, keep
            // moving while mask 12368 is held (counting stateTimer), or return to action 0 on
            // release.
            case 1:
            case 7:
                if (this.params[0] == 99) {
                    if (this.animDone) {
                        this.setAction(0, 1);
                    }

                    return;
                } else if (isJumpPressed(true)) {
                    this.setAction(2, 1);
                    return;
                } else {
                    if ((!GameScreen.dialogActive && !GameScreen.stageTransition ? (GameScreen.prevKeys & 12368) != 0 : false)) {
                        ++this.stateTimer;
                        return;
                    }

                    this.setAction(0, 1);
                    return;
                }
            case 2:
                // Action 2 hands over to action 3 when its animation ends.
                if (this.animDone) {
                    this.setAction(this.action + 1, 1);
                }

                // The jump's horizontal mode is re-applied every tick, because setAction reloads
                // velX from the anchors when the action changes.
                if (this.params[3] == 0) {
                    this.velX = this.flags[0] ? 1024 : -1024;
                } else if (this.params[3] == 1) {
                    this.velX = 0;
                }

                // One air attack per jump: pending[1] must be set, and idleCount must have passed
                // 1 since it was reset.
                if (isAttackPressed(true) && this.pending[1] && this.idleCount > 1) {
                    this.idleCount = 0;
                    this.setAction(8, 1);
                    this.pending[1] = false;
                }

                ++this.idleCount;
                return;
            case 3:
                // A tile below other than 3 to 6 means the actor is still airborne. Touching one
                // of those ends the fall in action 4.
                if (this.tileDown != 3 && this.tileDown != 4 && this.tileDown != 5 && this.tileDown != 6) {
                    if (this.params[3] == 0) {
                        this.velX = this.flags[0] ? 1024 : -1024;
                    } else if (this.params[3] == 1) {
                        this.velX = 0;
                    }

                    if (isAttackPressed(true) && this.pending[1]) {
                        this.setAction(8, 1);
                        this.pending[1] = false;
                    }
                    break;
                }

                this.setAction(4, 1);
                return;
            case 4:
                // Landing removes the air attack allowance.
                this.pending[1] = false;
                if (this.animDone) {
                    this.setAction(0, 1);
                    // After the animation, slot 0 with playerData[1] at 0 or below ends the battle
                    // with playerWon false. Slot 6 with playerData[6] at 0 or below ends it with
                    // playerWon true. Either way the actor enters action 6.
                    if (this.slot == 0 && GameScreen.playerData[1] <= 0) {
                        GameScreen.playerWon = false;
                        GameScreen.battleOver = true;
                        this.setAction(6, 1);
                        return;
                    }

                    if (this.slot == 6 && GameScreen.playerData[6] <= 0) {
                        this.setAction(6, 1);
                        GameScreen.playerWon = true;
                        GameScreen.battleOver = true;
                        int dialogId = 0;
                        // Dialog per room: room 0 shows 4, 1 shows 11, 2 shows 17 and 3 shows 23;
                        // any other room shows dialog 0.
                        switch (GameScreen.roomNumber) {
                            case 0:
                                dialogId = 4;
                                break;
                            case 1:
                                dialogId = 11;
                                break;
                            case 2:
                                dialogId = 17;
                                break;
                            case 3:
                                dialogId = 23;
                        }

                        GameScreen.showDialog(dialogId);
                        return;
                    }
                }
                break;

            case 5:
                // Same end-of-battle checks as action 4; otherwise action 5 returns to 0 when it
                // finishes.
                if (this.animDone) {
                    if (this.slot == 0 && GameScreen.playerData[1] <= 0) {
                        GameScreen.playerWon = false;
                        GameScreen.battleOver = true;
                        this.setAction(6, 1);
                        return;
                    }

                    if (this.slot == 6 && GameScreen.playerData[6] <= 0) {
                        this.setAction(6, 1);
                        GameScreen.playerWon = true;
                        GameScreen.battleOver = true;
                        int dialogId = 0;
                        switch (GameScreen.roomNumber) {
                            case 0:
                                dialogId = 4;
                                break;
                            case 1:
                                dialogId = 11;
                                break;
                            case 2:
                                dialogId = 17;
                                break;
                            case 3:
                                dialogId = 23;
                        }

                        GameScreen.showDialog(dialogId);
                        return;
                    }

                    this.setAction(0, 1);
                    return;
                }
                break;
            case 6:
                // Action 6 never leaves here.
                return;
            case 8:
                if (this.animDone) {
                    this.setAction(3, 1);
                    return;
                }
                break;
            default:
                break;
            case 9:
                // Action 9 reverts to the slot-0 base type from playerSheetIndex[0], in action 0.
                this.changeType(GameScreen.playerSheetIndex[0], 0, false);
        }

    }

    /**
     * Types 7, 24, 25 and 30 count as near whatever their position. Other types are near when the
     * body box overlaps the camera view grown by 100 pixels on each side. For example, with camera
     * x 0 and WIDTH 240, a box whose left edge is at x 340 still counts.
     */
    public static boolean isNearCamera(Actor actor) {
        if (actor.m_iType == 7 || actor.m_iType == 24 || actor.m_iType == 25 || actor.m_iType == 30) {
            return true;
        } else {
            return (actor.posX >> 8) + actor.hitBox[0] <= Scene.cameraX + GameScreen.WIDTH + 100 && (actor.posX >> 8) + actor.hitBox[2] >= Scene.cameraX - 100 && (actor.posY >> 8) + actor.hitBox[1] <= Scene.cameraY + GameScreen.HEIGHT + 100 && (actor.posY >> 8) + actor.hitBox[3] >= Scene.cameraY - 100;
        }
    }

    /**
     * Moves by velX and velY in enough equal sub-steps that none crosses more than one tile,
     * probing after each, then refreshes the four contact fields. Returns false without moving or
     * probing when both velocities are 0, so the contact fields keep their old values.
     */
    public final boolean moveStep(boolean ignored) {
        if (this.velX == 0 && this.velY == 0) {
            return false;
        } else {
            //按砖块大小分成若干小步移动
            int canMoveX = Math.max(Math.abs(this.velX / GameScreen.tileWidth) >> 8, Math.abs(this.velY / GameScreen.tileHeight) >> 8) + 1;
            // For example, velX 8192 (32 pixels) with tileWidth 16 gives 512 >> 8 = 2, so 3
            // sub-steps of 2730. These locals shadow the stepX and stepY fields. Integer division
            // drops the remainder, so a velocity smaller than the count gives a zero step.
            int stepX = this.velX / canMoveX;
            int stepY = this.velY / canMoveX;
            // The checks after the loop fill in any side still at -1.
            this.tileLeft = -1;
            this.tileRight = -1;
            this.tileUp = -1;
            this.tileDown = -1;
            // Types 1 and 16 skip the ground check below and go straight to the per-step probes.
            if (this.m_iType != 1 && this.m_iType != 16) {
                int direction = stepX > 0 ? 1 : 0;
                // Row of the tile just below the body box.
                int footRow = this.posY >> 8;
                footRow += this.hitBox[3];
                ++footRow;
                footRow /= GameScreen.tileHeight;
                int edgeCol;
                boolean pastMapEdge = false;
                // Column just outside the leading edge. Moving right also flags reaching the map's
                // right border.
                if (direction == 0) {
                    edgeCol = (this.posX >> 8) + this.hitBox[0] - 1;
                    edgeCol /= GameScreen.tileWidth;
                } else {
                    edgeCol = (this.posX >> 8) + this.hitBox[2] + 1;
                    edgeCol /= GameScreen.tileWidth;
                    if ((this.posX >> 8) + this.hitBox[2] + 1 >= GameScreen.mapWidth[0] * GameScreen.tileWidth) {
                        pastMapEdge = true;
                    }
                }

                boolean canStep = false;
                // Horizontal motion needs ground. The tile beside the edge column (one to the
                // right when flags[0] is set, one to the left otherwise) must be 3 or higher. The
                // tile one row lower in the edge column must not be slope 5 or 6.
                if (!pastMapEdge && GameScreen.getTileType(edgeCol + (this.flags[0] ? 1 : -1), footRow) >= 3 && GameScreen.getTileType(edgeCol, footRow + 1) != 5 && GameScreen.getTileType(edgeCol, footRow + 1) != 6) {
                    canStep = true;
                }

                // Without that ground, a move with no vertical step loses its horizontal step.
                if (!canStep && stepY == 0) {
                    stepX = 0;
                } else {
                    direction = stepX > 0 ? 1 : 0;
                    // Each probe runs before its direction test, so both sides are usually probed.
                    // A probe that meets tile 3 also snaps posX against that tile.
                    if (this.probeHorizontal(-1, true) && direction == 0 || this.probeHorizontal(1, true) && direction != 0) {
                        stepX = 0;
                    } else {
                        // Stops the move 16 pixels short of the scene bounds: Scene.minX on the
                        // left and Scene.maxX + WIDTH on the right.
                        int nextX = (this.posX >> 8) + (direction != 0 ? 16 : -16);
                        if (nextX >= Scene.maxX + GameScreen.WIDTH && direction != 0 || nextX <= Scene.minX && direction == 0) {
                            stepX = 0;
                        }
                    }
                }
            }

            // Each sub-step moves x and then y. Once a probe in the direction of motion reports a
            // block, the remaining sub-steps add 0 on that axis.
            for (int i = 0; i < canMoveX; ++i) {
                this.posX += stepX;
                if (this.velX != 0) {
                    boolean blocked;
                    if (this.velX > 0) {
                        blocked = this.probeHorizontal(1, false);
                    } else {
                        blocked = this.probeHorizontal(-1, false);
                    }

                    if (blocked) {
                        stepX = 0;
                    }
                }

                this.posY += stepY;
                if (this.velY != 0) {
                    boolean blocked;
                    if (this.velY > 0) {
                        blocked = this.probeVertical(1, false);
                    } else {
                        blocked = this.probeVertical(-1, false);
                    }

                    if (blocked) {
                        stepY = 0;
                    }
                }
            }

            // A blocked or zero vertical step ends vertical motion, and when the motion was
            // downward the stepY field is cleared too. A velY too small to split also lands here.
            if (stepY == 0) {
                if (this.velY > 0) {
                    this.stepY = 0;
                }

                this.velY = 0;
            }

            // Sides that no in-loop probe reported are probed one pixel outside the box, so the
            // contact fields describe neighbours even without pushing into them. These probes can
            // also snap the position.
            if (this.tileLeft == -1 && this.velX <= 0) {
                this.probeHorizontal(-1, true);
            }

            if (this.tileRight == -1 && this.velX >= 0) {
                this.probeHorizontal(1, true);
            }

            if (this.tileUp == -1 && this.velY <= 0) {
                this.probeVertical(-1, true);
            }

            if (this.tileDown == -1 && this.velY >= 0) {
                this.probeVertical(1, true);
            }

            return true;
        }
    }

    /**
     * Mask 16416 in prevKeys, ignored while a dialog or stage transition is active.
     */
    private static boolean isAttackPressed(boolean ignored) {
        if (!GameScreen.dialogActive && !GameScreen.stageTransition) {
            return (GameScreen.prevKeys & 16416) != 0;
        } else {
            return false;
        }
    }

    /**
     * Mask 1028 in heldKeys. Only a dialog suppresses it, not a stage transition.
     */
    private static boolean isJumpPressed(boolean ignored) {
        if (GameScreen.dialogActive) {
            return false;
        } else {
            return (GameScreen.heldKeys & 1028) != 0;
        }
    }

    /**
     * Changes flags[0] and mirrors everything already derived from it: velX, stepX, flipOffset and
     * the body box. Does nothing when the facing is unchanged, so repeated calls do not flip back.
     */
    private void setFacing(boolean facing) {
        if (this.flags[0] != facing) {
            this.flags[0] = facing;
            this.velX = -this.velX;
            this.stepX = -this.stepX;
            this.flipOffset = -(this.flipOffset);
            this.computeHitBox();
        }

    }

    /**
     * Starts an action from its first part and loads its motion from sheet.anchors, four values
     * per action: velX, velY, stepX and stepY. The x values are negated by flags[0] and the y
     * values by flags[1]; for example, action 2 reads anchors 8 to 11. Action -1 clears frame and
     * frameIndex instead, which leaves an all-zero box. Clearing animDone lets callers detect the
     * new action's first completion.
     */
    final void setAction(int action, int mode) {
        this.animDone = false;
        this.action = action;
        if (this.action == -1) {
            this.frame = -1;
            this.frameIndex = -1;
            this.computeHitBox();
        } else {
            this.frameIndex = 0;
            this.frameTimer = 0;
            // computeHitBox below masks this value to 0 to 255 when mask data exists.
            this.frame = this.sheet.getOffset(this.action, this.frameIndex);//动作图片数据
            this.hit = false;
            this.computeHitBox();
            this.velX = this.sheet.anchors[this.action << 2];
            if (this.flags[0]) {
                this.velX = -this.velX;
            }

            this.velY = this.sheet.anchors[(this.action << 2) + 1];
            if (this.flags[1]) {
                this.velY = -this.velY;
            }

            this.stepX = this.sheet.anchors[(this.action << 2) + 2];
            if (this.flags[0]) {
                this.stepX = -this.stepX;
            }

            this.stepY = this.sheet.anchors[(this.action << 2) + 3];
            if (this.flags[1]) {
                this.stepY = -this.stepY;
            }

        }
    }

    /**
     * Rebuilds hitBox from the first four bytes of the frame's 8-byte maskData block: left, top,
     * right and bottom. With flags[0] set the box is mirrored about the origin, so left -10 and
     * right 6 become left -6 and right 10. Without a frame or mask data the box stays all zero.
     * Returns the same array as the field.
     */
    private int[] computeHitBox() {
        int[] box = this.hitBox;

        for (int i = 0; i < 4; ++i) {
            this.hitBox[i] = 0;
        }

        byte[] mask = this.sheet.maskData;
        if (this.frame != -1 && mask != null) {
            this.frame &= 255;
            this.hitBox[1] = mask[(this.frame << 3) + 1];
            this.hitBox[3] = mask[(this.frame << 3) + 3];
            if (this.flags[0]) {
                this.hitBox[0] = (byte) (-mask[(this.frame << 3) + 2]);
                this.hitBox[2] = (byte) (-mask[this.frame << 3]);
            } else {
                this.hitBox[0] = mask[this.frame << 3];
                this.hitBox[2] = mask[(this.frame << 3) + 2];
            }
        }

        return box;
    }

    //对方的攻击框是否与自己的碰撞框相交
    final boolean collidesWith(Actor other) {
        // Builds the other actor's attack box from bytes 4 to 7 of its mask block, mirrored like
        // computeHitBox. It then tests that box against this actor's body box in pixels relative
        // to this actor. A zero-width attack box never hits.
        byte mask[] = other.sheet.maskData;

        for (int i = 0; i < 4; ++i) {
            other.worldBox[i] = 0;
        }

        if (other.frame != -1 && mask != null) {
            int m = other.frame;
            other.worldBox[1] = mask[(m << 3) + 4 + 1];
            other.worldBox[3] = mask[(m << 3) + 4 + 3];
            if (other.flags[0]) {
                other.worldBox[0] = -mask[(m << 3) + 4 + 2];
                other.worldBox[2] = -mask[(m << 3) + 4];
            } else {
                other.worldBox[0] = mask[(m << 3) + 4];
                other.worldBox[2] = mask[(m << 3) + 4 + 2];
            }
        }

        int[] box = other.worldBox;
        // Example: the other actor is 20 pixels right of this one, its attack box spans -30 to -5,
        // and the own box spans -10 to 10. The left edge -10 is not past 10, and the right edge 15
        // reaches -10, so with vertical overlap the test returns true.
        if (box[0] != box[2]) {
            int targetX = other.posX;
            int targetY = other.posY;
            int[] own = this.getHitBox();
            // The subtraction is done in fixed point, then shifting by 8 gives whole pixels.
            targetX -= this.posX;
            targetX >>= 8;
            targetY -= this.posY;
            targetY >>= 8;
            if (targetX + box[0] > own[2] || targetY + box[1] > own[3]) {
                return false;
            }

            if (targetX + box[2] >= own[0] && targetY + box[3] >= own[1]) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the live hitBox array, so callers see later updates to it.
     */
    private int[] getHitBox() {
        if (this.hitBox == null) {
            this.computeHitBox();
        }

        return this.hitBox;
    }

    /**
     * Applies a hit to the slot-0 sprite, and the shown callers invoke it on slot 0. playerData[1]
     * always drops by 4 first. Attack types 2, 5, 8, 11 and 14 revert the hero to its base type.
     * Special types 3, 6, 9, 12 and 15 take the loss with no reaction. Otherwise a standing hero
     * plays action 5 and any other plays action 3.
     */
    final void strike(int damage, int attacker) {

        Actor hero;
        boolean canStand;
        byte reaction = 0;
        GameScreen.playerData[1] -= 4;
        hero = Scene.sprites[0];
        // Standing means tile 3 or 4 below and playerData[1] still above 0 after the loss. For
        // example, 4 left before the hit gives 0, so the hero takes action 3.
        canStand = (hero.tileDown == 3 || hero.tileDown == 4) && GameScreen.playerData[1] > 0;

        switch (this.m_iType) {
            case 2:
            case 5:
            case 8:
            case 11:
            case 14:
                hero.changeType(GameScreen.playerSheetIndex[0], 0, false);
                break;
            case 3:
            case 6:
            case 9:
            case 12:
            case 15:
                return;
        }

        if (!canStand) {
            reaction = 1;
        }

        switch (reaction) {
            case 0:
                hero.setAction(5, 1);
                break;
            case 1:
                hero.setAction(3, 1);
        }

    }

    /**
     * Registers a hit on this actor from whatever Scene.findCollider returns, using the passed
     * actor only for its action and type. It declines when the passed actor's action is negative,
     * there is no collider, or lockCount is nonzero. It also declines when a collider of type
     * above 0 other than 2 has params[3] outside 0 to 2, or the passed actor is type 16 in action
     * 1 or 3. A hit lowers playerData[6] by 3 and, for slot 6, changes to its base type.
     */
    private boolean hitTarget(Actor actor) {
        Actor collider = null;
        int reaction = 0;
        collider = Scene.findCollider(this);
        if (actor.action < 0) {
            return false;
        }

        if (collider == null) {
            return false;
        }

        if (collider.m_iType > 0 && collider.m_iType != 2 && collider.params[3] != 0 && collider.params[3] != 1 && collider.params[3] != 2) {
            return false;
        }

        if (this.lockCount != 0) {
            return false;
        }

        System.out.println("a0.m_iType= " + actor.m_iType + "," + actor.action + "," + this.slot);
        if (!(actor.m_iType != 16 || actor.action != 1 && actor.action != 3)) {
            return false;
        }

        System.out.println("打到了");
        if (this.slot == 6) {
            GameScreen.startHitEffect(0);
        }

        GameScreen.playerData[6] -= 3;
        // Reaction 1 applies when not on tile 3 or 4, or when playerData[6] is spent. For example,
        // 3 left before the hit reaches 0 and gives reaction 1, so slot 6 takes action 3 instead
        // of 5.
        if (this.tileDown != 3 && this.tileDown != 4 || GameScreen.playerData[6] <= 0) {
            reaction = 1;
        } else {
            reaction = 0;
        }

        if (this.slot == 6) {
            switch (reaction) {
                case 1:
                    this.changeType(GameScreen.playerSheetIndex[1], 3, true);
                    break;
                default:
                    this.changeType(GameScreen.playerSheetIndex[1], 5, true);
            }
        }

        return true;
    }

    /**
     * flags[0] clear means facing toward greater x. With the other actor at greater x the result
     * is !flags[0]; otherwise, including at equal x, it is flags[0].
     */
    private boolean isFacingTarget(Actor other) {
        int dx = this.posX - other.posX;
        return dx < 0 ? !this.flags[0] : this.flags[0];

    }

    /**
     * Looks for tile 3 in the column at the body box's left edge (side -1) or right edge, over the
     * rows the box covers. When it finds one, it snaps posX so the box just touches the tile.
     * overlapAllowed moves the column one pixel outward, and the side's contact field is written
     * only then or on a hit. Type 16 is never blocked.
     */
    private boolean probeHorizontal(int side, boolean overlapAllowed) {

        if (this.m_iType == 16) {
            return false;
        }

        int worldX = this.posX >> 8;
        if (side == -1) {
            worldX += this.hitBox[0];
            if (overlapAllowed) {
                --worldX;
            }
        } else {
            worldX += this.hitBox[2];
            if (overlapAllowed) {
                ++worldX;
            }
        }

        int tileX;
        // Negative x maps to column -1, because integer division would round -5 / 16 toward 0 and
        // test column 0.
        if (worldX < 0) {
            tileX = -1;
        } else {
            tileX = worldX / GameScreen.tileWidth;
        }

        // Rows are taken one pixel inside the top and bottom edges, so the floor or ceiling the
        // box touches is not read as a wall.
        int top = (this.posY >> 8) + this.hitBox[1];
        ++top;
        top /= GameScreen.tileHeight;
        int bottom = (this.posY >> 8) + this.hitBox[3];
        --bottom;
        bottom /= GameScreen.tileHeight;
        byte blockingTile = 0;

        for (int i1 = bottom; i1 >= top; --i1) {
            blockingTile = GameScreen.getTileType(tileX, i1);
            if (blockingTile == 3) {
                if (side == -1 || side == 0 && this.flags[0]) {
                    // Example with tileWidth 16, tileX 5 and left offset -8: posX becomes (96 + 8)
                    // << 8, which puts the left edge on pixel 96, just right of the tile.
                    this.posX = (tileX + 1) * GameScreen.tileWidth - this.hitBox[0] << 8;
                } else {
                    // On the right side, the right edge lands one pixel left of the tile's first
                    // pixel.
                    this.posX = tileX * GameScreen.tileWidth - 1 - this.hitBox[2] << 8;
                }

                overlapAllowed = true;
                break;
            }
        }

        if (overlapAllowed) {
            if (side == -1) {
                this.tileLeft = blockingTile;
            } else if (side == 1) {
                this.tileRight = blockingTile;
            }
        }

        // Without a hit, blockingTile holds the top row's tile, or 0 if no row was scanned. That
        // value is what the contact field records.
        return blockingTile == 3;
    }

    /**
     * Checks the row above the body box (direction -1) or below it (1) across the box's columns,
     * after first trying to settle the actor onto slope tiles 5 and 6. A floor hit on tile 3 or 4,
     * or a ceiling hit on 3, snaps posY against the tile. outer moves the row one pixel outward.
     * Returns whether the move was blocked.
     */
    private boolean probeVertical(int direction, boolean outer) {
        int left = (this.posX >> 8) + this.hitBox[0];
        left /= GameScreen.tileWidth;
        int right = (this.posX >> 8) + this.hitBox[2];
        right /= GameScreen.tileWidth;
        int rowIdx = this.posY >> 8;
        if (direction < 0) {
            rowIdx += this.hitBox[1];
            if (outer) {
                --rowIdx;
            }
        } else if (direction > 0) {
            rowIdx += this.hitBox[3];
            if (outer) {
                ++rowIdx;
            }
        }

        rowIdx /= GameScreen.tileHeight;
        byte yFlag = 0;
        //斜坡砖块(5/6)上贴地
        if (this.velY >= 0 && (this.m_iType <= GameScreen.hard || this.m_iType == 5 || this.m_iType == 7 || this.m_iType == 6)) {
            // Slope placement runs only while not moving up, for types up to GameScreen.hard and
            // types 5, 6 and 7. With 16-pixel tiles, tile 5's foot y goes from row * 16 + 14 at
            // the tile's first column to row * 16 - 1 at its last, so the surface rises to the
            // right. Tile 6 is measured from the left edge and falls to the right.
            boolean flipX = this.flags[0];
            int frontCol = ((this.posX >> 8) + this.hitBox[2]) / GameScreen.tileWidth;
            int frontOffset = GameScreen.tileWidth - 1 - ((this.posX >> 8) + this.hitBox[2]) % GameScreen.tileWidth;
            int frontRow = ((this.posY >> 8) + (flipX ? 1 : 0)) / GameScreen.tileHeight;
            int backCol = ((this.posX >> 8) + this.hitBox[0]) / GameScreen.tileWidth;
            int backOffset = ((this.posX >> 8) + this.hitBox[0]) % GameScreen.tileWidth;
            int backRow = ((this.posY >> 8) + (flipX ? 0 : 1)) / GameScreen.tileHeight;
            boolean onSlope;
            // The later branches check the neighbouring row or column for a slope tile and place
            // the foot on that tile's surface instead.
            if (GameScreen.getTileType(frontCol, frontRow) == 5) {
                this.posY = frontRow * GameScreen.tileHeight - 1 - this.hitBox[3] + frontOffset << 8;
                onSlope = true;
            } else if (GameScreen.getTileType(backCol, backRow) == 6) {
                if (!flipX) {
                    this.posY = backRow * GameScreen.tileHeight - 1 - this.hitBox[3] + backOffset << 8;
                } else {
                    this.posY = backRow * GameScreen.tileHeight - this.hitBox[3] + backOffset << 8;
                }

                onSlope = true;
            } else if (flipX) {
                if (GameScreen.getTileType(frontCol, frontRow + 1) == 5) {
                    this.posY = (frontRow + 1) * GameScreen.tileHeight - this.hitBox[3] + frontOffset << 8;
                    onSlope = true;
                } else if (GameScreen.getTileType(frontCol + 1, frontRow) == 5) {
                    this.posY = (frontRow + 1) * GameScreen.tileHeight - 1 - this.hitBox[3] << 8;
                    onSlope = true;
                } else if (GameScreen.getTileType(backCol, backRow - 1) == 6) {
                    this.posY = (backRow - 1) * GameScreen.tileHeight - 1 - this.hitBox[3] + backOffset << 8;
                    onSlope = true;
                } else {
                    onSlope = false;
                }
            } else if (GameScreen.getTileType(frontCol, frontRow - 1) == 5) {
                this.posY = (frontRow - 1) * GameScreen.tileHeight - 1 - this.hitBox[3] + frontOffset << 8;
                onSlope = true;
            } else if (GameScreen.getTileType(backCol, backRow + 1) == 6) {
                this.posY = (backRow + 1) * GameScreen.tileHeight - this.hitBox[3] + backOffset << 8;
                onSlope = true;
            } else if (GameScreen.getTileType(backCol - 1, backRow) == 6) {
                this.posY = (backRow + 1) * GameScreen.tileHeight - 1 - this.hitBox[3] << 8;
                onSlope = true;
            } else {
                onSlope = false;
            }

            // A slope contact reports tile 5, even on tile 6, and skips the flat scan. Because 5
            // is neither 3 nor 4, the call then reports not blocked even though posY moved.
            if (onSlope) {
                yFlag = 5;
                outer = true;
            }
        }

        // Types 3, 4 and 20 run the same slope placement with the facing test inverted, whatever
        // their vertical velocity.
        if (this.m_iType == 4 || this.m_iType == 3 || this.m_iType == 20) {
            boolean flipX = !this.flags[0];
            int frontCol = ((this.posX >> 8) + this.hitBox[2]) / GameScreen.tileWidth;
            int frontOffset = GameScreen.tileWidth - 1 - ((this.posX >> 8) + this.hitBox[2]) % GameScreen.tileWidth;
            int frontRow = ((this.posY >> 8) + (flipX ? 1 : 0)) / GameScreen.tileHeight;
            int backCol = ((this.posX >> 8) + this.hitBox[0]) / GameScreen.tileWidth;
            int backOffset = ((this.posX >> 8) + this.hitBox[0]) % GameScreen.tileWidth;
            int backRow = ((this.posY >> 8) + (flipX ? 0 : 1)) / GameScreen.tileHeight;
            boolean onSlope;
            if (GameScreen.getTileType(frontCol, frontRow) == 5) {
                this.posY = frontRow * GameScreen.tileHeight - 1 - this.hitBox[3] + frontOffset << 8;
                onSlope = true;
            } else if (GameScreen.getTileType(backCol, backRow) == 6) {
                if (!flipX) {
                    this.posY = backRow * GameScreen.tileHeight - 1 - this.hitBox[3] + backOffset << 8;
                } else {
                    this.posY = backRow * GameScreen.tileHeight - this.hitBox[3] + backOffset << 8;
                }

                onSlope = true;
            } else if (flipX) {
                if (GameScreen.getTileType(frontCol, frontRow + 1) == 5) {
                    this.posY = (frontRow + 1) * GameScreen.tileHeight - this.hitBox[3] + frontOffset << 8;
                    onSlope = true;
                } else if (GameScreen.getTileType(frontCol + 1, frontRow) == 5) {
                    this.posY = (frontRow + 1) * GameScreen.tileHeight - 1 - this.hitBox[3] << 8;
                    onSlope = true;
                } else if (GameScreen.getTileType(backCol, backRow - 1) == 6) {
                    this.posY = (backRow - 1) * GameScreen.tileHeight - 1 - this.hitBox[3] + backOffset << 8;
                    onSlope = true;
                } else {
                    onSlope = false;
                }
            } else if (GameScreen.getTileType(frontCol, frontRow - 1) == 5) {
                this.posY = (frontRow - 1) * GameScreen.tileHeight - 1 - this.hitBox[3] + frontOffset << 8;
                onSlope = true;
            } else if (GameScreen.getTileType(backCol, backRow + 1) == 6) {
                this.posY = (backRow + 1) * GameScreen.tileHeight - this.hitBox[3] + backOffset << 8;
                onSlope = true;
            } else if (GameScreen.getTileType(backCol - 1, backRow) == 6) {
                this.posY = (backRow + 1) * GameScreen.tileHeight - 1 - this.hitBox[3] << 8;
                onSlope = true;
            } else {
                onSlope = false;
            }

            if (onSlope) {
                yFlag = 5;
                outer = true;
            }
        }

        // The flat scan goes left to right: moving up, only tile 3 blocks; moving down, tiles 3
        // and 4 do. Example going down with tileHeight 16, rowIdx 10 and bottom offset 20: posY
        // becomes (160 - 1 - 20) << 8, so the bottom edge sits on pixel 159, just above the tile.
        if (yFlag != 5) {
            for (int iFlag = left; iFlag <= right; ++iFlag) {
                yFlag = GameScreen.getTileType(iFlag, rowIdx);
                if ((direction >= 0 || yFlag == 3) && (direction <= 0 || yFlag >= 3 && yFlag <= 4)) {
                    if (direction == -1) {
                        this.posY = (rowIdx + 1) * GameScreen.tileHeight - this.hitBox[1] << 8;
                    } else if (direction == 1) {
                        this.posY = rowIdx * GameScreen.tileHeight - 1 - this.hitBox[3] << 8;
                    }

                    outer = true;
                    break;
                }
            }
        }

        // Contact fields are written only for outer probes or when a tile stopped the move; a
        // slope contact forces the write.
        if (outer) {
            if (direction < 0) {
                this.tileUp = yFlag;
            } else if (direction > 0) {
                this.tileDown = yFlag;
            }
        }

        if (direction == -1) {
            return yFlag == 3;
        } else {
            return yFlag >= 3 && yFlag <= 4;
        }

    }

    /**
     * When flags[3] is set, pushes the slot-0 hero horizontally out of this actor's body box.
     * There is no push when the hero is type 0 in action 0, is type 2 or 3, or the boxes miss
     * vertically. The hero moves toward the nearer side edge by at most 2048 (8 pixels) per call,
     * with its velX subtracted as well, and is then probed against walls. Returns true when it
     * moved.
     */
    final boolean pushTarget() {
        Actor hero;
        if (!this.flags[3]) {
            return false;
        } else {
            pushCheck:
            {
                if (!((hero = Scene.sprites[0]).action == 0 && hero.m_iType == 0)) {
                    if (hero.m_iType == 3 || hero.m_iType == 2) {
                        break pushCheck;
                    }

                    System.out.println("a1.m_iType==" + hero.m_iType);
                    if (this.posY + (this.hitBox[1] << 8) > hero.posY + (hero.hitBox[3] << 8)) {
                        return false;
                    }

                    if (this.posY + (this.hitBox[3] << 8) < hero.posY + (hero.hitBox[1] << 8)) {
                        return false;
                    }

                    int worldLeft;
                    if (this.posX > hero.posX) {
                        // Example: this actor at x 100 with left offset -10, and the hero's right
                        // offset 10, gives a limit of 80 pixels. A hero at 85 is 5 pixels over,
                        // which is under 8, so it is set to exactly 80.
                        worldLeft = this.posX + (this.hitBox[0] - hero.getHitBox()[2] << 8);
                        if (hero.posX > worldLeft) {
                            if (hero.posX - worldLeft > 2048) {
                                hero.posX -= 2048 + hero.velX;
                            } else {
                                hero.posX = worldLeft;
                            }

                            hero.probeHorizontal(-1, false);
                            return true;
                        }
                    } else {
                        worldLeft = this.posX + (this.hitBox[2] - hero.getHitBox()[0] << 8);
                        if (hero.posX < worldLeft) {
                            if (worldLeft - hero.posX > 2048) {
                                hero.posX += 2048 - hero.velX;
                            } else {
                                hero.posX = worldLeft;
                            }

                            hero.probeHorizontal(1, false);
                            return true;
                        }
                    }
                }

                return false;
            }

            return false;
        }
    }

    /**
     * pending[0] queues the AI jump attack, and pending[1] allows one air attack per player jump.
     */
    private boolean[] pending;    //待执行的动作

    /**
     * Switches this actor to another type's sheet and starts the given action. The new type goes
     * into Scene.typeIds before the old type is checked with Scene.isTypeUnused. With releaseImage
     * set and an unused old type, the old sheet's image is dropped before sheet is replaced. The
     * new sheet's image is then loaded and selected before setAction reads the sheet.
     */
    public final void changeType(int type, int action, boolean releaseImage) {
        int i = this.m_iType;
        this.m_iType = type;
        Scene.typeIds[this.slot] = this.m_iType;
        if (releaseImage && Scene.isTypeUnused(i)) {
            this.sheet.image = null;
        }

        this.sheet = Scene.objects[type];
        this.flipOffset = this.flags[0] ? -44 : 44;
        GameScreen.loadPlayerImage(type);
        this.sheet.selectImage();
        this.setAction(action, 1);
    }

    /**
     * Per-tick logic that chains action 0 into action 1 or back to a base type. AI actors push and
     * strike the hero and register hits as in updatePlayer. Player actors in action 0 can press
     * attack again once idleCount exceeds 1, which queues action 1. Otherwise they revert to
     * playerSheetIndex[0] when the animation ends.
     */
    public final void updateMonster() {
        if (this.params[0] == 99) {
            this.pushTarget();
            Actor hero = Scene.sprites[0];
            boolean hitTarget = hero.collidesWith(this);
            if (hitTarget && (hero.action == 0 || hero.action <= 17)) {
                hero.strike(10, this.slot);
            }

            this.hitTarget(hero);
            switch (this.action) {
                case 0:
                    if (this.animDone) {
                        // One chance in five of going on to action 1; otherwise the actor reverts
                        // to side two's base type.
                        if (GameScreen.random.nextInt(5) == 0) {
                            this.setAction(1, 1);
                        } else {
                            this.changeType(GameScreen.playerSheetIndex[1], 0, false);
                        }
                    }
                    break;
                case 1:
                    if (this.animDone) {
                        this.changeType(GameScreen.playerSheetIndex[1], 0, false);
                    }
            }
        } else {
            switch (this.action) {
                case 0:
                    if (isAttackPressed(true)) {
                        if (this.idleCount > 1) {
                            this.charging = true;
                            this.idleCount = 0;
                        }
                    }

                    ++this.idleCount;
                    System.out.println("sign一下");
                    if (this.animDone) {
                        if (this.charging) {
                            this.setAction(1, 1);
                            this.charging = false;
                        } else {
                            this.changeType(GameScreen.playerSheetIndex[0], 0, false);
                        }
                    }
                    break;
                case 1:
                    if (this.animDone) {
                        this.changeType(GameScreen.playerSheetIndex[0], 0, false);
                    }
            }

        }
    }

    /**
     * Idle ticks counted by the AI in action 0; a move is chosen when the count passes 5, and the
     * count then resets.
     */
    private int attackCount;    //攻击次数


}
