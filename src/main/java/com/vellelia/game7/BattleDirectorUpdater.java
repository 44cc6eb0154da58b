package com.vellelia.game7;

import com.badlogic.gdx.Gdx;

final class BattleDirectorUpdater implements Runnable {
    @Override
    public final void run() {
        // The stop flag is checked only after a wake-up, so stopping needs one more begin signal
        // to let the loop exit.
        while(!BattleDirector.m_loaderStopped) {
            if(BattleDirector.m_loadListener != null) {
                Gdx.app.log("Game7", "Thread : Update - start");
                // Removing shifts later items down, so the index and cached size are stepped back
                // to visit the item now at i.
                for(int i = 0, projectileSize = BattleDirector.projectiles.size(); i < projectileSize; i++) {
                    final Projectile projectile = BattleDirector.projectiles.get(i);
                    if(!projectile.update(BattleDirector.m_loadProgress, BattleDirector.m_loadListener)) {
                        BattleDirector.projectiles.remove(i);
                        // The flag bits choose which pool gets the expired projectile back; with
                        // none set it is simply dropped.
                        if((projectile.flags & 0x10000) != 0)
                            BattleDirector.effectPool.free(projectile);
                        else if((projectile.flags & 0x20000) != 0)
                            BattleDirector.bulletPool.free(projectile);
                        else if((projectile.flags & 0x40000) != 0)
                            BattleDirector.dustPool.free(projectile);
                        else if((projectile.flags & 0x80000) != 0)
                            BattleDirector.poolSpark.free(projectile);
                        else if((projectile.flags & 0x100000) != 0)
                            BattleDirector.poolGlow.free(projectile);
                        projectileSize--;
                        i--;
                    }
                }
                BattleDirector.activeScene.update(BattleDirector.m_loadProgress);
                BattleDirector.effectsLayer.update(BattleDirector.m_loadProgress);
                // the first object is skipped
                for(int i = 1; i < BattleDirector.objects.size(); i++)
                    BattleDirector.objects.get(i).lateUpdate(BattleDirector.m_loadProgress, BattleDirector.m_loadListener);
                BattleDirector.toggleFlag();
            }
            Gdx.app.log("Game7", "Thread : Update - done");
            // Signals the end of the frame even when no listener is set, so the waiting side is
            // not blocked; then sleeps until the next begin signal.
            BattleDirector.m_endUpdateTask.sendSignal();
            Gdx.app.log("Game7", "Thread : send m_doneSignal");
            BattleDirector.m_beginUpdateTask.waitSignal();
            Gdx.app.log("Game7", "Thread : wake up");
        }
        Gdx.app.log("Game7", "Thread : exit from while");
    }
}
