/**
 * Keeps the level's actors as 19-byte records in one shared buffer and gives each record an Actor,
 * either up front or on demand from a 50-entry pool once the record's box enters the camera view.
 * It runs each active actor's per-frame logic by type and drives a camera that follows one chosen
 * actor. All state is static and shared by every instance. load must run first to size the tables,
 * and update then reloads every actor and snaps the camera. After that, step and draw run once per
 * frame, and restoreSprites rolls the records back to the saved snapshot.
 */
public final class Scene{
	/**
	 * Each construction replaces all pool actors with fresh ones and marks every slot free; the
	 * pool is static, so this affects every Scene.
	 */
	public Scene(){
		for(int i=0;i<capacity;i++){
			spritePool[i] = new Actor();
			slotIds[i] = -1;
			slotUsed[i] = false;
		}
	}
	
	/**
	 * Claims the first free pool slot for the record, resets that pooled actor and loads it from
	 * the record's bytes in liveData. With all slots taken it returns null and leaves
	 * sprites[index] empty, so the record is tried again on a later frame while it stays in view.
	 */
	private static Actor spawnSprite(int index){
		Actor found = null;
		for(int s=0;s<capacity;s++){
			if(!slotUsed[s]) {
				slotIds[s] = (short)index;
				slotUsed[s] = true;
				spritePool[s].reset();
				found = spritePool[s];
				break;
			}
		}
		if(found == null){
			return null;
		}
		sprites[index] = found;
		sprites[index].load(liveData, dataOffsets[index]);
		return sprites[index];
	}

	
	/**
	 * Records 0 and 1 and the actors flagged extra by load own their Actor objects and survive;
	 * every other actor is dropped from sprites, and all pool slots are released for reuse.
	 */
	public static void reset(){
		//释放物件内存
		if(objects != null)
		{
			for(int i=0;i<Scene.objects.length;i++){
				objects[i].image = null;
			}
		}
		if(sprites != null){
			for(int i=0; i<Scene.spriteCount; i++){
				if(sprites[i] != null) {
					if (1 >= i) continue;
					if (0 != sprites[i].extra) continue;
					sprites[i] = null;
				}
			}
		}
		for(int i=0; i<capacity; i++){
			slotIds[i] = -1;
			slotUsed[i] = false;
		}
	}
	
	/**
	 * Restarts the level. Both buffers are refilled from initialData before each existing actor
	 * reloads from liveData; spawning and the camera snap come last, so they see the reloaded
	 * positions.
	 */
	public final void update(){
		for(int i=0;i<objects.length;i++){
			objects[i].selectImage();
		}
		hero.reset();
		sprites[0].reset();
		// liveData is what actors read from and savedData is the snapshot restoreSprites returns
		// to; both go back to the bytes load first copied.
		System.arraycopy(initialData, 0, liveData, 0, initialData.length);
		System.arraycopy(initialData, 0, savedData, 0, initialData.length);
		for(int i=0;i<spriteCount;i++){
			Actor mob;
			if((mob = sprites[i]) != null)
				mob.load(liveData, dataOffsets[i]);
		}
		
		for (int i = 0; i < Scene.spriteCount; i++) {
			if (Scene.inView(cameraX, cameraY, i) &&Scene.sprites[i] == null) {
				Scene.spawnSprite(i);
			}
		}
		// true makes moveCamera jump straight to the player instead of easing, and marks the map
		// for redraw.
		Scene.moveCamera (true, Scene.sprites[0]);
	}
	
