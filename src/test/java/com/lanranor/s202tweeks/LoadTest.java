package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.loading.mixin.MixinAgent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadTest {
    @BeforeAll
    static void boot() {
        TestHost.start();
    }

    @Test
    void registersEveryItemAndAppliesEveryMixin() {
        long items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(S202Tweeks.MOD_ID)).count();
        assertEquals(2 + 8 + 12 + 74 + 73, items);
        assertTrue(MixinAgent.ERRORS.isEmpty(), MixinAgent.ERRORS::toString);
    }
}
