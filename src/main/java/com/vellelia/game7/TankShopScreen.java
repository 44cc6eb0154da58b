/*
 * Runs the tank shop: a horizontally scrolling strip of tank buttons, a 3D preview of the selected
 * tank beside a stat panel, and a buy or select button inside that panel. The constructor lays out
 * every rectangle, opens the preview and registers a touch listener. That listener drags, taps and
 * snaps the strip by writing scrollOffset, scrollMomentum and selectedIndex. update eases
 * scrollOffset toward its snap target, loads the selected tank into the preview and handles button
 * presses, purchases and back requests. render draws the panel and strip from that same state and
 * turns on input only after the first frame has been drawn.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

// 坦克商店界面，管理装备购买、属性预览、左右滑动切换坦克以及与 3D 模型的联动显示。
public final class TankShopScreen extends BaseScreen
{
    private TextureAtlas.AtlasRegion flashRegion; // 等级不足时的闪光
    /**
     * Icon drawn beside the goldAt price of the selected tank.
     */
    private TextureAtlas.AtlasRegion goldRegion;
    /**
     * Icon drawn beside the moneyAt price; its width-to-height ratio also sizes both price icons
     * in the constructor.
     */
    private TextureAtlas.AtlasRegion moneyRegion;
    private TextureAtlas.AtlasRegion whiteSquareRegion; // 白色方框
    private TextureAtlas.AtlasRegion menuButtonRegion; // 坦克按钮外框
    private TextureAtlas.AtlasRegion arrowRegion; // 提示用的箭头
    /**
     * Fixed slot the selected tank button lands in; button i is drawn at scrollOffset + x + i *
     * (width + 4), so this rectangle also sets the strip's pitch.
     */
    private Rectangle tankListBounds; // 列表区域
    private Rectangle panelBounds; // 坦克属性展示区
    private Rectangle actionButtonBounds; // 购买和选择按钮的区域
    /**
     * Price icons sit 8 units above the action button; the gold icon ends at the button centre and
     * the money icon at its right edge.
     */
    private Rectangle goldIconBounds;
    private Rectangle moneyIconBounds;
    private float animTime; // 箭头闪烁动画计时
    /**
     * Small squares drawn as the left and right "more tanks" indicators near the strip.
     */
    private NinePatch whiteQuadPatch;
    /**
     * The two gradients glow blue when the strip is dragged past its first or last tank, and widen
     * with the overscroll distance.
     */
    private NinePatch gradientLeftPatch;
    private NinePatch gradientRightPatch;
    /**
     * Red frame drawn over the fixed selection slot, so whichever button is snapped there reads as
     * chosen.
     */
    private NinePatch frameSquarePatch;
    /**
     * Tank i sits in the selection slot when this equals -i * (tankListBounds.width + 4); it is
     * positive only when dragged past the first tank.
     */
    private float scrollOffset; // 滑动偏移量。
    private float dragDelta; // 拖动增量。每次拖动事件的移动量。
    private float dragStartX; // 手指按下时的屏幕 X 坐标。
    private float lastTouchX; // 最近一次拖动事件的屏幕 X 坐标。
    private int selectedIndex; // 当前选中的坦克索引。
    private float pulseTimer; // 闪烁动画计时，在 -0.5 到 0.5 之间循环。
    /**
     * A positive value moves the strip right and a negative one moves it left; update drains it at
     * a fixed speed until it reaches zero.
     */
    private float scrollMomentum; // 惯性。剩余需要滚动的距离。
    private float buyAnimTimer; // 购买坦克的展示时间
    /**
     * -1 means no finger owns the drag; touchUp and touchDragged act only for the pointer stored
     * here.
     */
    private int dragPointer; // 触摸点 ID。
    private boolean isDragging; // 是否正在处理拖动手势。
    private com.badlogic.gdx.InputAdapter inputListener; // 输入监听器。
    private boolean inputEnabled; // 是否允许接收新的输入。

    public TankShopScreen(final int mode)
    {
        scrollOffset = 0.0F;
        scrollMomentum = 0.0F;
        buyAnimTimer = 0.0F;
        inputEnabled = false;
        inputListener = null;
        isDragging = false;
        dragPointer = -1;
        dragStartX = 0.0F;
        lastTouchX = 0.0F;
        dragDelta = 0.0F;
        // Starting below -0.5 makes the first pulse frame reset the timer to 0.5, so the glow
        // begins at zero alpha.
        pulseTimer = -10.0F;
        animTime = 0.0F;
        final float panelTop; // 列表区底部高度
        float iconHeight, iconWidth;
        float listTop, viewHeight;
        this.fadeAlpha = 0.0F;
        this.fadeTime = 0.0F;
        this.fadeSpeed = 0.0F;
        MenuTop.enterLevel(2);
        // -1 opens the shop on the tank currently in use; any other value is taken as a tank
        // index.
        if (mode == -1)
        {
            this.selectedIndex = GameSettings.tankInUse.getValue(); // 当前使用的坦克
        }
        else
        {
            this.selectedIndex = mode; // 选中的坦克id
        }
        // The in-use value can itself be negative when no tank is owned yet, so selection falls
        // back to the first tank.
        if (this.selectedIndex < 0)
        {
            this.selectedIndex = 0; // 如果是 -1 改 0
        }
        UiRenderer.loadAtlasRegions();
        this.menuButtonRegion = Assets.menuAtlas.findRegion("menu-btn");
        this.flashRegion = Assets.menuAtlas.findRegion("flash");
        this.goldRegion = Assets.menuAtlas.findRegion("gold");
        this.moneyRegion = Assets.menuAtlas.findRegion("money");
        this.whiteSquareRegion = Assets.menuAtlas.findRegion("white-squre");
        this.arrowRegion = Assets.menuAtlas.findRegion("arrow-01");
        this.whiteQuadPatch = Assets.menuAtlas.createPatch("white-quad");
        this.gradientLeftPatch = Assets.menuAtlas.createPatch("menu-gradient-left");
        this.gradientRightPatch = Assets.menuAtlas.createPatch("menu-gradient-right");
        this.frameSquarePatch = Assets.menuAtlas.createPatch("white-square-frame");
        this.scrollOffset = 0.0F;
        // The list rectangle is built before the panel because the panel's bottom edge is derived
        // from it.
        this.tankListBounds = new Rectangle(0.0F, 4.0F, 477.0F, 150.0F);
        UiRenderer.scaleHeightIfSmall(this.tankListBounds);
        // The panel starts 4 units above the list's top edge and runs up to 4 units below the
        // menu's top bar.
        panelTop = this.tankListBounds.y + this.tankListBounds.height + 4.0F;
        // Pinned to the right, x = 1073.2 with width 844.8, so it ends at 1918 on the 1920-wide
        // layout.
        this.panelBounds = new Rectangle(1073.2F, panelTop, 844.8F, 1200.0F - (MenuTop.topBarHeight + 4.0F) - panelTop);
        // Button inset 30 units from the panel's left, right and bottom edges, 120 units tall
        // before height scaling.
        this.actionButtonBounds = new Rectangle(this.panelBounds.x + 30.0F, this.panelBounds.y + 30.0F, this.panelBounds.width - 60.0F, 120.0F);
        UiRenderer.scaleHeight(this.actionButtonBounds);
        // Icon height is 60% of the scaled button height; the width keeps the money region's
        // aspect, e.g. a 64x32 region at 72 high gives 144 wide.
        iconHeight = this.actionButtonBounds.height * 0.6F;
        iconWidth = this.moneyRegion.getRegionWidth() * (iconHeight / this.moneyRegion.getRegionHeight());
        this.goldIconBounds = new Rectangle(this.actionButtonBounds.x + this.actionButtonBounds.width * 0.5F - iconWidth, this.actionButtonBounds.y + this.actionButtonBounds.height + 8.0F, iconWidth, iconHeight);
        this.moneyIconBounds = new Rectangle(this.actionButtonBounds.x + this.actionButtonBounds.width - iconWidth, this.actionButtonBounds.y + this.actionButtonBounds.height + 8.0F, iconWidth, iconHeight);
        UiRenderer.scaleWidthKeepRight(this.goldIconBounds);
        UiRenderer.scaleWidthKeepRight(this.moneyIconBounds);
        // The preview fills the width left of the panel, from 10 above the list to 10 below the
        // top bar.
        listTop = this.tankListBounds.y + this.tankListBounds.height;
        viewHeight = 1200.0F - (MenuTop.topBarHeight + listTop);
        ObjectView.open(1, listTop + 10.0F, 1920.0F - this.panelBounds.width, viewHeight - 20.0F);
        // scrollOffset is still 0 here, so this puts the selected tank in the slot: index 2 with
        // width 477 gives -962.
        this.scrollOffset = -(this.selectedIndex * (this.tankListBounds.width + 4.0F)) - this.scrollOffset;
        if (GameSettings.tankInUse.getValue() < 0)
        {
            Game2.setStage(3);
        }
        // Stays false until render finishes a frame, so touches that arrive before anything is
        // drawn are dropped.
        this.inputEnabled = false;
        // The listener is kept in a field so suspend and dispose can remove exactly this instance.
        Game2.addInput(this.inputListener = new com.badlogic.gdx.InputAdapter()
        {
            @Override
            public final boolean touchDown(int screenX, int screenY, int pointer, int button)
            {
                // A drag can only start inside the strip's band across the full screen width,
                // tested in UI coordinates after unprojecting the touch.
                if (TankShopScreen.this.inputEnabled)
                {
                    OrthographicCamera thisCamera = Game2.uiCamera;
                    Vector3 thisVec = Game2.touchPoint;
                    float touchX = (float)screenX;
                    float touchY = (float)screenY;
                    thisCamera.unproject(thisVec.set(touchX, touchY, 0.0F));
                    if (GeometryUtil.isPointInRect(0.0F, 0.0F, 1920.0F, TankShopScreen.this.tankListBounds.height, Game2.touchPoint.x, Game2.touchPoint.y))
                    {
                        TankShopScreen.this.isDragging = true;
                        // Raw screen X is stored, not the unprojected value, so drag deltas below
                        // move the strip by screen pixels.
                        TankShopScreen.this.lastTouchX = touchX;
                        TankShopScreen.this.dragStartX = touchX;
                        TankShopScreen.this.dragPointer = pointer;
                    }
                }
                // Returning false leaves the event for other input processors, such as the top
                // menu.
                return false;
            }
            
            @Override
            public final boolean touchUp(int screenX, int screenY, int pointer, int button)
            {
                // Only the finger that started the drag can end it; other pointers' releases are
                // ignored.
                if (TankShopScreen.this.inputEnabled && TankShopScreen.this.dragPointer == pointer)
                {
                    TankShopScreen.this.isDragging = false;
                    TankShopScreen.this.lastTouchX = (float)screenX;
                    TankShopScreen.this.dragPointer = -1;
                    int oldSelectedIndex = TankShopScreen.this.selectedIndex;
                    // Less than 20 screen pixels of travel counts as a tap on a button; anything
                    // longer snaps the strip to whichever tank the drag selected.
                    if (Math.abs(TankShopScreen.this.dragStartX - (float)screenX) < 20.0F)
                    {
                        Game2.uiCamera.unproject(Game2.touchPoint.set((float)screenX, (float)screenY, 0.0F));
                        
                        // Buttons are spaced width + 4 apart, so at most one button contains the
                        // touch point.
                        for (int tankIndex = 0; tankIndex < TankTable.getTankCount(); ++tankIndex)
                        {
                            float tankButtonX = TankShopScreen.this.scrollOffset + TankShopScreen.this.tankListBounds.x + (TankShopScreen.this.tankListBounds.width + 4.0F) * (float)tankIndex;
                            // The -1 lower bound ignores buttons scrolled off the left edge, even
                            // if their rectangle would contain the point.
                            if (tankButtonX >= -1.0F && tankButtonX < 1920.0F
                                    && GeometryUtil.isPointInRect(tankButtonX, TankShopScreen.this.tankListBounds.y, TankShopScreen.this.tankListBounds.width, TankShopScreen.this.tankListBounds.height, Game2.touchPoint.x, Game2.touchPoint.y))
                            {
                                // 记录需要滚动的距离，由 update 逐帧移动
                                TankShopScreen.this.scrollMomentum = -((float)tankIndex * (TankShopScreen.this.tankListBounds.width + 4.0F)) - TankShopScreen.this.scrollOffset;
                                TankShopScreen.this.selectedIndex = tankIndex;
                            }
                        }
                    }
                    else
                    {
                        // Snap target for a drag: the gap between the current offset and the
                        // selected tank's resting offset, e.g. offset -700 with index 1 leaves
                        // -481 - (-700) = 219.
                        TankShopScreen.this.scrollMomentum = -((float)TankShopScreen.this.selectedIndex * (TankShopScreen.this.tankListBounds.width + 4.0F)) - TankShopScreen.this.scrollOffset;
                    }
                    
                    // The slide sound plays only when the selection actually changed, on a tap or
                    // on a drag release.
                    if (oldSelectedIndex != TankShopScreen.this.selectedIndex)
                    {
                        Assets.playSlide();
                    }
                }
                return false;
            }
            
            @Override
            public final boolean touchDragged(int screenX, int screenY, int pointer)
            {
                if (TankShopScreen.this.inputEnabled && TankShopScreen.this.dragPointer == pointer)
                {
                    // Each event moves the strip by the pixels travelled since the previous event,
                    // so the strip follows the finger one-to-one.
                    TankShopScreen.this.dragDelta = (float)screenX - TankShopScreen.this.lastTouchX;
                    TankShopScreen.this.lastTouchX = (float)screenX;
                    TankShopScreen.this.scrollOffset += TankShopScreen.this.dragDelta;
                    int oldSelectedIndex = TankShopScreen.this.selectedIndex;
                    // The nearest slot wins: offset -700 over a pitch of 481 is -1.455, which
                    // rounds to -1 and negates to index 1; the result is then clamped to the
                    // table.
                    TankShopScreen.this.selectedIndex = -Math.round(TankShopScreen.this.scrollOffset / (TankShopScreen.this.tankListBounds.width + 4.0F));
                    if (TankShopScreen.this.selectedIndex < 0)
                    {
                        TankShopScreen.this.selectedIndex = 0;
                    }
                    else if (TankShopScreen.this.selectedIndex >= TankTable.getTankCount())
                    {
                        TankShopScreen.this.selectedIndex = TankTable.getTankCount() - 1;
                    }
                    
                    if (oldSelectedIndex != TankShopScreen.this.selectedIndex)
                    {
                        Assets.playSlide();
                    }
                }
                return false;
            }
        });
        // This grant runs only when no tank is in use and the money balance is under 1006.
        if (GameSettings.tankInUse.getValue() < 0 && GameSettings.money.getValue() < 1006)
        {
            MenuTop.addMoney(1000);
            Game2.logEvent("daily_reward");
        }
    }
    
    @Override
    public final void resize()
    {
    }
    
    @Override
    public final boolean update(final float deltaTime)
    {
        // The shared touch point is cleared each frame so stale coordinates from an earlier frame
        // can't match the action button.
        Game2.touchPoint.x = 0.0F;
        Game2.touchPoint.y = 0.0F;
        float scrollSign; // 决定移动方向的
        float scrollDelta; // 单帧移动距离
        // Moves 2300 units per second toward the target and gives back any overshoot: momentum 30
        // at 1/60 s moves 38.33 then adds back -8.33, a net 30.
        if (this.scrollMomentum != 0.0F)
        {
            scrollSign = this.scrollMomentum;
            scrollDelta = 2300.0F * deltaTime;
            if (scrollSign > 0.0F)
            {
                this.scrollOffset += scrollDelta;
                this.scrollMomentum -= scrollDelta;
                if (this.scrollMomentum < 0.0F)
                {
                    this.scrollOffset += this.scrollMomentum;
                    this.scrollMomentum = 0.0F;
                }
            }
            else
            {
                this.scrollOffset -= scrollDelta;
                this.scrollMomentum += scrollDelta;
                if (this.scrollMomentum > 0.0F)
                {
                    this.scrollOffset += this.scrollMomentum;
                    this.scrollMomentum = 0.0F;
                }
            }
        }
        boolean keyHandled;
        // Called every frame with the current selection, so the preview follows drags as they
        // happen.
        ObjectView.setTankAndLoad(this.selectedIndex);
        // Music is restarted only on the main menu level with sound on, no reward pending, nothing
        // already playing and a tank in use.
        if (MenuTop.isMainMenu() && !MenuTop.isRewardReady()
                && GameSettings.soundFlag && !Assets.isMusicPlaying2() && GameSettings.tankInUse.getValue() >= 0)
        {
            Assets.playMusic(Game2.musicTrack);
        }
        
        // 0 lets this screen handle input, 1 means the menu consumed it, 2 returns to the main
        // menu, and any other value reports the input as unhandled.
        int menuResult = MenuTop.updateMenu(deltaTime, this.backRequested);
        if (menuResult == 0)
        {
            keyHandled = false;
            // Button and back handling run only when the preview reports 0 and a touch or a back
            // request is pending.
            if (ObjectView.update(deltaTime) == 0 && (Game2.touchPending || this.backRequested))
            {
                // 点击购买/选择按钮
                if (!this.backRequested) // 未请求返回
                {
                    // The position is read from Gdx.input at update time, not from the listener,
                    // so it reflects where the pointer is now.
                    Game2.uiCamera.unproject(Game2.touchPoint.set(com.badlogic.gdx.Gdx.input.getX(), com.badlogic.gdx.Gdx.input.getY(), 0.0F));
                    if (GeometryUtil.isPointInside(this.actionButtonBounds, Game2.touchPoint.x, Game2.touchPoint.y))
                    { // 点击的区域在按钮里面
                        // Ownership is one bit per tank index: index 3 tests mask 8.
                        int worldID = 1 << this.selectedIndex;
                        // An owned tank that is already in use falls through with no action,
                        // matching the grey label render shows for it.
                        if (GameSettings.ownedTanks.andBits(worldID) != 0) // 已拥有该坦克
                        {
                            if (this.selectedIndex != GameSettings.tankInUse.getValue())
                            { // 切换到该坦克
                                Assets.playMenuTick();
                                MenuTop.addStars(this.selectedIndex);
                            }
                        }
                        else
                        { // 当前选中未拥有
                            // The spec table is indexed from 1, so the selected index is shifted
                            // by one; TankBalance takes the raw index.
                            TankTable.TankSpec thisTank = TankTable.getTankSpec(this.selectedIndex + 1);
                            if (thisTank.unlockLevel <= GameSettings.playerLevel.getValue())
                            {  // 当前屏没有拥有坦克，而且已解锁，数值对比
                                // Note the crossed names: thisGold holds moneyAt and is checked
                                // against money; thisSilver holds goldAt and is checked
                                // against gold. The render code pairs the price labels the
                                // same way.
                                int thisGold = TankBalance.moneyAt(this.selectedIndex);
                                int thisSilver = TankBalance.goldAt(this.selectedIndex);
                                boolean goldEnough = thisGold <= GameSettings.money.getValue();
                                boolean silverEnough = thisSilver <= GameSettings.gold.getValue();
                                // Both currencies must cover the price; nothing is deducted unless
                                // both checks pass.
                                if (silverEnough && goldEnough)
                                { // 金银币判断
                                    Assets.playBuy();
                                    // Prices are applied as negative amounts through the same
                                    // adders used for rewards.
                                    MenuTop.addGold(-thisSilver);
                                    MenuTop.addMoney(-thisGold);
                                    MenuTop.addStars(this.selectedIndex);
                                    Game2.flushChanges();
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("BUY TANK ID[").append(this.selectedIndex).append("]")
                                            .append(", Total missions complete = ")
                                            .append(MissionBuilder.getTotalCounts());
                                    Game2.flushChanges();
                                    // The ownership bit is set only after both currencies have
                                    // been deducted.
                                    GameSettings.ownedTanks.orBits(1 << this.selectedIndex);
                                    if (MissionBuilder.getTotalCounts() > 0)
                                    {
                                        MissionBuilder.tick(2);
                                    }
                                    
                                    Game2.logBuyTank(this.selectedIndex);
                                    int saveIndex;
                                    // bestLevel is bumped on every purchase, which also affects
                                    // the render condition that shows the top arrow while it is
                                    // below 2.
                                    saveIndex = GameSettings.bestLevel;
                                    saveIndex++;
                                    GameSettings.bestLevel = saveIndex;
                                    GameSettings.reloadPending = true;
                                    // The owned bit, balances, bestLevel and reload flag are
                                    // written out together by this save.
                                    GameSettings.save();
                                    // Starts a 0.9 second hold before the follow-up reward action
                                    // further down in update.
                                    this.buyAnimTimer = 0.9F;
                                }
                                else
                                {
                                    // When the purchase fails, a gold shortfall opens the rewards
                                    // view; otherwise the shortfall is money, and rewards are
                                    // cleared.
                                    Assets.playMenuTick();
                                    if (!silverEnough)
                                    {
                                        MenuTop.openRewards();
                                    }
                                    else
                                    {
                                        MenuTop.clearRewards();
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    // A back request set by pause leaves the shop; the flag is cleared first so it
                    // can't fire twice.
                    Assets.playMenuTick();
                    this.backRequested = false;
                    // No new screen is pushed while a transition is already running.
                    if (!Game2.isTransitioning())
                    {
                        Game2.setScreen(new MainMenuScreen(), 0.0F);
                    }
                }
                keyHandled = true;
            }
        }
        else if (menuResult == 1)
        {
            keyHandled = true;
        }
        else if (menuResult == 2)
        {
            Assets.playMenuTick();
            if (!Game2.isTransitioning())
            {
                Game2.setScreen(new MainMenuScreen(), 0.0F);
            }
            keyHandled = true;
        }
        else
        {
            keyHandled = false;
        }
        
        // 显示购买的坦克
        if (this.buyAnimTimer > 0.0F)
        {
            this.buyAnimTimer -= deltaTime;
            if (this.buyAnimTimer <= 0.0F)
            {
                // With exactly one owned tank, i.e. the first purchase, rewards are collected;
                // later purchases pass the tank index to applyRewardCode.
                if (UiRenderer.bitCount(GameSettings.ownedTanks.getValue()) != 1)
                {
                    MenuTop.applyRewardCode(this.selectedIndex);
                }
                else
                {
                    MenuTop.collectRewards();
                }
            }
        }
        
        // Cleared every frame, so a pause only affects the next update.
        this.backRequested = false;
        return keyHandled;
    }
    
    /**
     * Draws one comparison row: label, the selected tank's value and its percentage change against
     * the tank in use, then a thin separator, all at currentLabelHeight below the panel top.
     */
    private void drawStatRow(final int n, final float currentLabelHeight)
    {
        // Holds the in-use tank index despite its name; when negative, each stat is compared with
        // itself and no percentage is shown.
        final int gold = GameSettings.tankInUse.getValue(); // 当前使用的坦克
        float newStat, oldStat;
        if (n == 1)
        {
            UiRenderer.textBuilder.append(Strings.getText(299));
            newStat = TankTable.getTankSpec(this.selectedIndex + 1).reloadTime;
            if (gold >= 0)
            {
                oldStat = TankTable.getTankSpec(gold + 1).reloadTime;
            }
            else
            {
                oldStat = newStat;
            }
        }
        else if (n == 2)
        {
            UiRenderer.textBuilder.append(Strings.getText(300));
            newStat = TankTable.getTankSpec(this.selectedIndex + 1).armor;
            if (gold >= 0)
            {
                oldStat = TankTable.getTankSpec(gold + 1).armor;
            }
            else
            {
                oldStat = newStat;
            }
        }
        else if (n == 3)
        {
            UiRenderer.textBuilder.append(Strings.getText(301));
            newStat = TankTable.getTankSpec(this.selectedIndex + 1).viewRange;
            if (gold >= 0)
            {
                oldStat = TankTable.getTankSpec(gold + 1).viewRange;
            }
            else
            {
                oldStat = newStat;
            }
        }
        else if (n == 4)
        {
            UiRenderer.textBuilder.append(Strings.getText(302));
            newStat = TankTable.getSpeedStat(this.selectedIndex + 1);
            if (gold >= 0)
            {
                oldStat = TankTable.getSpeedStat(gold + 1);
            }
            else
            {
                oldStat = newStat;
            }
        }
        else if (n == 5)
        {
            UiRenderer.textBuilder.append(Strings.getText(303));
            newStat = TankTable.getTurnStat(this.selectedIndex + 1);
            if (gold >= 0)
            {
                oldStat = TankTable.getTurnStat(gold + 1);
            }
            else
            {
                oldStat = newStat;
            }
        }
        else
        {
            UiRenderer.textBuilder.append("Unknown :");
            oldStat = 0.0F;
            newStat = 0.0F;
        }

        // Label drawn left-aligned at 30 units inside the panel, in a dimmer tint than the value.
        Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.8F);
        Assets.consolasFont.draw(
            Game2.batch,
            UiRenderer.textBuilder.toString(),
            this.panelBounds.x + 30.0F + 0.0F,
            this.panelBounds.y + this.panelBounds.height - 0.0F - currentLabelHeight,
            0.0F,
            8,
            false);
        UiRenderer.textBuilder.setLength(0);
        Assets.consolasFont.setColor(0.99F, 0.99F, 1.0F, 1.0F);
        // The value is formatted to one decimal and right-aligned 180 units in from the panel's
        // right edge.
        UiRenderer.format("%.01f", newStat);
        Assets.consolasFont.draw(
            Game2.batch,
            UiRenderer.formatBuffer.toString(),
            this.panelBounds.x + this.panelBounds.width - 180.0F + 0.0F,
            this.panelBounds.y + this.panelBounds.height - 0.0F - currentLabelHeight,
            0.0F,
            16,
            false);
        UiRenderer.formatBuffer.setLength(0);

        // The int cast truncates toward zero: new 12 vs old 10 gives +20 (green), 8 vs 10 gives
        // -20 (red), and 10.05 vs 10 gives 0, which leaves the text empty.
        int delta = (int)(newStat * 100.0F / oldStat - 100.0F);
        if (delta > 0)
        {
            Assets.consolasFont.setColor(0.6F, 1.0F, 0.6F, 0.9F);
            UiRenderer.textBuilder.append("(+" + delta + "%)");
        }
        else if (delta < 0)
        {
            Assets.consolasFont.setColor(1.0F, 0.5F, 0.5F, 1.0F);
            UiRenderer.textBuilder.append("(" + delta + "%)");
        }
        else
        {
            StringBuilder builder = UiRenderer.textBuilder;
        }

        // The percentage is left-aligned 175 units from the right edge, so it starts just past
        // where the right-aligned value ends.
        Assets.consolasFont.draw(
            Game2.batch,
            UiRenderer.textBuilder.toString(),
            this.panelBounds.x + this.panelBounds.width - 175.0F,
            this.panelBounds.y + this.panelBounds.height - 0.0F - currentLabelHeight,
            0.0F,
            8,
            false);
        // The shared builder is emptied after every draw so the next row or caller starts from an
        // empty string.
        UiRenderer.textBuilder.setLength(0);
        Game2.batch.setColor(0.5F, 0.5F, 0.5F, 0.1F);
        UiRenderer.glyphLayout.setText(Assets.consolasFont, "8");

        // The separator sits 1.25 line heights below the row, measured from the glyph "8" in the
        // current font scale.
        float lineInset = UiRenderer.glyphLayout.height * 1.25F;
        Game2.batch.draw(
            this.whiteSquareRegion,
            20.0F + this.panelBounds.x,
            this.panelBounds.y + this.panelBounds.height - 0.0F - currentLabelHeight - lineInset,
            this.panelBounds.width - 40.0F,
            2.0F);
    }
    
    @Override
    public final void render(final float deltaTime, final boolean resized)
    {
        if (resized)
        {
            // The viewport is reapplied only when the window size changed.
            applyViewport();
        }
        
        TankTable.TankSpec tankSpec;
        GlyphLayout layout;
        int unlockLevel;
        int worldID;
        float tankButtonX, button01Opacity;
        // The 3D preview is drawn first; the full-window viewport is then restored so the 2D batch
        // covers the whole screen.
        ObjectView.render();
        
        com.badlogic.gdx.Gdx.gl.glViewport(0, 0, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
        Game2.uiCamera.update();
        Game2.batch.setProjectionMatrix(Game2.uiCamera.combined);
        Game2.batch.begin();
        Game2.batch.enableBlending();
        
        Assets.compactFont.setColor(1.0F, 1.0F, 1.0F, 0.35F);
        Assets.compactFont.getData().setScale(1.25F, UiRenderer.getScaleYAtMostOne() * 1.0F);
        // The two headings are centred at half the panel's x, which is the middle of the area left
        // of the panel.
        Assets.compactFont.draw(Game2.batch, Strings.getText(226), this.panelBounds.x * 0.5F, this.panelBounds.y + this.panelBounds.height - 20.0F, 0.0F, 1, false);
        
        Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.35F);
        Assets.consolasFont.getData().setScale(1.15F, UiRenderer.getScaleYAtMostOne() * 1.35F);
        Assets.consolasFont.draw(Game2.batch, Strings.getText(424), this.panelBounds.x * 0.5F, this.panelBounds.y + this.panelBounds.height - 120.0F, 0.0F, 1, false);
        
        // 深色遮罩：坦克属性区域和顶部坦克列表区域
        UiRenderer.drawDarkPanel(this.panelBounds);
        UiRenderer.drawDarkPanelAt(-2.0F, -2.0F, 1924.0F, this.tankListBounds.y + this.tankListBounds.height + 5.0F);
        UiRenderer.drawDimOverlayRect(this.panelBounds);
        
        // A bobbing hint arrow shows while a tank is in use and bestLevel is below 2.
        if (GameSettings.tankInUse.getValue() >= 0 && GameSettings.bestLevel < 2)
        {
            this.animTime += deltaTime;
            // animTime * 0.95 mod 1 plus 0.5 runs 0.5 to 1.5 and is folded back above 1, e.g. 0.76
            // + 0.5 = 1.26 becomes 0.74, a triangle wave between 0.5 and 1.
            button01Opacity = this.animTime * 0.95F % 1.0F + 0.5F;
            if (button01Opacity > 1.0F)
            {
                button01Opacity = 1.0F - (button01Opacity - 1.0F);
            }
            
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, button01Opacity);
            Game2.batch.draw(this.arrowRegion, 0.0F, 1200.0F - MenuTop.topBarHeight - 148.0F + button01Opacity * 20.0F, 128.0F, 128.0F);
            MenuTop.setPulseActive(true);
        }
        
        worldID = 1 << this.selectedIndex;
        // The action area has three states: select (owned, not in use), a grey in-use label, and
        // buy or locked for unowned tanks.
        if (GameSettings.ownedTanks.andBits(worldID) != 0) // 选中了已购买的坦克才执行
        {
            if (this.selectedIndex != GameSettings.tankInUse.getValue())
            {
                UiRenderer.drawRedButtonAlt(Strings.getText(293), this.actionButtonBounds);
            }
            else
            {  // 选中的就是当前使用的坦克
                Assets.consolasFont.getData().setScale(1.45F, UiRenderer.getScaleYAtMostOne() * 1.85F);
                Assets.consolasFont.setColor(0.8F, 0.8F, 0.8F, 0.6F);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(295), this.actionButtonBounds.x + this.actionButtonBounds.width * 0.5F, this.actionButtonBounds.y + this.actionButtonBounds.height * 0.95F, 0.0F, 1, false);
            }
        }
        else // 坦克未购买
        {  // 当前选中未拥有
            tankSpec = TankTable.getTankSpec(this.selectedIndex + 1);
            unlockLevel = tankSpec.unlockLevel;
            // An unlocked tank gets the buy button; a locked one shows the required level and the
            // player's level instead.
            if (unlockLevel <= GameSettings.playerLevel.getValue()) // 对比解锁等级
            { // 已解锁
                MenuTop.setFlashAlert(false);
                UiRenderer.drawOrangeButton(Strings.getText(294), this.actionButtonBounds);
                // While no tank is owned at all, a pulsing glow and an arrow point at the buy
                // button.
                if (GameSettings.ownedTanks.getValue() == 0)
                { // 还没有任何坦克时，提示购买
                    // The timer falls at 1.25 per second and wraps from -0.5 to 0.5; alpha = 0.5 -
                    // |timer|, so timer 0.2 gives 0.3, a fade in and out every 0.8 s.
                    this.pulseTimer -= deltaTime * 1.25F;
                    if (this.pulseTimer <= -0.5F)
                    {
                        this.pulseTimer = 0.5F;
                    }
                    
                    float alpha; // 0~0.5
                    if (this.pulseTimer < 0.0F)
                    {
                        alpha = this.pulseTimer + 0.5F;
                    }
                    else
                    {
                        alpha = 0.5F - this.pulseTimer;
                    }
                    
                    Game2.batch.setColor(0.78431374F, 0.78431374F, 1.0F, alpha);
                    final int x = UiRenderer.radialGradientRegion.getRegionX();
                    final int y = UiRenderer.radialGradientRegion.getRegionY();
                    // Only the left 55% of the radial gradient region is sampled, stretched over
                    // the button.
                    final int width2 = (int)(UiRenderer.radialGradientRegion.getRegionWidth() * 0.55F);
                    final int height2 = UiRenderer.radialGradientRegion.getRegionHeight();
                    Game2.batch.draw(UiRenderer.radialGradientRegion.getTexture(), this.actionButtonBounds.x, this.actionButtonBounds.y + 2.0F, this.actionButtonBounds.width - 4.0F, actionButtonBounds.height, x, y, width2, height2, false, false);
                    
                    // The bottom arrow advances the same animTime as the top hint arrow and uses
                    // the same triangle wave.
                    this.animTime += deltaTime;
                    float button01Opacity2 = this.animTime * 0.95F % 1.0F + 0.5F;
                    if (button01Opacity2 > 1.0F)
                    {
                        button01Opacity2 = 1.0F - (button01Opacity2 - 1.0F);
                    }
                    
                    Game2.batch.setColor(1.0F, 1.0F, 1.0F, button01Opacity2);
                    // Rotated 270 degrees and placed 148 units left of the button, bobbing 0 to 20
                    // units horizontally as the opacity changes.
                    UiRenderer.drawRegionRotated(this.arrowRegion, this.actionButtonBounds.x - 148.0F + button01Opacity2 * 20.0F, this.actionButtonBounds.y + this.actionButtonBounds.height * 0.5F - 64.0F, 128.0F, 270.0F);
                }
            }
            else // 未解锁
            {
                // The flash alert is raised for a locked tank and lowered on the unlocked branch,
                // so it tracks the current selection.
                MenuTop.setFlashAlert(true);
                Assets.consolasFont.setColor(1.0F, 0.8F, 0.6F, 0.9F);
                Assets.consolasFont.getData().setScale(1.45F, UiRenderer.getScaleYAtMostOne() * 1.85F);
                UiRenderer.format(Strings.getText(296), unlockLevel);
                Assets.consolasFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), this.actionButtonBounds.x + this.actionButtonBounds.width * 0.5F, this.actionButtonBounds.y + this.actionButtonBounds.height * 0.95F, 0.0F, 1, false);
                UiRenderer.formatBuffer.setLength(0);
                
                UiRenderer.format(Strings.getText(297), GameSettings.playerLevel.getValue());
                layout = Assets.consolasFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), this.actionButtonBounds.x + this.actionButtonBounds.width * 0.5F, this.actionButtonBounds.y + this.actionButtonBounds.height * 0.5F, 0.0F, 1, false);
                UiRenderer.formatBuffer.setLength(0);
                
                // 数字上的闪光
                final float flashX = this.actionButtonBounds.x + this.actionButtonBounds.width * 0.5F + layout.width * 0.5F - ((GameSettings.playerLevel.getValue() < 10) ? (layout.height * 0.3F) : (layout.height * 0.6F));
                final float flashY = this.actionButtonBounds.y + this.actionButtonBounds.height * 0.5F - layout.height * 0.5F;
                final float width3 = layout.height * 2.0F;
                final float height3 = layout.height * 2.0F;
                // Shares pulseTimer with the buy-button glow; only one of the two branches runs in
                // a given frame.
                this.pulseTimer -= deltaTime * 1.25F;
                if (this.pulseTimer <= -0.5F)
                {
                    this.pulseTimer = 0.5F;
                }
                
                float alpha;
                if (this.pulseTimer < 0.0F)
                {
                    alpha = this.pulseTimer + 0.5F;
                }
                else
                {
                    alpha = 0.5F - this.pulseTimer;
                }
                
                Game2.batch.setColor(1.0F, 0.45F, 0.2F, alpha);
                Game2.batch.draw(this.flashRegion, flashX - width3 * 0.5F, flashY - height3 * 0.5F, width3, height3);
            }
            
            // 显示价格
            Assets.consolasFont.setColor(1.0F, 0.8F, 0.6F, 0.9F);
            Assets.consolasFont.getData().setScale(1.45F, UiRenderer.getScaleYAtMostOne() * 1.85F);
            Assets.consolasFont.draw(
            Game2.batch,
            Strings.getText(411),
            this.actionButtonBounds.x + 0.0F,
            this.actionButtonBounds.y + this.actionButtonBounds.height + this.goldIconBounds.height - 5.0F,
            0.0F,
            8,
            false);
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 0.95F);
            Assets.compactFont.setColor(1.0F, 1.0F, 1.0F, 0.8F);
            Game2.batch.draw(this.goldRegion, this.goldIconBounds.x, this.goldIconBounds.y, this.goldIconBounds.width, this.goldIconBounds.height);
            Game2.batch.draw(this.moneyRegion, this.moneyIconBounds.x, this.moneyIconBounds.y, this.moneyIconBounds.width, this.moneyIconBounds.height);
            Assets.compactFont.getData().setScale(1.25F, UiRenderer.getScaleYAtMostOne() * 1.0F);
            UiRenderer.glyphLayout.setText(Assets.compactFont, "8");
            
            // Both price labels share one baseline, set at about the vertical centre of the icons
            // using the height of the glyph "8".
            final float currentLabel2 = this.goldIconBounds.y + this.goldIconBounds.height * 0.52F + UiRenderer.glyphLayout.height * 0.5F;
            // Each price is right-aligned 4 units left of its own icon, goldAt beside the gold
            // icon and moneyAt beside the money icon.
            UiRenderer.textBuilder.append("" + TankBalance.goldAt(selectedIndex));
            Assets.compactFont.draw(
            Game2.batch,
            UiRenderer.textBuilder.toString(),
            this.goldIconBounds.x - 4.0F,
            currentLabel2,
            0.0F,
            16,
            false);
            UiRenderer.textBuilder.setLength(0);
            UiRenderer.textBuilder.append(String.valueOf(TankBalance.moneyAt(this.selectedIndex)));
            Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), this.moneyIconBounds.x - 4.0F, currentLabel2, 0.0F, 16, false);
            UiRenderer.textBuilder.setLength(0);
        }
        
        // 属性对比列表
        Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.9F);
        // Graphics level 0 uses a wider horizontal font scale for the stat rows than other levels.
        if (GameSettings.graphicsLevel == 0)
        {
            Assets.consolasFont.getData().setScale(1.45F, UiRenderer.getScaleYAtMostOne() * 1.85F);
        }
        else
        {
            Assets.consolasFont.getData().setScale(1.25F, UiRenderer.getScaleYAtMostOne() * 1.85F);
        }
        
        // Rows are spaced 3 x-heights apart, from 1 to 13, so the spacing follows the font scale
        // chosen just above.
        drawStatRow(1, Assets.consolasFont.getXHeight() * 1.0F);
        drawStatRow(2, Assets.consolasFont.getXHeight() * 4.0F);
        drawStatRow(3, Assets.consolasFont.getXHeight() * 7.0F);
        drawStatRow(4, Assets.consolasFont.getXHeight() * 10.0F);
        drawStatRow(5, Assets.consolasFont.getXHeight() * 13.0F);
        Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.25F);
        Assets.consolasFont.getData().setScale(1.2F, UiRenderer.getScaleYAtMostOne() * 1.6F);
        // The footnote sits at 18 x-heights, below the last row at 13, in a faint tint.
        Assets.consolasFont.draw(Game2.batch, Strings.getText(298), this.panelBounds.x + 20.0F, this.panelBounds.y + this.panelBounds.height - Assets.consolasFont.getXHeight() * 18.0F, 0.0F, 8, false);
        
        // 顶部坦克列表
        Assets.compactFont.setColor(0.0F, 0.0F, 0.0F, 0.9F);
        Assets.compactFont.getData().setScale(1.2F, UiRenderer.getScaleYAtMostOne() * 1.1F);
        // Names are centred on each button at 36% of the strip's height plus one x-height.
        final float currentLabel3 = this.tankListBounds.y + this.tankListBounds.height * 0.36F + Assets.compactFont.getXHeight();
        Game2.batch.setColor(0.8980392F, 0.9F, 0.8980392F, 1.0F);
        
        for (int tankIndex = 0; tankIndex < TankTable.getTankCount(); ++tankIndex)
        {
            tankButtonX = this.scrollOffset + this.tankListBounds.x + (this.tankListBounds.width + 4.0F) * tankIndex;
            // Buttons are drawn from -480, so a button a little wider than one pitch past the left
            // edge still shows.
            if (tankButtonX >= -480.0F && tankButtonX < 1920.0F)
            {
                // The selected button gets red text and a full-white tint; the others are slightly
                // transparent grey with black text.
                if (this.selectedIndex != tankIndex)
                {
                    Assets.compactFont.setColor(0.0F, 0.0F, 0.0F, 0.9F);
                    Game2.batch.setColor(0.8980392F, 0.9F, 0.8980392F, 0.85F);
                }
                else
                {
                    Assets.compactFont.setColor(1.0F, 0.0F, 0.0F, 0.9F);
                    Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                }
                
                Game2.batch.draw(this.menuButtonRegion, tankButtonX, this.tankListBounds.y, this.tankListBounds.width, this.tankListBounds.height);
                TankTable.TankSpec thisTank = TankTable.getTankSpec(tankIndex + 1);
                UiRenderer.textBuilder.append(thisTank.displayName);
                Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), tankButtonX + this.tankListBounds.width * 0.5F, currentLabel3, 0.0F, 1, false);
                UiRenderer.textBuilder.setLength(0);
                // Above each button a status bar shows ownership: green if owned (brighter and 2
                // units taller for the tank in use), blue if both balances cover the price, red
                // otherwise.
                if (GameSettings.ownedTanks.andBits(1 << tankIndex) != 0)
                {
                    // 已拥有的画绿色条，当前使用的更高更亮
                    float greenH2;
                    if (GameSettings.tankInUse.getValue() != tankIndex)
                    {
                        Game2.batch.setColor(0.12156863F, 0.6431373F, 0.15686275F, 1.0F);
                        greenH2 = 0.0F;
                    }
                    else
                    {
                        Game2.batch.setColor(0.20392157F, 0.8235294F, 0.24313726F, 1.0F);
                        greenH2 = 2.0F;
                    }
                    
                    Game2.batch.draw(this.whiteSquareRegion, tankButtonX + 1.0F, this.tankListBounds.y + this.tankListBounds.height + 6.0F, this.tankListBounds.width - 2.0F, 6.0F + greenH2);
                }
                else if (TankBalance.goldAt(tankIndex) <= GameSettings.gold.getValue() && TankBalance.moneyAt(tankIndex) <= GameSettings.money.getValue())
                {
                    // 足够价格购买
                    Game2.batch.setColor(0.16078432F, 0.64705884F, 0.80784315F, 1.0F);
                    Game2.batch.draw(this.whiteSquareRegion, tankButtonX + 1.0F, this.tankListBounds.y + this.tankListBounds.height + 6.0F, this.tankListBounds.width - 2.0F, 6.0F);
                }
                else // 不够购买
                {
                    Game2.batch.setColor(1.0F, 0.0627451F, 0.16078432F, 1.0F);
                    Game2.batch.draw(this.whiteSquareRegion, tankButtonX + 1.0F, this.tankListBounds.y + this.tankListBounds.height + 6.0F, this.tankListBounds.width - 2.0F, 6.0F);
                }
            }
        }
        
        // 画红色的方框
        Game2.batch.setColor(1.0F, 0.0F, 0.0F, 0.7F);
        // The frame stays at the fixed slot rather than scrolling, and the snap logic lands the
        // selected button inside it.
        this.frameSquarePatch.draw(Game2.batch, this.tankListBounds.x, this.tankListBounds.y, this.tankListBounds.width, this.tankListBounds.height);

        // A positive offset means dragging past the first tank; the glow's width is the overscroll
        // and its alpha is overscroll / 1920.
        if (this.scrollOffset > 0.0F) // 滑过边界时的蓝色渐变效果
        {
            Game2.batch.setColor(0.25F, 0.5F, 1.0F, this.scrollOffset / 1920.0F);
            this.gradientRightPatch.draw(Game2.batch, 0.0F, 0.0F, this.scrollOffset, this.tankListBounds.y + this.tankListBounds.height);
        }
        else if (this.scrollOffset < -((this.tankListBounds.width + 4.0F) * (TankTable.getTankCount() - 1)))
        {
            // Past the last tank the overscroll is measured from the last resting offset: with 10
            // tanks and a pitch of 481 the bound is -4329, so offset -4400 gives 71.
            float overscroll = this.scrollOffset + (this.tankListBounds.width + 4.0F) * (TankTable.getTankCount() - 1);
            overscroll = -overscroll;
            Game2.batch.setColor(0.25F, 0.5F, 1.0F, 1.0F);
            this.gradientLeftPatch.draw(Game2.batch, 1920.0F - overscroll, 0.0F, overscroll, this.tankListBounds.y + this.tankListBounds.height);
        }
        
        Game2.batch.setColor(0.15F, 0.15F, 0.15F, 0.5F);
        // Three left dots show whenever tanks exist before the selection.
        if (this.selectedIndex > 0) // 当前选择、不是起始坦克，画左边小点
        {
            this.whiteQuadPatch.draw(Game2.batch, 10.0F, 15.0F, 10.0F, 10.0F);
            this.whiteQuadPatch.draw(Game2.batch, 30.0F, 15.0F, 10.0F, 10.0F);
            this.whiteQuadPatch.draw(Game2.batch, 50.0F, 15.0F, 10.0F, 10.0F);
        }
        
        // Three right dots show only while at least four tanks lie past the selected one.
        if (this.selectedIndex < TankTable.getTankCount() - 4) // 当前选择、不会过界，画右边小点
        {
            this.whiteQuadPatch.draw(Game2.batch, 1900.0F, 15.0F, 10.0F, 10.0F);
            this.whiteQuadPatch.draw(Game2.batch, 1880.0F, 15.0F, 10.0F, 10.0F);
            this.whiteQuadPatch.draw(Game2.batch, 1860.0F, 15.0F, 10.0F, 10.0F);
        }
        
        // The top menu is drawn last, inside the same batch, so it sits over the shop.
        MenuTop.drawScreen();
        Game2.batch.end();
        // Touches are accepted from here on, once at least one frame has been fully drawn.
        this.inputEnabled = true;
    }
    
    @Override
    public final void suspend()
    {
        // suspend removes the listener and hide (the application resumed) adds it back; this
        // pairing must stay matched with the Game2 lifecycle, or input ends up on the wrong screen.
        Game2.removeInput(this.inputListener);
    }
    
    @Override
    public final void hide()
    {
        Game2.addInput(this.inputListener);
    }
    
    @Override
    public final void dispose()
    {
        // The menu pulse and flash flags raised by render are lowered so they don't carry over to
        // the next screen.
        MenuTop.setPulseActive(false);
        MenuTop.setFlashAlert(false);
        Game2.removeInput(this.inputListener);
        // Clearing the field means this instance can't be added to the input chain again
        // afterwards.
        this.inputListener = null;
    }
    
    @Override
    public final void pause()
    {
        // Only sets a flag; the next update treats it like a back press and returns to the main
        // menu.
        this.backRequested = true;
    }
    
    @Override
    public final void resume()
    {
    }
}
