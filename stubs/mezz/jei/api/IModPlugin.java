// Stand-in for JEI API: the plugin interface, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api;

import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import net.minecraft.class_2960;

public interface IModPlugin {
    class_2960 getPluginUid();

    default void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration) {
    }
}
