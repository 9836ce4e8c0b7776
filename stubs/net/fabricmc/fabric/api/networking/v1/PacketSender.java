// Stand-in for Fabric API / Fabric Loader, GardaLin's stand-in game: not the real library.
package net.fabricmc.fabric.api.networking.v1;

/** Sends packets to the other side of a connection (nothing calls it here). */
public interface PacketSender {
}
