package com.vellelia.game7;

/**
 * The scene of the level being fought. BattleDirector keeps a field of this type, which no part
 * of the game fills or reads.
 */
public final class LevelScene {
}
