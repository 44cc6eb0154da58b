/*
 * Lets the player bind gamepad inputs to six slots in GameSettings.controllerBindings by pressing
 * a button or pushing an axis for each slot in turn. The constructor makes sure the bindings array
 * exists and has all six entries, finds the gamepad and attaches a listener that writes each
 * captured input into the listener's current slot. update runs once per frame: it checks whether
 * the listener has finished, moves to the next slot or wraps back to unmapped ones, and handles
 * the back and next buttons. render draws the current slot and its binding, and dispose detaches
 * the listener, so the calls go: construct, then update and render each frame, then dispose.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

public final class GamePadMappingDialog {

	private Controller gamePad = null;
	private GamePadMappingDialog.GamePadMappingListener listener = null;

	private TextureAtlas.AtlasRegion background;
	private TextureAtlas.AtlasRegion buttonRegion;
	private Rectangle backButtonBounds;
	private Rectangle nextButtonBounds;

	/**
	 * Fade-in factor from 0 to 1, multiplied into every font alpha in render.
	 */
	private float alpha;
	/**
	 * Index into controllerBindings of the slot shown and being captured; update keeps it within
	 * 0..5.
	 */
	private int slot;
	/**
	 * Negative means walk through all slots; 0..5 means map only that slot and close once it is
	 * captured.
	 */
	private int fixedSlot;
	/**
	 * Set once the forward pass has gone past the last slot and found unmapped slots; after that,
	 * update only jumps between unmapped slots.
	 */
	private boolean wrapped;


	/**
	 * Captures one input per reset into controllerBindings[currentSlot]: axisX 2 marks a button
	 * with axisY as its code, axisX 1 marks an axis with axisY as the axis code and deadzone as
	 * its sign, and axisX 0 marks an empty slot.
	 */
	private static final class GamePadMappingListener implements ControllerListener {

		private boolean done;
		private boolean mapped;
		private int currentSlot;


		private GamePadMappingListener() {
			done = false;
			mapped = false;
		}

		/**
		 * Must be called before each capture; clearing both flags lets the callbacks write again.
		 */
		public final void reset(int currentSlot) {
			Game2.logTrace();
			this.currentSlot = currentSlot;
			done = false;
			mapped = false;
		}

		/**
		 * The button path sets both flags on release. The axis path sets done when the axis is
		 * pushed past 0.9 and mapped only once it is back near centre, so the dialog does not
		 * advance while the stick is still held over.
		 */
		public final boolean isComplete() {
			return done && mapped;
		}

		/**
		 * True if any slot still has axisX 0.
		 */
		public static boolean hasUnmappedSlot() {
			Game2.logTrace();
			for (int i = 0; i < GameSettings.controllerBindings.length; ++i) {
				if (GameSettings.controllerBindings[i].axisX == 0) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Returns 0 when no slot is empty, so callers check hasUnmappedSlot first.
		 */
		public static int firstUnmappedSlot() {
			for (int i = 0; i < GameSettings.controllerBindings.length; ++i) {
				if (GameSettings.controllerBindings[i].axisX == 0) {
					return i;
				}
			}
			return 0;
		}

		//--------------------------------------------------------------------------------
		//  Controller
		//--------------------------------------------------------------------------------

		@Override
		public final void connected(Controller controller) {
			new StringBuilder("GamePadMappingListener.connected:").append(controller.getName());
			Game2.logTrace();
		}

		@Override
		public final void disconnected(Controller controller) {
			new StringBuilder("GamePadMappingListener.disconnected:").append(controller.getName());
			Game2.logTrace();
		}

		@Override
		public final boolean buttonDown(Controller controller, int buttonCode) {
			new StringBuilder("GamePad: listener.buttonDown. controller:").append(controller.getName())
					.append(", code:").append(buttonCode)
					.append(", isDone:").append(done)
					.append(", isMapped:").append(mapped)
					.append(", len:").append(GameSettings.controllerBindings.length);
			Game2.logTrace();
			// The loop first empties any slot already bound to this button, so one button never
			// ends up on two slots. For example, if button 3 sits on slot 1 and is pressed while
			// currentSlot is 4, slot 1 is cleared and slot 4 gets axisX 2, axisY 3.
			if (!done || !mapped) {
				for (int i = 0; i < GameSettings.controllerBindings.length; ++i) {
					if (GameSettings.controllerBindings[i].axisX == 2
							&& GameSettings.controllerBindings[i].axisY == buttonCode) {
						GameSettings.controllerBindings[i].axisX = 0;
						GameSettings.controllerBindings[i].axisY = 0;
						GameSettings.controllerBindings[i].deadzone = 0;
					}
				}
				GameSettings.controllerBindings[currentSlot].axisX = 2;
				GameSettings.controllerBindings[currentSlot].axisY = buttonCode;
				GameSettings.controllerBindings[currentSlot].deadzone = 0;
			}
			return false;
		}

		@Override
		public final boolean buttonUp(Controller controller, int buttonCode) {
			new StringBuilder("GamePad: listener.buttonUp. controller:").append(controller.getName())
					.append(", code:").append(buttonCode)
					.append(", isDone:").append(done)
					.append(", isMapped:").append(mapped)
					.append(", len:").append(GameSettings.controllerBindings.length);
			Game2.logTrace();
			// Any release completes the capture, whether or not the matching press was seen since
			// the last reset.
			done = true;
			mapped = true;
			return false;
		}

		@Override
		public final boolean axisMoved(Controller controller, int axisCode, float value) {
			new StringBuilder("GamePad: listener.axisMoved. controller:").append(controller.getName())
					.append(", axisCode:").append(axisCode)
					.append(", isDone:").append(done)
					.append(", isMapped:").append(mapped)
					.append(", len:").append(GameSettings.controllerBindings.length);
			Game2.logTrace();
			if (!done || !mapped) {
				// The ±0.9 threshold ignores small drift. Keeping the sign lets the two directions
				// of one axis go to different slots: axis 1 at +0.95 stores deadzone 1, and at
				// -0.95 it stores -1 and clears only a slot with that same sign.
				if (value > 0.9f || value < -0.9f) {
					int sign = value > 0 ? 1 : -1;
					for (int i = 0; i < GameSettings.controllerBindings.length; ++i) {
						if (GameSettings.controllerBindings[i].axisX == 1
								&& GameSettings.controllerBindings[i].axisY == axisCode
								&& GameSettings.controllerBindings[i].deadzone == sign) {
							GameSettings.controllerBindings[i].axisX = 0;
							GameSettings.controllerBindings[i].axisY = 0;
							GameSettings.controllerBindings[i].deadzone = 0;
						}
					}
					GameSettings.controllerBindings[currentSlot].axisX = 1;
					GameSettings.controllerBindings[currentSlot].axisY = axisCode;
					GameSettings.controllerBindings[currentSlot].deadzone = sign;
					done = true;
				}
				// This can't hold in the call that set done, since that value was beyond ±0.9, so
				// mapped waits for a later event inside ±0.1.
				if (done && value < 0.1f && value > -0.1f) {
					mapped = true;
				}
			}
			return false;
		}

		@Override
		public final boolean povMoved(Controller controller, int povCode, PovDirection value) {
			new StringBuilder("GamePad: listener.povMoved. controller:").append(controller.getName())
					.append(", povCode:").append(povCode)
					.append(", value:").append(value);
			Game2.logTrace();
			return false;
		}

		@Override
		public final boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
			new StringBuilder("GamePad: listener.xSliderMoved. controller:").append(controller.getName())
					.append(", sliderCode:").append(sliderCode)
					.append(", value:").append(value);
			Game2.logTrace();
			return false;
		}

		@Override
		public final boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
			new StringBuilder("GamePad: listener.ySliderMoved. controller:").append(controller.getName())
					.append(", sliderCode:").append(sliderCode)
					.append(", value:").append(value);
			Game2.logTrace();
			return false;
		}

		@Override
		public final boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
			new StringBuilder("GamePad: listener.accelerometerMoved. controller:").append(controller.getName())
					.append(", accelerometerCode:").append(accelerometerCode)
					.append(", valueX:").append(value.x)
					.append(", valueY:").append(value.y)
					.append(", valueZ:").append(value.z);
			Game2.logTrace();
			return false;
		}

	}

	//--------------------------------------------------------------------------------
	//	Public API
	//--------------------------------------------------------------------------------

	GamePadMappingDialog(int fixedSlot) {
		this.fixedSlot = fixedSlot;
		// An out-of-range fixedSlot leaves slot at its default of 0.
		if (fixedSlot >= 0 && fixedSlot < 6) {
			slot = fixedSlot;
		}
		wrapped = false;

		background = Assets.menuAtlas.findRegion("screen-fill");
		buttonRegion = Assets.menuAtlas.findRegion("menu-btn");
		backButtonBounds = new Rectangle(50, 50, 500, 140);
		nextButtonBounds = new Rectangle(1370, 50, 500, 140);

		// Create the controller bindings if missing
		if (GameSettings.controllerBindings == null) {
			GameSettings.controllerBindings = new GameSettings.ControllerBinding[6];
		}
		for (int i = 0; i < GameSettings.controllerBindings.length; ++i) {
			if (GameSettings.controllerBindings[i] == null) {
				GameSettings.controllerBindings[i] = new GameSettings.ControllerBinding(i + 1);
			}
		}

		// Find the gamePad
		gamePad = Game2.findGamepad();
		if (gamePad != null) {
			new StringBuilder("GamePadMappingDlg: found gamePad :").append(gamePad.getName());
			Game2.logTrace();
			listener = new GamePadMappingListener();
			gamePad.addListener(listener);
			// Walk mode starts capturing at slot 0. Without a gamepad the listener stays null and
			// only the next button moves between slots.
			if (fixedSlot < 0) {
				listener.reset(0);
			} else {
				listener.reset(slot);
			}
		}
	}

	// Returns 1 while the dialog stays open, 2 when it is done
	public final int update(float delta, boolean touched) {
		int status = 1;
		// For example, delta 0.016 adds about 8.2, so alpha clamps to 1 on the first frame.
		if (alpha < 1.0f) {
			alpha += delta * 8 * 64;
			if (alpha > 1.0f) {
				alpha = 1.0f;
			}
		}
		if (listener != null) {
			if (listener.isComplete()) {
				// In walk mode, slots 0..5 advance one by one. Past 5, the dialog wraps to the
				// first unmapped slot if there is one; otherwise it steps back to 5 so render
				// still indexes a valid slot, and it closes.
				if (fixedSlot < 0) {
					if (!wrapped) {
						++slot;
						if (slot < 6) {
							listener.reset(slot);
						} else if (GamePadMappingListener.hasUnmappedSlot()) {
							wrapped = true;
							slot = GamePadMappingListener.firstUnmappedSlot();
							listener.reset(slot);
						} else {
							--slot;
							status = 2;
						}
					} else {
						// After wrapping, each completed capture jumps to the next unmapped slot
						// until none are left.
						if (GamePadMappingListener.hasUnmappedSlot()) {
							slot = GamePadMappingListener.firstUnmappedSlot();
							listener.reset(slot);
						} else {
							status = 2;
						}
					}
				} else {
					status = 2;
				}
			}
		}
		if (Game2.touchPending || touched) {
			// Unprojecting turns screen pixels into UI camera coordinates, the same space as the
			// button rectangles.
			Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (GeometryUtil.isPointInside(backButtonBounds, Game2.touchPoint.x, Game2.touchPoint.y)) {
				status = 2;
			} else if (GeometryUtil.isPointInside(nextButtonBounds, Game2.touchPoint.x, Game2.touchPoint.y)) {
				// Next skips the current slot without capturing anything. At the last slot it
				// closes, and the decrement keeps slot at 5.
				if (fixedSlot < 0) {
					++slot;
					if (slot < 6) {
						if (listener != null) {
							listener.reset(slot);
						}
					} else {
						--slot;
						status = 2;
					}
				} else {
					status = 2;
				}
			}

			// The touched flag always closes the dialog
			if (touched) {
				status = 2;
			}
		}
		return status;
	}

	/**
	 * Passing false lets the caller draw this inside its own batch begin/end pair.
	 */
	public final void render(boolean beginAndEnd) {
		Gdx.gl.glDisable(GL20.GL_CULL_FACE);
		if (beginAndEnd) {
			Game2.batch.setProjectionMatrix(Game2.uiCamera.combined);
			Game2.batch.begin();
		}

		Game2.batch.setColor(0.1f, 0.1f, 0.14f, 1);
		Game2.batch.draw(background, -1, 0, 1922, 1200);

		UiRenderer.drawTitledPanelAt(0, 0, 1920, 1090, Strings.getText(477));

		// Draw gamepad name
		Assets.consolasFont.setColor(0.6078431373f, 0.6078431373f, 0.6078431373f, 1.0f * alpha);
		Assets.consolasFont.getData().setScale(1.5f, 1.5f * UiRenderer.getScaleY());
		Assets.consolasFont.draw(Game2.batch, gamePad != null ? gamePad.getName() : "", 960, 990, 0, Align.center, false);
		Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f * alpha);
		Assets.consolasFont.getData().setScale(1.85f, 1.85f * UiRenderer.getScaleY());
		String caption = "";
		boolean colorYellow = false;
		// The caption comes from the binding's index. Indexes 5 and 6 also switch the prompt to
		// text 478 instead of 479.
		switch (GameSettings.controllerBindings[slot].index) {
			case 1 :
				caption += Strings.getText(465);
				break;
			case 2 :
				caption += Strings.getText(466);
				break;
			case 3 :
				caption += Strings.getText(467);
				break;
			case 4 :
				caption += Strings.getText(468);
				break;
			case 5 :
				caption += Strings.getText(469);
				colorYellow = true;
				break;
			case 6 :
				caption += Strings.getText(470);
				colorYellow = true;
				break;
		}
		Assets.consolasFont.getData().setScale(1.7f, 1.7f * UiRenderer.getScaleY());
		if (colorYellow) {
			Assets.consolasFont.draw(Game2.batch, Strings.getText(478), 960, 750, 0, Align.center, false);
		} else {
			Assets.consolasFont.draw(Game2.batch, Strings.getText(479), 960, 750, 0, Align.center, false);
		}
		Assets.consolasFont.setColor(1.0f, 1.0f, 0.215686275f, 1.0f * alpha);
		Assets.consolasFont.draw(Game2.batch, caption, 960, 665, 0, Align.center, false);
		Assets.consolasFont.setColor(0.6078431373f, 0.6078431373f, 0.6078431373f, 1.0f * alpha);
		// Shows the slot's current binding: a button as text 473 plus its code, an axis as text
		// 472 plus a +/- sign taken from deadzone and then the axis code. An empty slot shows
		// nothing.
		if (GameSettings.controllerBindings[slot].axisX == 2) {
			Assets.consolasFont.draw(Game2.batch, Strings.getText(473) + GameSettings.controllerBindings[slot].axisY, 960, 580, 0, Align.center, false);
		} else if (GameSettings.controllerBindings[slot].axisX == 1) {
			String controlType = "";
			if (GameSettings.controllerBindings[slot].deadzone == 1) {
				controlType = "+";
			} else if (GameSettings.controllerBindings[slot].deadzone == -1) {
				controlType = "-";
			}
			Assets.consolasFont.draw(Game2.batch, Strings.getText(472) + controlType + GameSettings.controllerBindings[slot].axisY, 960, 580, 0, Align.center, false);
		}

		UiRenderer.drawLightButton(Strings.getText(223), backButtonBounds);
		UiRenderer.drawLightButton(Strings.getText(480), nextButtonBounds);

		if (beginAndEnd) {
			Game2.batch.end();
		}
	}


	/**
	 * Detaching the listener stops it from writing bindings. A second call does nothing because
	 * gamePad is already null.
	 */
	public final void dispose() {
		if (gamePad != null) {
			gamePad.removeListener(listener);
			listener = null;
			gamePad = null;
			Game2.logTrace();
		}
	}
}
