// Stand-in for Minecraft's GuiGraphics (the game can't be had here): draws nothing, records each call as a text line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final int width, height;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    private String at(double x, double y) {
        return Math.round(pose.x(x)) + "," + Math.round(pose.y(y));
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + at(x1, y1) + " to " + at(x2, y2) + " " + hex(color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        drawn.add("gradient " + at(x1, y1) + " to " + at(x2, y2) + " " + hex(colorFrom) + " to " + hex(colorTo));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        double s = pose.scaleX();
        drawn.add("text " + text + " at " + at(x, y) + (s != 1 ? String.format(" scale %.2f", s) : "") + " " + hex(color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) drawn.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " at " + at(x, y));
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the stack count is drawn here; Minecraft also draws the durability bar and cooldown
        // overlay, even for stacks of one.
        if (stack.isEmpty() || stack.getCount() == 1) return;
        String count = String.valueOf(stack.getCount());
        drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        Item.TooltipContext context = mc.level != null ? Item.TooltipContext.of(mc.level) : Item.TooltipContext.EMPTY;
        StringBuilder sb = new StringBuilder("tooltip");
        // Always asks for normal tooltip lines, where Minecraft asks for advanced ones when the
        // advanced-tooltips option is on.
        for (Component line : stack.getTooltipLines(context, mc.player, TooltipFlag.NORMAL)) sb.append(sb.length() > 7 ? " | " : " ").append(line.getString());
        drawn.add(sb.append(" at ").append(at(mouseX, mouseY)).toString());
    }
}
