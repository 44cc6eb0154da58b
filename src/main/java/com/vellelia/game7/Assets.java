/*
 * Holds the game's shared graphics and audio resources in static fields, with the static methods
 * that load, play and release them. load() creates atlases, fonts, textures and shaders and queues
 * more files on an AssetManager. playBeepLoad() loads the battle sounds for an armor level,
 * rebuildRenderTargets() builds the shadow and light frame buffers for the current graphics mode,
 * and dispose5() disposes held resources field by field. Most sound methods branch on
 * audioBackend: integer ids are handed to it when it is set, and Sound objects or pooled Music
 * from SoundMusic are used when it is null. Positioned effects derive volume and pan from the
 * offset to Game2.worldCamera, while the music methods share a current track index and a set of
 * paused flags.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Every member is static and the class acts as a global registry, so the order of load(),
 * playBeepLoad() and rebuildRenderTargets() decides which fields are non-null when other code
 * reads them.
 */
public final class Assets {

	public static Texture shotTracesTexture;
	public static Texture bgPatternTexture;

	public static FrameBuffer spareBuffer;
	public static ShaderProgram spareShader;

	// shadow render targets: model shadow map, world shadow map, blurred shadow map, light map
	public static FrameBuffer shadowMapBuffer;
	public static FrameBuffer worldShadowBuffer;
	public static FrameBuffer blurredShadowBuffer;
	public static FrameBuffer lightMapBuffer;

	public static int spareInt1;
	public static int spareInt2;

	public static Texture lightningTexture;
	public static Texture electroExplosionTexture;

	public static TextureAtlas.AtlasRegion trackMarkRegion;

	public static Texture spareTexture;
	public static Texture fallbackTexture;
	public static Texture glowTexture;
	public static TextureRegion padRegionLarge;
	public static TextureRegion padRegionSmall;

	// render target sizes (width = height)
	public static int shadowMapSize = 64;
	/**
	 * Both defaults are overwritten by rebuildRenderTargets from GameSettings, and
	 * createFrameBuffer may halve either one when a buffer of the requested size cannot be
	 * created.
	 */
	public static int blurMapSize = 1024;

	/**
	 * Fixed light-view camera, rebuilt by rebuildRenderTargets in any nonzero graphics mode and
	 * nulled at the start of each rebuild.
	 */
	public static OrthographicCamera lightCamera;
	/**
	 * Replaced on each updateLightCamera call with a camera placed along BattleDirector.lightDir.
	 */
	public static OrthographicCamera chaseCamera;
	public static ShaderProgram shadowGenShader;
	/**
	 * Created only when Gdx.gl30 is non-null, so it stays null on contexts without it.
	 */
	public static ShaderProgram shadowGenShaderV300;
	public static ShaderProgram shadowBlurXShader;
	public static ShaderProgram shadowBlurYShader;
	public static Mesh quadMesh;
	public static OrthographicCamera orthoCamera;

	/**
	 * When non-null, the effect methods play by integer id through this object, and load() and
	 * playBeepLoad() fill ids instead of creating Sound and SoundMusic objects; when null the
	 * reverse holds. Both loaders read it, so it has to be set before they run.
	 */
	public static ResourceIndex audioBackend = null;
	private static Assets.SoundMusic ionCannonSound3;
	private static Assets.SoundMusic energyShieldSound;
	private static Assets.SoundMusic explosionSound1;
	private static Assets.SoundMusic explosionSound2;
	private static Assets.SoundMusic explodeSound;
	private static Assets.SoundMusic missileSound1;
	private static Assets.SoundMusic missileSound2;
	private static Assets.SoundMusic collisionSound;
	private static Sound completeSound;
	private static Sound bumSound;
	private static Sound[] windSounds;
	/**
	 * Millisecond timestamps of the last fallen-tree and collision sounds, used to throttle them;
	 * playBeepLoad resets both to 0.
	 */
	private static long fallenTreeTime = 0;
	private static long collisionTime = 0;
	private static Assets.SoundMusic fallenTreeSound;
	/**
	 * Menu sound ids from audioBackend.indexOfName, -1 until load() assigns them on the backend
	 * path.
	 */
	private static int tickId = -1;
	private static int claimId = -1;
	private static int slideId = -1;
	private static int buyId = -1;
	private static int levelUpId = -1;
	private static int stageUpId = -1;
	private static int engineIdle0Id = -1;
	private static int engineIdle1Id = -1;
	private static int engineIdle3Id = -1;
	private static int beepId = -1;
	private static int tickSfxId = -1;
	private static int tankFire1Id = -1;

	public static Assets.SoundMusic tickMenuSound;
	public static Assets.SoundMusic claimSound;
	public static Assets.SoundMusic slideSound;
	public static Assets.SoundMusic buySound;
	public static Assets.SoundMusic levelUpSound;
	public static Assets.SoundMusic stageUpSound;
	public static Music ambientMusic;
	public static Music[] musicTracks;

	/**
	 * Set to 0, 1 or 2 by playBeepLoad from the armor level and to -1 by releaseSounds. The engine
	 * methods send every value other than 0 and 1, including -1, to the third engine sound or id.
	 */
	private static int engineIndex = -1;
	/**
	 * Set to 0 by selectWind when wind slot 0 is loaded; playWind and stopWind range-check it, so
	 * -1 makes them do nothing.
	 */
	private static int windIndex = -1;
	private static Sound engineSound0;
	private static Sound engineSound1;
	private static Sound engineSound3;
	private static Assets.SoundMusic beepSound;
	private static Assets.SoundMusic tickSound;
	private static Assets.SoundMusic tankFireSound1;
	private static Assets.SoundMusic tankFireSound2;
	private static Assets.SoundMusic tankFireSound3;
	private static Assets.SoundMusic ionCannonSound1;
	private static Assets.SoundMusic ionCannonSound2;

	/**
	 * Created by load() with custom loaders; load() only queues files on it, so they become
	 * available once the manager has finished loading them.
	 */
	public static AssetManager assetManager;
	/**
	 * Battle sound ids set by playBeepLoad. The positioned and wind paths treat only values above
	 * 0 as loaded, so -1 or 0 skips the sound.
	 */
	private static int tankFire2Id = -1;
	private static int tankFire3Id = -1;
	private static int ionCannon1Id = -1;
	private static int ionCannon2Id = -1;
	private static int ionCannon3Id = -1;
	private static int energyShieldId = -1;
	private static int explosion1Id = -1;
	private static int explosion2Id = -1;
	private static int explodeId = -1;
	private static int missile1Id = -1;
	private static int missile2Id = -1;
	private static int collisionId = -1;
	private static int fallenTreeId = -1;
	private static int completeId = -1;
	private static int bumId = -1;
	/**
	 * One slot, allocated by load() on the backend path and filled by playBeepLoad; its initial 0
	 * counts as not loaded for selectWind.
	 */
	private static int[] windIds;
	/**
	 * Index of the current track in musicTracks, starting at 0; the music methods act on this
	 * track only.
	 */
	private static int musicIndex;
	/**
	 * Current music volume, kept within 0 to 0.85 by updateMusicVolume and reset to 0.85 whenever
	 * playMusic or playNextMusic starts a track.
	 */
	private static float musicVolume;
	/**
	 * Entries 0 and 1 remember whether each music track was playing at the last pauseMusic; entry
	 * 2 does the same for ambientMusic.
	 */
	private static boolean[] musicPaused;
	
	public static BitmapFont archFont;
	public static BitmapFont consolasFont;
	public static BitmapFont compactFont;
	public static TextureAtlas menuAtlas;
	public static TextureAtlas menuBuyAtlas;
	public static TextureAtlas hudAtlas;
	public static Texture hudPadTexture;
	public static AtlasRegion shareRegion;
	public static AtlasRegion mainInfoRegion;
	public static AtlasRegion facebookRegion;
	public static AtlasRegion twitterRegion;
	public static AtlasRegion spareRegion;
	public static AtlasRegion googleAchievRegion;
	public static AtlasRegion appleLeaderRegion;
	public static TextureAtlas gfxAtlas;
	public static AtlasRegion smokeRegion;
	public static AtlasRegion fireRegion;
	public static AtlasRegion coronaRegion;
	public static AtlasRegion particle1Region;
	public static AtlasRegion particle2Region;
	public static AtlasRegion particle3Region;
	public static AtlasRegion particle4Region;
	public static AtlasRegion dirt1Region;
	public static AtlasRegion dirt2Region;
	public static ShaderProgram particleShader;
	public static ShaderProgram skyboxShader;
	public static ShaderProgram terrainShader;
	private static float[] tempFloats;
	/**
	 * Texture paths filled by load() and queried by hasNormalMap; created in the static
	 * initializer so load() can clear it on its first call.
	 */
	private static HashSet<String> normalMapNames;
	
	/**
	 * Starts the engine sound for the engine chosen by playBeepLoad (a loop on the Sound path) and
	 * returns the handle for setEnginePitch, setEngineVolume and stopEngine, or -1 when
	 * GameSettings.vibrateFlag is off or the Sound is null. The rate is 0.85 plus the absolute
	 * value of speed / engineSpeedLimit + 0.1 * roadFriction: speed 5, limit 10 and friction 2
	 * give 0.85 + 0.7 = 1.55, while speed -6, limit 10, friction 1 give -0.5, flipped to 0.5 for
	 * 1.35. engineSpeedLimit must be nonzero, as 0 yields an infinite or NaN rate.
	 */
	public static long playEngine(float speed, float engineSpeedLimit, float roadFriction, float volume) {
		if (!GameSettings.vibrateFlag) {
			return -1L;
		} else {
			float dt2 = 0.1F;
			dt2 *= roadFriction;
			float pitch = speed / engineSpeedLimit + dt2;
			if (pitch < 0.0F) {
				pitch = -pitch;
			}
			long id;
			// The backend receives the engine id, volume, rate and 10, and its return value
			// becomes the handle.
			if (audioBackend != null) {
				if (engineIndex == 0) {
					id = audioBackend.decodeKeyFull(engineIdle0Id, volume, 0.85F + pitch, 10);
				} else if (engineIndex == 1) {
					id = audioBackend.decodeKeyFull(engineIdle1Id, volume, 0.85F + pitch, 10);
				} else {
					id = audioBackend.decodeKeyFull(engineIdle3Id, volume, 0.85F + pitch, 10);
				}
			} else {
				if (engineIndex == 0) {
					id = Assets.loopSound(engineSound0, volume, 0.85F + pitch);
				} else if (engineIndex == 1) {
					id = Assets.loopSound(engineSound1, volume, 0.85F + pitch);
				} else {
					id = Assets.loopSound(engineSound3, volume, 0.85F + pitch);
				}
			}
			return id;
		}
	}

