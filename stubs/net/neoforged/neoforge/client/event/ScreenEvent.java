// Stand-in for NeoForge's ScreenEvent (NeoForge can't be had here): only the render pair the headless client posts.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /**
     * Carries only the screen and graphics; NeoForge's Render event also gives the mouse position
     * and partial tick.
     */
    public abstract static class Render extends ScreenEvent {
        private final GuiGraphics graphics;

        protected Render(Screen screen, GuiGraphics graphics) {
            super(screen);
            this.graphics = graphics;
        }

        public GuiGraphics getGuiGraphics() {
            return graphics;
        }

        public static class Pre extends Render implements ICancellableEvent {
            public Pre(Screen screen, GuiGraphics graphics) {
                super(screen, graphics);
            }
        }

        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics graphics) {
                super(screen, graphics);
            }
        }
    }
}
