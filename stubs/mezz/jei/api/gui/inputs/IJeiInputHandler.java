// Stand-in for JEI API: the recipe input handler, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.gui.inputs;

import net.minecraft.class_8030;

public interface IJeiInputHandler {
    class_8030 getArea();

    default boolean handleInput(double mouseX, double mouseY, IJeiUserInput input) {
        return false;
    }
}
