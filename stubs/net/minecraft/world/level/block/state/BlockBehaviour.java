// Stand-in for Minecraft's BlockBehaviour (the game can't be had here): plain, only the Properties blocks are built with.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    public static class Properties {
        public static Properties of() {
            return new Properties();
        }
    }
}
