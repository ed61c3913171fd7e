/*
 * Container factory that reports itself disabled and returns a fresh PartFactoryProvider from both
 * factory methods for any name.
 */
package xyz.oblenex.android.gms.tagmanager;

final class ContainerFactory implements ContainerFactoryBase {
    ContainerFactory() {
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final PartFactoryBase createPartFactory(String name) {
        // The name argument is ignored, so every name gets an identical, independent provider.
        return new PartFactoryProvider();
    }

    @Override
    public final PartFactoryBase createAlternatePartFactory(String name) {
        return new PartFactoryProvider();
    }
}