	/**
	 * Copies the first n bytes of data and splits them into n / 19 records, so n = 100 gives 5
	 * records and the last 5 bytes belong to none. The result is always 0.
	 */
	public static int load(byte[] data, int n){
		//复制怪物数据
		{
			int offset = 0;
			initialData = new byte[n];
			savedData = new byte[n];
			liveData = new byte[n];
			System.arraycopy(data, offset, liveData, 0, n);
			System.arraycopy(liveData, 0, initialData, 0, n);

			spriteCount = n / 19;
			dataOffsets = new int[spriteCount];
			bounds = new int[spriteCount][];
			sprites = new Actor[spriteCount];
			typeIds = new int[spriteCount];
			
			for(int i=0;i<spriteCount;i++){
				dataOffsets[i] = offset;
				// Records 0 and 1 always get their own Actor. From record 2 on, only records whose
				// type byte is 7, 25, 1, 23 or 30 do, with extra set to 1 so that reset and
				// restoreSprites keep them; the rest wait for spawnSprite.
				if (i <= 1) {
					sprites[i] = new Actor();
				}
				else {
					if (liveData[i * 19] == 7 || liveData[i * 19] == 25 || liveData[i * 19] == 1 || liveData[i * 19] == 23 || liveData[i * 19] == 30) {
						sprites[i] = new Actor();
						sprites[i].extra = 1;
					}
				}
				// The visibility box spans 150 pixels around the position shorts at record bytes 7
				// and 9, so a record at (400, 200) gets x 250..550 and y 50..350.
				bounds[i] = new int[4];
				bounds[i][0] = GameScreen.readShortAt(liveData, offset+7)-150;
				bounds[i][1] = GameScreen.readShortAt(liveData, offset+9)-150;
				bounds[i][2] = GameScreen.readShortAt(liveData, offset+7)+150;
				bounds[i][3] = GameScreen.readShortAt(liveData, offset+9)+150;
				// typeCount is not cleared here, so each type byte is appended after any entries
				// already in typeIds.
				typeIds[typeCount] = liveData[offset];
				Scene.typeCount++;
				offset += 19;
			}
		}
		return 0;
	}
	//画怪物(地图上静态物件)

	public static void draw(){
		// Draws shown actors from the highest record down, so lower-numbered records land on top.
		// Type-30 actors are the exception: they are collected in array and drawn in a second pass
		// above the rest.
		int n = 0;
        final int[] array = new int[Scene.spriteCount];
        for (int i = Scene.spriteCount - 1; i >= 0; --i) {
            Actor current;
            if ((current = Scene.sprites[i]) != null && current.flags[3]) {
                if (Scene.sprites[i].m_iType != 30) {
            	  current.draw (cameraX, cameraY);
                }
                else {
                    array[n] = i;
                    ++n;
                }
            }
        }
        // Entries past n stay 0 and the != 0 test skips them, along with any deferred record 0.
        for (int j = 1; j <= array.length; ++j) {
            if (array[j - 1] != 0) {
                Actor current2;
                if ((current2 = Scene.sprites[array[j - 1]]) != null && current2.flags[3]) {
                    current2.draw (cameraX, cameraY);
                }
            }
        }
        GameScreen.graphics.setClip (0, 0, GameScreen.WIDTH, GameScreen.HEIGHT);
    }
	
	//是否在视野内
	private static boolean inView(int viewX, int viewY, int index){
		if (index == 28) {
            return true;
        }
		if (viewX <= bounds[index][2] && viewY <= bounds[index][3] && viewX + GameScreen.WIDTH >= bounds[index][0] && viewY + GameScreen.HEIGHT >= bounds[index][1]) {
            return true;
        }
        return false;
	}

    /**
     * Scans from the highest record down and returns the first shown actor, other than me, whose
     * params[3] is 0, 1 or 2 and that me collides with; null when none qualifies.
     */
    final static Actor findCollider(final Actor me) {
        for (int i = Scene.spriteCount - 1; i >= 0; --i) {
            Actor other;
            if ((other = Scene.sprites[i]) != null && other.flags[3] && other != me && (other.params[3] == 0 || other.params[3] == 1 || other.params[3] == 2)
            		&& me.collidesWith(other)) return other;
        }
        return null;
    }

