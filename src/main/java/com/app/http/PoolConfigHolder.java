/*
 * Holds one lazily built PoolConfig, whose core and maximum sizes are both 8 and whose keep-alive
 * is 0. The first getInstance call builds it under a lock on the PoolConfig class, and every later
 * call returns the same object.
 */
package com.app.http;

public class PoolConfigHolder {

    private static PoolConfig instance;

    public static PoolConfig getInstance() {
        synchronized (PoolConfig.class) {
            // The check runs inside the lock, so two threads calling at once still create only one
            // instance.
            if (instance == null) {
                int corePoolSize = 8;
                int maximumPoolSize = 8;
                long keepAliveTime = 0L;
                instance = new PoolConfig(corePoolSize, maximumPoolSize, keepAliveTime);
            }
        }
        return instance;
    }

    /**
     * Plain holder of the three values passed to its constructor.
     */
    public static class PoolConfig {

        private int coreSize;
        private int maxSize;
        private long keepAliveMs;

        public PoolConfig(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.coreSize = corePoolSize;
            this.maxSize = maximumPoolSize;
            this.keepAliveMs = keepAliveTime;
        }
    }
}