	/**
	 * Recomputes the same rate as playEngine so a running engine follows the current speed. On the
	 * Sound path the Sound object is picked from engineIndex, so idEngine must come from
	 * playEngine for the engine loaded now.
	 */
	public static void setEnginePitch(long idEngine, float speed, float engineSpeedLimit, float roadFriction) {
		if (GameSettings.vibrateFlag) {
			float dt2 = 0.1F;
			dt2 *= roadFriction;
			float pitch = speed / engineSpeedLimit + dt2;
			if (pitch < 0.0F) {
				pitch = -pitch;
			}
			if (audioBackend != null) {
				audioBackend.setValue(idEngine, 0.85F + pitch);
			} else {
				if (engineIndex == 0) {
					Assets.engineSound0.setPitch(idEngine, 0.85F + pitch);
				} else if (engineIndex == 1) {
					Assets.engineSound1.setPitch(idEngine, 0.85F + pitch);
				} else {
					Assets.engineSound3.setPitch(idEngine, 0.85F + pitch);
				}
			}
		}
	}

	/**
	 * Changes the volume of a running engine handle; like playEngine it does nothing while
	 * vibrateFlag is off.
	 */
	public static void setEngineVolume(long idEngine, float volume) {
		if (GameSettings.vibrateFlag) {
			if (audioBackend != null) {
				audioBackend.setValueAt(idEngine, volume);
			} else {
				if (engineIndex == 0) {
					Assets.engineSound0.setVolume(idEngine, volume);
				} else if (engineIndex == 1) {
					Assets.engineSound1.setVolume(idEngine, volume);
				} else {
					Assets.engineSound3.setVolume(idEngine, volume);
				}
			}
		}
	}

	/**
	 * Stops the engine handle and returns -1 in every case, which a caller can store back as its
	 * cleared handle.
	 */
	public static long stopEngine(long idEngine) {
		if (GameSettings.vibrateFlag) {
			if (audioBackend != null) {
				audioBackend.removeKey(idEngine);
			} else {
				if (engineIndex == 0) {
					Assets.engineSound0.stop(idEngine);
				} else if (engineIndex == 1) {
					Assets.engineSound1.stop(idEngine);
				} else {
					Assets.engineSound3.stop(idEngine);
				}
			}
		}
		return -1L;
	}

	/**
	 * number 0 and 1 select the first two tank-fire sounds and any other value the third. The
	 * falloff distance 130 sets how quickly volume drops: a shot 65 units from the camera plays at
	 * (1 - 65/130) * 1 = 0.5.
	 */
	public static void playTankFire(int number, float posX, float posY, float posZ, int priority) {
		if (audioBackend != null) {
			if (number == 0) {
				Assets.playPositionedSfxPan(tankFire1Id, posX, posY, posZ, 130F, 1F, priority);
			} else if (number == 1) {
				Assets.playPositionedSfxPan(tankFire2Id, posX, posY, posZ, 130F, 1F, priority);
			} else {
				Assets.playPositionedSfxPan(tankFire3Id, posX, posY, posZ, 130F, 1F, priority);
			}
		} else {
			if (number == 0) {
				Assets.playPositionedMusic(tankFireSound1, posX, posY, posZ, 130F, 1F);
			} else if (number == 1) {
				Assets.playPositionedMusic(tankFireSound2, posX, posY, posZ, 130F, 1F);
			} else {
				Assets.playPositionedMusic(tankFireSound3, posX, posY, posZ, 130F, 1F);
			}
		}
	}

	/**
	 * number 1 selects the third ion-cannon slot and any value other than 0 and 1 the second.
	 * playBeepLoad loads all three slots from the same file, so the choice only decides which id
	 * or pool is used.
	 */
	public static void playIonCannon(int number, float posX, float posY, float posZ, int priority) {
		if (audioBackend != null) {
			if (number == 0) {
				Assets.playPositionedSfxPan(ionCannon1Id, posX, posY, posZ, 130F, 1F, priority);
			} else if (number == 1) {
				Assets.playPositionedSfxPan(ionCannon3Id, posX, posY, posZ, 130F, 1F, priority);
			} else {
				Assets.playPositionedSfxPan(ionCannon2Id, posX, posY, posZ, 130F, 1F, priority);
			}
		} else {
			if (number == 0) {
				Assets.playPositionedMusic(ionCannonSound1, posX, posY, posZ, 130F, 1F);
			} else if (number == 1) {
				Assets.playPositionedMusic(ionCannonSound3, posX, posY, posZ, 130F, 1F);
			} else {
				Assets.playPositionedMusic(ionCannonSound2, posX, posY, posZ, 130F, 1F);
			}
		}
	}

	/**
	 * With a falloff distance of 50625 the volume stays near full over ordinary ranges: 225 units
	 * away gives 1 - 225/50625, about 0.9956.
	 */
	public static void playMissile(float posX, float posY, float posZ, int priority) {
		if (audioBackend != null) {
			Assets.playPositionedSfxPan(missile1Id, posX, posY, posZ, 50625F, 1.0F, priority);
		} else {
			Assets.playPositionedMusic(missileSound1, posX, posY, posZ, 50625F, 1.0F);
		}
	}

	/**
	 * Goes through playPositionedSfx, which fixes volumeMax at 1.0 and priority at 1, with a
	 * falloff distance of 125.
	 */
	public static void playEnergyShield(float posX, float posY, float posZ) {
		if (audioBackend != null) {
			Assets.playPositionedSfx(energyShieldId, posX, posY, posZ, 125F);
		} else {
			Assets.playPositionedMusic(energyShieldSound, posX, posY, posZ, 125F, 1.0F);
		}
	}

	/**
	 * Falloff 128: an explosion 64 units away plays at 0.5, and one 128 units or farther at the
	 * 0.001 floor.
	 */
	public static void playExplosion(float posX, float posY, float posZ) {
		if (audioBackend != null) {
			Assets.playPositionedSfx(explosion1Id, posX, posY, posZ, 128F);
		} else {
			Assets.playPositionedMusic(explosionSound1, posX, posY, posZ, 128F, 1.0F);
		}
	}

	public static void playExplosion2(float posX, float posY, float posZ) {
		if (audioBackend != null) {
			Assets.playPositionedSfx(explosion2Id, posX, posY, posZ, 128F);
		} else {
			Assets.playPositionedMusic(explosionSound2, posX, posY, posZ, 128F, 1.0F);
		}
	}

	/**
	 * Plays the same first explosion sound with the same 128 falloff as playExplosion.
	 */
	public static void playExplosionAlt(float posX, float posY, float posZ) {
		if (audioBackend != null) {
			Assets.playPositionedSfx(explosion1Id, posX, posY, posZ, 128F);
		} else {
			Assets.playPositionedMusic(explosionSound1, posX, posY, posZ, 128F, 1.0F);
		}
	}

