// Stand-in for Mixin: the callback handed to @Inject methods with a return value, written for GardaLin's stand-in game (not the real library).
package org.spongepowered.asm.mixin.injection.callback;

/** Simplified: a plain holder; no Mixin runtime creates these, tests may construct them directly. */
public class CallbackInfoReturnable<R> {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public String getId() {
        return name;
    }

    /** Sets the value the target method returns and cancels it. */
    public void setReturnValue(R value) {
        if (!cancellable) {
            throw new IllegalStateException("The callback '" + name + "' is not cancellable");
        }
        this.returnValue = value;
        this.cancelled = true;
    }

    public R getReturnValue() {
        return returnValue;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
