// Stand-in for Forge's eventbus Event: the base of everything posted on an event bus; cancelable ones carry a flag.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** True when this class or one of its superclasses is annotated @Cancelable. */
    private boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) return true;
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Marks the event cancelled; only cancelable events accept it. */
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException(getClass().getName() + " is not cancelable");
        canceled = cancel;
    }
}