    /**
     * Runs one frame for every record from last to first: spawn it if newly in view, count down
     * its timers, move it, then dispatch on its type. Only actors that are shown, have a frame and
     * are either below type 1 or near the camera get logic, so distant actors freeze. The camera
     * moves last, following sprites[GameScreen.followSlot].
     */
    public final void step() {
        for (int i = Scene.spriteCount - 1; i >= 0; --i) {
        	Actor mob = Scene.sprites[i];
            if (Scene.inView(cameraX, cameraY, i) && mob == null) {
                mob = Scene.spawnSprite(i);
            }
            if (mob != null) {
                final Actor m = mob;
                // lockCount decreases even for actors that are hidden or skipped below.
                if (m.lockCount > 0) {
					--m.lockCount;
				}
                if (m.flags[3] && m.frame != -1 && (m.m_iType < 1 || Actor.isNearCamera(m))) {
					if (m.tick > 0) {
						--m.tick;
					}
					switch (m.m_iType) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
					case 27:
					case 28:
					case 29:
					case 30:
					// Every type from 0 to 31 except 26 takes a movement step here.
					case 31: {
						m.moveStep(false);
						break;
					}
					}
					// stepX and stepY act as per-frame acceleration. velY is capped at 4096, which
					// is 16 pixels per frame, since positions carry 8 fractional bits (posX >> 8
					// gives pixels).
					m.velX += m.stepX;
                    m.velY += m.stepY;
                    if (m.velY > 4096) {
                        m.velY = 4096;
                    }
                    switch (m.m_iType) {
                    case 0:
                    case 4:
                    case 7:
                    case 10:
                    case 13: {
                        m.updatePlayer();
                        continue;
                    }
                    
                    // Type 1 actors act as triggers and camera controllers chosen by action;
                    // actions 10 and 9 first pin the actor onto the player or onto
                    // sprites[params[1]].
                    case 1:
                    {
				        final Actor target = Scene.sprites[0];
				        if (m.action == 10) {
				            m.posX = target.posX;
				            m.posY = target.posY;
				        }
				        else if (m.action == 9) {
				            m.posX = Scene.sprites[m.params[1]].posX;
				            m.posY = Scene.sprites[m.params[1]].posY;
				        }
				        switch (m.action) {
				            case 0: {
				                // Fires when the player is within 16 pixels of the trigger on both
				                // axes while in action 0 or 1. The player is set to action 0,
				                // params 1 to 3 become the next level bounds, and a stage change
				                // is flagged.
				                if ((target.posX >> 8) + 16 > m.posX >> 8 && target.posX >> 8 < (m.posX >> 8) + 16 && (target.posY >> 8) + 16  > m.posY >> 8 && target.posY >> 8 < (m.posY >> 8) + 16 && (target.action == 1 || target.action == 0)) {
				                    target.setAction(0, 1);
				                    GameScreen.levelBounds[0] = m.params[1];
				                    GameScreen.levelBounds[1] = m.params[2];
				                    GameScreen.levelBounds[2] = m.params[3];
				                    GameScreen.stageTransition = true;
				                    continue;
				                }
				                continue;
				            }
				            case 5: {
				                // Fires once the player is right of and not below the trigger,
				                // since screen y grows downward; clearing flags 2 and 3 switches
				                // the trigger off so it fires only once.
				                if (target.posX > m.posX && target.posY <= m.posY && (Scene.sprites[0].action == 0 || Scene.sprites[0].action == 1)) {
				                    Scene.sprites[0].setAction(0, 1);
				                    GameScreen.setupBattleSprites(m.params[0], m.slot);
				                    GameScreen.showDialog(m.params[1]);
				                    m.flags[2] = false;
				                    m.flags[3] = false;
				                    continue;
				                }
				                continue;
				            }
				            case 6: {
				                if (target.posX > m.posX && target.posY <= m.posY) {
				                    GameScreen.showDialog(m.params[0]);
				                    m.flags[2] = false;
				                    m.flags[3] = false;
				                    // A dialog id of 1 also clears params[0] of sprites[m.slot +
				                    // 1].
				                    if (m.params[0] == 1) {
				                        Scene.sprites[m.slot + 1].params[0] = 0;
				                    }
				                    continue;
				                }
				                continue;
				            }
				            case 2: {
				                // Centres on the midpoint between the player and record 6. number
				                // is half their distance and min picks whichever is further left,
				                // so positions 100 and 300 place the actor at 200.
				                final int number = Math.abs((Scene.sprites[0].posX - Scene.sprites[6].posX) / 2);
				                int min = 0;
				                if (Scene.sprites[0].posX >= Scene.sprites[6].posX) {
				                    min = 6;
				                }
				                m.posX = Scene.sprites[min].posX + number;
				                // Both limits come out equal before clamping, because maxX is the
				                // centre plus half a screen minus one screen. A centre of 300 on a
				                // 240-pixel screen gives 180 for both, which locks the camera on
				                // the midpoint.
				                int minX = (m.posX >> 8) - GameScreen.WIDTH / 2;
				                int maxX = (m.posX >> 8) + GameScreen.WIDTH / 2;
				                if (minX == -1 && maxX == -1) {
				                    minX = maxX = cameraX;
				                }
				                else {
				                    if (minX < 0) {
				                        minX = 0;
				                    }
				                    if ((maxX -= GameScreen.WIDTH)> GameScreen.mapWidth[0] *GameScreen.tileWidth - GameScreen.WIDTH) {
				                        maxX = GameScreen.mapWidth[0] * GameScreen.tileWidth - GameScreen.WIDTH;
				                    }
				                }
				                Scene.minX = minX;
				                Scene.maxX = maxX;
				                // Makes moveCamera apply minX and maxX and keep the player inside
				                // the screen margins.
				                Scene.boundsLimited = true;
				                continue;
				            }
				            case 4: {
				                // params[1] 0 starts a camera hand-off: once the player passes,
				                // the player is stopped and the camera follows sprites[m.slot +
				                // 1]. When params[2] is 1, it instead returns the camera to the
				                // player once the camera stops moving.
				                if (m.params[1] == 0) {
				                    if (m.params[2] == 1) {
				                        if (!GameScreen.levelActive) {
				                            GameScreen.followSlot = 0;
				                        }
				                        continue;
				                    }
				                    if (target.posX > m.posX && target.posY <= m.posY && (Scene.sprites[0].action == 0 || Scene.sprites[0].action == 1)) {
				                        Scene.sprites[0].setAction(0, 1);
				                        GameScreen.followSlot = m.slot + 1;
				                        continue;
				                    }
				                    continue;
				                }
				                else {
				                    // params[1] 1 is the far end. While the camera follows this
				                    // actor and is at rest, idleCount rises each frame, and on
				                    // reaching 11 the camera passes to sprites[m.slot - 1]. That
				                    // actor gets params[2] = 1, so it hands the camera back to the
				                    // player, and this actor is hidden.
				                    if (m.params[1] == 1 && GameScreen.followSlot == m.slot && !GameScreen.levelActive) {
				                        ++m.idleCount;
				                        if (m.idleCount > 10) {
				                            GameScreen.followSlot = m.slot - 1;
				                            Scene.sprites[m.slot - 1].params[2] = 1;
				                            m.idleCount = 0;
				                            m.flags[3] = false;
				                        }
				                    }
				                    continue;
				                }
				                
				            }
				            default:
				                continue;
				        }
				    }
                   
                    case 2:
                    case 5:
                    case 8:
                    case 11:
                    case 14: {
                        m.updateMonster();
                        continue;
                    }
                    
                    case 3:
                    case 6:
                    case 9:
                    case 12:
                    case 15: {
                        // params[0] of 99 turns the actor into a hazard: it pushes its target and
                        // strikes the player for 10 while they overlap and the player's action is
                        // 17 or less. Actors with slot 6 or more then switch sheets once the
                        // current animation finishes.
                        if (m.params[0] == 99) {
                            mob.pushTarget();
                            if (Scene.sprites[0].collidesWith(mob) && Scene.sprites[0].action <= 17) {
                                Scene.sprites[0].strike(10, mob.slot);
                            }
                            if (mob.slot >= 6) {
                                switch (mob.action) {
                                    case 0: {
                                        if (mob.animDone) {
                                            mob.changeType(GameScreen.playerSheetIndex[1], 0, false);
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (mob.animDone) {
                                            mob.changeType(1, 7, false);
                                        }
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                    	if (mob.slot < 6) {
                            switch (mob.action) {
                                case 0: {
                                    if (mob.animDone) {
                                        mob.changeType(GameScreen.playerSheetIndex[0], 0, false);
                                    }
                                    break;
                                }
                                case 1: {
                                    // keep this actor at a fixed distance beside the player
                                    int offsetX;
                                    if (Scene.sprites[0].flags[0]) {
                                        // Shift binds looser than subtraction, so the pixel offset
                                        // is formed first: slot 2 gives -52 - 120 = -172 pixels,
                                        // stored as -172 << 8. The actor sits left of the player
                                        // when flags[0] is set, otherwise right.
                                        offsetX = -52 - mob.slot * 60 << 8;
                                    }
                                    else {
                                        offsetX = 52 + mob.slot * 60 << 8;
                                    }
                                    mob.posX = Scene.sprites[0].posX + offsetX;
                                    if (mob.animDone) {
                                        mob.changeType(1, 3, false);
                                    }
                                    continue;
                                }
                            }
                        }
                    }
                    }
                }
            }
        }
        // followSlot indexes sprites; trigger action 4 changes it to pass the camera between
        // actors.
        Scene.moveCamera (false, Scene.sprites[GameScreen.followSlot]);
    }

    /**
     * True when none of the first spriteCount entries of typeIds equals iType.
     */
    public static boolean isTypeUnused(final int iType) {
        for (int i = 0; i < Scene.spriteCount; ++i) {
            if (Scene.typeIds[i] == iType) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Eases the camera toward its target. A gap no larger than the speed is taken whole; otherwise
	 * the speed is removed when the gap runs the same way, the rest becomes a step of 1, 2, 4 or
	 * 10, and the speed is added back. Gap 50 at speed 3 gives 47, then 10, then 13; at speed 0,
	 * gap 2 gives 1 but gap -2 gives -2.
	 */
	private static int clampDelta(int delta, final int velocity) {
		if (Math.abs(delta) > Math.abs(velocity)) {
			if (velocity != 0 && delta / velocity > 0) {
				delta -= velocity;
			}
			if (delta > 0) {
				if (delta < 3) {
					delta = 1;
				} else if (delta < 8) {
					delta = 2;
				} else if (delta < 32) {
					delta = 4;
				} else {
					delta = 10;
				}
				if (velocity > 0) {
					delta += velocity;
				}
			} else {
				if (delta > -2) {
					delta = -1;
				} else if (delta > -8) {
					delta = -2;
				} else if (delta > -32) {
					delta = -4;
				} else {
					delta = -10;
				}
				if (velocity < 0) {
					delta += velocity;
				}
			}
		}
		return delta;
	}
	
	/**
	 * Rolls liveData back to the savedData snapshot. It drops every non-extra actor from record 2
	 * up and frees its pool slot, so the actor respawns from the restored bytes when next in view;
	 * the argument is not read.
	 */
	static void restoreSprites(boolean ignored){		
		//位置和数据(监视) 复制
		System.arraycopy(savedData, 0, liveData, 0, liveData.length);
		//清空数据 无关怪物
		for(int i=0;i<spriteCount;i++){
			if( sprites[i] != null && !sprites[i].equals(sprites) ){
		    	if (i > 1) {
                    if (0 == sprites[i].extra) {
		    			sprites[i] = null;
		    			for(int s=0;s<capacity;s++){
		    				if(slotIds[s] == i){
		    					slotIds[s] = -1;
		    					slotUsed[s] = false;
		    				}
		    			}
		    		}
		    	}
			}
		}
		if(hero != null)
			hero.flags[3] = false;
	}


	/**
	 * targetX and targetY start as the camera position in pixels that would centre the actor, then
	 * become the distance from the current camera.
	 */
	private static void moveCamera(boolean jump, final Actor player) {
        int targetX = (player.posX >> 8) - (GameScreen.WIDTH >> 1);
        int targetY = (player.posY >> 8) - (GameScreen.HEIGHT >> 1);
        // Types below 14, plus 15, 18, 22 and 24, add flipOffset and spriteOffset to the centre;
        // other types from 14 up use the plain centre.
        if (!(player.m_iType >= 14 && player.m_iType != 11 && player.m_iType != 15 && player.m_iType != 18) || player.m_iType == 12 || player.m_iType == 24 || player.m_iType == 22) {
            targetX += player.flipOffset - Scene.cameraX;
            targetY += player.spriteOffset - Scene.cameraY;
        }
        else {
            targetX -= Scene.cameraX;
            targetY -= Scene.cameraY;
        }
        // A jump snaps in one step and marks the map for a full redraw; otherwise clampDelta
        // limits the move by the actor's speed in pixels.
        if (jump) {
            GameScreen.mapDirty = true;
            Scene.cameraX += targetX;
            Scene.cameraY += targetY;
        }
        else {
            int cameraStepX = clampDelta(targetX, player.velX >> 8);
            int cameraStepY = clampDelta(targetY, player.velY >> 8);
            Scene.cameraY += cameraStepY;
            Scene.cameraX += cameraStepX;
            if (Scene.boundsLimited) {
                // Inside the limits, the player is kept at least 24 pixels from either side of the
                // screen.
                if (Scene.cameraX < Scene.minX) {
                    Scene.cameraX = Scene.minX;
                }
                if (Scene.sprites[0].posX >> 8 < Scene.cameraX + 24) {
                    Scene.sprites[0].posX = Scene.cameraX + 24 << 8;
                }
                else if (Scene.sprites[0].posX >> 8 > Scene.cameraX + GameScreen.WIDTH - 24) {
                    Scene.sprites[0].posX = Scene.cameraX + GameScreen.WIDTH - 24 << 8;
                }
                if (Scene.cameraX > Scene.maxX) {
                    Scene.cameraX = Scene.maxX;
                }
            }
            // shake counters only count down; the camera position stays unchanged
            if (Scene.shakeX > 0) {
                Scene.shakeX--;
            }
            if (Scene.shakeY > 0) {
                Scene.shakeY--;
            }
            
        }
        // These clamps hold in both modes: the camera stays within the map, the player stays at
        // least 16 pixels from its left edge, and at the right end at least 24 pixels from the
        // screen edge.
        if (Scene.cameraX < 0) {
            Scene.cameraX = 0;
        }
        if (Scene.sprites[0].posX >> 8 < 16) {
            Scene.sprites[0].posX = 16 << 8;
        }
        if (Scene.cameraX > GameScreen.mapWidth[0] * GameScreen.tileWidth - GameScreen.WIDTH) {
            Scene.cameraX = GameScreen.mapWidth[0] * GameScreen.tileWidth - GameScreen.WIDTH;
            if (Scene.sprites[0].posX >> 8 > Scene.cameraX + GameScreen.WIDTH - 24) {
                Scene.sprites[0].posX = Scene.cameraX + GameScreen.WIDTH - 24 << 8;
            }
        }
        if (Scene.cameraY < 0) {
            Scene.cameraY = 0;
        }
        if (Scene.cameraY > GameScreen.mapHeight[0] * GameScreen.tileHeight - GameScreen.HEIGHT) {
            Scene.cameraY = GameScreen.mapHeight[0] * GameScreen.tileHeight - GameScreen.HEIGHT;
            // With the camera at the map bottom, a player more than 64 pixels below the map is
            // moved to GameScreen's respawn point.
            if ((Scene.sprites[0].posY >> 8) - 64 > GameScreen.mapHeight[0] * GameScreen.tileHeight) {
                Scene.sprites[0].posX = GameScreen.respawnX;
                Scene.sprites[0].posY = GameScreen.respawnY;
            }
        }
        // levelActive reports whether the camera moved since the previous call; trigger action 4
        // waits for it to turn false.
        if (Scene.lastX == Scene.cameraX && Scene.lastY == Scene.cameraY) {
            GameScreen.levelActive = false;
        }
        else {
            GameScreen.levelActive = true;
            if (!GameScreen.levelActive && GameScreen.stageIndex == 2) {
                GameScreen.levelActive = true;
            }
            Scene.lastX = Scene.cameraX;
            Scene.lastY = Scene.cameraY;
        }
    }

    /**
     * Opens the horizontal limits to the full map width and disables them; trigger action 2
     * narrows and enables them.
     */
    public static void init(){
		minX=0;
		maxX=GameScreen.mapWidth[0] * GameScreen.tileWidth - GameScreen.WIDTH;
    	boundsLimited = false;
	}
	
	
	static int cameraX=0;
	static int cameraY=0;
    /**
     * Pool size, so at most 50 pooled actors exist at once; typeIds is also sized from it.
     */
    private static int capacity = 50;
	private static Actor[] spritePool = new Actor[capacity];
	private static short[] slotIds = new short[capacity];		// -1= free, others=spriteIndex
	private static boolean[] slotUsed = new boolean[capacity];
	
	/**
	 * Indexed by record number; null means the record has no actor yet.
	 */
	static Actor[] sprites;
	private static Actor hero = new Actor();
    private static int spriteCount;
	static Frame[] objects;
	/**
	 * Working record bytes that actors load from.
	 */
	private static byte[] liveData;
	private static byte[] initialData;
	private static byte[] savedData;
	private static int[] dataOffsets;
	/**
	 * Per record: left, top, right and bottom of the visibility box.
	 */
	private static int[][] bounds;
	static int shakeX;
    static int shakeY;
    public static int[] typeIds;
    public static int typeCount;
    private static boolean boundsLimited;
    /**
     * Camera position at the previous moveCamera call, used to detect movement.
     */
    private static int lastX;
    private static int lastY;
    static int minX;
	static int maxX;
	static {
        Scene.typeIds = new int[Scene.capacity];
        Scene.typeCount = 0;
        Scene.boundsLimited = false;
    }
}
