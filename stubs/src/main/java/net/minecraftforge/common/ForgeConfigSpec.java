// Stand-in for Forge's ForgeConfigSpec: a mod's config values (name, default, range, comment) and, once loaded
// from its TOML file, their current values. A missing file is written with defaults and comments; a value
// that is missing, of the wrong type or out of range falls back to its default and the file is corrected.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** True once the values were read from the config file. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Host-internal: reads the file (writing or correcting it as needed) and makes every value current. */
    public void load(Path file) throws IOException {
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new); // keeps the file's order
        boolean rewrite = !Files.exists(file);
        if (!rewrite) {
            try (Reader reader = Files.newBufferedReader(file)) {
                TomlFormat.instance().createParser().parse(reader, config, ParsingMode.REPLACE);
            } catch (ParsingException e) {
                config.clear(); // unreadable: start over from the defaults
                rewrite = true;
            }
        }
        for (ConfigValue<?> value : values) {
            rewrite |= value.read(config);
            if (value.comment != null) config.setComment(value.path, " " + value.comment.replace("\n", "\n "));
        }
        if (rewrite) {
            Files.createDirectories(file.toAbsolutePath().getParent());
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        }
        loaded = true;
    }

    /** Collects value definitions in order; build() makes the spec. */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        /** Sets the comment of the next defined value. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /** An integer value limited to min..max. */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, range(min, max), raw ->
                    (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min
                            && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null));
        }

        /** A decimal value limited to min..max. */
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, range(min, max), raw ->
                    raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
                            ? n.doubleValue() : null));
        }

        /** A true/false value. */
        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private String range(Object min, Object max) {
            return (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    /** One config value; get() is its current value and may only be called once the spec is loaded. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private final Function<Object, T> check;
        private T value;

        ConfigValue(String path, T defaultValue, String comment, Function<Object, T> check) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.check = check;
        }

        /** Takes the file's value or, when it is unusable, the default; true when the file needs correcting. */
        private boolean read(CommentedConfig config) {
            value = check.apply(config.get(path));
            if (value != null) return false;
            value = defaultValue;
            config.set(path, defaultValue);
            return true;
        }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value " + path + " before config is loaded");
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Integer defaultValue, String comment, Function<Object, Integer> check) {
            super(path, defaultValue, comment, check);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, Double defaultValue, String comment, Function<Object, Double> check) {
            super(path, defaultValue, comment, check);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean defaultValue, String comment, Function<Object, Boolean> check) {
            super(path, defaultValue, comment, check);
        }
    }
}
