// Stand-in for Minecraft's GameProfileCache: the profiles of every player that ever joined, kept in
// usercache.json so the next server on the same world folder knows them too.
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Keeps player profiles in a map keyed by lower-cased name, read from and written back to a JSON
 * array of name and uuid objects; unlike the game's cache, entries carry no expiry and an unknown
 * name is never looked up online.
 */
public class GameProfileCache {
    private final Path file;
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        if (Files.isRegularFile(file)) {
            try {
                for (JsonElement entry : JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                        .getAsJsonArray()) {
                    JsonObject object = entry.getAsJsonObject();
                    m_10991_(new GameProfile(UUID.fromString(object.get("uuid").getAsString()),
                            object.get("name").getAsString()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read " + file, e);
            }
        }
    }

    /** add: remembers a profile */
    public void m_10991_(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    /** get: the profile with this name (any case) */
    public Optional<GameProfile> m_10996_(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }

    /** Host-internal: writes the profiles to usercache.json. */
    public void save() {
        JsonArray array = new JsonArray();
        for (GameProfile profile : byName.values()) {
            JsonObject object = new JsonObject();
            object.addProperty("name", profile.getName());
            object.addProperty("uuid", profile.getId().toString());
            array.add(object);
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, new Gson().toJson(array), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot write " + file, e);
        }
    }
}
