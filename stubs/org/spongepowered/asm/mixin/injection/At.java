// Stand-in for Mixin: the @At injection point annotation, written for GardaLin's stand-in game (not the real library).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Only used inside other annotations such as @Inject. */
@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface At {
    // Mixin's @At also has target, ordinal and shift; this stub has only value.
    String value();
}
