// Stand-in for Minecraft's Component: chat text that is either literal or a translation key with
// arguments; getString() resolves translations through the en_us Language.
package net.minecraft.network.chat;

public interface Component extends com.mojang.brigadier.Message {

    /** literal: plain text */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable: a lang key */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable: a lang key with %s arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args.clone());
    }

    /** empty: no text */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    /** getString: the plain text, translations and arguments resolved */
    String getString();

    /** copy: a styleable copy */
    MutableComponent m_6881_();
}
