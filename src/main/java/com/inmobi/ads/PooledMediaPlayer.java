/*
 * Keeps a small shared pool of MediaPlayer subclasses so that players can be reused instead of
 * created anew. Pooled players form a singly linked stack through nextInPool, with poolHead on top
 * and poolSize counting entries, all guarded by poolLock. obtain pops the top player or builds a
 * fresh one. recycle pushes a player back unless its type marks it finished or the pool already
 * holds POOL_LIMIT. Each player also carries a type and a state set by the caller.
 */
package com.inmobi.ads;

import android.media.MediaPlayer;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class PooledMediaPlayer extends MediaPlayer {
    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/af;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/af;-><clinit>()V");
            initPool();
            instance.stopMeasure("Lcom/inmobi/ads/af;-><clinit>()V");
        }
    }

    private static int   poolSize = 0;
    private static final int POOL_LIMIT = 5;
    private static Object poolLock;
    private static PooledMediaPlayer poolHead;
    private PooledMediaPlayer nextInPool;
    private int type = 0;
    private int state = 0;

    static void initPool(){
        poolLock = new Object();
        poolSize = 0;
    }
    /**
     * Hands out the most recently returned player first, so reuse is last in, first out, and its
     * type and state are not reset. A fresh player is built outside the lock.
     */
    public static PooledMediaPlayer obtain() {
        synchronized (poolLock) {
            if (poolHead != null) {
                PooledMediaPlayer have = poolHead;
                poolHead = poolHead.nextInPool;
                have.nextInPool = null;
                poolSize--;
                return have;
            }
        }
        PooledMediaPlayer pooledMediaPlayer = new PooledMediaPlayer();
        return pooledMediaPlayer;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setState(int state){
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void recycle(){
        if (!isFinished()){
            returnToPool();
        }
    }

    private void returnToPool(){
        synchronized (poolLock) {
            // With 5 players already pooled, this one is not linked in and is left to the garbage
            // collector.
            if (poolSize < POOL_LIMIT) {
                nextInPool = poolHead;
                poolHead = this;
                poolSize++;
            }
        }
    }

    // Players of type 3 are never put back into the pool.
    private boolean isFinished(){
        return 3 == getType();
    }

}
