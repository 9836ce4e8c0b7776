// Stand-in for JEI API: the recipe extras builder, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.inputs.IJeiInputHandler;

public interface IRecipeExtrasBuilder {
    void addWidget(IRecipeWidget widget);

    void addInputHandler(IJeiInputHandler inputHandler);
}
