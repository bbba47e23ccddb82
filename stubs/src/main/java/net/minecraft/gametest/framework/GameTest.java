// Stand-in for Minecraft's GameTest annotation: marks a static game test method.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    /** template: the structure the test cell starts from */
    String m_177046_() default "";

    /** timeoutTicks: how long the test may take */
    int m_177042_() default 100;
}
