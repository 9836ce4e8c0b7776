package com.gardalin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_3222;
import standin.Launcher;

/** Starts the stand-in game with the mod in a fresh folder and plays lines as the player would. */
abstract class Play {
    /**
     * Each test gets a new folder, so saved files never carry over between tests.
     */
    @TempDir
    Path dir;
    Launcher game;
    private ByteArrayOutputStream out;

    @BeforeEach
    void startGame() {
        out = new ByteArrayOutputStream();
        // Autoflush puts every print straight into the buffer that play reads.
        game = new Launcher(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stopGame() {
        game.server().stop();
    }

    /** Plays the lines; returns what the game printed meanwhile. */
    String play(String... lines) {
        // Only output written after this length is returned.
        int from = out.toString(StandardCharsets.UTF_8).length();
        for (String line : lines) {
            game.run(line);
        }
        return out.toString(StandardCharsets.UTF_8).substring(from);
    }

    long balance(String player) {
        class_3222 p = game.player(player);
        return GardaLin.getManager(game.server()).getBalance(p.method_5667(), true);
    }
}
