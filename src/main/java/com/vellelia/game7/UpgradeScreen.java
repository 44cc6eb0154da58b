/*
 * Runs a per-tank upgrade shop on a 1920 by 1200 virtual screen, with three tabs of stat upgrades
 * and a fourth of skins and colours beside a 3D preview drawn by ObjectView. The constructor lays
 * out every hit rectangle once and seeds the selection from its arguments and from the saved lane
 * of the tank in use. update turns touches into toggled bits in selectedMask or pending bits in
 * purchaseFlags, and on the buy button it charges gold and money and raises the saved part levels.
 * render reads the same fields each frame. drawOption also writes enabledFlags while drawing, so
 * the toggle rules in update rely on rows having been rendered first.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

/**
 * All screen state lives in fields shared by update, render and the private helpers. The cost and
 * draw helpers read currentTab and selectedMask directly rather than taking them as arguments, so
 * these must be set before they are called.
 */
public final class UpgradeScreen extends BaseScreen {
	/**
	 * Six rectangles for stat rows, stacked downward from the panel top. Row 5 is drawn only by
	 * the combined read-only rows of tabs 1 and 2.
	 */
	private Rectangle[] rowBounds;
	/**
	 * Says whether each row may be toggled, indexed [tab][row]. Every entry starts true, and
	 * drawOption overwrites the entry of each row it draws with whether that part is still below
	 * its max level.
	 */
	private boolean[][] enabledFlags;
	/**
	 * One rectangle per skin, plus index 0 for the default skin, which has no icon. The array
	 * index equals the skin bit tested in ownedA and the value stored in selectedA.
	 */
	private Rectangle[] slotBounds;
	/**
	 * One rectangle per tint, plus index 0, which draws no swatch colour. The index is the bit
	 * tested in ownedB and the value stored in selectedB.
	 */
	private Rectangle[] gridBounds;
	private TextureAtlas.AtlasRegion menuButtonRegion, flashRegion, goldRegion, moneyRegion, whiteSquareRegion, checkedRegion;
	private TextureAtlas.AtlasRegion[] slotIcons = null;
	private NinePatch whiteQuadPatch, whiteRoundedThinPatch, whiteRoundedPatch, buttonRoundedPatch;
	/**
	 * tabBounds is the first tab, and the other three are drawn at offsets of its width plus 4.
	 * actionBounds is the buy button. decreaseButton shows the gold icon and the gold total, and
	 * increaseButton shows the money icon and the money total.
	 */
	private Rectangle tabBounds, panelBounds, actionBounds, decreaseButton, increaseButton;
	// selectedMask: tab 0 uses bits 0-7, tab 1 bits 8-15, tab 2 bits 16-23
	private int selectedSlot, selectedGridIndex, slotIndex, initialType, initialMask, ownedMask, currentTab, visibleCount, selectedMask;
	// bit 0: pending skin purchase, bit 1: pending color purchase
	private int purchaseFlags = 0;

	/**
	 * type picks the starting tab, or -1 for tab 0 with nothing preselected. mask gives the rows
	 * highlighted in red and watched for a reward. alreadyOwned adds further preselected rows, and
	 * slot indexes the reward passed to MissionBuilder and MenuTop.
	 */
	public UpgradeScreen(int type, int mask, int alreadyOwned, int slot) {
		fadeAlpha = fadeTime = fadeSpeed = 0;
		// Enters menu level 3 and loads the shared UI regions before any of them are looked up
		// below.
		MenuTop.enterLevel(3);
		UiRenderer.loadAtlasRegions();
		slotIndex = slot;
		menuButtonRegion = Assets.menuAtlas.findRegion("menu-btn");
		flashRegion = Assets.menuAtlas.findRegion("flash");
		goldRegion = Assets.menuAtlas.findRegion("gold");
		moneyRegion = Assets.menuAtlas.findRegion("money");
		whiteSquareRegion = Assets.menuAtlas.findRegion("white-squre");
		checkedRegion = Assets.menuAtlas.findRegion("checked");
		// slotIcons has one entry per skin. Skin names are looked up from 1, so slotIcons[i] holds
		// skin i + 1, and slot i + 1 draws it in render.
		slotIcons = new TextureAtlas.AtlasRegion[TankBalance.skinCount()];
		for (int i = 0; i < slotIcons.length; i++) {
			slotIcons[i] = Assets.menuAtlas.findRegion(TankBalance.skinName(i + 1));
		}
		whiteQuadPatch = Assets.menuAtlas.createPatch("white-quad");
		whiteRoundedThinPatch = Assets.menuAtlas.createPatch("white-rounded-thin");
		whiteRoundedPatch = Assets.menuAtlas.createPatch("white-rounded-1");
		buttonRoundedPatch = Assets.menuAtlas.createPatch("btn-rounded-1");
		// The tab strip sits at the bottom of the virtual screen at y = 4. Before scaling it is
		// 477 wide and 150 high, and the panel starts 4 units above it.
		tabBounds = new Rectangle(0, 4, 477, 150);
		UiRenderer.scaleHeightIfSmall(tabBounds);
		float panelTop = tabBounds.y + tabBounds.height + 4;
		// The panel is pinned to the right edge: 1073.2 plus 844.8 reaches 1918. Its height runs
		// up to 4 units below the top bar.
		panelBounds = new Rectangle(1073.2f, panelTop, 844.8f, 1200f - (MenuTop.topBarHeight + 4) - panelTop);
		// The buy button is inset 30 from the panel's left, right and bottom edges, and is 120
		// high before height scaling.
		actionBounds = new Rectangle(panelBounds.x + 30, panelBounds.y + 30, panelBounds.width - 60, 120);
		UiRenderer.scaleHeight(actionBounds);
		final float buttonHeight = actionBounds.height * 0.6f;
		// The icons are 60 percent of the button height, and their width keeps the money region's
		// aspect ratio. Both icons share that size. Example: a 120 high button gives 72 high
		// icons.
		final float buttonWidth = moneyRegion.getRegionWidth() * (buttonHeight / moneyRegion.getRegionHeight());
		// The gold icon ends at the button's horizontal middle and the money icon at its right
		// edge, both 8 above the button.
		decreaseButton = new Rectangle(actionBounds.x + actionBounds.width * 0.5f - buttonWidth, actionBounds.y + actionBounds.height + 8, buttonWidth, buttonHeight);
		increaseButton = new Rectangle(actionBounds.x + actionBounds.width - buttonWidth, actionBounds.y + actionBounds.height + 8, buttonWidth, buttonHeight);
		UiRenderer.scaleWidthKeepRight(decreaseButton);
		UiRenderer.scaleWidthKeepRight(increaseButton);
		float listTop = tabBounds.y + tabBounds.height;
		float listHeight = 1200f - (MenuTop.topBarHeight + listTop);
		// The 3D preview gets the area left of the panel, from the tab strip to the top bar, inset
		// 10 at top and bottom. Its width is 1920 minus 844.8, which is 1075.2.
		ObjectView.open(1, listTop + 10, 1920f - panelBounds.width, listHeight - 20);
		rowBounds = new Rectangle[6];
		// Rows start 50 units below the panel top, shrunk on short screens. Each following row
		// lies 3.35 font x-heights lower, and each row is 1.85 x-heights high.
		float yOffset = 50 * UiRenderer.getScaleYAtMostOne();
		float width, height = Assets.consolasFont.getXHeight() * 1.85f * UiRenderer.getScaleYAtMostOne();
		float y = 1;
		for (int i = 0; i < rowBounds.length; i++) {
			rowBounds[i] = new Rectangle(panelBounds.x + 20, panelBounds.y + panelBounds.height - yOffset - Assets.consolasFont.getXHeight() * y, panelBounds.width - 40, height);
			y += 3.35f;
		}
		// Row counts per tab are 4 stat rows on tab 0, 5 on tab 1 and 4 on tab 2. Each row stays
		// toggleable until its first draw reports it at max level.
		enabledFlags = new boolean[4][];
		enabledFlags[0] = new boolean[4];
		enabledFlags[1] = new boolean[5];
		enabledFlags[2] = new boolean[4];
		enabledFlags[3] = new boolean[5];
		for (int tab = 0; tab < enabledFlags.length; tab++) {
			for (int row = 0; row < enabledFlags[tab].length; row++) {
				enabledFlags[tab][row] = true;
			}
		}
		// Seven slots fit across the panel: 24 units go to margins and 36 to six 6-unit gaps, and
		// the rest is split into seven equal widths.
		width = (panelBounds.width - 24 - 36) / 7;
		float startX = panelBounds.x + 12 + 2;
		// The font scale must be set before X is measured, because startY leaves room for one
		// caption line above the first slot row.
		Assets.consolasFont.getData().setScale(1.45f, UiRenderer.getScaleYAtMostOne() * 1.85f);
		UiRenderer.glyphLayout.setText(Assets.consolasFont, "X");
		float startY = panelBounds.y + panelBounds.height - 12 - UiRenderer.getScaleYAtMostOne() * width - UiRenderer.glyphLayout.height - 10;
		slotBounds = new Rectangle[TankBalance.skinCount() + 1];
		for (int i = 0; i < slotBounds.length; i++) {
			slotBounds[i] = new Rectangle(startX, startY, width, width * UiRenderer.getScaleYAtMostOne());
			startX += width + 6;
			// Wraps to a new row when the next slot's left edge passes 1920 minus its width. The
			// new row is one slot height plus 6 lower.
			if (startX > 1920f - width) {
				startX = panelBounds.x + 12 + 2;
				startY -= UiRenderer.getScaleYAtMostOne() * width + 6;
			}
		}
		// From here on, width holds the scaled slot height, which is reused as the height of every
		// tint swatch.
		width = width * UiRenderer.getScaleYAtMostOne();
		// Ten swatches fit per row, with 54 covering nine 6-unit gaps.
		float gridWidth = (panelBounds.width - 24 - 54) / 10;
		float gridX = panelBounds.x + 12 + 2;
		// The tint grid begins below the last slot row, leaving 1.25 text lines for its caption.
		float gridY = startY - UiRenderer.glyphLayout.height * 1.25f;
		gridBounds = new Rectangle[TankBalance.tintCount() + 1];
		for (int i = 0; i < gridBounds.length; i++) {
			gridBounds[i] = new Rectangle(gridX, gridY, gridWidth, width);
			gridX += gridWidth + 6;
			if (gridX > 1920f - gridWidth) {
				gridY -= width + 6;
				gridX = panelBounds.x + 12 + 2;
			}
		}
		// The current skin and tint are read from the saved lane of the tank in use, and the
		// preview shows them before any touch.
		int stage = GameSettings.tankInUse.get();
		selectedSlot = GameSettings.lanes[stage].selectedA.get();
		selectedGridIndex = GameSettings.lanes[stage].selectedB.get();
		ObjectView.setTankAndLoad(stage);
		ObjectView.applySkin(selectedSlot);
		ObjectView.applyTint(selectedGridIndex);
		initialType = type;
		initialMask = mask;
		// ownedMask is the union of both bit sets. update uses it to tell rows the player picked,
		// which are logged, from rows preselected by the caller. render draws its bits outside
		// initialMask in gold.
		ownedMask = mask | alreadyOwned;
		// type -1 opens tab 0 with nothing preselected.
		if (type == -1) {
			currentTab = 0;
			selectedMask = 0;
			return;
		}
		// Types 0 to 2 open that tab with every ownedMask bit preselected, so the buy button is
		// active at once when any of those bits lies in that tab's byte.
		if (type != 3) {
			currentTab = type;
			selectedMask = ownedMask;
			return;
		}
		// Type 3 opens the skin tab. A saved skin or colour missing from its owned set is marked
		// pending in purchaseFlags. An owned one is written back as the selection and its pending
		// bit is cleared.
		selectedMask = 0;
		currentTab = type;
		if ((GameSettings.lanes[stage].ownedA.get() & (1 << selectedSlot)) != 0) {
			GameSettings.lanes[stage].selectedA.set(selectedSlot);
			purchaseFlags &= 0xfffe;
		} else {
			purchaseFlags |= 1;
		}
		ObjectView.applySkin(selectedSlot);
		if ((GameSettings.lanes[stage].ownedB.get() & (1 << selectedGridIndex)) != 0) {
			GameSettings.lanes[stage].selectedB.set(selectedGridIndex);
			purchaseFlags &= 0xfffd;
		} else {
			purchaseFlags |= 2;
		}
		ObjectView.applyTint(selectedGridIndex);
	}

