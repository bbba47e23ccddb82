// Stand-in for Minecraft's MutableComponent: a literal or translatable text with its chat formatting.
// Also turns itself into JSON and back for FriendlyByteBuf.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** withStyle: adds a chat formatting; returns this */
    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        // each %s takes the next argument (the lang files use no other form)
        String pattern = Language.getInstance().get(key);
        StringBuilder out = new StringBuilder();
        int from = 0;
        int next = 0;
        for (int at = pattern.indexOf("%s"); at >= 0; at = pattern.indexOf("%s", from)) {
            if (next >= args.length) {
                return pattern; // too few arguments: the pattern is shown as it is
            }
            Object arg = args[next++];
            out.append(pattern, from, at).append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
            from = at + 2;
        }
        return out.append(pattern, from, pattern.length()).toString();
    }

    /** copy: a mutable copy of this component */
    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args); // args are never changed, so they can be shared
        copy.formats.addAll(formats);
        return copy;
    }

    /** As JSON: {"text"} or {"translate","with"}, plus "formats"; equal components give equal JSON. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (key == null) {
            json.addProperty("text", text);
        } else {
            json.addProperty("translate", key);
            JsonArray with = new JsonArray();
            for (Object arg : args) {
                // other arguments travel as the text they show
                with.add(arg instanceof Component c ? c.m_6881_().toJson() : new JsonPrimitive(String.valueOf(arg)));
            }
            json.add("with", with);
        }
        JsonArray styles = new JsonArray();
        formats.forEach(f -> styles.add(f.name()));
        json.add("formats", styles);
        return json;
    }

    /** Back from toJson's form. */
    public static MutableComponent fromJson(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        MutableComponent component;
        if (json.has("translate")) {
            List<Object> args = new ArrayList<>();
            for (JsonElement arg : json.getAsJsonArray("with")) {
                args.add(arg.isJsonObject() ? fromJson(arg) : arg.getAsString());
            }
            component = new MutableComponent(null, json.get("translate").getAsString(), args.toArray());
        } else {
            component = new MutableComponent(json.get("text").getAsString(), null, new Object[0]);
        }
        for (JsonElement f : json.getAsJsonArray("formats")) {
            component.formats.add(ChatFormatting.valueOf(f.getAsString()));
        }
        return component;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && toJson().equals(other.toJson());
    }

    @Override
    public int hashCode() {
        return toJson().hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
