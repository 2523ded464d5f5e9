// Stand-in for Minecraft's ContainerLevelAccess (the game can't be had here): plain, a level and position a menu works at.
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    static ContainerLevelAccess create(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f) {
                return Optional.ofNullable(f.apply(level, pos));
            }
        };
    }

    <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f);

    default void execute(BiConsumer<Level, BlockPos> action) {
        evaluate((l, p) -> {
            action.accept(l, p);
            return Optional.empty();
        });
    }
}