	@Override
	public final boolean update(float delta) {
		// Clears the shared touch vector so no earlier frame's position lingers in it.
		Game2.touchPoint.x = Game2.touchPoint.y = 0;
		// Action 0 is normal input on this screen, and 2 leaves for the main menu. Action 1 does
		// nothing here but still counts as handled, and any other value is reported as not
		// handled.
		int action = MenuTop.updateMenu(delta, backRequested);
		boolean handled = true;
		switch (action) {
		case 0:
			// Input is processed only when the preview's update returns 0 and there is a press or
			// a back request. Otherwise update returns false.
			if (ObjectView.update(delta) == 0 && (Game2.touchPending || backRequested)) {
				if (!backRequested) {
					Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
					if (GeometryUtil.isPointInside(actionBounds, Game2.touchPoint.x, Game2.touchPoint.y)) {
						// The buy button acts only when the current tab has something chosen: a
						// bit in that tab's byte of selectedMask on tabs 0 to 2, or any pending
						// flag on tab 3.
						if ((currentTab == 0 && (selectedMask & 0xff) != 0) || (currentTab == 1 && (selectedMask & 0xff00) != 0) || (currentTab == 2 && (selectedMask & 0xff0000) != 0) || (currentTab == 3 && purchaseFlags != 0)) {
							// Purchases wait until MenuTop reports both currencies free. A press
							// made before that is dropped.
							if (MenuTop.isGoldFree() && MenuTop.isMoneyFree()) {
								// Both totals are taken before any level changes, because they
								// price the next level of each selected part.
								int cost = getTotalCost();
								int gain = getTotalGain();
								// Both checks must pass. gain is compared to money and taken
								// through addMoney, and cost is compared to gold and taken
								// through addGold.
								boolean hasGold = gain <= GameSettings.money.get();
								boolean canBuy = cost <= GameSettings.gold.get();
								if (hasGold && canBuy) {
									Assets.playBuy();
									// Amounts are passed negative so that they are taken from the
									// balances.
									MenuTop.addGold(-cost);
									MenuTop.addMoney(-gain);
									int stage = GameSettings.tankInUse.get();
									// The counts are taken before selectedMask is cleared below.
									// Example: an ownedMask with 2 bits and 3 selected bits gives
									// a before count of 2 and an after count of 3.
									int beforeCount = UiRenderer.bitCount(ownedMask);
									int afterCount = UiRenderer.bitCount(selectedMask);
									int beforeMask = selectedMask;
									// Each selected part's saved level goes up by one. The log
									// call fires only for parts missing from ownedMask, that is,
									// rows the player toggled on rather than rows the caller
									// preselected.
									if (currentTab == 0) {
										if ((selectedMask & 1) != 0) {
											int level = GameSettings.lanes[stage].part0.increment();
											if ((ownedMask & 1) == 0) {
												Game2.logBuyUpgrade(currentTab, 0, level);
											}
										}
										if ((selectedMask & 2) != 0) {
											int level = GameSettings.lanes[stage].part1.increment();
											if ((ownedMask & 2) == 0) {
												Game2.logBuyUpgrade(currentTab, 1, level);
											}
										}
										if ((selectedMask & 4) != 0) {
											int level = GameSettings.lanes[stage].part2.increment();
											if ((ownedMask & 4) == 0) {
												Game2.logBuyUpgrade(currentTab, 2, level);
											}
										}
										if ((selectedMask & 8) != 0) {
											int level = GameSettings.lanes[stage].part3.increment();
											if ((ownedMask & 8) == 0) {
												Game2.logBuyUpgrade(currentTab, 3, level);
											}
										}
										// x ^ (x & 0xff) clears tab 0's byte and keeps the other
										// bytes, so purchased rows become unselected. Example:
										// 0x0103 becomes 0x0100.
										selectedMask = selectedMask ^ (selectedMask & 0xff);
									} else if (currentTab == 1) {
										if ((selectedMask & 512) != 0) {
											int level = GameSettings.lanes[stage].part5.increment();
											if ((ownedMask & 512) == 0) {
												Game2.logBuyUpgrade(currentTab, 5, level);
											}
										}
										if ((selectedMask & 1024) != 0) {
											int level = GameSettings.lanes[stage].part6.increment();
											if ((ownedMask & 1024) == 0) {
												Game2.logBuyUpgrade(currentTab, 6, level);
											}
										}
										if ((selectedMask & 2048) != 0) {
											int level = GameSettings.lanes[stage].part7.increment();
											if ((ownedMask & 2048) == 0) {
												Game2.logBuyUpgrade(currentTab, 7, level);
											}
										}
										if ((selectedMask & 4096) != 0) {
											int level = GameSettings.lanes[stage].part8.increment();
											if ((ownedMask & 4096) == 0) {
												Game2.logBuyUpgrade(currentTab, 8, level);
											}
										}
										if ((selectedMask & 256) != 0) {
											int level = GameSettings.lanes[stage].part4.increment();
											if ((ownedMask & 256) == 0) {
												Game2.logBuyUpgrade(currentTab, 4, level);
											}
										}
										selectedMask = selectedMask ^ (selectedMask & 0xff00);
									} else if (currentTab == 2) {
										if ((selectedMask & 131072) != 0) {
											int level = GameSettings.lanes[stage].part10.increment();
											if ((ownedMask & 131072) == 0) {
												Game2.logBuyUpgrade(currentTab, 10, level);
											}
										}
										if ((selectedMask & 262144) != 0) {
											int level = GameSettings.lanes[stage].part11.increment();
											if ((ownedMask & 262144) == 0) {
												Game2.logBuyUpgrade(currentTab, 11, level);
											}
										}
										if ((selectedMask & 524288) != 0) {
											int level = GameSettings.lanes[stage].part12.increment();
											if ((ownedMask & 524288) == 0) {
												Game2.logBuyUpgrade(currentTab, 12, level);
											}
										}
										if ((selectedMask & 65536) != 0) {
											int level = GameSettings.lanes[stage].part9.increment();
											if ((ownedMask & 65536) == 0) {
												Game2.logBuyUpgrade(currentTab, 9, level);
											}
										}
										selectedMask = selectedMask ^ (selectedMask & 0xff0000);
									} else if (currentTab == 3) {
										// Tab 3 buys only what is pending. The skin bit is added
										// to ownedA and becomes the saved selection and the
										// preview, then the same happens for the colour in ownedB.
										if ((purchaseFlags & 1) != 0) {
											GameSettings.lanes[stage].ownedA.add(1 << selectedSlot);
											GameSettings.lanes[stage].selectedA.set(selectedSlot);
											ObjectView.applySkin(selectedSlot);
											purchaseFlags &= 0xfffe;
											Game2.logSkin(selectedSlot);
										}
										if ((purchaseFlags & 2) != 0) {
											GameSettings.lanes[stage].ownedB.add(1 << selectedGridIndex);
											GameSettings.lanes[stage].selectedB.set(selectedGridIndex);
											ObjectView.applyTint(selectedGridIndex);
											purchaseFlags &= 0xfffd;
											Game2.logBuyColor(selectedSlot);
										}
									}
									// Mission ticks are 1 for any tab 3 purchase. With a caller
									// type, other tabs tick only when more bits are selected than
									// were owned: 1 for one extra and 2 for more. Example: 1 owned
									// and 4 selected gives a difference of 3 and a tick of 2. With
									// type -1 it is 1 for a single bit and 2 for several.
									if (currentTab == 3) {
										MissionBuilder.tick(1);
									} else if (initialType != -1 && beforeCount < afterCount) {
										if (afterCount - beforeCount < 2) {
											MissionBuilder.tick(1);
										} else {
											MissionBuilder.tick(2);
										}
									} else if (initialType == -1) {
										if (afterCount < 2) {
											MissionBuilder.tick(1);
										} else {
											MissionBuilder.tick(2);
										}
									}
									// The reward is chosen when every initialMask bit was selected
									// at buy time, none of them is still selected, and energy
									// covers the slot's abilityLow.
									if (initialMask != 0) {
										if ((selectedMask & initialMask) == 0 && (initialMask & beforeMask) == initialMask) {
											if (MissionBuilder.abilityLow[slotIndex].get() <= GameSettings.energy.get()) {
												MenuTop.selectReward(slotIndex);
											}
										}
										// ~selectedMask & beforeMask is the set of bits just
										// bought. Removing them from initialMask and ownedMask
										// drops their red or gold highlight. Example: before
										// 0x0003, now 0, with initialMask 0x0001, leaves
										// initialMask at 0.
										initialMask &= ~((~selectedMask) & beforeMask);
										ownedMask &= ~((~selectedMask) & beforeMask);
									}
								} else {
									Assets.playMenuTick();
									// The rewards view opens only when gold is short.
									// If only money is short, it is cleared instead.
									if (!canBuy) {
										MenuTop.openRewards();
									} else {
										MenuTop.clearRewards();
									}
								}
							}
						}
					} else {
						// Tab i starts at x = i times 481, and a tab whose start lies outside the
						// screen width is skipped. A hit switches the tab but keeps every
						// selection.
						for (int tab = 0; tab < 4; tab++) {
							float x = tabBounds.x + (tabBounds.width + 4) * (float) tab;
							if (x < -1 || x >= 1920f || !GeometryUtil.isPointInRect(x, tabBounds.y, tabBounds.width, tabBounds.height, Game2.touchPoint.x, Game2.touchPoint.y)) {
								continue;
							}
							Assets.playMenuTick();
							currentTab = tab;
						}
						// On tabs 0 to 2, a row press flips that tab's bit: row r is bit r, r + 8
						// or r + 16. Rows beyond the tab's row count, and rows flagged not
						// enabled, are ignored. So row 5 and maxed parts cannot be toggled.
						if (currentTab != 3) {
							for (int row = 0; row < rowBounds.length; row++) {
								// The hit area is padded 8 units left, right and below, and 18
								// above the row rectangle.
								if (GeometryUtil.isPointInRect(rowBounds[row].x - 8, rowBounds[row].y - 8, rowBounds[row].width + 16, rowBounds[row].height + 26, Game2.touchPoint.x, Game2.touchPoint.y)) {
									Assets.playMenuTick();
									if (currentTab != 0 || row >= enabledFlags[currentTab].length) {
										if (currentTab != 1 || row >= enabledFlags[currentTab].length) {
											if (currentTab == 2 && row < enabledFlags[currentTab].length && enabledFlags[currentTab][row]) {
												selectedMask ^= 1 << (row + 16);
											}
										} else if (enabledFlags[currentTab][row]) {
											selectedMask ^= 1 << (row + 8);
										}
									} else if (enabledFlags[currentTab][row]) {
										selectedMask ^= 1 << row;
									}
								}
							}
						} else {
							// Tapping a slot selects that skin for preview. An owned skin is saved
							// as the selection at once and clears pending bit 0. An unowned one
							// sets that bit until it is bought.
							for (int row = 0; row < slotBounds.length; row++) {
								if (GeometryUtil.isPointInside(slotBounds[row], Game2.touchPoint.x, Game2.touchPoint.y)) {
									Assets.playMenuTick();
									selectedSlot = row;
									int stage = GameSettings.tankInUse.get();
									if ((GameSettings.lanes[stage].ownedA.get() & (1 << row)) != 0) {
										GameSettings.lanes[stage].selectedA.set(row);
										purchaseFlags &= 0xfffe;
									} else {
										purchaseFlags |= 1;
									}
									ObjectView.applySkin(row);
								}
							}
							// Swatches follow the same rule with pending bit 1. No tick sound is
							// played for them.
							for (int row = 0; row < gridBounds.length; row++) {
								if (GeometryUtil.isPointInside(gridBounds[row], Game2.touchPoint.x, Game2.touchPoint.y)) {
									selectedGridIndex = row;
									int stage = GameSettings.tankInUse.get();
									if ((GameSettings.lanes[stage].ownedB.get() & (1 << row)) != 0) {
										GameSettings.lanes[stage].selectedB.set(row);
										purchaseFlags &= 0xfffd;
									} else {
										purchaseFlags |= 2;
									}
									ObjectView.applyTint(row);
								}
							}
						}
					}
				} else {
					// The back request path returns to the main menu unless a screen change is
					// already running.
					Assets.playMenuTick();
					backRequested = false;
					if (!Game2.isTransitioning()) {
						Game2.setScreen(new MainMenuScreen(), 0);
					}
				}
			} else {
				handled = false;
			}
			break;
		case 1:
			break;
		// The top menu asked to leave. This uses the same guard against starting a second
		// transition.
		case 2:
			Assets.playMenuTick();
			if (!Game2.isTransitioning()) {
				Game2.setScreen(new MainMenuScreen(), 0);
			}
			break;
		default:
			handled = false;
			break;
		}
		// The back request is consumed on every update, whether or not it was acted on.
		backRequested = false;
		return handled;
	}

