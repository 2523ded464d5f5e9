// Stand-in for Minecraft's KeyMapping (the game can't be had here): a named key binding counting queued presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

public class KeyMapping {
    private final String name;
    public final InputConstants.Type type;
    public final int keyCode;
    private int clickCount;

    /**
     * The category argument is dropped here, unlike Minecraft, which keeps it for the controls
     * screen.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
    }

    public String getName() {
        return name;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    static void click(int keyCode) {
        for (KeyMapping m : RegisterKeyMappingsEvent.MAPPINGS) {
            if (m.type == InputConstants.Type.KEYSYM && m.keyCode == keyCode) m.clickCount++;
        }
    }
}
