// Stand-in for Jade's IWailaPlugin (the mod can't be had here): plain, only what the mod calls.
package snownee.jade.api;

public interface IWailaPlugin {
    void registerClient(IWailaClientRegistration registration);
}
