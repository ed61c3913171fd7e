package xyz.oblenex.android.gms.tagmanager;

/**
 * Makes the part factories of a container, by name; isEnabled tells whether containers are in use.
 */
interface ContainerFactoryBase {
    boolean isEnabled();

    PartFactoryBase createPartFactory(String name);

    PartFactoryBase createAlternatePartFactory(String name);
}