	/**
	 * Menu effects play unpositioned at full volume; on the SoundMusic path the null check skips
	 * sounds that load() did not create.
	 */
	public static void playMenuTick() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend == null) {
				if (Assets.tickMenuSound != null) {
					Assets.tickMenuSound.playVolume(1.0F);
				}
			} else {
				audioBackend.encodeKey(tickId, 1.0F);
			}
		}
	}

	public static void playBuy() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend == null) {
				if (Assets.buySound != null) {
					Assets.buySound.playVolume(1.0F);
				}
			} else {
				Assets.audioBackend.encodeKey(buyId, 1.0F);
			}
		}
	}

	/**
	 * Same sound, volume and path as playBuy.
	 */
	public static void playBuyAgain() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend == null) {
				if (Assets.buySound != null) {
					Assets.buySound.playVolume(1.0F);
				}
			} else {
				Assets.audioBackend.encodeKey(buyId, 1.0F);
			}
		}
	}

	public static void playClaim() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend == null) {
				if (Assets.claimSound != null) {
					Assets.claimSound.playVolume(1.0F);
				}
			} else {
				Assets.audioBackend.encodeKey(claimId, 1.0F);
			}
		}
	}

	public static void playSlide() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend == null) {
				if (Assets.slideSound != null) {
					Assets.slideSound.playVolume(1.0F);
				}
			} else {
				Assets.audioBackend.encodeKey(slideId, 1.0F);
			}
		}
	}

	/**
	 * Level-up and stage-up play at 0.6, where the other menu effects use 1.0.
	 */
	public static void playLevelUp() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend == null) {
				if (Assets.levelUpSound != null) {
					Assets.levelUpSound.playVolume(0.6F);
				}
			} else {
				Assets.audioBackend.encodeKey(levelUpId, 0.6F);
			}
		}
	}

	public static void playStageUp() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend == null) {
				if (Assets.stageUpSound != null) {
					Assets.stageUpSound.playVolume(0.6F);
				}
			} else {
				Assets.audioBackend.encodeKey(stageUpId, 0.6F);
			}
		}
	}

	/**
	 * completeSound and bumSound are plain Sound objects created by playBeepLoad, so they play
	 * directly rather than through a SoundMusic pool.
	 */
	public static void playComplete() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend == null) {
				if (Assets.completeSound != null) {
					Assets.completeSound.play(1.0F);
				}
			} else {
				Assets.audioBackend.encodeKey(completeId, 1.0F);
			}
		}
	}

	public static void playBum() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend == null) {
				if (Assets.bumSound != null) {
					Assets.bumSound.play(1.0F);
				}
			} else {
				Assets.audioBackend.encodeKey(bumId, 1.0F);
			}
		}
	}

	/**
	 * Throttled to one sound per 1500 ms: with calls at t, t+1000 and t+1600 ms, only the first
	 * and third play. After playBeepLoad resets collisionTime to 0, the next call passes the
	 * check.
	 */
	public static void playCollision() {
		if (GameSettings.vibrateFlag) {
			long currentTimeMillis = System.currentTimeMillis();
			if (currentTimeMillis - Assets.collisionTime > 1500L) {
				if (audioBackend == null) {
					if (Assets.collisionSound != null) {
						Assets.collisionSound.playVolume(1.0F);
					}
				} else {
					Assets.audioBackend.decodeKey(collisionId);
				}
				// Stored even when collisionSound is null, so the throttle window restarts
				// whenever the check passes.
				Assets.collisionTime = currentTimeMillis;
			}
		}
	}

	/**
	 * Same throttle as playCollision with a 2000 ms window: calls at t and t+1999 ms play once, a
	 * call at t+2001 ms plays again.
	 */
	public static void playFallenTree() {
		if (GameSettings.vibrateFlag) {
			long currentTimeMillis = System.currentTimeMillis();
			if (currentTimeMillis - Assets.fallenTreeTime > 2000L) {
				if (audioBackend == null) {
					if (Assets.fallenTreeSound != null) {
						Assets.fallenTreeSound.playVolume(1.0F);
					}
				} else {
					Assets.audioBackend.decodeKey(fallenTreeId);
				}
				Assets.fallenTreeTime = currentTimeMillis;
			}
		}
	}

	/**
	 * Selects slot 0 only. Returns 0 and sets windIndex when that slot holds a loaded sound (an id
	 * above 0 on the backend path); otherwise returns -1 and leaves windIndex as it was.
	 */
	public static int selectWind() {
		if (audioBackend == null) {
			if (windSounds != null && windSounds[0] != null) {
				windIndex = 0;
				return windIndex;
			}
		} else {
			if (windIds != null && windIds[0] > 0) {
				windIndex = 0;
				return windIndex;
			}
		}
		return -1;
	}

	/**
	 * Returns a handle for stopWind, or -1 when sounds are off, no wind slot is selected or the
	 * slot is empty; the backend receives 3 where the engine passes 10.
	 */
	public static long playWind(float volume, float pitch) {
		if (!GameSettings.vibrateFlag) {
			return -1L;
		} else {
			long id = -1L;
			if (audioBackend != null) {
				if (windIds != null && windIndex >= 0 && windIndex < windIds.length && windIds[windIndex] > 0) {
					id = audioBackend.decodeKeyFull(windIds[windIndex], volume, pitch, 3);
				}
			} else {
				if (windSounds != null && windIndex >= 0 && windIndex < windSounds.length && windSounds[windIndex] != null) {
					id = loopSound(windSounds[windIndex], volume, pitch);
				}
			}
			return id;
		}
	}

	/**
	 * Checks the same slot conditions as playWind before stopping the handle, and returns -1 as
	 * the cleared handle.
	 */
	public static long stopWind(long idWind) {
		if (audioBackend != null) {
			if (windIds != null && windIndex >= 0 && windIndex < windIds.length && windIds[windIndex] > 0) {
				audioBackend.removeKey(idWind);
			}
		} else {
			if (windSounds != null && windIndex >= 0 && windIndex < windSounds.length && windSounds[windIndex] != null) {
				windSounds[windIndex].stop(idWind);
			}
		}
		return -1L;
	}

	/**
	 * Disposes held resources one by one, each behind a null check, so a second call skips what
	 * the first released. assetManager.clear() unloads everything the manager loaded before the
	 * manager is disposed. Unlike releaseSounds, this nulls the windSounds and musicTracks arrays
	 * themselves; it finishes with releaseSounds and, when a backend is set, audioBackend.clear().
	 */
	public static void dispose5() {
		if (Assets.assetManager != null) {
			Assets.assetManager.clear();
			Assets.assetManager.dispose();
			Assets.assetManager = null;
		}
		
		if (Assets.menuAtlas != null) {
			menuAtlas.dispose();
			menuAtlas = null;
		}
		
		if (Assets.menuBuyAtlas != null) {
			menuBuyAtlas.dispose();
			menuBuyAtlas = null;
		}
		
		if (Assets.archFont != null) {
			Assets.archFont.dispose();
			Assets.archFont = null;
		}
		
		if (Assets.consolasFont != null) {
			Assets.consolasFont.dispose();
			Assets.consolasFont = null;
		}
		
		if (Assets.compactFont != null) {
			Assets.compactFont.dispose();
			Assets.compactFont = null;
		}
		
		if (Assets.electroExplosionTexture != null) {
			Assets.electroExplosionTexture.dispose();
			Assets.electroExplosionTexture = null;
		}
		
		if (Assets.lightningTexture != null) {
			Assets.lightningTexture.dispose();
			Assets.lightningTexture = null;
		}
		
		if (Assets.shotTracesTexture != null) {
			Assets.shotTracesTexture.dispose();
			Assets.shotTracesTexture = null;
		}

		if (Assets.spareBuffer != null) {
			Assets.spareBuffer.dispose();
			Assets.spareBuffer = null;
		}

		if (Assets.spareShader != null) {
			Assets.spareShader.dispose();
			Assets.spareShader = null;
		}

		if (Assets.shadowMapBuffer != null) {
			Assets.shadowMapBuffer.dispose();
			Assets.shadowMapBuffer = null;
		}

		if (Assets.worldShadowBuffer != null) {
			Assets.worldShadowBuffer.dispose();
			Assets.worldShadowBuffer = null;
		}

		if (Assets.blurredShadowBuffer != null) {
			Assets.blurredShadowBuffer.dispose();
			Assets.blurredShadowBuffer = null;
		}

		if (Assets.lightMapBuffer != null) {
			Assets.lightMapBuffer.dispose();
			Assets.lightMapBuffer = null;
		}

		if (Assets.shadowGenShader != null) {
			Assets.shadowGenShader.dispose();
			Assets.shadowGenShader = null;
		}

		if (Assets.shadowGenShaderV300 != null) {
			Assets.shadowGenShaderV300.dispose();
			Assets.shadowGenShaderV300 = null;
		}

		if (Assets.shadowBlurXShader != null) {
			Assets.shadowBlurXShader.dispose();
			Assets.shadowBlurXShader = null;
		}

		if (Assets.shadowBlurYShader != null) {
			Assets.shadowBlurYShader.dispose();
			Assets.shadowBlurYShader = null;
		}

		if (Assets.quadMesh != null) {
			Assets.quadMesh.dispose();
			Assets.quadMesh = null;
		}

		if (Assets.bgPatternTexture != null) {
			Assets.bgPatternTexture.dispose();
			Assets.bgPatternTexture = null;
		}
		
		if (particleShader != null) {
			particleShader.dispose();
			particleShader = null;
		}
		
		if (skyboxShader != null) {
			skyboxShader.dispose();
			skyboxShader = null;
		}
		
		if (terrainShader != null) {
			terrainShader.dispose();
			terrainShader = null;
		}

		if (Assets.tickMenuSound != null) {
			Assets.tickMenuSound.dispose6();
			Assets.tickMenuSound = null;
		}
		
		if (Assets.claimSound != null) {
			Assets.claimSound.dispose6();
			Assets.claimSound = null;
		}
		
		if (Assets.slideSound != null) {
			Assets.slideSound.dispose6();
			Assets.slideSound = null;
		}
		
		if (Assets.buySound != null) {
			Assets.buySound.dispose6();
			Assets.buySound = null;
		}
		
		if (Assets.levelUpSound != null) {
			Assets.levelUpSound.dispose6();
			Assets.levelUpSound = null;
		}
		
		if (Assets.stageUpSound != null) {
			Assets.stageUpSound.dispose6();
			Assets.stageUpSound = null;
		}

		if (Assets.beepSound != null) {
			Assets.beepSound.dispose6();
			Assets.beepSound = null;
		}

		if (Assets.tickSound != null) {
			Assets.tickSound.dispose6();
			Assets.tickSound = null;
		}

		if (Assets.tankFireSound1 != null) {
			Assets.tankFireSound1.dispose6();
			Assets.tankFireSound1 = null;
		}
		if (Assets.tankFireSound2 != null) {
			Assets.tankFireSound2.dispose6();
			Assets.tankFireSound2 = null;
		}
		if (Assets.tankFireSound3 != null) {
			Assets.tankFireSound3.dispose6();
			Assets.tankFireSound3 = null;
		}

		if (Assets.ionCannonSound1 != null) {
			Assets.ionCannonSound1.dispose6();
			Assets.ionCannonSound1 = null;
		}
		if (Assets.ionCannonSound2 != null) {
			Assets.ionCannonSound2.dispose6();
			Assets.ionCannonSound2 = null;
		}
		if (Assets.ionCannonSound3 != null) {
			Assets.ionCannonSound3.dispose6();
			Assets.ionCannonSound3 = null;
		}

		if (Assets.engineSound0 != null) {
			Assets.engineSound0.dispose();
			Assets.engineSound0 = null;
		}
		if (Assets.engineSound1 != null) {
			Assets.engineSound1.dispose();
			Assets.engineSound1 = null;
		}
		if (Assets.engineSound3 != null) {
			Assets.engineSound3.dispose();
			Assets.engineSound3 = null;
		}

		if (Assets.energyShieldSound != null) {
			Assets.energyShieldSound.dispose6();
			Assets.energyShieldSound = null;
		}

		if (Assets.explosionSound1 != null) {
			Assets.explosionSound1.dispose6();
			Assets.explosionSound1 = null;
		}
		if (Assets.explosionSound2 != null) {
			Assets.explosionSound2.dispose6();
			Assets.explosionSound2 = null;
		}

		if (Assets.explodeSound != null) {
			Assets.explodeSound.dispose6();
			Assets.explodeSound = null;
		}
		
		if (Assets.missileSound1 != null) {
			Assets.missileSound1.dispose6();
			Assets.missileSound1 = null;
		}

		if (Assets.missileSound2 != null) {
			Assets.missileSound2.dispose6();
			Assets.missileSound2 = null;
		}

		if (Assets.completeSound != null) {
			Assets.completeSound.dispose();
			Assets.completeSound = null;
		}

		if (Assets.bumSound != null) {
			Assets.bumSound.dispose();
			Assets.bumSound = null;
		}

		if (Assets.fallenTreeSound != null) {
			Assets.fallenTreeSound.dispose6();
			Assets.fallenTreeSound = null;
		}
		
		if (Assets.collisionSound != null) {
			Assets.collisionSound.dispose6();
			Assets.collisionSound = null;
		}

		if (windSounds != null) {
			for (int i = 0; i < windSounds.length; i++) {
				if (windSounds[i] != null) {
					windSounds[i].dispose();
					windSounds[i] = null;
				}
			}
			windSounds = null;
		}

		if (musicTracks != null) {
			for (int id = 0; id < musicTracks.length; id++) {
				if (musicTracks[id] != null) {
					musicTracks[id].dispose();
					musicTracks[id] = null;
				}
			}
			musicTracks = null;
		}

		if (Assets.ambientMusic != null) {
			Assets.ambientMusic.dispose();
			Assets.ambientMusic = null;
		}
		
		// On the Sound path most fields are already null here; on the backend path this rewrites
		// the battle ids and resets engineIndex and windIndex.
		releaseSounds();
		
		if (audioBackend != null) {
			audioBackend.clear();
		}
	}

	/**
	 * Releases the battle sounds loaded by playBeepLoad while leaving menu sounds and music
	 * untouched, and resets engineIndex and windIndex to -1. On the backend path each battle id is
	 * replaced by what audioBackend.getSlotCount returns for it; on the Sound path each object is
	 * disposed and nulled, with engine sounds stopped first. The windSounds array is kept and only
	 * its entries cleared, so playBeepLoad can refill slot 0.
	 */
	public static void releaseSounds() {
		Game2.prepareSoundReload();
		Assets.engineIndex = -1;
		Assets.windIndex = -1;
		if (audioBackend != null) {
			Assets.beepId = audioBackend.getSlotCount(Assets.beepId);
			Assets.tickSfxId = audioBackend.getSlotCount(Assets.tickSfxId);
			Assets.tankFire1Id = audioBackend.getSlotCount(Assets.tankFire1Id);
			Assets.tankFire2Id = audioBackend.getSlotCount(Assets.tankFire2Id);
			Assets.tankFire3Id = audioBackend.getSlotCount(Assets.tankFire3Id);
			Assets.ionCannon1Id = audioBackend.getSlotCount(Assets.ionCannon1Id);
			Assets.ionCannon2Id = audioBackend.getSlotCount(Assets.ionCannon2Id);
			Assets.ionCannon3Id = audioBackend.getSlotCount(Assets.ionCannon3Id);
			Assets.energyShieldId = audioBackend.getSlotCount(Assets.energyShieldId);
			Assets.explosion1Id = audioBackend.getSlotCount(Assets.explosion1Id);
			Assets.explosion2Id = audioBackend.getSlotCount(Assets.explosion2Id);
			Assets.explodeId = audioBackend.getSlotCount(Assets.explodeId);
			Assets.missile1Id = audioBackend.getSlotCount(Assets.missile1Id);
			Assets.missile2Id = audioBackend.getSlotCount(Assets.missile2Id);
			Assets.fallenTreeId = audioBackend.getSlotCount(Assets.fallenTreeId);
			Assets.collisionId = audioBackend.getSlotCount(Assets.collisionId);
			Assets.completeId = audioBackend.getSlotCount(Assets.completeId);
			Assets.bumId = audioBackend.getSlotCount(Assets.bumId);
			Assets.engineIdle0Id = audioBackend.getSlotCount(Assets.engineIdle0Id);
			Assets.engineIdle1Id = audioBackend.getSlotCount(Assets.engineIdle1Id);
			Assets.engineIdle3Id = audioBackend.getSlotCount(Assets.engineIdle3Id);
			if (Assets.windIds != null) {
				for (int index = 0; index < Assets.windIds.length; index++) {
					Assets.windIds[index] = audioBackend.getSlotCount(Assets.windIds[index]);
				}
			}
		} else {
			if (Assets.beepSound != null) {
				Assets.beepSound.dispose6();
				Assets.beepSound = null;
			}
			if (Assets.tickSound != null) {
				Assets.tickSound.dispose6();
				Assets.tickSound = null;
			}
			if (Assets.tankFireSound1 != null) {
				Assets.tankFireSound1.dispose6();
				Assets.tankFireSound1 = null;
			}
			if (Assets.tankFireSound2 != null) {
				Assets.tankFireSound2.dispose6();
				Assets.tankFireSound2 = null;
			}
			if (Assets.tankFireSound3 != null) {
				Assets.tankFireSound3.dispose6();
				Assets.tankFireSound3 = null;
			}
			if (Assets.ionCannonSound1 != null) {
				Assets.ionCannonSound1.dispose6();
				Assets.ionCannonSound1 = null;
			}
			if (Assets.ionCannonSound2 != null) {
				Assets.ionCannonSound2.dispose6();
				Assets.ionCannonSound2 = null;
			}
			if (Assets.ionCannonSound3 != null) {
				Assets.ionCannonSound3.dispose6();
				Assets.ionCannonSound3 = null;
			}
			if (Assets.energyShieldSound != null) {
				Assets.energyShieldSound.dispose6();
				Assets.energyShieldSound = null;
			}
			if (Assets.explosionSound1 != null) {
				Assets.explosionSound1.dispose6();
				Assets.explosionSound1 = null;
			}
			if (Assets.explosionSound2 != null) {
				Assets.explosionSound2.dispose6();
				Assets.explosionSound2 = null;
			}
			if (Assets.explodeSound != null) {
				Assets.explodeSound.dispose6();
				Assets.explodeSound = null;
			}
			if (Assets.missileSound1 != null) {
				Assets.missileSound1.dispose6();
				Assets.missileSound1 = null;
			}
			if (Assets.missileSound2 != null) {
				Assets.missileSound2.dispose6();
				Assets.missileSound2 = null;
			}
			if (Assets.completeSound != null) {
				Assets.completeSound.dispose();
				Assets.completeSound = null;
			}
			if (Assets.bumSound != null) {
				Assets.bumSound.dispose();
				Assets.bumSound = null;
			}
			if (Assets.fallenTreeSound != null) {
				Assets.fallenTreeSound.dispose6();
				Assets.fallenTreeSound = null;
			}
			if (Assets.collisionSound != null) {
				Assets.collisionSound.dispose6();
				Assets.collisionSound = null;
			}
			if (Assets.engineSound0 != null) {
				Assets.engineSound0.stop();
				Assets.engineSound0.dispose();
				Assets.engineSound0 = null;
			}
			if (Assets.engineSound1 != null) {
				Assets.engineSound1.stop();
				Assets.engineSound1.dispose();
				Assets.engineSound1 = null;
			}
			if (Assets.engineSound3 != null) {
				Assets.engineSound3.stop();
				Assets.engineSound3.dispose();
				Assets.engineSound3 = null;
			}
			if (Assets.windSounds != null) {
				for (int index = 0; index < Assets.windSounds.length; index++) {
					if (Assets.windSounds[index] != null) {
						Assets.windSounds[index].dispose();
						Assets.windSounds[index] = null;
					}
				}
			}
		}
	}

	public static void init() {
	}

	/**
	 * Runs after audioBackend is set and before playBeepLoad, which fills the wind slot only if
	 * this method allocated windIds or windSounds. Atlases, fonts, textures and three shaders are
	 * created synchronously; three textures, two meshes and one shader are only queued on
	 * assetManager. Shader compile failures are just logged, and an exception in the audio block
	 * is passed to Game2.logCrash after the graphics part has completed.
	 */
	public static void load() {
		Assets.assetManager = new AssetManager();
		
		// Registers loaders so the manager can load ShaderProgram and InstancedMesh assets, which
		// the queued shader and .obj files need.
		Assets.assetManager.setLoader(ShaderProgram.class, new ShaderLoader(new InternalFileHandleResolver()));
		Assets.assetManager.setLoader(InstancedMesh.class, new ModelLoader(new InternalFileHandleResolver()));
		
		menuAtlas = new TextureAtlas(Gdx.files.internal("textures/menu-atlas.atlas"));
		menuBuyAtlas = new TextureAtlas(Gdx.files.internal("textures/menu-buy-atlas.atlas"));
		hudAtlas = new TextureAtlas(Gdx.files.internal("textures/hud/hud.atlas"));
		gfxAtlas = new TextureAtlas(Gdx.files.internal("textures/bb_gfx/bb_gfx.atlas"));
		
		// findRegion returns null for a name missing from the atlas, so any of these region fields
		// can be null.
		shareRegion = menuAtlas.findRegion("menu-share");
		mainInfoRegion = menuAtlas.findRegion("menu-main-info");
		facebookRegion = menuAtlas.findRegion("facebook");
		twitterRegion = menuAtlas.findRegion("twitter");
		appleLeaderRegion = menuAtlas.findRegion("google-play.png");
		googleAchievRegion = menuAtlas.findRegion("google-achiv");
		appleLeaderRegion = menuAtlas.findRegion("apple-leader");

		smokeRegion = gfxAtlas.findRegion("smoke-05");
		fireRegion = gfxAtlas.findRegion("fire-01");
		coronaRegion = gfxAtlas.findRegion("corona-01");
		particle1Region = gfxAtlas.findRegion("particle-01");
		particle2Region = gfxAtlas.findRegion("particle-02");
		particle3Region = gfxAtlas.findRegion("particle-03");
		particle4Region = gfxAtlas.findRegion("particle-04");
		trackMarkRegion = gfxAtlas.findRegion("track-mark-01");
		dirt1Region = gfxAtlas.findRegion("dirt-01");
		dirt2Region = gfxAtlas.findRegion("dirt-02");
		
		// Mipmapped, linear-filtered settings shared by the queued textures.
		TextureParameter textureParameter = new TextureLoader.TextureParameter();
		textureParameter.genMipMaps = true;
		textureParameter.minFilter = Texture.TextureFilter.Linear;
		textureParameter.magFilter = Texture.TextureFilter.Linear;

		// Queued only: these assets come from assetManager once it has finished loading them.
		Assets.assetManager.load("textures/plasma-ball.png", Texture.class, textureParameter);
		Assets.assetManager.load("textures/bullet-01.png", Texture.class, textureParameter);
		Assets.assetManager.load("mesh/bullet-01.obj", InstancedMesh.class);
		Assets.assetManager.load("mesh/missile-01.obj", InstancedMesh.class);
		Assets.assetManager.load("textures/missile-01.png", Texture.class, textureParameter);
		Assets.assetManager.load("shaders/simple-model-damaged-00", ShaderProgram.class);

		Format textureFormat = Format.RGBA8888;
		// The true argument builds mipmaps; three of these textures then minify with
		// TextureFilter.MipMap, while hudPadTexture and bgPatternTexture use plain Linear.
		Assets.hudPadTexture = new Texture(Gdx.files.internal("textures/hud/hud-pad-ctrl.png"), textureFormat, true);
		Assets.electroExplosionTexture = new Texture(Gdx.files.internal("textures/electro-expl-01.png"), textureFormat, true);
		Assets.lightningTexture = new Texture(Gdx.files.internal("textures/lightning-ray-02.png"), textureFormat, true);
		Assets.shotTracesTexture = new Texture(Gdx.files.internal("textures/shot-traces-01.png"), textureFormat, true);

		Assets.hudPadTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Assets.electroExplosionTexture.setFilter(TextureFilter.MipMap, TextureFilter.Linear);
		Assets.lightningTexture.setFilter(TextureFilter.MipMap, TextureFilter.Linear);
		Assets.shotTracesTexture.setFilter(TextureFilter.MipMap, TextureFilter.Linear);

		Assets.bgPatternTexture = new Texture(Gdx.files.internal("textures/bg-pattern.png"), textureFormat, true);
		Assets.bgPatternTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Repeat wrap makes the pattern tile when texture coordinates run past the 0 to 1 range.
		Assets.bgPatternTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);

		// Two pad sprites cut from hudPadTexture: a 180 by 180 region at the origin and a 70 by 70
		// region starting at x 185.
		padRegionLarge = new TextureRegion(hudPadTexture, 0, 0, 180, 180);
		padRegionSmall = new TextureRegion(hudPadTexture, 185, 0, 70, 70);

		// Each font's page texture gets linear filtering in both directions.
		archFont = new BitmapFont(Gdx.files.internal("font/arch-512.fnt"), Gdx.files.internal("font/arch-512_0.png"), false);
		archFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		consolasFont = new BitmapFont(Gdx.files.internal("font/consolas-256.fnt"), Gdx.files.internal("font/consolas-256_0.png"), false);
		consolasFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		compactFont = new BitmapFont(Gdx.files.internal("font/compact.512.fnt"), Gdx.files.internal("font/compact.512_0.png"), false);
		compactFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		particleShader = new ShaderProgram(Gdx.files.internal("shaders/patricle-point-sprite-2d.vert").readString(), Gdx.files.internal("shaders/patricle-point-sprite-2d.frag").readString());
		// A compile failure is not fatal here, unlike the shadow shaders in rebuildRenderTargets;
		// the shader object is kept either way.
		if (!particleShader.isCompiled()) {
			particleShader.getLog();
			Game2.logTrace();
		}
		skyboxShader = new ShaderProgram(Gdx.files.internal("shaders/skybox.vert").readString(), Gdx.files.internal("shaders/skybox.frag").readString());
		if (!skyboxShader.isCompiled()) {
			skyboxShader.getLog();
			Game2.logTrace();
		}
		terrainShader = new ShaderProgram(Gdx.files.internal("shaders/terrain-normal-bump-04.vert").readString(), Gdx.files.internal("shaders/terrain-normal-bump-04.frag").readString());
		if (!terrainShader.isCompiled()) {
			terrainShader.getLog();
			Game2.logTrace();
		}

		// Cleared first so a repeated load() starts from an empty set; hasNormalMap matches these
		// exact path strings.
		normalMapNames.clear();
		normalMapNames.add("textures/bush-001.png");
		normalMapNames.add("textures/bush-001-alpha.png");
		normalMapNames.add("textures/bush-002.png");
		normalMapNames.add("textures/bush-002-alpha.png");
		normalMapNames.add("textures/bush-003.png");
		normalMapNames.add("textures/bush-003-alpha.png");
		normalMapNames.add("textures/rock_face-512.png");
		normalMapNames.add("textures/rock_face-normal-512.png");
		normalMapNames.add("textures/shield-04.png");
		normalMapNames.add("textures/simple_norm_map.png");
		normalMapNames.add("textures/garage-00.png");
		normalMapNames.add("textures/garage-00-norm.png");
		normalMapNames.add("textures/garage-00-shdw.png");
		normalMapNames.add("textures/cliff-001-norm.png");
		normalMapNames.add("textures/cliff-002-norm.png");
		normalMapNames.add("textures/cliff-003-norm.png");

		try {
			// The backend path stores ids for the six menu sounds; the Sound path creates
			// SoundMusic objects with forceSFX true, so each uses one Sound instead of a Music
			// pool. Either way a one-slot wind array is allocated for playBeepLoad to fill.
			if (audioBackend != null) {
				Assets.tickId = audioBackend.indexOfName("sounds/tick-02m.mp3");
				Assets.claimId = audioBackend.indexOfName("sounds/claim.mp3");
				Assets.slideId = audioBackend.indexOfName("sounds/slide.mp3");
				Assets.buyId = audioBackend.indexOfName("sounds/buy.mp3");
				Assets.levelUpId = audioBackend.indexOfName("sounds/level-up.mp3");
				Assets.stageUpId = audioBackend.indexOfName("sounds/stage-up.mp3");
				Assets.windIds = new int[1];
			} else {
				Assets.tickMenuSound = new SoundMusic(true, 1, "sounds/tick-02m.mp3");
				Assets.claimSound = new SoundMusic(true, 1, "sounds/claim.mp3");
				Assets.slideSound = new SoundMusic(true, 1, "sounds/slide.mp3");
				Assets.buySound = new SoundMusic(true, 1, "sounds/buy.mp3");
				Assets.levelUpSound = new SoundMusic(true, 1, "sounds/level-up.mp3");
				Assets.stageUpSound = new SoundMusic(true, 1, "sounds/stage-up.mp3");
				Assets.windSounds = new Sound[1];
			}

			// Two looping tracks; Game2.isIos() selects which file formats are opened.
			Assets.musicTracks = new Music[2];
			if (!Game2.isIos()) {
				musicTracks[0] = Gdx.audio.newMusic(Gdx.files.internal("music/smash_the_system.ogg"));
				musicTracks[1] = Gdx.audio.newMusic(Gdx.files.internal("music/action_suspense.ogg"));
			} else {
				musicTracks[0] = Gdx.audio.newMusic(Gdx.files.internal("music/smash_the_system.aac"));
				musicTracks[1] = Gdx.audio.newMusic(Gdx.files.internal("music/action_suspense.mp3"));
			}
			musicTracks[0].setLooping(true);
			musicTracks[1].setLooping(true);
			Assets.musicPaused = new boolean[3];
			Assets.musicPaused[0] = false;
			Assets.musicPaused[1] = false;
			Assets.musicPaused[2] = false;
		} catch (Exception exception6) {
			Game2.logCrash("Asset.Load", exception6);
		}
	}

	/**
	 * Loads the battle sound set, first releasing any previous set, so repeated calls replace
	 * sounds instead of stacking them. playerArmorLevel below 4 picks engine 0, 4 to 8 engine 1,
	 * and 9 or more the third engine file with engineIndex 2; level 5, for example, loads
	 * tank-engine-1m and sets engineIndex 1.
	 */
	public static void playBeepLoad(int playerArmorLevel) {
		Game2.prepareSoundReload();
		releaseSounds();
		// Zeroing the throttle timestamps lets the first collision and fallen-tree sounds after
		// the reload play at once.
		fallenTreeTime = 0L;
		collisionTime = 0L;
		if (audioBackend != null) {
			Assets.beepId = audioBackend.indexOfName("sounds/beep-01m.mp3");
			Assets.tickSfxId = audioBackend.indexOfName("sounds/tick-02m.mp3");
			Assets.tankFire1Id = audioBackend.indexOfName("sounds/tank-firing-01m.mp3");
			Assets.tankFire2Id = audioBackend.indexOfName("sounds/tank-firing-04m.mp3");
			Assets.tankFire3Id = audioBackend.indexOfName("sounds/tank-firing-06m.mp3");
			Assets.ionCannon1Id = audioBackend.indexOfName("sounds/ioncannon-04m.mp3");
			// All three ion-cannon ids come from the same file.
			Assets.ionCannon2Id = audioBackend.indexOfName("sounds/ioncannon-04m.mp3");
			Assets.ionCannon3Id = audioBackend.indexOfName("sounds/ioncannon-04m.mp3");
			Assets.explosion1Id = audioBackend.indexOfName("sounds/explosion-02m.mp3");
			Assets.explosion2Id = audioBackend.indexOfName("sounds/explosion-05m.mp3");
			Assets.explodeId = audioBackend.indexOfName("sounds/explode-03m.mp3");
			Assets.energyShieldId = audioBackend.indexOfName("sounds/energy-shield-02m.mp3");
			Assets.missile1Id = audioBackend.indexOfName("sounds/missile-02m.mp3");
			Assets.missile2Id = audioBackend.indexOfName("sounds/missile-03m.mp3");
			Assets.fallenTreeId = audioBackend.indexOfName("sounds/fallen-tree.mp3");
			Assets.collisionId = audioBackend.indexOfName("sounds/collision-03.mp3");
			Assets.completeId = audioBackend.indexOfName("sounds/complete.mp3");
			Assets.bumId = audioBackend.indexOfName("sounds/bum.mp3");
			// The slot exists only when load() allocated windIds.
			if (Assets.windIds != null && Assets.windIds.length > 0) {
				Assets.windIds[0] = audioBackend.indexOfName("sounds/wind-01.ogg");
			}
			if (playerArmorLevel < 4) {
				Assets.engineIdle0Id = audioBackend.indexOfName("sounds/tank-engine-0m.ogg");
				Assets.engineIndex = 0;
			} else if (playerArmorLevel < 9) {
				Assets.engineIdle1Id = audioBackend.indexOfName("sounds/tank-engine-1m.ogg");
				Assets.engineIndex = 1;
			} else {
				Assets.engineIdle3Id = audioBackend.indexOfName("sounds/tank-engine-3m.ogg");
				Assets.engineIndex = 2;
			}
		} else {
			// Entries with forceSFX true ignore the buffer count and use a single Sound. The
			// others get that many Music instances: explosionSound1 holds 6, so six explosions can
			// play together before the pool takes over entry 0.
			Assets.beepSound = new SoundMusic(true, 2, "sounds/beep-01m.mp3");
			Assets.tickSound = new SoundMusic(true, 6, "sounds/tick-02m.mp3");
			Assets.tankFireSound1 = new SoundMusic(false, 4, "sounds/tank-firing-01m.mp3");
			Assets.tankFireSound2 = new SoundMusic(false, 4, "sounds/tank-firing-04m.mp3");
			Assets.tankFireSound3 = new SoundMusic(false, 4, "sounds/tank-firing-06m.mp3");
			Assets.ionCannonSound1 = new SoundMusic(false, 4, "sounds/ioncannon-04m.mp3");
			Assets.ionCannonSound2 = new SoundMusic(false, 4, "sounds/ioncannon-04m.mp3");
			Assets.ionCannonSound3 = new SoundMusic(false, 4, "sounds/ioncannon-04m.mp3");
			Assets.explosionSound1 = new SoundMusic(false, 6, "sounds/explosion-02m.mp3");
			Assets.explosionSound2 = new SoundMusic(false, 6, "sounds/explosion-05m.mp3");
			Assets.explodeSound = new SoundMusic(false, 3, "sounds/explode-03m.mp3");
			Assets.energyShieldSound = new SoundMusic(false, 4, "sounds/energy-shield-02m.mp3");
			Assets.missileSound1 = new SoundMusic(false, 6, "sounds/missile-02m.mp3");
			Assets.missileSound2 = new SoundMusic(false, 6, "sounds/missile-03m.mp3");
			Assets.fallenTreeSound = new SoundMusic(true, 1, "sounds/fallen-tree.mp3");
			Assets.collisionSound = new SoundMusic(true, 2, "sounds/collision-03.mp3");

			Assets.completeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/complete.mp3"));
			Assets.bumSound = Gdx.audio.newSound(Gdx.files.internal("sounds/bum.mp3"));
			if (Assets.windSounds != null && Assets.windSounds.length > 0) {
				if (!Game2.isIos()) {
					Assets.windSounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/wind-01.ogg"));
				} else {
					Assets.windSounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/wind-01.wav"));
				}
			}
			if (playerArmorLevel < 4) {
				Assets.engineIndex = 0;
				if (Game2.isIos()) {
					Assets.engineSound0 = Gdx.audio.newSound(Gdx.files.internal("sounds/tank-engine-0m.wav"));
				} else {
					Assets.engineSound0 = Gdx.audio.newSound(Gdx.files.internal("sounds/tank-engine-0m.ogg"));
				}
			} else if (playerArmorLevel < 9) {
				Assets.engineIndex = 1;
				if (Game2.isIos()) {
					Assets.engineSound1 = Gdx.audio.newSound(Gdx.files.internal("sounds/tank-engine-1m.wav"));
				} else {
					Assets.engineSound1 = Gdx.audio.newSound(Gdx.files.internal("sounds/tank-engine-1m.ogg"));
				}
			} else {
				Assets.engineIndex = 2;
				if (Game2.isIos()) {
					Assets.engineSound3 = Gdx.audio.newSound(Gdx.files.internal("sounds/tank-engine-3m.wav"));
				} else {
					Assets.engineSound3 = Gdx.audio.newSound(Gdx.files.internal("sounds/tank-engine-3m.ogg"));
				}
			}
		}
	}

	/**
	 * The backend receives decodeKey with the stored id; the Sound path plays centred at full
	 * volume through playSoundMusic.
	 */
	public static void playBeep() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend != null) {
				audioBackend.decodeKey(Assets.beepId);
			} else {
				Assets.playSoundMusic(Assets.beepSound);
			}
		}
	}

	public static void playTick() {
		if (GameSettings.vibrateFlag) {
			if (audioBackend != null) {
				audioBackend.decodeKey(Assets.tickSfxId);
			} else {
				Assets.playSoundMusic(Assets.tickSound);
			}
		}
	}

	/**
	 * Plays with pan 0 and volume 1.0.
	 */
	private static void playSoundMusic(Assets.SoundMusic soundMusic) {
		if (GameSettings.vibrateFlag) {
			if (soundMusic != null) {
				soundMusic.playPanned(0.0F, 1.0F);
			}
		}
	}

	/**
	 * Plays any Sound at volume 0.8; a null argument is ignored.
	 */
	public static void playSound(Sound sound) {
		if (GameSettings.vibrateFlag) {
			if (sound != null) {
				sound.play(0.8F);
			}
		}
	}

	/**
	 * Starts a loop with pan 0 and returns the Sound's instance id, or -1 when sounds are off or
	 * the Sound is null.
	 */
	private static long loopSound(Sound sound, float volume, float pitch) {
		if (GameSettings.vibrateFlag) {
			if (sound != null) {
				return sound.loop(volume, pitch, 0.0F);
			}
		}
		return -1L;
	}

	// volume falls off with distance to the camera, pan follows the side of the camera direction
	private static long playPositionedMusic(Assets.SoundMusic musicPool, float posX, float posY, float posZ, float definition, float volumeMax) {
		// Volume is (1 - distance / definition) * volumeMax, clamped to 0.001..1: at distance 64
		// with definition 128 and volumeMax 1 that is 0.5, and anything past 128 stays at 0.001
		// instead of going silent. Returns -1 in every case.
		if (GameSettings.vibrateFlag) {
			if (musicPool != null) {
				tempVector.set(posX, posY, posZ).sub(Game2.worldCamera.position);
				float distance = (float) Math.sqrt(tempVector.len2());
				float volume = (1.0F - distance / definition) * volumeMax;
				if (volume < 0.001F) {
					volume = 0.001F;
				} else if (volume > 1.0F) {
					volume = 1.0F;
				}
				// At zero distance nor() leaves the zero vector unchanged, so the dot and the
				// cross product are both zero and the pan ends at +1.
				tempVector.nor();
				// Pan is 1 minus the absolute cosine between the unit offset and the camera
				// direction, so a sound straight ahead or behind gets 0 and one square to the side
				// gets magnitude 1. The sign comes from the y of the offset crossed with the
				// camera direction.
				float pan = tempVector.dot(Game2.worldCamera.direction);
				float panAngle = (pan < 0.0F ? -pan : pan);
				panAngle = 1.0F - panAngle;
				tempVector.crs(Game2.worldCamera.direction);
				if (tempVector.y < 0.0F) {
					panAngle = -panAngle;
				}
				if (panAngle < -1.0F) {
					panAngle = -1.0F;
				} else if (panAngle > 1.0F) {
					panAngle = 1.0F;
				}
				musicPool.playPanned(panAngle, volume);
			}
		}
		return -1L;
	}

	/**
	 * Shorthand with volumeMax 1.0 and priority 1.
	 */
	private static long playPositionedSfx(int SfxIndex, float posX, float posY, float posZ, float definition) {
		return Assets.playPositionedSfxPan(SfxIndex, posX, posY, posZ, definition, 1.0F, 1);
	}

	/**
	 * Derives volume and pan exactly as playPositionedMusic does, then hands them with priority to
	 * audioBackend.encodeKeyFull. Ids of 0 or below are skipped, which covers the -1 of an
	 * unloaded sound. audioBackend is read without a null check, so this must run only when it is
	 * set, as each caller here ensures.
	 */
	private static long playPositionedSfxPan(int SfxIndex, float posX, float posY, float posZ, float definition, float volumeMax, int priority) {
		if (GameSettings.vibrateFlag) {
			if (SfxIndex > 0) {
				tempVector.set(posX, posY, posZ).sub(Game2.worldCamera.position);
				float distance = (float) Math.sqrt(tempVector.len2());
				float volume = (1.0F - distance / definition) * volumeMax;
				if (volume < 0.001F) {
					volume = 0.001F;
				} else if (volume > 1.0F) {
					volume = 1.0F;
				}
				tempVector.nor();
				float pan = tempVector.dot(Game2.worldCamera.direction);
				float panAngle = (pan < 0.0F ? -pan : pan);
				panAngle = 1.0F - panAngle;
				tempVector.crs(Game2.worldCamera.direction);
				if (tempVector.y < 0.0F) {
					panAngle = -panAngle;
				}
				if (panAngle < -1.0F) {
					panAngle = -1.0F;
				} else if (panAngle > 1.0F) {
					panAngle = 1.0F;
				}
				audioBackend.encodeKeyFull(SfxIndex, volume, panAngle, priority);
			}
		}
		return -1L;
	}

	/**
	 * Falloff 150 with volumeMax 1.25 makes nearby blasts saturate: at distance 30 the raw volume
	 * is (1 - 0.2) * 1.25 = 1.0, and closer ones clamp to 1.0. The backend path passes priority 6,
	 * larger than the 1 used by playPositionedSfx.
	 */
	public static long playExplode(float posX, float posY, float posZ) {
		Game2.logTrace();
		if (GameSettings.vibrateFlag) {
			if (audioBackend == null) {
				if (Assets.explodeSound != null) {
					Assets.playPositionedMusic(Assets.explodeSound, posX, posY, posZ, 150F, 1.25F);
				}
			} else {
				if (explodeId > 0) {
					Assets.playPositionedSfxPan(explodeId, posX, posY, posZ, 150F, 1.25F, 6);
				}
			}
		}
		Game2.logTrace();
		return -1L;
	}

	/**
	 * Fades the current track by 0.75 per unit of delta: with delta 0.4 a volume of 0.85 drops to
	 * 0.55, and a negative delta raises it. musicVolume changes even without a track, but is
	 * clamped to 0..0.85 and applied only when a current track exists. Does nothing while
	 * GameSettings.soundFlag is off.
	 */
	public static void updateMusicVolume(float delta) {
		if (GameSettings.soundFlag) {
			try {
				Assets.musicVolume += delta * -0.75F;
				if (musicTracks != null && musicTracks[Assets.musicIndex] != null) {
					if (Assets.musicVolume > 0.85F) Assets.musicVolume = 0.85F;
					else
						if (Assets.musicVolume < 0.00F) Assets.musicVolume = 0.0F;
					musicTracks[Assets.musicIndex].setVolume(Assets.musicVolume);
				}
			} catch (Exception exception) {
				Game2.logCrash("updateMusicVol", exception);
			}
		}
	}

	/**
	 * Reports whether the current track is playing; false when the tracks are missing or the query
	 * throws.
	 */
	public static boolean isMusicPlaying2() {
		boolean isPlaying = false;
		try {
			if (musicTracks != null && musicTracks[Assets.musicIndex] != null) {
				isPlaying = false | musicTracks[Assets.musicIndex].isPlaying();
			}
		} catch (Exception exception) {
			Game2.logCrash(new StringBuilder().append("isMusicPlaying(id)").toString(), exception);
		}
		return isPlaying;
	}

	/**
	 * Starts the requested track at volume 0.85 and makes it current when it is not already
	 * playing. If it is already playing, musicIndex stays as it was and only the current track's
	 * volume is applied again. Other tracks are not stopped here.
	 */
	public static void playMusic(int index) {
		if (GameSettings.soundFlag) {
			if (musicTracks != null) {
				// out-of-range index picks a random track
				if (index < 0 || index > musicTracks.length - 1)
					index = UiRenderer.random.nextInt(musicTracks.length);
				if (index < musicTracks.length && musicTracks[index] != null) {
					try {
						if (!musicTracks[index].isPlaying()) {
							Assets.musicVolume = 0.85F;
							Assets.musicIndex = index;
							musicTracks[Assets.musicIndex].play();
						}
						musicTracks[Assets.musicIndex].setVolume(Assets.musicVolume);
					} catch (Exception exception) {
						Game2.logCrash(new StringBuilder().append("playMusicMenu(id)").toString(), exception);
					}
				}
			}
		}
	}

	/**
	 * Works when called repeatedly: once the current track has stopped, it starts a random track
	 * (possibly the same one) at 0.85; otherwise it only applies musicVolume again.
	 */
	public static void playNextMusic() {
		if (GameSettings.soundFlag) {
			if (musicTracks != null && musicTracks[Assets.musicIndex] != null) {
				try {
					if (!musicTracks[Assets.musicIndex].isPlaying()) {
						Assets.musicVolume = 0.85F;
						Assets.musicIndex = UiRenderer.random.nextInt(musicTracks.length);
						musicTracks[Assets.musicIndex].play();
					}
					musicTracks[Assets.musicIndex].setVolume(Assets.musicVolume);
				} catch (Exception exception) {
					Game2.logCrash("playMusicMenu", exception);
				}
			}
		}
	}

	/**
	 * Bit 1 of mask stops the current track and bit 2 stops ambientMusic, so mask 3 stops both.
	 * Runs regardless of soundFlag.
	 */
	public static void stopMusic(int mask) {
		try {
			if ((mask & 1) != 0) {
				if (musicTracks != null && musicTracks[Assets.musicIndex] != null) {
					musicTracks[Assets.musicIndex].stop();
				}
			}
			if ((mask & 2) != 0) {
				if (Assets.ambientMusic != null) {
					Assets.ambientMusic.stop();
				}
			}
		} catch (Exception exception) {
			Game2.logCrash("stopMusic", exception);
		}
	}

	/**
	 * Pauses the current track and ambientMusic, recording in musicPaused whether each was playing
	 * so resumeMusic restarts only those. The result has bit 1 set when a current track exists and
	 * bit 2 when ambientMusic exists, whether or not they were playing; a playing track with no
	 * ambient music gives 1.
	 */
	public static int pauseMusic() {
		int activeTracks = 0;
		try {
			Game2.logTrace();
			if (musicTracks != null && musicTracks[Assets.musicIndex] != null) {
				Assets.musicPaused[Assets.musicIndex] = musicTracks[Assets.musicIndex].isPlaying();
				musicTracks[Assets.musicIndex].pause();
				activeTracks |= 1;
			}
			if (Assets.ambientMusic != null) {
				Assets.musicPaused[2] = Assets.ambientMusic.isPlaying();
				Assets.ambientMusic.pause();
				activeTracks |= 2;
			}
		} catch (Exception exception) {
			Game2.logCrash("pauseMusic", exception);
		}
		return activeTracks;
	}

	/**
	 * Restarts only what pauseMusic found playing, then clears the flags, so a second resume
	 * without a pause does nothing. While soundFlag is off it does nothing at all and the flags
	 * stay set.
	 */
	public static void resumeMusic() {
		if (GameSettings.soundFlag) {
			try {
				Game2.logTrace();
				if (musicTracks != null && musicTracks[Assets.musicIndex] != null) {
					if (Assets.musicPaused[Assets.musicIndex]) {
						musicTracks[Assets.musicIndex].play();
					}
					Assets.musicPaused[Assets.musicIndex] = false;
				}
				if (Assets.ambientMusic != null) {
					if (Assets.musicPaused[2]) {
						Assets.ambientMusic.play();
					}
					Assets.musicPaused[2] = false;
				}
			} catch (Exception exception) {
				Game2.logCrash("suspendMusic", exception);
			}
		}
	}

	/**
	 * Recreates the shadow pipeline for the current GameSettings, disposing old buffers and
	 * shaders first so size and mode can change between calls. Graphics mode 0 builds no buffers
	 * or shaders, any other mode builds the shadow map, and mode 2 adds the world, blurred and
	 * light-map buffers. quadMesh and orthoCamera are rebuilt in every mode from shadowMapSize as
	 * createFrameBuffer left it. A shadow shader that fails to compile throws GdxRuntimeException.
	 */
	public static void rebuildRenderTargets() {
		if (Assets.shadowMapBuffer != null) {
			Assets.shadowMapBuffer.dispose();
			Assets.shadowMapBuffer = null;
		}

		if (Assets.worldShadowBuffer != null) {
			Assets.worldShadowBuffer.dispose();
			Assets.worldShadowBuffer = null;
		}

		if (Assets.blurredShadowBuffer != null) {
			Assets.blurredShadowBuffer.dispose();
			Assets.blurredShadowBuffer = null;
		}

		if (Assets.lightMapBuffer != null) {
			Assets.lightMapBuffer.dispose();
			Assets.lightMapBuffer = null;
		}

		if (Assets.lightCamera != null) {
			Assets.lightCamera = null;
		}

		if (Assets.shadowGenShader != null) {
			Assets.shadowGenShader.dispose();
			Assets.shadowGenShader = null;
		}

		if (Assets.shadowGenShaderV300 != null) {
			Assets.shadowGenShaderV300.dispose();
			Assets.shadowGenShaderV300 = null;
		}

		if (Assets.shadowBlurXShader != null) {
			Assets.shadowBlurXShader.dispose();
			Assets.shadowBlurXShader = null;
		}

		if (Assets.shadowBlurYShader != null) {
			Assets.shadowBlurYShader.dispose();
			Assets.shadowBlurYShader = null;
		}

		// Sizes are read fresh on each rebuild; createFrameBuffer may then lower them.
		Assets.shadowMapSize = GameSettings.getTextureWidth();
		Assets.blurMapSize = GameSettings.getTextureHeight();
		if (GameSettings.getGraphicsMode() != 0) {
			createFrameBuffer(0);	// m_ShadowMap

			if (GameSettings.getGraphicsMode() == 2) {
				createFrameBuffer(1);	// m_ShadowMapWorld
				createFrameBuffer(2);	// m_ShadowMapBlured
				createFrameBuffer(3);	// m_LightMap
				if (GameSettings.getGraphicsMode() == 2) {
					// The light map starts cleared to opaque white.
					Assets.lightMapBuffer.begin();
					Gdx.gl.glClearColor(1F, 1F, 1F, 1F);
					Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT | Gdx.gl.GL_DEPTH_BUFFER_BIT);
					Assets.lightMapBuffer.end();
				}
			}

			if (GameSettings.getGraphicsMode() != 0) {
				int orthoLightSize;
				// Light camera width and height: 36 at quality level 0, otherwise 50 with a GL30
				// context and 46 without.
				if (GameSettings.getQualityLevel() != 0) {
					if (Gdx.gl30 != null) {
						orthoLightSize = 50;
					} else {
						orthoLightSize = 46;
					}
				} else {
					orthoLightSize = 36;
				}

				// The light camera looks at the origin from (-15, 15, 0) with its far plane at
				// 300.
				lightCamera = new OrthographicCamera(orthoLightSize, orthoLightSize);
				lightCamera.far = 300.0F;
				lightCamera.position.set(-15.0F, 15.0F, 0.0F);
				lightCamera.up.set(0.0F, 1.0F, 0.0F);
				lightCamera.lookAt(0.0F, 0.0F, 0.0F);
				lightCamera.update();

				shadowGenShader = new ShaderProgram(Gdx.files.internal("shaders/shadowgen-01.vert").readString(), Gdx.files.internal("shaders/shadowgen-01.frag").readString());
				if (!shadowGenShader.isCompiled()) {
					throw new GdxRuntimeException("Couldn't compile shadow gen shader: " + shadowGenShader.getLog());
				}
				if (Gdx.gl30 != null) {
					shadowGenShaderV300 = new ShaderProgram(Gdx.files.internal("shaders/shadowgen-01-v300.vert").readString(), Gdx.files.internal("shaders/shadowgen-01-v300.frag").readString());
					if (!shadowGenShaderV300.isCompiled()) {
						throw new GdxRuntimeException("Couldn't compile shadow gen shader v300: " + shadowGenShaderV300.getLog());
					}
				}
				shadowBlurXShader = new ShaderProgram(Gdx.files.internal("shaders/shadow-blur-01.vert").readString(), Gdx.files.internal("shaders/shadow-blurX-01.frag").readString());
				if (!shadowBlurXShader.isCompiled()) {
					throw new GdxRuntimeException("Couldn't compile shadow gen shader: " + shadowBlurXShader.getLog());
				}
				shadowBlurYShader = new ShaderProgram(Gdx.files.internal("shaders/shadow-blur-01.vert").readString(), Gdx.files.internal("shaders/shadow-blurY-01.frag").readString());
				if (!shadowBlurYShader.isCompiled()) {
					throw new GdxRuntimeException("Couldn't compile shadow gen shader: " + shadowBlurYShader.getLog());
				}

				// Clears both colour, to opaque white, and depth of the new shadow map before
				// first use.
				Assets.shadowMapBuffer.begin();
				Gdx.gl.glClearColor(1F, 1F, 1F, 1F);
				Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT | Gdx.gl.GL_DEPTH_BUFFER_BIT);
				Assets.shadowMapBuffer.end();
			} else {
				if (Assets.shadowMapBuffer != null) {
					Assets.shadowMapBuffer.dispose();
					Assets.shadowMapBuffer = null;
				}

				if (Assets.worldShadowBuffer != null) {
					Assets.worldShadowBuffer.dispose();
					Assets.worldShadowBuffer = null;
				}

				if (Assets.blurredShadowBuffer != null) {
					Assets.blurredShadowBuffer.dispose();
					Assets.blurredShadowBuffer = null;
				}

				if (Assets.lightMapBuffer != null) {
					Assets.lightMapBuffer.dispose();
					Assets.lightMapBuffer = null;
				}
			}
		}

		// quad of the shadow map size with texture coordinates
		Assets.quadMesh = new Mesh(true, 4, 0, new VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
								   new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoords"));

		// Half the final shadow map size: a 1024 map puts the corners at plus and minus 512, with
		// texture coordinates from 0 to 1 and five floats per vertex (x, y, z, u, v).
		int size2 = Assets.shadowMapSize / 2;
		float[] vertices = {
			-size2,	-size2,	0.0f,	0.0f,	0.0f,
			 size2,	-size2,	0.0f,	1.0f,	0.0f,
			 size2,	 size2,	0.0f,	1.0f,	1.0f,
			-size2,	 size2,	0.0f,	0.0f,	1.0f
		};

		Assets.quadMesh.setVertices(vertices);

		// The viewport equals the quad's side, so the quad exactly fills this camera's view.
		Assets.orthoCamera = new OrthographicCamera(Assets.shadowMapSize, Assets.shadowMapSize);
		Assets.orthoCamera.update();
	}

	/**
	 * Builds one square render target for flag 0 to 3, returning at once for any other flag, and
	 * stores it with its final size. Flag 0 reads and writes shadowMapSize; flags 1 to 3 share
	 * blurMapSize, so if the world buffer falls back from 1024 to 512, the blurred and light-map
	 * buffers built after it start at 512. When every attempt fails the target stays null and
	 * GameSettings.forceHd and resolutionIndex become true and 0.
	 */
	private static void createFrameBuffer(int flag) {
		int localMapSize;
		FrameBuffer localMapBuffer;
		String errorTitle = "";

		switch (flag) {
		case 0:		// ShadowMap
			localMapSize = Assets.shadowMapSize;
			errorTitle = "m_ShadowMap = new FrameBuffer(";
			break;
		case 1:		// ShadowMapWorld
			localMapSize = Assets.blurMapSize;
			errorTitle = "m_ShadowMapWorld = new FrameBuffer(";
			break;
		case 2:		// ShadowMapBlured
			localMapSize = Assets.blurMapSize;
			errorTitle = "m_ShadowMapBlured = new FrameBuffer(";
			break;
		case 3:		// LightMap
			localMapSize = Assets.blurMapSize;
			errorTitle = "m_LightMap = new FrameBuffer(";
			break;
		default:
			return;
		}

		// on failure fall back to half size, then to RGBA4444 at full and at half size
		try {
			// Only this first attempt asks for a depth attachment.
			localMapBuffer = new FrameBuffer(Format.RGBA8888, localMapSize, localMapSize, true);
		} catch (Exception exception) {
			Game2.logCrash(errorTitle + "Format.RGBA8888, " + localMapSize, exception);
			localMapBuffer = null;
			try {
				localMapBuffer = new FrameBuffer(Format.RGBA8888, localMapSize / 2, localMapSize / 2, false);
				localMapSize = localMapSize / 2;
			} catch (Exception exception4) {
				Game2.logCrash(errorTitle + "Format.RGBA8888, " + localMapSize / 2, exception4);
				// localMapSize is still the full size here, because it is halved only after a
				// half-size attempt succeeds.
				try {
					localMapBuffer = new FrameBuffer(Format.RGBA4444, localMapSize, localMapSize, false);
				} catch (Exception exception7) {
					Game2.logCrash(errorTitle + "Format.RGBA4444, " + localMapSize, exception7);
					try {
						localMapBuffer = new FrameBuffer(Format.RGBA4444, localMapSize / 2, localMapSize / 2, false);
						localMapSize = localMapSize / 2;
					} catch (Exception exception10) {
						Game2.logCrash(errorTitle + "Format.RGBA4444, " + localMapSize / 2, exception10);
					}
				}
			}
		}

		if (localMapBuffer == null) {
			GameSettings.forceHd = true;
			GameSettings.resolutionIndex = 0;
		} else {
			switch (flag) {
			case 0:
				Assets.shadowMapBuffer = localMapBuffer;
				Assets.shadowMapSize = localMapSize;
				break;
			case 1:
				Assets.worldShadowBuffer = localMapBuffer;
				Assets.blurMapSize = localMapSize;
				break;
			case 2:
				Assets.blurredShadowBuffer = localMapBuffer;
				Assets.blurMapSize = localMapSize;
				break;
			case 3:
				Assets.lightMapBuffer = localMapBuffer;
				Assets.blurMapSize = localMapSize;
				break;
			default:
			}
		}
	}

    /**
     * Builds a fresh orthographic camera whose view is 1.35 times diameter, placed at
     * BattleDirector.lightDir scaled by 200 + diameter and aimed at the origin. For diameter 100
     * the view is 135 units wide and the position is lightDir times 300, inside the 1500 far plane
     * when lightDir has unit length.
     */
    public static void updateLightCamera(float diameter) {
        if (Assets.chaseCamera != null) {
            Assets.chaseCamera = null;
		}
        float viewSize = 1.35F * diameter;
        Assets.chaseCamera = new OrthographicCamera(viewSize, viewSize);
        Assets.chaseCamera.far = 1500.0F;
        float pos_X = 200.0F + diameter;
        float pos_Y = BattleDirector.lightDir.y * pos_X;
        float pos_Z = BattleDirector.lightDir.z * pos_X;
        pos_X *= BattleDirector.lightDir.x;
        Assets.chaseCamera.position.set(0.0F, 0.0F, 0.0F);
        Assets.chaseCamera.position.add(pos_X, pos_Y, pos_Z);
        Assets.chaseCamera.up.set(0.0F, 1.0F, 0.0F);
        Assets.chaseCamera.lookAt(0.0F, 0.0F, 0.0F);
        Assets.chaseCamera.update();
    }

    static {
		// Runs when the class initializes, so normalMapNames exists before load() clears it;
		// tempFloats holds 20 floats.
		tempFloats = new float[20];
		normalMapNames = new HashSet<String>();
	}

    /**
     * Scratch vector shared by both positioned-sound methods; each call overwrites it.
     */
    private static Vector3 tempVector = new Vector3();

	public static HashMap<String, String> stringCache = new HashMap<String, String>();

	/**
	 * Exact match against the paths registered by load(); before load() runs, or for a null
	 * argument, the result is false.
	 */
	public static boolean hasNormalMap(String arg1) {
		return normalMapNames.contains(arg1);
	}

	/**
	 * Count of pool plays started minus completions reported by MusicCompletionListener; it
	 * appears in trace messages.
	 */
	private static int simultaneousSounds = 0;

	/**
	 * Frees one SoundMusic pool entry when its Music finishes, so playVolume and playPanned can
	 * pick it again without waiting for the timeout rebuild.
	 */
	public static final class MusicCompletionListener implements Music.OnCompletionListener {
		int index;
		Assets.SoundMusic soundMusic;

		MusicCompletionListener(int id, Assets.SoundMusic soundMusic1) {
 			this.index = id;
			this.soundMusic = soundMusic1;
		}

		@Override
		public final void onCompletion(Music music) {
			this.soundMusic.busy[this.index] = false;
			this.soundMusic.m_playStartTimes[this.index] = 0L;
			Assets.simultaneousSounds -= 1;
			new StringBuilder("MyMusicListener.onCompletion[").append(this.soundMusic.path).append("] id=").append(this.index).append(", m_simultaneousSounds=").append(Assets.simultaneousSounds).append(", music=").append(music);
			Game2.logTrace();
		}
	}

	/**
	 * Plays one sound file either through a fixed pool of Music instances, letting several copies
	 * overlap with their own volume and pan, or through a single fallback Sound. Pool entries are
	 * marked busy on play and freed by MusicCompletionListener, and an entry busy longer than a
	 * timeout is replaced by a fresh Music. Once a pool call throws, musicEnabled turns false and
	 * the object plays through the Sound from then on.
	 */
	public static final class SoundMusic {
		String path;
		/**
		 * True per pool entry from play until completion or a timeout rebuild.
		 */
		boolean[] busy;
		// play start time per pool entry, 0 when idle
		long[] m_playStartTimes;
		Music[] musicPool;
		/**
		 * False for forceSFX objects and after a pool playback exception; playback then goes to
		 * fallbackSound.
		 */
		boolean musicEnabled;
		// used when music playback is off for this sound or has failed
		Sound fallbackSound;

		/**
		 * forceSFX true loads just the Sound and ignores buffer. Otherwise buffer must be positive
		 * (0 or less throws), and that many Music instances of the same file are created, each
		 * with a listener holding its own index.
		 */
		SoundMusic(boolean forceSFX, int buffer, String path) {
			this.busy = null;
			this.m_playStartTimes = null;
			this.musicPool = null;
			this.fallbackSound = null;
			this.musicEnabled = true;
			if (forceSFX) {
				this.musicEnabled = false;
			}
			this.path = path;
			if (!forceSFX) {
				if (buffer <= 0) {
					throw new GdxRuntimeException("SoundMusic() music_buffer must be greater 0");
				}
				this.musicPool = new Music[buffer];
				this.busy = new boolean[buffer];
				this.m_playStartTimes = new long[buffer];
				int id = 0;
				while (id < this.musicPool.length) {
					this.musicPool[id] = Gdx.audio.newMusic(Gdx.files.internal(path));
					this.busy[id] = false;
					this.m_playStartTimes[id] = 0L;
					this.musicPool[id].setOnCompletionListener(new Assets.MusicCompletionListener(id, this));
					++id;
				}
			} else {
				this.fallbackSound = Gdx.audio.newSound(Gdx.files.internal(path));
			}
		}

		private void playDefault() {
			this.playVolume(1.0F);
		}

		/**
		 * Plays the first free pool entry at the given volume; if all are busy, entry 0 is stopped
		 * and restarted. Each entry is tested for a start older than 10000 ms before its busy flag
		 * is checked, and the scan ends at the first free entry, so entries after it are not
		 * tested on this call.
		 */
		final void playVolume(float volume) {
			new StringBuilder("SoundMusic.play()[").append(this.path).append("]...");
			Game2.logTrace();
			int id = -1;
			if (this.musicEnabled) {
				if (this.musicPool != null) {
					long time = System.currentTimeMillis();
					for (int index = 0; index < this.musicPool.length; index++) {
						// An entry whose play began more than 10000 ms ago is treated as stuck:
						// its Music is disposed and recreated with a new listener, and the entry
						// becomes free.
						if (this.m_playStartTimes[index] != 0 && time - this.m_playStartTimes[index] > 10000) {
							new StringBuilder("SoundMusic.play()[").append(this.path).append("]. Play NEVER END");
							Game2.logTrace();
							musicPool[index].dispose();
							musicPool[index] = null;
							musicPool[index] = Gdx.audio.newMusic(Gdx.files.internal(this.path));
							busy[index] = false;
							m_playStartTimes[index] = 0;
							musicPool[index].setOnCompletionListener(new MusicCompletionListener(index, this));
						}
						if (!busy[index]) {
							id = index;
							// Setting index to the pool length ends the loop at the first free
							// entry.
							index = musicPool.length;
							new StringBuilder("SoundMusic.play()[").append(this.path).append("] find ready music id=").append(id);
							Game2.logTrace();
						}
					}
					if (id == -1) {
						id = 0;
						new StringBuilder("SoundMusic.play[").append(this.path).append("] ALL MUSIC BUSY!!! Play id=").append(id);
						Game2.logTrace();
					}
					try {
						if (this.musicPool[id] != null) {
							// busy is true here only when every entry was busy and entry 0 was
							// taken over.
							if (busy[id]) {
								musicPool[id].stop();
							}
							musicPool[id].play();
							musicPool[id].setVolume(volume);
							busy[id] = true;
							m_playStartTimes[id] = System.currentTimeMillis();
							Assets.simultaneousSounds += 1;
							new StringBuilder("SoundMusic.play()[").append(this.path)
									.append("] m_music[").append(id)
									.append("], m_simultaneousSounds=")
									.append(Assets.simultaneousSounds)
									.append(", music=")
									.append(this.musicPool[id]);
							Game2.logTrace();
						}
					} catch (Exception exception) {
						new StringBuilder("SoundMusic.play()[").append(this.path).append("] EXCEPTION:").append(exception);
						Game2.logTrace();
						Game2.logCrash("SoundMusic.play():" + this.path, exception);
						// With musicEnabled now false the retry through playDefault skips the pool
						// and reaches fallbackSound.play() with no volume argument.
						this.musicEnabled = false;
                        if (fallbackSound == null) {
                            fallbackSound = Gdx.audio.newSound(Gdx.files.internal(path));
                        }
						this.playDefault();
					}
					return;
				}
			}
			// Reached for forceSFX objects and after a pool failure.
			if (fallbackSound != null) {
				new StringBuilder("SoundMusic.play()[").append(this.path).append("] as Sound, NOT Music");
				Game2.logTrace();
				fallbackSound.play();
			}
		}

		/**
		 * Same pool selection as playVolume, but with a 5000 ms timeout, and setPan applies pan
		 * and volume before play. On an exception it calls itself once; with musicEnabled false
		 * that call goes straight to fallbackSound.play(vol, 1.0, pan).
		 */
		final void playPanned(float pan, float vol) {
			new StringBuilder("SoundMusic.play(p,v)[").append(this.path).append("]...");
			Game2.logTrace();
			int id = -1;
			if (this.musicEnabled) {
				if (this.musicPool != null) {
					long time = System.currentTimeMillis();
					for (int index = 0; index < this.musicPool.length; index++) {
						// Same stuck-entry rebuild as in playVolume, after 5000 ms instead of
						// 10000.
						if (this.m_playStartTimes[index] != 0 && time - this.m_playStartTimes[index] > 5000) {
							new StringBuilder("SoundMusic.play(p,v)[").append(this.path).append("]. Play NEVER END");
							Game2.logTrace();
							musicPool[index].dispose();
							musicPool[index] = null;
							musicPool[index] = Gdx.audio.newMusic(Gdx.files.internal(this.path));
							busy[index] = false;
							m_playStartTimes[index] = 0;
							musicPool[index].setOnCompletionListener(new MusicCompletionListener(index, this));
						}
						if (!busy[index]) {
							id = index;
							index = musicPool.length;
							new StringBuilder("SoundMusic.play(p,v)[").append(this.path).append("] find ready music id=").append(id);
							Game2.logTrace();
						}
					}
					if (id == -1) {
						id = 0;
						new StringBuilder("SoundMusic.play(p,v)[").append(this.path).append("] ALL MUSIC BUSY!!! Play id=").append(id);
						Game2.logTrace();
					}
					try {
						if (this.musicPool[id] != null) {
							if (busy[id]) {
								musicPool[id].stop();
							}
							musicPool[id].setPan(pan, vol);
							musicPool[id].play();
							busy[id] = true;
							m_playStartTimes[id] = System.currentTimeMillis();
							Assets.simultaneousSounds += 1;
							new StringBuilder("SoundMusic.play(p,v)[").append(this.path)
									.append("] m_music[").append(id)
									.append("], pan=").append(pan)
									.append(", vol=").append(vol)
									.append(", m_simultaneousSounds=")
									.append(Assets.simultaneousSounds)
									.append(", music=")
									.append(this.musicPool[id]);
							Game2.logTrace();
						}
					} catch (Exception exception) {
						new StringBuilder("SoundMusic.play(p,v)[").append(this.path).append("] EXCEPTION:").append(exception);
						Game2.logTrace();
						Game2.logCrash("SoundMusic.play(pan, vol):" + this.path, exception);
						this.musicEnabled = false;
                        if (fallbackSound == null) {
                            fallbackSound = Gdx.audio.newSound(Gdx.files.internal(path));
                        }
						this.playPanned(pan, vol);
					}
					return;
				}
			}
			if (fallbackSound != null) {
				new StringBuilder("SoundMusic.play(p,v)[").append(this.path).append("] as Sound, NOT MUSIC");
				Game2.logTrace();
				fallbackSound.play(vol, 1.0F, pan);
			}
		}

		/**
		 * Disposes every pool Music and the fallback Sound and nulls them; afterwards playVolume
		 * and playPanned find both null and do nothing.
		 */
		final void dispose6() {
			int i;
			if (this.musicPool != null) {
				for (i = 0; i < this.musicPool.length; ++i) {
					if (this.musicPool[i] != null) {
						this.musicPool[i].dispose();
						this.musicPool[i] = null;
					}
				}
				this.musicPool = null;
			}
			if (this.fallbackSound != null) {
				this.fallbackSound.dispose();
				this.fallbackSound = null;
			}
		}
	}
}
