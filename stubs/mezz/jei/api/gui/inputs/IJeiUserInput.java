// Stand-in for JEI API: the user input passed to input handlers, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.gui.inputs;

import net.minecraft.class_3675;

public interface IJeiUserInput {
    class_3675.class_306 getKey();

    boolean isSimulate();
}
