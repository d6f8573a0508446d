/*
 * Lazily created process-wide holder of four thread pools, reached through getInstance; callers
 * submit work straight to the public pool fields.
 */
package app.seltevo.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * @ClassName ExecutorManager
 * @Description 线程池管理类
 */
public class ExecutorManager {
    /**
     * 固定数量
     */
    public ExecutorService fixedPool;
    /**
     * 单线程
     */
    public ExecutorService singlePool;
    /**
     * 缓存池--无界线程池，可以进行自动线程回收
     */
    public ExecutorService cachedPool;
    /**
     * 定时相关的线程池
     */
    public ScheduledExecutorService scheduledPool;

    public ExecutorManager() {
        // All four pools are built together on the first getInstance, so asking for one creates
        // them all; the executors start threads only as tasks arrive.
        fixedPool = Executors.newFixedThreadPool(5);
        singlePool = Executors.newSingleThreadExecutor();
        cachedPool = Executors.newCachedThreadPool();
        // Keeps four core threads for delayed and periodic tasks.
        scheduledPool = Executors.newScheduledThreadPool(4);
    }

    public static volatile ExecutorManager instance = null;

    public static ExecutorManager getInstance() {
        // Double-checked locking: the unlocked check skips synchronizing once built, the locked
        // check stops two racing threads from each building pools, and volatile publishes the
        // finished object to other threads.
        if (instance == null) {
            synchronized (ExecutorManager.class){
                if (instance==null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }
}
