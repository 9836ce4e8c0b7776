// Stand-in for JEI API: the tooltip builder, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.gui.builder;

import net.minecraft.class_2561;

/** Simplified: the real add() takes any formatted text; this one takes Text (class_2561). */
public interface ITooltipBuilder {
    void add(class_2561 text);
}
