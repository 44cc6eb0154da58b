/*
 * Draws a horizontally scrolling store with one tab per category, showing item cards with buy
 * buttons, icons, tape labels and offer banners, and starts a purchase through Game2 when a card's
 * buy button is touched. Touches reach an anonymous InputAdapter that drags scrollX and keeps a
 * per-tab snap step, while update() eases scrollX by scrollVelocity, switches tabs and dispatches
 * buys. The handler ignores input until render() sets active, so it is idle from setTab until the
 * next frame is drawn. setHighlightIndex registers the handler, update removes it while a press is
 * pending and re-adds it once Game2.buyInFlight clears, and dispose removes it.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

public final class ShopScreen implements Disposable {
	/**
	 * Index of the shown category; it also indexes scrollSteps, scrollStepsUnused and cardRects,
	 * so it must stay below all three lengths.
	 */
	private int tab = 0;
	/**
	 * Saved scrollX for each tab, swapped in and out when update switches tabs; fixed at three
	 * entries whatever the category count.
	 */
	private float[] scrollSteps = {0, 0, 0};
	/**
	 * Horizontal offset of every card in UI units: item i's left edge is scrollX + contentInsetX +
	 * i * (483.84 + 60), so scrollX 0 puts item 0 at x 180 and negative values bring later items
	 * in.
	 */
	private float scrollX = 0;
	private float cardY = 150;
	/**
	 * Distance scrollX still has to travel; its sign gives the direction and update consumes it at
	 * a fixed speed.
	 */
	private float scrollVelocity = 0;
	/**
	 * Height of the buy-button strip at the bottom of each card; touches inside it buy in update,
	 * touches above it scroll in touchUp.
	 */
	private final float cardHeight = 160;
	private final float cardSpacing = 60;
	private final float contentInsetX = 180;
	/**
	 * Seconds summed by update; its fractional part drives the blinking title and the pulsing
	 * highlights.
	 */
	private float animTime = 0;
	/**
	 * Item drawn with a pulse in render; -1 matches no item.
	 */
	private int highlightIndex = -1;
	
	private InputAdapter inputHandler = null;
	/**
	 * False after setTab and true after each render; the touch handlers do nothing while it is
	 * false.
	 */
	private boolean active = false;
	private boolean dragging = false;
	/**
	 * Item whose purchase update started, -1 when none; while set, the handler is unregistered and
	 * render draws a press glow behind that card.
	 */
	private int pressedIndex = -1;
	/**
	 * Pointer id that began the current drag, -1 when idle; touchUp and touchDragged react only to
	 * this pointer.
	 */
	private int dragPointer = -1;
	/**
	 * Raw screen x at touch down, compared with the release x to tell a tap from a drag.
	 */
	private float touchDownX = 0;
	private float lastTouchX = 0;
	private float dragDelta = 0;
	
	/**
	 * Icons picked directly by item index in tabs 0 and 1, so those tabs can show at most seven
	 * items.
	 */
	private TextureAtlas.AtlasRegion[] goldIcons;
	private TextureAtlas.AtlasRegion[] moneyIcons;
	private TextureAtlas.AtlasRegion goldIcon;
	private TextureAtlas.AtlasRegion moneyIcon;
	private TextureAtlas.AtlasRegion flareRegion;
	private TextureAtlas.AtlasRegion menuButtonRegion;
	private TextureAtlas.AtlasRegion screenFillRegion;
	private TextureAtlas.AtlasRegion iapTapeRegion;
	
	private NinePatch whiteQuadPatch;
	private NinePatch iapTapePatch;
	
	/**
	 * Touch area for the tab-2 banner and where its grey button is drawn; x 1320 plus width 600
	 * reaches the right edge of the 1920-wide layout.
	 */
	private Rectangle bannerBounds;
	/**
	 * Card size; only width and height are used for layout, and x is 0 so it adds nothing to card
	 * positions.
	 */
	private Rectangle panelBounds;
	/**
	 * Placement of the item icon inside a card, offset from cardY by its y.
	 */
	private Rectangle iconBounds;
	/**
	 * Tab buttons laid out in a row; touching one switches tabs in update.
	 */
	private Rectangle[] cardRects;
	/**
	 * Per-tab index of the leftmost card that scrolling snaps to; the touch handlers read and
	 * write it.
	 */
	private int[] scrollStepsUnused;
	
	/**
	 * Every lookup reads the Assets atlases, so they must be loaded before construction.
	 */
	ShopScreen() {
		tab = 0;
		active = false;

		goldIcons = new TextureAtlas.AtlasRegion[7];
		moneyIcons = new TextureAtlas.AtlasRegion[7];
		// libGDX findRegion returns null for a missing name; goldIcons[0] is dereferenced below,
		// so that region must exist.
		goldIcons[0] = Assets.menuBuyAtlas.findRegion("gold-1");
		goldIcons[1] = Assets.menuBuyAtlas.findRegion("gold-2");
		goldIcons[2] = Assets.menuBuyAtlas.findRegion("gold-3");
		goldIcons[3] = Assets.menuBuyAtlas.findRegion("gold-4");
		goldIcons[4] = Assets.menuBuyAtlas.findRegion("gold-5");
		goldIcons[5] = Assets.menuBuyAtlas.findRegion("gold-6");
		goldIcons[6] = Assets.menuBuyAtlas.findRegion("gold-7");
		moneyIcons[0] = Assets.menuBuyAtlas.findRegion("money-1");
		moneyIcons[1] = Assets.menuBuyAtlas.findRegion("money-2");
		moneyIcons[2] = Assets.menuBuyAtlas.findRegion("money-3");
		moneyIcons[3] = Assets.menuBuyAtlas.findRegion("money-4");
		moneyIcons[4] = Assets.menuBuyAtlas.findRegion("money-5");
		moneyIcons[5] = Assets.menuBuyAtlas.findRegion("money-6");
		moneyIcons[6] = Assets.menuBuyAtlas.findRegion("money-7");
		goldIcon = Assets.menuAtlas.findRegion("gold");
		moneyIcon = Assets.menuAtlas.findRegion("money");
		flareRegion = Assets.menuAtlas.findRegion("flare-2");
		menuButtonRegion = Assets.menuAtlas.findRegion("menu-btn");
		screenFillRegion = Assets.menuAtlas.findRegion("screen-fill");
		iapTapeRegion = Assets.menuBuyAtlas.findRegion("iap-tape-02");
		
		whiteQuadPatch = Assets.menuAtlas.createPatch("white-quad");
		iapTapePatch = Assets.menuBuyAtlas.createPatch("iap-tape-01");

		bannerBounds = new Rectangle(1320, 0, 600, 130);
		panelBounds = new Rectangle(0, 0, 483.84f, 720);
		// Icon height scaled so the icon fills the card width with its aspect ratio kept; a 200 by
		// 150 region gives 150 * (483.84 / 200) = 362.88.
		var iconRatio = goldIcons[0].getRegionHeight() * (panelBounds.width / goldIcons[0].getRegionWidth());
		iconBounds = new Rectangle(0, 210, panelBounds.width, iconRatio);
		cardRects = new Rectangle[Sku.getCategoryCount()];
		scrollStepsUnused = new int[Sku.getCategoryCount()];
		for (int i = 0; i < scrollStepsUnused.length; ++i) {
			scrollStepsUnused[i] = 0;
		}
		// Tabs start at x 20 with 4-unit gaps between 500-wide buttons, so three tabs sit at 20,
		// 524 and 1028.
		float x = 20;
		for (int i = 0; i < cardRects.length; ++i) {
			cardRects[i] = new Rectangle(x, 910, 500, 140);
			x += 4 + cardRects[i].width;
		}
		
		// Every method returns false, so events keep passing to later input processors.
		inputHandler = new InputAdapter() {
			@Override
			public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
				if (active) {
					// Converts screen pixels into UI camera space in the shared Game2.touchPoint;
					// drags start only in the band from y 0 up to cardY + card height, which is
					// 870.
					Game2.uiCamera.unproject(Game2.touchPoint.set(screenX, screenY, 0));
					if (GeometryUtil.isPointInRect(0, 0, 1920, cardY + panelBounds.height, Game2.touchPoint.x, Game2.touchPoint.y)) {
						dragging = true;
						// Stores raw screen x rather than the unprojected value, so the tap
						// threshold and drag deltas are measured in screen pixels while scrollX
						// moves by the same number in UI units.
						lastTouchX = touchDownX = screenX;
						dragPointer = pointer;
					}
				}
				
				return false;
			}

			@Override
			public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
				if (dragging && active && dragPointer == pointer) {
					dragging = false;
					lastTouchX = screenX;
					dragPointer = -1;
					// Kept so the slide sound plays only when a tap actually changes the step.
					int prevScrollStep = scrollStepsUnused[tab];
					int itemCount = (int)Sku.getItemCount(tab);

					// tap
					if (Math.abs(touchDownX - screenX) < 20f) {
						Game2.uiCamera.unproject(Game2.touchPoint.set(screenX, screenY, 0));
						for (int i = 0; i < Sku.getItemCount(tab); ++i) {
							// Same position formula as render, so the hit test matches the drawn
							// cards.
							float x = scrollX + panelBounds.x + contentInsetX + (i * (panelBounds.width + cardSpacing));
							// Only cards not fully off screen count, and only above the buy strip,
							// leaving the strip itself to update's purchase check.
							boolean tap = x >= -panelBounds.width && x < 1920 &&
									GeometryUtil.isPointInRect(x, cardY + cardHeight, panelBounds.width, panelBounds.height - cardHeight, Game2.touchPoint.x, Game2.touchPoint.y);
							if (tap) {
								// scroll to item
								if (i < itemCount - 2) {
									scrollVelocity = (scrollStepsUnused[tab] - i) * (panelBounds.width + cardSpacing);
									scrollStepsUnused[tab] = i;
								}
								else {
									// For the last two items the step is pulled back so it stops
									// at itemCount - 3; with 6 items, i = 5 gives endOffset 2 and
									// i = 4 gives endOffset 1, both landing on step 3.
									var endOffset = 3 - (itemCount - i);
									scrollVelocity = (scrollStepsUnused[tab] - i + endOffset) * (panelBounds.width + cardSpacing);
									scrollStepsUnused[tab] = i - endOffset;
								}
								if (scrollStepsUnused[tab] != prevScrollStep) {
									Assets.playSlide();
								}
							}
						}
					}
					// snap
					else {
						// Sets the velocity to the gap between scrollX and the exact offset of the
						// current step; at step 2 with scrollX -1000 it is -1087.68 + 1000 =
						// -87.68, a short glide left.
						scrollVelocity = -(scrollStepsUnused[tab] * (panelBounds.width + cardSpacing)) - scrollX;
					}
				}
				
				return false;
			}

			@Override
			public final boolean touchDragged(int screenX, int screenY, int pointer) {
				if (active && dragPointer == pointer) {
					// dragDelta is the movement since the previous event, after which lastTouchX
					// tracks the current x for the next event.
					lastTouchX = dragDelta = screenX - lastTouchX;
					lastTouchX = screenX;
					scrollX += dragDelta;
					
					// Nearest step to the current offset; scrollX -800 gives round(-1.47) = -1,
					// which becomes step 1 after the sign flip.
					int stepUnbounded = Math.round(scrollX / (panelBounds.width + cardSpacing));
					int lastItemIndex = (int)Sku.getItemCount(tab) - 2;
					float prevSteps = scrollStepsUnused[tab];
					scrollStepsUnused[tab] = -stepUnbounded;
					
					// Clamps the step to 0 through itemCount - 3; with 6 items lastItemIndex is 4
					// and any step from 4 upward becomes 3, matching the tap branch.
					if (scrollStepsUnused[tab] < 0) {
						scrollStepsUnused[tab] = 0;
					}
					else if (scrollStepsUnused[tab] >= lastItemIndex) {
						scrollStepsUnused[tab] = lastItemIndex - 1;
					}
					
					// Plays the slide sound each time the drag crosses into a different step.
					if (scrollStepsUnused[tab] != prevSteps) {
						Assets.playSlide();
					}
				}
				
				return false;
			}
		};
	}
	
	/**
	 * Clearing active makes the handler ignore touches until render has drawn the new tab; scrollX
	 * is left as it is.
	 */
	final public void setTab(int i) {
		tab = i;
		active = false;
	}
	
	/**
	 * Also registers the input handler with Game2, which is how touch scrolling gets enabled.
	 */
	final public void setHighlightIndex(int i) {
		highlightIndex = i;
		Game2.addInput(inputHandler);
	}
	
	/**
	 * Advances animation and easing, handles tab and buy touches, and returns 1 when the touch
	 * lies in the content area below the top bar, otherwise 0.
	 */
	final public int update(float delta, boolean touchHeld) {
		animTime += delta;
		
		// scroll
		if (scrollVelocity != 0) {
			// Moves scrollX toward its target at 2300 units per second and stops exactly on it:
			// with 20 left and delta 1/60, scrollX gains 38.33, the velocity becomes -18.33, and
			// adding that back leaves a net gain of 20.
			var scrollDelta = 2300 * delta;
			
			if (scrollVelocity > 0) {
				scrollX += scrollDelta;
				scrollVelocity -= scrollDelta;
				if (scrollVelocity < 0) {
					scrollX += scrollVelocity;
					scrollVelocity = 0;
				}
			}
			else {
				scrollX -= scrollDelta;
				scrollVelocity += scrollDelta;
				if (scrollVelocity > 0) {
					scrollX += scrollVelocity;
					scrollVelocity = 0;
				}
			}
		}
		
		// restore input once the dialog has closed
		if (!Game2.buyInFlight && pressedIndex != -1) {
			pressedIndex = -1;
			Game2.addInput(inputHandler);
		}
		
		// Kept to detect a press that starts during this frame.
		int prevPressedIndex = pressedIndex;
		boolean openDialogOpen = false;
		
		if (Game2.touchPending || touchHeld) {
			Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			
			// The content area spans the full 1920 width and the height from 0 to 1200 minus the
			// top bar.
			if (GeometryUtil.isPointInRect(0, 0, 1920, 1200 - MenuTop.topBarHeight, Game2.touchPoint.x, Game2.touchPoint.y)) {
				openDialogOpen = true;

				// No tab, banner or item action starts while a purchase is still in flight.
				if (!Game2.buyInFlight) {
					// On tab 2 a banner touch starts a purchase and skips the tab and item checks
					// for this frame.
					if (tab == 2 && GeometryUtil.isPointInside(bannerBounds, Game2.touchPoint.x, Game2.touchPoint.y)) {
						Assets.playMenuTick();
						Game2.beginPurchase();
					}
					else {
						// switch tab
						for (int i = 0; i < cardRects.length; ++i) {
							if (GeometryUtil.isPointInside(cardRects[i], Game2.touchPoint.x, Game2.touchPoint.y)) {
								// Saves the old tab's offset and restores the new tab's; the snap
								// steps in scrollStepsUnused are left unchanged.
								scrollSteps[tab] = scrollX;
								tab = i;
								scrollX = scrollSteps[tab];
							}
						}
						
						// check item
						for (int i = 0, count = Sku.getItemCount(tab); i < count; ++i) {
							float x = scrollX + panelBounds.x + contentInsetX + (i * (panelBounds.width + cardSpacing));
							// Only the buy strip at the bottom of a card starts a purchase.
							if (GeometryUtil.isPointInRect(x, cardY, panelBounds.width, cardHeight, Game2.touchPoint.x, Game2.touchPoint.y)) {
								Assets.playMenuTick();
								
								if (tab == 0) {
									Game2.buyGoldItem(i);
									pressedIndex = i;
									// Setting i to count ends the loop after the first hit.
									i = count;
								}
								
								else if (tab == 1) {
									Game2.buyMoneyItem(i);
									pressedIndex = i;
								}
								else {
									// Premium items already owned are skipped, so their grey
									// button does nothing.
									if (Sku.getOwned(i) != 0) {
										continue;
									}
									Game2.buyPremiumItem(i);
									pressedIndex = i;
								}
								i = count;
							}
						}
					}
				}
			}
		}
		
		// stop scroll input once an item has been pressed
		if (prevPressedIndex == -1 && pressedIndex != -1) {
			Game2.removeInput(inputHandler);
		}
		
		return openDialogOpen ? 1 : 0;
	}
	
	/**
	 * Draws through Game2.batch and ends by setting active, so touches are accepted only after a
	 * frame of the current tab has been drawn.
	 */
	final public void render() {
		float padLeft = contentInsetX;
	
		
		// backfill
		Game2.batch.setColor(0.1f, 0.1f, 0.14f, 1);
		// The fill reaches one unit past each edge of the content area.
		Game2.batch.draw(screenFillRegion, -1, -1, 1920 + 2, 1200 - MenuTop.topBarHeight + 2);
		
		// tabs
		Assets.compactFont.getXHeight();
		for (int i = 0; i < cardRects.length; ++i) {
			if (tab != i) {
				// Tab labels use text ids 255 upward; ids 255 and 256 are read again below for the
				// bonus reward names.
				UiRenderer.drawGreyButton(Strings.getText(255 + i), cardRects[i]);
			}
			else {
				UiRenderer.drawLightButton(Strings.getText(255 + i), cardRects[i]);
			}
		}
		
		// blue highlight
		Game2.batch.setColor(0.06666667f, 0.4392157f, 1f, 1f);
		// A 10-unit bar inset 2 units along the bottom of the selected tab marks it.
		Game2.batch.draw(menuButtonRegion, cardRects[tab].x + 2, cardRects[tab].y + 2, cardRects[tab].width - 4, 10);
		
		// tab separator
		Game2.batch.setColor(0.6627451f, 0.72156864f, 0.9764706f, 0.65f);
		// A 2-unit line along the bottom edge of the tab row, across the full width.
		Game2.batch.draw(menuButtonRegion, 0 - 0, cardRects[0].y - 0, 1920, 2);

		var lightAlpha = 0.6f;
		var regularAlpha = 0.8f;

		final var priceBgColor = new Color(0.98039216f, 0.11372549f, 0.0f, 1.0f);
		final var priceBannerColor = new Color(0.85882354f, 0.85882354f, 0.8980392f, 0.2f);
		final var risksInlineColor = new Color(0.6627451f, 0.72156864f, 0.9764706f, 0.65f);
		final var tagEffectHeight = 136;
		// Vertical font scales throughout are multiplied by getScaleYAtMostOne, so text height
		// follows that factor.
		Assets.consolasFont.getData().setScale(1.55f, UiRenderer.getScaleYAtMostOne() * 1.6f);
		Assets.consolasFont.setColor(0.9f, 0.9f, 1f, lightAlpha);
		
		final var iconYOffset = iconBounds.y;
		final var priceBannerHeight = 115 * UiRenderer.getScaleYAtMostOne();
		final var pressEffectSpread = 20;
		
		for (int i = 0, count = Sku.getItemCount(tab); i < count; ++i) {
			Sku.SkuItem item = Sku.getItem(tab, i);
			// Same card position formula as the touch handlers, so drawn cards match their hit
			// areas.
			float boxBgX = scrollX + panelBounds.x + padLeft + (i * (panelBounds.width + cardSpacing));
			
			// push effect
			if (i == pressedIndex) {
				Game2.batch.setColor(1, 1, 1, 0.9f);
				// The glow is 20 units larger than the card and centered on it, 10 units past each
				// side.
				Game2.batch.draw(menuButtonRegion, boxBgX - pressEffectSpread / 2, cardY - pressEffectSpread / 2, panelBounds.width + pressEffectSpread, panelBounds.height + pressEffectSpread);
			}
			
			// box bg
			UiRenderer.drawDarkPanelAt(boxBgX, cardY, panelBounds.width, panelBounds.height);
			
			// buy button
			if (tab == 2 && Sku.getOwned(i) != 0) { // disable button
				UiRenderer.drawGreyButtonAt(Strings.getText(420), boxBgX, cardY, panelBounds.width, cardHeight);
			}
			else {
				boolean hasTitle = item.receipt != null && !item.receipt.isEmpty();
				if (hasTitle) {
					UiRenderer.drawOrangeButtonAt(item.receipt, boxBgX, cardY, panelBounds.width, cardHeight);
				}
				else {
					// format fills the shared formatBuffer, which is cleared right after so the
					// amount text below starts from an empty buffer; a price of 4.99 shows as
					// "4.99 usd".
					UiRenderer.format("%.02f", item.getPrice());
					UiRenderer.drawOrangeButtonAt(UiRenderer.formatBuffer.toString() + " usd", boxBgX, cardY, panelBounds.width, cardHeight);
					UiRenderer.formatBuffer.setLength(0);
				}
			}
			
			// price bar
			Game2.batch.setColor(priceBannerColor);
			Game2.batch.draw(menuButtonRegion, boxBgX + 2, cardY + panelBounds.height - priceBannerHeight, panelBounds.width - 4, priceBannerHeight);
			
			Game2.batch.setColor(risksInlineColor);
			Game2.batch.draw(menuButtonRegion, boxBgX + 2, cardY + panelBounds.height - priceBannerHeight - 4, panelBounds.width - 4, 2);
			
			// amount
			Game2.batch.setColor(1, 1, 1, 1);
			// ys shifts the amount text 8 units down on tab 2.
			float ys = 0;
			
			// item count
			if (tab < 2) {
				UiRenderer.format("%,d", item.amount.getCount());
				Assets.compactFont.getData().setScale(1.55f, UiRenderer.getScaleYAtMostOne() * 1.3f);
			}
			else {
				ys = -8;
				// Drawn once per card, always at the same banner spot.
				UiRenderer.drawGreyButton(Strings.getText(421), bannerBounds);
				
				if (i == 0) {
					Assets.consolasFont.setColor(0.9f, 0.9f, 1f, lightAlpha);
					Assets.consolasFont.getData().setScale(1.15f, UiRenderer.getScaleYAtMostOne() * 1.3f);
					Assets.consolasFont.draw(Game2.batch, Strings.getText(415), boxBgX + panelBounds.width * 0.5f, cardY + panelBounds.height * 0.79f + 0, 0, 1, false);
					
					// On tab 2 the amount line comes from strings 414, 416 or 418 instead of a
					// count.
					UiRenderer.formatBuffer.append(Strings.getText(414));
				}
				else if (i == 1) {
					if (highlightIndex == i) {
						// Pulse folded at 1: the fraction plus 0.5 runs 0.5 to 1 and back each
						// second, so a fraction of 0.7 gives 1.2, folded to 0.8.
						float alpha = (animTime % 1) + 0.5f;
						if (alpha > 1) alpha = 1 - (alpha - 1);
						Game2.batch.setColor(0.2f, 1, 0, alpha);
						Game2.batch.draw(menuButtonRegion, boxBgX + 2, cardY + panelBounds.height - priceBannerHeight, panelBounds.width - 4, priceBannerHeight);
					}
					
					Assets.consolasFont.setColor(0.9f, 0.9f, 1f, lightAlpha);
					Assets.consolasFont.getData().setScale(1.15f, UiRenderer.getScaleYAtMostOne() * 1.3f);
					Assets.consolasFont.draw(Game2.batch, Strings.getText(417), boxBgX + panelBounds.width * 0.5f, cardY + panelBounds.height * 0.79f + 0, 0, 1, false);
					
					UiRenderer.formatBuffer.append(Strings.getText(416));
				}
				else {
					Assets.consolasFont.setColor(0.9f, 0.9f, 1f, lightAlpha);
					Assets.consolasFont.getData().setScale(1.15f, UiRenderer.getScaleYAtMostOne() * 1.3f);
					Assets.consolasFont.draw(Game2.batch, Strings.getText(419), boxBgX + panelBounds.width * 0.5f, cardY + panelBounds.height * 0.79f + 0, 0, 1, false);
					
					UiRenderer.formatBuffer.append(Strings.getText(418));
				}
				
				Assets.compactFont.getData().setScale(1.2f, UiRenderer.getScaleYAtMostOne() * 0.95f);
			}
			
			// Reads glyphLayout.height before setText runs for this card, so it reflects the
			// previous measurement.
			var wordyPriceY = cardY + (panelBounds.height * 0.97f) - UiRenderer.glyphLayout.height;
			var amountS = UiRenderer.formatBuffer.toString();
			Assets.compactFont.setColor(1, 1, 1, regularAlpha);
			// Measures the amount text so the currency icon sits right of center by 52% of the
			// text width.
			UiRenderer.glyphLayout.setText(Assets.compactFont, amountS);
			UiRenderer.formatBuffer.setLength(0);
			
			// alpha gradient
			if (tab == 0) {
				var alpha = 0.12f;
				Game2.batch.setColor(1, 1, 0.6f, alpha);
				// Flare height fills the space between the buy strip and the price bar, less
				// margins: 720 - 115 * scale - 4 - 160 - 20, which is 421 at scale 1.
				Game2.batch.draw(flareRegion, iconBounds.x + boxBgX + 5, cardY + cardHeight + 10, iconBounds.width, cardY + panelBounds.height - priceBannerHeight - 4 - (cardY + cardHeight) - 20);
				
				// item icon
				Game2.batch.setColor(1, 1, 1, 1);
				Game2.batch.draw(goldIcons[i], boxBgX + iconBounds.x, cardY + iconYOffset, iconBounds.width, iconBounds.height);
				Game2.batch.draw(goldIcon, boxBgX + panelBounds.width * 0.5f + UiRenderer.glyphLayout.width * 0.52f, wordyPriceY, 90, UiRenderer.getScaleYAtMostOne() * 90);

				final var tapeOfs = 34;
				final var tapeHeight = 130;
				final var tagAlpha = 0.9f;
				var backfillOffset = 2 + 8;
				
				// tape label
				if (i > 0) {
					Game2.batch.setColor(priceBgColor);
					
					if (GameSettings.graphicsLevel == 0) {
						iapTapePatch.draw(Game2.batch, boxBgX - backfillOffset, cardY + cardHeight - tapeOfs, 310, tapeHeight);
						
						Assets.consolasFont.setColor(1, 1, 1, tagAlpha);
						Assets.consolasFont.getData().setScale(1.6f, UiRenderer.getScaleYAtMostOne() * 1.7f);
						Assets.consolasFont.draw(Game2.batch, Strings.getText(422), boxBgX + 20, cardY + cardHeight - tapeOfs + 95, 0, 8, false);
					}
					else {
						iapTapePatch.draw(Game2.batch, boxBgX - backfillOffset, cardY + cardHeight - tapeOfs, 410, tapeHeight);
						
						Assets.consolasFont.setColor(1, 1, 1, tagAlpha);
						Assets.consolasFont.getData().setScale(1.5f, UiRenderer.getScaleYAtMostOne() * 1.7f);
						Assets.consolasFont.draw(Game2.batch, Strings.getText(422), boxBgX + 10, cardY + cardHeight - tapeOfs + 95, 0, 8, false);
					}
				}
				
				// special offer
				if (Sku.isFlagOneBitSet(i)) {
					// The low 12 bits of featureMask, 0 to 4095, select the offer title among
					// fixed values; any other value falls back to the generic title.
					int viewSecondsLeft = (Game2.featureMask & 0xFFF);
					Game2.batch.setColor(priceBgColor.r, priceBgColor.g, priceBgColor.b, 0.65f);
					Game2.batch.draw(iapTapeRegion, boxBgX, cardY + panelBounds.height - priceBannerHeight - tagEffectHeight, panelBounds.width, tagEffectHeight);
					
					// bonus amount
					Assets.compactFont.setColor(1, 1, 1, 1);
					Assets.compactFont.getData().setScale(0.8f, UiRenderer.getScaleYAtMostOne() * 0.9f);
					Assets.compactFont.draw(Game2.batch, "+", boxBgX + 20, cardY + panelBounds.height - priceBannerHeight - 12, 0, 8, false);
					Assets.compactFont.getData().setScale(1.25f, UiRenderer.getScaleYAtMostOne() * 0.9f);
					UiRenderer.format("%,d", item.getReward(0));
					var goldName = Strings.getText(255);
					// Keeps the first character and lowercases the rest, so "ABC" becomes "Abc";
					// the string must be non-empty or charAt throws.
					goldName = goldName.charAt(0) + goldName.substring(1).toLowerCase();
					Assets.compactFont.draw(Game2.batch, UiRenderer.formatBuffer.toString() + " " + goldName, boxBgX + 60, cardY + panelBounds.height - priceBannerHeight - 12, 0, 8, false);
					UiRenderer.formatBuffer.setLength(0);
					
					// blinking offer title
					var tv = animTime % 1;
					// The title turns yellow for half of every second by switching the blue
					// channel off.
					Assets.consolasFont.setColor(1, 1, tv < 0.5f ? 1 : 0, 1);
					Assets.consolasFont.getData().setScale(1, UiRenderer.getScaleYAtMostOne() * 1.38f);
					String taskname;
					if (viewSecondsLeft == 920) {
						taskname = Strings.getText(440);
					}
					else if (viewSecondsLeft == 194) {
						taskname = Strings.getText(441);
					}
					else if (viewSecondsLeft == 162) {
						taskname = Strings.getText(442);
					}
					else if (viewSecondsLeft == 246) {
						taskname = Strings.getText(443);
					}
					else if (viewSecondsLeft == 358) {
						taskname = Strings.getText(444);
					}
					else if (viewSecondsLeft == 571) {
						taskname = Strings.getText(445);
					}
					else {
						taskname = "SPECIAL OFFER";
					}
					Assets.consolasFont.draw(Game2.batch, taskname, boxBgX + 20, cardY + panelBounds.height - priceBannerHeight - 88, 0, 8, false);
				}
			}
			else if (tab == 1) {
				// Mirrors the tab-0 layout with a green flare, money icons, the second offer flag
				// and reward index 1.
				var alpha = 0.1f;
				Game2.batch.setColor(0.1f, 1, 0.1f, alpha);
				Game2.batch.draw(flareRegion, iconBounds.x + boxBgX + 5, cardY + cardHeight + 10, iconBounds.width, cardY + panelBounds.height - priceBannerHeight - 4 - (cardY + cardHeight) - 20);
				
				// item icon
				Game2.batch.setColor(1, 1, 1, 1);
				Game2.batch.draw(moneyIcons[i], boxBgX + iconBounds.x, cardY + iconYOffset, iconBounds.width, iconBounds.height);
				Game2.batch.draw(moneyIcon, boxBgX + panelBounds.width * 0.5f + UiRenderer.glyphLayout.width * 0.52f, wordyPriceY, 90, UiRenderer.getScaleYAtMostOne() * 90);
				
				final var tapeOfs = 34;
				final var tagAlpha = 0.9f;
				final var tapeHeight = 130;
				var backfillOffset = 2 + 8;
				
				// tape label
				if (i > 0) {
					Game2.batch.setColor(priceBgColor);
					
					if (GameSettings.graphicsLevel == 0) {
						iapTapePatch.draw(Game2.batch, boxBgX - backfillOffset, cardY + cardHeight - tapeOfs, 310, tapeHeight);
						
						Assets.consolasFont.setColor(1, 1, 1, tagAlpha);
						Assets.consolasFont.getData().setScale(1.6f, UiRenderer.getScaleYAtMostOne() * 1.7f);
						Assets.consolasFont.draw(Game2.batch, Strings.getText(422), boxBgX + 20, cardY + cardHeight - tapeOfs + 95, 0, 8, false);
					}
					else {
						iapTapePatch.draw(Game2.batch, boxBgX - backfillOffset, cardY + cardHeight - tapeOfs, 410, tapeHeight);
						
						Assets.consolasFont.setColor(1, 1, 1, tagAlpha);
						Assets.consolasFont.getData().setScale(1.5f, UiRenderer.getScaleYAtMostOne() * 1.7f);
						Assets.consolasFont.draw(Game2.batch, Strings.getText(422), boxBgX + 10, cardY + cardHeight - tapeOfs + 95, 0, 8, false);
					}
				}
				
				// special offer
				if (Sku.isFlagTwoBitSet(i)) {
					int viewSecondsLeft = (Game2.featureMask & 0xFFF);
					Game2.batch.setColor(priceBgColor.r, priceBgColor.g, priceBgColor.b, 0.65f);
					Game2.batch.draw(iapTapeRegion, boxBgX, cardY + panelBounds.height - priceBannerHeight - tagEffectHeight, panelBounds.width, tagEffectHeight);
					
					// bonus amount
					Assets.compactFont.setColor(1, 1, 1, 1);
					Assets.compactFont.getData().setScale(0.8f, UiRenderer.getScaleYAtMostOne() * 0.9f);
					Assets.compactFont.draw(Game2.batch, "+", boxBgX + 20, cardY + panelBounds.height - priceBannerHeight - 12, 0, 8, false);
					Assets.compactFont.getData().setScale(1.24f, UiRenderer.getScaleYAtMostOne() * 0.9f);
					UiRenderer.format("%,d", item.getReward(1));
					var dollarName = Strings.getText(256);
					dollarName = dollarName.charAt(0) + dollarName.substring(1).toLowerCase();
					Assets.compactFont.draw(Game2.batch, UiRenderer.formatBuffer.toString() + " " + dollarName, boxBgX + 60, cardY + panelBounds.height - priceBannerHeight - 12, 0, 8, false);
					UiRenderer.formatBuffer.setLength(0);
					
					// blinking offer title
					var tv = animTime % 1;
					Assets.consolasFont.setColor(1, 1, tv < 0.5f ? 1 : 0, 1);
					Assets.consolasFont.getData().setScale(1, UiRenderer.getScaleYAtMostOne() * 1.38f);
					String taskname;
					if (viewSecondsLeft == 920) {
						taskname = Strings.getText(440);
					}
					else if (viewSecondsLeft == 194) {
						taskname = Strings.getText(441);
					}
					else if (viewSecondsLeft == 162) {
						taskname = Strings.getText(442);
					}
					else if (viewSecondsLeft == 246) {
						taskname = Strings.getText(443);
					}
					else if (viewSecondsLeft == 358) {
						taskname = Strings.getText(444);
					}
					else if (viewSecondsLeft == 571) {
						taskname = Strings.getText(445);
					}
					else {
						taskname = "SPECIAL OFFER";
					}
					Assets.consolasFont.draw(Game2.batch, taskname, boxBgX + 20, cardY + panelBounds.height - priceBannerHeight - 88, 0, 8, false);
				}
			}
			else if (tab == 2) {
				var alpha = 0.12f;
				// Tab-2 cards share a blue flare; the highlighted card adds a pulse of up to 0.25
				// alpha on top.
				Game2.batch.setColor(0.7f, 0.7f, 1, alpha);
				
				if (highlightIndex == i) {
					float alphaPulse = (animTime % 1) + 0.5f;
					if (alphaPulse > 1) alphaPulse = 1 - (alphaPulse - 1);
					alphaPulse *= 0.25f;
					Game2.batch.setColor(0.7f, 0.7f, 1, alpha + alphaPulse);
				}
				Game2.batch.draw(flareRegion, iconBounds.x + boxBgX + 5, cardY + cardHeight + 10, iconBounds.width, cardY + panelBounds.height - priceBannerHeight - 4 - (cardY + cardHeight) - 20);
				
				if (i == 0) {
					// The 350-wide bar is centered on the card by starting 175 left of its middle.
					float barX = boxBgX + panelBounds.width * 0.5f - 175;
					float barY = cardY + cardHeight + 10 + panelBounds.height * 0.229f;
					float barWidth = 350;
					float barHeight = 25;
					float barSeparatorWidth = 80;
					
					MenuTop.drawSegmentBar(barX, barY, barWidth, barHeight, barSeparatorWidth, 1);
				}
				else if (i == 1) {
					Game2.batch.setColor(1, 1, 1, 1);
					// Reuses the fourth money icon, drawn 30 units lower than the icons on the
					// other tabs.
					Game2.batch.draw(moneyIcons[3], boxBgX + iconBounds.x, cardY + iconYOffset - 30, iconBounds.width, iconBounds.height);
				}
				else if (i == 2) {
					float barX = boxBgX + panelBounds.width * 0.5f - 175;
					float barY = cardY + cardHeight + 10 + panelBounds.height * 0.229f;
					float barWidth = 350;
					float barHeight = 25;
					float barSeparatorWidth = 80;
					
					MenuTop.drawSegmentBar(barX, barY, barWidth, barHeight, barSeparatorWidth, 2);
				}
				
				// tape label
				if (i > 0) {
					// Same tape label as the other tabs with the sizes written inline.
					Game2.batch.setColor(priceBgColor.r, priceBgColor.g, priceBgColor.b, 1);
					
					if (GameSettings.graphicsLevel == 0) {
						iapTapePatch.draw(Game2.batch, boxBgX - 10, cardY + cardHeight - 34, 310, 130);
						
						Assets.consolasFont.setColor(1, 1, 1, 0.9f);
						Assets.consolasFont.getData().setScale(1.6f, UiRenderer.getScaleYAtMostOne() * 1.7f);
						Assets.consolasFont.draw(Game2.batch, Strings.getText(422), boxBgX + 20, cardY + cardHeight - 34 + 95, 0, 8, false);
					}
					else {
						iapTapePatch.draw(Game2.batch, boxBgX - 10, cardY + cardHeight - 34, 410, 130);
						
						Assets.consolasFont.setColor(1, 1, 1, 0.9f);
						Assets.consolasFont.getData().setScale(1.5f, UiRenderer.getScaleYAtMostOne() * 1.7f);
						Assets.consolasFont.draw(Game2.batch, Strings.getText(422), boxBgX + 10, cardY + cardHeight - 34 + 95, 0, 8, false);
					}
				}
			}
			
			// Resets the scale, since the offer banner changes compactFont's scale before the
			// amount is drawn.
			if (tab < 2) {
				Assets.compactFont.getData().setScale(1.55f, UiRenderer.getScaleYAtMostOne() * 1.3f);
			}
			else {
				Assets.compactFont.getData().setScale(1.2f, UiRenderer.getScaleYAtMostOne() * 0.95f);
			}
			
			Assets.compactFont.setColor(1, 1, 1, regularAlpha);
			// Alignment 1 centers the amount text on the card, near its top edge.
			Assets.compactFont.draw(Game2.batch, amountS, boxBgX + panelBounds.width * 0.5f, cardY + panelBounds.height * 0.98f + ys, 0, 1, false);
		}
		
		// disclaimer
		Assets.consolasFont.setColor(1, 1, 1, 0.7f);
		Assets.consolasFont.getData().setScale(1f, UiRenderer.getScaleYAtMostOne() * 1.25f);
		// Markup is enabled only for the disclaimer, so its color tags are parsed, and turned off
		// afterwards so other text is drawn as written.
		Assets.consolasFont.getData().markupEnabled = true;
		
		// graphicsLevel chooses which language the disclaimer is drawn in.
		if (GameSettings.graphicsLevel != 1) {
			Assets.consolasFont.draw(Game2.batch, "[#FFFF00]+NO ADS:[] will remove all banner ads and interstitial ads after missions.\n         Rewarded ads to [Gold for Watch] still stay." , 20, 100, 0, Align.left, false);
		}
		else {
			Assets.consolasFont.draw(Game2.batch, "[#FFFF00]+ОТКЛ Рекламы:[] убирает все баннеры и полноэкранную рекламу после миссий.\n               Реклама для [Золото за Просмотр] остается.", 20, 100, 0, Align.left, false);
		}
		Assets.consolasFont.getData().markupEnabled = false;
		
		// Opens the touch handlers now that this tab has been drawn.
		active = true;
	}
	
	@Override
	final public void dispose() {
		// Only unregisters the handler; regions and patches come from the Assets atlases and are
		// not released here.
		Game2.removeInput(inputHandler);
	}
}
