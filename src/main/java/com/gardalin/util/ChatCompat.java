/*
 * Builds a chat click event that runs the given command string.
 */
package com.gardalin.util;

import net.minecraft.class_2558;

public final class ChatCompat {
    private ChatCompat() {}

    public static class_2558 runCommandEvent(String command) {
        return new class_2558.class_10609(command);
    }
}
