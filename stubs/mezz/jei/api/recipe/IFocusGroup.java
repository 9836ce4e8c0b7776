// Stand-in for JEI API: the focus group (empty marker), written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
