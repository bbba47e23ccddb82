// Stand-in for Forge's IEventBus: listeners registered by annotation or lambda, events posted to them by type.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class: its static @SubscribeEvent methods; any other object: its instance ones. */
    void register(Object target);

    /** Runs every matching listener; true when the event ended cancelled. */
    boolean post(Event event);
}
