// Stand-in for Forge's mod loader: once per JVM, initialises vanilla content, reads every META-INF/mods.toml
// on the classpath, constructs each mod's @Mod class, registers its @Mod.EventBusSubscriber classes, fires the
// registry events, loads the registered configs from <runDir>/config and fires RegisterGuiOverlaysEvent.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Posts only RegisterEvent and RegisterGuiOverlaysEvent on the mod bus, so listeners for Forge's
 * setup events such as FMLCommonSetupEvent or FMLClientSetupEvent are never called here, unlike
 * Forge.
 */
public final class ModLoader {
    private record ModConfigFile(String modId, ModConfig.Type type, ForgeConfigSpec spec) {
    }

    private static final IEventBus MOD_BUS = new EventBus();
    private static final List<ModConfigFile> CONFIGS = new ArrayList<>();
    private static boolean loaded;
    private static String constructing;

    private ModLoader() {
    }

    /** The mod event bus (one for all mods of the stand-in). */
    public static IEventBus modBus() {
        return MOD_BUS;
    }

    static void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (constructing == null) throw new IllegalStateException("configs are registered while a mod is constructed");
        CONFIGS.add(new ModConfigFile(constructing, type, spec));
    }

    /** Loads every mod on the classpath; later calls do nothing. */
    public static void loadMods(Path runDir) {
        if (loaded) return;
        loaded = true;
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (String vanilla : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                    "net.minecraft.world.entity.EntityType")) {
                Class.forName(vanilla, true, loader);
            }
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Config modsToml;
                try (InputStream in = toml.openStream()) {
                    modsToml = TomlFormat.instance().createParser().parse(in);
                }
                List<Class<?>> annotated = annotatedClasses(toml, loader);
                List<Config> mods = modsToml.get("mods");
                for (Config mod : mods) construct(mod.get("modId"), annotated);
            }
            for (IForgeRegistry<?> registry : ForgeRegistries.all()) MOD_BUS.post(new RegisterEvent(registry));
            // Every config type, SERVER included, is read from the run folder's config directory
            // during loading, unlike Forge, which loads SERVER configs per world from that world's
            // serverconfig folder when a server starts.
            for (ModConfigFile config : CONFIGS) {
                String name = config.modId() + "-" + config.type().name().toLowerCase(Locale.ROOT) + ".toml";
                config.spec().load(runDir.resolve("config").resolve(name));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        MOD_BUS.post(new RegisterGuiOverlaysEvent());
    }

    private static void construct(String modId, List<Class<?>> annotated) {
        Class<?> main = annotated.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("no @Mod class for mod id " + modId));
        constructing = modId;
        try {
            main.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            // An exception from a mod's constructor leaves loadMods at once, so no later mod is
            // constructed, unlike Forge, which gathers such failures as loading errors.
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + main, e);
        } finally {
            constructing = null;
        }
        // This JVM is a client running the integrated server, so subscribers for the CLIENT dist register.
        for (Class<?> c : annotated) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))
                    || !Arrays.asList(sub.value()).contains(DistExecutor.DIST)) {
                continue;
            }
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    /** Classes in the class folder holding the mods.toml that carry @Mod or @Mod.EventBusSubscriber. */
    private static List<Class<?>> annotatedClasses(URL toml, ClassLoader loader)
            throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // Cheap filter first: the annotation's name sits in the class file's constant pool.
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1)
                        .contains("Lnet/minecraftforge/fml/common/Mod")) {
                    continue;
                }
                String rel = root.relativize(file).toString().replace(File.separator, ".");
                names.add(rel.substring(0, rel.length() - ".class".length()));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            Class<?> c = Class.forName(name, false, loader);
            if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) classes.add(c);
        }
        return classes;
    }
}
