// Stand-in for FML's IModBusEvent (NeoForge's loader can't be had here): marks events posted on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
