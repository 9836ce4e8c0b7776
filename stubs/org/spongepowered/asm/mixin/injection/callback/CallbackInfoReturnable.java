// Stand-in for Mixin: the callback handed to @Inject methods with a return value, written for GardaLin's stand-in game (not the real library).
package org.spongepowered.asm.mixin.injection.callback;

/** Simplified: a plain holder; no Mixin runtime creates these here. */
public class CallbackInfoReturnable<R> {
    private boolean cancelled;
    private R returnValue;

    /** Sets the value the target method returns and cancels it. */
    public void setReturnValue(R value) {
        this.returnValue = value;
        this.cancelled = true;
    }
}
