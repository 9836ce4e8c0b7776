// Stand-in for JEI API: the crafting grid helper (empty marker), written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.gui.ingredient;

public interface ICraftingGridHelper {
}
