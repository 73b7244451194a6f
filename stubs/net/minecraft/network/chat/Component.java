// Stand-in for Minecraft's net.minecraft.network.chat.Component: a literal text, or a translation key (no
// language is loaded, so its text is the key, as the game shows an untranslated key).
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    /** literal */
    public static Component m_237113_(String text) { return new Component(text); }

    /** translatable */
    public static Component m_237115_(String key) { return new Component(key); }

    public String getString() { return text; }
}