	/**
	 * Draws one stat row in rowBounds[row] for the part whose selectedMask bit is optionBit: its
	 * label, level bar, checkbox, value and change. It shows the next-level value when the bit is
	 * selected and the current value otherwise. As a side effect it stores in enabledFlags whether
	 * the part can still be raised.
	 */
	private void drawOption(int optionBit, int row, boolean enabled) {
		int level, maxLevel = 5;
		float value, nextValue, currentValue;
		boolean canUpgrade;
		int decimals = 1;
		boolean showComparison = true;
		int stage = GameSettings.tankInUse.get();
		TankTable.TankSpec spec = TankTable.getTankSpec(stage + 1);
		switch (optionBit) {
		case 1:
			UiRenderer.textBuilder.append(Strings.getText(310));
			level = GameSettings.lanes[stage].part0.get();
			currentValue = TankBalance.levelBonusOf(spec, level);
			// Assigning enabledFlags inside the expression is what keeps rows at max level from
			// being toggled in update.
			canUpgrade = enabledFlags[0][0] = !TankBalance.isMaxBonus(level);
			// At max level the next value equals the current one, so no change is shown for the
			// row.
			nextValue = canUpgrade ? TankBalance.levelBonusOf(spec, level + 1) : currentValue;
			value = (selectedMask & 1) != 0 ? nextValue : currentValue;
			break;
		case 2:
			UiRenderer.textBuilder.append(Strings.getText(311));
			level = GameSettings.lanes[stage].part1.get();
			currentValue = TankBalance.rangeOf(spec, level);
			canUpgrade = enabledFlags[0][1] = !TankBalance.isMaxRangeScale(level);
			nextValue = canUpgrade ? TankBalance.rangeOf(spec, level + 1) : currentValue;
			value = (selectedMask & 2) != 0 ? nextValue : currentValue;
			break;
		case 4:
			UiRenderer.textBuilder.append(Strings.getText(312));
			level = GameSettings.lanes[stage].part2.get();
			currentValue = TankBalance.speedOf(spec, level);
			canUpgrade = enabledFlags[0][2] = !TankBalance.isMaxSpeedScale(level);
			nextValue = canUpgrade ? TankBalance.speedOf(spec, level + 1) : currentValue;
			value = (selectedMask & 4) != 0 ? nextValue : currentValue;
			break;
		case 8:
			UiRenderer.textBuilder.append(Strings.getText(313));
			level = GameSettings.lanes[stage].part3.get();
			currentValue = TankBalance.reloadOf(spec, level);
			canUpgrade = enabledFlags[0][3] = !TankBalance.isMaxReloadScale(level);
			nextValue = canUpgrade ? TankBalance.reloadOf(spec, level + 1) : currentValue;
			value = (selectedMask & 8) != 0 ? nextValue : currentValue;
			break;
		case 256:
			UiRenderer.textBuilder.append(Strings.getText(319));
			level = GameSettings.lanes[stage].part4.get();
			currentValue = TankBalance.tierOf(spec, level);
			canUpgrade = enabledFlags[1][0] = !TankBalance.isMaxTierStep(level);
			nextValue = canUpgrade ? TankBalance.tierOf(spec, level + 1) : currentValue;
			// decimals 0 makes the value print as an integer instead of with two decimals.
			decimals = 0;
			value = (selectedMask & 256) != 0 ? nextValue : currentValue;
			break;
		case 512:
			UiRenderer.textBuilder.append(Strings.getText(314));
			level = GameSettings.lanes[stage].part5.get();
			currentValue = TankBalance.armorOf(spec, level);
			canUpgrade = enabledFlags[1][1] = !TankBalance.isMaxArmorScale(level);
			nextValue = canUpgrade ? TankBalance.armorOf(spec, level + 1) : currentValue;
			value = (selectedMask & 512) != 0 ? nextValue : currentValue;
			break;
		case 1024:
			UiRenderer.textBuilder.append(Strings.getText(315));
			level = GameSettings.lanes[stage].part6.get();
			currentValue = TankBalance.priceFactor(spec, level);
			canUpgrade = enabledFlags[1][2] = !TankBalance.isMaxDecayScale(level);
			nextValue = canUpgrade ? TankBalance.priceFactor(spec, level + 1) : currentValue;
			value = (selectedMask & 1024) != 0 ? nextValue : currentValue;
			break;
		case 2048:
			UiRenderer.textBuilder.append(Strings.getText(316));
			level = GameSettings.lanes[stage].part7.get();
			currentValue = TankBalance.hpOf(spec, level);
			canUpgrade = enabledFlags[1][3] = !TankBalance.isMaxHpScale(level);
			nextValue = canUpgrade ? TankBalance.hpOf(spec, level + 1) : currentValue;
			value = (selectedMask & 2048) != 0 ? nextValue : currentValue;
			// The shown value is scaled by 1000. nextValue and currentValue stay unscaled, so the
			// percent change is unaffected.
			value *= 1000f;
			decimals = 0;
			break;
		case 4096:
			UiRenderer.textBuilder.append(Strings.getText(318));
			level = GameSettings.lanes[stage].part8.get();
			currentValue = TankBalance.sightOf(spec, level);
			canUpgrade = enabledFlags[1][4] = !TankBalance.isMaxSightScale(level);
			nextValue = canUpgrade ? TankBalance.sightOf(spec, level + 1) : currentValue;
			value = (selectedMask & 4096) != 0 ? nextValue : currentValue;
			break;
		case 8192:
			// combined value of the two upgrades in bits 512 and 1024
			UiRenderer.textBuilder.append(Strings.getText(320));
			int levelA = GameSettings.lanes[stage].part5.get();
			float armorBase = TankBalance.armorOf(spec, levelA);
			float armorNext = (selectedMask & 512) != 0 ? TankBalance.armorOf(spec, levelA + 1) : armorBase;
			int levelB = GameSettings.lanes[stage].part6.get();
			float factorBase = TankBalance.priceFactor(spec, levelB);
			float factorNext = (selectedMask & 1024) != 0 ? TankBalance.priceFactor(spec, levelB + 1) : factorBase;
			// The combined row always shows the product, taking the next level of whichever of the
			// two parts is selected. With neither selected the next and current values match, and
			// no change is printed.
			nextValue = factorNext * armorNext;
			currentValue = armorBase * factorBase;
			// maxLevel and level of 0 draw no bar segments, so these rows show only the value.
			maxLevel = 0;
			value = nextValue;
			level = 0;
			break;
		case 65536:
			UiRenderer.textBuilder.append(Strings.getText(319));
			level = GameSettings.lanes[stage].part9.get();
			currentValue = TankBalance.tierOfB(spec, level);
			canUpgrade = enabledFlags[2][0] = !TankBalance.isMaxTierStepAlt(level);
			nextValue = canUpgrade ? TankBalance.tierOfB(spec, level + 1) : currentValue;
			value = (selectedMask & 65536) != 0 ? nextValue : currentValue;
			decimals = 0;
			break;
		case 131072:
			UiRenderer.textBuilder.append(Strings.getText(314));
			level = GameSettings.lanes[stage].part10.get();
			currentValue = TankBalance.armorOfB(spec, level);
			canUpgrade = enabledFlags[2][1] = !TankBalance.isMaxArmorLevelAlt(level);
			nextValue = canUpgrade ? TankBalance.armorOfB(spec, level + 1) : currentValue;
			value = (selectedMask & 131072) != 0 ? nextValue : currentValue;
			break;
		case 262144:
			UiRenderer.textBuilder.append(Strings.getText(315));
			level = GameSettings.lanes[stage].part11.get();
			currentValue = TankBalance.priceFactorB(spec, level);
			canUpgrade = enabledFlags[2][2] = !TankBalance.isMaxDecayLevelAlt(level);
			nextValue = canUpgrade ? TankBalance.priceFactorB(spec, level + 1) : currentValue;
			value = (selectedMask & 262144) != 0 ? nextValue : currentValue;
			break;
		case 524288:
			UiRenderer.textBuilder.append(Strings.getText(317));
			level = GameSettings.lanes[stage].part12.get();
			currentValue = TankBalance.levelIndexOf(spec, level);
			canUpgrade = enabledFlags[2][3] = !TankBalance.isMaxLevelIndex(level);
			nextValue = canUpgrade ? TankBalance.levelIndexOf(spec, level + 1) : currentValue;
			value = (selectedMask & 524288) != 0 ? nextValue : currentValue;
			// This row hides the percent, so any difference is printed as an absolute amount, as
			// an integer because decimals is 0.
			showComparison = false;
			decimals = 0;
			break;
		case 1048576:
			// combined value of the two upgrades in bits 131072 and 262144
			UiRenderer.textBuilder.append(Strings.getText(320));
			int levelC = GameSettings.lanes[stage].part10.get();
			float armorBaseAlt = TankBalance.armorOfB(spec, levelC);
			float armorNextAlt = (selectedMask & 131072) != 0 ? TankBalance.armorOfB(spec, levelC + 1) : armorBaseAlt;
			int levelD = GameSettings.lanes[stage].part11.get();
			float decayBase = TankBalance.priceFactorB(spec, levelD);
			float decayNext = (selectedMask & 262144) != 0 ? TankBalance.priceFactorB(spec, levelD + 1) : decayBase;
			nextValue = decayNext * armorNextAlt;
			currentValue = armorBaseAlt * decayBase;
			maxLevel = 0;
			value = nextValue;
			level = 0;
			break;
		default:
			UiRenderer.textBuilder.append("Unknown :");
			level = 0;
			nextValue = 0;
			value = 0;
			currentValue = 0;
			break;
		}
		UiRenderer.glyphLayout.setText(Assets.consolasFont, "8");
		// The checkbox size is 1.5 times the height of a digit in the current row font.
		float height = 1.5f * UiRenderer.glyphLayout.height;
		// Rows in the caller's initialMask get a red backing, stronger when selected. A thick
		// check is made from four offset copies of the check mark.
		if ((initialMask & optionBit) != 0) {
			if ((selectedMask & optionBit) != 0) {
				Game2.batch.setColor(1, 0, 0, 0.65f);
			} else {
				Game2.batch.setColor(1, 0, 0, 0.3f);
			}
			whiteQuadPatch.draw(Game2.batch, rowBounds[row].x + 3, rowBounds[row].y + 3, UiRenderer.getScaleX() * height - 6, height - 6);
			Game2.batch.setColor(0, 0, 0, 1);
			if ((selectedMask & optionBit) != 0) {
				Game2.batch.draw(checkedRegion, rowBounds[row].x - 2, rowBounds[row].y + rowBounds[row].height * 0.5f - height * 0.5f - 2, UiRenderer.getScaleX() * height + 2, height + 2);
				Game2.batch.draw(checkedRegion, rowBounds[row].x - 2, rowBounds[row].y + rowBounds[row].height * 0.5f - height * 0.5f + 2, UiRenderer.getScaleX() * height + 2, height + 2);
				Game2.batch.draw(checkedRegion, rowBounds[row].x + 2, rowBounds[row].y + rowBounds[row].height * 0.5f - height * 0.5f - 2, height * UiRenderer.getScaleX(), height);
				Game2.batch.draw(checkedRegion, rowBounds[row].x + 2, rowBounds[row].y + rowBounds[row].height * 0.5f - height * 0.5f + 2, height * UiRenderer.getScaleX(), height);
			}
			whiteRoundedThinPatch.draw(Game2.batch, rowBounds[row].x + 2, rowBounds[row].y + 2, UiRenderer.getScaleX() * height - 4, height - 4);
		}
		// ownedMask always contains initialMask here, so the XOR picks the preselected rows
		// outside initialMask. Those rows get the same marks in gold.
		if (((ownedMask ^ initialMask) & optionBit) != 0) {
			if ((selectedMask & optionBit) != 0) {
				Game2.batch.setColor(0.6313726f, 0.5921569f, 0.14509805f, 1);
			} else {
				Game2.batch.setColor(0.5f, 0.5f, 0.0f, 1);
			}
			whiteQuadPatch.draw(Game2.batch, rowBounds[row].x + 3, rowBounds[row].y + 3, UiRenderer.getScaleX() * height - 6, height - 6);
			Game2.batch.setColor(0, 0, 0, 1);
			if ((selectedMask & optionBit) != 0) {
				Game2.batch.draw(checkedRegion, rowBounds[row].x - 2, rowBounds[row].y + rowBounds[row].height * 0.5f - height * 0.5f - 2, UiRenderer.getScaleX() * height + 2, height + 2);
				Game2.batch.draw(checkedRegion, rowBounds[row].x - 2, rowBounds[row].y + rowBounds[row].height * 0.5f - height * 0.5f + 2, UiRenderer.getScaleX() * height + 2, height + 2);
				Game2.batch.draw(checkedRegion, rowBounds[row].x + 2, rowBounds[row].y + rowBounds[row].height * 0.5f - height * 0.5f - 2, height * UiRenderer.getScaleX(), height);
				Game2.batch.draw(checkedRegion, rowBounds[row].x + 2, rowBounds[row].y + rowBounds[row].height * 0.5f - height * 0.5f + 2, height * UiRenderer.getScaleX(), height);
			}
			whiteRoundedThinPatch.draw(Game2.batch, rowBounds[row].x + 2, rowBounds[row].y + 2, UiRenderer.getScaleX() * height - 4, height - 4);
		}
		float alpha;
		// Enabled rows stay dim until selected, and a selected row fills one extra bar segment for
		// the level it would buy. Rows passed as not enabled, which are maxed or combined rows,
		// stay bright.
		if (enabled) {
			if ((selectedMask & optionBit) == 0) {
				alpha = 0.35f;
			} else {
				alpha = 0.8f;
				level++;
			}
		} else {
			alpha = 0.8f;
		}
		// Five segments share the row width minus 400. Example: an 804 wide row gives (804 - 400)
		// / 5 - 2 = 78.8 per segment.
		float segmentWidth = (rowBounds[row].width - 400) / 5 - 2;
		Game2.batch.setColor(0, 0, 0, 0.35f);
		for (int i = 0; i < maxLevel; i++) {
			Game2.batch.draw(whiteSquareRegion, rowBounds[row].x + 60 + 1 + i * segmentWidth, rowBounds[row].y + 2 + rowBounds[row].height - height, segmentWidth - 3, 6);
		}
		Game2.batch.setColor(0.1764706f, 0.70980394f, 0.8862745f, 0.85f);
		for (int i = 0; i < level; i++) {
			Game2.batch.draw(whiteSquareRegion, rowBounds[row].x + 60 + 2 + i * segmentWidth, rowBounds[row].y + 3 + rowBounds[row].height - height, segmentWidth - 4, 4);
		}
		Assets.consolasFont.setColor(0.9f, 0.9f, 1.0f, alpha);
		Assets.consolasFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), rowBounds[row].x + height + 14, rowBounds[row].y + rowBounds[row].height, 0, 8, false);
		UiRenderer.textBuilder.setLength(0);
		Assets.consolasFont.setColor(0.99f, 0.99f, 1.0f, 0.2f + alpha);
		if (decimals == 1) {
			UiRenderer.format("%.02f", value);
		} else {
			UiRenderer.format("%d", (int) value);
		}
		Assets.consolasFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), rowBounds[row].x + rowBounds[row].width - 180, rowBounds[row].y + rowBounds[row].height, 0, 16, false);
		UiRenderer.formatBuffer.setLength(0);
		// The percent change rounds up. Next 12 over current 10 gives ceil(120 - 100) = 20, shown
		// as (+20%). A drop from 10 to 9 gives -10, shown in red.
		if (showComparison && nextValue != currentValue) {
			int delta = (int) Math.ceil(nextValue * 100.0f / currentValue - 100.0f);
			if (delta > 0) {
				Assets.consolasFont.setColor(0.6f, 1.0f, 0.6f, alpha + 0.1f);
				UiRenderer.textBuilder.append("(+" + delta + "%)");
			} else if (delta < 0) {
				Assets.consolasFont.setColor(1.0f, 0.5f, 0.5f, 0.2f + alpha);
				UiRenderer.textBuilder.append("(" + delta + "%)");
			}
		} else if (nextValue > currentValue) {
			Assets.consolasFont.setColor(0.6f, 1.0f, 0.6f, alpha + 0.1f);
			if (decimals == 1) {
				UiRenderer.textBuilder.append("(+" + (nextValue - currentValue) + ")");
			} else {
				UiRenderer.textBuilder.append("(+" + (int) (nextValue - currentValue) + ")");
			}
		} else if (nextValue < currentValue) {
			Assets.consolasFont.setColor(1.0f, 0.5f, 0.5f, 0.2f + alpha);
			if (decimals == 1) {
				UiRenderer.textBuilder.append("(" + (nextValue - currentValue) + ")");
			} else {
				UiRenderer.textBuilder.append("(" + (int) (nextValue - currentValue) + ")");
			}
		}
		Assets.consolasFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), rowBounds[row].x + rowBounds[row].width - 175, rowBounds[row].y + rowBounds[row].height, 0, 8, false);
		UiRenderer.textBuilder.setLength(0);
		// A faint separator is drawn under each row at checkbox height.
		Game2.batch.setColor(0.5f, 0.5f, 0.5f, 0.1f);
		Game2.batch.draw(whiteSquareRegion, rowBounds[row].x + 20, rowBounds[row].y + rowBounds[row].height - height, rowBounds[row].width - 40, 2);
		// Only toggleable rows get a checkbox. Each checked one adds to visibleCount, which render
		// resets before drawing the rows.
		if (enabled) {
			if ((selectedMask & optionBit) != 0) {
				Game2.batch.setColor(0.85f, 0.85f, 0.85f, 1);
				Game2.batch.draw(checkedRegion, rowBounds[row].x, rowBounds[row].y + rowBounds[row].height * 0.5f - height * 0.5f, height * UiRenderer.getScaleX(), height);
				visibleCount++;
			} else {
				Game2.batch.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			whiteRoundedThinPatch.draw(Game2.batch, rowBounds[row].x, rowBounds[row].y, height * UiRenderer.getScaleX(), height);
		}
	}

	/**
	 * Sums the gold price of the current tab's choice. Each selected part is priced at its next
	 * level through upgradeGoldAt, using the same part index that update raises. Tab 3 adds the
	 * flat skin and colour prices of pending items. It returns 0 when nothing is chosen.
	 */
	private int getTotalCost() {
		int stage = GameSettings.tankInUse.get();
		int total = 0;
		if (currentTab == 0) {
			if ((selectedMask & 1) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 0, GameSettings.lanes[stage].part0.get() + 1);
			}
			if ((selectedMask & 2) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 1, GameSettings.lanes[stage].part1.get() + 1);
			}
			if ((selectedMask & 4) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 2, GameSettings.lanes[stage].part2.get() + 1);
			}
			if ((selectedMask & 8) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 3, GameSettings.lanes[stage].part3.get() + 1);
			}
		} else if (currentTab == 1) {
			if ((selectedMask & 512) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 5, GameSettings.lanes[stage].part5.get() + 1);
			}
			if ((selectedMask & 1024) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 6, GameSettings.lanes[stage].part6.get() + 1);
			}
			if ((selectedMask & 2048) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 7, GameSettings.lanes[stage].part7.get() + 1);
			}
			if ((selectedMask & 4096) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 8, GameSettings.lanes[stage].part8.get() + 1);
			}
			if ((selectedMask & 256) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 4, GameSettings.lanes[stage].part4.get() + 1);
			}
		} else if (currentTab == 2) {
			if ((selectedMask & 131072) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 10, GameSettings.lanes[stage].part10.get() + 1);
			}
			if ((selectedMask & 262144) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 11, GameSettings.lanes[stage].part11.get() + 1);
			}
			if ((selectedMask & 65536) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 9, GameSettings.lanes[stage].part9.get() + 1);
			}
			if ((selectedMask & 524288) != 0) {
				total += TankBalance.upgradeGoldAt(stage, 12, GameSettings.lanes[stage].part12.get() + 1);
			}
		} else if (currentTab == 3) {
			if ((purchaseFlags & 1) != 0) {
				total += TankBalance.skinGoldCost(stage);
			}
			if ((purchaseFlags & 2) != 0) {
				total += TankBalance.colorGoldCost(stage);
			}
		}
		return total;
	}

	/**
	 * Sums the money price in the same way. update compares it with money and takes it through
	 * addMoney.
	 */
	private int getTotalGain() {
		int stage = GameSettings.tankInUse.get();
		int total = 0;
		if (currentTab == 0) {
			if ((selectedMask & 1) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 0, GameSettings.lanes[stage].part0.get() + 1);
			}
			if ((selectedMask & 2) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 1, GameSettings.lanes[stage].part1.get() + 1);
			}
			if ((selectedMask & 4) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 2, GameSettings.lanes[stage].part2.get() + 1);
			}
			if ((selectedMask & 8) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 3, GameSettings.lanes[stage].part3.get() + 1);
			}
		} else if (currentTab == 1) {
			if ((selectedMask & 512) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 5, GameSettings.lanes[stage].part5.get() + 1);
			}
			if ((selectedMask & 1024) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 6, GameSettings.lanes[stage].part6.get() + 1);
			}
			if ((selectedMask & 2048) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 7, GameSettings.lanes[stage].part7.get() + 1);
			}
			if ((selectedMask & 4096) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 8, GameSettings.lanes[stage].part8.get() + 1);
			}
			if ((selectedMask & 256) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 4, GameSettings.lanes[stage].part4.get() + 1);
			}
		} else if (currentTab == 2) {
			if ((selectedMask & 131072) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 10, GameSettings.lanes[stage].part10.get() + 1);
			}
			if ((selectedMask & 262144) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 11, GameSettings.lanes[stage].part11.get() + 1);
			}
			if ((selectedMask & 65536) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 9, GameSettings.lanes[stage].part9.get() + 1);
			}
			if ((selectedMask & 524288) != 0) {
				total += TankBalance.upgradeMoneyAt(stage, 12, GameSettings.lanes[stage].part12.get() + 1);
			}
		} else if (currentTab == 3) {
			// price depends on how many items of that kind are already owned
			if ((purchaseFlags & 1) != 0) {
				// The index is the owned count minus 1. Example: ownedA holding bits 0 and 2 has a
				// count of 2, which gives price index 1.
				total += TankBalance.skinMoneyCost(stage, Integer.bitCount(GameSettings.lanes[stage].ownedA.get()) - 1);
			}
			if ((purchaseFlags & 2) != 0) {
				total += TankBalance.colorMoneyCost(stage, Integer.bitCount(GameSettings.lanes[stage].ownedB.get()) - 1);
			}
		}
		return total;
	}

	/**
	 * Draws the 3D preview first, then all UI in a single batch over the UI camera. Later draws
	 * cover earlier ones.
	 */
	@Override
	public final void render(float delta, boolean force) {
		// force reapplies the inherited viewport before the preview is drawn.
		if (force) {
			applyViewport();
		}
		ObjectView.render();
		// The UI is drawn over the whole window whatever viewport the preview used.
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Game2.uiCamera.update();
		Game2.batch.setProjectionMatrix(Game2.uiCamera.combined);
		Game2.batch.begin();
		Game2.batch.enableBlending();
		Assets.compactFont.setColor(1, 1, 1, 0.35f);
		Assets.compactFont.getData().setScale(1.25f, UiRenderer.getScaleYAtMostOne() * 1.0f);
		// Two caption lines are centred in the space left of the panel.
		Assets.compactFont.draw(Game2.batch, Strings.getText(227), panelBounds.x * 0.5f, panelBounds.y + panelBounds.height - 20, 0, 1, false);
		Assets.consolasFont.setColor(1, 1, 1, 0.35f);
		Assets.consolasFont.getData().setScale(1f, UiRenderer.getScaleYAtMostOne() * 1.35f);
		Assets.consolasFont.draw(Game2.batch, Strings.getText(425), panelBounds.x * 0.5f, panelBounds.y + panelBounds.height - 120, 0, 1, false);
		UiRenderer.drawDarkPanel(panelBounds);
		UiRenderer.drawDarkPanelAt(-2, -2, 1924, tabBounds.y + tabBounds.height + 5);
		UiRenderer.drawDimOverlayRect(panelBounds);
		Assets.compactFont.setColor(0, 0, 0, 0.9f);
		Assets.compactFont.getData().setScale(1.2f, UiRenderer.getScaleYAtMostOne() * 1.1f);
		float textY = tabBounds.y + tabBounds.height * 0.36f + Assets.compactFont.getXHeight();
		Game2.batch.setColor(0.8980392f, 0.9f, 0.8980392f, 1.0f);
		// Tabs starting from -480 up to the screen width are drawn. The current tab is opaque
		// white with red text, and the others are slightly transparent with black text. Labels
		// come from strings 304 to 307.
		for (int tab = 0; tab < 4; tab++) {
			float x = tabBounds.x + (tabBounds.width + 4) * (float) tab;
			if (x >= -480 && x < 1920f) {
				if (currentTab != tab) {
					Assets.compactFont.setColor(0, 0, 0, 0.9f);
					Game2.batch.setColor(0.8980392f, 0.9f, 0.8980392f, 0.85f);
				} else {
					Assets.compactFont.setColor(1, 0, 0, 0.9f);
					Game2.batch.setColor(1, 1, 1, 1);
				}
				Game2.batch.draw(menuButtonRegion, x, tabBounds.y, tabBounds.width, tabBounds.height);
				Assets.compactFont.draw(Game2.batch, Strings.getText(tab + 304), tabBounds.width * 0.5f + x, textY, 0, 1, false);
			}
		}
		Assets.consolasFont.setColor(0.9f, 0.9f, 1, 0.9f);
		// The row text width scale depends on graphicsLevel: 1.45 at level 0, 1.25 otherwise.
		if (GameSettings.graphicsLevel == 0) {
			Assets.consolasFont.getData().setScale(1.45f, UiRenderer.getScaleYAtMostOne() * 1.85f);
		} else {
			Assets.consolasFont.getData().setScale(1.25f, UiRenderer.getScaleYAtMostOne() * 1.85f);
		}
		// visibleCount is rebuilt every frame by drawOption.
		visibleCount = 0;
		if (currentTab == 0) {
			drawOption(1, 0, enabledFlags[0][0]);
			drawOption(2, 1, enabledFlags[0][1]);
			drawOption(4, 2, enabledFlags[0][2]);
			drawOption(8, 3, enabledFlags[0][3]);
		} else if (currentTab == 1) {
			drawOption(256, 0, enabledFlags[1][0]);
			drawOption(512, 1, enabledFlags[1][1]);
			drawOption(1024, 2, enabledFlags[1][2]);
			drawOption(2048, 3, enabledFlags[1][3]);
			drawOption(4096, 4, enabledFlags[1][4]);
			// Tabs 1 and 2 end with a read-only combined row at row 5, so tab 2 leaves row 4
			// empty.
			drawOption(8192, 5, false);
		} else if (currentTab == 2) {
			drawOption(65536, 0, enabledFlags[2][0]);
			drawOption(131072, 1, enabledFlags[2][1]);
			drawOption(262144, 2, enabledFlags[2][2]);
			drawOption(524288, 3, enabledFlags[2][3]);
			drawOption(1048576, 5, false);
		} else if (currentTab == 3) {
			// Tab 3 draws skin slots and colour swatches. The previewed item gets an orange frame,
			// owned items an orange corner mark, and the saved choice a check on that mark.
			UiRenderer.glyphLayout.setText(Assets.consolasFont, "Xy");
			Assets.consolasFont.setColor(0.9f, 0.9f, 1, 1);
			Assets.consolasFont.draw(Game2.batch, Strings.getText(321), slotBounds[0].x, slotBounds[0].y + slotBounds[0].height + UiRenderer.glyphLayout.height + 10, 0, 8, false);
			int stage = GameSettings.tankInUse.get();
			int ownedBits = GameSettings.lanes[stage].ownedA.get();
			Game2.batch.setColor(1, 1, 1, 0.95f);
			int selectedIdx = GameSettings.lanes[stage].selectedA.get();
			for (int i = 0; i < slotBounds.length; i++) {
				// Slot 0 has no icon, and swatch 0 no colour. They show only frame and marks.
				if (i != 0) {
					Game2.batch.draw(slotIcons[i - 1], slotBounds[i].x, slotBounds[i].y, slotBounds[i].width, slotBounds[i].height);
				}
				if (i == selectedSlot) {
					Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, 1);
					whiteRoundedPatch.draw(Game2.batch, slotBounds[i].x - 6, slotBounds[i].y - 6, slotBounds[i].width + 12, slotBounds[i].height + 12);
					Game2.batch.setColor(1, 1, 1, 0.95f);
				}
				if ((ownedBits & (1 << i)) != 0) {
					Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, 1);
					Game2.batch.draw(whiteSquareRegion, slotBounds[i].x + slotBounds[i].width - 48, slotBounds[i].y, 48, 48);
					Game2.batch.setColor(1, 1, 1, 0.95f);
					if (i == selectedIdx) {
						Game2.batch.draw(checkedRegion, slotBounds[i].x + slotBounds[i].width - 48, slotBounds[i].y, 48, 48);
					}
				}
			}
			Assets.consolasFont.setColor(0.9f, 0.9f, 1, 1);
			Assets.consolasFont.draw(Game2.batch, Strings.getText(322), gridBounds[0].x, gridBounds[0].y + gridBounds[0].height + UiRenderer.glyphLayout.height + 10, 0, 8, false);
			ownedBits = GameSettings.lanes[stage].ownedB.get();
			selectedIdx = GameSettings.lanes[stage].selectedB.get();
			for (int i = 0; i < gridBounds.length; i++) {
				if (i != 0) {
					// Each swatch is filled with its tint colour drawn over the white square
					// region.
					Vector3 tint = TankBalance.skinTint(i);
					Game2.batch.setColor(tint.x, tint.y, tint.z, 0.95f);
					Game2.batch.draw(whiteSquareRegion, gridBounds[i].x, gridBounds[i].y, gridBounds[i].width, gridBounds[i].height);
				}
				if (i == selectedGridIndex) {
					Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, 1);
					whiteRoundedPatch.draw(Game2.batch, gridBounds[i].x - 6, gridBounds[i].y - 6, gridBounds[i].width + 12, gridBounds[i].height + 12);
					Game2.batch.setColor(1, 1, 1, 0.95f);
				}
				if ((ownedBits & (1 << i)) != 0) {
					Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, 1);
					Game2.batch.draw(whiteSquareRegion, gridBounds[i].x + gridBounds[i].width - 48, gridBounds[i].y, 48, 48);
					Game2.batch.setColor(1, 1, 1, 0.95f);
					if (i == selectedIdx) {
						Game2.batch.draw(checkedRegion, gridBounds[i].x + gridBounds[i].width - 48, gridBounds[i].y, 48, 48);
					}
				}
			}
		}
		// Same test as the buy condition in update, written with decimal masks: 255, 65280
		// and 16711680 are the bytes for tabs 0, 1 and 2.
		if ((currentTab == 0 && (selectedMask & 255) != 0) || (currentTab == 1 && (selectedMask & 65280) != 0) || (currentTab == 2 && (selectedMask & 16711680) != 0) || (currentTab == 3 && purchaseFlags != 0)) {
			Game2.batch.setColor(0.5f, 0.5f, 0.5f, 0.1f);
			Game2.batch.draw(whiteSquareRegion, panelBounds.x, decreaseButton.y + decreaseButton.height + 8, panelBounds.width, 2);
			// The buy button is drawn with the gold total beside the left icon and the money total
			// beside the right one, both right-aligned 4 units left of their icons.
			UiRenderer.drawOrangeButton(Strings.getText(308), actionBounds);
			Assets.consolasFont.setColor(1.0f, 0.8f, 0.6f, 0.9f);
			Assets.consolasFont.getData().setScale(1.45f, UiRenderer.getScaleYAtMostOne() * 1.85f);
			Assets.consolasFont.draw(Game2.batch, Strings.getText(411), actionBounds.x, actionBounds.y + actionBounds.height + decreaseButton.height - 5, 0, 8, false);
			Game2.batch.draw(goldRegion, decreaseButton.x, decreaseButton.y, decreaseButton.width, decreaseButton.height);
			Game2.batch.draw(moneyRegion, increaseButton.x, increaseButton.y, increaseButton.width, increaseButton.height);
			Assets.compactFont.getData().setScale(1.25f, UiRenderer.getScaleYAtMostOne() * 1.0f);
			UiRenderer.glyphLayout.setText(Assets.compactFont, "8");
			float txtY = decreaseButton.y + decreaseButton.height * 0.52f + UiRenderer.glyphLayout.height * 0.5f;
			UiRenderer.textBuilder.append(getTotalCost());
			Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), decreaseButton.x - 4, txtY, 0, 16, false);
			UiRenderer.textBuilder.setLength(0);
			UiRenderer.textBuilder.append(getTotalGain());
			Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), increaseButton.x - 4, txtY, 0, 16, false);
			UiRenderer.textBuilder.setLength(0);
		} else {
			// With nothing to buy, a hint line is centred over the buy area.
			Assets.consolasFont.setColor(0.9f, 0.9f, 1, 0.6f);
			float capY = Assets.consolasFont.getXHeight() * 1.85f * UiRenderer.getScaleYAtMostOne();
			Assets.consolasFont.draw(Game2.batch, Strings.getText(309), panelBounds.width * 0.5f + panelBounds.x, actionBounds.y + capY + 20, 0, 1, false);
		}
		// Draws a red marker on each tab that still holds a selection, so choices made on other
		// tabs stay visible.
		if ((selectedMask & 255) != 0) {
			float x = tabBounds.x + (tabBounds.width + 4) * 0.0f;
			Game2.batch.setColor(0.85f, 0, 0, 0.85f);
			Game2.batch.draw(flashRegion, tabBounds.width + x - 30, tabBounds.y + tabBounds.height - 30, 30, 30);
			Game2.batch.setColor(0.95f, 0, 0, 0.45f);
			whiteQuadPatch.draw(Game2.batch, x + tabBounds.width - 20, tabBounds.y + tabBounds.height - 20, 10, 10);
		}
		if ((selectedMask & 65280) != 0) {
			float x = tabBounds.x + (tabBounds.width + 4) * 1.0f;
			Game2.batch.setColor(0.85f, 0, 0, 0.85f);
			Game2.batch.draw(flashRegion, tabBounds.width + x - 30, tabBounds.y + tabBounds.height - 30, 30, 30);
			Game2.batch.setColor(0.95f, 0, 0, 0.45f);
			whiteQuadPatch.draw(Game2.batch, x + tabBounds.width - 20, tabBounds.y + tabBounds.height - 20, 10, 10);
		}
		if ((selectedMask & 16711680) != 0) {
			float x = tabBounds.x + (tabBounds.width + 4) * 2.0f;
			Game2.batch.setColor(0.85f, 0, 0, 0.85f);
			Game2.batch.draw(flashRegion, tabBounds.width + x - 30, tabBounds.y + tabBounds.height - 30, 30, 30);
			Game2.batch.setColor(0.95f, 0, 0, 0.45f);
			whiteQuadPatch.draw(Game2.batch, x + tabBounds.width - 20, tabBounds.y + tabBounds.height - 20, 10, 10);
		}
		if (purchaseFlags != 0) {
			float x = tabBounds.x + (tabBounds.width + 4) * 3.0f;
			Game2.batch.setColor(0.85f, 0, 0, 0.85f);
			Game2.batch.draw(flashRegion, tabBounds.width + x - 30, tabBounds.y + tabBounds.height - 30, 30, 30);
			Game2.batch.setColor(0.95f, 0, 0, 0.45f);
			whiteQuadPatch.draw(Game2.batch, x + tabBounds.width - 20, tabBounds.y + tabBounds.height - 20, 10, 10);
		}
		// The top bar is drawn last so it sits over the panel and the tabs.
		MenuTop.drawScreen();
		Game2.batch.end();
	}

	/**
	 * No resources are owned here. Regions and patches come from the shared menu atlas.
	 */
	@Override
	public final void dispose() {
	}

	@Override
	public final void resume() {
	}

	@Override
	public final void suspend() {
	}

	@Override
	public final void pause() {
		// The back key sets a back request, so the next update goes back to the main menu.
		backRequested = true;
	}

	@Override
	public final void hide() {
	}

	@Override
	public final void resize() {
	}
}
