// Stand-in for Minecraft's MenuType (the game can't be had here): plain, a type tag for menus.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
