/*
 * A private constructor plus a nested Holder give one lazily created shared instance.
 */
package app.pay.holder;

/**
 * holder单例
 */
public class SingletonHost {
    private SingletonHost() {
    }

    public static class Holder {
        public static final SingletonHost INSTANCE = new SingletonHost();
    }
}
