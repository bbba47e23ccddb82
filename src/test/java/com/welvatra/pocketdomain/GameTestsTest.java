/*
 * Runs every @GameTest method of PocketDomainGameTests as its own JUnit dynamic test, in name
 * order. Each test gets a new GameTestHelper built on TestHost.SERVER, and a shared counter gives
 * each one a different cell origin.
 */
package com.welvatra.pocketdomain;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.pocketdomain.gametest.PocketDomainGameTests;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** Runs every @GameTest of the mod, each as its own test, on a cell of its own in the overworld. */
class GameTestsTest {

    @TestFactory
    Stream<DynamicTest> gameTests() {
        // The increment happens inside the test body rather than while the stream is built, so
        // cells are handed out in the order the tests run.
        AtomicInteger cell = new AtomicInteger();
        // Only methods declared on PocketDomainGameTests itself are scanned, and sorting by name
        // keeps the run order fixed.
        return Arrays.stream(PocketDomainGameTests.class.getDeclaredMethods())
                .filter(m -> m.isAnnotationPresent(GameTest.class))
                .sorted(Comparator.comparing(Method::getName))
                .map(m -> DynamicTest.dynamicTest(m.getName(), () -> run(m, cell.getAndIncrement())));
    }

    private static void run(Method method, int cell) throws Throwable {
        // Cells sit 16 blocks apart along x at y -60, so cell 3 starts at (48, -60, 0).
        GameTestHelper helper = new GameTestHelper(TestHost.SERVER.m_129783_(), new BlockPos(cell * 16, -60, 0));
        try {
            // A game test is static and takes the helper as its only argument, so the receiver is
            // null.
            method.invoke(null, helper);
        } catch (InvocationTargetException e) {
            // Rethrows the test's own failure, so the report shows its assertion instead of the
            // reflection wrapper.
            throw e.getCause();
        }
        // A test that returns without throwing still fails unless it marked the helper as
        // succeeded.
        assertTrue(helper.succeeded, method.getName() + " never succeeded");
    }
}
