// Stand-in for Minecraft's DimensionDataStorage: named SavedData of a level, kept in <dir>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final File dir;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File dir) {
        this.dir = dir;
    }

    /** computeIfAbsent: the data under name — cached, else loaded from its file, else newly made */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> creator, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            File file = new File(dir, name + ".dat");
            try {
                data = file.isFile() ? loader.apply(NbtIo.m_128937_(file).m_128469_("data")) : creator.get();
            } catch (IOException e) {
                // An unreadable file throws here; Minecraft instead logs the error and makes fresh
                // data.
                throw new UncheckedIOException("cannot read " + file, e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Host-internal: writes every changed data to its file. */
    public void save() {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", entry.getValue().m_7176_(new CompoundTag()));
            dir.mkdirs();
            try {
                NbtIo.m_128944_(root, new File(dir, entry.getKey() + ".dat"));
            } catch (IOException e) {
                // A failed write throws, ending the loop; Minecraft instead logs it and continues.
                throw new UncheckedIOException("cannot write " + entry.getKey(), e);
            }
            entry.getValue().setDirty(false);
        }
    }
}
