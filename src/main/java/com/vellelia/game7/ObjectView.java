/*
 * Shows one tank model standing in a garage in a 3D preview. The camera orbits the origin, turning
 * on its own, and can be dragged to change yaw and pitch. All state is static. open builds the
 * viewport, renderer, touch handler, garage and ten decal players the first time, and later calls
 * only move the touch area. Tank changes are requested through requestTank or setPendingTank and
 * carried out by the next update, which also releases the replaced model, positions the camera and
 * queues renderables for render. dispose releases everything and restores the starting values, so
 * the next open builds afresh.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class ObjectView {
    /**
     * Camera distance from the origin: 8 in view mode 1, 5 otherwise; open and resize set it
     * again.
     */
    static float cameraDistance = 5.0F;
    private static Viewport viewport;
    private static Tank tankModel;
    private static Tank garageModel;
    private static Tank oldTankModel;
    private static Renderer renderer;
    private static Rectangle touchArea;
    private static int objectId = -1;
    /**
     * -1000 means no tank change is waiting; any other value, including -1 or an out-of-range id,
     * is passed to loadTank by the next update.
     */
    private static int pendingTankId = -1000;
    private static int viewMode = 0;
    private static float yaw = 0.0F;
    /**
     * Automatic yaw rate in degrees per second; its sign flips on a swipe at release.
     */
    private static float spinSpeed = 15.0F;
    /**
     * Camera elevation in degrees, kept between 1 and 180 while dragging.
     */
    private static float pitch = 25.0F;
    private static InputAdapter inputHandler;
    private static boolean dragging = false;
    private static float lastTouchX = 0.0F;
    private static float lastTouchY = 0.0F;
    private static float dragDeltaX = 0.0F;
    private static float dragDeltaY = 0.0F;
    private static Player[] tanks;

    static void open(int mode, float areaY, float areaWidth, float areaHeight) {
        Game2.logTrace();
        viewMode = mode;
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        // View mode 1 gives the viewport 58% of the screen width, so 1000 px leaves 580, and moves
        // the camera back to 8 units.
        if(viewMode == 1) {
            width *= 0.58F;
            cameraDistance = 8.0F;
        } else {
            cameraDistance = 5.0F;
        }

        if(viewport == null) {
            viewport = new ExtendViewport(width, height, Game2.worldCamera);
            Game2.logTrace();
        }

        viewport.update((int)width, (int)height, false);
        if(tanks == null) {
            Game2.logTrace();
            tanks = new Player[10];

            for(int i = 0; i < tanks.length; ++i) {
                // Ten decal players, each with a random value from 1 to 6; update gives a player a
                // fresh value whenever its own update returns false.
                tanks[i] = new Player(6, (float)(UiRenderer.random.nextInt(6) + 1));
            }
        }

        // A non-null renderer marks that the one-time setup has run; after that, only the touch
        // area is refreshed.
        if(renderer == null) {
            Game2.logTrace();
            renderer = new DecalRenderer();
            renderer.setDefaultBlend();
            touchArea = new Rectangle(0.0F, areaY, areaWidth, areaHeight);
            inputHandler = new InputAdapter() {
                @Override
                public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
                    // The hit test uses UI camera coordinates, while the stored touch positions
                    // and deltas stay in screen pixels.
                    Game2.uiCamera.unproject(Game2.touchPoint.set((float)screenX, (float)screenY, 0.0F));
                    if(GeometryUtil.isPointInside(ObjectView.touchArea, Game2.touchPoint.x, Game2.touchPoint.y)) {
                        ObjectView.dragging = true;
                        ObjectView.lastTouchX = (float)screenX;
                        ObjectView.lastTouchY = (float)screenY;
                        ObjectView.dragDeltaX = 0.0F;
                        ObjectView.dragDeltaY = 0.0F;
                    }

                    // Each handler returns false so other input processors still receive the
                    // event.
                    return false;
                }

                @Override
                public final boolean touchDragged(int screenX, int screenY, int pointer) {
                    // Keeps only the most recent step between two drag events, not a running
                    // total; update reads it while dragging is set.
                    ObjectView.dragDeltaX = (float)screenX - ObjectView.lastTouchX;
                    ObjectView.dragDeltaY = (float)screenY - ObjectView.lastTouchY;
                    ObjectView.lastTouchX = (float)screenX;
                    ObjectView.lastTouchY = (float)screenY;
                    return false;
                }

                @Override
                public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
                    ObjectView.dragging = false;
                    ObjectView.lastTouchX = (float)screenX;
                    ObjectView.lastTouchY = (float)screenY;
                    Game2.uiCamera.unproject(Game2.touchPoint.set((float)screenX, (float)screenY, 0.0F));
                    // a swipe against the current spin direction reverses it
                    if(GeometryUtil.isPointInside(ObjectView.touchArea, Game2.touchPoint.x, Game2.touchPoint.y) && (ObjectView.dragDeltaX > 0.0F && ObjectView.spinSpeed > 0.0F || ObjectView.dragDeltaX < 0.0F && ObjectView.spinSpeed < 0.0F)) {
                        ObjectView.spinSpeed = -ObjectView.spinSpeed;
                    }

                    return false;
                }
            };
            Game2.addInput(inputHandler);
            garageModel = new Tank();
            garageModel.loadConfig("objects/garage.object");
            garageModel.setTargetPosition(0.0F, 0.0F, 0.0F);
            // finishLoading blocks until queued assets are loaded, so the garage parts exist
            // before part 1 is changed and bounds are computed.
            Assets.assetManager.finishLoading();
            // Part 1 stays hidden and one unit lower until loadTank places a tank and sizes it to
            // the tank's footprint.
            garageModel.parts[1].enabled = false;
            garageModel.parts[1].selected = true;
            garageModel.parts[1].lit = false;
            garageModel.parts[1].fogEnabled = false;
            garageModel.parts[1].colorMultEnabled = true;
            garageModel.parts[1].textureShiftEnabled = false;
            garageModel.parts[1].translation.y -= 1.0F;
            garageModel.computeBounds();
            // Places the camera at (0, 0.2, distance), tilts it by pitch about X, turns it by yaw
            // about Y and aims it at the origin; update and loadTank repeat these steps.
            Game2.worldCamera.position.set(0.0F, 0.2F, cameraDistance);
            Game2.worldCamera.position.rotate(-pitch, 1.0F, 0.0F, 0.0F);
            Game2.worldCamera.position.rotate(yaw, 0.0F, 1.0F, 0.0F);
            Game2.worldCamera.lookAt(0.0F, 0.0F, 0.0F);
            Game2.worldCamera.near = 0.01F;
            Game2.worldCamera.far = 300.0F;
            Game2.worldCamera.update();
        } else {
            touchArea.set(0.0F, areaY, areaWidth, areaHeight);
        }

    }

    public static void resize() {
        if(renderer != null) {
            float width = Gdx.graphics.getWidth();
            float height = Gdx.graphics.getHeight();
            // Uses the same sizing rules as open, and does nothing before open has created the
            // renderer.
            if(viewMode == 1) {
                width *= 0.58F;
                cameraDistance = 8.0F;
            } else {
                cameraDistance = 5.0F;
            }

            if(viewport == null) {
                viewport = new ExtendViewport(width, height, Game2.worldCamera);
                Game2.logTrace();
            }

            viewport.update((int)width, (int)height, false);
        }
    }

    public static void reloadTextures() {
        if(tankModel != null) {
            int i;
            for(i = 0; i < tankModel.parts.length; ++i) {
                tankModel.parts[i].reloadTextures();
            }

            // Reloads every part, waits for the asset manager to finish, and only then binds, so
            // binding sees loaded textures.
            Assets.assetManager.finishLoading();

            for(i = 0; i < tankModel.parts.length; ++i) {
                tankModel.parts[i].bindTextures();
            }
        }

    }

    static void applyTint(int tintId) {
        if(tankModel != null) {
            // Tint 0 clears selection on parts from index 2 up. Other ids pass
            // TankBalance.skinTint(tintId) to setPartPosition starting at part 2. Parts 0 and 1
            // are untouched either way.
            if(tintId == 0) {
                for(int i = 2; i < tankModel.parts.length; ++i) {
                    tankModel.parts[i].setSelected(false);
                }

            } else {
                tankModel.setPartPosition(TankBalance.skinTint(tintId), 2);
            }
        }
    }

    static void applySkin(int skinId) {
        if(tankModel != null) {
            if(skinId == 0) {
                // Skin 0 passes null as the path. Either way, loading finishes before each part
                // from index 2 that has a skinTextureName takes its texture from the asset
                // manager.
                tankModel.loadTextures((String)null, 2);
            } else {
                tankModel.loadTextures(TankBalance.skinPath(skinId), 2);
            }

            Assets.assetManager.finishLoading();
            Tank model = tankModel;

            for(int i = 2; i < model.parts.length; ++i) {
                ModelObject part;
                if((part = model.parts[i]).skinTextureName != null) {
                    part.skinTexture = Assets.assetManager.get(part.skinTextureName, Texture.class);
                }
            }

        }
    }

    static void setTankAndLoad(int tankId) {
        (new StringBuilder("ObjectView.setTankAndLoad m_objectID : ")).append(objectId).append(", tank_id : ").append(tankId);
        Game2.logTrace();
        requestTank(tankId);
    }

    static void setPendingTank(int tankId) {
        pendingTankId = tankId;
    }

    static void requestTank(int tankId) {
        // Requesting the tank already shown leaves any pending request unchanged.
        if(tankId != objectId) {
            pendingTankId = tankId;
        }
    }

    static void loadTank(int tankId) {
        (new StringBuilder("ObjectView.loadTank m_objectID : ")).append(objectId).append(", tank_id : ").append(tankId);
        Game2.logTrace();
        // Valid tank ids are 0 to 12; the spec table is indexed from 1, so id 0 reads spec 1.
        if(tankId >= 0 && tankId < 13) {
            if(tankId != objectId) {
                objectId = tankId;
                String modelPath = TankTable.getTankSpec(tankId + 1).modelPath;
                if(tankModel != null) {
                    // The replaced model is only set aside here; update releases it right after
                    // this call returns.
                    oldTankModel = tankModel;
                    tankModel = null;
                }

                Game2.logTrace();
                tankModel = new Tank();
                tankModel.loadConfig(modelPath);
                tankModel.setTargetPosition(0.0F, 0.0F, 0.0F);
                Assets.assetManager.finishLoading();
                tankModel.computeBounds();
                tankModel.setHeading(0.0F);
                // stand the tank on top of the garage floor
                tankModel.transform.translate(0.0F, garageModel.parts[0].worldBounds.max.y - tankModel.bounds.min.y * tankModel.scale.y, 0.0F);
                tankModel.update(0.0F, renderer);
                garageModel.parts[1].enabled = true;
                garageModel.parts[1].translation.y = -0.43F;
                // Sizes part 1 to 60% of the tank's scaled width and 50% of its scaled depth.
                garageModel.parts[1].scale.x = tankModel.bounds.getWidth() * tankModel.scale.x * 0.6F;
                garageModel.parts[1].scale.z = tankModel.bounds.getDepth() * tankModel.scale.z * 0.5F;
                garageModel.parts[1].updateTransform();
                Game2.worldCamera.position.set(0.0F, 0.2F, cameraDistance);
                Game2.worldCamera.position.rotate(-pitch, 1.0F, 0.0F, 0.0F);
                Game2.worldCamera.position.rotate(yaw, 0.0F, 1.0F, 0.0F);
                Game2.worldCamera.lookAt(0.0F, 0.0F, 0.0F);
                Game2.worldCamera.near = 0.01F;
                Game2.worldCamera.far = 300.0F;
                Game2.worldCamera.update();
            }
        } else {
            // Any other id, such as -1, removes the tank and hides part 1 again.
            if(tankModel != null) {
                oldTankModel = tankModel;
                tankModel = null;
            }

            objectId = tankId;
            garageModel.parts[1].enabled = false;
            garageModel.parts[1].translation.y = -1.0F;
            garageModel.parts[1].updateTransform();
        }

        int selected = GameSettings.tankInUse.get();
        // Resets a stored selection of 13 or more to tank 0.
        if(selected >= 13) {
            GameSettings.tankInUse.set(0);
            selected = 0;
        }

        // Applies the saved skin and tint only when the shown tank is the one in use.
        if(objectId == selected && selected >= 0) {
            applySkin(GameSettings.lanes[selected].skin.get());
            applyTint(GameSettings.lanes[selected].tint.get());
        }

    }

    static int update(float delta) {
        // Returns 1 while the user is dragging, else 0.
        int dragState = 0;
        if(pendingTankId != -1000) {
            Game2.logTrace();
            loadTank(pendingTankId);
            pendingTankId = -1000;
        }

        if(oldTankModel != null) {
            try {
                Game2.logTrace();
                oldTankModel.release();
            } catch (Exception e) {
                Game2.logCrash("ObjectView.update()->m_object2.dispose()", e);
            }

            oldTankModel = null;
        }

        if(!dragging) {
            yaw += spinSpeed * delta;
        } else {
            dragState = 1;
            // Each pixel of vertical drag adds 0.11 degrees of pitch; each pixel of horizontal
            // drag turns yaw 0.11 degrees the opposite way.
            pitch += dragDeltaY * 0.11F;
            if(pitch < 1.0F) {
                pitch = 1.0F;
            } else if(pitch > 180.0F) {
                pitch = 180.0F;
            }

            yaw -= dragDeltaX * 0.11F;
        }

        // Keeps yaw near the range -360 to 360 by removing at most one turn per frame.
        if(yaw > 360.0F) {
            yaw -= 360.0F;
        }

        if(yaw < -360.0F) {
            yaw += 360.0F;
        }

        // Resets up to +Y before lookAt, which builds the view from the current up vector.
        Game2.worldCamera.up.set(0.0F, 1.0F, 0.0F);
        Game2.worldCamera.position.set(0.0F, 0.2F, cameraDistance);
        Game2.worldCamera.position.rotate(-pitch, 1.0F, 0.0F, 0.0F);
        Game2.worldCamera.position.rotate(yaw, 0.0F, 1.0F, 0.0F);
        Game2.worldCamera.lookAt(0.0F, 0.0F, 0.0F);
        Game2.worldCamera.update();
        if(tankModel != null) {
            renderer.addRenderables(tankModel);
        }

        if(garageModel != null) {
            renderer.addRenderables(garageModel);
        }

        if(tanks != null) {
            for(int i = 0; i < tanks.length; ++i) {
                if(!tanks[i].update(delta)) {
                    tanks[i].configure(6, (float)(UiRenderer.random.nextInt(6) + 1));
                }

                renderer.add2(tanks[i].decal);
            }
        }

        return dragState;
    }

    static void render() {
        // Sets the shared unit scale; the drawing below runs only after open has created the
        // viewport.
        BattleDirector.unitScale.set(1.41F, 1.41F, 1.41F);
        if(viewport != null) {
            viewport.apply();
            Gdx.gl.glEnable(GL20.GL_CULL_FACE);
            Gdx.gl.glCullFace(GL20.GL_BACK);
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
            Gdx.gl.glDepthFunc(GL20.GL_LESS);
            Gdx.gl.glDepthMask(true);
            // The opaque pass writes stencil value 1 wherever a fragment passes the depth test,
            // marking the model's pixels.
            Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
            Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 255);
            Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);
            renderer.renderOpaque(Game2.worldCamera);
            Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glDisable(GL20.GL_CULL_FACE);
            // The blended pass runs without depth writes or culling, so translucent faces are
            // tested against opaque depth but do not hide each other.
            Gdx.gl.glDepthMask(false);
            renderer.renderBlendedGroups(Game2.worldCamera);
            renderer.reset();
            renderer.flush();
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            Gdx.gl.glDisable(GL20.GL_CULL_FACE);
        }

    }

    /**
     * Adds the handler built by open to the game's input again; before open or after dispose, the
     * handler is null.
     */
    public static void attachInput() {
        Game2.addInput(inputHandler);
    }

    public static void dispose() {
        if(garageModel != null) {
            garageModel.release();
            garageModel = null;
        }

        if(tankModel != null) {
            tankModel.release();
            tankModel = null;
        }

        if(oldTankModel != null) {
            oldTankModel.release();
            oldTankModel = null;
        }

        // Restores each field to its starting value so the next open begins with a fresh view.
        objectId = -1;
        pendingTankId = -1000;
        viewMode = 0;
        yaw = 0.0F;
        spinSpeed = 15.0F;
        pitch = 25.0F;
        dragging = false;
        lastTouchX = 0.0F;
        lastTouchY = 0.0F;
        dragDeltaX = 0.0F;
        dragDeltaY = 0.0F;
        if(renderer != null) {
            renderer.dispose();
            renderer = null;
        }

        // With renderer and viewport cleared, the next open repeats the full setup.
        Game2.removeInput(inputHandler);
        inputHandler = null;
        viewport = null;
        touchArea = null;
        if(tanks != null) {
            for(int i = 0; i < tanks.length; ++i) {
                tanks[i] = null;
            }

            tanks = null;
        }

    }
}
