/*
 * Draws and drives an achievement screen: a list of cards on the right half with one card expanded
 * at a time, a grid of icon tiles on the left, a claimed counter and two service buttons. The
 * constructor loads shared atlas pieces, computes the rest layout and builds one shared input
 * processor, which attachInput registers and detachInput drops. Touch callbacks and update share
 * the drag and animation fields: a finger drag or a timed animation both feed dragOffset, and
 * shiftSelection rebases it whenever the selection moves a row. render reads dragOffset each frame
 * to stretch, shrink and fade the cards around the selected one.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

// ============================================================
// CarouselMenu — achievement screen: a scrolling list of cards,
//       a grid of achievement icons and two service buttons.
// ============================================================
public final class CarouselMenu {

    // ── Texture refs ──
    private static TextureAtlas.AtlasRegion goldIcon, moneyIcon;
    /**
     * Plain fill patch used for the progress bar fill, the claimed tiles and the service button
     * bases.
     */
    private static NinePatch whiteQuad;
    /**
     * buttonPatch is the tinted base of a card's state button; buttonPatch2 is the faint tinted
     * overlay on the service buttons.
     */
    private static NinePatch buttonPatch, buttonPatch2;

    // ── Layout state ──
    private static InputAdapter inputProcessor;
    private final float cardWidth  = 130.0f;
    /**
     * One row step in the list is collapsedHeight + itemGap = 174 units, the distance every
     * animation moves per row.
     */
    private final float itemGap    = 14.0f;
    /**
     * Base animation speed in units per second; tile jumps multiply it by the rows to travel, so a
     * three-row jump starts at 1350.
     */
    private final float flingSpeed = 450.0f;

    // drag / page state
    private volatile boolean inputEnabled;
    /**
     * -1 means no finger owns the list; otherwise only this pointer id moves or releases the drag.
     * inputEnabled is set to the inverse of animating everywhere it changes, so drags and taps are
     * ignored while an animation runs.
     */
    private volatile int     activePointer;
    /**
     * Raw screen y, which grows downward, so dragOffset = dragStartY - dragCurrentY is positive
     * when the finger moves up, the direction that advances the selection.
     */
    private float dragStartY, dragCurrentY, dragOffset;
    /**
     * -1 during a one-row move started by tapping a card; a tile tap sets it to the destination so
     * update can re-aim after each row.
     */
    private int   targetIndex;
    private boolean animating;
    /**
     * animOffset accumulates velocity times delta toward animDistance, whose sign picks the end
     * test in update.
     */
    private float animDistance, animOffset, animVelocity;

    // layout
    private float[]     rowYs;
    private float collapsedHeight, expandedHeight;
    /**
     * Index of the one expanded card; it stays within 0..rowBounds.length-1 because shiftSelection
     * rejects steps past either end.
     */
    private int   selectedIndex;
    private Rectangle[] rowBounds;  // expanded bounds for touch
    private Rectangle[] tileBounds;  // grid tile bounds for touch
    /**
     * Right half of the screen below the top bar; touches inside it start drags, touches outside
     * it reach the tiles and buttons.
     */
    private Rectangle listArea;

    // ── Construction (grab all atlas refs + build layout) ──
    CarouselMenu() {
        // Drag and animation state is reset on every construction, even when the shared textures
        // and processor are kept.
        inputEnabled = true; activePointer = -1;
        dragStartY = dragCurrentY = dragOffset = 0;
        targetIndex = -1; animating = false;
        animDistance = animOffset = animVelocity = 0;

        // textures, layout and input are only set up while no input processor exists
        if (inputProcessor == null) {
        // Four icons indexed by each achievement's category, so categories must stay within 0..3.
        achIcons = new TextureAtlas.AtlasRegion[4];
        achIcons[0] = Assets.menuAtlas.findRegion("ach-flag");
        achIcons[1] = Assets.menuAtlas.findRegion("ach-scull");
        achIcons[2] = Assets.menuAtlas.findRegion("ach-star");
        achIcons[3] = Assets.menuAtlas.findRegion("ach-target");
        goldIcon = Assets.menuAtlas.findRegion("gold");
        moneyIcon = Assets.menuAtlas.findRegion("money");

        screenFill        = Assets.menuAtlas.findRegion("screen-fill") ;
        appleLeader        = Assets.menuAtlas.findRegion("apple-leader") ;
        googleAchiv        = Assets.menuAtlas.findRegion("google-achiv") ;

        whiteQuad = Assets.menuAtlas.createPatch("white-quad");

        whiteSquareFrame = Assets.menuAtlas.createPatch("white-square-frame");

        btnRoundedPatch  = Assets.menuAtlas.createPatch("btn-rounded-1");
        buttonPatch     = Assets.menuAtlas.createPatch("btn3");
        roundedThinPatch   = Assets.menuAtlas.createPatch("white-rounded-thin");
        roundedPatch     = Assets.menuAtlas.createPatch("white-rounded-1");


            buttonPatch2 = Assets.menuAtlas.createPatch("btn2");
        // The service buttons go through UiRenderer.centerScaleY before any hit test or draw uses
        // them.
        leftButtonBounds = new Rectangle(320,100,120,120);
        rightButtonBounds = new Rectangle(500,100,120,120);

        UiRenderer.centerScaleY(leftButtonBounds);
        UiRenderer.centerScaleY(rightButtonBounds);

        // Starts at x 960, the middle of the 1920-wide UI space; the title and the claimed counter
        // are centred at (1920 - 960) * 0.5 = 480, the middle of the left half.
        listArea = new Rectangle(960, 0, 950, 1200 - MenuTop.topBarHeight);
        expandedHeight  = 444;
        collapsedHeight = 160;
        // Rest y slots: [0] = 400 + 444 + 14 = 858 holds every card above the selection, [1] = 400
        // holds the expanded card, and [2] = 226 is where the cards below start, each further one
        // 174 lower (52, -122).
        rowYs = new float[5];
        rowYs[1] = 400;
        rowYs[0] = rowYs[1] + expandedHeight + itemGap;
        rowYs[2] = rowYs[1] - collapsedHeight - itemGap;
        rowYs[3] = rowYs[2] - collapsedHeight - itemGap;
        rowYs[4] = rowYs[3] - collapsedHeight - itemGap;
        // One bounds entry per achievement; both arrays share the achievements' indexing, as do
        // the text ids in render.
        rowBounds = new Rectangle[Achievements.achievements.length];
        tileBounds = new Rectangle[Achievements.achievements.length];
        float y = rowYs[1];
        // Initial layout with card 0 selected: card 0 at y 400 with height 444, card 1 at 226,
        // card 2 at 52, each next one 174 lower, matching what shiftSelection builds.
        for (int i = 0; i < rowBounds.length; i++) {
            if (i == 0) rowBounds[i] = new Rectangle(listArea.x, y, listArea.width - 20, expandedHeight);
            else {      rowBounds[i] = new Rectangle(listArea.x, y - collapsedHeight - itemGap, listArea.width - 20, collapsedHeight); y-=collapsedHeight + itemGap;}
        }

        // grid tile bounds, rows wrap before reaching the list area
        float tileH=UiRenderer.getScaleY() * 120, tx=50, ty=listArea.y + listArea.height-280;
        // Tiles step 130 in x from 50 and wrap once the right edge would pass 910 (listArea.x -
        // 50): x 50, 180, 310, 440, 570 and 700 fit, but 830 + 120 = 950 does not, so each row
        // holds six tiles and the next row is 10 + tileH lower.
        for (int i = 0; i < tileBounds.length; i++) {
            tileBounds[i] = new Rectangle(tx, ty, 120, tileH);
            tx += 130;
            if (tx + 120 > listArea.x - 50) { tx = 50; ty -= 10 + tileH; }
        }
        // The anonymous processor keeps a reference to the instance being built, so its callbacks
        // act on that instance's fields until detachInput clears the static.
        inputProcessor = new InputAdapter() {
                @Override
                public boolean touchDown(int x, int y, int pointer, int button) {

                    // Converts the touch into UI coordinates in the shared touchPoint; the drag
                    // start below still records the raw screen y.
                    Game2.uiCamera.unproject(Game2.touchPoint.set(x,y,0));

                    // ── Button touches ──
                    if (GeometryUtil.isPointInRect(0,0,1920,1200-MenuTop.topBarHeight,Game2.touchPoint.x,Game2.touchPoint.y)&&!GeometryUtil.isPointInside(listArea,Game2.touchPoint.x,Game2.touchPoint.y)) {
                        // Buttons are checked first, so a touch on a button never selects a tile;
                        // tiles are only considered while no finger is dragging the list.
                        if (GeometryUtil.isPointInside(leftButtonBounds,Game2.touchPoint.x,Game2.touchPoint.y)) { Game2.showLeaderboard(); }
                        else if (GeometryUtil.isPointInside(rightButtonBounds,Game2.touchPoint.x,Game2.touchPoint.y)) { Game2.showAchievements(); }

                        else if(activePointer<0) {
                        for (int i = 0; i < tileBounds.length; i++) {
                            if (GeometryUtil.isPointInside(tileBounds[i], Game2.touchPoint.x, Game2.touchPoint.y)) {
                                // Tapping the tile that is already selected does nothing.
                                if (i == selectedIndex) break;
                                targetIndex = i;
                                // Disabling input here also keeps the drag-start block below from
                                // running for this same touch.
                                animating = true; inputEnabled = !animating;
                                animOffset = 0;
                                // Example: selected 0 and tile 3 tapped gives distance 174 * 3 =
                                // 522 and velocity 450 * 3 = 1350, and update re-aims after each
                                // row it passes.
                                animDistance = (collapsedHeight+itemGap) * (targetIndex - selectedIndex);
                                animVelocity = targetIndex<selectedIndex ? -flingSpeed : flingSpeed;
                                animVelocity *= Math.abs(targetIndex - selectedIndex);
                                dragStartY = dragCurrentY = dragOffset = 0;
                                break;
                            }
                        }}
                    }

                    // Drags can only begin inside the list while no animation runs; a later finger
                    // landing there takes over activePointer.
                    if (inputEnabled) {
                        if (GeometryUtil.isPointInside(listArea,Game2.touchPoint.x,Game2.touchPoint.y)) {
                            dragStartY = dragCurrentY = y;
                            activePointer = pointer;
                            dragOffset = 0;
                        }
                    }
                    // Returning false lets other registered processors see the same touch-down.
                    return false;
                }

                @Override
                public boolean touchDragged(int x, int y, int pointer) {
                    // Ignores moves from any other finger and every move while an animation runs.
                    if (!inputEnabled || activePointer != pointer) return false;

                    // Track live drag position; render handles scaling/positions
                    dragCurrentY = y;
                    dragOffset   = dragStartY - dragCurrentY;

                    // Step the selection once the drag passes half a collapsed row
                    if (dragOffset>0&&dragOffset> collapsedHeight*0.5f&&selectedIndex < rowBounds.length-1) {
                        // shiftSelection lowers dragStartY by 160, so an offset of 90 becomes -70
                        // and does not cross the -80 threshold back; the new card stays selected
                        // until the finger travels more than half a row again.
                        shiftSelection(1);
                    } else if (dragOffset<0&&-dragOffset> collapsedHeight*0.5f&&selectedIndex>0) {
                        shiftSelection(-1);
                    }

                    return true;
                }

                @Override
                public boolean touchUp(int x, int y, int pointer, int button) {
                    if (!inputEnabled || activePointer != pointer) return false;
                    dragStartY = dragCurrentY = 0;
                    activePointer = -1;

                    // Movement under 3 screen units counts as a tap rather than a drag.
                    if (Math.abs(dragOffset) < 3.0f) {
                        Game2.uiCamera.unproject(Game2.touchPoint.set(x, y, 0));
                        // Only the cards from one above to two below the selection are hit-tested,
                        // against their rest bounds.
                        for (int i = selectedIndex-1; i < selectedIndex + 3; i++) {
                            if (i>=0&&i<rowBounds.length&&GeometryUtil.isPointInside(rowBounds[i], Game2.touchPoint.x, Game2.touchPoint.y)) {
                                // The bottom 130 units of the expanded card hold its state button;
                                // a tap there claims only when state is 1, adding the
                                // achievement's sideTarget as gold and bonusTarget as money.
                                if (i == selectedIndex && GeometryUtil.isPointInRect(rowBounds[i].x, rowBounds[i].y, rowBounds[i].width, 130, Game2.touchPoint.x, Game2.touchPoint.y)) { if (Achievements.achievements[i].state == 1) { Assets.playClaim(); Achievements.claim(i); MenuTop.addGold(Achievements.achievements[i].sideTarget.get()); MenuTop.addMoney(Achievements.achievements[i].bonusTarget.get()); } }
                                else if (i != selectedIndex) {
                                    // A tap on another card animates 174 units per row at a flat
                                    // 450 speed; targetIndex -1 tells update not to re-aim, so the
                                    // move ends when animOffset reaches animDistance.
                                    targetIndex = -1;
                                    animating = true; inputEnabled = !animating;
                                    animOffset = 0;
                                    animDistance = (collapsedHeight+itemGap) * (i - selectedIndex);
                                    animVelocity = i<selectedIndex ? -flingSpeed : flingSpeed;
                                    dragStartY = dragCurrentY = dragOffset = 0;
                                }
                                break;
                            }
                        }
                    }
                    // Cleared after every release so render returns to the rest positions.
                    dragOffset = 0;
                    return true;
                }
            };}
    }

    /**
     * Must run after a construction has created the processor, because inputProcessor is null
     * before that and after detachInput.
     */
    public static void attachInput() { Game2.addInput(inputProcessor); }

    // ── Update (input + animation) ──
    public int update(float delta, boolean hasTouch) {
        // The animation acts as a virtual drag by driving dragOffset, so render and shiftSelection
        // treat it the same as a moving finger.
        if (animating) {
            animOffset += animVelocity * delta * 1.0f;

            // Once the offset passes the distance in its direction, all motion state returns to
            // zero and input is re-enabled.
            boolean done = (animDistance > 0 && animOffset >= animDistance) ||
                (animDistance < 0 && animOffset <= animDistance);
            if (done) {
                targetIndex = -1; animating = false; inputEnabled = !animating;
                animOffset = 0; animDistance = 0;
                dragCurrentY = dragStartY = dragOffset = 0;
            } else{

                // With dragStartY at 0 this makes dragOffset equal animOffset, plus any rebase
                // shiftSelection has applied.
                dragCurrentY=-animOffset;
                dragOffset = dragStartY - dragCurrentY;
            if (dragOffset>0&&dragOffset> collapsedHeight*0.5f&&selectedIndex < rowBounds.length-1) {
                // Math.round leaves units at 0 until the offset reaches half of 174: at 87 it
                // rounds to 1, shiftSelection lowers dragStartY by 160 and dragOffset becomes -73.
                // Game2.onSelectionAdvanced is called on this forward path every time the
                // threshold is passed, even when units is 0.
                int units = Math.round(dragOffset/( collapsedHeight+itemGap));shiftSelection(units);
                Game2.onSelectionAdvanced();
                // A tile jump still short of its target restarts from the new selection with
                // distance and speed scaled to the rows left, so 522 and 1350 become 348 and 900
                // after one row; once the target is reached the current animation runs out.
                if(targetIndex>=0&&targetIndex!= selectedIndex&&units!=0) {
                    animOffset = 0;
                    animDistance = (collapsedHeight+itemGap) * (targetIndex - selectedIndex);
                    animVelocity = targetIndex >= selectedIndex ? flingSpeed : -flingSpeed;
                    animVelocity *= Math.abs(targetIndex - selectedIndex);
                    dragStartY = dragCurrentY = dragOffset = 0;
                }
            }else if(dragOffset<0&&-dragOffset> collapsedHeight*0.5f&&selectedIndex>0){
                    // Backward mirror without the advance callback; Math.round turns -0.5 into 0,
                    // so the offset must pass -87 before units becomes -1.
                    int units=Math.round(dragOffset/( collapsedHeight+itemGap));shiftSelection(units);
                    if(targetIndex>=0&&targetIndex!=selectedIndex&&units!=0) {
                        animOffset=0;animDistance=(collapsedHeight+itemGap)*(targetIndex-selectedIndex);
                        animVelocity=targetIndex>=selectedIndex?flingSpeed:-flingSpeed;
                        animVelocity*=Math.abs(targetIndex-selectedIndex);
                        dragStartY=dragCurrentY=dragOffset=0;
                    }}

            }
        }

        // Independent of any animation, returns 1 when a pending or current touch, read from
        // Gdx.input, lies in the area below the top bar and 0 otherwise.
        if (Game2.touchPending || hasTouch) {Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(),Gdx.input.getY(),0)); return GeometryUtil.isPointInRect(0,0,1920,1200-MenuTop.topBarHeight,Game2.touchPoint.x,Game2.touchPoint.y)?1:0;}
        return 0;
    }

    // ── Render (CAROUSEL + labels) ──
    public void render() {
        // ── Dark background fill ──
        Game2.batch.setColor(0.1f, 0.1f, 0.14f, 1.0f);
        // Overdraws by one unit on every side of the area below the top bar.
        Game2.batch.draw(screenFill, -1, -1, 1922, 1200-MenuTop.topBarHeight + 2);

        // ── Title at top ──
        Assets.consolasFont.setColor(0.9f, 0.9f, 0.3f, 1.0f);
        Assets.consolasFont.getData().setScale(1.6f, UiRenderer.getScaleY() * 1.35f);
        // Centred on x 480, the middle of the left half.
        Assets.consolasFont.draw(Game2.batch, Strings.getText(356), (1920 - listArea.x)*0.5f, 1200-MenuTop.topBarHeight - 40, 0, Align.center, false);

        // ── Carousel drag rendering ──
        for (int i = 0; i < rowBounds.length; i++) {
            if (i >= rowBounds.length) continue;

            // Default: use static bounds from navigation
            scratchRect.set(rowBounds[i]);
            // Alpha stays 0 for a row that should not be drawn this frame, and such rows are
            // skipped below.
            float alpha = 0;

            // Cards are inset by one unit per row of distance from the selection on each side.
            int dist = selectedIndex - i;
            if (dist < 0) dist = -dist;
            // Cards more than two above the selection are never drawn; every card from there down
            // is processed.
            if (i >= selectedIndex - 2) {
                if (i < selectedIndex-1) {
                    // The card two above only appears while dragging down, fading in as
                    // -dragOffset / 160, so an offset of -80 gives alpha 0.5.
                    if (dragOffset < 0) {
                        if (dragOffset > 0) alpha = 1.0f - dragOffset*1.0f/ collapsedHeight;
                        else if (dragOffset < 0) alpha = -dragOffset*1.0f/ collapsedHeight;
                        else alpha = 1;
                        if (alpha < 0f) alpha = 0f;
                        else if (alpha > 1f) alpha = 1f;
                    } else alpha = 0;
                }
                else if (i == selectedIndex - 1) {
                    // The card just above fades out as 1 - offset / 160 when dragging up; when
                    // dragging down it grows from its collapsed slot, and at offset -80 its bottom
                    // drops 444 * 80 / 160 = 222 and its top 80, taking its height from 160 to
                    // 302.
                    if (dragOffset>0) {
                        alpha = (1.0f - (dragOffset*1.0f)/ collapsedHeight);
                        if (alpha < 0f) alpha = 0f;
                        else if (alpha > 1f) alpha = 1f;
                    } else {alpha=1;
                        if(dragOffset<0) {
                            float pushUp = expandedHeight *dragOffset/ collapsedHeight;
                            scratchRect.y += pushUp;
                            scratchRect.height -= pushUp-dragOffset;
                        }}
                }else {
                    if (i == selectedIndex) {
                        // Dragging up collapses the selected card: at offset 80 its bottom rises
                        // 222 and its top 80, height 444 to 302, and once y passes rowYs[0] it
                        // snaps to the collapsed slot above. Dragging down drops the top 222 and
                        // the bottom 80, with height floored at 160.
                        float pushUp = expandedHeight *dragOffset/ collapsedHeight;
                        if (dragOffset > 0) {
                            scratchRect.y += pushUp;
                            scratchRect.height -= pushUp -dragOffset;
                            if (scratchRect.y > rowYs[0]) {
                                scratchRect.y = rowYs[0];
                                scratchRect.height = collapsedHeight;
                            }
                        } else {
                            scratchRect.y += dragOffset;
                            scratchRect.height += pushUp - dragOffset;
                            if (scratchRect.height < collapsedHeight)
                                scratchRect.height = collapsedHeight;

                        }
                    }
                    else {
                        if (i == selectedIndex + 1) {
                            // The next card grows while dragging up, its bottom following the
                            // finger and its top rising faster (offset 80: y 226 to 306, height
                            // 160 to 302); the cards below it just slide by the offset.
                            float extra = expandedHeight * dragOffset / collapsedHeight;
                            if (dragOffset > 0) {
                                scratchRect.y += dragOffset;
                                scratchRect.height += extra - dragOffset;
                            } else {
                                scratchRect.y += dragOffset;
                            }
                        } else {
                            scratchRect.y += dragOffset;
                        }
                    }
                    alpha = 1;
                }
            }
            else continue;
            // Also skips any card lying wholly below y 0.
            if (alpha <= 0 || scratchRect.y +  scratchRect.height < 0)
                continue;

            // Non-selected cards are dimmer
            if (i != selectedIndex) alpha *= 0.8f;
            scratchRect.x+=dist;scratchRect.width-=(dist*2);
            // The inset is applied before UiRenderer.scaleHeightKeepTop, and every later position
            // is taken from the adjusted rectangle.
            UiRenderer.scaleHeightKeepTop(scratchRect);
            // ── Draw card background ──
            UiRenderer.drawDarkPanel(scratchRect);
            if (i != selectedIndex) Assets.consolasFont.setColor(0.9f, 0.9f, 0.9f, alpha);
            else {
                // Only the selected card gets an orange outline 8 units outside its panel.
                Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, 0.8f);
                roundedPatch.draw(Game2.batch, scratchRect.x-8, scratchRect.y-8, scratchRect.width+ 16, scratchRect.height+16);

                Assets.consolasFont.setColor(0.9f, 0.9f, 0.2f, alpha);
            }

            Assets.consolasFont.getData().setScale(1.2f, UiRenderer.getScaleY() * 0.85f);

            // Each achievement uses two consecutive text ids, 359 + 2i for this top line and 360 +
            // 2i for the second line drawn when the card is expanded.
            Assets.consolasFont.draw(Game2.batch, Strings.getText(359 + 2*i), scratchRect.x + scratchRect.width * 0.5f, scratchRect.y + scratchRect.height - 15, 0, Align.center, false);

            UiRenderer.glyphLayout.setText(Assets.consolasFont, "X");
            // The bar sits below the top line by 30, the height of X at the current font scale,
            // and 50 more.
            float yb=scratchRect.y + scratchRect.height - 30-UiRenderer.glyphLayout.height;
            yb-=50;
            // The bar spans the middle 80 percent, starting 10 percent in from the left edge.
            float barX = scratchRect.x + scratchRect.width*0.2f*0.5f;
            // The cast comes before the division so the ratio is a float fraction; the fill is
            // drawn 2 units inside the 50-high frame.
            float barW = scratchRect.width*0.8f;float ratio=(float) Achievements.achievements[i].progress.get()/Achievements.achievements[i].target.get();
            Game2.batch.setColor(0.0f, 0.2509804f, 0.0f, alpha);
            whiteQuad.draw(Game2.batch, barX+2, yb+2, (ratio)*barW-2, 46);
            Game2.batch.setColor(0.5882353f, 0.5882353f, 0.60784316f, alpha);
            whiteSquareFrame.draw(Game2.batch, barX, yb, barW, 50);

            // Progress text
            UiRenderer.textBuilder.append(Achievements.achievements[i].progress.get());
            UiRenderer.textBuilder.append("/");
            UiRenderer.textBuilder.append(Achievements.achievements[i].target.get());
            Assets.compactFont.setColor(1.0f, 1.0f, 1.0f, alpha);
            Assets.compactFont.getData().setScale(1.1f, UiRenderer.getScaleY() * 1.1f);
            Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), scratchRect.x + scratchRect.width * 0.5f, yb+40, 0, Align.center, false);
            // textBuilder is shared by every label; it has to be emptied after each use or its
            // text would carry into the next label.
            UiRenderer.textBuilder.setLength(0);

            // Reward section (only when expanding)
            if (scratchRect.height > collapsedHeight) {
                // Fades from 0 at height 210 to 1 at 444 over 444 - 210 = 234 units, so a card 302
                // high gets about 0.39.
                float expandRatio =  1.0f-(expandedHeight-scratchRect.height)/(expandedHeight-( collapsedHeight +50));

                // Second text line of the card
                Assets.compactFont.setColor(1.0f, 1.0f, 1.0f, expandRatio);
                Assets.compactFont.getData().setScale(1.3f, UiRenderer.getScaleY() * 1.3f);
                Assets.compactFont.draw(Game2.batch, Strings.getText(360 + 2*i), scratchRect.x + scratchRect.width * 0.5f, yb-10, 0, Align.center, false);
                UiRenderer.textBuilder.setLength(0);

                // Reward icons + text
                float iconSize = 65;
                // The reward row starts later, staying 0 until height 310 (over 134 units), so a
                // card 302 high shows no rewards yet.
                float rewardFadeStart = 1.0f-(expandedHeight-scratchRect.height)/(expandedHeight-(collapsedHeight+150));
                if (rewardFadeStart < 0) rewardFadeStart = 0;
                Assets.consolasFont.setColor(0.9f, 0.9f, 0.9f, rewardFadeStart);
                Assets.consolasFont.getData().setScale(1.1f, UiRenderer.getScaleY() * 0.75f);
                Game2.batch.setColor(1,1,1, rewardFadeStart);
                // Shifts the icon by its unscaled part so its top stays at yb - 75 whatever the y
                // scale.
                float v=iconSize-UiRenderer.getScaleY()*iconSize;
                // With both rewards, gold is right-aligned at 35 percent and money at 70 percent
                // minus 15, each icon just right of its number; a single reward is centred, and
                // nothing is drawn when both are 0.
                if(Achievements.achievements[i].sideTarget.get()!=0&&Achievements.achievements[i].bonusTarget.get()!=0){
                    UiRenderer.textBuilder.append(Achievements.achievements[i].sideTarget.get());
                    Assets.consolasFont.draw(Game2.batch,UiRenderer.textBuilder.toString(), scratchRect.x+scratchRect.width*0.35f, yb-80, 0, Align.right, false);
                    Game2.batch.draw(goldIcon, scratchRect.x+scratchRect.width*0.35f+10, yb-80-60+v, iconSize, UiRenderer.getScaleY()*iconSize);
                    UiRenderer.textBuilder.setLength(0);
                    UiRenderer.textBuilder.append(Achievements.achievements[i].bonusTarget.get());
                    Assets.consolasFont.draw(Game2.batch,UiRenderer.textBuilder.toString(), scratchRect.x+scratchRect.width*0.7f-15, yb-80, 0, Align.right, false);
                    Game2.batch.draw(moneyIcon, scratchRect.x+scratchRect.width*0.7f, yb-80-60+v, iconSize, UiRenderer.getScaleY()*iconSize);
                }
                else if(Achievements.achievements[i].sideTarget.get()!=0){
                    UiRenderer.textBuilder.append(Achievements.achievements[i].sideTarget.get());
                    Assets.consolasFont.draw(Game2.batch,UiRenderer.textBuilder.toString(), scratchRect.x+scratchRect.width*0.5f, yb-80, 0, Align.right, false);
                    Game2.batch.draw(goldIcon, scratchRect.x+scratchRect.width*0.5f+10, yb-80-60+v, iconSize, UiRenderer.getScaleY()*iconSize);
                }else if(Achievements.achievements[i].bonusTarget.get()!=0){
                    UiRenderer.textBuilder.append(Achievements.achievements[i].bonusTarget.get());
                    Assets.consolasFont.draw(Game2.batch,UiRenderer.textBuilder.toString(), scratchRect.x+scratchRect.width*0.5f, yb-80, 0, Align.right, false);
                    Game2.batch.draw(moneyIcon, scratchRect.x+scratchRect.width*0.5f+10, yb-80-60+v, iconSize, UiRenderer.getScaleY()*iconSize);
                }
                UiRenderer.textBuilder.setLength(0);

                // State button
                float acceptFade =  1.0f-(expandedHeight-scratchRect.height)/(expandedHeight-( collapsedHeight +225));
                // The state button fades in last, staying 0 until height 385 (over 59 units).
                if (acceptFade < 0) acceptFade = 0;
                // States 0 and 2 share a grey base with dim black text and differ only by label;
                // state 1, the only state touchUp claims, is orange with white text.
                if (Achievements.achievements[i].state == 0) {
                    Game2.batch.setColor(0.49019608f, 0.49019608f, 0.5294118f, acceptFade);
                    Assets.consolasFont.setColor(0,0,0, 0.68f*acceptFade);
                    UiRenderer.textBuilder.append(Strings.getText(357));
                } else if (Achievements.achievements[i].state == 1) {
                    // Ready to claim (highlighted)
                    Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, acceptFade);
                    Assets.consolasFont.setColor(1,1,1, acceptFade*0.9f);
                    UiRenderer.textBuilder.append(Strings.getText(287));
                } else if (Achievements.achievements[i].state == 2) {
                    Game2.batch.setColor(0.49019608f, 0.49019608f, 0.5294118f, acceptFade);
                    Assets.consolasFont.setColor(0,0,0, 0.68f*acceptFade);
                    UiRenderer.textBuilder.append(Strings.getText(358));
                }
                // A 122-high button along the card's bottom, inside the 130-unit strip that
                // touchUp treats as the button.
                float cardHeight=122;
                buttonPatch.draw(Game2.batch, scratchRect.x+6,scratchRect.y+6 ,scratchRect.width-12, cardHeight-4);
                Game2.batch.setColor(1,1,1, acceptFade*0.95f);
                btnRoundedPatch.draw(Game2.batch, scratchRect.x+4,scratchRect.y+4 , scratchRect.width - 8,cardHeight);
                Assets.consolasFont.getData().setScale(1.25f, UiRenderer.getScaleY() * 1.0f);UiRenderer.glyphLayout.setText(Assets.consolasFont, "8");
                // The label is placed from the half-height of 8 at the button font scale, around y
                // + 67.6.
                float v3=scratchRect.y+67.6f+UiRenderer.glyphLayout.height*0.5f;
                Assets.consolasFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), scratchRect.x + scratchRect.width*0.5f, v3, 0, Align.center, false);
                UiRenderer.textBuilder.setLength(0);
            }
        }

        // ── Grid selection tiles ──
            for (int i = 0; i < tileBounds.length; i++) {

                // State 2 tiles draw a filled square with a black icon, white or orange when
                // selected; other states draw a faint icon with a thin frame, or an orange icon
                // and frame when selected.
                if (Achievements.achievements[i].state == 2) {
                    if (i != selectedIndex) {
                        Game2.batch.setColor(1,1,1, 1);
                        whiteQuad.draw(Game2.batch, tileBounds[i].x+4, tileBounds[i].y+4,tileBounds[i].width-8, tileBounds[i].height-8);
                        Game2.batch.setColor(0, 0, 0, 1);
                        Game2.batch.draw(achIcons[Achievements.achievements[i].category], tileBounds[i].x + 4, tileBounds[i].y + 4, tileBounds[i].width - 8, tileBounds[i].height - 8);
                        Game2.batch.setColor(1, 1, 1, 1f);
                        roundedPatch.draw(Game2.batch, tileBounds[i].x-2, tileBounds[i].y - 2, tileBounds[i].width +4, tileBounds[i].height + 6);
                    }
                    else {
                        Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, 1);
                        whiteQuad.draw(Game2.batch, tileBounds[i].x+4, tileBounds[i].y+4,tileBounds[i].width-8, tileBounds[i].height-8);
                        Game2.batch.setColor(0, 0, 0, 1);
                        Game2.batch.draw(achIcons[Achievements.achievements[i].category], tileBounds[i].x + 4, tileBounds[i].y + 4, tileBounds[i].width - 8, tileBounds[i].height - 8);
                        Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, 1);
                        roundedPatch.draw(Game2.batch, tileBounds[i].x-2, tileBounds[i].y - 2, tileBounds[i].width +4, tileBounds[i].height + 6);

                    }
                } else {
                    if (i != selectedIndex) {

                        Game2.batch.setColor(1, 1, 1, 0.35f);
                        Game2.batch.draw(achIcons[Achievements.achievements[i].category], tileBounds[i].x + 4, tileBounds[i].y + 4, tileBounds[i].width - 8, tileBounds[i].height - 8);
                        Game2.batch.setColor(1, 1, 1, 0.65f);
                        roundedThinPatch.draw(Game2.batch, tileBounds[i].x, tileBounds[i].y, tileBounds[i].width , tileBounds[i].height );
                    }
                    else {
                        Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, 1);
                        Game2.batch.draw(achIcons[Achievements.achievements[i].category], tileBounds[i].x + 4, tileBounds[i].y + 4, tileBounds[i].width - 8, tileBounds[i].height - 8);
                        roundedPatch.draw(Game2.batch, tileBounds[i].x-2, tileBounds[i].y - 2, tileBounds[i].width +4, tileBounds[i].height + 6);

                    }
                }
                // Claimable tiles get a 60-unit warning icon overhanging the top-right corner by
                // 10 units.
                if (Achievements.achievements[i].state == 1) {
                    float jx = tileBounds[i].x + tileBounds[i].width - 50, jy = tileBounds[i].y + tileBounds[i].height - 50;
                    UiRenderer.drawWarningIcon(jx,jy, 60, 60, 1f);
                }
            }
        // Claimed achievements over the total, centred at x 480.
        UiRenderer.textBuilder.append(Achievements.claimedCount);
        UiRenderer.textBuilder.append("/");
        UiRenderer.textBuilder.append(Achievements.achievements.length);
        Assets.compactFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Assets.compactFont.getData().setScale(1.5f, UiRenderer.getScaleY() * 1.65f);
        Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), (1920 - listArea.x)*0.5f, 360, 0, Align.center, false);
        UiRenderer.textBuilder.setLength(0);

        // Both service buttons are orange while Game2.isSignedIn is true and grey otherwise, drawn
        // as a solid base, a 0.21-alpha overlay, a white rounded frame and then the icons.
        if (Game2.isSignedIn())Game2.batch.setColor(0.8862745f, 0.23529412f, 0.05490196f, 1);
        else Game2.batch.setColor(0.49411765f, 0.49411765f, 0.49411765f,1);

        whiteQuad.draw(Game2.batch,leftButtonBounds.x-6,leftButtonBounds.y-6,leftButtonBounds.width+12,leftButtonBounds.height+12);
        whiteQuad.draw(Game2.batch,rightButtonBounds.x-6,rightButtonBounds.y-6,rightButtonBounds.width+12,rightButtonBounds.height+12);

        if (Game2.isSignedIn())Game2.batch.setColor(0.8862745f, 0.23529412f, 0.05490196f, 0.21f);
        else Game2.batch.setColor(0.49411765f, 0.49411765f, 0.49411765f,0.21f);
        buttonPatch2.draw(Game2.batch,leftButtonBounds.x-6,leftButtonBounds.y-6,leftButtonBounds.width+12,leftButtonBounds.height+12);
        buttonPatch2.draw(Game2.batch,rightButtonBounds.x-6,rightButtonBounds.y-6,rightButtonBounds.width+12,rightButtonBounds.height+12);

        // Resets the tint to white so the frames and icons, and whatever the batch draws next, are
        // untinted.
        Game2.batch.setColor(1, 1, 1,1);
        btnRoundedPatch.draw(Game2.batch, leftButtonBounds.x-8,  leftButtonBounds.y-8,leftButtonBounds.width+16,  leftButtonBounds.height+16);
        btnRoundedPatch.draw(Game2.batch, rightButtonBounds.x-8,  rightButtonBounds.y-8,rightButtonBounds.width+16,  rightButtonBounds.height+16);
        // The left icon sits on the button that opens the leaderboard in touchDown, the right one
        // on the achievements button.
        Game2.batch.draw(appleLeader,leftButtonBounds.x,leftButtonBounds.y,leftButtonBounds.width,leftButtonBounds.height);
        Game2.batch.draw(googleAchiv,rightButtonBounds.x,rightButtonBounds.y,rightButtonBounds.width,rightButtonBounds.height);
    }

    // ── Helpers ──
    private void shiftSelection(int dir) {
        // Rejects zero and any step landing outside 0..rowBounds.length-1, leaving the layout and
        // the drag untouched.
        if (dir == 0) return;
        if (dir>0&& selectedIndex+dir>= rowBounds.length) return;
        else if (dir<0&& selectedIndex+dir<0) return;
        // Every card before the new selection is stacked collapsed at rowYs[0], the new selected
        // one goes expanded to rowYs[1], and the rest run down from rowYs[2] 174 apart.
        int i=0;for (; i< selectedIndex+dir;i++) rowBounds[i].set(listArea.x, rowYs[0], listArea.width-20, collapsedHeight);
        rowBounds[i++].set(listArea.x, rowYs[1], listArea.width-20, expandedHeight);
        float y = rowYs[2];
        for (; i < rowBounds.length; i++) {rowBounds[i].set(listArea.x, y, listArea.width-20, collapsedHeight); y-= collapsedHeight +itemGap;}
        selectedIndex += dir;
        // Rebases the drag by 160 per step so the finger or animation offset carries on from the
        // new layout instead of jumping a row.
        dragStartY -= collapsedHeight*dir;
        dragOffset  = dragStartY - dragCurrentY;
        Assets.playSlide();
    }

    /**
     * Nulling the static makes the next construction reload the atlas pieces, rebuild the layout
     * and create a fresh processor.
     */
    public static void detachInput() { Game2.removeInput(inputProcessor);inputProcessor=null; }
    /**
     * Hit areas shared by touchDown and the button drawing in render.
     */
    private static Rectangle leftButtonBounds,rightButtonBounds;
    private static TextureAtlas.AtlasRegion appleLeader,googleAchiv,screenFill;
    private static NinePatch btnRoundedPatch, roundedThinPatch;
    private static NinePatch roundedPatch;
    /**
     * Indexed by achievement category in the tile grid.
     */
    private static NinePatch whiteSquareFrame;private static TextureAtlas.AtlasRegion[] achIcons;
    /**
     * Reused for every card each frame; render overwrites it with set before each use.
     */
    private static Rectangle scratchRect=new Rectangle();
}
