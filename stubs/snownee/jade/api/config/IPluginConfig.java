// Stand-in for Jade's IPluginConfig (the mod can't be had here): plain, only what the mod calls.
package snownee.jade.api.config;

public interface IPluginConfig {}
